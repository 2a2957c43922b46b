package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.DatabaseCommand;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.cmd.database.CommandResult;

/**
 * The stored recent searches, newest first and each text once: those whose text starts with the
 * typed term, or all of them without a term.
 */
public class SelectRecentSearchesCommand extends DatabaseCommand<String, RecentMailboxSearch, Integer> {

    public SelectRecentSearchesCommand(Context context, String term) {
        super(context, RecentMailboxSearch.class, term);
    }

    @Override
    protected CommandResult.CommonResponse<RecentMailboxSearch, Integer> executeOn(Dao<RecentMailboxSearch, Integer> dao)
            throws SQLException {
        // Each text once, as its latest search.
        QueryBuilder<RecentMailboxSearch, Integer> query = dao.queryBuilder()
                .groupBy(RecentMailboxSearch.COL_NAME_SEARCH_TEXT)
                .orderByRaw("MAX(`" + RecentMailboxSearch.COL_NAME_DATE + "`) DESC");
        if (getParams() != null) {
            query.where().like(RecentMailboxSearch.COL_NAME_SEARCH_TEXT, new SelectArg(getParams() + "%"));
        }
        return new CommandResult.CommonResponse<>(query.query());
    }
}
