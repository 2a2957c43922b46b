package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The recipients header of a new letter: the "to" field, then either one combined "cc/bcc" field
 * or, once copies are asked for, separate "cc" and "bcc" fields with a divider. The fields are
 * children found by their ids; init() applies the state and expands the combined field when it
 * is tapped or focused.
 */
public class NewMailHeaderView extends LinearLayout {

    private View toField;
    private View copyField;
    private View blindCopyField;
    private View copyBlindCopyField;
    private View dividerField;
    private boolean ccBccVisible;

    public NewMailHeaderView(Context context) {
        super(context);
    }

    public NewMailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupToField(int id) {
        toField = findViewById(id);
    }

    public void setupCopyField(int id) {
        copyField = findViewById(id);
    }

    public void setupBlindCopyField(int id) {
        blindCopyField = findViewById(id);
    }

    public void setupCopyBlindCopyField(int id) {
        copyBlindCopyField = findViewById(id);
    }

    public void setupDividerField(int id) {
        dividerField = findViewById(id);
    }

    public void init() {
        if (copyBlindCopyField != null) {
            copyBlindCopyField.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    expand();
                }
            });
            OnFocusChangeListener expandOnFocus = new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        expand();
                    }
                }
            };
            copyBlindCopyField.setOnFocusChangeListener(expandOnFocus);
            // A tap focuses the field's input rather than the field, so the input expands it too.
            ((CompoundLetterView) copyBlindCopyField).setFieldFocusListener(expandOnFocus);
        }
        updateFields();
    }

    public boolean isCcBccVisible() {
        return ccBccVisible;
    }

    public void setCcBccVisible(boolean visible) {
        ccBccVisible = visible;
        updateFields();
    }

    private void expand() {
        setCcBccVisible(true);
        if (copyField != null) {
            copyField.requestFocus();
        }
    }

    private void updateFields() {
        setVisible(toField, true);
        setVisible(copyField, ccBccVisible);
        setVisible(blindCopyField, ccBccVisible);
        setVisible(dividerField, ccBccVisible);
        setVisible(copyBlindCopyField, !ccBccVisible);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
