/*
 * Stores one sender value of a filter as a row of filter_conditions, linked back to its filter.
 * The filter's eager collection of conditions is filled from these rows through that link.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One sender a filter matches.
 */
@DatabaseTable(tableName = FilterCondition.TABLE_NAME)
public class FilterCondition implements Serializable {

    public static final String TABLE_NAME = "filter_conditions";

    public static final String COL_NAME_GENERATED_ID = "id";
    public static final String COL_NAME_FILTER = "filter_id";
    public static final String COL_NAME_VALUE = "value";

    @DatabaseField(columnName = COL_NAME_GENERATED_ID, generatedId = true)
    private Integer mGeneratedId;
    /**
     * Holds the filter's generated id in filter_id, so the filter must be stored first to have an
     * id to point to.
     */
    @DatabaseField(columnName = COL_NAME_FILTER, foreign = true)
    private Filter mFilter;
    @DatabaseField(columnName = COL_NAME_VALUE)
    private String mValue;

    public FilterCondition() {
        // для orm
    }

    public FilterCondition(Filter filter, String value) {
        mFilter = filter;
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
