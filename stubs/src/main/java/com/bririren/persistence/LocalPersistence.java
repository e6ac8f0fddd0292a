/*
 * Stand-in for the platform's local persistence: reads beans from the stand-in database.
 */
package com.bririren.persistence;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class LocalPersistence {

    private static final Log LOG = LogFactory.getLog(LocalPersistence.class);

    private LocalPersistence() {
    }

    /**
     * Null when the query fails.
     */
    public static List<Object> getResultList(Class<?> beanClass, String sql, Object[] parameters) {
        try {
            return StandInDatabase.query(beanClass, sql, parameters);
        } catch (SQLException e) {
            LOG.error("error querying " + sql, e);
            return null;
        }
    }
}
