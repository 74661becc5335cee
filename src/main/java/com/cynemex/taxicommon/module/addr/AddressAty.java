/*
 * Hosts AddressFrg for one AddressType and passes addresses picked in nested screens back to it.
 * actionStart puts the type under "PARAMS" and starts this activity for a result, using the
 * request code AddrUtils derives from the type, so the context passed in must be an Activity.
 * onCreate adds the fragment only on a fresh start. After recreation, onAttachFragment picks up
 * the restored fragment instead. onActivityResult forwards OK results for codes 107 to 110 to the
 * fragment through ISelectAddrCallback.
 */
package com.cynemex.taxicommon.module.addr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynemex.base.BaseAty;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.data.entity.AddressType;
import com.cynemex.taxicommon.utils.AddrUtils;

public class AddressAty extends BaseAty {

    Fragment mFrg;

    public static void actionStart(Context context, AddressType type) {
        Intent intent = new Intent(context, AddressAty.class);
        intent.putExtra("PARAMS", type);
        ((Activity) context).startActivityForResult(intent, AddrUtils.getRequestCode(type));
    }

    public static void actionStartWithoutAnim(Context context, AddressType type) {
        // overridePendingTransition is called right after the activity is started, so the zero
        // animations apply to that transition.
        AddressAty.actionStart(context, type);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_address);
        AddressType type = (AddressType) getIntent()
                .getSerializableExtra("PARAMS");
        // On recreation the fragment manager restores the fragment itself, so adding another one
        // would create a duplicate.
        if (savedInstanceState == null) {
            mFrg = AddressFrg.newInstance(type);
            addFragment(R.id.frgContainer, mFrg, "AddressFrg");
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only the first attached fragment is kept, so the one created in onCreate is never
        // replaced.
        if(mFrg == null){
            mFrg = fragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with one of these request codes and RESULT_OK reach the fragment.
        // AddrUtils.getType turns the code back into an AddressType, and the address is read from
        // "PARAMS" in data.
        if ((requestCode == 107
                || requestCode == 108
                || requestCode == 109
                || requestCode == 110)
                && resultCode == Activity.RESULT_OK) {
            if (mFrg instanceof ISelectAddrCallback) {
                AddressInfo addr = (AddressInfo) data.getSerializableExtra("PARAMS");
                ((ISelectAddrCallback) mFrg).selectAddr(AddrUtils.getType(requestCode), addr);
            }
        }
    }
}
