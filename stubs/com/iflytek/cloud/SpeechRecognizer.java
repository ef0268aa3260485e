// Stand-in for iFlytek's cloud recognizer and the microphone: a run speaks to the last one made through say().
package com.iflytek.cloud;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SpeechRecognizer extends Engine {
    public static SpeechRecognizer recognizer;
    private final List<String> heard = new ArrayList<>();
    private RecognizerListener listener;

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        init(listener);
        return recognizer = new SpeechRecognizer();
    }

    /** The grammar id is derived from the grammar. */
    public int buildGrammar(String type, String grammar, GrammarListener listener) {
        String id = Integer.toHexString((type + grammar).hashCode());
        post(() -> listener.onBuildFinish(id, null));
        return 0;
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        heard.clear();
        return 0;
    }

    /** The user speaks while the microphone is on; json is the engine's result for it. */
    public void say(String json) {
        if (listener != null) heard.add(json);
    }

    /** Ends the session: each result heard, the last flagged, or a no-speech error. */
    public void stopListening() {
        RecognizerListener l = listener;
        listener = null;
        if (l == null) return;
        if (heard.isEmpty()) l.onError(new SpeechError(10118));
        for (int i = 0; i < heard.size(); i++) l.onResult(new RecognizerResult(heard.get(i)), i == heard.size() - 1);
    }

    /** The connection fails mid-session: the results heard so far arrive, none flagged last, then the error. */
    public void fail(int code) {
        RecognizerListener l = listener;
        listener = null;
        if (l == null) return;
        for (String json : heard) l.onResult(new RecognizerResult(json), false);
        l.onError(new SpeechError(code));
    }

    public void cancel() {
        listener = null;
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
