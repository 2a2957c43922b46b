package ru.pelraro.data.cmd.database;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.AdsWhitelistEntity;

/**
 * Keeps the banners content whose whitelist holds a rule for one of the given virtual emails.
 */
public class VirtualEmailsCondition implements FilteredQuery.Condition {

    private final Collection<String> virtualEmails;

    public VirtualEmailsCondition(Collection<String> virtualEmails) {
        this.virtualEmails = virtualEmails;
    }

    @Override
    public void addTo(Where<?, Long> where, DaoProvider daoProvider) throws SQLException {
        where.in("id", whitelistedFor(daoProvider, virtualEmails));
    }

    /**
     * The ids of the content whose whitelist holds any of the rules; each rule is a query
     * argument.
     */
    static QueryBuilder<AdsWhitelistEntity, Long> whitelistedFor(DaoProvider daoProvider, Collection<String> rules) throws SQLException {
        List<SelectArg> args = new ArrayList<>();
        for (String rule : rules) {
            args.add(new SelectArg(rule));
        }
        QueryBuilder<AdsWhitelistEntity, Long> builder = daoProvider.<AdsWhitelistEntity, Long>getDao(AdsWhitelistEntity.class).queryBuilder();
        builder.selectColumns(AdsWhitelistEntity.COL_NAME_ADVERTISING_CONTENT).where().in(AdsWhitelistEntity.COL_NAME_RULE, args);
        return builder;
    }
}
