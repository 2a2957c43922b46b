/*
 * Shows one folder's contents as a RecyclerView list: folders are sorted first and open on tap,
 * and files toggle selection on tap. The host activity must be a FileBrowserActivity. It provides
 * the selection store, the navigation callback, the toolbar animator and the list padding.
 * onCreate resolves the folder path, and onCreateView builds the list and an empty adapter, then
 * calls reloadFiles to list, filter and sort the folder into the adapter. After a folder loads,
 * the fragment's files list and the adapter's items are the same object, so click handlers that
 * remove inaccessible entries change both.
 */
package ru.pelraro.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import resources.R;
import ru.pelraro.filemanager.icon.FileIconResolver;
import ru.pelraro.toolbar.behavior.animator.ToolBarAnimationListener;
import ru.pelraro.toolbar.animation.ToolBarAnimator;
import ru.pelraro.toolbar.behavior.scroll.ToolBarScrollListener;
import ru.pelraro.ui.view.CheckableLinearLayout;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileSizeFormatter;
import ru.pelraro.utils.StorageUtils;

@LogConfig(logLevel = Level.V, logTag = "FileBrowserFragment") public class FileBrowserFragment extends Fragment {

    private final static Log LOG = Log.getLog(FileBrowserFragment.class);

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    protected FileListAdapter adapter;

    /**
     * Receives navigation requests. openFile hands it the absolute path of a tapped folder.
     */
    protected FilePickerPresenterImpl<String> callback;

    /**
     * Tracks selected files by absolute path. onAttach sets it to the same activity object as
     * callback.
     */
    protected MailItemsLoader<String> selection;

    protected View emptyView;

    /**
     * When this map holds more than one root, the path "/" lists the roots themselves. Otherwise
     * the "sdCard" entry stands in for "/" and for a null folder.
     */
    protected final Map<String, File> rootFolders = StorageUtils.getStorageRoots();

    /**
     * Starts as an immutable empty list. reloadFiles replaces it with a mutable ArrayList, so the
     * remove calls in the click handlers work on it.
     */
    private List<File> files = Collections.emptyList();

    private FileFilter fileFilter;

    private String currentFolder;

    private int folderItemLayout;

    private int fileItemLayout;

    /**
     * Holds the state the next select-all tap applies to every accessible file. It flips after
     * each select-all tap and resets to true after any single-file toggle.
     */
    private boolean autoSelect = true;

    private ToolBarAnimationListener browserListener;

    private ToolBarAnimationListener getBrowserListener() {
        return browserListener;
    }

    /**
     * The filter must be Serializable or the cast throws ClassCastException; a null filter passes.
     * onCreate reads both argument keys back.
     */
    public static FileBrowserFragment newInstance(String folder, FileFilter filter) {
        FileBrowserFragment fragment = new FileBrowserFragment();
        Bundle args = new Bundle();
        args.putString("extra_folder_path", folder);
        args.putSerializable("extra_file_filter", (Serializable) filter);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An accessible file has its selection flipped and every row rebinds. An inaccessible one is
     * removed from files, which the adapter also reads, is deselected, and is animated out. Either
     * way the selection state and the empty view are refreshed afterwards.
     */
    private void onItemClicked(File file, int position) {
        String filePath = file.getAbsolutePath();
        if (FileSizeFormatter.isAccessible(file)) {
            boolean isSelected = selection.isSelected(filePath);
            selection.setSelected(filePath, !isSelected);
            autoSelect = true;
            adapter.notifyDataSetChanged();
        } else {
            files.remove(position);
            if (selection.isSelected(filePath)) {
                selection.setSelected(filePath, false);
            }
            adapter.notifyItemRemoved(position);
        }
        selection.updateSelectionState();
        updateEmptyView();
    }

    // Toggles selection of all accessible files and drops entries that are no longer accessible.
    private final View.OnClickListener autoSelectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Paired with updateSelectionState at the end, after every per-file change and
            // removal.
            selection.beginSelectionUpdate();
            List<Integer> toRemove = new ArrayList<>();

            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                if (FileSizeFormatter.isAccessible(file)) {
                    if (file.isFile()) {
                        // Writes to the selection only when the state differs. Folders are never
                        // selected.
                        if (selection.isSelected(file.getAbsolutePath()) != autoSelect) {
                            selection.setSelected(file.getAbsolutePath(), autoSelect);
                        }
                        adapter.notifyItemChanged(i);
                    }
                } else {
                    // Indices are collected here and removed after the loop, so the loop's own
                    // indexing stays valid.
                    toRemove.add(i);
                }
            }

            // Removes from the highest index down so earlier indices do not shift. For indices [1,
            // 3], removing 1 first would move the file at 3 to 2.
            for (int i = toRemove.size() - 1; i >= 0; i--) {
                int position = toRemove.get(i);
                // Because position is declared int, the index-based remove(int) is chosen rather
                // than remove(Object).
                File removed = files.remove(position);
                selection.setSelected(removed.getAbsolutePath(), false);
                adapter.notifyItemRemoved(position);
            }

