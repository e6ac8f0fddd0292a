/*
 * Stand-in for the remote function calls to the ERP server: the server is replaced by the stand-in database.
 */
package com.bririren.rfc;

import com.bririren.persistence.StandInDatabase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.sql.RowSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class EPBRemoteFunctionCall {

    private static final Log LOG = LogFactory.getLog(EPBRemoteFunctionCall.class);
    private static final String MSG_ID = "msgID";
    private static final String MSG = "msg";
    private static final String OK = "OK";

    private EPBRemoteFunctionCall() {
    }

    /**
     * The rows as beans, or null when the server could not answer.
     */
    public static List<Object> pullEntities(String sql, Object[] parameters, Class<?> beanClass) {
        try {
            return StandInDatabase.query(beanClass, sql, parameters);
        } catch (SQLException e) {
            LOG.error("error pulling " + sql, e);
            return null;
        }
    }

    /**
     * One RowSet holding the rows, or null when the server could not answer.
     */
    public static List<RowSet> pullRowSet(String sql) {
        try {
            List<RowSet> rowSets = new ArrayList<>();
            rowSets.add(StandInDatabase.queryRowSet(sql, null));
            return rowSets;
        } catch (SQLException e) {
            LOG.error("error pulling " + sql, e);
            return null;
        }
    }

    /**
     * Saves the entities by REC_KEY, then deletes the rows of deletingTable that the where clause names. The answer
     * carries msgID OK, another msgID with the error, or nothing when the server could not be reached.
     */
    public static Properties pushFlatEntities(String charset, String appCode, String orgId, String locId, String userId, List<?> entities, String deletingTable, String deletingSqlWhereClause) {
        Properties answer = new Properties();
        try {
            StandInDatabase.getConnection();
        } catch (SQLException e) {
            LOG.error("server not reached", e);
            return answer;
        }
        try {
            for (Object entity : entities) {
                StandInDatabase.merge(entity);
            }
            if (deletingTable != null && deletingSqlWhereClause != null) {
                StandInDatabase.update("DELETE FROM " + deletingTable + " WHERE " + deletingSqlWhereClause, null);
            }
            answer.setProperty(MSG_ID, OK);
        } catch (SQLException e) {
            answer.setProperty(MSG_ID, String.valueOf(e.getErrorCode()));
            answer.setProperty(MSG, String.valueOf(e.getMessage()));
        }
        return answer;
    }

    public static boolean isResponsive(Properties answer) {
        return answer != null && answer.getProperty(MSG_ID) != null;
    }

    public static boolean isPositiveResponse(Properties answer) {
        return OK.equals(answer.getProperty(MSG_ID));
    }
}
