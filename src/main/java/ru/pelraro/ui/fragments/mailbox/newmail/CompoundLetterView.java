/*
 * Keeps two parallel lists, items and bubbles, whose indexes match. The bubble views sit first
 * among the children, ahead of the fixed "+N" view, the input and the address-book button.
 * addRecipient, replaceAddress and removeItem are the only methods that change the lists, and each
 * change in count goes through updateVisibility. Typed text reaches the lists through commitInput,
 * which the input's listeners call. onMeasure and onLayout flow the visible children left to
 * right, starting a new row when the next child would pass the right edge.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.fragments.PermissionListener;
import ru.pelraro.view.letterview.EditableLetterView;

/**
 * A recipients field of a new letter: the recipients as bubbles followed by an input with address
 * suggestions and an address book button, flowing over as many rows as they need. Typed addresses
 * become bubbles on a comma, a semicolon, the IME action, a picked suggestion or focus loss;
 * backspace in the empty input removes the last bubble. Collapsed, the field shows its first
 * bubble and a "+N" item for the rest.
 */
public class CompoundLetterView extends ViewGroup implements EditableLetterView {

    /**
     * Told when the field wants to be scrolled into view, e.g. while its suggestions show.
     */
    public interface Listener {
        /**
         * Called while non-empty text is typed without a trailing separator, and when the input
         * gains focus.
         */
        void onScrollRequested(CompoundLetterView recipientView);
    }

    public interface ActionListener {
        /**
         * Called when the address-book button is tapped, if a listener is set.
         */
        void onAddressBookRequested();
    }

    /**
     * What a bubble shows (label) and the recipient it stands for (value, as an RFC 822 address).
     */
    public static class BubbleItem {
        public final String label;
        public final String value;
        /**
         * Keeps the original recipient so that getTokens and replaceAddress can read its name and
         * address.
         */
        final RecipientEntry entry;

        BubbleItem(RecipientEntry entry) {
            this.entry = entry;
            this.label = entry.getLabel();
            // For example, name "Ann" with address "ann@localhost" gives "Ann <ann@localhost>",
            // while an empty name gives "ann@localhost".
            this.value = format(new Rfc822Token(entry.getName(), entry.getAddress(), null));
        }
    }

    /**
     * items and bubbles always have the same size, and index i of one belongs to index i of the
     * other.
     */
    private final List<BubbleItem> items = new ArrayList<>();
    private final List<View> bubbles = new ArrayList<>();
    private final AutoCompleteTextView inputView;
    private final TextView moreView;
    private final ImageButton addressBookButton;
    private ActionListener actionListener;
    private FocusDownListener focusDownListener;
    private Listener listener;
    private PermissionListener permissionRequester;
    private OnFocusChangeListener fieldFocusListener;
    /**
     * The field starts expanded, so every bubble shows until setExpanded(false) is called.
     */
    private boolean expanded = true;

    public CompoundLetterView(Context context) {
        this(context, null);
    }

