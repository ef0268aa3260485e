// Stand-in for the part the iFlytek engines share: the parameters handed over (where a run reads them), init and answers on the main looper.
package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public abstract class Engine {
    public final Map<String, String> params = new HashMap<>();

    /** "params" with null clears every parameter set before. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key)) params.clear();
        else params.put(key, value);
        return true;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Reports 0 when createUtility was called before, else an error code. */
    static void init(InitListener listener) {
        int code = SpeechUtility.utility != null ? 0 : 10111;
        post(() -> listener.onInit(code));
    }
}
