/*
 * Stand-in for the client framework's enquiry view: a table of the master block's rows (and, below it, the rows of
 * its detail block for the selected row), each RendererDelegate on the column it names, the actions as buttons,
 * and a generic search box that filters the shown rows. Column -1 of a table gives the row bean.
 */
package com.bririren.framework;

import com.bririren.persistence.SQLUtility;
import com.bririren.rfc.EPBRemoteFunctionCall;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

import org.apache.commons.beanutils.PropertyUtils;

public class EnquiryView extends View {

    final JTextField searchField = new JTextField(16);
    private final Enquiry enquiry;
    private final JPanel toolPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 2, 2));
    private final BlockTable masterTable;
    private final BlockTable subTable;

    EnquiryView(Enquiry enquiry) {
        this.enquiry = enquiry;
        setLayout(new BorderLayout());
        masterTable = new BlockTable(enquiry.masterBlock);
        Block subBlock = enquiry.masterBlock.subBlock;
        subTable = subBlock == null ? null : new BlockTable(subBlock);
        JPanel northPanel = new JPanel(new BorderLayout());
        northPanel.setOpaque(false);
        toolPanel.setOpaque(false);
        northPanel.add(toolPanel, BorderLayout.CENTER);
        northPanel.add(searchField, BorderLayout.EAST);
        add(northPanel, BorderLayout.NORTH);
        if (subTable == null) {
            add(new JScrollPane(masterTable), BorderLayout.CENTER);
        } else {
            JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(masterTable), new JScrollPane(subTable));
            splitPane.setResizeWeight(0.7);
            add(splitPane, BorderLayout.CENTER);
            masterTable.getSelectionModel().addListSelectionListener(e -> {
                if (!e.getValueIsAdjusting()) {
                    querySubBlock();
                }
            });
        }
        searchField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                filter();
            }

            public void removeUpdate(DocumentEvent e) {
                filter();
            }

            public void changedUpdate(DocumentEvent e) {
                filter();
            }
        });
    }

    /**
     * Puts a component, such as a panel of toggles, at the head of the tool bar.
     */
    public void addToolComponent(Component component) {
        toolPanel.add(component, 0);
    }

    void addAction(Action action) {
        JButton button = new JButton(action);
        button.setFocusable(false);
        toolPanel.add(button);
    }

    JTable getTable(Block block) {
        return block == enquiry.masterBlock ? masterTable : subTable;
    }

    List<Object> getSelectedBeans(Block block) {
        BlockTable table = (BlockTable) getTable(block);
        List<Object> beans = new ArrayList<>();
        for (int row : table.getSelectedRows()) {
            beans.add(table.rows.get(table.convertRowIndexToModel(row)));
        }
        return beans;
    }

    void replaceRow(Block block, Object oldBean, Object newBean) {
        BlockTable table = (BlockTable) getTable(block);
        int index = table.rows.indexOf(oldBean);
        if (index >= 0) {
            table.rows.set(index, newBean);
            ((AbstractTableModel) table.getModel()).fireTableRowsUpdated(index, index);
        }
    }

    void query(Set<?> preloaded) {
        List<CriteriaItem> criteriaItems = new ArrayList<>(enquiry.masterBlock.criteriaItems);
        for (Object item : preloaded) {
            if (item instanceof CriteriaItem) {
                criteriaItems.add((CriteriaItem) item);
            }
        }
        masterTable.setRows(fetch(enquiry.masterBlock, criteriaItems));
    }

    @Override
    public void cleanup() {
        for (Block block = enquiry.masterBlock; block != null; block = block.subBlock) {
            for (RendererDelegate rendererDelegate : block.rendererDelegates) {
                rendererDelegate.cleanup();
            }
        }
    }

    private void querySubBlock() {
        Block masterBlock = enquiry.masterBlock;
        List<CriteriaItem> criteriaItems = new ArrayList<>(masterBlock.subBlock.criteriaItems);
        List<Object> selected = getSelectedBeans(masterBlock);
        if (selected.size() == 1) {
            CriteriaItem boundItem = new CriteriaItem(masterBlock.boundFieldName, Object.class);
            try {
                boundItem.setValue(PropertyUtils.getProperty(selected.get(0), masterBlock.masterFieldName));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            criteriaItems.add(boundItem);
        }
        subTable.setRows(fetch(masterBlock.subBlock, criteriaItems));
    }

    private static List<Object> fetch(Block block, List<CriteriaItem> criteriaItems) {
        CriteriaItem[] items = criteriaItems.toArray(new CriteriaItem[0]);
        String[] orderItems = block.orderItems.toArray(new String[0]);
        List<Object> rows;
        if (block.databaseBufferingThreadClass != null) {
            try {
                rows = block.databaseBufferingThreadClass.getConstructor(Block.class).newInstance(block).query(items, orderItems);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        } else {
            List<Object> parameters = new ArrayList<>();
            String sql = SQLUtility.toSQLWithAnds(block.beanClass, null, items, parameters) + SQLUtility.toOrderBy(orderItems);
            rows = EPBRemoteFunctionCall.pullEntities(sql, parameters.toArray(), block.beanClass);
        }
        return rows == null ? new ArrayList<>() : rows;
    }

    private void filter() {
        String text = searchField.getText().trim();
        ((TableRowSorter<?>) masterTable.getRowSorter()).setRowFilter(text.isEmpty() ? null : RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
    }

    private static final class BlockTable extends JTable {

        private final List<Object> rows = new ArrayList<>();
        private final List<String> fieldNames = new ArrayList<>();

        BlockTable(Block block) {
            for (Field field : block.beanClass.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    fieldNames.add(field.getName());
                }
            }
            setModel(new AbstractTableModel() {
                public int getRowCount() {
                    return rows.size();
                }

                public int getColumnCount() {
                    return fieldNames.size();
                }

                @Override
                public String getColumnName(int column) {
                    return fieldNames.get(column);
                }

                public Object getValueAt(int row, int column) {
                    try {
                        return column < 0 ? rows.get(row) : PropertyUtils.getProperty(rows.get(row), fieldNames.get(column));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
            setAutoCreateRowSorter(true);
            for (RendererDelegate rendererDelegate : block.rendererDelegates) {
                int column = fieldNames.indexOf(rendererDelegate.getFieldName());
                if (column >= 0) {
                    getColumnModel().getColumn(column).setCellRenderer(rendererDelegate::getTableViewRendererComponent);
                }
            }
        }

        void setRows(List<Object> beans) {
            rows.clear();
            rows.addAll(beans);
            ((AbstractTableModel) getModel()).fireTableDataChanged();
        }
    }
}