    public CompoundLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inputView = new AutoCompleteTextView(context);
        inputView.setSingleLine(true);
        inputView.setBackground(null);
        // With a threshold of 1, suggestions are filtered from the first typed character.
        inputView.setThreshold(1);
        inputView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        inputView.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // The input never measures narrower than a quarter of the screen width, so onMeasure moves
        // it to a new row when less room than that is left.
        inputView.setMinWidth(getResources().getDisplayMetrics().widthPixels / 4);
        // AutoCompleteTextView puts the picked suggestion's text into the input before it calls
        // this listener, so commitInput turns that text into a bubble.
        inputView.setOnItemClickListener((parent, view, position, id) -> commitInput());
        // Commits the typed text and then passes focus on. Returning true consumes the action, so
        // the IME's default handling does not run as well.
        inputView.setOnEditorActionListener((v, actionId, event) -> {
            commitInput();
            if (focusDownListener != null) {
                focusDownListener.onFocusDown(CompoundLetterView.this);
            }
            return true;
        });
        inputView.setOnKeyListener((v, keyCode, event) -> {
            // Reacts only to ACTION_DOWN, so one backspace press removes one bubble rather than
            // two. It fires only when the input is empty, so backspace inside typed text still
            // deletes characters.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && inputView.length() == 0 && !items.isEmpty()) {
                removeItem(items.size() - 1);
                return true;
            }
            return false;
        });
        inputView.addTextChangedListener(new ru.pelraro.widget.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(android.text.Editable s) {
                int length = s.length();
                // A trailing comma or semicolon commits the input; for example, typing
                // "ann@localhost," makes a bubble. commitInput clears the text, which runs this
                // watcher again with length 0, and that does nothing.
                if (length > 0 && (s.charAt(length - 1) == ',' || s.charAt(length - 1) == ';')) {
                    commitInput();
                } else if (length > 0 && listener != null) {
                    listener.onScrollRequested(CompoundLetterView.this);
                }
            }
        });
        inputView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // When focus is gained, the contacts permission is asked for first and the scroll
                // request is made after it.
                askContactsPermission();
                if (listener != null) {
                    listener.onScrollRequested(CompoundLetterView.this);
                }
            } else {
                // Losing focus commits whatever address has been typed.
                commitInput();
            }
            // The field listener receives this whole field as the view, not the inner input.
            if (fieldFocusListener != null) {
                fieldFocusListener.onFocusChange(CompoundLetterView.this, hasFocus);
            }
        });
        moreView = new TextView(context);
        // setUpItem is overridable and is called from the constructor, so a subclass override runs
        // before that subclass's own fields are initialised.
        setUpItem(moreView);
        addressBookButton = new ImageButton(context);
        addressBookButton.setImageResource(android.R.drawable.ic_input_add);
        addressBookButton.setBackground(null);
        addressBookButton.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onAddressBookRequested();
            }
        });
        // Adding these three first means each later bubble can be inserted ahead of them, giving
        // the child order: bubbles, "+N", input, button.
        addView(moreView);
        addView(inputView);
        addView(addressBookButton);
        // With no bubbles yet, this hides the "+N" view.
        updateVisibility();
    }

    public AutoCompleteTextView getInputView() {
        return inputView;
    }

    protected LayoutInflater getInflater() {
        return LayoutInflater.from(getContext());
    }

    /**
     * The bubbles' recipients, then the addresses still typed in the input.
     */
    public List<Rfc822Token> getTokens() {
        // Bubble tokens come first and are built from the stored entries. Input tokens with an
        // empty address are dropped; for example, one bubble for Ann plus the input
        // "bob@localhost" gives two tokens.
        List<Rfc822Token> tokens = new ArrayList<>();
        for (BubbleItem item : items) {
            tokens.add(new Rfc822Token(item.entry.getName(), item.entry.getAddress(), null));
        }
        // Text that has not been committed yet still counts, so a recipient typed but not turned
        // into a bubble is still returned.
        for (Rfc822Token token : Rfc822Tokenizer.tokenize(inputView.getText())) {
            if (!TextUtils.isEmpty(token.getAddress())) {
                tokens.add(token);
            }
        }
        return tokens;
    }

    /**
     * All recipients as one comma separated address list, e.g. "Ann <ann@localhost>, bob@localhost".
     */
    public String getRecipientsString() {
        List<String> addresses = new ArrayList<>();
        for (Rfc822Token token : getTokens()) {
            addresses.add(format(token));
        }
        return TextUtils.join(", ", addresses);
    }

    /**
     * "Name <address>", or the bare address when there is no name.
     */
    static String format(Rfc822Token token) {
        return TextUtils.isEmpty(token.getName()) ? token.getAddress() : token.toString();
    }

    public void addRecipient(RecipientEntry recipient) {
        BubbleItem item = new BubbleItem(recipient);
        View bubble = createBubbleView();
        setUpBubble(bubble);
        bindBubble(item, bubble);
        items.add(item);
        bubbles.add(bubble);
        // bubbles.size() - 1 is the new bubble's index among the bubbles, which puts it after the
        // existing bubbles and before "+N", the input and the button. For example, with two
        // bubbles already present, the third is inserted at child index 2.
        addView(bubble, bubbles.size() - 1);
        updateVisibility();
    }

    /**
     * Puts newAddress in place of every bubble holding oldAddress.
     */
    public void replaceAddress(String oldAddress, String newAddress) {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).entry.getAddress(), oldAddress)) {
                // The existing bubble view is rebound in place and not re-added, so child order
                // and counts stay the same and visibility needs no update.
                BubbleItem item = new BubbleItem(new RecipientEntry(newAddress));
                items.set(i, item);
                bindBubble(item, bubbles.get(i));
            }
        }
    }

    /**
     * The input's top within this field, where the view should scroll to while typing.
     */
    public int getInputOffset() {
        // getTop is set only by layout, so this returns 0 until the field has been laid out.
        return inputView.getTop();
    }

    public <T extends ListAdapter & Filterable> void setAutoCompleteAdapter(T adapter) {
        inputView.setAdapter(adapter);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setFocusDownListener(FocusDownListener focusDownListener) {
        this.focusDownListener = focusDownListener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setPermissionRequester(PermissionListener permissionRequester) {
        this.permissionRequester = permissionRequester;
    }

    public void setFieldFocusListener(OnFocusChangeListener fieldFocusListener) {
        this.fieldFocusListener = fieldFocusListener;
    }

    public void setDropDownHeight(int height) {
        inputView.setDropDownHeight(height);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        updateVisibility();
    }

    /**
     * A bubble's view; by default a plain text view.
     */
    protected View createBubbleView() {
        return new TextView(getContext());
    }

    /**
     * Called once for each new bubble view: by default a long tap removes its recipient.
     */
    protected void setUpBubble(View itemView) {
        itemView.setOnLongClickListener(v -> {
            // The index is found by view identity, so it is still right after earlier removals
            // have shifted positions. A view no longer in the list returns false and leaves the
            // long click unconsumed.
            int index = bubbles.indexOf(v);
            if (index >= 0) {
                removeItem(index);
            }
            return index >= 0;
        });
    }

    /**
     * Called once for each item of the field that is not a bubble (the "+N" item).
     */
    protected void setUpItem(View itemView) {
    }

    protected void bindBubble(BubbleItem item, View convertView) {
        ((TextView) convertView).setText(item.label);
    }

    private void commitInput() {
        // Every token with a non-empty address becomes a bubble, keeping its name and trimming its
        // address, so one input can yield several bubbles.
        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(inputView.getText());
        boolean added = false;
        for (Rfc822Token token : tokens) {
            if (!TextUtils.isEmpty(token.getAddress())) {
                addRecipient(new RecipientEntry(token.getAddress().trim(), token.getName()));
                added = true;
            }
        }
        // The input is cleared if anything was added or if, after trimming, only commas and
        // semicolons are left. Text that gives no address and is more than separators stays in the
        // input.
        if (added || inputView.getText().toString().trim().matches("[,;]*")) {
            inputView.setText("");
        }
    }

    private void removeItem(int index) {
        items.remove(index);
        // Removes from both lists at the same index to keep them paired, and removeView takes the
        // bubble out of the layout.
        removeView(bubbles.remove(index));
        updateVisibility();
    }

    /**
     * Asks for the contacts once the user starts on the field, so the suggestions can name them;
     * a permission refused for good is not asked again.
     */
    private void askContactsPermission() {
        Context context = getContext();
        // Asks only when a requester is set, the permission is not granted and, if the context is
        // an Activity, the permission can still be requested. For a context that is not an
        // Activity, the last check is skipped.
        if (permissionRequester != null && !Permission.READ_CONTACTS.isGranted(context)
                && !(context instanceof Activity && Permission.READ_CONTACTS.cannotBeRequested((Activity) context))) {
            permissionRequester.onPermissionChanged(Permission.READ_CONTACTS);
        }
    }

    private void updateVisibility() {
        for (int i = 0; i < bubbles.size(); i++) {
            // When collapsed, only the first bubble stays visible. For example, four collapsed
            // bubbles leave the first one showing and the "+N" view showing "+3". When expanded,
            // or with at most one bubble, hidden is 0 and "+N" is GONE.
            bubbles.get(i).setVisibility(expanded || i == 0 ? VISIBLE : GONE);
        }
        int hidden = expanded ? 0 : Math.max(0, bubbles.size() - 1);
        moreView.setText("+" + hidden);
        moreView.setVisibility(hidden > 0 ? VISIBLE : GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width gives rows no limit, so nothing wraps and the measured width
        // becomes the widest row plus padding.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int maxRowWidth = bounded ? width - getPaddingLeft() - getPaddingRight() : Integer.MAX_VALUE;
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A child starts a new row only if the current row already holds something, so a child
            // wider than the row gets a row of its own. For example, with maxRowWidth 300, bubbles
            // of 120 and 150 fit together (270), and a 90-wide input wraps to the second row.
            if (x > 0 && x + child.getMeasuredWidth() > maxRowWidth) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the sum of each row's tallest child plus vertical padding, and resolveSize
        // then fits it to the parent's spec.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        int measuredWidth = bounded ? width : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(measuredWidth, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats onMeasure's wrapping with the same measured widths, offset by the left padding,
        // so the rows here match the rows that were measured. Each child is aligned to the top of
        // its row.
        int maxX = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            // Same rule as in onMeasure: a child wraps only when the row already holds a child.
            if (x > getPaddingLeft() && x + w > maxX) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
