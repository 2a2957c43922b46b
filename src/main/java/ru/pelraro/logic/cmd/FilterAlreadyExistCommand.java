package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.cmd.database.DatabaseCommand;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

/**
 * Reads the account's stored filters and finds, among the senders a new filter is asked for,
 * those a stored filter already matches (the same address in its senders, case ignored). The
 * response holds the account's filters.
 */
public class FilterAlreadyExistCommand extends DatabaseCommand<FilterAlreadyExistCommand.Params, Filter, Integer> {

    private final List<String> alreadyExistFroms = Collections.synchronizedList(new ArrayList<String>());

    public FilterAlreadyExistCommand(Context context, Params params) {
        super(context, Filter.class, params);
    }

    /**
     * The asked senders that a stored filter already has, in the order they were asked.
     */
    public List<String> getAlreadyExistFroms() {
        return alreadyExistFroms;
    }

    @Override
    protected CommandResult.CommonResponse<Filter, Integer> executeOn(Dao<Filter, Integer> dao) throws SQLException {
        List<Filter> filters = dao.queryBuilder().where()
                .eq(Filter.COL_NAME_ACCOUNT, new SelectArg(getParams().getLogin())).query();
        List<String> known = new ArrayList<>();
        for (Filter filter : filters) {
            for (FilterCondition condition : filter.getFrom()) {
                if (condition.getValue() != null) {
                    known.add(condition.getValue().toLowerCase(Locale.ROOT));
                }
            }
        }
        List<String> froms = getParams().getFilter().getFroms();
        if (froms != null) {
            for (String from : froms) {
                if (from != null && known.contains(from.toLowerCase(Locale.ROOT))) {
                    alreadyExistFroms.add(from);
                }
            }
        }
        return new CommandResult.CommonResponse<>(filters);
    }

    public static class Params {
        private final String login;
        private final FilterParameters filter;

        public Params(String login, FilterParameters filter) {
            this.login = login;
            this.filter = filter;
        }

        public String getLogin() {
            return login;
        }

        public FilterParameters getFilter() {
            return filter;
        }
    }
}
