/*
 * Holds a store product's id, name, price, type and extra info through plain getters and setters,
 * and builds a small JSON string from a product's store id, currency and price.
 */
package com.quasalin.data;

import org.json.JSONObject;

public class YlProductInfo extends YlErr {
    private String currency;
    private String description;
    private String storeId;
    private String name;
    private long price;
    private int type;
    private String extInfo;

    /**
     * putOpt skips a null storeId or currency, so Create(null, "USD", 100) yields JSON holding
     * only currency and price; a long price is always written.
     */
    public static String Create(String storeId, String currency, long price) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("storeId", storeId);
            json.putOpt("currency", currency);
            json.putOpt("price", price);
        } catch (Exception exp) {
        }

        return json.toString();
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getName() {
        return name;
    }

    public long getPrice() {
        return price;
    }

    public String getStoreId() {
        return storeId;
    }

    public int getType() {
        return type;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
