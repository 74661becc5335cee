// Stand-in for iFlytek's synthesis listener; every callback is optional.
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {
    default void onSpeakBegin() {
    }

    default void onBufferProgress(int percent, int beginPos, int endPos, String info) {
    }

    default void onSpeakPaused() {
    }

    default void onSpeakResumed() {
    }

    default void onSpeakProgress(int percent, int beginPos, int endPos) {
    }

    default void onCompleted(SpeechError error) {
    }

    default void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }
}
