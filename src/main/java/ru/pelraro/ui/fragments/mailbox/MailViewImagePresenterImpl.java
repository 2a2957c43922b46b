package ru.pelraro.ui.fragments.mailbox;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A letter with images loads them when the settings allow it now; otherwise they stay blocked
 * until the reader asks for them. Once asked for, they stay shown for this letter, also after the
 * screen is made again.
 */
public class MailViewImagePresenterImpl implements MailViewImagePresenter {

    private final ImagesPreferences preferences;
    private MailViewImageView view;
    private boolean imagesShown;

    public MailViewImagePresenterImpl(ImagesPreferences preferences, MailViewImageView view) {
        this.preferences = preferences;
        this.view = view;
    }

    @Override
    public void onContentHasImages() {
        if (view == null) {
            return;
        }
        if (imagesShown || preferences.shouldLoadImages()) {
            view.enableImages();
        } else {
            view.disableImages();
        }
    }

    @Override
    public void showImages() {
        imagesShown = true;
        if (view != null) {
            view.enableImages();
        }
    }

    @Override
    public void onResume() {
        if (imagesShown && view != null) {
            view.enableImages();
        }
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public State saveState() {
        return new State(imagesShown);
    }

    @Override
    public void restoreState(State state) {
        if (state != null) {
            imagesShown = state.imagesShown;
        }
    }

    /**
     * Whether the reader asked for the letter's images.
     */
    public static class State implements Parcelable {

        public static final Creator<State> CREATOR = new Creator<State>() {
            @Override
            public State createFromParcel(Parcel in) {
                return new State(in.readInt() != 0);
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };

        private final boolean imagesShown;

        State(boolean imagesShown) {
            this.imagesShown = imagesShown;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(imagesShown ? 1 : 0);
        }
    }
}
