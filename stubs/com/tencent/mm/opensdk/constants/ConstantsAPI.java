// Stand-in for the open SDK of the chat app (com.tencent.mm.opensdk), not the real one.
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_PAY_BY_WX = 5;
}
