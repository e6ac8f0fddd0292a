/*
 * Stand-in for the client framework's Block: one block of an enquiry, with its bean class, its query class if it
 * has one, its renderer delegates, criteria and order items, and a detail block bound to its selected row.
 */
package com.bririren.framework;

import com.bririren.persistence.DatabaseBufferingThread;

import java.util.ArrayList;
import java.util.List;

public class Block {

    final Class<?> beanClass;
    final Class<? extends DatabaseBufferingThread> databaseBufferingThreadClass;
    final List<RendererDelegate> rendererDelegates = new ArrayList<>();
    final List<CriteriaItem> criteriaItems = new ArrayList<>();
    final List<String> orderItems = new ArrayList<>();
    Enquiry enquiry;
    Block subBlock;
    String masterFieldName;
    String boundFieldName;

    /**
     * Without a query class the block reads the table of its bean class.
     */
    public Block(Class<?> beanClass, Class<? extends DatabaseBufferingThread> databaseBufferingThreadClass) {
        this.beanClass = beanClass;
        this.databaseBufferingThreadClass = databaseBufferingThreadClass;
    }

    public void addRendererDelegate(RendererDelegate rendererDelegate) {
        rendererDelegates.add(rendererDelegate);
    }

    public void addCriteriaItem(CriteriaItem criteriaItem) {
        criteriaItems.add(criteriaItem);
    }

    public void addOrderItem(String fieldName) {
        orderItems.add(fieldName);
    }

    /**
     * The detail block is queried with its boundFieldName set to the masterFieldName of this block's selected row.
     */
    public void addSubBlock(Block subBlock, String masterFieldName, String boundFieldName) {
        this.subBlock = subBlock;
        this.masterFieldName = masterFieldName;
        this.boundFieldName = boundFieldName;
    }

    public Class<?> getBeanClass() {
        return beanClass;
    }

    public Enquiry getEnquiry() {
        return enquiry;
    }
}
