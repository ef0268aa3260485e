// Stand-in for AMap's MapsInitializer: keeps the privacy consent it is given.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {
    public static boolean privacyShown, privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean shown, boolean contains) {
        privacyShown = shown && contains;
    }

    public static void updatePrivacyAgree(Context context, boolean agreed) {
        privacyAgreed = agreed;
    }
}
