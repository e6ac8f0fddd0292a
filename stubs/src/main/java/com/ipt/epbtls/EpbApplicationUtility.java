/*
 * Stand-in for the client tools' EpbApplicationUtility: statements and saves on the stand-in database, and the
 * host's opening of another application, which here only logs what it was asked to open.
 */
package com.ipt.epbtls;

import com.bririren.persistence.StandInDatabase;
import com.ipt.epbbns.bean.ApplicationHomeVariable;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class EpbApplicationUtility {

    private static final Log LOG = LogFactory.getLog(EpbApplicationUtility.class);

    private EpbApplicationUtility() {
    }

    public static void initializeApplicationHomeVariable(ApplicationHomeVariable applicationHomeVariable, String orgId, String locId, String charset, String userId, String appCode) {
        applicationHomeVariable.setHomeOrgId(orgId);
        applicationHomeVariable.setHomeLocId(locId);
        applicationHomeVariable.setHomeCharset(charset);
        applicationHomeVariable.setHomeUserId(userId);
        applicationHomeVariable.setHomeAppCode(appCode);
    }

    public static int execute(String sql, List<?> parameters) throws SQLException {
        return StandInDatabase.update(sql, parameters.toArray());
    }

    /**
     * Updates each bean's row by REC_KEY, else inserts it; false when a save failed.
     */
    public static boolean mergeOrPersistEntityBeanWithRecKey(List<?> beans) {
        try {
            for (Object bean : beans) {
                StandInDatabase.merge(bean);
            }
            return true;
        } catch (SQLException e) {
            LOG.error("error saving", e);
            return false;
        }
    }

    /**
     * The host would open the application on the document; the stand-in logs the request.
     */
    public static void callEpbApplication(String appCode, Map<String, Object> parameters, ApplicationHomeVariable applicationHomeVariable) {
        LOG.info("open application " + appCode + " on record " + parameters.get("REC_KEY") + " at location " + applicationHomeVariable.getHomeLocId());
    }
}
