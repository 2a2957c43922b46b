/*
 * Builds the folder list synchronously while the view is created. It queries the media store for
 * pictures and, when GalleryParams asks for videos, for videos too. Rows from both queries are
 * merged by bucket id into one Folder each, counted, and sorted by their latest modification date.
 * A tap hands a new GalleryParams for that bucket to the hosting GalleryActivity, which pushes the
 * media page.
 */
package ru.pelraro.filemanager;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The gallery's first page: the device's media folders (media store buckets) with the count of
 * their pictures, and videos when asked; the folder with the newest item comes first. Tapping a
 * folder opens its media page.
 */
public abstract class GalleryFoldersFragment extends GalleryBaseFragment {

    /**
     * Makes the base class's protected argument builder public, so code outside the fragment
     * subclasses can prepare its arguments.
     */
    public static Bundle createArguments(GalleryParams params) {
        return GalleryBaseFragment.createArguments(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attach_gallery_folders, container, false);
        RecyclerView list = view.findViewById(R.id.attach_gallery_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new FolderAdapter(loadFolders()));
        return view;
    }

    private List<Folder> loadFolders() {
        // Keyed by bucket id, so a bucket that holds both pictures and videos becomes one folder
        // across the two queries.
        Map<String, Folder> folders = new LinkedHashMap<>();
        List<Uri> sources = new ArrayList<>();
        sources.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (getParams().isWithVideos()) {
            sources.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        for (Uri source : sources) {
            // The projection fixes the column indexes read below: 0 is the bucket id, 1 its name,
            // and 2 the modification date.
            Cursor cursor = requireContext().getContentResolver().query(source,
                    new String[]{MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                            MediaStore.MediaColumns.DATE_MODIFIED},
                    null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            // A source whose query returns no cursor is skipped, and the other source is still
            // read.
            if (cursor == null) {
                continue;
            }
            try {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    Folder folder = folders.get(id);
                    if (folder == null) {
                        folder = new Folder(id, cursor.getString(1));
                        folders.put(id, folder);
                    }
                    // Example: a bucket with 3 pictures, the newest modified at 100, and 2 videos,
                    // the newest at 250, ends with a count of 5 and newest 250.
                    folder.count++;
                    folder.newest = Math.max(folder.newest, cursor.getLong(2));
                }
            } finally {
                cursor.close();
            }
        }
        List<Folder> result = new ArrayList<>(folders.values());
        // Comparing b to a gives newest first. Collections.sort is stable, so folders with equal
        // dates keep their query order.
        Collections.sort(result, (a, b) -> Long.compare(b.newest, a.newest));
        return result;
    }

    /**
     * The media page inherits this page's video flag and takes the folder's bucket id and name.
     * The id also names the back stack entry.
     */
    private void openFolder(Folder folder) {
        ((GalleryActivity) requireActivity()).openMediaFolder(
                new GalleryParams(getParams().isWithVideos(), folder.id, folder.name));
    }

    private static class Folder {
        final String id;
        final String name;
        int count;
        long newest;

        Folder(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private class FolderAdapter extends RecyclerView.Adapter<FolderHolder> {
        private final List<Folder> folders;

        FolderAdapter(List<Folder> folders) {
            this.folders = folders;
        }

        @NonNull
        @Override
        public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FolderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
            Folder folder = folders.get(position);
            // The row text comes from a string resource filled with the folder name and its item
            // count.
            holder.nameView.setText(getString(R.string.attach_gallery_folder, folder.name, folder.count));
            holder.itemView.setOnClickListener(v -> openFolder(folder));
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }

    private static class FolderHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        FolderHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.folder_name);
        }
    }
}
