/*
 * Maps one thread row of the mail_thread table with ORMLite and also passes the thread between
 * Android components as a Parcelable. The parcel carries the stored columns and the order items
 * but not the folder representations, so a thread read from a parcel has an empty representation
 * set. Order items are written inside the thread's parcel, and setSkipOrderItemIndexParcel lets
 * one item leave itself out of the next write only. mapFrom copies just the stored columns from
 * one instance to another for the merging interface.
 */
package ru.pelraro.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import ru.pelraro.logic.content.ObservableMessagesMergerDelegate;

/**
 * A conversation of an account: its shop order data and one representation per folder it has
 * messages in.
 */
@DatabaseTable(tableName = MailThread.TABLE_NAME)
public class MailThread implements Identifier<String>, RawId<Integer>, Parcelable, Serializable,
        ObservableMessagesMergerDelegate<MailThread> {

    public static final String TABLE_NAME = "mail_thread";

    public static final String COL_NAME_GENERATED_ID = "id";
    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_WITH_SMART_REPLY = "with_smart_reply";
    public static final String COL_NAME_DELIVERY_DATE = "delivery_date";
    public static final String COL_NAME_ORDER_URL = "order_url";
    public static final String COL_NAME_ORDER_SHOP_URL = "order_shop_url";
    public static final String COL_NAME_ACTUAL_MESSAGES_COUNT = "actual_messages_count";

    /**
     * Whether the thread's last message has smart replies; UNSET until the server told.
     */
    public enum SmartReplyState {
        UNSET,
        WITH_SMART_REPLY,
        WITHOUT_SMART_REPLY
    }

    @DatabaseField(columnName = COL_NAME_GENERATED_ID, generatedId = true)
    private Integer mGeneratedId;
    @DatabaseField(columnName = COL_NAME_ID, index = true)
    private String mId;
    @DatabaseField(columnName = COL_NAME_ACCOUNT)
    private String mAccount;
    /**
     * Stored by constant name, ORMLite's default for enums; a new thread starts as UNSET, so
     * hasSmartReply is false until a state is set.
     */
    @DatabaseField(columnName = COL_NAME_WITH_SMART_REPLY)
    private SmartReplyState mSmartReplyState = SmartReplyState.UNSET;
    @DatabaseField(columnName = COL_NAME_DELIVERY_DATE)
    private long mDeliveryDate;
    @DatabaseField(columnName = COL_NAME_ORDER_URL)
    private String mOrderUrl;
    @DatabaseField(columnName = COL_NAME_ORDER_SHOP_URL)
    private String mOrderShopUrl;
    // the letters of the thread as the server counts them, in all its folders
    @DatabaseField(columnName = COL_NAME_ACTUAL_MESSAGES_COUNT)
    private int mActualMessagesCount;
    /**
     * With eager = false, a thread loaded by ORMLite holds a lazy collection here that reads its
     * rows on each iteration; the HashSet is what threads built in code start with.
     */
    @ForeignCollectionField(eager = false)
    private Collection<MailThreadRepresentation> mMailThreadRepresentations = new HashSet<>();
    /**
     * The order's items; stored in their own table, loaded and merged apart from the thread.
     */
    private List<OrderItemImpl> mOrderItems = new ArrayList<>();
    /**
     * The item whose parcel is writing this thread: it is left out, and adds itself back when read.
     */
    private transient OrderItemImpl mSkipOrderItemParcel;

    public MailThread() {
        // для orm
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding or moving a field
     * needs the same change on both sides, or every later value is read from the wrong place.
     */
    protected MailThread(Parcel in) {
        mGeneratedId = (Integer) in.readValue(Integer.class.getClassLoader());
        mId = in.readString();
        mAccount = in.readString();
        // valueOf throws IllegalArgumentException when the name read is not one of the constants.
        mSmartReplyState = SmartReplyState.valueOf(in.readString());
        mDeliveryDate = in.readLong();
        mOrderUrl = in.readString();
        mOrderShopUrl = in.readString();
        mActualMessagesCount = in.readInt();
        // The loop adds to mOrderItems, which the field initializer creates before this
        // constructor body runs.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            OrderItemImpl item = new OrderItemImpl(in);
            // The thread sets itself on each item it reads, so the items point at this new
            // instance.
            item.setMailThread(this);
            mOrderItems.add(item);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mGeneratedId);
        dest.writeString(mId);
        dest.writeString(mAccount);
        dest.writeString(mSmartReplyState.name());
        dest.writeLong(mDeliveryDate);
        dest.writeString(mOrderUrl);
        dest.writeString(mOrderShopUrl);
        dest.writeInt(mActualMessagesCount);
        // The skip is read and cleared together, so it affects only this write; a second write of
        // the same thread includes every item again.
        OrderItemImpl skip = mSkipOrderItemParcel;
        mSkipOrderItemParcel = null;
        List<OrderItemImpl> items = new ArrayList<>();
        // Items are compared by identity: with items A, B and C and B set as the skip, the count
        // written is 2 and only A and C follow.
        for (OrderItemImpl item : mOrderItems) {
            if (item != skip) {
                items.add(item);
            }
        }
        // The count comes first so that the reading constructor knows how many items to read.
        dest.writeInt(items.size());
        for (OrderItemImpl item : items) {
            boolean parcelParent = item.getParcelParent();
            // Each item is written with its parcel-parent flag off, and the flag is restored
            // afterwards, so this write leaves the item's own state unchanged.
            item.setParcelParent(false);
            item.writeToParcel(dest, flags);
            item.setParcelParent(parcelParent);
        }
    }

    /**
     * The next parcel of this thread leaves the item out, as the item's own parcel holds it.
     */
    public void setSkipOrderItemIndexParcel(OrderItemImpl item) {
        mSkipOrderItemParcel = item;
    }

    public List<OrderItemImpl> getOrderItems() {
        return mOrderItems;
    }

    public void setOrderItems(List<OrderItemImpl> orderItems) {
        // Copies the list, so later changes to the caller's list do not reach the thread;
        // getOrderItems, by contrast, returns the live list.
        mOrderItems = new ArrayList<>(orderItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild threads from a parcel and to make typed arrays of them.
     */
    public static final Creator<MailThread> CREATOR = new Creator<MailThread>() {
        @Override
        public MailThread createFromParcel(Parcel in) {
            return new MailThread(in);
        }

        @Override
        public MailThread[] newArray(int size) {
            return new MailThread[size];
        }
    };

    /**
     * Copies the stored columns of from into to; representations and order items stay as they are.
     */
    @Override
    public void mapFrom(MailThread from, MailThread to) {
        // The generated key is copied as well, so to then carries from's row key.
        to.mGeneratedId = from.mGeneratedId;
        to.mId = from.mId;
        to.mAccount = from.mAccount;
        to.mSmartReplyState = from.mSmartReplyState;
        to.mDeliveryDate = from.mDeliveryDate;
        to.mOrderUrl = from.mOrderUrl;
        to.mOrderShopUrl = from.mOrderShopUrl;
        to.mActualMessagesCount = from.mActualMessagesCount;
    }

    /**
     * The thread's representation in the folder, or null when it has no messages there.
     */
    public MailThreadRepresentation getRepresentationByFolder(long folderId) {
        // A linear scan that returns the first representation whose folder id matches; nothing is
        // cached, so every call walks the collection again.
        for (MailThreadRepresentation representation : getMailThreadRepresentations()) {
            if (representation.getFolderId() == folderId) {
                return representation;
            }
        }
        return null;
    }

    public boolean hasSmartReply() {
        // UNSET and WITHOUT_SMART_REPLY both give false.
        return mSmartReplyState == SmartReplyState.WITH_SMART_REPLY;
    }

    public SmartReplyState getSmartReplyState() {
        return mSmartReplyState;
    }

    public void setSmartReplyState(SmartReplyState smartReplyState) {
        mSmartReplyState = smartReplyState;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public void setId(String id) {
        mId = id;
    }

    @Override
    public Integer getGeneratedId() {
        return mGeneratedId;
    }

    @Override
    public void setGeneratedId(Integer generatedId) {
        mGeneratedId = generatedId;
    }

    public String getAccountName() {
        return mAccount;
    }

    public void setAccountName(String account) {
        mAccount = account;
    }

    public long getDeliveryDate() {
        return mDeliveryDate;
    }

    public void setDeliveryDate(long deliveryDate) {
        mDeliveryDate = deliveryDate;
    }

    public String getOrderUrl() {
        return mOrderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        mOrderUrl = orderUrl;
    }

    public String getOrderShopUrl() {
        return mOrderShopUrl;
    }

    public void setOrderShopUrl(String orderShopUrl) {
        mOrderShopUrl = orderShopUrl;
    }

    public int getActualMessagesCount() {
        return mActualMessagesCount;
    }

    public void setActualMessagesCount(int actualMessagesCount) {
        mActualMessagesCount = actualMessagesCount;
    }

    public Collection<MailThreadRepresentation> getMailThreadRepresentations() {
        // A null field gives a new empty set on each call, so adding to that set does not change
        // the thread.
        return mMailThreadRepresentations == null ? new HashSet<>() : mMailThreadRepresentations;
    }

    public void setMailThreadRepresentations(Collection<MailThreadRepresentation> representations) {
        // Stores the collection as given, without copying, unlike setOrderItems.
        mMailThreadRepresentations = representations;
    }
}
