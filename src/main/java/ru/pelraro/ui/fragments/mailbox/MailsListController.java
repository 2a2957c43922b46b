package ru.pelraro.ui.fragments.mailbox;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.ui.fragments.tutorial.MailsListTutorialDelegate;

/**
 * The mail list's own decoration: keeps the list's top offset (the toolbar's height above it) and
 * the list tutorial shown over the rows. A touch on the rows below the offset hides the tutorial.
 * The listener hears of every offset change, so the list can lay its decorations out again.
 */
public class MailsListController extends RecyclerView.ItemDecoration {

    public interface Listener {
        void onDecorationsChanged();
    }

    @Nullable
    private Listener listener;
    @Nullable
    private MailsListTutorialDelegate tutorial;
    private int topOffset;
    @StringRes
    private int emptyTextResId;

    public static MailsListController create() {
        return new MailsListController();
    }

    public static MailsListController initMailsDecoration() {
        return create();
    }

    public static MailsListController initThreadsDecoration() {
        return create();
    }

    public static MailsListController initSearchDecoration() {
        return create();
    }

    /**
     * The decoration of a filtered list: over a list with no rows it writes the filter's empty text.
     */
    public static MailsListController initVirtualDecoration(@StringRes int emptyTextResId) {
        MailsListController decoration = create();
        decoration.emptyTextResId = emptyTextResId;
        return decoration;
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (emptyTextResId == 0 || state.getItemCount() > 0) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                parent.getResources().getDisplayMetrics()));
        canvas.drawText(parent.getContext().getString(emptyTextResId), parent.getWidth() / 2f,
                topOffset + (parent.getHeight() - topOffset) / 2f, paint);
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public void setTopOffset(int topOffset) {
        if (this.topOffset != topOffset) {
            this.topOffset = topOffset;
            if (listener != null) {
                listener.onDecorationsChanged();
            }
        }
    }

    public void attachTutorial(MailsListTutorialDelegate tutorial) {
        this.tutorial = tutorial;
    }

    public void detachTutorial() {
        tutorial = null;
    }

    /**
     * Drops the listener and the tutorial once the list is gone.
     */
    public void clear() {
        listener = null;
        tutorial = null;
    }

    /**
     * Never takes the touch from the list.
     */
    public RecyclerView.OnItemTouchListener createItemTouchListener(RecyclerView list) {
        return new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                MailsListTutorialDelegate shown = tutorial;
                if (shown != null && e.getActionMasked() == MotionEvent.ACTION_DOWN && e.getY() >= topOffset) {
                    shown.hideListTutorial();
                }
                return false;
            }
        };
    }
}
