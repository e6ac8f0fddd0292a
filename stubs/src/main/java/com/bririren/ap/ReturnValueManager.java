/*
 * Stand-in for the server's ReturnValueManager: the answer of a server call.
 */
package com.bririren.ap;

public class ReturnValueManager {

    private final String msgID;
    private final String msg;

    public ReturnValueManager(String msgID, String msg) {
        this.msgID = msgID;
        this.msg = msg;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getMsg() {
        return msg;
    }
}
