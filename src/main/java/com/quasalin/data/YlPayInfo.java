/*
 * Five string fields, each set only through its own setter and never read back here. The toJson
 * inherited from YlErr turns the object into the JSON the game receives and drops any field left
 * null.
 */
package com.quasalin.data;

/**
 * Payment result sent back to the game as JSON.
 */
public class YlPayInfo extends YlErr {
    private String orderId;
    private String storeId;
    private String token;
    private String storeOrder;
    private String extInfo;

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreOrder(String storeOrder) {
        this.storeOrder = storeOrder;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
