package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.logic.header.HeaderFactory;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

/**
 * The reading screen's pages: one letter view a header, the headers taken from the rows of the
 * threads adapter (messages and threads of the folder; meta threads have no letter to show) as
 * the headers accessor fills it. The opened letter, while it is not among those rows (not loaded
 * yet, or not in the folder), is a header after the last row, so the screen finds its letter view;
 * one that leaves the rows (spammed) keeps its place, so the letter after it is still its next.
 */
public class HeaderPagerAdapter extends FragmentStatePagerAdapter {

    private final ThreadsAdapter threadsAdapter;
    private final AdapterWrapper<ThreadsAdapter> contentAdapter;
    private final List<HeaderInfo> headers = new ArrayList<>();
    private HeaderInfo currentHeader;
    /**
     * The header the screen was opened with: its letter's page keeps it (a letter opened from its
     * conversation is that letter, not the folder's thread of it).
     */
    private final HeaderInfo openedHeader;
    /**
     * The opened letter's page after the headers, or null when the opened letter is a header.
     */
    private HeaderInfo extraHeader;
    /**
     * The mail ids of the pages as the pager last saw them (a position's id), to tell which
     * letter views moved when the headers change.
     */
    private List<String> shownIds = new ArrayList<>();
    private final FragmentManager fragmentManager;
    private Fragment primaryItem;

    private final RecyclerView.AdapterDataObserver contentObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateHeaders();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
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

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            updateHeaders();
        }
    };

    public HeaderPagerAdapter(Context context, FragmentManager fragmentManager, HeaderInfo currentHeader,
                              ThreadsAdapter threadsAdapter, HeadersAccessorFragment headersAccessor) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.currentHeader = currentHeader;
        this.openedHeader = currentHeader;
        this.threadsAdapter = threadsAdapter;
        this.contentAdapter = new AdapterWrapper<>(context, new BannersAdapterWrapper(threadsAdapter), threadsAdapter);
        readHeaders();
        extraHeader = findExtraHeader();
        shownIds = collectPageIds();
        threadsAdapter.registerAdapterDataObserver(contentObserver);
        headersAccessor.setItemsAdapter(threadsAdapter);
    }

    private static HeaderInfo toHeader(MailItem2<?> item) {
        if (item instanceof MailMessage) {
            return HeaderFactory.createMailHeader((MailMessage) item);
        }
        if (item instanceof MailThreadRepresentation) {
            return HeaderFactory.createThreadHeader((MailThreadRepresentation) item);
        }
        return null;
    }

    private void readHeaders() {
        int previous = getCurrentPosition();
        headers.clear();
        for (MailItem2<?> item : threadsAdapter.getMailItems()) {
            HeaderInfo header = toHeader(item);
            if (header != null) {
                headers.add(header);
            }
        }
        if (currentHeader != null && getCurrentPosition() < 0) {
            headers.add(previous >= 0 ? Math.min(previous, headers.size()) : headers.size(), currentHeader);
        }
    }

    private void updateHeaders() {
        readHeaders();
        notifyDataSetChanged();
    }

    private HeaderInfo findExtraHeader() {
        return currentHeader != null && getCurrentPosition() < 0 ? currentHeader : null;
    }

    private List<String> collectPageIds() {
        List<String> ids = new ArrayList<>();
        for (HeaderInfo header : headers) {
            ids.add(header.getMailMessageId());
        }
        if (extraHeader != null) {
            ids.add(extraHeader.getMailMessageId());
        }
        return ids;
    }

    /**
     * The pages are counted again only here, so the count stays the same between two
     * notifications, as the pager needs.
     */
    @Override
    public void notifyDataSetChanged() {
        extraHeader = findExtraHeader();
        super.notifyDataSetChanged();
        shownIds = collectPageIds();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        HeaderInfo header = position < headers.size() ? headers.get(position) : extraHeader;
        return MailViewFragment.newInstance(openedHeader != null && openedHeader.compareTo(header) == 0 ? openedHeader : header);
    }

    @Override
    public int getCount() {
        return headers.size() + (extraHeader == null ? 0 : 1);
    }

    /**
     * A letter view stays where its letter still is; one whose letter moved or left is made
     * again.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        if (object instanceof MailViewFragment) {
            HeaderInfo header = ((MailViewFragment) object).getHeaderInfo();
            if (header != null) {
                String id = header.getMailMessageId();
                int position = collectPageIds().indexOf(id);
                if (position >= 0 && position == shownIds.indexOf(id)) {
                    return POSITION_UNCHANGED;
                }
            }
        }
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        primaryItem = (Fragment) object;
    }

    /**
     * Only the current page's menu shows. A letter view made where another letter's page was takes
     * that page's saved state, with its shown or hidden menu, when the pass's pages are made, after
     * the primary was chosen; so each pass ends by showing the primary's menu alone.
     */
    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        super.finishUpdate(container);
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof MailViewFragment) {
                fragment.setMenuVisibility(fragment == primaryItem);
            }
        }
    }

    public AdapterWrapper<ThreadsAdapter> getContentAdapter() {
        return contentAdapter;
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public HeaderInfo getHeaderAt(int position) {
        return headers.get(position);
    }

    /**
     * The position of the letter with this mail id among the headers, or -1.
     */
    public int getPositionOf(String mailId) {
        if (mailId != null) {
            for (int i = 0; i < headers.size(); i++) {
                if (mailId.equals(headers.get(i).getMailMessageId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public String getCurrentMailId() {
        return currentHeader == null ? null : currentHeader.getMailMessageId();
    }

    public int getCurrentPosition() {
        return getPositionOf(getCurrentMailId());
    }

    public void selectHeader(HeaderInfo header) {
        currentHeader = header;
    }

    /**
     * The pager is done with the rows: they are no longer watched and the list lets go of them.
     */
    public void release() {
        threadsAdapter.unregisterAdapterDataObserver(contentObserver);
        ((CompositeAdapter<?>) contentAdapter.getWrappedAdapter()).release();
    }
}
