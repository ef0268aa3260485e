// Stand-in for the Huawei push channel registrar: keeps the application it is given.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static Application registered;

    public static void register(Application application) {
        registered = application;
    }
}
