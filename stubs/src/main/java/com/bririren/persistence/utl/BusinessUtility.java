/*
 * Stand-in for the platform's BusinessUtility: application settings from APP_SETTING, and today's date.
 */
package com.bririren.persistence.utl;

import com.bririren.framework.ApplicationHome;
import com.bririren.persistence.StandInDatabase;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

import javax.sql.RowSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class BusinessUtility {

    private static final Log LOG = LogFactory.getLog(BusinessUtility.class);

    private BusinessUtility() {
    }

    /**
     * The setting's value for the home's application, or null when there is none.
     */
    public static String getAppSetting(ApplicationHome applicationHome, String settingId) {
        try {
            RowSet rowSet = StandInDatabase.queryRowSet("SELECT SETTING_VALUE FROM APP_SETTING WHERE APP_CODE = ? AND SETTING_ID = ?", new Object[]{applicationHome.getAppCode(), settingId});
            return rowSet.next() ? rowSet.getString(1) : null;
        } catch (SQLException e) {
            LOG.error("error reading setting " + settingId, e);
            return null;
        }
    }

    /**
     * Today at 00:00.
     */
    public static Date today() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
