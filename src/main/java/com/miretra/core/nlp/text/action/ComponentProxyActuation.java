/*
 * Turns its first entity child into an SQL clause, handing it this element's column name and
 * quoting flag, so the child builds the clause in this element's place.
 */
package com.miretra.core.nlp.text.action;

import com.miretra.utils.log.LogManager;

import java.util.List;

public class ComponentProxyActuation extends EntityActuation {
    private static final LogManager componentProxyLog = new LogManager(ComponentProxyActuation.class);

    /**
     * Returns null when there is no entity child; otherwise the first child receives the column
     * name and quoting setting, and the operator passed through getNewOperator.
     */
    @Override
    public SqlClause getSqlClause(SqlTable tb, int newOperator) {
        SqlClause result;
        List<XmlActuation> operations = getEntityActuations();
        if (operations.size() <= 0) {
            return null;
        } else {
            EntityActuation operation = (EntityActuation) operations.get(0);
            operation.setColumnName(getColumnName());
            operation.setUseSqlQuotes(getUseSqlQuotes());
            result = operation.getSqlClause(tb, getNewOperator(newOperator));
            return result;
        }
    }

    @Override
    public void setUseSqlQuotes(Boolean useSqlQuotes) {
        super.setUseSqlQuotes(useSqlQuotes);
        if (useSqlQuotes && getTag() != null && getTag().length() == 0) {
        }
    }

    @Override
    public void setColumnName(String columnName) {
        super.setColumnName(columnName);
        if (columnName.length() > 0 && getTag() != null && getTag().length() == 0) {
        }
    }
}
