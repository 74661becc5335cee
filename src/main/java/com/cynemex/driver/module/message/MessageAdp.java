/*
 * Binds MessageInfo records to rows of the item_message layout through the MySimpleAdapter base,
 * which calls getLayoutId, findViewHolder and setViewDisplay to build and fill each row and
 * onItemClick when a row is tapped. Taps are passed on to the OnMessageClickListener given to the
 * constructor.
 */
package com.cynemex.driver.module.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.data.entity.MessageInfo;

public class MessageAdp extends MySimpleAdapter<MessageInfo, MessageAdp.MessageHolder> {

    private OnMessageClickListener mListener;

    public MessageAdp(Context mContext, OnMessageClickListener listener) {
        super(mContext);
        mListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_message;
    }

    @Override
    protected MessageHolder findViewHolder(View rootView, boolean isAutoFind) {
        return new MessageHolder(rootView, isAutoFind);
    }

    @Override
    protected void setViewDisplay(int position, MessageInfo data, MessageHolder viewHolder) {
        viewHolder.mMsgItemTime.setText(data.getTime());
        // Shows the content field when it is non-empty and falls back to the message field
        // otherwise, so a record with content "" and message "Hi" displays "Hi".
        viewHolder.mMsgItemContent.setText(!TextUtils.isEmpty(data.getContent()) ? data.getContent() : data.getMessage());
    }

    @Override
    public void onItemClick(int position, MessageInfo data, MessageHolder viewHolder, View view) {
        // The listener may be null, and then a tap does nothing.
        if (mListener != null) {
            mListener.onClick(data);
        }
    }

    public static class MessageHolder extends MySimpleHolder {
        TextView mMsgItemTime;
        TextView mMsgItemContent;

        public MessageHolder(View view, boolean isAutoFind) {
            super(view, isAutoFind);
            // The two TextViews are looked up only when isAutoFind is true; otherwise they stay
            // null here.
            if (isAutoFind) {
                mMsgItemTime = (TextView) view.findViewById(R.id.msg_item_time);
                mMsgItemContent = (TextView) view.findViewById(R.id.msg_item_content);
            }
        }
    }

    public interface OnMessageClickListener {
        void onClick(MessageInfo data);
    }
}
