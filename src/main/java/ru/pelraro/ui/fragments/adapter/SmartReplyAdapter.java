/*
 * Lists suggested replies as tappable text bubbles: each row shows one reply string, and a tap
 * passes that same string to the delegate's sendReply.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A letter's suggested short replies as chips; a tapped chip is sent as the reply.
 */
public class SmartReplyAdapter extends RecyclerView.Adapter<SmartReplyAdapter.ReplyHolder> {

    private final List<String> replies;
    private final SmartReplyActionDelegate<?> delegate;

    public SmartReplyAdapter(List<String> replies, SmartReplyActionDelegate<?> delegate) {
        // The list is copied, so later changes to the caller's list change neither the rows nor
        // their count.
        this.replies = new ArrayList<>(replies);
        this.delegate = delegate;
    }

    @NonNull
    @Override
    public ReplyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent without being attached, leaving the RecyclerView
        // to add it.
        return new ReplyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_bubble_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyHolder holder, int position) {
        // The reply is captured on each bind, so a recycled row sends the text it currently shows.
        final String reply = replies.get(position);
        holder.text.setText(reply);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.sendReply(reply);
            }
        });
    }

    @Override
    public int getItemCount() {
        return replies.size();
    }

    static class ReplyHolder extends RecyclerView.ViewHolder {

        final TextView text;

        ReplyHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }
}
