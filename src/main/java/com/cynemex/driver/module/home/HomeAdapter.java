/*
 * Backs the home screen's list of HomeMsgInfo items, each drawn by HomeAdapterHolder from
 * item_home. New items go to the top through insertData; carpool orders are inserted, updated in
 * place or removed by matching order ids. Clicks are routed by view id: opening a detail screen
 * per item type in dealwithSkip, grabbing an order through HomeListGrabUtils, dismissing the item,
 * or posting a UIEvent on EventBus that asks for the next order status. getType treats any
 * position past the end as type 1, which setViewDisplay uses to hide the last row's divider.
 */
package com.cynemex.driver.module.home;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.TypeUtil;
import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.driver.R;
import com.cynemex.driver.module.message.MessageFrg;
import com.cynemex.driver.view.UIEvent;
import com.cynemex.taxicommon.data.entity.HomeMsgInfo;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.module.lostcenter.LostInfoFrg;
import com.cynemex.taxicommon.module.order.OrderDetailAty;
import com.cynemex.taxicommon.view.CommonAty;

import org.greenrobot.eventbus.EventBus;

public class HomeAdapter extends MySimpleAdapter<HomeMsgInfo, HomeAdapterHolder> {

    public HomeAdapter(Context context) {
        super(context);
    }

    public void insertData(HomeMsgInfo bean) {
        Log.e("insert2",String.valueOf(bean));
        // Index 0 keeps the newest item at the top.
        data.add(0, bean);
        notifyDataSetChanged();
        refreshRelatedLay();
    }

    public void removeAndInsertData(HomeMsgInfo removedItem, HomeMsgInfo insertItem) {
        // If removedItem is absent nothing is removed and the new item is still inserted.
        // Otherwise the first other item with the same order id goes too: [A(7), B(7), C] becomes
        // [new, C]. removedItem.getOrderId() must be non-null.
        if (data.contains(removedItem)) {
            data.remove(removedItem);
            for (HomeMsgInfo item : data) {
                if (removedItem.getOrderId().equals(item.getOrderId())) {
                    data.remove(item);
                    break;
                }
            }
        }
        insertData(insertItem);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home;
    }

    @Override
    protected HomeAdapterHolder findViewHolder(View convertView, boolean isItem) {
        return new HomeAdapterHolder(convertView, isItem);
    }

