/*
 * Builds the prepared SQL and parameters that load DocComment rows for one source record. The
 * value of the block's tarRecKey criterion is bound to SRC_REC_KEY = ?. When no such criterion
 * exists, the NEVER_TRUE criterion is used in its place. Rows follow the block's own order items,
 * or recKey when the block has none.
 */
package com.bririren.start;

import com.bririren.beans.DocComment;
import com.bririren.framework.Block;
import com.bririren.framework.CriteriaItem;
import com.bririren.persistence.DatabaseBufferingThread;
import com.bririren.persistence.SQLUtility;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * INPUTTED/BOUND FIELD: tarRecKey
 */
public class DocCommentDBT extends DatabaseBufferingThread {

    public DocCommentDBT(Block block) {
        super(block);
    }
    
    private static final String REC_KEY = "recKey";
    private static final String TAR_REC_KEY = "tarRecKey";

    @Override
    public void setup() {
        List<Object> parameters = new ArrayList<>();
        // Default used when the loop finds no tarRecKey criterion; when several exist, only the
        // first one's value is used because of the break.
        CriteriaItem masRecKeyCriteriaItem = CriteriaItem.NEVER_TRUE;
        for (CriteriaItem criteriaItem : super.getCriteriaItems()) {
            if (TAR_REC_KEY.equals(criteriaItem.getFieldName())) {
                masRecKeyCriteriaItem = new CriteriaItem("SRC_REC_KEY = ?");
                masRecKeyCriteriaItem.addValue(criteriaItem.getValue());
                break;
            }
        }
        super.local = false;
        // With no order items from the block, an empty ascending-flag array is passed along with
        // the recKey column; otherwise the block's order items are used as given.
        super.preparedStatementSQL = SQLUtility.toSQLWithAnds(DocComment.class, null, new CriteriaItem[]{masRecKeyCriteriaItem}, parameters) + (super.getOrderItems().length == 0 ? SQLUtility.toOrderBy(new String[]{REC_KEY}, new boolean[0]) : SQLUtility.toOrderBy(super.getOrderItems()));
        // toSQLWithAnds has filled parameters with the bound values in placeholder order; they are
        // copied to an array before the list is cleared.
        super.preparedStatementParameters = parameters.toArray();
        parameters.clear();
    }
}
