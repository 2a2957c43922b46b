/*
 * Builds the four filter presets for a mailbox spinner, each through FilterSpecImpl.Builder around
 * a spinner item made from the shared toolbar configuration. The unread, attachment and flagged
 * presets use a spinner item with a subtitle, a search factory and an empty-list message. The all
 * preset uses the plain folder item. Every call creates new spec, item and factory objects instead
 * of caching them.
 */
package ru.pelraro.ui.fragments.mailbox.spinner.filter;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.FlagFilterFactory;
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.UnreadFilterFactory;
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.WithAttachmentsFilterFactory;
import ru.pelraro.ui.fragments.mailbox.v3.spinner.FolderSpinnerItem;
import ru.pelraro.ui.fragments.mailbox.v3.spinner.FolderWithSubtitleSpinnerItem;
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration;

public class FilterSpecFactory implements FilterSpecProvider {

    /**
     * Passed unchanged into each spinner item this factory creates.
     */
    private final ToolbarConfiguration host;

    public FilterSpecFactory(ToolbarConfiguration host) {
        this.host = host;
    }

    @Override
    public FilterSpec unread() {

        final FilterSpecImpl.Builder builder = new FilterSpecImpl.Builder(new FolderWithSubtitleSpinnerItem(host));

        builder.setSearchFactory(new UnreadFilterFactory());
        builder.setIconResId(R.drawable.ic_filter_spinner_unread);
        builder.setTitleResId(R.string.filter_unread);
        builder.setEmptyMessageResId(R.string.filter_no_messages_unread);

        return builder.build();
    }

    @Override
    public FilterSpec all() {

        // Neither setSearchFactory nor setEmptyMessageResId is called here, so this spec reports a
        // null search factory and an empty message id of 0.
        final FilterSpecImpl.Builder builder = new FilterSpecImpl.Builder(new FolderSpinnerItem(host));

        builder.setIconResId(R.drawable.ic_filter_spinner_all);
        builder.setTitleResId(R.string.filter_all);

        return builder.build();
    }

    @Override
    public FilterSpec withAttachments() {

        // The attachment, unread and flagged presets differ only in their search factory and their
        // icon, title and message resources.
        final FilterSpecImpl.Builder builder = new FilterSpecImpl.Builder(new FolderWithSubtitleSpinnerItem(host));

        builder.setSearchFactory(new WithAttachmentsFilterFactory());
        builder.setIconResId(R.drawable.ic_filter_spinner_attach);
        builder.setTitleResId(R.string.filter_with_attachments);
        builder.setEmptyMessageResId(R.string.filter_no_messages_with_attachments);

        return builder.build();
    }

    @Override
    public FilterSpec flagged() {

        final FilterSpecImpl.Builder builder = new FilterSpecImpl.Builder(new FolderWithSubtitleSpinnerItem(host));

        builder.setSearchFactory(new FlagFilterFactory());
        builder.setIconResId(R.drawable.ic_filter_spinner_flag);
        builder.setTitleResId(R.string.filter_flagged);
        builder.setEmptyMessageResId(R.string.filter_no_messages_flagged);

        return builder.build();
    }
}
