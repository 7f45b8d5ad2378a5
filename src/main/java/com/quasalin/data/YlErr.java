package com.quasalin.data;

import com.quasalin.utils.JsonUtils;

/**
 * Error body sent back to the game as JSON. The other data classes extend it to share toJson.
 */
public class YlErr {
    private String msg;

    public YlErr() {
    }

    public YlErr(String msg) {
        this.msg = msg;
    }

    /**
     * Serializes every field of the runtime class, including subclass fields. Null fields are left
     * out, so a data object without a message has no "msg" key.
     */
    public String toJson() {
        return JsonUtils.toJSONString(this);
    }
}
