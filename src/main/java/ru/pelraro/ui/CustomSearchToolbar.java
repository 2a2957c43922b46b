/*
 * The constructor adds a back button and a single-line search input, both hidden. Two flags decide
 * whether the field shows: showSearchField sets searchMode and setEditMode sets editMode. Each of
 * them then calls updateSearchField, which recomputes the field's visibility from both flags.
 * Callers reach the two child views through their getters to show the back button or read the
 * query.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.my.mail.R;

/**
 * The toolbar of the mail search: a back button and a search field. showSearchField() puts it in
 * search mode; in edit mode (mails selected) the search field is hidden, and leaving edit mode hides
 * the back button and the title (the selection's count) again.
 */
public class CustomSearchToolbar extends Toolbar {

    private final ImageButton backButton;
    private final AutoCompleteTextView searchInput;
    private boolean searchMode;
    private boolean editMode;

    public CustomSearchToolbar(Context context) {
        this(context, null);
    }

    public CustomSearchToolbar(Context context, AttributeSet attrs) {
        // The appcompat toolbarStyle attribute gives a view built in code the same themed style as
        // the stock Toolbar.
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public CustomSearchToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backButton = new ImageButton(context);
        backButton.setImageResource(R.drawable.leeloo_ic_navigation_back);
        backButton.setVisibility(View.GONE);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        searchInput = new AutoCompleteTextView(context);
        searchInput.setSingleLine(true);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Anchoring the suggestions to the toolbar's own id drops the list below the whole bar,
        // not just below the field.
        searchInput.setDropDownAnchor(getId());
        searchInput.setVisibility(View.GONE);
        addView(searchInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void showSearchField() {
        searchMode = true;
        updateSearchField();
    }

    public boolean isSearchMode() {
        return searchMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode clears the selection title and hides the back button. Entering it
        // changes neither, so the caller has to show them.
        if (!editMode) {
            backButton.setVisibility(View.GONE);
            setTitle(null);
        }
        updateSearchField();
    }

    public void setNavigationClickListener(View.OnClickListener listener) {
        // The same listener goes on the toolbar's navigation icon and on the added back button, so
        // both lead back the same way.
        setNavigationOnClickListener(listener);
        backButton.setOnClickListener(listener);
    }

    public View getBackButton() {
        return backButton;
    }

    public AutoCompleteTextView getSearchInput() {
        return searchInput;
    }

    public void clearSearchFocus() {
        searchInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an input method service, only the focus is cleared.
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    private void updateSearchField() {
        // Edit mode wins: the field stays hidden while mails are selected, and it returns once
        // edit mode ends, since searchMode is still true.
        searchInput.setVisibility(searchMode && !editMode ? View.VISIBLE : View.GONE);
    }
}
