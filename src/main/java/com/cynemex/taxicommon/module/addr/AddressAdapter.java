/*
 * Lists address entries in one row layout and records whether the current list came from a search
 * or from history. setHistoryData and setSearchData both go through setData, which stores that
 * flag before passing the list to the base adapter. On a click the item goes to selectItem. After
 * that, a search result is saved as a recent address, while a history entry only has its stamp
 * updated.
 */
package com.cynemex.taxicommon.module.addr;

import android.content.Context;
import android.view.View;

import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.utils.AddrUtils;

import java.util.List;

public class AddressAdapter extends MySimpleAdapter<AddressInfo, AddressHolder> {

    /**
     * This flag is replaced on every setData call, and it decides which AddrUtils call onItemClick
     * makes.
     */
    private boolean isSearchResult;

    public AddressAdapter(Context mContext) {
        super(mContext);
    }

    public void setHistoryData(List<AddressInfo> list) {
        setData(list, false);
    }

    public void setSearchData(List<AddressInfo> list) {
        setData(list, true);
    }


    public void setData(List<AddressInfo> list, boolean isSearchResult) {
        this.isSearchResult = isSearchResult;
        super.setData(list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lay_address_item;
    }

    @Override
    protected int getItemType(int position) {
        return 0;
    }

    @Override
    protected AddressHolder findViewHolder(View view, boolean isNormal) {
        return new AddressHolder(view, isNormal);
    }

    @Override
    protected void setViewDisplay(int position, AddressInfo item, AddressHolder holder) {
        holder.setDisplay(item);
        // The last row hides its divider and shows the bottom layout, and every other row does the
        // opposite. Both states are set each time, so a recycled holder never keeps the wrong
        // state.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
            holder.layBottom.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.layBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(int position, AddressInfo item, AddressHolder holder, View v) {
        // Nothing happens while ifPressed() returns true.
        if (!ifPressed()) {
            selectItem(item);
            if(isSearchResult){
                AddrUtils.saveRecentAddress(item);
            }else{
                AddrUtils.updateStamp(item);
            }
        }
    }
}
