/*
 * Application subclass that configures process-wide services when the process starts and holds
 * shared flags for the rest of the app. In onCreate it stores itself for instance(), sets up the
 * image loader, pre-initialises Umeng, derives screen scaling values and, only in the main
 * process, requests remote configuration. Full Umeng initialisation and ad SDK initialisation are
 * separate methods for callers to invoke later. instance() and showImage depend on onCreate having
 * run first.
 */
package com.braverex.jieya

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.heytap.msp.mobad.api.InitParams
import com.heytap.msp.mobad.api.MobAdManager
import com.heytap.msp.mobad.api.listener.IInitListener
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class App : Application() {
    /**
     * Marked volatile because the ad SDK listener may write it while other code reads it.
     */
    @Volatile
    var oppoSdkInitSuccess = false
    var adClicked = false

    /**
     * Bound to the looper of the thread that constructs the Application; the !! throws if that
     * thread has no looper.
     */
    var handler: Handler = Handler(Looper.myLooper()!!)
    var serverCfg: ServerCfg = ServerCfg()
    var bOppoLoginSuccess = false
    var bSmallPhone = false

    var bInExam = false

    // 弹窗广告是否可重复显示
    var dialogAdCanRepeat = true

    // 缩放因子  假设720是标准分辨率
    var scaleFactor = 1.0f

    override fun onCreate() {
        super.onCreate()
        // This must run before any call to instance(), which throws while app is still null.
        app = this

        //ImageLoader。创建全局配置
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this))

        //「友盟统计」 预初始化
        preInitUmengSdk()

        //关闭相关弹框
        closeAndroidPDialog()

        // Width relative to a 720-pixel reference: a 1080-pixel-wide screen gives 1.5.
        scaleFactor = resources.displayMetrics.widthPixels / 720.0f

        MyLog.info("w:" + resources.displayMetrics.widthPixels)
        MyLog.info("h:" + resources.displayMetrics.heightPixels)

        val scale = resources.displayMetrics.widthPixels.toFloat() /
                resources.displayMetrics.heightPixels.toFloat()

        // Width divided by height: 1080x1920 gives 0.5625, which meets the threshold, so
        // bSmallPhone becomes true.
        bSmallPhone = scale >= 0.56220716f
        MyLog.info("bSmallPhone:$bSmallPhone")

        MyLog.info("当前版本: " + AndroidUtils.getAppVersionName(this))

        // The process name matches the package name only in the default process, so other
        // processes of the app skip the remote config request.
        if (packageName == AndroidUtils.getCurrentProcessNameByAT()) {
            MyLog.info("-----获取远程配置")

            //获取远程配置
            Strategy.reqDepenCfg()
        }

    }

    fun forceInitAd() {
        // IgnoreAllAd supplies the SDK debug flag here, as it does in initOppoAdSdk.
        val params = InitParams.Builder().setDebug(IgnoreAllAd).build()
        // The listener ignores both outcomes, so this never sets oppoSdkInitSuccess or notifies a
        // caller.
        MobAdManager.getInstance().init(this, App_Id, params, object : IInitListener {
            override fun onSuccess() {
            }

            override fun onFailed(errorMsg: String) {
            }
        })
    }

    private fun preInitUmengSdk() {
        // 预初始化
        UMConfigure.preInit(this, Umeng_AppKey, Umeng_Channel)

        // 关闭日志
        UMConfigure.setLogEnabled(IgnoreAllAd)
    }

    /**
     * Completes the setup begun by preInitUmengSdk during onCreate, using the same key and
     * channel.
     */
    fun initUmengSDK() {
        // 参数依次为 上下文context、appKey、渠道名称、设备类型（手机）、 Push推送的secret信息（传null)
        UMConfigure.init(
            this,
            Umeng_AppKey,
            Umeng_Channel,
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )

        // 自动采集页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    // 初始化 OPPO 广告 SDK
    fun initOppoAdSdk(cb: (bSuccess: Boolean) -> Unit) {
        MyLog.info("initOppoAdSdk called!")
        // After one successful init this returns without invoking cb, so a repeat caller gets no
        // callback.
        if (oppoSdkInitSuccess) {
            return
        }

        Strategy.setBPassInitPoint(true)

        Strategy.checkAuth()

        val params = InitParams.Builder().setDebug(IgnoreAllAd).build()

        MobAdManager.getInstance().init(this, App_Id, params, object : IInitListener {
            override fun onSuccess() {
                MyLog.info("########### Ad Sdk 初始化成功 ########")
                oppoSdkInitSuccess = true
                cb(true)
            }

            override fun onFailed(errorMsg: String) {
                MyLog.info("########### Ad Sdk 初始化失败 ########")
                MyLog.info("error:$errorMsg")
                // Reset on failure, so a later call tries the init again.
                oppoSdkInitSuccess = false
                cb(false)
            }
        })
    }

    // 关闭 Android P 隐藏 API 警告弹框
    private fun closeAndroidPDialog() {
        // Uses reflection to set the ActivityThread field mHiddenApiWarningShown to true; any
        // exception is printed and startup carries on.
        try {
            val aClass = Class.forName("android.app.ActivityThread")
            val currentActivityThread = aClass.getDeclaredMethod("currentActivityThread")
            currentActivityThread.isAccessible = true
            val activityThread = currentActivityThread.invoke(null)
            val mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.isAccessible = true
            mHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val App_Id = "YOUR_APP_ID"
        const val App_Secret = "YOUR_APP_SECRET"

        // 友盟统计
        const val Umeng_AppKey = "YOUR_UMENG_APPKEY"
        // 渠道为 oppo
        const val Umeng_Channel = "oppo"

        // 应用启动广告
        const val SplashAdId = "812280"
        // 自定义启动广告
        const val CustomSplashAdId = "812284"
        // 插屏广告
        const val InterstitialAd = "812314"
        // 插屏视频
        const val InterVideoAdId = "829569"
        // 横幅广告
        const val BannerAdId = "812299"
        // 信息流广告
        const val NativeAd1 = "812289"
        /**
         * Ad slot IDs are plain strings that are passed on as they stand.
         */
        const val NativeAd2 = "812294"

        // 信息流大图
        const val NativeBig1 = "812302"
        const val NativeBig2 = "812305"


        // 视频激励
        const val VideoAdId = "812315"
        // 弹窗信息流广告
        const val DialogNativeAd1 = "812308"
        const val DialogNativeAd2 = "812311"

        // 单独弹框id
        const val SingleDialogID1 = "812308"
        /**
         * These two IDs have the same values as DialogNativeAd1 and DialogNativeAd2.
         */
        const val SingleDialogID2 = "812311"

        /**
         * Used as the ad SDK debug flag and as the Umeng logging switch.
         */
        const val IgnoreAllAd = false

        /**
         * Debug mode, SDK debug and Umeng logging all follow IgnoreAllAd.
         */
        const val bDebug = IgnoreAllAd

        //客户化闪屏广告开关
        const val SplashAdToggle = true

        /**
         * Set only in onCreate.
         */
        private var app: App? = null

        @JvmStatic
        fun instance(): App {
            return app!!
        }

        @JvmStatic
        fun showImage(url: String, imageView: ImageView) {
            // Relies on the ImageLoader configuration that onCreate sets up.
            ImageLoader.getInstance().displayImage(url, imageView)
        }
    }
}
