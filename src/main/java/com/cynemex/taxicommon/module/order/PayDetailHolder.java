/*
 * Fills the fare breakdown of one order into rows placed under the given root. The constructor
 * inflates lay_pay_detail, appends it and caches its views, and setDisplay must be called
 * afterwards to fill them from an OrderInfo. Amounts are rendered through yuan and the payment
 * channel through getPayTypeStr. isDriver only chooses the wording of the total's label.
 */
package com.cynemex.taxicommon.module.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.MyFrgHolder;
import com.cynemex.base.utils.TypeUtil;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.data.PayType;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.utils.FormatUtils;

/**
 * Fare breakdown of an order: total, fare, surcharge, coupon and how it was paid. Its rows
 * (lay_pay_detail) are added below the header of the page it is given.
 */
public class PayDetailHolder extends MyFrgHolder {

    TextView tvPrice, tvPriceLabel, tvFare, tvSurcharge, tvCoupon, tvType;
    View layCoupon;

    public PayDetailHolder(View root) {
        super(root);
        // Inflated with attachToRoot false and then added by hand, so root must be a ViewGroup,
        // and the rows land after its existing children, below the header.
        View body = LayoutInflater.from(root.getContext()).inflate(R.layout.lay_pay_detail, (ViewGroup) root, false);
        ((ViewGroup) root).addView(body);
        tvPrice = (TextView) body.findViewById(R.id.pay_detail_price);
        tvPriceLabel = (TextView) body.findViewById(R.id.pay_detail_price_label);
        tvFare = (TextView) body.findViewById(R.id.pay_detail_fare);
        tvSurcharge = (TextView) body.findViewById(R.id.pay_detail_surcharge);
        tvCoupon = (TextView) body.findViewById(R.id.pay_detail_coupon);
        tvType = (TextView) body.findViewById(R.id.pay_detail_type);
        layCoupon = body.findViewById(R.id.pay_detail_coupon_row);
    }

    public void setDisplay(OrderInfo info, boolean isDriver) {
        tvPrice.setText(yuan(TypeUtil.getValue(info.getFare())));
        tvPriceLabel.setText(isDriver ? "实收金额" : "实付金额");
        tvFare.setText(yuan(TypeUtil.getValue(info.getPrice())));
        tvSurcharge.setText(yuan(info.getIntSurcharge()));
        // The coupon row shows only for a positive amount, prefixed with a minus sign as "-" +
        // yuan(coupon); zero or a negative amount hides the whole row.
        double coupon = TypeUtil.getValue(info.getCouponPrice());
        if (coupon > 0) {
            visible(layCoupon);
            tvCoupon.setText("-" + yuan(coupon));
        } else {
            gone(layCoupon);
        }
        tvType.setText(getPayTypeStr(info.getPayType()));
    }

    private static String yuan(double money) {
        return FormatUtils.formatPrice(money) + "元";
    }

    /**
     * Offline is tested first, so it wins over the named channels; any other value, including one
     * no check matches, yields an empty label.
     */
    private static String getPayTypeStr(String payType) {
        if (PayType.isPayOffline(payType)) return "线下支付";
        if (PayType.PAY_ALIPAY.equals(payType)) return "支付宝";
        if (PayType.PAY_WEXIN.equals(payType)) return "微信支付";
        if (PayType.PAY_YIZHIFU.equals(payType)) return "易智付";
        return "";
    }
}
