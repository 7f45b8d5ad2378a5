// Stand-in for the open SDK of the chat app (com.tencent.mm.opensdk), not the real one.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    /**
     * The command this answers, one of ConstantsAPI's COMMAND_ values.
     */
    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
