// Stand-in for the Umeng push SDK's message: read from the message JSON.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public final String title, text, ticker, sound;
    private final JSONObject raw;

    public UMessage(JSONObject json) {
        raw = json;
        title = json.optString("title", null);
        text = json.optString("text", null);
        ticker = json.optString("ticker", null);
        sound = json.optString("sound", null);
    }

    public JSONObject getRaw() {
        return raw;
    }
}
