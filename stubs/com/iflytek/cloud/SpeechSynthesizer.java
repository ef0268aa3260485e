// Stand-in for iFlytek's cloud synthesizer and the speaker: speaking ends on the main looper unless paused or stopped.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer extends Engine {
    public static SpeechSynthesizer synthesizer;
    /** The text last handed to startSpeaking. */
    public String text;
    private SynthesizerListener listener;
    private boolean paused;

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        init(listener);
        return synthesizer = new SpeechSynthesizer();
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        this.text = text;
        this.listener = listener;
        paused = false;
        listener.onSpeakBegin();
        post(this::end);
        return 0;
    }

    private void end() {
        SynthesizerListener l = listener;
        if (l != null && !paused) {
            listener = null;
            l.onCompleted(null);
        }
    }

    public void pauseSpeaking() {
        paused = true;
    }

    public void resumeSpeaking() {
        paused = false;
        post(this::end);
    }

    public void stopSpeaking() {
        listener = null;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
