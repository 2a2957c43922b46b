/*
 * Shows attachments where each element is either a plain attachment or an AttachMoneyViewModel,
 * and picks one of two view types by the element's class. Plain items get the attach_item layout,
 * a holder made by the subclass and the shared AttachItemBinder. Money items get the money layout
 * with a close button and a binding step left to subclasses. Thumbnails are reset when a holder is
 * created and cleared when it is recycled, so a reused holder starts without its previous image.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoader2;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.adapter.AttachItemBinder.AttachHolder;
import ru.pelraro.ui.fragments.adapter.AttachItemBinder.BaseAttachHolder;
import ru.pelraro.ui.fragments.adapter.AttachItemBinder.MoneyHolder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "AccountsAdapter", logLevel = Level.W)
public abstract class AttachmentsAdapter extends RecyclerView.Adapter<BaseAttachHolder> {

    /**
     * getItemViewType, onCreateViewHolder and onBindViewHolder must agree on these codes. Any
     * other value makes creation and binding throw IllegalArgumentException.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_MONEY = 1;
    protected final LayoutInflater inflater;
    private final AttachItemBinder binder;
    private final OnItemSelectedListener listener;
    /**
     * Stored by reference. Changes the caller makes to this list are seen here, but only setItems
     * notifies the RecyclerView.
     */
    private List<? extends AdapterMarker> items;

    static {
        Log.getLog(AttachmentsAdapter.class);
    }

    /**
     * createImageLoader is overridable and is called from this constructor, so an override runs
     * before the subclass's own field initializers.
     */
    public AttachmentsAdapter(Context context, List<? extends AdapterMarker> items, String mboxLogin, OnItemSelectedListener listener, AttachLocation location) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        final ImageLoader imageLoader = createImageLoader(context, mboxLogin);
        binder = new AttachItemBinder(context, imageLoader, location);
        this.listener = listener;
    }

    protected abstract BaseAttachHolder createAttachViewHolder(ViewGroup parent);

    private ViewGroup inflateAttachItem(LayoutInflater inflater, ViewGroup parent) {
        return (ViewGroup) inflater.inflate(R.layout.attach_item, parent, false);
    }

    public List<? extends AdapterMarker> getItems() {
        return items;
    }

    OnItemSelectedListener getListener() {
        return listener;
    }

    /**
     * Looks up the image loader for the given mailbox login through the Locator.
     */
    protected ImageLoader createImageLoader(Context context, String mboxLogin) {
        return Locator.from(context).locate(ImageLoader2.class).getImageLoader(mboxLogin);
    }

    public AdapterMarker getItem(int position) {
        return items.get(position);
    }

    AttachItemBinder getBinder() {
        return binder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseAttachHolder holder, int position) {
        // Dispatches on the holder's type and casts the item at the same position. The casts rely
        // on getItemViewType having assigned that type from the same item's class.
        switch (holder.getItemViewType()) {
            case TYPE_DEFAULT:
                bindAttachItem((AttachHolder) holder, (AttachInformation) items.get(position));
                break;

            case TYPE_MONEY:
                bindMoneyItem((MoneyHolder) holder, (AttachMoneyViewModel)items.get(position) );
                break;

            default:
                throw new IllegalArgumentException("wrong type");
        }
    }

    protected void bindAttachItem(AttachHolder holder, AttachInformation item) {
        binder.bind(holder, item);
    }

    abstract void bindMoneyItem(MoneyHolder holder, AttachMoneyViewModel item);

    /**
     * Ids equal positions, so an item's id changes whenever setItems reorders or removes items
     * before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public BaseAttachHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final BaseAttachHolder holder;
        switch (viewType) {
            case TYPE_DEFAULT:
                holder = createAttachViewHolder(inflateAttachItem(inflater, parent));
                break;

            case TYPE_MONEY:
                // The close button is added to the inflated money layout by AttachDeleteButtons
                // before the holder wraps the returned group. The holder also receives the
                // adapter's selection listener.
                holder = createMoneyViewHolder(AttachDeleteButtons.inflateCloseButton(inflateMoneyItem(parent)));
                break;

            default:
                throw new IllegalArgumentException("wrong type");
        }
        // Runs for both view types, so every new holder starts with a reset thumbnail.
        holder.thumbnailView.reset();
        return holder;
    }

    private ViewGroup inflateMoneyItem(ViewGroup parent) {
        return (ViewGroup) inflater.inflate(R.layout.attach_money_item, parent, false);
    }

    protected MoneyHolder createMoneyViewHolder(ViewGroup root) {
        return new MoneyHolder(root, listener);
    }

    @Override
    public void onViewRecycled(BaseAttachHolder holder) {
        super.onViewRecycled(holder);
        // Clears the drawable so a recycled holder does not show the previous item's thumbnail
        // while it is being rebound.
        holder.thumbnailView.setImageDrawable(null);
    }

    /**
     * Replaces the list reference and redraws everything. No per-item change events are sent.
     */
    public void setItems(List<? extends AdapterMarker> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only AttachMoneyViewModel instances get TYPE_MONEY. Any other item, including null, falls to
        // TYPE_DEFAULT.
        return items.get(position) instanceof AttachMoneyViewModel ? TYPE_MONEY : TYPE_DEFAULT;
    }

    public interface OnItemSelectedListener {

        void onItemSelected(int position);
    }
}
