// Stand-in for iFlytek's WakeuperResult: the engine's JSON text.
package com.iflytek.cloud;

public class WakeuperResult {
    private final String json;

    public WakeuperResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
