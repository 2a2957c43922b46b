package ru.pelraro.data.entities;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;

/**
 * A search the user ran, kept to be offered again: its text and the field (from, to, subject)
 * it searched in, with the time it ran.
 */
@DatabaseTable(tableName = RecentMailboxSearch.TABLE_NAME)
public class RecentMailboxSearch implements Serializable {

    public static final String TABLE_NAME = "recent_mailbox_search";

    public static final String COL_NAME_GENERATED_ID = "id";
    public static final String COL_NAME_SEARCH_TEXT = "search_text";
    public static final String COL_NAME_FROM = "from";
    public static final String COL_NAME_TO = "to";
    public static final String COL_NAME_SUBJECT = "subject";
    public static final String COL_NAME_DATE = "date";

    @DatabaseField(columnName = COL_NAME_GENERATED_ID, generatedId = true)
    private Integer mGeneratedId;
    @DatabaseField(columnName = COL_NAME_SEARCH_TEXT)
    private String mSearchText;
    @DatabaseField(columnName = COL_NAME_FROM)
    private String mFrom;
    @DatabaseField(columnName = COL_NAME_TO)
    private String mTo;
    @DatabaseField(columnName = COL_NAME_SUBJECT)
    private String mSubject;
    @DatabaseField(columnName = COL_NAME_DATE)
    private long mDate;

    public RecentMailboxSearch() {
        // для orm
    }

    public RecentMailboxSearch(MailboxSearch search) {
        mSearchText = search.getSearchText();
        mFrom = search.getFrom();
        mTo = search.getTo();
        mSubject = search.getSubject();
        mDate = System.currentTimeMillis();
    }

    public String getSearchText() {
        return mSearchText;
    }

    /**
     * The search's text: what the search field takes when the suggestion is chosen (the field
     * puts the chosen item's string into itself).
     */
    @Override
    public String toString() {
        return mSearchText;
    }

    /**
     * The search screen's tab this search ran in: the field it is set for, else the whole text.
     */
    public SearchMailsFragment.SearchType getSearchType() {
        if (!TextUtils.isEmpty(mFrom)) {
            return SearchMailsFragment.SearchType.FROM;
        } else if (!TextUtils.isEmpty(mTo)) {
            return SearchMailsFragment.SearchType.TO;
        } else if (!TextUtils.isEmpty(mSubject)) {
            return SearchMailsFragment.SearchType.SUBJECT;
        }
        return SearchMailsFragment.SearchType.TEXT;
    }
}
