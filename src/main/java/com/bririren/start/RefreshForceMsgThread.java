/*
 * Polls the EP_FORCE_MSG table on a background thread for messages addressed to the current user
 * that are due, shows any it finds in a dialog, and opens the source document of the message the
 * user picks. One static instance is kept: restartRefreshThread stops the current one and starts a
 * new one, and stopRefreshThread asks it to quit by setting a flag and interrupting it. Each pass
 * rereads the interval from the TIMERMIN setting, checks the exit flag, queries, shows the dialog
 * when rows come back, and sleeps. An interrupt during a sleep ends run.
 */
package com.bririren.start;

import com.bririren.framework.ApplicationHome;
import com.bririren.framework.BundleControl;
import com.bririren.framework.ValueContext;
import com.bririren.persistence.LocalPersistence;
import com.bririren.persistence.utl.BusinessUtility;
import com.bririren.pst.entity.EpForceMsg;
import com.ipt.epbbns.bean.ApplicationHomeVariable;
import com.ipt.epbtls.EpbApplicationUtility;
import com.ipt.epbtls.framework.OpenDocumentActionValueContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class RefreshForceMsgThread extends Thread {
    
    private static final Log LOG = LogFactory.getLog(RefreshForceMsgThread.class);
    private static final String PARAMETER_REC_KEY = "REC_KEY";
    private static final String PARAMETER_EDITABLE = "EDITABLE";
    private static final String PARAMETER_REC_KEY_LIST = "REC_KEY_LIST";
    private static final int DEFAULT_MINUTES = 30;
    
    /**
     * The single instance; both static methods are synchronized on the class, so starts and stops
     * do not interleave.
     */
    private static RefreshForceMsgThread refreshThread = null;
    
    /**
     * Stop only signals the old thread, so it may still be finishing its current step when the new
     * one starts; sleep is passed on so the new thread can wait one interval before its first
     * query.
     */
    public static synchronized void restartRefreshThread(ApplicationHome applicationHome, boolean sleep) {
        stopRefreshThread();
        refreshThread = new RefreshForceMsgThread(applicationHome, sleep);
        refreshThread.start();
    }
    
    public static synchronized void stopRefreshThread() {
        if (refreshThread != null) {
            // The flag catches a thread between sleeps, since it is checked at the top of each
            // pass; the interrupt wakes one blocked in Thread.sleep, which throws
            // InterruptedException and leaves run.
            refreshThread.scheduleExit();
            refreshThread.interrupt();
            LOG.debug("scheduled exit and / or interrupt");
        }
    }
    private final ResourceBundle bundle = ResourceBundle.getBundle("start", BundleControl.getAppBundleControl());
    private final ApplicationHome clientApplicationHome;
    /**
     * updateRefreshInterval overwrites this at the start of every pass.
     */
    private int refreshIntervalInMilliSeconds = DEFAULT_MINUTES * 60 * 1000;
    /**
     * Set only by scheduleExit and read at the top of each pass.
     */
    private boolean scheduledExit = false;
    private boolean sleep = false;
    
    private RefreshForceMsgThread(ApplicationHome clientApplicationHome, boolean sleep) {
        this.clientApplicationHome = clientApplicationHome;
        this.sleep = sleep;
    }
    
    @Override
    public void run() {
        try {
            // Leaves only through the exit-flag return or a Throwable, including the
            // InterruptedException thrown from either sleep.
            while (true) {
                // Runs before the exit check and the initial skip, so every sleep, the first one
                // included, uses the current TIMERMIN value.
                updateRefreshInterval();
                
                if (scheduledExit) {
                    return;
                }
                
                // A thread started with sleep true clears the flag and skips its first query: it
                // waits one interval, then polls as usual.
                if (sleep) {
                    sleep = false;
                    Thread.sleep(refreshIntervalInMilliSeconds);
                    continue;
                }
                
                // A row is due when NEXT_ALTER_DATE is at or before now, or when it is null and
                // ALTER_DATE is at or before now; both date parameters get the same currDate, so
                // the two tests use one instant.
                final String QUERY = ""
                        + "SELECT * FROM EP_FORCE_MSG WHERE USER_ID = ?"
                        + " AND ((NEXT_ALTER_DATE IS NULL AND ALTER_DATE <= ?)"
                        + " OR (NEXT_ALTER_DATE <= ?))";
                Date currDate = new Date();
                List list = LocalPersistence.getResultList(EpForceMsg.class, QUERY, new Object[]{clientApplicationHome.getUserId(), currDate, currDate});
                
                if (list != null && !list.isEmpty()) {
                    // The raw result is cast row by row; a row of another type throws
                    // ClassCastException, which the outer catch logs as an error, ending the
                    // thread.
                    final List<EpForceMsg> epForceMsgs = new ArrayList<EpForceMsg>();
                    for (Object object : list) {
                        epForceMsgs.add((EpForceMsg) object);
                    }
                    list.clear();
                    
                    String title = bundle.getString("MESSAGE_FORCE");
                    EpForceMsg selectedEpForceMsg = ForceMsgView.showDialog(clientApplicationHome, title, epForceMsgs);
                    epForceMsgs.clear();
                    
                    scheduledExit = false;
                    
                    // Only an opened message opens a source document. A null result goes straight
                    // to the wait.
                    if (selectedEpForceMsg != null) {
                        openSource(selectedEpForceMsg);
                    }
                }
                
                // Sleeps after every pass, whether or not rows were found.
                Thread.sleep(refreshIntervalInMilliSeconds);
            }
        } catch (Throwable throwable) {
            // InterruptedException is the normal stop path and is logged at debug only; anything
            // else is logged as an error. In both cases the thread ends and does not restart
            // itself.
            if (throwable instanceof InterruptedException) {
                LOG.debug("interrupted");
            } else {
                LOG.error("error running refresh thread", throwable);
            }
        }
    }
    
    private void scheduleExit() {
        scheduledExit = true;
    }
    
    /**
     * Resets to 30 minutes first, so a missing, blank or non-numeric TIMERMIN gives the default
     * instead of keeping the last value. Values below 1 are raised to 1: "0" or "-5" gives 60000
     * ms, "10" gives 600000 ms. The finally block logs the interval on every return path.
     */
    private void updateRefreshInterval() {
        try {
            refreshIntervalInMilliSeconds = DEFAULT_MINUTES * 60 * 1000;
            final String TIMERMIN = BusinessUtility.getAppSetting(clientApplicationHome, "TIMERMIN");
            if (TIMERMIN == null || TIMERMIN.trim().isEmpty()) {
                return;
            }
            
            int minutes = DEFAULT_MINUTES;
            try {
                minutes = Integer.parseInt(TIMERMIN.trim());
            } catch (Throwable throwable) {
                return;
            }
            refreshIntervalInMilliSeconds = Math.max(1, minutes) * 60 * 1000;
        } finally {
            LOG.debug("refresh interval in minutes: " + refreshIntervalInMilliSeconds / 1000 / 60);
        }
    }
    
    /**
     * Returns at once when the message has no source record key. Otherwise it builds the
     * parameters the target application receives (record key, not editable, an empty key list, and
     * an OpenDocumentActionValueContext stored under ValueContext's class name). It also builds a
     * home variable from the client home with its location set to the message's source location,
     * initialized from its own org, location, charset, user and app code. It then calls the
     * application named by the source app code.
     */
    private void openSource(EpForceMsg epForceMsg) {
        try {
            if (epForceMsg.getSrcRecKey() == null) {
                return;
            }
            
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put(PARAMETER_REC_KEY, epForceMsg.getSrcRecKey());
            parameters.put(PARAMETER_EDITABLE, false);
            parameters.put(PARAMETER_REC_KEY_LIST, new ArrayList<BigDecimal>());
            ApplicationHomeVariable applicationHomeVariable = new ApplicationHomeVariable(clientApplicationHome);
            applicationHomeVariable.setHomeLocId(epForceMsg.getSrcLocId());
            
            EpbApplicationUtility.initializeApplicationHomeVariable(applicationHomeVariable, applicationHomeVariable.getHomeOrgId(), applicationHomeVariable.getHomeLocId(), applicationHomeVariable.getHomeCharset(), applicationHomeVariable.getHomeUserId(), applicationHomeVariable.getHomeAppCode());
            
            OpenDocumentActionValueContext context = new OpenDocumentActionValueContext(epForceMsg.getSrcAppCode(), new BigDecimal(epForceMsg.getSrcRecKey()), false);
            parameters.put(ValueContext.class.getName(), context);
            
            String targetAppCode = epForceMsg.getSrcAppCode();
            EpbApplicationUtility.callEpbApplication(targetAppCode, parameters, applicationHomeVariable);
        } catch (Throwable throwable) {
            // failures opening the source document are ignored
        }
    }
}
