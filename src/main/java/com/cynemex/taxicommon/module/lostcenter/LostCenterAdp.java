/*
 * Fills each lost-item row with its title and lost date, and shows the reward only when it is
 * positive. A row click is passed to the listener given to the constructor.
 */
package com.cynemex.taxicommon.module.lostcenter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.data.entity.LostInfo;

public class LostCenterAdp extends MySimpleAdapter<LostInfo,LostCenterAdp.LostItemViewHolder> {
    /**
     * May be null; row clicks are then ignored.
     */
    private OnLostListListener mListener;

    public LostCenterAdp(Context mContext,OnLostListListener listener) {
        super(mContext);
        this.mListener=listener;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.item_lost_center;
    }

    @Override
    protected LostItemViewHolder findViewHolder(View view, boolean isItem) {
        return new LostItemViewHolder(view,isItem);
    }

    @Override
    protected void setViewDisplay(int position, LostInfo info, LostItemViewHolder holder) {
        holder.mTxTitle.setText(info.getTitle());
        holder.mTxTime.setText(info.getLostDateStr());

        // A reward of 0 or less hides the label. For example, a gold of 50 shows the reward prefix
        // followed by getGoldStr().
        if(info.getGold()<=0){
            holder.mTxGold.setVisibility(View.GONE);
        }else{
            // Both branches set visibility, because recycled holders keep the state left by the
            // row shown before.
            holder.mTxGold.setVisibility(View.VISIBLE);
            holder.mTxGold.setText("感谢金 "+ info.getGoldStr());
        }
    }

    @Override
    public void onItemClick(int position, LostInfo info, LostItemViewHolder holder, View view) {
        if(mListener!=null){
            mListener.onItem(info);
        }
    }

    public static class LostItemViewHolder extends MySimpleHolder {

        TextView mTxTitle;
        TextView mTxGold;
        TextView mTxTime;

        public LostItemViewHolder(View itemView,boolean isItem) {
            // The isItem argument is not passed on; the superclass always gets true for both
            // flags.
            super(itemView,true,true);
            mTxTitle= (TextView) itemView.findViewById(R.id.item_lost_title);
            mTxGold= (TextView) itemView.findViewById(R.id.item_lost_gold);
            mTxTime= (TextView) itemView.findViewById(R.id.item_lost_time);

        }

    }
}
