package com.bririren.start;

import com.bririren.beans.Todo;
import com.bririren.framework.ApplicationHome;
import com.bririren.framework.Block;
import com.bririren.framework.CriteriaItem;
import com.bririren.framework.ValueContext;
import com.bririren.persistence.DatabaseBufferingThread;
import com.bririren.persistence.SQLUtility;
import com.bririren.persistence.utl.BusinessUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 *
 * INPUTTED/BOUND FIELD: TodoPanel's todoType and todoPeriod
 */
public class TodoDBT extends DatabaseBufferingThread {

    public TodoDBT(Block block) {
        super(block);
    }

    private static final String USER_ID = "userId";
    private static final String SRC_ORG_ID = "srcOrgId";
    private static final String DUE_DATE = "dueDate";
    private static final String BEFORE = "<";

    /**
     * Mine is the user's todos and Team those of the user's organisation; Today, Week and Month keep the todos due
     * before tomorrow, today + 7 days and today + 1 month, All has no date bound. The block's criteria are added.
     */
    @Override
    public void setup() {
        List<CriteriaItem> criteriaItems = new ArrayList<>(Arrays.asList(super.getCriteriaItems()));
        ApplicationHome applicationHome = super.getEnquiry().getApplicationHome();
        ValueContext todoPanel = super.getEnquiry().getValueContext(TodoPanel.CONTEXT_NAME_TODO_PANEL);
        Object todoType = todoPanel.getContextValue(TodoPanel.VALUE_ID_TODO_TYPE);
        Object todoPeriod = todoPanel.getContextValue(TodoPanel.VALUE_ID_TODO_PERIOD);
        boolean team = Integer.valueOf(TodoPanel.TODO_TYPE_TEAM).equals(todoType);
        CriteriaItem typeCriteriaItem = new CriteriaItem(team ? SRC_ORG_ID : USER_ID, String.class);
        typeCriteriaItem.setValue(team ? applicationHome.getOrgId() : applicationHome.getUserId());
        criteriaItems.add(typeCriteriaItem);
        Calendar dueBefore = Calendar.getInstance();
        // If today is day d, Day bounds at d+1 and Week at d+7. Month adds one calendar month, and
        // Calendar clamps the day, so the 31st of a month followed by a 30-day month gives the
        // 30th.
        dueBefore.setTime(BusinessUtility.today());
        if (Integer.valueOf(TodoPanel.TODO_PERIOD_DAY).equals(todoPeriod)) {
            dueBefore.add(Calendar.DATE, 1);
        } else if (Integer.valueOf(TodoPanel.TODO_PERIOD_WEEK).equals(todoPeriod)) {
            dueBefore.add(Calendar.DATE, 7);
        } else if (Integer.valueOf(TodoPanel.TODO_PERIOD_MONTH).equals(todoPeriod)) {
            dueBefore.add(Calendar.MONTH, 1);
        } else {
            // Any other period value, null included, adds no due-date criterion at all.
            dueBefore = null;
        }
        if (dueBefore != null) {
            CriteriaItem periodCriteriaItem = new CriteriaItem(DUE_DATE, Date.class);
            periodCriteriaItem.setKeyWord(BEFORE);
            periodCriteriaItem.setValue(dueBefore.getTime());
            criteriaItems.add(periodCriteriaItem);
        }
        List<Object> parameters = new ArrayList<>();
        super.local = false;
        super.preparedStatementSQL = SQLUtility.toSQLWithAnds(Todo.class, null, criteriaItems.toArray(new CriteriaItem[0]), parameters) + SQLUtility.toOrderBy(super.getOrderItems());
        // toArray copies the list, so clearing it afterwards does not empty the stored parameters.
        super.preparedStatementParameters = parameters.toArray();
        parameters.clear();
    }
}
