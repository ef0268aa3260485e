/*
 * Runs full Umeng SDK initialization and vendor push registration when called from a Flutter
 * method channel, then replies true on the given result.
 */
package com.brireno.fed.channel

import android.content.Context
import androidx.annotation.Keep
import com.android.omsdriver.DriverApplication
import io.flutter.plugin.common.MethodChannel
import plugin.umeng.UmengSdk
import util.DeviceUtil

@Keep
class AgreedInit(
    private val ctx: Context,
    private val result: MethodChannel.Result
) {
    private val xiaoMiId = "YOUR_XIAOMI_APP_ID"
    private val xiaoMiKey = "YOUR_XIAOMI_APP_KEY"
    private val oppoAppKey = "YOUR_OPPO_APP_KEY"
    private val oppoAppSecret = "YOUR_OPPO_APP_SECRET"

    private fun initUMengSDK() {
        // Uses DriverApplication.instance rather than ctx, so it relies on attachBaseContext
        // having already run.
        UmengSdk.initialize(
            DriverApplication.instance,
            "YOUR_UMENG_APP_KEY",
            DeviceUtil.getChannel(),
            false,
            "YOUR_UMENG_MESSAGE_SECRET",
            "YOUR_UMENG_SECRET_KEY"
        )
        UmengSdk.registerHuawei(DriverApplication.instance)
        UmengSdk.registerXiaomi(DriverApplication.instance, xiaoMiId, xiaoMiKey)
        UmengSdk.registerVivo(DriverApplication.instance)
        UmengSdk.registerOppo(DriverApplication.instance, oppoAppKey, oppoAppSecret)
    }

    fun agreedInit() {
        initUMengSDK()
        // Sent only after every registration call returns, so an exception in any of them skips
        // the reply.
        result.success(true)
    }
}
