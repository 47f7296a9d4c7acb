/*
 * Sends every message at info level under one tag, "jieya".
 */
package com.braverex.jieya

import android.util.Log

// 日志工具, 统一标签
object MyLog {
    @JvmStatic
    fun info(msg: String) {
        Log.i("jieya", msg)
    }
}