            autoSelect = !autoSelect;
            selection.updateSelectionState();
            updateEmptyView();
        }
    };

    private void updateEmptyView() {
        int visibility = (files.size() == 0) ? View.VISIBLE : View.GONE;
        emptyView.setVisibility(visibility);
    }

    /**
     * Returns true if any entry is a regular file and false for an empty array. Select-all is
     * enabled only when there is a file it can select.
     */
    private boolean containsFile(File[] files) {
        for (File file : files) {
            if (file.isFile()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the item layouts from the theme's FileBrowser attributes and falls back to the bundled
     * layouts. It must run before any view holder inflates them. The finally block recycles the
     * TypedArray even if resolving fails.
     */
    protected void readStyleAttributes() {
        TypedArray styles = null;
        try {
            styles = getActivity().getTheme().obtainStyledAttributes(null, R.styleable.FileBrowser, 0, 0);
            fileItemLayout = styles.getResourceId(R.styleable.FileBrowser_fileItemLayout, R.layout.file_item);
            folderItemLayout = styles.getResourceId(R.styleable.FileBrowser_folderItemLayout, R.layout.folder_item);
        } finally {
            if (styles != null) {
                styles.recycle();
            }
        }
    }

    /**
     * Needs layoutManager and adapter, so onCreateView calls it only after both exist.
     */
    protected void initListener(){
        browserListener = new BaseBrowser.ListAnimationListener(layoutManager, adapter);
    }

    protected void openFile(File file) {
        callback.openFolder(file.getAbsolutePath());
    }

    /**
     * The activity must be a FileBrowserActivity, which fills both the callback and selection
     * roles; any other activity throws IllegalStateException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FileBrowserActivity) {
            FileBrowserActivity fileBrowserActivity = (FileBrowserActivity) activity;
            this.callback = fileBrowserActivity;
            this.selection = fileBrowserActivity;
        } else {
            throw new IllegalStateException(activity + " must extends GalleryActivity");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            currentFolder = savedInstanceState.getString("current_folder");
        }

        // A null filter here is later replaced by ACCEPT_ALL inside CompositeFileFilter.
        if (getArguments() != null) {
            setCurrentFolder(getArguments().getString("extra_folder_path"));
            fileFilter = (FileFilter) getArguments().getSerializable("extra_file_filter");
        } else {
            setCurrentFolder(null);
        }
    }

    /**
     * Order matters here: the style attributes are read before holders inflate layouts, and
     * setupRecyclerView creates layoutManager before the scroll restore and initListener use it.
     * The adapter starts empty and reloadFiles fills it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((FileBrowserActivity) getActivity()).setCurrentFolderPath(currentFolder);
        View view = inflater.inflate(R.layout.file_browser_fragment, container, false);
        readStyleAttributes();
        setupRecyclerView((RecyclerView) view.findViewById(R.id.file_list));
        emptyView = view.findViewById(R.id.empty_view);

        adapter = new FileListAdapter(getActivity(), Collections.<File>emptyList());
        recyclerView.setAdapter(adapter);

        if (savedInstanceState != null) {
            // Reads the key written in onSaveInstanceState; if the key is absent, getInt returns
            // 0.
            int scrollPos = savedInstanceState.getInt("first_visibile_position");
            layoutManager.scrollToPosition(scrollPos);
        }

        initListener();
        selection.setSelectAllClickListener(autoSelectClickListener);
        selection.updateSelectionState();
        reloadFiles();
        return view;
    }

    /**
     * Pairs with onResume, so the same listener instance is on the toolbar animator only while the
     * fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((FileBrowserActivity)getActivity()).getToolBarAnimator().removeListener(getBrowserListener());
    }

    @Override public void onResume() {
        super.onResume();
        // Relies on getView being non-null, which holds because onResume follows onCreateView.
        scheduleRedraw();
        ((FileBrowserActivity)getActivity()).getToolBarAnimator().addListener(getBrowserListener());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("current_folder", currentFolder);
        outState.putInt("first_visibile_position", layoutManager.findFirstVisibleItemPosition());
    }

    /**
     * The one-shot pre-draw listener removes itself, then rebinds every row just before the next
     * frame so selection changes made elsewhere appear. It returns true so that frame still draws.
     * The activity must also be a BaseBrowser for the toolbar refresh.
     */
    protected void scheduleRedraw() {
        final View view = getView();
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        ((BaseBrowser)getActivity()).getToolbarController().refresh();
    }

    /**
     * For a null folder with two or more roots, the folder becomes "/". With one root or none it
     * becomes the "sdCard" root's path, and if that key is missing, getAbsolutePath throws
     * NullPointerException. Any non-null folder is used as given.
     */
    protected void setCurrentFolder(String folder) {
        if (folder == null && rootFolders.size() > 1) {
            currentFolder = "/";
        } else {
            if (folder == null) {
                currentFolder = rootFolders.get("sdCard").getAbsolutePath();
            } else {
                currentFolder = folder;
            }
        }
    }

    protected void setupRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        layoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        FileListItemDecoration itemDecoration = new FileListItemDecoration();
        this.recyclerView.addItemDecoration(itemDecoration);
        ToolBarAnimator toolBarAnimator = ((FileBrowserActivity) getActivity()).getToolBarAnimator();
        // The scroll listener passes list scrolling to the activity's toolbar animator.
        this.recyclerView.setOnScrollListener(new ToolBarScrollListener(getActivity(), toolBarAnimator));
    }

    /**
     * With "/" and several roots, the roots are shown and the method returns early, leaving files,
     * select-all and the empty view untouched. listFiles returns null for a non-directory or an
     * I/O error; in that case, or when nothing passes the filters, select-all is disabled and
     * files keeps its previous content.
     */
    protected void reloadFiles() {
        File folder;
        if (currentFolder.equalsIgnoreCase("/")) {
            if (rootFolders.size() > 1) {
                adapter.setItems(new ArrayList<File>(rootFolders.values()));
                return;
            } else {
                folder = rootFolders.get("sdCard");
            }
        } else {
            folder = new File(currentFolder);
        }
        // getFileFilter (NON_EMPTY by default) is checked before the argument filter.
        File[] folderContent = folder.listFiles(new CompositeFileFilter(fileFilter, getFileFilter()));
        if (folderContent == null || folderContent.length == 0) {
            selection.setSelectAllEnabled(false);
        } else {
            Arrays.sort(folderContent, getComparator());
            files = new ArrayList<>(Arrays.asList(folderContent));
            adapter.setItems(files);

            boolean enableAutoselect = ((BaseBrowser) getActivity()).isAutoSelectEnabled();
            // Select-all is enabled only when a regular file is listed and the activity allows
            // auto-select.
            selection.setSelectAllEnabled(containsFile(folderContent) && enableAutoselect);

        }
        updateEmptyView();
    }

    protected int getTopPadding() {
        return ((FileBrowserActivity) getActivity()).getListTopPadding();
    }

    protected int getBottomPadding() {
        return ((FileBrowserActivity) getActivity()).getListBottomPadding();
    }

    /**
     * Adds the activity's top padding above the first row and its bottom padding below the last.
     * With a single row the first-item branch wins, so that row gets top padding and a bottom of
     * 0.
     */
    private class FileListItemDecoration extends RecyclerView.ItemDecoration {
        private boolean isFirstItem(View view, RecyclerView parent) {
            return parent.getChildViewHolder(view).getAdapterPosition() == 0;
        }

        private boolean isLastItem(View view, RecyclerView parent) {
            return parent.getChildViewHolder(view).getAdapterPosition() == parent.getAdapter().getItemCount() - 1;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (isFirstItem(view, parent)) {
                outRect.top = getTopPadding();
                outRect.bottom = 0;
            } else if (isLastItem(view, parent)) {
                outRect.top = 0;
                outRect.bottom = getBottomPadding();
            }
        }
    }

    /**
     * Uses view type 1 for directories and 0 for everything else. onCreateViewHolder and
     * onBindViewHolder switch on these same values.
     */
    @LogConfig(logLevel = Level.V, logTag = "FileListCursorAdapter") protected class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        protected List<File> items;

        /**
         * Uses the default locale for month names. format(Object) accepts the Long from
         * lastModified as epoch milliseconds.
         */
        protected final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy, HH:mm");

        protected LayoutInflater inflater;

        private FileIconResolver iconResolver;

        private Context context;

        public FileListAdapter(Context context, List<File> items) {
            setItems(items);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            iconResolver = new FileIconResolver();
            this.context = context;
        }

        private boolean isSelected(int position) {
            File file = getItem(position);
            return selection.isSelected(file.getAbsolutePath());
        }

        private void bindFolderHolder(FolderViewHolder holder, int position) {
            File file = getItem(position);
            holder.file = file;
            holder.nameView.setText(file.getName());
        }

        /**
         * The details read "<formatted size>, dd MMM yyyy, HH:mm". The checkbox, the container and
         * the row all get the same checked state so they stay consistent.
         */
        private void bindFileHolder(FileViewHolder holder, int position) {
            File file = getItem(position);
            String details = dateFormat.format(file.lastModified());
            holder.file = file;
            holder.nameView.setText(file.getName());
            holder.detailsView.setText(FileSizeFormatter.formatFileSize(file.length()) + ", " + details);
            setIcon(holder.checkBox, file);
            boolean isSelected = isSelected(position);
            holder.checkBox.setChecked(isSelected);
            holder.container.setSelected(isSelected);
            ((CheckableLinearLayout) holder.itemView).setChecked(isSelected);
        }

        /**
         * Uses dot > 0, so dotless names and names that begin with a dot, such as ".nomedia", get
         * the default icon. The extension keeps its dot: "report.pdf" gives ".pdf".
         */
        private void setIcon(ImageView imageView, File file) {
            int dot = file.getName().lastIndexOf(".");
            if (dot > 0) {
                String ext = file.getName().substring(dot);
                imageView.setImageResource(iconResolver.getFileType(ext, context).getIconResource());
            } else {
                imageView.setImageResource(R.drawable.ic_file_default);
            }
        }

        /**
         * Returns null when items is null or the position is past the end.
         */
        public File getItem(int position) {
            if (items != null && items.size() > position) {
                return items.get(position);
            } else {
                return null;
            }
        }

        /**
         * Keeps the caller's list reference, so the fragment's removals from files show up here.
         */
        public void setItems(List<File> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Derived from the File's hashCode; returns 0 when the position is out of range.
         */
        @Override
        public long getItemId(int position) {
            if (items != null && items.size() > position) {
                return items.get(position).hashCode();
            } else {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).isDirectory() ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 0:
                    bindFileHolder((FileViewHolder) holder, position);
                    break;
                case 1:
                    bindFolderHolder((FolderViewHolder) holder, position);
                    break;
            }
        }

        /**
         * Only types 0 and 1 are produced by getItemViewType, so the null default is not reached.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    return new FileViewHolder(parent);
                case 1:
                    return new FolderViewHolder(parent);
                default:
                    return null;
            }
        }

        /**
         * The file field is set at bind time. A tap passes it and the holder's current position to
         * onItemClicked.
         */
        private class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            File file;

            View container;

            CheckableImageView checkBox;

            TextView nameView;

            TextView detailsView;

            public FileViewHolder(ViewGroup parent) {
                super(inflater.inflate(fileItemLayout, parent, false));
                itemView.setOnClickListener(this);
                container = itemView.findViewById(R.id.file_item_container);
                checkBox = itemView.findViewById(R.id.file_check);
                nameView = itemView.findViewById(R.id.file_name);
                detailsView = itemView.findViewById(R.id.file_details);
            }

            @Override
            public void onClick(View v) {
                onItemClicked(file, getAdapterPosition());
            }
        }

        /**
         * A tap passes the bound folder to openFile, which asks the activity to navigate there.
         */
        protected class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            File file;

            ImageView iconView;

            TextView nameView;

            public FolderViewHolder(ViewGroup parent) {
                super(inflater.inflate(folderItemLayout, parent, false));
                itemView.setOnClickListener(this);
                iconView = itemView.findViewById(R.id.folder_icon);
                nameView = itemView.findViewById(R.id.folder_name);
            }

            @Override
            public void onClick(View v) {
                openFile(file);
            }
        }
    }

    /**
     * By default zero-length files are hidden; subclasses may override this.
     */
    protected FileFilter getFileFilter() {
        return CompositeFileFilter.NON_EMPTY;
    }

    /**
     * Directories come before files, and within each group File.compareTo orders by path. A folder
     * "b" sorts ahead of a file "a.txt".
     */
    protected Comparator<File> getComparator() {
        return new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                if (lhs.isDirectory() && !rhs.isDirectory()) {
                    return -1;
                } else if (!lhs.isDirectory() && rhs.isDirectory()) {
                    return 1;
                } else {
                    return lhs.compareTo(rhs);
                }
            }
        };
    }

    // Accepts a file only if both the secondary and the primary filter accept it.
    private static class CompositeFileFilter implements FileFilter {
        /**
         * Stands in for a null primary filter.
         */
        static final FileFilter ACCEPT_ALL = new FileFilter() {
            @Override
            public boolean accept(File file) {
                return true;
            }
        };

        /**
         * Always accepts directories and accepts files only when length is above 0; a file that no
         * longer exists also reports length 0.
         */
        static final FileFilter NON_EMPTY = new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory() || file.length() > 0;
            }
        };

        private FileFilter primaryFilter;

        private FileFilter secondaryFilter;

        /**
         * Only the primary filter gets a default, so the secondary filter must be non-null.
         */
        CompositeFileFilter(FileFilter primary, FileFilter secondary) {
            primaryFilter = primary == null ? ACCEPT_ALL : primary;
            secondaryFilter = secondary;
        }

        @Override
        public boolean accept(File pathname) {
            // The && operator short-circuits, so the primary filter is not consulted once the
            // secondary filter rejects.
            return secondaryFilter.accept(pathname) && primaryFilter.accept(pathname);
        }
    }

}
