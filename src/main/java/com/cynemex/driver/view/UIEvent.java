/*
 * An immutable message that carries an integer type code and up to two payload objects. The
 * constants are the type codes, and the shorter constructors fill the missing payloads with null.
 */
package com.cynemex.driver.view;

public class UIEvent
{

    //更新特约单的位置
    public static final int UPDATE_SPECIAL_ORDER_POSITION = 0x01;

    //更新特约单的预估价格
    public static final int UPDATE_SPECIAL_ORDER_PRICE = 0x02;
    
    //修改主页正常状态
    public static final int SET_ORDER_STATUS = 0x03;
    
    //修改主页结束订单状态
    public static final int SET_ORDER_STATUS_ENDORDER = 0x04;
    
    //抢单成功回调
    public static final int GRAB_CARPOOL_SUCCESS = 0x05;
    
    //回主页updatecarpool Status
    public static final int UPDATE_HOME_CARPOOL_STATUS = 0x06;
    
  //登出
    public static final int LOGOUT = 0x07;
    
  //乘客已上车
    public static final int PASSENGER_GETIN = 0x08;
    
    
    public static final int START_COUNT_SERVICE = 0x09;
    
    /**
     * Codes 10, 11 and 12 are declared out of numeric order, but no two constants share a value.
     */
    public static final int REFRESHDATA = 12;
    
  //设置主页订单button
    public static final int UPDATE_CARPOOL_STATUS_BY_ID = 10;
    
    public static final int CLOSE_HOME= 11;
    
    
    
    /**
     * The fields are set once by whichever constructor runs. The payloads are typed as Object, so
     * readers have to cast them.
     */
    public final int type;
    public final  Object obj1;
    public final  Object obj2;

 
    public UIEvent(int type, Object obj1, Object obj2) {
        this.type = type;
        this.obj1 = obj1;
        this.obj2 = obj2;
    }
    
    public UIEvent(int type, Object obj1) {
        this.type = type;
        this.obj1 = obj1;
        this.obj2 = null;
    }
    
    public UIEvent(int type) {
        this.type = type;
        this.obj1 = null;
        this.obj2 = null;
    }
}
