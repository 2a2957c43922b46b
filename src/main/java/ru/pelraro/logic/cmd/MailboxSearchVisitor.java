package ru.pelraro.logic.cmd;

import java.util.Date;
import java.util.List;

import ru.pelraro.data.cache.CacheColumn;
import ru.pelraro.data.cache.CacheQuery;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.MailItemTransactionCategory;

/**
 * Turns a search into a query over the cached letters of one account: the text and header fields
 * become like conditions ("*" is any text), the folder, category and flags equal conditions; once
 * the server has answered, the letters it found (an in condition) stand for the text and header
 * fields. The cache keeps no dates to narrow by, so the date bounds are left to the server search,
 * whose found letters they narrow.
 */
public class MailboxSearchVisitor implements MailboxSearch.Visitor {

    private final CacheQuery.CacheQueryBuilder queryBuilder = new CacheQuery.CacheQueryBuilder();

    public MailboxSearchVisitor(String login) {
        queryBuilder.whereEquals(CacheColumn.ACCOUNT, login);
    }

    public CacheQuery.CacheQueryBuilder getQueryBuilder() {
        return queryBuilder;
    }

    @Override
    public void visitSearchText(String text) {
        if (!"*".equals(text)) {
            queryBuilder.whereLike(CacheColumn.SUBJECT, text);
        }
    }

    @Override
    public void visitSubject(String subject) {
        queryBuilder.whereLike(CacheColumn.SUBJECT, subject);
    }

    @Override
    public void visitFrom(String from) {
        queryBuilder.whereLike(CacheColumn.FROM, from);
    }

    @Override
    public void visitTo(String to) {
        queryBuilder.whereLike(CacheColumn.TO, to);
    }

    @Override
    public void visitFound(List<String> ids) {
        queryBuilder.whereIn(CacheColumn.ID, ids);
    }

    @Override
    public void visitDates(Date begin, Date end) {
    }

    @Override
    public void visitFolder(long folderId) {
        queryBuilder.whereEquals(CacheColumn.FOLDER, folderId);
    }

    @Override
    public void visitTransactionCategory(MailItemTransactionCategory category) {
        queryBuilder.whereEquals(CacheColumn.TRANSACTION_CATEGORY, category);
    }

    @Override
    public void visitUnread() {
        queryBuilder.whereEquals(CacheColumn.UNREAD, true);
    }

    @Override
    public void visitFlagged() {
        queryBuilder.whereEquals(CacheColumn.FLAGGED, true);
    }

    @Override
    public void visitWithAttachments() {
        queryBuilder.whereEquals(CacheColumn.ATTACHMENTS, true);
    }
}
