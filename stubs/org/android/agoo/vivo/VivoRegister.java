// Stand-in for the vivo push channel registrar: keeps the context it is given.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static Context registered;

    public static void register(Context context) {
        registered = context;
    }
}
