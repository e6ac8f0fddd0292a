/*
 * Stand-in for the platform's SQLUtility: builds a block's SELECT from its criteria and order items.
 */
package com.bririren.persistence;

import com.bririren.framework.CriteriaItem;

import java.util.List;

public final class SQLUtility {

    private SQLUtility() {
    }

    /**
     * Selects every column of the bean's table (or of tableName when given), the criteria joined with AND; their
     * values are appended to parameters in the order of the question marks.
     */
    public static String toSQLWithAnds(Class<?> beanClass, String tableName, CriteriaItem[] criteriaItems, List<Object> parameters) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(tableName == null ? StyleConvertor.toDatabaseStyle(beanClass.getSimpleName()) : tableName);
        String joiner = " WHERE ";
        for (CriteriaItem criteriaItem : criteriaItems) {
            sql.append(joiner).append(criteriaItem.toSQL(parameters));
            joiner = " AND ";
        }
        return sql.toString();
    }

    public static String toOrderBy(String[] fieldNames, boolean[] descending) {
        StringBuilder orderBy = new StringBuilder();
        for (int i = 0; i < fieldNames.length; i++) {
            orderBy.append(i == 0 ? " ORDER BY " : ", ").append(StyleConvertor.toDatabaseStyle(fieldNames[i]));
            orderBy.append(i < descending.length && descending[i] ? " DESC" : "");
        }
        return orderBy.toString();
    }

    public static String toOrderBy(String[] orderItems) {
        return toOrderBy(orderItems, new boolean[0]);
    }
}
