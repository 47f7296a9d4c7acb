// OPPO 广告 SDK 的替身 (stand-in): 该 SDK 无处可取, 只留 App 调用的成员
package com.heytap.msp.mobad.api

class InitParams private constructor(val debug: Boolean) {
    class Builder {
        private var debug = false

        fun setDebug(debug: Boolean) = apply { this.debug = debug }

        fun build() = InitParams(debug)
    }
}
