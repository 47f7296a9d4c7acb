/*
 * Holds the privacy-consent flag that is reported to Umeng, and fetches remote JSON config on a
 * worker thread before applying it to App on the main thread. Call setBPassInitPoint before
 * checkAuth so that the intended grant is submitted.
 */
package com.braverex.jieya

import com.umeng.commonsdk.UMConfigure
import org.json.JSONObject
import java.net.URL
import kotlin.concurrent.thread

object Strategy {
    // 是否已过初始化点 (用户已同意隐私协议)
    private var bPassInitPoint = false

    @JvmStatic
    fun setBPassInitPoint(b: Boolean) {
        bPassInitPoint = b
    }

    // 把隐私授权结果交给友盟, 须在 UMConfigure.init 之前
    @JvmStatic
    fun checkAuth() {
        UMConfigure.submitPolicyGrantResult(App.instance(), bPassInitPoint)
    }

    // 后台线程获取远程配置, 回主线程写入 App; 失败只记日志, 配置不变
    @JvmStatic
    fun reqDepenCfg() {
        thread {
            try {
                // The URL comes from the cfg.url system property, so tests can point it at a local
                // server; readText blocks only this worker thread.
                val text = URL(System.getProperty("cfg.url", "YOUR_CFG_URL")).readText()
                val cfg = ServerCfg(JSONObject(text))
                // The three App fields are assigned only inside this main-looper post, never from
                // the worker thread.
                App.instance().handler.post {
                    val app = App.instance()
                    app.serverCfg = cfg
                    app.bInExam = cfg.bInExam
                    app.dialogAdCanRepeat = cfg.dialogAdCanRepeat
                    MyLog.info("远程配置: $text")
                }
            } catch (e: Exception) {
                MyLog.info("获取远程配置失败: $e")
            }
        }
    }
}
