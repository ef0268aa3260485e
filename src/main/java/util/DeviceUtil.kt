package util

import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import com.android.omsdriver.DriverApplication

object DeviceUtil {
    /**
     * The channel name the manifest gives in its UMENG_CHANNEL meta-data, or null when it gives none.
     */
    fun getChannel(): String? {
        val app = DriverApplication.instance
        val info = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("UMENG_CHANNEL")
    }

    /**
     * The device's ANDROID_ID.
     */
    fun getDeviceId(context: Context): String? {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }
}
