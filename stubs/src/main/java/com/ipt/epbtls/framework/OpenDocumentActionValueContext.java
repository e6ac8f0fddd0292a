/*
 * Stand-in for the client tools' OpenDocumentActionValueContext: tells an opened application which document to
 * show.
 */
package com.ipt.epbtls.framework;

import com.bririren.framework.ValueContext;

import java.math.BigDecimal;

public class OpenDocumentActionValueContext implements ValueContext {

    private final String appCode;
    private final BigDecimal recKey;
    private final boolean editable;

    public OpenDocumentActionValueContext(String appCode, BigDecimal recKey, boolean editable) {
        this.appCode = appCode;
        this.recKey = recKey;
        this.editable = editable;
    }

    public String getConextName() {
        return OpenDocumentActionValueContext.class.getName();
    }

    public Object getContextValue(String valueId) {
        return "appCode".equals(valueId) ? appCode : "recKey".equals(valueId) ? recKey : "editable".equals(valueId) ? (Object) editable : null;
    }
}
