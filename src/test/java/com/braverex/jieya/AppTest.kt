/*
 * Robolectric tests cover App startup, screen-size classification, remote config, OPPO ad SDK and
 * Umeng init, and image loading. A local HTTP server is started once per class and serves
 * stubs/cfg.json. cfg.url is pointed at that server, and the config test waits for values without
 * calling reqDepenCfg itself. Posted main-thread work runs only when a test idles the shadow main
 * looper.
 */
package com.braverex.jieya

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import com.sun.net.httpserver.HttpServer
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class AppTest {
    companion object {
        // 本机配置服务, 发送 stubs/cfg.json
        @BeforeClass
        @JvmStatic
        fun serveCfg() {
            // Port 0 lets the OS choose a free port; a backlog of 0 takes the system default.
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            val body = File("stubs/cfg.json").readBytes()
            // Every path gets the same 200 response whose length matches the body.
            server.createContext("/") { it.sendResponseHeaders(200, body.size.toLong()); it.responseBody.use { o -> o.write(body) } }
            server.start()
            System.setProperty("cfg.url", "http://127.0.0.1:${server.address.port}/cfg.json")
        }
    }

    private val app = RuntimeEnvironment.getApplication() as App

    /**
     * Polls up to 50 times at 100 ms intervals (about 5 s), idling the main looper each round so
     * posted tasks run. On timeout it returns quietly and leaves the next assertion to fail.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(50) {
            if (done()) return
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun startFromManifest() {
        assertSame(App.instance(), app)
        // A 360x640dp xxhdpi screen is expected to give scaleFactor 1.5 and to count as small; the
        // 800dp-tall case below must not count as small.
        assertEquals(1.5f, app.scaleFactor)
        assertTrue(app.bSmallPhone)
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xxhdpi")
    fun tallPhoneIsNotSmall() {
        assertFalse(app.bSmallPhone)
    }

    @Test
    fun remoteCfgArrivesAndFailureKeepsIt() {
        idleUntil { app.bInExam }
        assertTrue(app.serverCfg.bInExam && app.bInExam)
        // stubs/cfg.json is expected to set bInExam true and dialogAdCanRepeat false, the opposite
        // of the ServerCfg defaults, which shows the fetched values were applied.
        assertFalse(app.serverCfg.dialogAdCanRepeat || app.dialogAdCanRepeat)
        // Localhost port 1 refuses connections, so this request fails and only logs, and the
        // earlier config must remain.
        System.setProperty("cfg.url", "http://127.0.0.1:1/cfg.json")
        Strategy.reqDepenCfg()
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(app.serverCfg.bInExam && app.bInExam)
        assertFalse(app.dialogAdCanRepeat)
    }

    @Test
    fun oppoAdSdkInitsOnceThenUmeng() {
        val results = mutableListOf<Boolean>()
        // The second call must produce no callback, so results holds a single true.
        app.initOppoAdSdk { results.add(it) }
        app.initOppoAdSdk { results.add(it) }
        assertEquals(listOf(true), results)
        assertTrue(app.oppoSdkInitSuccess)
        app.initUmengSDK()
        assertTrue(UMConfigure.getInitStatus())
    }

    @Test
    fun showImageSetsBitmap() {
        val file = File.createTempFile("img", ".png")
        // A 3x2 bitmap has different width and height, so the assertions catch a swapped size.
        file.outputStream().use { Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val view = ImageView(app)
        App.showImage("file://$file", view)
        idleUntil { view.drawable != null }
        val bitmap = (view.drawable as BitmapDrawable).bitmap
        assertEquals(3, bitmap.width)
        assertEquals(2, bitmap.height)
    }
}
