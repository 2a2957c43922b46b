/*
 * Holds a string preference that is edited in a dialog. The constructor builds one EditText
 * through the overridable createEditText, and every showing of the dialog reuses that field inside
 * a new FrameLayout. When the dialog is bound, the field shows the held text. When the dialog
 * closes with the positive button, the change listener can reject the typed value; otherwise
 * setText keeps it, persists it and notifies.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A text preference edited in a dialog. Subclasses choose the field in createEditText; the text
 * is saved when the dialog closes with its positive button.
 */
public class EditTextPreference extends DialogPreference {

    protected EditText mEditText;

    private String text;

    public EditTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This runs inside the superclass constructor chain, before any subclass field
        // initializers have run, so an override must not read its own fields.
        createEditText(context, attrs);
    }

    public EditTextPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextPreferenceStyle);
    }

    protected void createEditText(Context context, AttributeSet attrs) {
        mEditText = new EditText(context, attrs);
        mEditText.setId(android.R.id.edit);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        persistString(text);
        notifyChanged();
    }

    @Override
    protected View onCreateDialogView() {
        // A view can have only one parent, and the same EditText is reused for each showing. So it
        // is removed from the last dialog's container first; otherwise addView would throw
        // IllegalStateException.
        ViewParent parent = mEditText.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mEditText);
        }
        FrameLayout container = new FrameLayout(getContext());
        container.addView(mEditText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // Each showing starts from the stored text, so text that was typed and then cancelled is
        // gone when the dialog opens again.
        mEditText.setText(text);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            String value = mEditText.getText().toString();
            // If a listener returns false, the value is dropped: nothing is stored or persisted.
            if (callChangeListener(value)) {
                setText(value);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When restoring, the current text is the fallback, and it is still null at this point, so
        // a key that was never persisted gives null.
        setText(restorePersistedValue ? getPersistedString(text) : (String) defaultValue);
    }

    @Override
    public boolean shouldDisableDependents() {
        // Null or empty text disables dependents, so an empty string "" turns them off just as a
        // missing value does.
        return text == null || text.isEmpty() || super.shouldDisableDependents();
    }
}
