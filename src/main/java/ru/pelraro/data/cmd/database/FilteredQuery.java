package ru.pelraro.data.cmd.database;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A type query narrowed by conditions, all of which a row must meet.
 */
public class FilteredQuery<T> {

    private final TypeQuery<T> query;
    private final List<Condition> conditions = new ArrayList<>();

    public FilteredQuery(TypeQuery<T> query) {
        this.query = query;
    }

    public void addCondition(Condition condition) {
        conditions.add(condition);
    }

    public List<T> query(DaoProvider daoProvider) throws SQLException {
        Where<T, Long> where = query.where(daoProvider);
        for (Condition condition : conditions) {
            condition.addTo(where.and(), daoProvider);
        }
        return where.query();
    }

    /**
     * One further clause of the where clause, on the content's id.
     */
    public interface Condition {
        void addTo(Where<?, Long> where, DaoProvider daoProvider) throws SQLException;
    }
}
