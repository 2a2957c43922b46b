package ru.pelraro.ui.readmail;

import android.content.ClipData;
import android.content.ClipboardManager;

/**
 * Listens to the clipboard while the reading screen is in front: text copied from the letter's
 * web view comes with the letter's markup, which is left behind, so the clipboard holds the plain
 * text.
 */
public class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {

    private final ClipboardManager clipboardManager;

    public ClipboardListener(ClipboardManager clipboardManager) {
        this.clipboardManager = clipboardManager;
    }

    @Override
    public void onPrimaryClipChanged() {
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        ClipData.Item item = clip.getItemAt(0);
        // The plain clip set here has no markup, so the change it causes stops here.
        if (item.getHtmlText() != null && item.getText() != null) {
            CharSequence label = clip.getDescription().getLabel();
            clipboardManager.setPrimaryClip(ClipData.newPlainText(label, item.getText()));
        }
    }
}
