/*
 * Exercises the com.brireno.fed.channel method channel, whose method names take the form
 * Class.method. The plugin answers when both the class part and the method part are known, and
 * reports not implemented otherwise.
 */
package com.brireno.fed.channel

import android.provider.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import testutil.Dart

@RunWith(RobolectricTestRunner::class)
class ChannelPluginTest {
    private val channel = "com.brireno.fed.channel"
    private val dart = Dart()

    @After
    fun tearDown() = dart.finish()

    @Test
    fun callsCreateTheNamedClassWhichAnswers() {
        // Seeds the secure ANDROID_ID, so getDeviceId has a known value to return.
        Settings.Secure.putString(dart.activity.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        assertEquals(true, dart.call(channel, "AgreedInit.agreedInit").value)
        assertEquals("a1b2c3", dart.call(channel, "DeviceInfo.getDeviceId").value)
        val nfc = dart.call(channel, "DriverSystemManager.openNFCSetting")
        // openNFCSetting answers once with null and starts the NFC settings activity, which is
        // seen through the shadow application.
        assertEquals(1 to null, nfc.count to nfc.value)
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(dart.activity.application).nextStartedActivity.action)
        // The list covers an unknown method part, an unknown class part, a name without a dot, and
        // the plugin's own class name; all must be not implemented.
        for (method in listOf("DeviceInfo.missing", "Missing.getDeviceId", "getDeviceId", "ChannelPlugin.onMethodCall")) {
            assertTrue(method, dart.call(channel, method).notImplemented)
        }
    }

    @Test
    fun isEmulatorJudgesTheBuild() {
        assertEquals(false, dart.call(channel, "DeviceInfo.isEmulator").value)
        // Setting this hardware value flips isEmulator to true, so the check reads Build.HARDWARE.
        ShadowBuild.setHardware("ranchu")
        assertEquals(true, dart.call(channel, "DeviceInfo.isEmulator").value)
    }
}
