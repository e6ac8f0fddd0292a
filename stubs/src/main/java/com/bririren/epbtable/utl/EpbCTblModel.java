/*
 * Stand-in for the table library's EpbCTblModel: a table model over beans. Its columns are the fields listed in
 * the ui property "<Bean>.sequence", titled by the app property "<Bean>.<field>.title" and as wide as the ui
 * property "<Bean>.<field>.width"; persistTableProperties saves the order and widths for the signed-in user.
 */
package com.bririren.epbtable.utl;

import com.ipt.epbfrw.EpbSharedObjects;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EpbCTblModel extends AbstractTableModel {

    private static final Log LOG = LogFactory.getLog(EpbCTblModel.class);
    private final String appCode;
    private final JTable table;
    private final String tableName;
    private final Properties uiProperties;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Object> dataList = new ArrayList<>();
    private EpbCTblChangedListener changedListener;

    public EpbCTblModel(String appCode, JTable table, Class<?> beanClass, Properties appProperties, Properties uiProperties, boolean sortable, boolean editable) {
        this.appCode = appCode;
        this.table = table;
        this.tableName = beanClass.getSimpleName();
        this.uiProperties = uiProperties;
        for (String fieldName : uiProperties.getProperty(tableName + ".sequence", "").split(",")) {
            if (!fieldName.isBlank()) {
                fieldNames.add(fieldName.trim());
                titles.add(appProperties.getProperty(tableName + "." + fieldName.trim() + ".title", fieldName.trim()));
            }
        }
        table.setModel(this);
        table.setAutoCreateRowSorter(sortable);
        for (int i = 0; i < fieldNames.size(); i++) {
            String width = uiProperties.getProperty(tableName + "." + fieldNames.get(i) + ".width");
            if (width != null) {
                table.getColumnModel().getColumn(i).setPreferredWidth(Integer.parseInt(width.trim()));
            }
        }
        table.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && changedListener != null) {
                changedListener.lineSelectedChanged(tableName, getModelIndex());
            }
        });
    }

    public int getRowCount() {
        return dataList.size();
    }

    public int getColumnCount() {
        return fieldNames.size();
    }

    @Override
    public String getColumnName(int column) {
        return titles.get(column);
    }

    public Object getValueAt(int row, int column) {
        try {
            return PropertyUtils.getProperty(dataList.get(row), fieldNames.get(column));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void restore(List<?> beans) {
        dataList.clear();
        dataList.addAll(beans);
        fireTableDataChanged();
    }

    public List<Object> getDataList() {
        return dataList;
    }

    /**
     * The selected row in the model, or -1.
     */
    public int getModelIndex() {
        int row = table.getSelectedRow();
        return row < 0 ? -1 : table.convertRowIndexToModel(row);
    }

    public void setChangedListener(EpbCTblChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    /**
     * Colours each row (but a selected one) and gives it a hint, as the switch says.
     */
    public void registeredCommonIndicationSwitch(final EpbCTblIndicationSwitch indicationSwitch) {
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                Object bean = dataList.get(table.convertRowIndexToModel(row));
                if (!isSelected) {
                    setBackground(indicationSwitch.getIndicationColor(bean));
                }
                setToolTipText(indicationSwitch.getIndicationHint(bean));
                return this;
            }
        });
    }

    /**
     * Saves the columns' order and widths, which loadAppPropertiesFile gives back.
     */
    public void persistTableProperties() {
        List<String> sequence = new ArrayList<>();
        for (Enumeration<TableColumn> columns = table.getColumnModel().getColumns(); columns.hasMoreElements();) {
            TableColumn column = columns.nextElement();
            String fieldName = fieldNames.get(column.getModelIndex());
            sequence.add(fieldName);
            uiProperties.setProperty(tableName + "." + fieldName + ".width", String.valueOf(column.getWidth()));
        }
        uiProperties.setProperty(tableName + ".sequence", String.join(",", sequence));
        String userId = EpbSharedObjects.getUserId() == null ? "" : EpbSharedObjects.getUserId();
        File file = EpbCtblCommonUtility.appPropertiesFile(appCode, userId);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            uiProperties.store(out, null);
        } catch (IOException e) {
            LOG.error("table settings not saved", e);
        }
    }
}
