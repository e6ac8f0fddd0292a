package com.bririren.start;

import com.bririren.beans.Approval;
import com.bririren.beans.DocComment;
import com.bririren.beans.Todo;
import com.bririren.framework.ApplicationHome;
import com.bririren.framework.Block;
import com.bririren.framework.BundleControl;
import com.bririren.framework.CriteriaItem;
import com.bririren.framework.Enquiry;
import com.bririren.framework.EnquiryView;
import com.bririren.framework.EnquiryViewBuilder;
import com.bririren.framework.Notification;
import com.bririren.pst.entity.Bulletin;
import com.bririren.pst.entity.EpMail;
import com.ipt.epbfrw.EpbSharedObjects;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The module's start: signs the user in from the settings start.user, start.org and start.loc, builds the start
 * page with its cards and starts the force message poller.
 */
public final class StartApplication {

    static final String APP_CODE = "START";
    /**
     * Fixed site number handed to the shared objects for every user.
     */
    private static final int SITE_NUM = 1;
    private final ResourceBundle bundle = ResourceBundle.getBundle("start", BundleControl.getAppBundleControl());
    final EnquiryView todoEnquiryView;
    final EnquiryView epMailEnquiryView;
    final EnquiryView bulletinEnquiryView;
    final EnquiryView approvalEnquiryView;
    final TodoPanel todoPanel;
    final MailBoxPanel mailBoxPanel;
    final StartView startView;

    StartApplication(final ApplicationHome applicationHome) {
        EpbSharedObjects.setUserId(applicationHome.getUserId());
        EpbSharedObjects.setSiteNum(SITE_NUM);

        Block todoBlock = new Block(Todo.class, TodoDBT.class);
        todoBlock.addRendererDelegate(new TodoTypeRendererDelegate("todoType", null));
        todoBlock.addRendererDelegate(new TodoStatusRendererDelegate("statusFlg", null));
        todoBlock.addOrderItem("dueDate");
        todoBlock.addSubBlock(new Block(DocComment.class, DocCommentDBT.class), "srcRecKey", "tarRecKey");
        Enquiry todoEnquiry = new Enquiry(applicationHome, todoBlock);
        todoEnquiryView = EnquiryViewBuilder.buildEnquiryView(todoEnquiry);
        new AcknowledgeAction(todoEnquiryView, todoBlock);
        todoPanel = new TodoPanel(todoEnquiry, todoEnquiryView);
        todoEnquiryView.addToolComponent(todoPanel);

        Block epMailBlock = new Block(EpMail.class, EpMailDBT.class);
        epMailBlock.addRendererDelegate(new MailAttachmentRendererDelegate("attachFlg", null));
        epMailBlock.addRendererDelegate(new MailReservationRendererDelegate("reserveFlg", null));
        epMailBlock.addOrderItem("recKey");
        Enquiry epMailEnquiry = new Enquiry(applicationHome, epMailBlock);
        epMailEnquiryView = EnquiryViewBuilder.buildEnquiryView(epMailEnquiry);
        // The panel is built after the view because its constructor registers on the enquiry and
        // queries that view.
        mailBoxPanel = new MailBoxPanel(epMailEnquiry, epMailEnquiryView);
        epMailEnquiryView.addToolComponent(mailBoxPanel);

        Block bulletinBlock = new Block(Bulletin.class, null);
        bulletinBlock.addOrderItem("recKey");
        bulletinEnquiryView = EnquiryViewBuilder.buildEnquiryView(new Enquiry(applicationHome, bulletinBlock));
        // Bulletins have no tool panel to trigger a query, so their first query runs here.
        EnquiryViewBuilder.queryWithPreloaded(bulletinEnquiryView, new HashSet<String>());

        Block approvalBlock = new Block(Approval.class, null);
        approvalBlock.addRendererDelegate(new TodoTypeRendererDelegate("todoType", null));
        approvalBlock.addRendererDelegate(new TodoStatusRendererDelegate("statusFlg", null));
        // Approvals have no DBT class, so the user filter is a criterion fixed on the block itself
        // rather than one built in a setup method.
        CriteriaItem userIdCriteriaItem = new CriteriaItem("userId", String.class);
        userIdCriteriaItem.setValue(applicationHome.getUserId());
        approvalBlock.addCriteriaItem(userIdCriteriaItem);
        approvalBlock.addOrderItem("dueDate");
        approvalEnquiryView = EnquiryViewBuilder.buildEnquiryView(new Enquiry(applicationHome, approvalBlock));
        new AcknowledgeAction(approvalEnquiryView, approvalBlock);
        new BatchAcknowledgeAction(approvalEnquiryView, approvalBlock);

        // Uses the same restart call as main, with false. In the poller tests, false lets the
        // poller query at once, while true makes it wait first.
        Action forceMessageAction = new AbstractAction(bundle.getString("ACTION_FORCE_MESSAGE")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                RefreshForceMsgThread.restartRefreshThread(applicationHome, false);
            }
        };
        startView = new StartView(todoEnquiryView, epMailEnquiryView, bulletinEnquiryView, mailBoxPanel, todoPanel, forceMessageAction);
        // The approval card gets a blank transparent 16 by 16 icon and its own RefreshAction,
        // since no tool panel queries approvals again.
        startView.addInfoCard(StartView.CARD_APPROVAL, bundle.getString("ACTION_SHOW_APPROVAL"), new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)), new RefreshAction(approvalEnquiryView), approvalEnquiryView);
    }

    /**
     * The host hands the start page a notification to show.
     */
    public void resolveNotification(Notification notification) {
        startView.resolveNotification(notification);
    }

    public static void main(String[] args) {
        // Each property falls back to the default written beside it when unset.
        final ApplicationHome applicationHome = new ApplicationHome(APP_CODE, System.getProperty("start.org", "01"), System.getProperty("start.loc", "01"), System.getProperty("start.user", "admin"), "UTF-8");
        // All Swing building, including the queries the constructor starts, happens on the event
        // dispatch thread.
        SwingUtilities.invokeLater(() -> {
            final StartApplication startApplication = new StartApplication(applicationHome);
            JFrame frame = new JFrame(startApplication.bundle.getString("ACTION_SHOW_TODO") + " - " + applicationHome.getUserId());
            // JFrame calls windowClosing before applying DISPOSE_ON_CLOSE, so the poller is
            // stopped and the view cleaned up while the frame still exists.
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    RefreshForceMsgThread.stopRefreshThread();
                    startApplication.startView.cleanup();
                }
            });
            startApplication.startView.setPreferredBackground(Color.WHITE);
            frame.getContentPane().add(startApplication.startView);
            frame.pack();
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
            // The poller starts only once the frame is visible, and with false, so it queries
            // immediately.
            RefreshForceMsgThread.restartRefreshThread(applicationHome, false);
        });
    }
}
