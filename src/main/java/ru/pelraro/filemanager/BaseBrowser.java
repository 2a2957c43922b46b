package ru.pelraro.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.toolbar.behavior.animator.ToolBarAnimationListener;

/**
 * A screen where the user picks files to attach. Its toolbar counts the picked files and offers to
 * attach them, which hands the picks back to the caller as the activity's result.
 */
public abstract class BaseBrowser extends AppCompatActivity {

    /**
     * Boolean extras of the starting intent; both default to true.
     */
    public static final String EXTRA_MULTI_SELECT = "extra_multi_select";
    public static final String EXTRA_AUTO_SELECT = "extra_auto_select";

    private final ToolbarController toolbarController = new ToolbarController();

    public boolean isMultiSelectEnabled() {
        return getIntent().getBooleanExtra(EXTRA_MULTI_SELECT, true);
    }

    /**
     * Whether a folder offers to pick all its files at once.
     */
    public boolean isAutoSelectEnabled() {
        return getIntent().getBooleanExtra(EXTRA_AUTO_SELECT, true);
    }

    public ToolbarController getToolbarController() {
        return toolbarController;
    }

    protected abstract int getSelectedCount();

    /**
     * The result data that carries the picked files.
     */
    protected abstract Intent buildResult();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.attach_browser, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.attach_browser_done).setVisible(getSelectedCount() > 0);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.attach_browser_done) {
            setResult(Activity.RESULT_OK, buildResult());
            finish();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the count of picked files in the title and the attach action once there is a pick.
     */
    public class ToolbarController {
        public void refresh() {
            int count = getSelectedCount();
            setTitle(count == 0 ? getString(R.string.attach_browser_title)
                    : getResources().getQuantityString(R.plurals.attach_browser_selected, count, count));
            invalidateOptionsMenu();
        }
    }

    /**
     * Keeps a list under the toolbar: when the toolbar comes back while the list is at its top,
     * the first row is laid out again so the room left for the toolbar shows.
     */
    public static class ListAnimationListener implements ToolBarAnimationListener {
        private final LinearLayoutManager layoutManager;
        private final RecyclerView.Adapter<?> adapter;

        public ListAnimationListener(LinearLayoutManager layoutManager, RecyclerView.Adapter<?> adapter) {
            this.layoutManager = layoutManager;
            this.adapter = adapter;
        }

        @Override
        public void onToolBarShown() {
            if (layoutManager.findFirstVisibleItemPosition() == 0 && adapter.getItemCount() > 0) {
                adapter.notifyItemChanged(0);
                layoutManager.scrollToPosition(0);
            }
        }

        @Override
        public void onToolBarHidden() {
        }
    }
}
