/*
 * Builds one withdrawal form page as a FrameLayout holding the inflated layout, with a name label
 * and fields for card number, amount and password. Getters read the fields on demand, trimming
 * card and password, and the submit button forwards to a WithdrawListener, which validates the
 * input and sends the request. Only the two-argument constructor that takes a listener sets that
 * listener.
 */
package com.cynemex.driver.module.withdrawals;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynemex.driver.R;

public class WithdrawView extends FrameLayout implements View.OnClickListener

{
    TextView mWithdrawName;
    EditText mWithdrawCard;
    EditText mWithdrawMoney;
    EditText mWithdrawPassword;
    TextView mBtnWithdraw;
    private View mView;

    /**
     * Stays null when the view is built through either AttributeSet constructor, and then submit
     * taps do nothing.
     */
    private WithdrawListener mListener;

    public WithdrawView(Context context, WithdrawListener listener) {
        super(context);
        this.initView(context);
        // Assigned after initView, which is enough because onClick reads it only at tap time.
        mListener = listener;
    }

    public WithdrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public WithdrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, inflate returns this view itself, so mView and the lookups below
        // refer to the children just added.
        mView = LayoutInflater.from(context).inflate(R.layout.lay_withdrawal_pager, this, true);
        mWithdrawName = (TextView) mView.findViewById(R.id.withdraw_name);
        mWithdrawCard = (EditText) mView.findViewById(R.id.withdraw_card);
        mWithdrawMoney = (EditText) mView.findViewById(R.id.withdraw_money);
        mWithdrawPassword = (EditText) mView.findViewById(R.id.withdraw_password);
        mBtnWithdraw = (TextView)mView.findViewById(R.id.btn_withdraw);
        mBtnWithdraw.setOnClickListener(this);
    }

    public void setName(String name) {
        mWithdrawName.setText(name);
    }

    public String getCardNum() {
        return mWithdrawCard.getText().toString().trim();
    }

    public void setCardNum(String cardNum) {
        mWithdrawCard.setText(cardNum);
    }

    public void setMaxMoney(double money){
        // The double is concatenated as is, so a limit of 100 shows as 100.0 in the hint.
        mWithdrawMoney.setHint("最多不能大于" + money + "元");
    }

    public double getMoney() {
        // An empty field, or text that is not a number such as "." alone, gives 0, which callers
        // reject as not positive. Unlike card and password, the text is not trimmed.
        try {
            return TextUtils.isEmpty(mWithdrawMoney.getText().toString())?0:
                    Double.valueOf(mWithdrawMoney.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getPassword() {
        return mWithdrawPassword.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if(mListener != null){
            mListener.onWithdraw();
        }
    }

    public interface WithdrawListener{
        void onWithdraw();
    }


}
