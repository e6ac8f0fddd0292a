/*
 * Stand-in for the platform's bean Bulletin: a row of BULLETIN.
 */
package com.bririren.pst.entity;

import java.math.BigDecimal;

public class Bulletin {

    private BigDecimal recKey;
    private String title;

    public BigDecimal getRecKey() {
        return recKey;
    }

    public void setRecKey(BigDecimal recKey) {
        this.recKey = recKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
