/*
 * Keeps a process-wide reference to the application, passes Umeng push pre-initialization values
 * with the channel from DeviceUtil at startup, and counts started activities through lifecycle
 * callbacks. The companion instance is assigned in attachBaseContext, so code that reads it, such
 * as AgreedInit, must run after that point.
 */
package com.android.omsdriver

import android.app.Activity
import android.content.Context
import androidx.multidex.MultiDex
import io.flutter.app.FlutterApplication
import lifecycle.SimpleActivityLifecycleCallbacks
import plugin.umeng.UmengSdk
import util.DeviceUtil
import kotlin.properties.Delegates

class DriverApplication : FlutterApplication() {
    companion object {
        /**
         * Delegates.notNull has no initial value, so reading this before attachBaseContext has run
         * throws IllegalStateException.
         */
        var instance: DriverApplication by Delegates.notNull()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(base)
        // Set after the super call and the MultiDex call, so the application's base context is
        // attached first.
        instance = this
    }

    // 已启动（可见）的 Activity 数量
    private var activityCount = 0
    override fun onCreate() {
        super.onCreate()
        //友盟预初始化
        UmengSdk.preInitialize(
            this,
            "YOUR_UMENG_APP_KEY",
            DeviceUtil.getChannel(),
            "YOUR_UMENG_MESSAGE_SECRET"
        )
        registerLifecycleCallbacks()
    }

    private fun registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks() {
            override fun onActivityStarted(activity: Activity) {
                // Goes up on each start and down on each stop, so two visible activities give 2
                // and stopping both gives 0.
                activityCount += 1
            }

            override fun onActivityStopped(activity: Activity) {
                activityCount -= 1
                //是否退到后台
                activityCount == 0
            }
        })
    }
}
