/*
 * A generic host activity. callIntent packs a Fragment class name and its argument Bundle into the
 * intent, and onCreate instantiates that class into commonContainer under one tag. After
 * re-creation the fragment is found again by that tag instead of being made twice. Activity
 * results are forwarded to the hosted fragment, and a WheelAty result becomes an IWheelCallback
 * call.
 */
package com.cynemex.taxicommon.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynemex.base.BaseAty;
import com.cynemex.driver.R;

import java.util.List;

/**
 * Hosts the one fragment class it is started with, with the given arguments.
 */
public class CommonAty extends BaseAty {

    private static final String K_CLASS = "CLASS";
    private static final String K_BUNDLE = "BUNDLE";
    private static final String TAG = "CommonFrg";

    private Fragment mFrg;

    public static void callIntent(Context context, Class<? extends Fragment> clz) {
        callIntent(context, clz, new Bundle());
    }

    public static void callIntent(Context context, Class<? extends Fragment> clz, Bundle bundle) {
        Intent intent = new Intent(context, CommonAty.class);
        intent.putExtra(K_CLASS, clz.getName());
        intent.putExtra(K_BUNDLE, bundle);
        // A context that is not an Activity, such as the Application, cannot start an activity
        // without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_common);
        // On re-creation the fragment manager has already restored the fragment, so adding a new
        // one would stack a second copy in the container.
        if (savedInstanceState == null) {
            mFrg = Fragment.instantiate(this, getIntent().getStringExtra(K_CLASS), getIntent().getBundleExtra(K_BUNDLE));
            addFragment(R.id.commonContainer, mFrg, TAG);
        } else {
            mFrg = getSupportFragmentManager().findFragmentByTag(TAG);
        }
    }

    /**
     * The WheelAty result goes to an IWheelCallback fragment; other results the activity
     * started itself are passed on to the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A code with any of the upper 16 bits set belongs to a request the support library
        // started for a fragment, and super.onActivityResult has already routed those.
        if (mFrg == null || (requestCode & 0xffff0000) != 0) return;
        if (requestCode == WheelAty.REQUEST_CODE && mFrg instanceof IWheelCallback) {
            if (resultCode == RESULT_OK) {
                ((IWheelCallback) mFrg).selectItems((List<Integer>) data.getSerializableExtra("PARAMS"));
            }
        } else {
            mFrg.onActivityResult(requestCode, resultCode, data);
        }
    }

    public interface IWheelCallback {
        void selectItems(List<Integer> items);
    }
}
