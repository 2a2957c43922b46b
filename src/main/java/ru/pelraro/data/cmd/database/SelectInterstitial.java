package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.logic.content.Interstitial;

/**
 * Selects the interstitial of an ad location type; the response's data is the first one stored,
 * or null when there is none.
 */
public class SelectInterstitial extends DatabaseCommand<TypeQuery<Interstitial>, Interstitial, Long> {

    public SelectInterstitial(Context context, TypeQuery<Interstitial> query) {
        super(context, Interstitial.class, query);
    }

    @Override
    protected CommandResult.CommonResponse<Interstitial, Long> executeOn(Dao<Interstitial, Long> dao) throws SQLException {
        return new CommandResult.CommonResponse<>(getParams().where(getDaoProvider()).queryForFirst());
    }
}
