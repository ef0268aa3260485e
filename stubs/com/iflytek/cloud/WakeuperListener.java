// Stand-in for iFlytek's WakeuperListener.
package com.iflytek.cloud;

import android.os.Bundle;

public interface WakeuperListener {
    void onResult(WakeuperResult result);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    void onBeginOfSpeech();

    void onVolumeChanged(int volume);

    void onError(SpeechError error);
}
