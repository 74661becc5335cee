// Stand-in for iFlytek's SpeechUtility: there is no speech cloud to sign in to.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility sUtility;

    public static SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility();
        return sUtility;
    }

    public static SpeechUtility getUtility() {
        return sUtility;
    }
}
