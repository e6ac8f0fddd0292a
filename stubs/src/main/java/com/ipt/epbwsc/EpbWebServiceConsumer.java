/*
 * Stand-in for the workflow web service: an acknowledgement marks the TODO and APPROVAL rows of that SRC_REC_KEY and
 * type acknowledged by the user, on the stand-in database.
 */
package com.ipt.epbwsc;

import com.bririren.ap.ReturnValueManager;
import com.bririren.persistence.StandInDatabase;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EpbWebServiceConsumer {

    private static final Log LOG = LogFactory.getLog(EpbWebServiceConsumer.class);

    public ReturnValueManager consumeAcknowledgeTask(String charset, int siteNum, String recKey, String userId, String locId) {
        return acknowledge("T", recKey, userId);
    }

    public ReturnValueManager consumeAcknowledgeNode(String charset, int siteNum, String recKey, String userId, String locId) {
        return acknowledge("N", recKey, userId);
    }

    /**
     * msgID OK, another msgID when no row of that key and type exists, null when the database can't be reached.
     */
    private ReturnValueManager acknowledge(String todoType, String recKey, String userId) {
        Object[] parameters = {userId, new Timestamp(System.currentTimeMillis()), new BigDecimal(recKey), todoType};
        try {
            int rows = StandInDatabase.update("UPDATE TODO SET ACK_USER_ID = ?, ACK_DATE = ?, STATUS_FLG = 'B' WHERE SRC_REC_KEY = ? AND TODO_TYPE = ?", parameters)
                    + StandInDatabase.update("UPDATE APPROVAL SET ACK_USER_ID = ?, ACK_DATE = ?, STATUS_FLG = 'B' WHERE SRC_REC_KEY = ? AND TODO_TYPE = ?", parameters);
            return rows == 0 ? new ReturnValueManager("NOT_FOUND", "nothing of type " + todoType + " to acknowledge for " + recKey) : new ReturnValueManager("OK", null);
        } catch (SQLException e) {
            LOG.error("workflow service not reached", e);
            return null;
        }
    }
}
