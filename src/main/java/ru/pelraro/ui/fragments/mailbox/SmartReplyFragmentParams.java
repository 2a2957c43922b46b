/*
 * Carries five smart-reply flags from a Builder into an immutable Parcelable value. The Builder is
 * Serializable and starts with every flag false; build copies its flags into the private
 * constructor. writeToParcel writes each flag as an int, and the Parcel constructor, reached
 * through CREATOR, reads them back in the same order, so both sides must change together. Only
 * three of the five flags have getters.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * What the letter editor is told about the smart replies of the letter it answers: whether the
 * letter had smart replies, whether they had been seen, whether the editor was opened from one,
 * whether they were shown as the stage and whether they were the default ones. Travels in the
 * editor's intent under "extra_smart_reply_params".
 */
public class SmartReplyFragmentParams implements Parcelable {

    private final boolean hasSmartReply;
    private final boolean beenViewedSmartReply;
    private final boolean launchFromSmartReply;
    private final boolean hasStageSmartReply;
    private final boolean defaultSmartReply;

    private SmartReplyFragmentParams(Builder builder) {
        hasSmartReply = builder.hasSmartReply;
        beenViewedSmartReply = builder.beenViewedSmartReply;
        launchFromSmartReply = builder.launchFromSmartReply;
        hasStageSmartReply = builder.hasStageSmartReply;
        defaultSmartReply = builder.defaultSmartReply;
    }

    /**
     * Reads the five ints in exactly the order writeToParcel writes them, and any nonzero int
     * counts as true. Adding or reordering a field on one side only would shift every later flag.
     */
    private SmartReplyFragmentParams(Parcel in) {
        hasSmartReply = in.readInt() != 0;
        beenViewedSmartReply = in.readInt() != 0;
        launchFromSmartReply = in.readInt() != 0;
        hasStageSmartReply = in.readInt() != 0;
        defaultSmartReply = in.readInt() != 0;
    }

    public boolean hasSmartReply() {
        return hasSmartReply;
    }

    public boolean hasStageSmartReply() {
        return hasStageSmartReply;
    }

    public boolean isDefaultSmartReply() {
        return defaultSmartReply;
    }

    @Override
    public int describeContents() {
        // Only ints are written and none of them is a file descriptor, so there are no special
        // contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as 1 for true and 0 for false; for example, flags true, false,
        // true, false, false are written as 1, 0, 1, 0, 0.
        dest.writeInt(hasSmartReply ? 1 : 0);
        dest.writeInt(beenViewedSmartReply ? 1 : 0);
        dest.writeInt(launchFromSmartReply ? 1 : 0);
        dest.writeInt(hasStageSmartReply ? 1 : 0);
        dest.writeInt(defaultSmartReply ? 1 : 0);
    }

    /**
     * Android looks up this field by name to rebuild the object from a parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<SmartReplyFragmentParams> CREATOR = new Creator<SmartReplyFragmentParams>() {
        @Override
        public SmartReplyFragmentParams createFromParcel(Parcel in) {
            return new SmartReplyFragmentParams(in);
        }

        @Override
        public SmartReplyFragmentParams[] newArray(int size) {
            return new SmartReplyFragmentParams[size];
        }
    };

    /**
     * Kept inside access events, so it is Serializable. Every flag is false until set.
     */
    public static class Builder implements Serializable {

        /**
         * The id is fixed so that a serialized builder still matches this class as long as its
         * fields stay compatible.
         */
        private static final long serialVersionUID = 1L;

        private boolean hasSmartReply;
        private boolean beenViewedSmartReply;
        private boolean launchFromSmartReply;
        private boolean hasStageSmartReply;
        private boolean defaultSmartReply;

        public Builder setHasSmartReply(boolean hasSmartReply) {
            this.hasSmartReply = hasSmartReply;
            return this;
        }

        public Builder setBeenViewedSmartReply(boolean beenViewedSmartReply) {
            this.beenViewedSmartReply = beenViewedSmartReply;
            return this;
        }

        public Builder setIsLaunchFromSmartReply(boolean launchFromSmartReply) {
            this.launchFromSmartReply = launchFromSmartReply;
            return this;
        }

        public Builder setHasStageSmartReply(boolean hasStageSmartReply) {
            this.hasStageSmartReply = hasStageSmartReply;
            return this;
        }

        public Builder setIsDefault(boolean defaultSmartReply) {
            this.defaultSmartReply = defaultSmartReply;
            return this;
        }

        /**
         * The flags are primitives and are copied, so later setter calls on the same builder do
         * not change objects it has already built.
         */
        public SmartReplyFragmentParams build() {
            return new SmartReplyFragmentParams(this);
        }
    }
}
