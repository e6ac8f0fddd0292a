/*
 * Stand-in for the platform's bean EpMail: a row of EP_MAIL, an internal mail.
 */
package com.bririren.pst.entity;

import java.math.BigDecimal;

public class EpMail {

    private BigDecimal recKey;
    private String fromUserId;
    private String toUserId;
    private String subject;
    private Character attachFlg;
    private Character reserveFlg;

    public BigDecimal getRecKey() {
        return recKey;
    }

    public void setRecKey(BigDecimal recKey) {
        this.recKey = recKey;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Character getAttachFlg() {
        return attachFlg;
    }

    public void setAttachFlg(Character attachFlg) {
        this.attachFlg = attachFlg;
    }

    public Character getReserveFlg() {
        return reserveFlg;
    }

    public void setReserveFlg(Character reserveFlg) {
        this.reserveFlg = reserveFlg;
    }
}
