/*
 * queryMergeRange picks the stored threads to compare and, for a date range, records its two end
 * dates in edgeDates. removeItems reads edgeDates, so the range query must run before removals for
 * the edge rule to hold. edgeDates only grows, so dates from earlier range queries of the same
 * instance stay protected. Each of addItem, updateItem and removeItems first tells the base
 * merger, then writes rows. Any SQLException is rethrown as an IllegalStateException.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.logic.content.ContentMerger;

/**
 * Merges a chunk of one folder's threads into the stored ones. The merge range is the span of
 * dates the chunk's representations in the folder cover (widened to the stored threads startKey and
 * endKey name), or the whole folder when the chunk stands for all of it (null bounds): a thread of
 * the chunk is added or updated together with its representation in the folder; a stored thread in
 * that range that the chunk lacks leaves the folder, with its messages there, and is deleted once it
 * is in no folder; one dated at the range's first or last date stays (its letters of that second
 * may be on the neighbouring page). Rows go through the DAOs' own deletes, so the cache the lists read drops them too.
 */
public class MergeThreadsDelegate extends ContentMerger.MergerBase<String, MailThread> {

    /**
     * Stores a thread's order data.
     */
    public interface OrderDelegate {

        /**
         * Called from addItem and updateItem, but only when the thread passed to the merge has
         * order items.
         */
        void replaceOrderItems(Collection<OrderItemImpl> items, MailThread oldThread);

        /**
         * Called in updateItem with targetItem as from and item as to, before item is written.
         */
        void copyOrderData(MailThread from, MailThread to);
    }

    private final Dao<MailThread, Integer> threadDao;
    private final Dao<MailThreadRepresentation, Integer> representationDao;
    private final Dao<MailMessage, Integer> messageDao;
    private final String account;
    /**
     * Every representation query, and every message delete, is limited to this folder.
     */
    private final long folderId;
    private final String endKey;
    private final String startKey;
    private final OrderDelegate orderDelegate;
    /** The times of the range's first and last dates, which neighbouring pages may share. */
    private final Set<Long> edgeDates = new HashSet<>();

    /**
     * Mind the parameter order: endKey comes before startKey. Both are thread ids, not generated
     * ids.
     */
    public MergeThreadsDelegate(Dao<MailThread, Integer> threadDao, Dao<MailThreadRepresentation, Integer> representationDao,
                                Dao<MailMessage, Integer> messageDao, String account, long folderId, String endKey,
                                String startKey, OrderDelegate orderDelegate) {
        this.threadDao = threadDao;
        this.representationDao = representationDao;
        this.messageDao = messageDao;
        this.account = account;
        this.folderId = folderId;
        this.endKey = endKey;
        this.startKey = startKey;
        this.orderDelegate = orderDelegate;
    }

    @Override
    public List<MailThread> queryMergeRange(MailThread lowerBound, MailThread upperBound, List<MailThread> mergeList) {
        try {
            // This builder is never run by itself. It serves as the subquery of thread generated
            // ids inside the in clause.
            QueryBuilder<MailThreadRepresentation, Integer> representations = representationDao.queryBuilder();
            // Only the lower bound is checked. When it is null, every thread of the account with a
            // representation in this folder is in range, and edgeDates is left unchanged.
            if (lowerBound == null) {
                representations.selectColumns(MailThreadRepresentation.COL_NAME_MAIL_THREAD).where()
                        .eq(MailThreadRepresentation.COL_NAME_FOLDER_ID, new SelectArg(folderId));
                return threadDao.queryBuilder().where()
                        .eq(MailThread.COL_NAME_ACCOUNT, new SelectArg(account)).and()
                        .in(MailThread.COL_NAME_GENERATED_ID, representations)
                        .query();
            }
            Date from = null;
            Date to = null;
            // from and to become the earliest and latest dates, in this folder, of the chunk's
            // threads. A thread with no representation here does not count. For dates 10:00, 10:05
            // and 09:58, from is 09:58 and to is 10:05.
            for (MailThread thread : mergeList) {
                MailThreadRepresentation representation = thread.getRepresentationByFolder(folderId);
                if (representation != null) {
                    from = min(from, representation.getDate());
                    to = max(to, representation.getDate());
                }
            }
            // A key counts only when its stored thread and its representation in this folder
            // exist. For example, a stored endKey dated 09:50 moves from down to 09:50.
            for (String key : new String[]{startKey, endKey}) {
                MailThreadRepresentation stored = key == null ? null : storedRepresentation(key);
                if (stored != null) {
                    from = min(from, stored.getDate());
                    to = max(to, stored.getDate());
                }
            }
            // With no date from the chunk or the keys, nothing stored is compared, so nothing is
            // removed. from and to are always set together, so to is non-null here.
            if (from == null) {
                return new ArrayList<>();
            }
            // Only the exact end times, in milliseconds, are recorded. removeItems skips a thread
            // whose representation date equals one of them.
            edgeDates.add(from.getTime());
            edgeDates.add(to.getTime());
            // SQL between includes both ends, so threads dated exactly at from or to are in range,
            // and edgeDates then keeps them.
            representations.selectColumns(MailThreadRepresentation.COL_NAME_MAIL_THREAD).where()
                    .eq(MailThreadRepresentation.COL_NAME_FOLDER_ID, new SelectArg(folderId)).and()
                    .between(MailThreadRepresentation.COL_NAME_DATE, new SelectArg(from), new SelectArg(to));
            return threadDao.queryBuilder().where()
                    .eq(MailThread.COL_NAME_ACCOUNT, new SelectArg(account)).and()
                    .in(MailThread.COL_NAME_GENERATED_ID, representations)
                    .query();
        } catch (SQLException e) {
            throw new IllegalStateException("Can't query threads to merge", e);
        }
    }

