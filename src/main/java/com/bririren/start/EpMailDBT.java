/*
 * Builds the mail query when the mail enquiry runs. setup reads the mail box that MailBoxPanel has
 * chosen through the enquiry's value context and matches the signed-in user against the sender or
 * the recipient column. It leaves the SQL and its bound parameters on the inherited fields for the
 * buffering thread.
 */
package com.bririren.start;

import com.bririren.framework.ApplicationHome;
import com.bririren.framework.Block;
import com.bririren.framework.CriteriaItem;
import com.bririren.persistence.DatabaseBufferingThread;
import com.bririren.persistence.SQLUtility;
import com.bririren.pst.entity.EpMail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 * INPUTTED/BOUND FIELD: MailBoxPanel's mailBox
 */
public class EpMailDBT extends DatabaseBufferingThread {

    public EpMailDBT(Block block) {
        super(block);
    }

    private static final String TO_USER_ID = "toUserId";
    private static final String FROM_USER_ID = "fromUserId";

    /**
     * The Inbox holds the mails to the user, Sent the mails from the user. The block's criteria are added.
     */
    @Override
    public void setup() {
        List<CriteriaItem> criteriaItems = new ArrayList<>(Arrays.asList(super.getCriteriaItems()));
        ApplicationHome applicationHome = super.getEnquiry().getApplicationHome();
        Object mailBox = super.getEnquiry().getValueContext(MailBoxPanel.CONTEXT_NAME_MAIL_BOX_PANEL).getContextValue(MailBoxPanel.VALUE_ID_MAIL_BOX);
        // Any value other than MAIL_BOX_SENT, null included, falls back to the inbox criterion on
        // toUserId.
        CriteriaItem mailBoxCriteriaItem = new CriteriaItem(Integer.valueOf(MailBoxPanel.MAIL_BOX_SENT).equals(mailBox) ? FROM_USER_ID : TO_USER_ID, String.class);
        mailBoxCriteriaItem.setValue(applicationHome.getUserId());
        criteriaItems.add(mailBoxCriteriaItem);
        List<Object> parameters = new ArrayList<>();
        super.local = false;
        super.preparedStatementSQL = SQLUtility.toSQLWithAnds(EpMail.class, null, criteriaItems.toArray(new CriteriaItem[0]), parameters) + SQLUtility.toOrderBy(super.getOrderItems());
        // toArray copies the list into a new array, so the clear below leaves the stored
        // parameters intact.
        super.preparedStatementParameters = parameters.toArray();
        parameters.clear();
    }
}
