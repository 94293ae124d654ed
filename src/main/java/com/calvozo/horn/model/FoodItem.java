package com.calvozo.horn.model;

/**
 * An entry of raw/f_config (a food order) or raw/d_config (a delivery, money being its tracking
 * number).
 */
public class FoodItem {

    private String time;
    private String type;
    private String name;
    private String money;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Text as read from the config. Nothing here checks it is a number, and for d_config it is not
     * an amount.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
