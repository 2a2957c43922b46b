// Stand-in for the emojicon panel library the app embeds minified, which no registry serves: the panel controller. It keeps the panel's state (shown, tab, sticker pack), its listeners and loaders; it draws no panel, so the host's own views stay as they are.
package github.ankushsachdeva.emojicon;

import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class EmojiPanelController {

    /** Told when the panel hides and shows. */
    public interface VisibilityListener {
        void onHidden();

        void onShown();
    }

    private final List<StickerPack> stickerPacks = new ArrayList<>();
    private boolean shown;
    private TabType tab = TabType.SMILES;
    private int packIndex;
    private StickerInsertListener stickerListener;
    private HeightListeners.KeyboardListener keyboardListener;
    private HeightListeners.BottomPaddingListener bottomPaddingListener;
    private VisibilityListener visibilityListener;
    private EditText target;
    private TabListener tabs;
    private ImageLoader emojiLoader;
    private ImageLoader stickerLoader;
    private ViewGroup container;

    public void setStickerInsertListener(StickerInsertListener listener) {
        stickerListener = listener;
    }

    public void setKeyboardListener(HeightListeners.KeyboardListener listener) {
        keyboardListener = listener;
    }

    public void setBottomPaddingListener(HeightListeners.BottomPaddingListener listener) {
        bottomPaddingListener = listener;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    public void setEditText(EditText editText) {
        target = editText;
    }

    public void setTabListener(TabListener tabsListener) {
        tabs = tabsListener;
    }

    public void setEmojiLoader(ImageLoader loader) {
        emojiLoader = loader;
    }

    public void setStickerLoader(ImageLoader loader) {
        stickerLoader = loader;
    }

    /** Attaches the panel to the host's view. */
    public void attach(ViewGroup host) {
        container = host;
    }

    /** Whether the panel is shown. */
    public boolean isShown() {
        return shown;
    }

    /** Shows the panel, or hides it when shown. */
    public void toggle() {
        if (shown) {
            hide();
        } else {
            shown = true;
            if (tabs != null) {
                tabs.onTabSelected(tab);
            }
            if (visibilityListener != null) {
                visibilityListener.onShown();
            }
        }
    }

    /** Hides the panel. */
    public void hide() {
        if (shown) {
            shown = false;
            if (visibilityListener != null) {
                visibilityListener.onHidden();
            }
        }
    }

    /** Switches the tab. */
    public void selectTab(TabType type) {
        tab = type;
        if (tabs != null) {
            tabs.onTabSelected(type);
        }
    }

    /** The sticker packs the panel offers. */
    public List<StickerPack> getStickerPacks() {
        return stickerPacks;
    }

    /** Whether a sticker pack of that name is offered. */
    public boolean hasStickerPack(String packName) {
        for (StickerPack pack : stickerPacks) {
            if (pack.getName().equals(packName)) {
                return true;
            }
        }
        return false;
    }

    /** Selects the sticker pack at the index. */
    public void selectStickerPackAt(int index) {
        packIndex = index;
    }

    /** Selects the sticker pack of that name. */
    public void selectStickerPack(String packName) {
        for (int index = 0; index < stickerPacks.size(); index++) {
            if (stickerPacks.get(index).getName().equals(packName)) {
                packIndex = index;
            }
        }
    }

    /** Releases the host's views and listeners. */
    public void release() {
        shown = false;
        target = null;
        tabs = null;
        container = null;
        stickerListener = null;
        keyboardListener = null;
    }
}
