/*
 * Keeps one SoundPool for the whole process, created by init or by the first play, and remembers
 * the pool id each raw resource was loaded under. The first play of a resource only starts its
 * load, and the load-complete listener then plays it; every later play reuses the stored id
 * directly.
 */
package com.cynemex.taxicommon.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.cynemex.base.BaseApplication;
import com.cynemex.driver.R;

/**
 * Plays the short raw sounds through one SoundPool; a sound is loaded on its first play and
 * played when the load completes.
 */
public class SoundUtil {

    private static SoundUtil instance;

    private Context mContext;
    private SoundPool mPool;
    private final SparseIntArray mIds = new SparseIntArray();

    private SoundUtil() {
    }

    public static synchronized SoundUtil getInstance() {
        if (instance == null) {
            instance = new SoundUtil();
        }
        return instance;
    }

    public void init(Context context) {
        if (mPool != null) {
            return;
        }
        mContext = context.getApplicationContext();
        // Up to 4 streams can sound at once, on the music stream; the last argument is the
        // sample-rate quality value.
        mPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        mPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Status 0 means the sample loaded; any other status leaves that first play
                // silent.
                if (status == 0) {
                    soundPool.play(sampleId, 1, 1, 1, 0, 1);
                }
            }
        });
    }

    /**
     * The notification tone of a push message.
     */
    public void play() {
        play(R.raw.tone_notification);
    }

    public void play(int rawRes) {
        if (mPool == null) {
            init(BaseApplication.getApp());
        }
        int id = mIds.get(rawRes);
        // SparseIntArray.get returns 0 for a key it does not hold, so 0 here marks a resource with
        // no stored id, that is, a first play.
        if (id == 0) {
            mIds.put(rawRes, mPool.load(mContext, rawRes, 1));
        } else {
            mPool.play(id, 1, 1, 1, 0, 1);
        }
    }
}
