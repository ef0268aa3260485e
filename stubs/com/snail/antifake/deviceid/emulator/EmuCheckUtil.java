// Stand-in for the emulator check library: judges from the device's build properties.
package com.snail.antifake.deviceid.emulator;

import android.content.Context;
import android.os.Build;

public class EmuCheckUtil {
    public static boolean mayOnEmulator(Context context) {
        String build = (Build.FINGERPRINT + "|" + Build.MODEL + "|" + Build.HARDWARE + "|" + Build.PRODUCT).toLowerCase();
        return build.matches("(?s).*(generic|emulator|google_sdk|sdk_gphone|goldfish|ranchu|vbox86|android sdk built for).*");
    }
}
