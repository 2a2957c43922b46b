package ru.pelraro.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import ru.pelraro.logic.content.MailItemTransactionCategory;

/**
 * A search over the mailbox: the text or the header field it looks for and the filters that
 * narrow it (dates, folder, category, unread, flagged, with attachments). Searches with the same
 * query and filters are equal; the server's count of found items is not part of that.
 */
public class MailboxSearch implements Parcelable, Serializable {

    private String mSearchText;
    private String mSubject;
    private String mFrom;
    private String mTo;
    private Date mBeginDate;
    private Date mEndDate;
    private Long mFolderId;
    private MailItemTransactionCategory mTransactionCategory;
    private boolean mUnread;
    private boolean mFlagged;
    private boolean mWithAttachments;
    private int mServerItemsCount;
    private int mLoadedItemsCount;
    private boolean mInitialized;
    private ArrayList<String> mFoundIds;

    public MailboxSearch() {
    }

    public static MailboxSearch createSearchForText(String text) {
        return new Builder().setSearchText(text).build();
    }

    public static MailboxSearch createSearchForFrom(String from) {
        return new Builder().setFrom(from).build();
    }

    /**
     * The search that lists a virtual folder: everything in it, with no query.
     */
    public static MailboxSearch createSearchForVirtualFolder(long folderId) {
        MailboxSearch search = new MailboxSearch();
        search.mFolderId = folderId;
        return search;
    }

    /**
     * A copy of the date, or null for null, so a search never shares a mutable date.
     */
    public static Date copyDate(Date date) {
        return date == null ? null : new Date(date.getTime());
    }

    /**
     * The text the search looks for: its free text, else the from, to or subject it is made for
     * (the query the search screen shows and keeps among the recent searches); empty for a search
     * with none, such as a virtual folder's.
     */
    public String getSearchText() {
        if (mSearchText != null) {
            return mSearchText;
        }
        if (mFrom != null) {
            return mFrom;
        }
        if (mTo != null) {
            return mTo;
        }
        return mSubject != null ? mSubject : "";
    }

    public String getSubject() {
        return mSubject;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    public Date getBeginDate() {
        return copyDate(mBeginDate);
    }

    public Date getEndDate() {
        return copyDate(mEndDate);
    }

    public Long getFolderId() {
        return mFolderId;
    }

    public MailItemTransactionCategory getTransactionCategory() {
        return mTransactionCategory;
    }

    public boolean isUnread() {
        return mUnread;
    }

    public boolean isFlagged() {
        return mFlagged;
    }

    public boolean isWithAttachments() {
        return mWithAttachments;
    }

    public int getServerItemsCount() {
        return mServerItemsCount;
    }

    public void setServerItemsCount(int serverItemsCount) {
        mServerItemsCount = serverItemsCount;
        mInitialized = true;
    }

    /**
     * Whether the server has told how many letters the search finds.
     */
    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * The ids of the letters the server found so far, its pages in order; null until it answered.
     */
    public List<String> getFoundIds() {
        return mFoundIds;
    }

    public void setFoundIds(List<String> foundIds) {
        mFoundIds = foundIds == null ? null : new ArrayList<>(foundIds);
    }

    /**
     * How many found letters the local search has loaded.
     */
    public int getLoadedItemsCount() {
        return mLoadedItemsCount;
    }

    public void setLoadedItemsCount(int loadedItemsCount) {
        mLoadedItemsCount = loadedItemsCount;
    }

    /**
     * Hands the visitor each part of this search that is set, text and header fields before the
     * filters, and returns the visitor. Once the server has answered, the letters it found stand
     * for the text and header fields (it matches them in more than a stored letter keeps).
     */
    public Visitor acceptVisitor(Visitor visitor) {
        if (mFoundIds != null) {
            visitor.visitFound(new ArrayList<>(mFoundIds));
        } else {
            if (mSearchText != null) {
                visitor.visitSearchText(mSearchText);
            }
            if (mSubject != null) {
                visitor.visitSubject(mSubject);
            }
            if (mFrom != null) {
                visitor.visitFrom(mFrom);
            }
            if (mTo != null) {
                visitor.visitTo(mTo);
            }
        }
        if (mBeginDate != null || mEndDate != null) {
            visitor.visitDates(copyDate(mBeginDate), copyDate(mEndDate));
        }
        if (mFolderId != null) {
            visitor.visitFolder(mFolderId);
        }
        if (mTransactionCategory != null) {
            visitor.visitTransactionCategory(mTransactionCategory);
        }
        if (mUnread) {
            visitor.visitUnread();
        }
        if (mFlagged) {
            visitor.visitFlagged();
        }
        if (mWithAttachments) {
            visitor.visitWithAttachments();
        }
        return visitor;
    }

    /**
     * Takes the parts of a search one by one (see acceptVisitor). A date bound not set is null.
     */
    public interface Visitor {
        void visitSearchText(String text);

        void visitSubject(String subject);

        void visitFrom(String from);

        void visitTo(String to);

        void visitFound(List<String> ids);

        void visitDates(Date begin, Date end);

        void visitFolder(long folderId);

        void visitTransactionCategory(MailItemTransactionCategory category);

        void visitUnread();

        void visitFlagged();

        void visitWithAttachments();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MailboxSearch that = (MailboxSearch) o;
        return mUnread == that.mUnread && mFlagged == that.mFlagged && mWithAttachments == that.mWithAttachments
                && Objects.equals(mSearchText, that.mSearchText) && Objects.equals(mSubject, that.mSubject)
                && Objects.equals(mFrom, that.mFrom) && Objects.equals(mTo, that.mTo)
                && Objects.equals(mBeginDate, that.mBeginDate) && Objects.equals(mEndDate, that.mEndDate)
                && Objects.equals(mFolderId, that.mFolderId) && mTransactionCategory == that.mTransactionCategory;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mSearchText, mSubject, mFrom, mTo, mBeginDate, mEndDate, mFolderId, mTransactionCategory,
                mUnread, mFlagged, mWithAttachments);
    }

