/*
 * Returns the app's version name from PackageManager, and the current process name read by
 * reflection from the hidden static ActivityThread.currentProcessName method.
 */
package com.braverex.jieya

import android.content.Context
import android.content.pm.PackageManager

object AndroidUtils {
    // 当前应用版本名, 找不到包时返回空串
    @JvmStatic
    fun getAppVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    // 反射 ActivityThread 获取当前进程名
    @JvmStatic
    fun getCurrentProcessNameByAT(): String? {
        // invoke(null) works because the method is static; reflection exceptions are not caught
        // and reach the caller.
        return Class.forName("android.app.ActivityThread")
            .getDeclaredMethod("currentProcessName").invoke(null) as String?
    }
}
