/*
 * Holds one coupon as sent by the server and writes it into TextViews. Status "1" counts as in
 * use; setInfoInto and setDiscountInto both branch on that to choose styled spans built by
 * AppendString from a string template, or plain grey text. Type "0" marks a cash coupon shown in
 * 元; anything else is shown as 折.
 */
package com.cynemex.taxicommon.data.entity;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.cynemex.base.utils.TimeUtil;
import com.cynemex.base.utils.append.Append;
import com.cynemex.base.utils.append.AppendString;
import com.cynemex.base.utils.append.AppendType;
import com.cynemex.driver.R;

public class CouponData {

    private int id;//优惠券id
    private String couponSn;//优惠券编号
    private String status;//返回状态 0-未使用 1-使用中 2-已过期
    private String name;//名称
    private String money;//金额（加倍-显示折）
    private Long useEndTime;//使用结束日期
    private String useRemark;//使用备注
    private String type; //0现金 1折扣
    private Double astrict;  // 满足多少价格时才能使用

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCouponSn() {
        return couponSn;
    }

    public void setCouponSn(String couponSn) {
        this.couponSn = couponSn;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Only the exact string "1" counts; "0", "2", any other value and null all give false.
     */
    public boolean isUsing() {
        return "1".equals(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public String getTypeStr() {
        // For example money "8" with type "0" reads 8元, with type "1" it reads 8折; a null type
        // also gives 折.
        return "0".equals(type) ? "元" : "折";
    }

    public String getTimeStr() {
        // The end time is handed to TimeUtil.getStrTime2 as the boxed Long.
        return "有效期至" + TimeUtil.getStrTime2(useEndTime);
    }

    /**
     * In use: name, validity and remark fill the R.string.str_coupon_info template, the name in
     * the main colour and the other two in dark grey, all at size 14. Otherwise the three are
     * joined with newlines in plain grey.
     */
    public void setInfoInto(TextView tv) {
        if (isUsing()) {
            AppendString aString = new AppendString(R.string.str_coupon_info);
            SpannableStringBuilder style = aString
                    .build(name, new Append[]{
                            new Append(AppendType.Color, R.color.clr_main),
                            new Append(AppendType.Size, 14)
                    }).build(getTimeStr(), new Append[]{
                            new Append(AppendType.Color, R.color.clr_grey_333),
                            new Append(AppendType.Size, 14)
                    }).build(useRemark, new Append[]{
                            new Append(AppendType.Color, R.color.clr_grey_333),
                            new Append(AppendType.Size, 14)
                    }).toString(tv.getContext());
            tv.setText(style);
        } else {
            // Colour and size set here stay on the TextView itself; the in-use branch does not set
            // them on the view, so a recycled view keeps them.
            tv.setTextColor(tv.getContext().getResources().getColor(R.color.clr_grey_888));
            tv.setTextSize(14);
            // String concatenation writes a null name or remark as the text "null".
            String info = name + "\n" + getTimeStr() + "\n" + useRemark;
            tv.setText(info);
        }
    }

    /**
     * Both branches fill the R.string.str_coupon_discount template with the amount at size 40
     * followed by the unit from getTypeStr at 14; they differ only in colour, main plus dark grey
     * when in use, grey 888 for both parts otherwise.
     */
    public void setDiscountInto(TextView tv) {
        if (isUsing()) {
            AppendString aString = new AppendString(R.string.str_coupon_discount);
            SpannableStringBuilder style = aString
                    .build(String.valueOf(money), new Append[]{
                            new Append(AppendType.Color, R.color.clr_main),
                            new Append(AppendType.Size, 40)
                    }).build(getTypeStr(), new Append[]{
                            new Append(AppendType.Color, R.color.clr_grey_333),
                            new Append(AppendType.Size, 14)
                    }).toString(tv.getContext());
            tv.setText(style);
        } else {
            AppendString aString = new AppendString(R.string.str_coupon_discount);
            SpannableStringBuilder style = aString
                    .build(String.valueOf(money), new Append[]{
                            new Append(AppendType.Color, R.color.clr_grey_888),
                            new Append(AppendType.Size, 40)
                    }).build(getTypeStr(), new Append[]{
                            new Append(AppendType.Color, R.color.clr_grey_888),
                            new Append(AppendType.Size, 14)
                    }).toString(tv.getContext());
            tv.setText(style);
        }
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public Long getUseEndTime() {
        return useEndTime;
    }

    public void setUseEndTime(Long useEndTime) {
        this.useEndTime = useEndTime;
    }

    public String getUseRemark() {
        return useRemark;
    }

    public void setUseRemark(String useRemark) {
        this.useRemark = useRemark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Double getAstrict() {
        return astrict;
    }

    public void setAstrict(Double astrict) {
        this.astrict = astrict;
    }
}
