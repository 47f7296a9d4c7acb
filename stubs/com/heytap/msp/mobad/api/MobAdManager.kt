// OPPO 广告 SDK 的替身 (stand-in): 不连广告服务, appId 非空即初始化成功
package com.heytap.msp.mobad.api

import android.content.Context
import com.heytap.msp.mobad.api.listener.IInitListener

object MobAdManager {
    @JvmStatic
    fun getInstance() = this

    fun init(context: Context, appId: String, params: InitParams, listener: IInitListener) {
        if (appId.isBlank()) listener.onFailed("appId is blank") else listener.onSuccess()
    }
}
