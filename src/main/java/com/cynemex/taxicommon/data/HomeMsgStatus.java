package com.cynemex.taxicommon.data;

/**
 * These codes are the case labels in HomeMsgInfo.setDataType; a code without a case there keeps
 * only its type and raw data.
 */
public interface HomeMsgStatus {
    int Appoint = 1;//              有新预约单派发
    int AppointRemind = 2;//        预约订单 30分钟提醒
    int Pay = 3;//                  订单支付成功 自动通知司机
    int Lost = 4;//                 收到乘客的失物信息提醒
    int SysMsg = 5;//               收到客服发送的信息 接单之前收到
    int GrabSuccess = 6;//          司机抢单完成 -自动提示
    int GrabFail = 7;//             抢单失败
    int CAR_POOLING = 8;//          拼车
    int BAO = 9;//                 包车
    int XIAO = 10;//                小件
    int MORE = 11;//                多停点
}
