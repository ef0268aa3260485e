// Stand-in for the OPPO push channel registrar: keeps the key and secret it is given.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static String appKey, appSecret;

    public static void register(Context context, String appKey, String appSecret) {
        OppoRegister.appKey = appKey;
        OppoRegister.appSecret = appSecret;
    }
}
