/*
 * Holds one food entry as mutable state: text fields plus float prices. The constructor fills
 * every field except the selected flag in one call, and each field can then be read or replaced
 * through its own getter and setter. No method checks or derives values, so any consistency
 * between fields, such as between the two prices, is up to callers.
 */
package com.renrezo.midnighthunger.model;

public class FoodlistItems {
    /**
     * These fields have no access modifier, so code in the same package can read or write them
     * directly without going through the setters.
     */
    String mid;
    String img_food;
    String food_name;
    String fid;
    String food_quantity;
    /**
     * Prices are kept as float, which cannot hold most decimal fractions exactly (0.1f is slightly
     * off), so sums of several prices can drift by small amounts.
     */
    float food_price;



    String disc;
    float disc_price;
    String status;
    String note;
    String type;
    String half_quanity;

    public float getHalf_price() {
        return half_price;
    }

    public void setHalf_price(float half_price) {
        this.half_price = half_price;
    }

    float half_price;

    /**
     * Not a constructor parameter, so every new instance starts as false until setSelected is
     * called.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getHalf_quanity() {
        return half_quanity;
    }

    public void setHalf_quanity(String half_quanity) {
        this.half_quanity = half_quanity;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public float getDisc_price() {
        return disc_price;
    }

    public void setDisc_price(float disc_price) {
        this.disc_price = disc_price;
    }

    public String getDisc() {
        return disc;
    }

    public void setDisc(String disc) {
        this.disc = disc;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getImg_food() {
        return img_food;
    }

    public void setImg_food(String img_food) {
        this.img_food = img_food;
    }

    public String getFood_name() {
        return food_name;
    }

    public void setFood_name(String food_name) {
        this.food_name = food_name;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFood_quantity() {
        return food_quantity;
    }

    public void setFood_quantity(String food_quantity) {
        this.food_quantity = food_quantity;
    }

    public float getFood_price() {
        return food_price;
    }

    public void setFood_price(float food_price) {
        this.food_price = food_price;
    }

    /**
     * Argument order differs from field order: food_price comes fourth, before fid and
     * food_quantity. Swapping two neighbouring String arguments still compiles, so callers must
     * follow this signature exactly.
     */
    public FoodlistItems(String mid, String img_food, String food_name, float food_price, String fid, String food_quantity, String disc, float disc_price,String status,String note,String type,String half_quanity, float half_price) {
        this.img_food = img_food;
        this.food_name = food_name;
        this.food_price = food_price;
        this.fid = fid;
        this.food_quantity = food_quantity;
        this.mid = mid;
        this.disc = disc;
        this.disc_price=disc_price;
        this.status=status;
        this.note=note;
        this.type=type;
        this.half_quanity=half_quanity;
        this.half_price=half_price;
    }
}
