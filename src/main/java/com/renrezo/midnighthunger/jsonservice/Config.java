/*
 * Holds the web service addresses the app calls, each built by appending an endpoint path to one
 * shared base address.
 */
package com.renrezo.midnighthunger.jsonservice;

public class Config {
    /**
     * Every other constant builds on this value, so changing it moves all endpoints together.
     */
    public static final String STR_HOME = "https://food-orders.example/index.php/webapp/";
    public static final String STR_LOGIN = STR_HOME+"ClientLogin/";
    public static final String STR_FOODLIST = STR_HOME+"menu/";
    public static final String STR_PROMOCODE = STR_HOME+"promocode/";
    public static final String STR_CARTDETAIL = STR_HOME+"CartDataTotal/";
    public static final String STR_ORDERPLACE =STR_HOME+"cartData/";
    public static final String STR_ORDERCOMPLETE = STR_HOME +"OrderComplete/";
    public static final String STR_MYORDER = STR_HOME+"MyOrder/";
    public static final String STR_MYORDERDETAIL = STR_HOME +"MyOrderDetail/";
}