    @Override
    public void addItem(MailThread item, int position) {
        super.addItem(item, position);
        try {
            // Clearing the generated id makes create assign a new row id. setMailThread then gives
            // the representation that id as its foreign key.
            item.setGeneratedId(null);
            threadDao.create(item);
            MailThreadRepresentation representation = item.getRepresentationByFolder(folderId);
            if (representation != null) {
                representation.setGeneratedId(null);
                representation.setMailThread(item);
                representationDao.create(representation);
            }
            if (!item.getOrderItems().isEmpty()) {
                orderDelegate.replaceOrderItems(item.getOrderItems(), item);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Can't add thread", e);
        }
    }

    @Override
    public void updateItem(MailThread targetItem, MailThread item, int position) {
        super.updateItem(targetItem, item, position);
        try {
            // item is the object written, so targetItem's smart reply state, delivery date and
            // order data are copied onto it first.
            item.setSmartReplyState(targetItem.getSmartReplyState());
            item.setDeliveryDate(targetItem.getDeliveryDate());
            orderDelegate.copyOrderData(targetItem, item);
            threadDao.update(item);
            MailThreadRepresentation representation = targetItem.getRepresentationByFolder(folderId);
            if (representation != null) {
                // Reusing the stored representation's generated id makes createOrUpdate overwrite
                // that row instead of adding a second one for the same thread and folder. A null
                // id makes it create a new row.
                MailThreadRepresentation stored = storedRepresentation(item);
                representation.setGeneratedId(stored == null ? null : stored.getGeneratedId());
                representation.setMailThread(item);
                representationDao.createOrUpdate(representation);
            }
            if (!targetItem.getOrderItems().isEmpty()) {
                orderDelegate.replaceOrderItems(item.getOrderItems(), item);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Can't update thread", e);
        }
    }

    @Override
    public void removeItems(List<MailThread> removed, int position) {
        super.removeItems(removed, position);
        try {
            for (MailThread thread : removed) {
                // A thread on an edge date is skipped completely: its representation, its messages
                // and its thread row all stay.
                MailThreadRepresentation edge = storedRepresentation(thread);
                if (edge != null && edgeDates.contains(edge.getDate().getTime())) {
                    continue;
                }
                // Only this folder's representation is deleted. The thread's representations in
                // other folders remain.
                representationDao.delete(representationDao.queryBuilder().where()
                        .eq(MailThreadRepresentation.COL_NAME_MAIL_THREAD, new SelectArg(thread.getGeneratedId()))
                        .and().eq(MailThreadRepresentation.COL_NAME_FOLDER_ID, new SelectArg(folderId)).query());
                // Messages are matched by the thread's id, not its generated id, and also by
                // account and folder.
                messageDao.delete(messageDao.queryBuilder().where().eq(MailMessage.COL_NAME_ACCOUNT, new SelectArg(account))
                        .and().eq(MailMessage.COL_NAME_FOLDER, new SelectArg(folderId))
                        .and().eq(MailMessage.COL_NAME_MAIL_THREAD_ID, new SelectArg(thread.getId())).query());
                // This count runs after the delete above, so the thread row goes only when no
                // folder holds the thread any more.
                if (representationDao.queryBuilder().where()
                        .eq(MailThreadRepresentation.COL_NAME_MAIL_THREAD, new SelectArg(thread.getGeneratedId())).countOf() == 0) {
                    threadDao.delete(thread);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Can't remove threads", e);
        }
    }

    /**
     * Finds the account's stored thread by its id, then that thread's representation in this
     * folder. Returns null when either is missing.
     */
    private MailThreadRepresentation storedRepresentation(String threadId) throws SQLException {
        MailThread thread = threadDao.queryBuilder().where().eq(MailThread.COL_NAME_ACCOUNT, new SelectArg(account))
                .and().eq(MailThread.COL_NAME_ID, new SelectArg(threadId)).queryForFirst();
        return thread == null ? null : storedRepresentation(thread);
    }

    private MailThreadRepresentation storedRepresentation(MailThread thread) throws SQLException {
        return representationDao.queryBuilder().where()
                .eq(MailThreadRepresentation.COL_NAME_MAIL_THREAD, new SelectArg(thread.getGeneratedId()))
                .and().eq(MailThreadRepresentation.COL_NAME_FOLDER_ID, new SelectArg(folderId)).queryForFirst();
    }

    /**
     * null means no value yet: min(null, b) returns b, and b must not be null. min(10:05, 09:58)
     * returns 09:58, and max works the other way.
     */
    private static Date min(Date a, Date b) {
        return a == null || b.before(a) ? b : a;
    }

    private static Date max(Date a, Date b) {
        return a == null || b.after(a) ? b : a;
    }
}
