/*
 * Binds each payment entry of the income list to one row. Its type, amount and time texts go into
 * the row's three views, and the amount is parsed to a number only to choose its colour. The base
 * adapter inflates item_my_income, gets a holder from findViewHolder and then calls setViewDisplay
 * for each position.
 */
package com.cynemex.driver.module.myincome;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.data.entity.MyIncomeInfo;

public class MyIncomeAdp extends MySimpleAdapter<MyIncomeInfo.PaymentListEntity, MyIncomeAdp.MyIncomeHold> {
    public MyIncomeAdp(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_my_income;
    }

    @Override
    protected MyIncomeHold findViewHolder(View contentView, boolean autoFind) {
        return new MyIncomeHold(contentView, autoFind);
    }

    @Override
    protected void setViewDisplay(int position, MyIncomeInfo.PaymentListEntity item, MyIncomeHold holder) {
        holder.mItemIncomeTitle.setText(item.getTypeStr());
        holder.mItemIncomeMoney.setText(item.getMoneyStr());
        // Negative amounts are drawn grey, and zero or positive ones in the main colour; e.g.
        // "-12.50" parses to -12.5 and turns grey.
        holder.mItemIncomeMoney.setTextColor(getFloatMoney(item) < 0 ? mContext.getResources().getColor(R.color.clr_grey_666) :
                mContext.getResources().getColor(R.color.clr_main));
        holder.mItemIncomeTime.setText(item.getTimeStr());
    }

    /**
     * Returns 0 for a null, empty or unparsable amount string, because the parse exception is
     * swallowed, so such rows get the main colour.
     */
    private float getFloatMoney(MyIncomeInfo.PaymentListEntity item) {
        float money = 0;
        if (!TextUtils.isEmpty(item.getMoneyStr())) {
            try {
                money = Float.valueOf(item.getMoneyStr());
            } catch (Exception e) {
            }
        }
        return money;
    }

    @Override
    public void onItemClick(int position, MyIncomeInfo.PaymentListEntity item, MyIncomeHold holder, View v) {

    }

    public static class MyIncomeHold extends MySimpleHolder {

        TextView mItemIncomeTitle;
        TextView mItemIncomeMoney;
        TextView mItemIncomeTime;

        public MyIncomeHold(View contentView, boolean autoFind) {
            super(contentView, autoFind);
            // The three views are looked up only when autoFind is true; otherwise they stay null.
            if (autoFind) {
                mItemIncomeTitle = ((TextView) contentView.findViewById(R.id.item_income_title));
                mItemIncomeMoney = ((TextView) contentView.findViewById(R.id.item_income_money));
                mItemIncomeTime = ((TextView) contentView.findViewById(R.id.item_income_time));
            }
        }
    }
}
