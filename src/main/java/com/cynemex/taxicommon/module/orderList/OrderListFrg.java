/*
 * Lists the user's orders in a pull-to-refresh list. Refresh asks for page 1 and load-more asks
 * for lastPage + 1, both through requestPage, and requestSuccess tells the answers apart by
 * request tag, replacing or appending rows. Tapping a row opens OrderDetailAty. The delete button
 * of a finished order asks for confirmation, remembers the order in mDeleting and posts
 * order_delete, and a successful answer removes that row.
 */
package com.cynemex.taxicommon.module.orderList;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseRefreshFrg;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.utils.AlertUtils;
import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.module.order.OrderDetailAty;
import com.cynemex.taxicommon.view.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * My trips: order_list in pages of 10; a row opens the order, a finished one can be deleted
 * (order_delete).
 */
public class OrderListFrg extends BaseRefreshFrg {

    private OrderListAdp mAdapter;
    /**
     * Number of the last page shown. A first page sets it to 1 and each appended page raises it by
     * one, so the next load asks for lastPage + 1.
     */
    private int lastPage;
    /**
     * The order whose delete request is in flight; requestSuccess drops it from the list when the
     * "DELETE" tag answers.
     */
    private OrderInfo mDeleting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_order_list, container, false);
        HeaderView headerView = (HeaderView) mView.findViewById(R.id.headerView);
        headerView.setTitle("我的行程");
        headerView.initHeadView(this);
        initRefreshLayout();
        mAdapter = new OrderListAdp(getContext());
        mRefreshLayout.setAdapter(mAdapter);
        mAdapter.setLayEmpty(mView.findViewById(R.id.tvEmpty));
        onRefresh();
        return mView;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestPage("GET_FIRST_PAGE", 1);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        requestPage("GET_NEXT_PAGE", lastPage + 1);
    }

    /**
     * Both list requests share this body; only the tag and nowPage differ, and the tag is what
     * requestSuccess later switches on.
     */
    private void requestPage(String tag, int page) {
        requestData(tag, Urls.order_list(), RM.POST, OrderListBean.class, new RequestParams.Builder()
                .putParam("isDriver", TaxiConfig.getIsDriver())
                .putParam("nowPage", page)
                .build(), false);
    }

    private void delete(final OrderInfo info) {
        AlertUtils.showDialog2(getContext(), "提示", "确定删除该行程吗？", "删除", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtils.dismissDailog();
                // Stored before the request is sent, because requestSuccess only gets the response
                // bean and needs this to know which row to drop.
                mDeleting = info;
                requestData("DELETE", Urls.order_delete(), RM.POST, RequestBean.class, new RequestParams.Builder()
                        .putParam("orderId", info.getId())
                        .build(), true);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtils.dismissDailog();
            }
        });
    }

    @Override
    public void requestSuccess(RequestBean bean, Config config) {
        super.requestSuccess(bean, config);
        if ("DELETE".equals(bean.getRequestTag())) {
            // List.remove drops the first entry equal to the remembered order; the list and its
            // related layout are then redrawn, since the last row may be gone.
            mAdapter.getData().remove(mDeleting);
            mAdapter.notifyDataSetChanged();
            mAdapter.refreshRelatedLay();
            return;
        }
        // The cast holds for both page tags, which request OrderListBean; a missing data array
        // counts as an empty page.
        List<OrderInfo> list = ((OrderListBean) bean).getData();
        if (list == null) list = new ArrayList<>();
        // A first page replaces the rows and resets lastPage to 1; any other tag appends and
        // advances lastPage. For example, after pages 1 and 2 lastPage is 2, and the next load
        // asks for 3.
        if ("GET_FIRST_PAGE".equals(bean.getRequestTag())) {
            mAdapter.setData(list);
            lastPage = 1;
            onRefreshComplete();
        } else {
            mAdapter.addData(list);
            lastPage++;
            onLoadComplete();
        }
        // Pages hold 10 orders, so a shorter page is the last one.
        hasNoMoreData(list.size() < 10);
    }

    /**
     * Finished means paid (10), completed (11) or any status from 21 up, where getStatusStr shows
     * 21 and 22 as cancelled and 23 and 24 as closed; for example, 5 is not finished and 22 is.
     */
    private static boolean isFinished(int status) {
        return status == 10 || status == 11 || status >= 21;
    }

    /**
     * Unknown codes give an empty text; 5 and 55 both read as awaiting payment.
     */
    private static String getStatusStr(int status) {
        switch (status) {
            case 1:
                return "等待接单";
            case 2:
                return "已接单";
            case 3:
                return "已到达";
            case 4:
                return "行程中";
            case 5:
            case 55:
                return "待支付";
            case 10:
                return "已支付";
            case 11:
                return "已完成";
            case 21:
            case 22:
                return "已取消";
            case 23:
            case 24:
                return "已关闭";
            default:
                return "";
        }
    }

    public static class OrderListBean extends RequestBean {
        private List<OrderInfo> data;

        public List<OrderInfo> getData() {
            return data;
        }

        public void setData(List<OrderInfo> data) {
            this.data = data;
        }
    }

    private class OrderListAdp extends MySimpleAdapter<OrderInfo, OrderHolder> {

        OrderListAdp(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_order_list;
        }

        @Override
        protected OrderHolder findViewHolder(View view, boolean isItem) {
            return new OrderHolder(view, isItem);
        }

        @Override
        protected void setViewDisplay(int position, OrderInfo info, OrderHolder holder) {
            holder.tvTime.setText(info.getStrTime(0));
            holder.tvStatus.setText(getStatusStr(info.getIntStatus()));
            holder.tvStart.setText(info.getStartAddr());
            holder.tvEnd.setText(info.getEndAddr());
            // Only finished orders get a delete button.
            holder.tvDelete.setVisibility(isFinished(info.getIntStatus()) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onItemClick(int position, OrderInfo info, OrderHolder holder, View v) {
            // Clicks arrive here both for the row and for views registered with addClickView. The
            // delete view is told apart by its id, and anything else opens the detail page.
            if (v.getId() == R.id.order_item_delete) {
                delete(info);
            } else {
                OrderDetailAty.actionStart(getContext(), info);
            }
        }
    }

    static class OrderHolder extends MySimpleHolder {
        TextView tvTime, tvStatus, tvStart, tvEnd;
        View tvDelete;

        OrderHolder(View itemView, boolean isItem) {
            super(itemView, isItem);
            // Views are looked up only for item rows; for other rows (isItem false) these fields
            // stay null.
            if (isItem) {
                tvTime = (TextView) itemView.findViewById(R.id.order_item_time);
                tvStatus = (TextView) itemView.findViewById(R.id.order_item_status);
                tvStart = (TextView) itemView.findViewById(R.id.order_item_start);
                tvEnd = (TextView) itemView.findViewById(R.id.order_item_end);
                tvDelete = itemView.findViewById(R.id.order_item_delete);
                addClickView(tvDelete);
            }
        }
    }
}
