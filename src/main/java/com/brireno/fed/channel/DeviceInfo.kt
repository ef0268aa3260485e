/*
 * Answers Flutter method calls with a device identifier from DeviceUtil or an emulator check from
 * EmuCheckUtil, each replying once on the stored result.
 */
package com.brireno.fed.channel

import android.content.Context
import androidx.annotation.Keep
import com.snail.antifake.deviceid.emulator.EmuCheckUtil
import io.flutter.plugin.common.MethodChannel
import util.DeviceUtil

@Keep
class DeviceInfo(
    private val ctx: Context,
    private val result: MethodChannel.Result
) {
    fun getDeviceId() {

        val deviceId = DeviceUtil.getDeviceId(ctx)
        result.success(deviceId)
    }

    fun isEmulator() {
        result.success(EmuCheckUtil.mayOnEmulator(ctx))
    }
}