    @Override
    protected void setViewDisplay(int location, HomeMsgInfo item, HomeAdapterHolder holder) {
        holder.setDisplay(item, getType(location));
        //最后一条消息
        boolean isGone = getType(location) == 1 ||
                getType(location + 1) == 1;
        // Hidden when this row or the next one is type 1, including past the end: with 3 items,
        // location 2 checks getType(3), which is 1.
        holder.divider.setVisibility(isGone ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onItemClick(int location, HomeMsgInfo item, HomeAdapterHolder holder, View v) {
        int id = v.getId();
        if (id == R.id.layItem) {
            dealwithSkip(item);
        } else if (id == R.id.tvGap) {
            // The cast assumes the adapter was built with a HomeAty context.
            HomeListGrabUtils.grabOrder((HomeAty) mContext, item);
        } else if (id == R.id.imgClose) {
            data.remove(item);
            notifyDataSetChanged();
        } else if (id == R.id.carPoolBtn) {
            // Order type 5 opens the detail screen instead of advancing the status.
            if(item.orderInfo.getOrderType() == 5) {
                String orderId = TypeUtil.getValue(item.orderInfo.getId());
                if (orderId != null && !orderId.isEmpty()) {
                    OrderDetailAty.actionStart(mContext, orderId);
                }
            }else if(item.orderInfo.getStatus() == 2){
                // Each status asks for the next one: 2 to 3, 3 to 4, 4 to 5; status 5 posts an
                // end-order event instead. Other statuses do nothing.
                EventBus.getDefault().post(new UIEvent(UIEvent.SET_ORDER_STATUS,item.orderInfo.getId(),3));
                LogUtil.e("----------11");
            }else if(item.orderInfo.getStatus() == 3){
                EventBus.getDefault().post(new UIEvent(UIEvent.SET_ORDER_STATUS,item.orderInfo.getId(),4));
                LogUtil.e("----------22");
            }else if(item.orderInfo.getStatus() == 4){
                EventBus.getDefault().post(new UIEvent(UIEvent.SET_ORDER_STATUS,item.orderInfo.getId(),5));
                LogUtil.e("----------33");
            }else if(item.orderInfo.getStatus() == 5){
                EventBus.getDefault().post(new UIEvent(UIEvent.SET_ORDER_STATUS_ENDORDER,item.orderInfo.getId()));
                LogUtil.e("----------44");
            }
        }
    }

    /**
     * 拼车订单状态发生改变，需要修改信息
     */
    public void updateCarPoolItem(OrderInfo orderInfo) {
        // The loop doesn't stop at the first match, so every item with that order id gets the new
        // OrderInfo, with one refresh per match.
        for (int i = 0; i < data.size(); i++) {
            OrderInfo item = data.get(i).orderInfo;
            // Items without an orderInfo are skipped.
            if (item != null && item.getId().equals(orderInfo.getId())) {
                data.get(i).setOrderInfo(orderInfo);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 某个拼车订单后端已被取消
     */
    public void removeCarPoolItem(String orderId) {
        // Only the first match is removed; the break also stops the loop before the shifted
        // indices are read.
        for (int i = 0; i < data.size(); i++) {
            OrderInfo item = data.get(i).orderInfo;
            if (item != null && item.getId().equals(orderId)) {
                data.remove(i);
                notifyDataSetChanged();
                refreshRelatedLay();
                break;
            }
        }
    }

    public void insertCarPoolItem(OrderInfo orderInfo) {
        // Item type comes from the order type: 8 by default, 9 for order type 4, 10 for order type
        // 5.
        int type = 8;
        if(orderInfo.getOrderType() == 4) {
             type = 9;
        }
        if(orderInfo.getOrderType() == 5){
             type = 10;
        }
        HomeMsgInfo item = new HomeMsgInfo(type, null);
        item.orderInfo = orderInfo;
        insertData(item);
    }

    public int getType(int location) {
        // Positions past the end report type 1, so callers may ask for location + 1 safely.
        return location >= data.size() ? 1 : data.get(location).getType();
    }

    public void dealwithSkip(HomeMsgInfo item) {
        // Types 2, 6, 8, 9 and 10 open order details; only type 2 passes the whole OrderInfo, the
        // others pass the id. Unlisted types do nothing.
        switch (item.getType()) {
            case 2:
                OrderDetailAty.actionStart(mContext, item.orderInfo);
                break;
            case 8:
                OrderDetailAty.actionStart(mContext, item.orderInfo.getId());
                break;
            case 9:
                OrderDetailAty.actionStart(mContext, item.orderInfo.getId());
                break;
            case 10:
                OrderDetailAty.actionStart(mContext, item.orderInfo.getId());
                break;
            case 6:
                OrderDetailAty.actionStart(mContext, item.orderInfo.getId());
                break;
            case 3:
                int orderId = TypeUtil.getValue(Integer.valueOf(item.payMsgInfo.getOrderId()));
                // An order id of 0 counts as missing and is only logged.
                if (orderId != 0) {
                    OrderDetailAty.actionStart(mContext, String.valueOf(orderId));
                } else {
                    LogUtil.e("HomeAdapter --- 未获取到支付消息对应的orderId");
                }
                break;
            case 4:
                CommonAty.callIntent(mContext, LostInfoFrg.class,
                        LostInfoFrg.getBundle(item.lostInfo.getId()));
                break;
            case 5:
                // When not logged in the click is ignored.
                if (LoginUtil.isLogin()) {
                    CommonAty.callIntent(mContext, MessageFrg.class);
                }
                break;
        }
    }
}
