/*
 * Stand-in for the client framework's CriteriaItem: one condition of a query, with ? for its values.
 */
package com.bririren.framework;

import com.bririren.persistence.StyleConvertor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CriteriaItem {

    public static final CriteriaItem NEVER_TRUE = new CriteriaItem("1 = 0");
    private static final String IN = "IN";
    private final String sqlCondition;
    private final String fieldName;
    private String keyWord = "=";
    private final List<Object> values = new ArrayList<>();

    /**
     * A raw condition, e.g. "SRC_REC_KEY = ?".
     */
    public CriteriaItem(String sqlCondition) {
        this.sqlCondition = sqlCondition;
        this.fieldName = null;
    }

    /**
     * A field compared with its key word, "=" unless set.
     */
    public CriteriaItem(String fieldName, Class<?> type) {
        this.sqlCondition = null;
        this.fieldName = fieldName;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void addValue(Object value) {
        values.add(value);
    }

    public void setValue(Object value) {
        values.clear();
        values.add(value);
    }

    public String getFieldName() {
        return fieldName;
    }

    public Object getValue() {
        return values.isEmpty() ? null : values.get(0);
    }

    /**
     * The condition's SQL; its values are appended to parameters. An IN with no values matches nothing.
     */
    public String toSQL(List<Object> parameters) {
        parameters.addAll(values);
        if (sqlCondition != null) {
            return sqlCondition;
        }
        String column = StyleConvertor.toDatabaseStyle(fieldName);
        if (IN.equalsIgnoreCase(keyWord.trim())) {
            return values.isEmpty() ? NEVER_TRUE.sqlCondition : column + " IN (" + String.join(", ", Collections.nCopies(values.size(), "?")) + ")";
        }
        return column + " " + keyWord.trim() + " ?";
    }
}
