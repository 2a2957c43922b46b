package ru.pelraro.util.push;

import android.os.Parcelable;

import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * A push message of a given event id, handled by the visitor it is given to.
 */
public abstract class PushMessage implements Parcelable {

    private final int mEventId;

    protected PushMessage(int eventId) {
        mEventId = eventId;
    }

    public int getEventId() {
        return mEventId;
    }

    public abstract ObservableFuture<Void> accept(PushMessageVisitor visitor);

    @Override
    public int describeContents() {
        return 0;
    }
}
