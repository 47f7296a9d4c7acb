// OPPO 广告 SDK 的替身 (stand-in): 初始化回调
package com.heytap.msp.mobad.api.listener

interface IInitListener {
    fun onSuccess()

    fun onFailed(errorMsg: String)
}
