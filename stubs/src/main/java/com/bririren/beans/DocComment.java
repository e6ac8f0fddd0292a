/*
 * Stand-in for the platform's bean DocComment: a row of DOC_COMMENT, a comment on a document.
 */
package com.bririren.beans;

import java.math.BigDecimal;
import java.math.BigInteger;

public class DocComment {

    private BigDecimal recKey;
    private BigInteger srcRecKey;
    private String userId;
    private String remark;

    public BigDecimal getRecKey() {
        return recKey;
    }

    public void setRecKey(BigDecimal recKey) {
        this.recKey = recKey;
    }

    public BigInteger getSrcRecKey() {
        return srcRecKey;
    }

    public void setSrcRecKey(BigInteger srcRecKey) {
        this.srcRecKey = srcRecKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
