/*
 * Stand-in for the web service client's ReturnValueManagerFormatter: the text of a server's answer.
 */
package com.ipt.epbwsc.util;

import com.bririren.ap.ReturnValueManager;

public final class ReturnValueManagerFormatter {

    private ReturnValueManagerFormatter() {
    }

    public static String getFormattedReturnValueManagerInformation(ReturnValueManager returnValueManager) {
        return returnValueManager.getMsgID() + ": " + returnValueManager.getMsg();
    }
}
