package com.bririren.start;

import com.bririren.ap.ReturnValueManager;
import com.bririren.beans.Approval;
import com.bririren.framework.ApplicationHome;
import com.bririren.framework.Block;
import com.bririren.framework.BundleControl;
import com.bririren.framework.CriteriaItem;
import com.bririren.framework.EnquiryViewBuilder;
import com.bririren.framework.ErrorView;
import com.bririren.framework.MultiSelectAction;
import com.bririren.framework.View;
import com.ipt.epbbns.bean.ApplicationHomeVariable;
import com.ipt.epbfrw.EpbSharedObjects;
import com.ipt.epbtls.EpbApplicationUtility;
import com.ipt.epbwsc.EpbWebServiceConsumer;
import com.ipt.epbwsc.util.ReturnValueManagerFormatter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p> acknowledges the selected record(s) and reloads them in the view. </p>
 */
public class BatchAcknowledgeAction extends MultiSelectAction {
    
    private static final Log LOG = LogFactory.getLog(BatchAcknowledgeAction.class);
    
    /**
     * Bean property name the reload criterion filters on; it must match the recKey property of the
     * rows in the view.
     */
    private static final String PROPERTY_REC_KEY = "recKey";
    private static final String OK = "OK";
    /**
     * Same type codes as AcknowledgeAction: 'T' uses the task service, 'N' the node service, and
     * other types are skipped.
     */
    private static final Character TODO_TYPE_TASK = 'T';
    private static final Character TODO_TYPE_NODE = 'N';
    /**
     * <p> define the resource bundle specificly for this class. </p>
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("start", BundleControl.getLibBundleControl());

    /**
     * Field initializers have run by the time postInit is called here, so the bundle is available
     * for the name and icon.
     */
    public BatchAcknowledgeAction(View compoundView, Block block) {
        super(compoundView, block, null);
        this.postInit();
    }
    
