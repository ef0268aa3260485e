// Stand-in for iFlytek's wake-up engine and the microphone: a run says the wake word to the live one through say().
package com.iflytek.cloud;

import android.content.Context;

public class VoiceWakeuper extends Engine {
    private static VoiceWakeuper live;
    private WakeuperListener listener;

    public static VoiceWakeuper createWakeuper(Context context, InitListener listener) {
        return live = new VoiceWakeuper();
    }

    public static VoiceWakeuper getWakeuper() {
        return live;
    }

    public int startListening(WakeuperListener listener) {
        this.listener = listener;
        return 0;
    }

    public void say(String word) {
        if (listener != null) listener.onResult(new WakeuperResult("{\"keyword\":\"" + word + "\"}"));
    }

    public void stopListening() {
        listener = null;
    }

    public void cancel() {
        stopListening();
    }

    public boolean destroy() {
        stopListening();
        live = null;
        return true;
    }
}
