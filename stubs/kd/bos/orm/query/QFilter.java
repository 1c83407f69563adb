// Stand-in for the platform's query filter, rendered to SQL with parameters for the stand-ins.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.List;

public class QFilter {
    private String sql;
    private final List<Object> params = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        sql = term(property, cp, value);
    }

    public QFilter or(String property, String cp, Object value) {
        sql = "(" + sql + " OR " + term(property, cp, value) + ")";
        return this;
    }

    public QFilter and(QFilter filter) {
        sql = "(" + sql + " AND " + filter.sql + ")";
        params.addAll(filter.params);
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[] {this};
    }

    private String term(String property, String cp, Object value) {
        params.add(value);
        return property + " " + cp + " ?";
    }

    /**
     * The filters joined by AND as a WHERE clause; their values are added to params.
     */
    public static String toWhere(QFilter[] filters, List<Object> params) {
        List<String> terms = new ArrayList<>();
        for (QFilter filter : filters) {
            terms.add(filter.sql);
            params.addAll(filter.params);
        }
        return terms.isEmpty() ? "" : " WHERE " + String.join(" AND ", terms);
    }
}
