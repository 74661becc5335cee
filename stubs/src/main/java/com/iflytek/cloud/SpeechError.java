// Stand-in for iFlytek's SpeechError (the stand-in synthesizer never fails).
package com.iflytek.cloud;

public class SpeechError extends Exception {
    public int getErrorCode() {
        return ErrorCode.SUCCESS;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
