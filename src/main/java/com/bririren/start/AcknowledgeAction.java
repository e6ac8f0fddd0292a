package com.bririren.start;

import com.bririren.ap.ReturnValueManager;
import com.bririren.beans.Approval;
import com.bririren.beans.Todo;
import com.bririren.framework.ApplicationHome;
import com.bririren.framework.Block;
import com.bririren.framework.BundleControl;
import com.bririren.framework.ErrorView;
import com.bririren.framework.SingleSelectUpdateAction;
import com.bririren.framework.View;
import com.bririren.persistence.StyleConvertor;
import com.bririren.rfc.EPBRemoteFunctionCall;
import com.ipt.epbbns.bean.ApplicationHomeVariable;
import com.ipt.epbfrw.EpbSharedObjects;
import com.ipt.epbtls.EpbApplicationUtility;
import com.ipt.epbwsc.EpbWebServiceConsumer;
import com.ipt.epbwsc.util.ReturnValueManagerFormatter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.sql.RowSet;
import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class AcknowledgeAction extends SingleSelectUpdateAction {
    
    private static final Log LOG = LogFactory.getLog(AcknowledgeAction.class);
    
    private static final String OK = "OK";
    private static final Character TODO_TYPE_TASK = 'T';
    private static final Character TODO_TYPE_NODE = 'N';
    /**
     * Only the bean properties with these two names are refreshed from the reloaded row; every
     * other property keeps the value it had in the copy.
     */
    private static final String PROPERTY_ACK_USER_ID ="ackUserId";
    private static final String PROPERTY_ACK_DATE = "ackDate";
    /** define the resource bundle specificly for this class */
    private final ResourceBundle bundle = ResourceBundle.getBundle("start", BundleControl.getAppBundleControl());
    
    AcknowledgeAction(View compoundView, Block block) {
        super(compoundView, block);
        this.putValue(AbstractAction.NAME, this.bundle.getString("ACTION_ACKNOWLEDGE"));
        this.putValue(AbstractAction.SMALL_ICON, new ImageIcon(getClass().getResource("/com/bririren/start/resource/acknowledged16.png")));
    }
    
    /**
     * Runs in order: existence check, service call, refresh of the ack fields. Each failed step
     * shows its own message and returns, so the bean is refreshed only after the service answered
     * "OK".
     */
    @Override
    public void update(Object beanCopyToUpdate) {
        try {
            String srcAppCode;
            String srcOrgId;
            String srcLocId;
            BigInteger srcRecKey;
            Character todoType;
            BigDecimal tableRecKey;
            if (beanCopyToUpdate instanceof Approval) {
                Approval approval = (Approval) beanCopyToUpdate;
                srcAppCode = approval.getSrcAppCode();
                srcOrgId = approval.getSrcOrgId();
                srcLocId = approval.getSrcLocId();
                srcRecKey = approval.getSrcRecKey();
                todoType = approval.getTodoType();
                tableRecKey = approval.getRecKey();
            } else {
                Todo todo = (Todo) beanCopyToUpdate;
                srcAppCode = todo.getSrcAppCode();
                srcOrgId = todo.getSrcOrgId();
                srcLocId = todo.getSrcLocId();
                srcRecKey = todo.getSrcRecKey();
                todoType = todo.getTodoType();
                tableRecKey = todo.getRecKey();
            }
            // check if this record still exists; if not, show a message and skip the acknowledgement
            List<Object> recordObject = EPBRemoteFunctionCall.pullEntities("SELECT REC_KEY FROM " + ((beanCopyToUpdate instanceof Approval) ? "APPROVAL" : "TODO") + " WHERE REC_KEY = ?", new Object[]{tableRecKey}, beanCopyToUpdate instanceof Approval ? Approval.class : Todo.class);
            // A null or empty result means no row with this REC_KEY remains, so the
            // acknowledgement is skipped and no service is called.
            if (recordObject == null || recordObject.isEmpty()) {
                JOptionPane.showMessageDialog(null, this.bundle.getString("MESSAGE_RECORD_NO_EXISTS"), (String) this.getValue(AbstractAction.NAME), JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            ApplicationHome applicationHome = super.getApplicationHome();
            ApplicationHomeVariable applicationHomeVariable = new ApplicationHomeVariable();
            EpbApplicationUtility.initializeApplicationHomeVariable(applicationHomeVariable, srcOrgId, srcLocId, applicationHome.getCharset(), applicationHome.getUserId(), srcAppCode);
            // A null srcRecKey would throw here and land in the catch; furtherCheckEnabled keeps
            // the action disabled for such rows.
            BigDecimal recKey = new BigDecimal(srcRecKey);
            if (TODO_TYPE_TASK.equals(todoType)) {
                // The service gets the session's site number and user id plus the application
                // home's location, not the row's own org and location; the source record key is
                // passed as a plain decimal string.
                ReturnValueManager result = new EpbWebServiceConsumer().consumeAcknowledgeTask(applicationHome.getCharset(), EpbSharedObjects.getSiteNum(), recKey.toString(), EpbSharedObjects.getUserId(), applicationHome.getLocId());
                // A null result is treated as a failure to reach the web service; a message id
                // other than "OK" is shown formatted, and both cases return before the refresh.
                if (result == null) {
                    JOptionPane.showMessageDialog(null, this.bundle.getString("MESSAGE_ERR_TALK_WS"), (String) this.getValue(AbstractAction.NAME), JOptionPane.INFORMATION_MESSAGE);
                    return;
                } else if (!OK.equals(result.getMsgID())) {
                    JOptionPane.showMessageDialog(null, ReturnValueManagerFormatter.getFormattedReturnValueManagerInformation(result));
                    return;
                } else {
                    // The done message is shown before the row is reloaded, so a refresh failure
                    // after this still follows a success message.
                    JOptionPane.showMessageDialog(null, this.bundle.getString("MESSAGE_DONE"));
                }
            } else if (TODO_TYPE_NODE.equals(todoType)) {
                ReturnValueManager result = new EpbWebServiceConsumer().consumeAcknowledgeNode(applicationHome.getCharset(), EpbSharedObjects.getSiteNum(), recKey.toString(), EpbSharedObjects.getUserId(), applicationHome.getLocId());
                if (result == null) {
                    JOptionPane.showMessageDialog(null, this.bundle.getString("MESSAGE_ERR_TALK_WS"), (String) this.getValue(AbstractAction.NAME), JOptionPane.INFORMATION_MESSAGE);
                    return;
                } else if (!OK.equals(result.getMsgID())) {
                    JOptionPane.showMessageDialog(null, ReturnValueManagerFormatter.getFormattedReturnValueManagerInformation(result));
                    return;
                } else {
                    JOptionPane.showMessageDialog(null, this.bundle.getString("MESSAGE_DONE"));
                }
            } else {
                return;
            }
            // The table name comes from the bean's class name through StyleConvertor, the same
            // conversion used below to map property names to column names.
            String tableName = StyleConvertor.toDatabaseStyle(beanCopyToUpdate.getClass().getSimpleName());
            // The row is reloaded by its own REC_KEY (tableRecKey), not by srcRecKey, so the copy
            // picks up the acknowledgement columns as stored after the service call.
            String sql = "SELECT * FROM " + tableName + " " + "WHERE REC_KEY = " + tableRecKey;
            LOG.info("SQL:" + sql);
            List<RowSet> recordRowSet = EPBRemoteFunctionCall.pullRowSet(sql);
            // The refresh runs only when exactly one row set comes back and it has a current row;
            // otherwise the bean copy is left as it was, with no message.
            if (recordRowSet != null && recordRowSet.size() == 1 && recordRowSet.get(0).next()) {
                Map<String, Object> propertyMap = PropertyUtils.describe(beanCopyToUpdate);
                for (String property : propertyMap.keySet()) {
                    if (!PROPERTY_ACK_USER_ID.equals(property) && !PROPERTY_ACK_DATE.equals(property)) {
                        continue;
                    }
                    // For example ackUserId is converted by StyleConvertor to the column name that
                    // is read from the row set.
                    String columnName = StyleConvertor.toDatabaseStyle(property);
                    Object newValue = recordRowSet.get(0).getObject(columnName);
                    BeanUtils.setProperty(beanCopyToUpdate, property, newValue);
                }
                recordRowSet.clear();
            }
        } catch (Throwable e) {
            LOG.error("error in action", e);
            ErrorView.showErrorDialog((String) this.getValue(AbstractAction.NAME), e.getMessage(), e);
        }
    }

    @Override
    public boolean furtherCheckEnabled(Object bean) {
        BigInteger srcRecKey;
        Character todoType;
        if (bean instanceof Approval) {
            Approval approval = (Approval) bean;
            srcRecKey = approval.getSrcRecKey();
            todoType = approval.getTodoType();
        } else {
            Todo todo = (Todo) bean;
            srcRecKey = todo.getSrcRecKey();
            todoType = todo.getTodoType();
        }
        if (TODO_TYPE_TASK.equals(todoType) && srcRecKey != null) {
            return true;
        } else if (TODO_TYPE_NODE.equals(todoType) && srcRecKey != null) {
            return true;
        }
        return false;
    }
}