    @Override
    public void act(List<Object> beansToAction) {
        try {
            // A null list or a missing application home ends silently, while an empty list asks
            // the user to select rows.
            if (beansToAction == null) {
                return;
            }
            ApplicationHome applicationHome = super.getApplicationHome();
            if (applicationHome == null) {
                return;
            }
            if (beansToAction.isEmpty()) {
                JOptionPane.showMessageDialog(null, this.bundle.getString("MESSAGE_SELECT_APPROVE_LIST"), (String) this.getValue(AbstractAction.NAME), JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            // A set, so the same rec key selected twice is reloaded once.
            Set<BigDecimal> recKeys = new HashSet<BigDecimal>();
            for (Object object : beansToAction) {
                // Every selected bean must be an Approval; any other type throws here and ends the
                // whole batch with an error dialog.
                Approval approval = (Approval) object;
                String srcAppCode = approval.getSrcAppCode();
                String srcOrgId = approval.getSrcOrgId();
                String srcLocId = approval.getSrcLocId();
                BigInteger srcRecKey = approval.getSrcRecKey();
                Character todoType = approval.getTodoType();
                BigDecimal tableRecKey = approval.getRecKey();
                ApplicationHomeVariable applicationHomeVariable = new ApplicationHomeVariable();
                EpbApplicationUtility.initializeApplicationHomeVariable(applicationHomeVariable, srcOrgId, srcLocId, applicationHome.getCharset(), applicationHome.getUserId(), srcAppCode);
                // A row without srcRecKey can't be acknowledged (AcknowledgeAction stays disabled
                // for it), so it is skipped and the rest of the batch goes on.
                if (srcRecKey == null) {
                    continue;
                }
                // Reached only with a non-null srcRecKey; it is passed to the service as a plain
                // decimal string.
                BigDecimal recKey = new BigDecimal(srcRecKey);
                if (TODO_TYPE_TASK.equals(todoType)) {
                    // As in AcknowledgeAction, the session's site number, the session user and the
                    // application home's location are sent, not the row's own org and location.
                    ReturnValueManager result = new EpbWebServiceConsumer().consumeAcknowledgeTask(applicationHome.getCharset(), EpbSharedObjects.getSiteNum(), recKey.toString(), EpbSharedObjects.getUserId(), applicationHome.getLocId());
                    if (result == null) {
                        JOptionPane.showMessageDialog(null, this.bundle.getString("MESSAGE_ERR_TALK_WS"), (String) this.getValue(AbstractAction.NAME), JOptionPane.INFORMATION_MESSAGE);
                        // Continuing leaves this row's rec key out of recKeys, so a failed row is
                        // not reloaded; each failure shows its own dialog, so one dialog can
                        // appear per failed row.
                        continue;
                    } else if (!OK.equals(result.getMsgID())) {
                        JOptionPane.showMessageDialog(null, ReturnValueManagerFormatter.getFormattedReturnValueManagerInformation(result));
                        continue;
                    }
                } else if (TODO_TYPE_NODE.equals(todoType)) {      
                    ReturnValueManager result = new EpbWebServiceConsumer().consumeAcknowledgeNode(applicationHome.getCharset(), EpbSharedObjects.getSiteNum(), recKey.toString(), EpbSharedObjects.getUserId(), applicationHome.getLocId());
                    if (result == null) {
                        JOptionPane.showMessageDialog(null, this.bundle.getString("MESSAGE_ERR_TALK_WS"), (String) this.getValue(AbstractAction.NAME), JOptionPane.INFORMATION_MESSAGE);
                        continue;
                    } else if (!OK.equals(result.getMsgID())) {
                        JOptionPane.showMessageDialog(null, ReturnValueManagerFormatter.getFormattedReturnValueManagerInformation(result));              
                        continue;
                    }
                } else {
                    continue;
                }
                // Only rows whose service answered "OK" get here.
                recKeys.add(tableRecKey);
            }
            // When no row succeeded there is no requery and no done message.
            if (recKeys.isEmpty()) {
                return;
            }
            // query the updated row and prepare the fresh row data
            Set<CriteriaItem> rowCriteriaItems = new HashSet<CriteriaItem>();
            // One criterion carries all successful keys; for example keys 10 and 12 give a single
            // recKey IN item with both values, so the view is reloaded with one query.
            CriteriaItem rowCriteriaItem = new CriteriaItem(PROPERTY_REC_KEY, BigDecimal.class);
            rowCriteriaItem.setKeyWord(" IN ");
            for (BigDecimal currRecKey : recKeys) {
                rowCriteriaItem.addValue(currRecKey);
            }
            rowCriteriaItems.add(rowCriteriaItem);
            // Queries the compound view with these criteria so the acknowledged rows are shown
            // with their updated data.
            EnquiryViewBuilder.queryWithPreloaded(super.compoundView, rowCriteriaItems);
            rowCriteriaItems.clear();
            recKeys.clear();
            JOptionPane.showMessageDialog(null, this.bundle.getString("MESSAGE_DONE"));
        } catch (Throwable e) {
            LOG.error("error acting", e);
            ErrorView.showErrorDialog((String) this.getValue(AbstractAction.NAME), e.getMessage(), e);
        }
    }

    /**
     * The short and long descriptions reuse the action name, so the tooltip shows the same text as
     * the label.
     */
    private void postInit() {
        this.putValue(AbstractAction.NAME, this.bundle.getString("ACTION_ACKNOWLEDGE"));
        this.putValue(AbstractAction.SMALL_ICON, new ImageIcon(getClass().getResource("/com/bririren/start/resource/acknowledged16.png")));
        this.putValue(AbstractAction.SHORT_DESCRIPTION, this.getValue(AbstractAction.NAME));
        this.putValue(AbstractAction.LONG_DESCRIPTION, this.getValue(AbstractAction.NAME));
    }
}
