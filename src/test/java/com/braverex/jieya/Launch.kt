/*
 * Sleeps 100 ms and idles the main looper, 30 times in all, so handler posts from the config
 * thread get to run.
 */
package com.braverex.jieya

import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// 启动: Robolectric 按清单创建 App, 主线程空转约三秒等远程配置到达 (README 的启动命令)
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun start() {
        repeat(30) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
