// Stand-in for iFlytek's SpeechSynthesizer: speaks nothing, remembers the last text it was asked to speak
// (getLastText).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer {
    private static String sLastText;

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        // Ignores the listener, which iFlytek's engine tells when it has started.
        return new SpeechSynthesizer();
    }

    public static String getLastText() {
        return sLastText;
    }

    // 0 is iFlytek's ErrorCode.SUCCESS.
    public int startSpeaking(String text, SynthesizerListener listener) {
        sLastText = text;
        return 0;
    }

    public void stopSpeaking() {
    }
}
