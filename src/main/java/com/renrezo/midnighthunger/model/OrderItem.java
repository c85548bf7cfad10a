package com.renrezo.midnighthunger.model;

/**
 * One order of the customer's order list; the last three values are the order's detail, which
 * the list leaves empty.
 */
public class OrderItem {
    String orderid;
    String paymenttype;
    String date;
    String order_total_price;
    /**
     * Only quantity is a number; the prices stay strings and are shown as the service sent them.
     */
    int quantity;
    String meal;
    String meal_price;

    public String getOrderid() {
        return orderid;
    }

    public String getPaymenttype() {
        return paymenttype;
    }

    public String getDate() {
        return date;
    }

    public String getOrder_total_price() {
        return order_total_price;
    }

    /**
     * Arguments follow the field order, so swapping two strings here compiles but shows the wrong
     * values.
     */
    public OrderItem(String orderid, String paymenttype, String date, String order_total_price, int quantity, String meal, String meal_price) {
        this.orderid = orderid;
        this.paymenttype = paymenttype;
        this.date = date;
        this.order_total_price = order_total_price;
        this.quantity = quantity;
        this.meal = meal;
        this.meal_price = meal_price;
    }
}
