package ru.pelraro.ui.advancedfiltersview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.my.mail.R;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

/**
 * The search's advanced filters, pulled down under the search field: only unread, only flagged,
 * only with attachments, a range of dates, a folder and a transaction category. Picking a date
 * range, folder or category is left to the listener (a picker screen); a change of any filter is
 * reported to it.
 */
public class AdvancedFiltersView extends ExpandableViewGroup {

    /**
     * Hears the filters' taps and changes.
     */
    public interface FiltersListener {
        void onDatesClick();

        void onFolderClick();

        void onFiltersChanged();

        void onCategoryClick();
    }

    /**
     * The folder picked: its id and the name shown.
     */
    public static class FolderData implements Serializable {
        private static final long serialVersionUID = 1L;
        private final long id;
        private final String name;

        public FolderData(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The transaction category picked: its name (the enum constant) and the title shown.
     */
    public static class TransactionData implements Serializable {
        private static final long serialVersionUID = 1L;
        private final String id;
        private final String title;

        public TransactionData(String id, String title) {
            this.id = id;
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * The dates picked; either end may be open (null).
     */
    public static class DatesRange implements Serializable {
        private static final long serialVersionUID = 1L;
        private final Date beginDate;
        private final Date endDate;

        public DatesRange(Date beginDate, Date endDate) {
            this.beginDate = beginDate;
            this.endDate = endDate;
        }

        public Date getBeginDate() {
            return beginDate;
        }

        public Date getEndDate() {
            return endDate;
        }
    }

    /**
     * The on/off filters.
     */
    public static class FiltersConfig {
        private final boolean unread;
        private final boolean flagged;
        private final boolean attachments;
        private final boolean picked;

        FiltersConfig(boolean unread, boolean flagged, boolean attachments, boolean picked) {
            this.unread = unread;
            this.flagged = flagged;
            this.attachments = attachments;
            this.picked = picked;
        }

        public boolean isUnread() {
            return unread;
        }

        public boolean isFlagged() {
            return flagged;
        }

        public boolean hasAttachments() {
            return attachments;
        }

        /**
         * Any on/off filter is on, or a date range, folder or category is picked.
         */
        public boolean hasAnyFilter() {
            return unread || flagged || attachments || picked;
        }
    }

    private final CheckBox unreadBox;
    private final CheckBox flaggedBox;
    private final CheckBox attachmentsBox;
    private final Button datesButton;
    private final Button folderButton;
    private final Button categoryButton;
    private FiltersListener listener;
    private FolderData folder;
    private TransactionData transaction;
    private DatesRange datesRange;

    public AdvancedFiltersView(Context context) {
        this(context, null);
    }

    public AdvancedFiltersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setId(R.id.advanced_search_scrollable_child);
        CompoundButton.OnCheckedChangeListener changed = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                notifyChanged();
            }
        };
        unreadBox = addCheckBox(content, R.string.advanced_filter_unread, changed);
        flaggedBox = addCheckBox(content, R.string.advanced_filter_flagged, changed);
        attachmentsBox = addCheckBox(content, R.string.advanced_filter_attachments, changed);
        datesButton = addButton(content, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDatesClick();
                }
            }
        });
        folderButton = addButton(content, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFolderClick();
                }
            }
        });
        categoryButton = addButton(content, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCategoryClick();
                }
            }
        });
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateButtons();
    }

    private CheckBox addCheckBox(LinearLayout content, int title, CompoundButton.OnCheckedChangeListener listener) {
        CheckBox box = new CheckBox(getContext());
        box.setText(title);
        box.setOnCheckedChangeListener(listener);
        content.addView(box);
        return box;
    }

    private Button addButton(LinearLayout content, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setOnClickListener(listener);
        content.addView(button);
        return button;
    }

    private void notifyChanged() {
        updateButtons();
        if (listener != null) {
            listener.onFiltersChanged();
        }
    }

    private void updateButtons() {
        if (datesButton == null) {
            return;
        }
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
        if (datesRange == null || (datesRange.getBeginDate() == null && datesRange.getEndDate() == null)) {
            datesButton.setText(R.string.advanced_filter_any_date);
        } else {
            String begin = datesRange.getBeginDate() != null ? format.format(datesRange.getBeginDate()) : "…";
            String end = datesRange.getEndDate() != null ? format.format(datesRange.getEndDate()) : "…";
            datesButton.setText(begin + " – " + end);
        }
        if (folder != null) {
            folderButton.setText(folder.getName());
        } else {
            folderButton.setText(R.string.advanced_filter_any_folder);
        }
        if (transaction != null) {
            categoryButton.setText(transaction.getTitle());
        } else {
            categoryButton.setText(R.string.advanced_filter_any_category);
        }
    }

    public void setFiltersListener(FiltersListener listener) {
        this.listener = listener;
    }

    public FiltersConfig getFiltersConfig() {
        return new FiltersConfig(unreadBox.isChecked(), flaggedBox.isChecked(), attachmentsBox.isChecked(),
                folder != null || transaction != null || datesRange != null);
    }

    public void setWithAttachmentsVisible(boolean visible) {
        attachmentsBox.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTransactionContainerVisible(boolean visible) {
        categoryButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public FolderData getFolder() {
        return folder;
    }

    public void setFolder(FolderData folder) {
        this.folder = folder;
        notifyChanged();
    }

    public TransactionData getTransaction() {
        return transaction;
    }

    public void setTransaction(TransactionData transaction) {
        this.transaction = transaction;
        notifyChanged();
    }

    public DatesRange getDatesRange() {
        return datesRange;
    }

    public void setDatesRange(DatesRange datesRange) {
        this.datesRange = datesRange;
        notifyChanged();
    }

    /**
     * Shows the filters open at once, as they were before the screen was recreated.
     */
    public void show() {
        expandFully();
    }
}
