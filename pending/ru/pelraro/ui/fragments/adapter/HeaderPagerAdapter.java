package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.logic.header.HeaderFactory;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

/**
 * The reading screen's pages: one letter view per header. The headers are the letters of the list
 * adapter that the headers accessor fills (the folder's letters), with the opened letter first
 * while the list does not hold it yet. The list runs inside the banners pipeline, whose hub the
 * reading screen reaches through getContentAdapter.
 */
public class HeaderPagerAdapter extends FragmentStatePagerAdapter {

    private final ThreadsAdapter threadsAdapter;
    private final AdapterWrapper<ThreadsAdapter> contentAdapter;
    private final List<HeaderInfo> headers = new ArrayList<>();
    private HeaderInfo currentHeader;

    private final RecyclerView.AdapterDataObserver itemsObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateHeaders();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateHeaders();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateHeaders();
        }
    };

    public HeaderPagerAdapter(Context context, FragmentManager fragmentManager, HeaderInfo headerInfo,
            ThreadsAdapter threadsAdapter, HeadersAccessorFragment headersAccessor) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.threadsAdapter = threadsAdapter;
        this.contentAdapter = new AdapterWrapper<>(context, new BannersAdapterWrapper(threadsAdapter), threadsAdapter);
        this.currentHeader = headerInfo;
        threadsAdapter.registerAdapterDataObserver(itemsObserver);
        headersAccessor.setHeadersAdapter(threadsAdapter);
        updateHeaders();
    }

    private void updateHeaders() {
        headers.clear();
        for (MailItem2<?> item : threadsAdapter.getMailItems()) {
            if (item instanceof MailMessage) {
                headers.add(HeaderFactory.createMailHeader((MailMessage) item));
            }
        }
        if (currentHeader != null && getPositionOf(currentHeader.getMailMessageId()) < 0) {
            headers.add(0, currentHeader);
        }
        notifyDataSetChanged();
    }

    public AdapterWrapper<ThreadsAdapter> getContentAdapter() {
        return contentAdapter;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return MailViewFragment.newInstance(headers.get(position));
    }

    @Override
    public int getCount() {
        return headers.size();
    }

    /**
     * Pages follow their headers when the list changes.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public HeaderInfo getHeaderAt(int position) {
        return headers.get(position);
    }

    /**
     * The page of the letter with this id, or -1.
     */
    public int getPositionOf(String mailId) {
        for (int i = 0; i < headers.size(); i++) {
            if (TextUtils.equals(headers.get(i).getMailMessageId(), mailId)) {
                return i;
            }
        }
        return -1;
    }

    public void selectHeader(HeaderInfo header) {
        currentHeader = header;
        if (header != null && getPositionOf(header.getMailMessageId()) < 0) {
            updateHeaders();
        }
    }

    public String getCurrentMailId() {
        return currentHeader == null ? null : currentHeader.getMailMessageId();
    }

    public int getCurrentPosition() {
        return currentHeader == null ? -1 : getPositionOf(currentHeader.getMailMessageId());
    }

    /**
     * Stops following the list; the list's banners pipeline is released.
     */
    public void release() {
        threadsAdapter.unregisterAdapterDataObserver(itemsObserver);
        contentAdapter.getCompositeAdapter().release();
    }
}
