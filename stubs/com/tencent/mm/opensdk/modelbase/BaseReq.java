// Stand-in for the open SDK of the chat app (com.tencent.mm.opensdk), not the real one.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
