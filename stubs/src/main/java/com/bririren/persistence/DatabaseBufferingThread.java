/*
 * Stand-in for the platform's DatabaseBufferingThread: a block's query. A subclass's setup() prepares the SQL from
 * the criteria and order items; query runs it on the stand-in database, remote or local, and gives the rows to
 * the view.
 */
package com.bririren.persistence;

import com.bririren.framework.Block;
import com.bririren.framework.CriteriaItem;
import com.bririren.framework.Enquiry;
import com.bririren.rfc.EPBRemoteFunctionCall;

import java.util.List;

public abstract class DatabaseBufferingThread {

    protected boolean local = true;
    protected String preparedStatementSQL;
    protected Object[] preparedStatementParameters;
    private final Block block;
    private CriteriaItem[] criteriaItems = new CriteriaItem[0];
    private String[] orderItems = new String[0];

    public DatabaseBufferingThread(Block block) {
        this.block = block;
    }

    public abstract void setup();

    public CriteriaItem[] getCriteriaItems() {
        return criteriaItems;
    }

    public String[] getOrderItems() {
        return orderItems;
    }

    /**
     * The enquiry of the block, whose value contexts the query may read.
     */
    protected Enquiry getEnquiry() {
        return block.getEnquiry();
    }

    /**
     * Null when the database could not answer.
     */
    public List<Object> query(CriteriaItem[] criteriaItems, String[] orderItems) {
        this.criteriaItems = criteriaItems;
        this.orderItems = orderItems;
        setup();
        return local
                ? LocalPersistence.getResultList(block.getBeanClass(), preparedStatementSQL, preparedStatementParameters)
                : EPBRemoteFunctionCall.pullEntities(preparedStatementSQL, preparedStatementParameters, block.getBeanClass());
    }
}
