package ru.pelraro.data.cmd.database;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.AdLocation;

/**
 * Selects the advertising content of entity class T placed at ad locations of one type.
 */
public class TypeQuery<T> {

    /**
     * The column of the content's ad location; the banners and the interstitial tables both name
     * it so.
     */
    private static final String COL_NAME_LOCATION = "location";

    private final AdLocation.Type type;
    private final Class<T> entityClass;

    public TypeQuery(AdLocation.Type type, Class<T> entityClass) {
        this.type = type;
        this.entityClass = entityClass;
    }

    /**
     * The content whose location has this type, as a where clause that further conditions may
     * extend with and().
     */
    public Where<T, Long> where(DaoProvider daoProvider) throws SQLException {
        QueryBuilder<AdLocation, Long> locations = daoProvider.<AdLocation, Long>getDao(AdLocation.class).queryBuilder();
        locations.selectColumns("_id").where().eq(AdLocation.COL_NAME_TYPE, new SelectArg(type));
        return daoProvider.<T, Long>getDao(entityClass).queryBuilder().where().in(COL_NAME_LOCATION, locations);
    }
}
