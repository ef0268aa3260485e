/*
 * Opens the system NFC settings screen for a Flutter method call and replies with null.
 */
package com.brireno.fed.channel

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.annotation.Keep
import io.flutter.plugin.common.MethodChannel

@Keep
class DriverSystemManager(
    private val ctx: Context,
    private val result: MethodChannel.Result
) {
    fun openNFCSetting() {
        Log.d("ylzAppDriver", "DriverSystemManager.openNFCSetting")
        ctx.startActivity(Intent(android.provider.Settings.ACTION_NFC_SETTINGS).apply {
            // Required when ctx is not an Activity context, such as the application context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
        result.success(null)
    }
}
