/*
 * Abstract ListView adapter that draws folders as an icon, indented by nesting level, next to a
 * localized name. getView inflates the layout given at construction and creates the holder only
 * once, caching it in the view tag. It then calls bindHolder, which by default calls fillHolder;
 * subclasses supply createViewHolder and may override either step. fillHolder also tags the view
 * with a string for the folder's kind, and getView tags it with its position. setItems replaces
 * the whole list and refreshes the views.
 */
package ru.pelraro.ui.fragments.adapter.folder.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.BaseFolder;
import ru.pelraro.logic.content.FolderTypes;
import ru.pelraro.ui.fragments.adapter.folder.FolderHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@Deprecated
@LogConfig(logTag = "BaseFoldersListAdapter", logLevel = Level.V)
public abstract class BaseFoldersListAdapter<T extends BaseFolder, H extends BaseFoldersListAdapter.ViewHolder> extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied; starts empty, so getCount is 0 until setItems is called.
     */
    private List<T> items;
    /**
     * Indent unit passed to the padding helper along with each folder's nesting level; defaults to
     * 1.
     */
    private int nestingIndent = 1;
    private final int layoutId;

    private static final Log log = Log.getLog(BaseFoldersListAdapter.class);

    /**
     * Cached in each row's view tag so recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        BaseFolder folder;
        ImageView icon;
        TextView label;
    }

    protected Context getContext() {
        return context;
    }

    protected int getFolderIcon(T folder){
        return FolderHelper.getFolderIcon(folder);
    }

    public BaseFoldersListAdapter(Context context, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<T>();
        this.layoutId = layoutId;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // A position at or past the end gives -1 instead of throwing.
        return position<items.size() ? getItem(position).getId(): -1;
    }

    protected abstract H createViewHolder(View view);

    protected void bindHolder(T folder, View view, int position, H holder) {
        fillHolder(folder, view, position, holder);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        T folder = getItem(position);
        if (folder != null) {
            if (view == null) {
                // Inflated with no parent, so the root layout params in the layout file are
                // ignored.
                view = inflater.inflate(layoutId, null);
            }
            // Unchecked cast: the tag is taken to hold a holder made by this adapter's
            // createViewHolder.
            H holder = (H) view.getTag();
            // A new holder is made only when the view has no tag yet; the layout must contain both
            // the left_icon and text ids.
            if (holder == null) {
                holder = createViewHolder(view);
                holder.icon = (ImageView) view.findViewById(R.id.left_icon);
                holder.label = (TextView) view.findViewById(R.id.text);
                view.setTag(holder);
            }
            bindHolder(folder, view, position, holder);
        }
        // Stored under its own key, so it does not replace the holder kept in the default tag.
        view.setTag(R.id.folder_list, position);
        return view;
    }

    /**
     * The folder is stored first because the log line and the label read it back from the holder.
     */
    protected void fillHolder(T folder, View view, int position, H holder) {
        holder.folder = folder;
        applyFolderTag(folder, view);
        log.v("Folder set. Name:" + holder.folder.getName() + ", isSubfolder: " + holder.folder.isSubFolder());
        // Padding grows with the nesting level and the indent unit, so deeper folders start
        // further right.
        int padding = FolderHelper.getFolderPadding(view.getResources(), nestingIndent, folder.getNestingLevel());
        holder.icon.setPadding(padding, 0, 0, 0);
        holder.icon.setImageResource(getFolderIcon(folder));
        holder.label.setText(holder.folder.getName(getContext()));
    }


    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    protected void applyFolderTag(T folder, View view) {
        // Checks run in this order and the first match wins; a folder that matches none gets the
        // usual-folder tag.
        if (FolderTypes.isIncoming(folder)){
            view.setTag(R.id.folder_tag_key, context.getString(R.string.tag_inbox_folder));
        } else if (FolderTypes.isDraft(folder)){
            view.setTag(R.id.folder_tag_key, context.getString(R.string.tag_drafts_folder));
        } else if (FolderTypes.isSent(folder)){
            view.setTag(R.id.folder_tag_key, context.getString(R.string.tag_sent_folder));
        } else if (FolderTypes.isSpam(folder)){
            view.setTag(R.id.folder_tag_key, context.getString(R.string.tag_spam_folder));
        } else if (FolderTypes.isTrash(folder)){
            view.setTag(R.id.folder_tag_key, context.getString(R.string.tag_trash_folder));
        } else if (FolderTypes.isAllMail(folder)){
            view.setTag(R.id.folder_tag_key, context.getString(R.string.tag_all_mail_folder));
        } else if (FolderTypes.isVirtualFlagged(folder)){
            view.setTag(R.id.folder_tag_key, context.getString(R.string.tag_flagged_folder));
        } else if (FolderTypes.isVirtualUnread(folder)){
            view.setTag(R.id.folder_tag_key, context.getString(R.string.tag_unread_folder));
        } else if (FolderTypes.isVirtualWithAttachments(folder)){
            view.setTag(R.id.folder_tag_key, context.getString(R.string.tag_with_attachments_folder));
        } else {
            view.setTag(R.id.folder_tag_key, context.getString(R.string.tag_usual_folder));
        }
    }

    /**
     * Takes effect on the next bind; it does not refresh rows that are already shown.
     */
    public void setNestingIndent(int defaultIndent) {
        this.nestingIndent = defaultIndent;
    }
}
