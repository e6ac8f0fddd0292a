/*
 * Stand-in for the client framework's EnquiryViewBuilder: builds and drives enquiry views.
 */
package com.bririren.framework;

import java.util.Set;

public final class EnquiryViewBuilder {

    private EnquiryViewBuilder() {
    }

    public static EnquiryView buildEnquiryView(Enquiry enquiry) {
        return new EnquiryView(enquiry);
    }

    /**
     * Runs the master block's query with its own criteria and the preloaded CriteriaItems, and shows the rows.
     */
    public static void queryWithPreloaded(View view, Set<?> preloaded) {
        ((EnquiryView) view).query(preloaded);
    }

    public static void resetGenericSearch(View view) {
        ((EnquiryView) view).searchField.setText("");
    }

    /**
     * Style 0 is the generic search, whose box is shown; any other style hides it.
     */
    public static void setSearchStyle(View view, int searchStyle) {
        ((EnquiryView) view).searchField.setVisible(searchStyle == 0);
    }
}
