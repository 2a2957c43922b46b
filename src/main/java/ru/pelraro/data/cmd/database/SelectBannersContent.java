package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.BannersContent;

/**
 * Selects the banners content of an ad location: the rows the query matches, narrowed by the
 * filter. The response carries the first that is left as its data (null when none is) and all
 * of them as its items.
 */
public class SelectBannersContent extends DatabaseCommand<FilteredQuery<BannersContent>, BannersContent, Long> {

    private final EntityFilter<BannersContent> filter;

    public SelectBannersContent(Context context, FilteredQuery<BannersContent> query, EntityFilter<BannersContent> filter) {
        super(context, BannersContent.class, query);
        this.filter = filter;
    }

    @Override
    protected CommandResult.CommonResponse<BannersContent, Long> executeOn(Dao<BannersContent, Long> dao) throws SQLException {
        List<BannersContent> contents = new ArrayList<>(filter.filter(getParams().query(getDaoProvider())));
        return new CommandResult.CommonResponse<>(contents.isEmpty() ? null : contents.get(0), contents.size(), contents);
    }
}
