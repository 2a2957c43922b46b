package ru.pelraro.ui.fragments.mailbox;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.my.mail.R;

/**
 * Copies a text to the clipboard under a label and says so in a toast; as a long click listener
 * it copies when its view is long pressed.
 */
public class ClipboardToast implements View.OnLongClickListener {

    private final int labelRes;

    private final String text;

    private final int toastRes;

    public ClipboardToast(String text) {
        this(0, text, R.string.copied_to_clipboard_toast);
    }

    public ClipboardToast(int labelRes, String text) {
        this(labelRes, text, R.string.copied_to_clipboard_toast);
    }

    public ClipboardToast(int labelRes, String text, int toastRes) {
        this.labelRes = labelRes;
        this.text = text;
        this.toastRes = toastRes;
    }

    /** Puts the text on the clipboard; false when the context has no clipboard. */
    public boolean copyToClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        String label = labelRes == 0 ? "" : context.getString(labelRes);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        return true;
    }

    /** Copies the text and shows the toast. */
    public void show(Context context) {
        if (context != null && copyToClipboard(context)) {
            Toast.makeText(context, toastRes, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        show(view.getContext());
        return true;
    }
}
