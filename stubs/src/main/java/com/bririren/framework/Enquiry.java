/*
 * Stand-in for the client framework's Enquiry: a master block (and its detail blocks) for one signed-in user, and
 * the value contexts that the queries of its blocks read.
 */
package com.bririren.framework;

import java.util.ArrayList;
import java.util.List;

public class Enquiry {

    final Block masterBlock;
    private final ApplicationHome applicationHome;
    private final List<ValueContext> valueContexts = new ArrayList<>();

    public Enquiry(ApplicationHome applicationHome, Block masterBlock) {
        this.applicationHome = applicationHome;
        this.masterBlock = masterBlock;
        for (Block block = masterBlock; block != null; block = block.subBlock) {
            block.enquiry = this;
        }
    }

    public void addValueContext(ValueContext valueContext) {
        valueContexts.add(valueContext);
    }

    /**
     * The context added under that name, or null.
     */
    public ValueContext getValueContext(String contextName) {
        for (ValueContext valueContext : valueContexts) {
            if (contextName.equals(valueContext.getConextName())) {
                return valueContext;
            }
        }
        return null;
    }

    public ApplicationHome getApplicationHome() {
        return applicationHome;
    }
}
