package ru.pelraro.data.cmd.database;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import ru.pelraro.logic.content.MailItemTransactionCategory;

/**
 * Keeps the banners content whose whitelist holds a rule for one of the given transaction
 * categories, named in lower case as the server names them.
 */
public class CategoriesCondition implements FilteredQuery.Condition {

    private final Collection<MailItemTransactionCategory> categories;

    public CategoriesCondition(Collection<MailItemTransactionCategory> categories) {
        this.categories = categories;
    }

    @Override
    public void addTo(Where<?, Long> where, DaoProvider daoProvider) throws SQLException {
        List<String> names = new ArrayList<>();
        for (MailItemTransactionCategory category : categories) {
            names.add(category.name().toLowerCase(Locale.ENGLISH));
        }
        where.in("id", VirtualEmailsCondition.whitelistedFor(daoProvider, names));
    }
}
