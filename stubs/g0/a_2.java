// Stand-in for a short-named outside library whose hook the application calls from attachBaseContext.
// The library is not here, and nothing in the project reads what it would set up, so the hook does nothing.
package g0;

import android.content.Context;

public final class a_2 {
    public static void l(Context base) {
    }
}
