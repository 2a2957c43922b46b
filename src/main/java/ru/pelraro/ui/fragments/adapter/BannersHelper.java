package ru.pelraro.ui.fragments.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.ui.addressbook.PlaceholderViewHolder;

/**
 * The folder list's entry above the letters (FolderController places it first, as its smart
 * replies entry) that hears the list's data and scroll events through the banner hub. It holds no
 * row.
 */
public class BannersHelper extends RecyclerView.Adapter<PlaceholderViewHolder>
        implements BannerListenerHub.DataListener, BannerListenerHub.ScrollListener {

    private final FragmentActivity activity;

    public BannersHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public PlaceholderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlaceholderViewHolder(new View(activity));
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceholderViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onDataChanged() {
    }

    @Override
    public void onScrolled(int firstVisible, int lastVisible) {
    }
}
