/*
 * Plays text through one SpeechSynthesizer, made on first use and shared by all callers.
 */
package com.cynemex.base.speech;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.cloud.SpeechSynthesizer;

/** Speaks texts aloud with iFlytek TTS; a new text cuts the current one off. */
public class SpeechUtil {
    private static SpeechSynthesizer sTts;

    public static void speech(Context c, String text) {
        // Null or empty text is ignored and leaves any current speech playing.
        if (!TextUtils.isEmpty(text)) {
            tts(c).stopSpeaking();
            // No listener is passed, so the caller gets no completion or error callback.
            tts(c).startSpeaking(text, null);
        }
    }

    public static void speech(Context c, int resId) {
        speech(c, c.getString(resId));
    }

    public static void stop(Context c) {
        tts(c).stopSpeaking();
    }

    private static SpeechSynthesizer tts(Context c) {
        if (sTts == null) {
            // Built from the application context so the shared synthesizer keeps no activity
            // alive.
            sTts = SpeechSynthesizer.createSynthesizer(c.getApplicationContext(), null);
        }
        return sTts;
    }
}
