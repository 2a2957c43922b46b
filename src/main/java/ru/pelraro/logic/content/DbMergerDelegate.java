/*
 * Merge hooks that copy each list change the base merger makes into a database table through an
 * ORMLite Dao, and count additions, updates and deletions for a log line when the merge ends. The
 * base class drives the merge and calls these hooks. Each hook runs the base behaviour first, then
 * writes the row, and turns an SQLException into an IllegalStateException that stops the merge.
 * Subclasses choose which stored rows take part by building the range query.
 */
package ru.pelraro.logic.content;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "DbMergerDelegate")
public abstract class DbMergerDelegate<Key extends Comparable<Key>, T extends Identifier<Key>, ID> extends ContentMerger.MergerBase<Key, T> implements DbMergeCallbacks<T> {

    private static final Log log = Log.getLog(DbMergerDelegate.class);
    private final Dao<T, ID> dao;

    /**
     * These are running totals for the life of this object; nothing in this class resets them, so
     * they add up over successive merges.
     */
    protected int addedCount;
    protected int removedCount;
    protected int changedCount;

    public DbMergerDelegate(Dao<T, ID> dao) {
        this.dao = dao;
    }

    /**
     * Given the bounds of the range being merged and the incoming items, returns the query that
     * selects the stored rows to compare them against.
     */
    protected abstract PreparedQuery<T> buildMergeQuery(QueryBuilder<T, ID> builder, T lowerBound, T upperBound, List<T> mergeList) throws SQLException;

    @Override
    public List<T> queryMergeRange(T lowerBound, T upperBound, List<T> mergeList) {
        try {
            // On SQL failure the merge is aborted with an exception.
            return dao.query(buildMergeQuery(dao.queryBuilder(), lowerBound, upperBound, mergeList));
        } catch (SQLException e) {
            e.printStackTrace();
            throw new IllegalStateException("Can't query merge range", e);
        }
    }

    @Override
    public long countAll() {
        try {
            // Builds a COUNT query instead of loading rows; on failure the error is printed and 0
            // is returned.
            return dao.countOf(dao.queryBuilder().setCountOf(true).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void addItem(T item, int position) {
        super.addItem(item, position);
        try {
            // createOrUpdate, so an item whose id already has a row overwrites that row instead of
            // failing.
            dao.createOrUpdate(item);
            addedCount++;
        } catch (SQLException e) {
            throw new IllegalStateException("Can't add element ", e);
        }
    }

    @Override
    public void updateItem(T targetItem, T item, int position) {
        super.updateItem(targetItem, item, position);
        // mapFrom runs before dao.update, so whatever it moves between the two items is part of
        // the row that gets written.
        mapFrom(targetItem, item);
        try {
            dao.update(item);
            changedCount++;
        } catch (SQLException e) {
            throw new IllegalStateException("Can't update element", e);
        }
    }

    @Override
    public void removeItems(List<T> items, int position) {
        super.removeItems(items, position);
        try {
            dao.delete(items);
            // Counts removed items: deleting 5 items in one call adds 5.
            removedCount += items.size();
        } catch (SQLException e) {
            throw new IllegalStateException("Can't delete elements", e);
        }
    }

    @Override
    public void onMergeFinished() {
        super.onMergeFinished();
        log.d("merge results: added " + addedCount + ", changed " + changedCount + ", removed " + removedCount);
    }

    @Override
    public void onItemsSkipped(List<T> skippedItems) {
        super.onItemsSkipped(skippedItems);
    }

    public Dao<T, ID> getDao() {
        return dao;
    }

    /**
     * Same as the one-argument constructor, but it also gives the base merger a comparator for
     * ordering items.
     */
    public DbMergerDelegate(Dao<T, ID> dao, Comparator<T> comparator) {
        super(comparator);
        this.dao = dao;
    }
}
