/*
 * Stand-in for the platform's bean EpForceMsg: a row of EP_FORCE_MSG, a message forced on the user.
 */
package com.bririren.pst.entity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

public class EpForceMsg {

    private BigDecimal recKey;
    private String userId;
    private String message;
    private Character readFlg;
    private Date alterDate;
    private Date nextAlterDate;
    private String srcAppCode;
    private String srcOrgId;
    private String srcLocId;
    private String srcDocId;
    private BigInteger srcRecKey;

    public BigDecimal getRecKey() {
        return recKey;
    }

    public void setRecKey(BigDecimal recKey) {
        this.recKey = recKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Character getReadFlg() {
        return readFlg;
    }

    public void setReadFlg(Character readFlg) {
        this.readFlg = readFlg;
    }

    public Date getAlterDate() {
        return alterDate;
    }

    public void setAlterDate(Date alterDate) {
        this.alterDate = alterDate;
    }

    public Date getNextAlterDate() {
        return nextAlterDate;
    }

    public void setNextAlterDate(Date nextAlterDate) {
        this.nextAlterDate = nextAlterDate;
    }

    public String getSrcAppCode() {
        return srcAppCode;
    }

    public void setSrcAppCode(String srcAppCode) {
        this.srcAppCode = srcAppCode;
    }

    public String getSrcOrgId() {
        return srcOrgId;
    }

    public void setSrcOrgId(String srcOrgId) {
        this.srcOrgId = srcOrgId;
    }

    public String getSrcLocId() {
        return srcLocId;
    }

    public void setSrcLocId(String srcLocId) {
        this.srcLocId = srcLocId;
    }

    public String getSrcDocId() {
        return srcDocId;
    }

    public void setSrcDocId(String srcDocId) {
        this.srcDocId = srcDocId;
    }

    public BigInteger getSrcRecKey() {
        return srcRecKey;
    }

    public void setSrcRecKey(BigInteger srcRecKey) {
        this.srcRecKey = srcRecKey;
    }
}
