// Stand-in for iFlytek's SDK entry: keeps the parameters createUtility was given; engines made afterwards initialise.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static SpeechUtility utility;
    public final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return utility = new SpeechUtility(params);
    }
}
