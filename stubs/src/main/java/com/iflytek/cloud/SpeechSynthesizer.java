// Stand-in for iFlytek's SpeechSynthesizer: speaks nothing, remembers the last text it was asked to speak
// (getLastText) and reports each utterance as begun and completed on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {
    private static SpeechSynthesizer sInstance;
    private static String sLastText;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer();
        }
        if (listener != null) {
            sInstance.mHandler.post(() -> listener.onInit(ErrorCode.SUCCESS));
        }
        return sInstance;
    }

    public static SpeechSynthesizer getSynthesizer() {
        return sInstance;
    }

    public static String getLastText() {
        return sLastText;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        sLastText = text;
        if (listener != null) {
            mHandler.post(() -> {
                listener.onSpeakBegin();
                listener.onCompleted(null);
            });
        }
        return ErrorCode.SUCCESS;
    }

    public void stopSpeaking() {
    }

    public boolean isSpeaking() {
        return false;
    }

    public boolean destroy() {
        sInstance = null;
        return true;
    }
}
