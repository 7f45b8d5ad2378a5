package com.quasalin.data;

import com.quasalin.utils.JsonUtils;

/**
 * Order sent by the game when it starts a payment.
 */
public class YlOrderInfo extends YlErr {
    private String orderId;
    private String storeId;
    /**
     * In yuan, with decimals, e.g. 6.5.
     */
    private double price;
    /**
     * A JSON string the channel reads for its own fields, e.g. payChannel and payment.
     */
    private String extInfo;

    /**
     * Throws an unchecked exception for malformed JSON.
     */
    public static YlOrderInfo fromJson(String json) {
        return JsonUtils.toJavaObject(json, YlOrderInfo.class);
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getPrice() {
        return price;
    }

    public String getStoreId() {
        return storeId;
    }
}