    @Override
    public String toString() {
        return "MailboxSearch{text='" + mSearchText + "', subject='" + mSubject + "', from='" + mFrom + "', to='" + mTo
                + "', folder=" + mFolderId + "}";
    }

    protected MailboxSearch(Parcel in) {
        mSearchText = in.readString();
        mSubject = in.readString();
        mFrom = in.readString();
        mTo = in.readString();
        mBeginDate = (Date) in.readSerializable();
        mEndDate = (Date) in.readSerializable();
        mFolderId = (Long) in.readValue(Long.class.getClassLoader());
        mTransactionCategory = (MailItemTransactionCategory) in.readSerializable();
        mUnread = in.readInt() == 1;
        mFlagged = in.readInt() == 1;
        mWithAttachments = in.readInt() == 1;
        mServerItemsCount = in.readInt();
        mLoadedItemsCount = in.readInt();
        mInitialized = in.readInt() == 1;
        mFoundIds = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSearchText);
        dest.writeString(mSubject);
        dest.writeString(mFrom);
        dest.writeString(mTo);
        dest.writeSerializable(mBeginDate);
        dest.writeSerializable(mEndDate);
        dest.writeValue(mFolderId);
        dest.writeSerializable(mTransactionCategory);
        dest.writeInt(mUnread ? 1 : 0);
        dest.writeInt(mFlagged ? 1 : 0);
        dest.writeInt(mWithAttachments ? 1 : 0);
        dest.writeInt(mServerItemsCount);
        dest.writeInt(mLoadedItemsCount);
        dest.writeInt(mInitialized ? 1 : 0);
        dest.writeStringList(mFoundIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MailboxSearch> CREATOR = new Creator<MailboxSearch>() {
        @Override
        public MailboxSearch createFromParcel(Parcel in) {
            return new MailboxSearch(in);
        }

        @Override
        public MailboxSearch[] newArray(int size) {
            return new MailboxSearch[size];
        }
    };

    /**
     * Collects a search's query and filters.
     */
    public static class Builder {
        private final MailboxSearch mSearch = new MailboxSearch();

        public Builder setSearchText(String searchText) {
            mSearch.mSearchText = searchText;
            return this;
        }

        public Builder setSubject(String subject) {
            mSearch.mSubject = subject;
            return this;
        }

        public Builder setFrom(String from) {
            mSearch.mFrom = from;
            return this;
        }

        public Builder setTo(String to) {
            mSearch.mTo = to;
            return this;
        }

        public Builder setBeginDate(Date beginDate) {
            mSearch.mBeginDate = copyDate(beginDate);
            return this;
        }

        public Builder setEndDate(Date endDate) {
            mSearch.mEndDate = copyDate(endDate);
            return this;
        }

        /**
         * Narrows the search to the folder; null searches every folder.
         */
        public Builder setFolder(MailBoxFolder folder) {
            mSearch.mFolderId = folder == null ? null : folder.getId();
            return this;
        }

        public Builder setTransactionCategory(MailItemTransactionCategory transactionCategory) {
            mSearch.mTransactionCategory = transactionCategory;
            return this;
        }

        public Builder setUnread(boolean unread) {
            mSearch.mUnread = unread;
            return this;
        }

        public Builder setFlagged(boolean flagged) {
            mSearch.mFlagged = flagged;
            return this;
        }

        public Builder setWithAttachments() {
            mSearch.mWithAttachments = true;
            return this;
        }

        public MailboxSearch build() {
            MailboxSearch search = new MailboxSearch();
            search.mSearchText = mSearch.mSearchText;
            search.mSubject = mSearch.mSubject;
            search.mFrom = mSearch.mFrom;
            search.mTo = mSearch.mTo;
            search.mBeginDate = copyDate(mSearch.mBeginDate);
            search.mEndDate = copyDate(mSearch.mEndDate);
            search.mFolderId = mSearch.mFolderId;
            search.mTransactionCategory = mSearch.mTransactionCategory;
            search.mUnread = mSearch.mUnread;
            search.mFlagged = mSearch.mFlagged;
            search.mWithAttachments = mSearch.mWithAttachments;
            return search;
        }
    }
}
