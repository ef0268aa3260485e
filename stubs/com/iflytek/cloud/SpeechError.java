// Stand-in for iFlytek's SpeechError.
package com.iflytek.cloud;

/**
 * Carries only the code, with no description text.
 */
public class SpeechError {
    private final int code;

    public SpeechError(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}
