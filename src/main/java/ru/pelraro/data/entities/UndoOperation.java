/*
 * Maps one row of the undo_operations table through ORMLite, holding a stored undo step: the table
 * and class it targets, its columns and values as strings, an operation id and a flag. Rows are
 * built with the six-argument constructor and read back through the getters. The database assigns
 * the row id on insert, and equality and hashing cover every persisted field, the row id included.
 */
package ru.pelraro.data.entities;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = UndoOperation.TABLE_NAME)
public class UndoOperation implements BaseColumns {

    /**
     * These are public column names, and changing one changes the column its field maps to, so
     * existing databases no longer match.
     */
    public static final String TABLE_NAME = "undo_operations";
    public static final String COL_NAME_OPERATION_ID = "operation_id";
    public static final String COL_NAME_COLUMNS = "columns";
    public static final String COL_NAME_VALUES = "vals";
    public static final String COL_NAME_TABLE_NAME = "entity_table";
    public static final String COL_NAME_CLASS = "class";
    public static final String COL_NAME_WITH_REMOVE_NEW_ENTITY = "is_with_remove_entity";

    /**
     * The column is BaseColumns._ID declared as INTEGER PRIMARY KEY, so SQLite generates it as the
     * row id; an object that has not been inserted holds 0.
     */
    @DatabaseField(generatedId = true, columnName = _ID, columnDefinition = "INTEGER PRIMARY KEY")
    private int mDbId;
    /**
     * No unique constraint is declared, so several rows can carry the same operation id.
     */
    @DatabaseField(columnName = COL_NAME_OPERATION_ID)
    private int mUndoId;
    /**
     * With canBeNull = false, an insert with a null columns, values, table or class string fails
     * at the database.
     */
    @DatabaseField(canBeNull = false, columnName = COL_NAME_COLUMNS)
    private String mColumns;
    @DatabaseField(canBeNull = false, columnName = COL_NAME_VALUES)
    private String mValues;
    @DatabaseField(canBeNull = false, columnName = COL_NAME_TABLE_NAME)
    private String mTable;
    @DatabaseField(canBeNull = false, columnName = COL_NAME_CLASS)
    private String mClass;
    @DatabaseField(columnName = COL_NAME_WITH_REMOVE_NEW_ENTITY)
    private boolean mWithRemoveNewEntity;

    public UndoOperation() {
    }

    public UndoOperation(int undoId, String columns, String values, String table, String itemClass, boolean withRemoveNewEntity) {
        mUndoId = undoId;
        mColumns = columns;
        mValues = values;
        mTable = table;
        mClass = itemClass;
        mWithRemoveNewEntity = withRemoveNewEntity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UndoOperation that = (UndoOperation) o;

        // The row id is compared, so an unsaved object with id 0 differs from a saved copy with a
        // nonzero id even when every other field matches.
        if (mDbId != that.mDbId) return false;
        if (mUndoId != that.mUndoId) return false;
        if (mColumns != null ? !mColumns.equals(that.mColumns) : that.mColumns != null)
            return false;
        if (mValues != null ? !mValues.equals(that.mValues) : that.mValues != null)
            return false;
        if (mClass != null ? !mClass.equals(that.mClass) : that.mClass != null)
            return false;
        if (mWithRemoveNewEntity != that.mWithRemoveNewEntity) return false;

        return mTable != null ? mTable.equals(that.mTable) : that.mTable == null;

    }

    public String getClazz() {
        return mClass;
    }

    public String getColumns() {
        return mColumns;
    }

    public String getTable() {
        return mTable;
    }

    public int getUndoId() {
        return mUndoId;
    }

    public String getValues() {
        return mValues;
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals, starting from the row id; for example, id 0,
        // operation id 1, all strings null and the flag false give 1, 31, 961, 29791, 923521 and
        // finally 28629151.
        int result = mDbId;
        result = 31 * result + mUndoId;
        result = 31 * result + (mColumns != null ? mColumns.hashCode() : 0);
        result = 31 * result + (mValues != null ? mValues.hashCode() : 0);
        result = 31 * result + (mClass != null ? mClass.hashCode() : 0);
        result = 31 * result + (mTable != null ? mTable.hashCode() : 0);
        result = 31 * result + (mWithRemoveNewEntity ? 1 : 0);
        return result;
    }

    public boolean isWithRemoveNewEntity() {
        return mWithRemoveNewEntity;
    }
}
