/*
 * Holds a money transfer attached to a letter as a row of mails_money_attachments, and lets it
 * pass between Android components as a Parcelable. It fits the attachment interface in several
 * ways: its shown name joins amount and currency, its size is 0, it has no content type or
 * thumbnail, its upload type is DEFAULT, and its URI is the transaction id. The parcel writer and
 * CREATOR must list fields in the same order, because a Parcel is read back by position.
 */
package ru.pelraro.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.ui.fragments.adapter.AdapterMarker;

/**
 * A money transfer attached to a letter: the transaction, its card, amount and currency as the
 * server gives them (amount as decimal text, expiry in seconds).
 */
@DatabaseTable(tableName = AttachMoney.TABLE_NAME)
public class AttachMoney implements AttachInformation, AdapterMarker, Parcelable {

    public static final String TABLE_NAME = "mails_money_attachments";

    public static final String COL_NAME_GENERATED_ID = "id";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_TRANSACTION_ID = "transaction_id";
    public static final String COL_NAME_TRANSACTION_STATE = "transaction_state";
    public static final String COL_NAME_CARD_TYPE = "card_type";
    public static final String COL_NAME_AMOUNT = "amount";
    public static final String COL_NAME_CURRENCY = "currency";
    public static final String COL_NAME_EXPIRES = "expires";
    public static final String COL_NAME_STATE = "state";

    /**
     * ORMLite's key, filled on insert. It is neither written to nor read from a parcel, so an
     * object rebuilt from a parcel has a null id.
     */
    @DatabaseField(columnName = COL_NAME_GENERATED_ID, generatedId = true)
    private Integer mGeneratedId;
    @DatabaseField(columnName = COL_NAME_ACCOUNT)
    private String mAccount;
    @DatabaseField(columnName = COL_NAME_TRANSACTION_ID)
    private String mTransactionId;
    @DatabaseField(columnName = COL_NAME_TRANSACTION_STATE)
    private String mTransactionState;
    @DatabaseField(columnName = COL_NAME_CARD_TYPE)
    private String mCardType;
    @DatabaseField(columnName = COL_NAME_AMOUNT)
    private String mAmount;
    @DatabaseField(columnName = COL_NAME_CURRENCY)
    private String mCurrency;
    /**
     * Kept as the number the server sends; nothing here converts it to a time.
     */
    @DatabaseField(columnName = COL_NAME_EXPIRES)
    private long mExpires;
    @DatabaseField(columnName = COL_NAME_STATE)
    private String mState;

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them: four strings, then
     * amount, currency, the expiry as a long, and the state. A new field must go at the same
     * position on both sides, or every later value lands in the wrong field.
     */
    public static final Creator<AttachMoney> CREATOR = new Creator<AttachMoney>() {
        @Override
        public AttachMoney createFromParcel(Parcel in) {
            AttachMoney money = new AttachMoney();
            money.mAccount = in.readString();
            money.mTransactionId = in.readString();
            money.mTransactionState = in.readString();
            money.mCardType = in.readString();
            money.mAmount = in.readString();
            money.mCurrency = in.readString();
            money.mExpires = in.readLong();
            money.mState = in.readString();
            return money;
        }

        @Override
        public AttachMoney[] newArray(int size) {
            // Required by the Parcelable contract for arrays; every slot starts as null.
            return new AttachMoney[size];
        }
    };

    public AttachMoney() {
        // для orm
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the layout that createFromParcel depends on.
        dest.writeString(mAccount);
        dest.writeString(mTransactionId);
        dest.writeString(mTransactionState);
        dest.writeString(mCardType);
        dest.writeString(mAmount);
        dest.writeString(mCurrency);
        dest.writeLong(mExpires);
        dest.writeString(mState);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special flags are reported.
        return 0;
    }

    /**
     * The transaction the money attach shows.
     */
    @Override
    public String getUri() {
        return mTransactionId;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public void setTransactionId(String transactionId) {
        mTransactionId = transactionId;
    }

    public String getTransactionState() {
        return mTransactionState;
    }

    public void setTransactionState(String transactionState) {
        mTransactionState = transactionState;
    }

    public String getCardType() {
        return mCardType;
    }

    public void setCardType(String cardType) {
        mCardType = cardType;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public long getExpires() {
        return mExpires;
    }

    public void setExpires(long expires) {
        mExpires = expires;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        mState = state;
    }

    @Override
    public String getFullName() {
        // Joins amount and currency with one space: amount 150.00 and currency RUB give "150.00
        // RUB". A null part appears as the text null, because string concatenation prints null
        // that way.
        return mAmount + " " + mCurrency;
    }

    @Override
    public long getFileSizeInBytes() {
        // A transfer is not a file, so it reports zero bytes and, below, no content type.
        return 0;
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public UploadType getUploadType() {
        return UploadType.DEFAULT;
    }

    @Override
    public boolean hasThumbnail() {
        return false;
    }
}
