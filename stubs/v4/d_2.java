// Stand-in for a short-named outside HTTP library's logger.
package v4;

import android.util.Log;

public class d_2 {
    public static void a(Throwable t) {
        Log.e("HttpLog", "request failed", t);
    }
}
