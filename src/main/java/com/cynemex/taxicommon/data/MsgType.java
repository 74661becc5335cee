package com.cynemex.taxicommon.data;

/**
 * Push message codes, kept as strings. Pass, Dri and Comm share one code space:
 * MsgBaseBean.parseData uses all but Comm.Cashout as labels in a single switch, so a duplicated
 * value stops it compiling.
 */
public interface MsgType {
    class Pass {
        public static final String GetOn = "11";// 通知司机乘客已上车

        public static final String ArriveStart = "4";// 收到司机到达出发地通知

        public static final String GrabSuccess = "3";// 司机接单完成
    }

    class Dri {
        public static final String APPROVED = "300";// 审核通过

        public static final String Lost = "6";// 收到乘客的失物信息 为乘客的联系方式（不需要提示电话联系、不需要回复乘客）

        public static final String ArriveEnd = "100";// 到达目的地

        public static final String NewOrder = "1";// 有新订单（需要提示） -等待应答

        public static final String CancelOrder = "2";// 取消订单 --乘客取消+客服取消（不需要提示） -取消接单

        public static final String PayOrder = "5";// 订单支付成功 -自动通知司机（不需要提示）

        public static final String SysMsg = "7";// 系统消息 -自动提示

        public static final String Remind10 = "10";// 预约订单 10分钟提示

        public static final String Remind30 = "8";// 预约订单 30分钟提示

        public static final String FORCE = "9";// 强制下线消息 -司机端需要实时监听这个事件，并重新登录
    }

    class Comm {
        public static final String Cashout = "13";// 提现审核

        public static final String Closed = "12";// 订单关闭 -乘客终止行程+客服关闭行程

    }
}
