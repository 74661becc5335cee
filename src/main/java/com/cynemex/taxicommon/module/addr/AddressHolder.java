/*
 * Holds the views of one address row. setDisplay writes the name and the detail through
 * TypeUtil.getValue, while AddressAdapter switches divider and layBottom by row position, which is
 * why those fields are package-visible.
 */
package com.cynemex.taxicommon.module.addr;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.utils.TypeUtil;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.data.entity.AddressInfo;

public class AddressHolder extends MySimpleHolder {
    TextView tvAddr;
    TextView tvDetail;
    View divider;
    View layBottom;

    public AddressHolder(View view, boolean isNormal) {
        super(view, isNormal);
        tvAddr = (TextView) view.findViewById(R.id.tvAddr);
        tvDetail = (TextView) view.findViewById(R.id.tvDetail);
        divider = view.findViewById(R.id.divider);
        layBottom = view.findViewById(R.id.layBottom);
    }

    public void setDisplay(AddressInfo item) {
        tvAddr.setText(TypeUtil.getValue(item.getAddress()));
        tvDetail.setText(TypeUtil.getValue(item.getDetail()));

    }
}
