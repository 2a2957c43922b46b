package ru.pelraro.ui.fragments.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.translation.TranslationHelper;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.PictureBackgroundLoader;
import ru.pelraro.ui.fragments.utils.BackNavigationListener;
import ru.pelraro.ui.fragments.utils.LegalLinksSection;
import ru.pelraro.ui.fragments.utils.LegalLinksSection.LegalLink;
import ru.pelraro.ui.fragments.utils.ListSection;
import ru.pelraro.ui.fragments.utils.SectionAdapter;
import ru.pelraro.ui.fragments.view.VerticalParallaxHeaderView;
import ru.pelraro.ui.fragments.view.VerticalRecyclerView;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarHelper;
import ru.pelraro.ui.fragments.view.statusbar.FixedColorStatusBarStyle;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarConfigurator;
import ru.pelraro.util.CloudUtils;
import ru.pelraro.util.DbMergeCallbacks;
import ru.pelraro.util.ViewInsetsKt;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Insets;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.SafePackageManager;

@LogConfig(logLevel = Level.D, logTag = "AboutActivity")
public class AboutActivity extends BaseMailActivity {

    /**
     * Set by createHeaderSection during buildAdapter. ScrollParallaxListener dereferences it
     * without a null check, so it must be assigned before that listener is constructed.
     */
    private HeaderSection header;

    /**
     * Parses the build_date resource as dd.MM.yyyy and reformats it with the device's date format,
     * showing the date and the year. If parsing fails, the raw resource string is returned
     * unchanged.
     */
    private String formatBuildDate() {
        try {
            Date date = new SimpleDateFormat("dd.MM.yyyy").parse(getString(R.string.build_date));
            return DateUtils.formatDateTime(this, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        } catch (ParseException e) {
            return getString(R.string.build_date);
        }
    }

    private void setupCopyright() {
        TextView view = (TextView) findViewById(R.id.copyright);
        if (view != null) {
            view.setText(getCopyright());
            // Applies the bottom window inset to the footer, matching the top inset applied to the
            // toolbar.
            ViewInsetsKt.applyInsets(view, Insets.BOTTOM);
        }
    }

    private void setupStatusBar() {
        // Uses the same bg_placeholder color that the header picture uses as its placeholder.
        StatusBarHelper.applyStyle(this, new FixedColorStatusBarStyle(ContextCompat.getColor(this, R.color.bg_placeholder)));
    }

    private void setupToolbar() {
        CustomToolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new BackNavigationListener(this));

        toolbar.setTitle(R.string.mapp_set_other_about);

        ViewInsetsKt.applyInsets(toolbar, Insets.TOP);

        ToolbarConfigurator configurator = new ToolbarConfigurator();

        configurator.configure(this, toolbar);
    }

    /**
     * True only when remote configuration marks ads as disableable. This gates the advertising row
     * in buildAdapter.
     */
    private boolean canDisableAds() {
        Configuration config = Locator.from(getApplicationContext()).locate(ConfigurationRepository.class).getConfiguration();
        return config.getAdsManagement() == Configuration.AdsManagement.CAN_DISABLE;
    }

    /**
     * Returns a new list with the same order and size as the input. The user agreement and privacy
     * policy entries take their URLs from configuration when those URLs are non-empty, and every
     * other link passes through unchanged. For example, with an empty privacy policy URL, that
     * link keeps the URL from the resource arrays.
     */
    private List<LegalLink> replaceLegalLinks(List<LegalLink> links) {
        final Configuration cfg = ConfigurationRepository.from(this).getConfiguration();
        // Regional builds take the user agreement from the regional legal URLs
        final String userAgreementUrl = CloudUtils.isCloudBuild() || CloudUtils.isRuBuild()
                || CloudUtils.isKzBuild() ? cfg.getRegionalLegalUrls().getUserAgreementUrl()
                : cfg.getDefaultUserAgreementUrl();
        // The privacy policy URL always comes from the regional URLs, whatever the build.
        final String privacyPolicyUrl = cfg.getRegionalLegalUrls().getPrivacyPolicyUrl();

        final List<LegalLink> replacedLinks = new ArrayList<>();
        final String userAgreementKey = getString(R.string.key_user_agreement);
        final String privacyPolicyKey = getString(R.string.legal_information_keys_privacy_policy);
        for (LegalLink link : links) {
            // Matching is by key, and the replacement link is rebuilt with the same key so its
            // label lookup stays the same.
            if (!userAgreementUrl.isEmpty() && TextUtils.equals(link.getKey(), userAgreementKey)) {
                replacedLinks.add(LegalLinksSection.createLink(userAgreementKey, userAgreementUrl));
            } else if (!privacyPolicyUrl.isEmpty() && TextUtils.equals(link.getKey(), privacyPolicyKey)) {
                replacedLinks.add(LegalLinksSection.createLink(privacyPolicyKey, privacyPolicyUrl));
            } else {
                replacedLinks.add(link);
            }
        }
        // The result is an ArrayList, which createLegalSection relies on when it appends the
        // opt-out link.
        return replacedLinks;
    }

    /**
     * The order of the sections fixes the order of the rows: header, legal links,
     * acknowledgements, then the optional advertising row.
     */
    private SectionAdapter buildAdapter() {
        SectionAdapter ad = new SectionAdapter();

        ad.addSection(createHeaderSection());
        ad.addSection(createLegalSection());
        ad.addSection(new AcknowledgementsItem());
        // The advertising row is added only when the build is neither a Ru build nor a special
        // build and configuration allows disabling ads.
        if (!CloudUtils.isRuBuild() && !CloudUtils.isSpecialBuild() && canDisableAds()) {
            ad.addSection(new AdvertisingItem());
        }

        return ad;
    }

    /**
     * Stores the section in the field so the scroll listener can reach its header view.
     */
    private HeaderSection createHeaderSection() {
        header = new HeaderSection();
        return header;
    }


    private LegalLinksSection createLegalSection() {
        List<LegalLink> links = LegalLinksSection.createLinks(this,
                R.array.legal_information_keys, R.array.legal_information_values);
        // Replacement runs before the opt-out link is appended, so that link is never rewritten.
        links = replaceLegalLinks(links);
        DbMergeCallbacks mergeProvider = Locator.from(this).locate(DbMergeCallbacks.class);
        String nielsenOptOutUrl = mergeProvider.getNielsenOptoutUrl();
        // The opt-out link is added only when DbMergeCallbacks returns a non-empty URL.
        if(!TextUtils.isEmpty(nielsenOptOutUrl)) {
            links.add(new LegalLink(getString(R.string.nielsen_optout), Uri.parse(nielsenOptOutUrl)));
        }

        int itemHeight = getResources().getDimensionPixelSize(R.dimen.list_item_height);

        return new LegalLinksSection(links, R.layout.about_list_item, itemHeight);
    }

    @SuppressLint("StringFormatMatches")
    public String getCopyright() {
        return getString(R.string.copyright,
                new GregorianCalendar().get(GregorianCalendar.YEAR),
                getString(R.string.copyright_app_name));
    }

    /**
     * Looks up this package's info through SafePackageManager with a null default. Returns its
     * versionName, or an empty string when no info is available.
     */
    public String getAppVersion() {
        final PackageInfo packageInfo = SafePackageManager
                .from(this)
                .getPackageInfo(getPackageName(), 0)
                .withDefault(null)
                .get();
        return packageInfo != null ? packageInfo.versionName : "";
    }

    /**
     * Combines the version name and the formatted build date through the mapp_vers format string.
     * The header row displays the result.
     */
    public String getVersionText() {
        return getString(R.string.mapp_vers, getAppVersion(), formatBuildDate());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout must be set before the setup helpers, because they look up views in it.
        setContentView(R.layout.about);

        setupToolbar();
        PictureBackgroundLoader.setupWindowBackground(this);
        setupStatusBar();
        setupCopyright();

        VerticalRecyclerView recyclerView = findViewById(R.id.legal_information);
        // The adapter must be built before the scroll listener, because buildAdapter assigns
        // header, which the listener's constructor dereferences.
        recyclerView.setAdapter(buildAdapter());
        recyclerView.setOnScrollListener(new ScrollParallaxListener(recyclerView));

        // Reports the About screen to analytics on every creation, including recreation after a
        // configuration change.
        MailAppDependencies.analytics(this).settingsAbout();
    }

    /**
     * A single fixed-height header row. Its inner parallax view is exposed to the scroll listener
     * for as long as the row is not recycled.
     */
    private class HeaderSection extends ListSection {

        private VerticalParallaxHeaderView header;
        /**
         * Resolved once when the section is created; every height query returns this value.
         */
        private final int headerHeight = getResources().getDimensionPixelSize(R.dimen.about_header_height);

        @Override
        public int getItemHeight(int position) {
            return headerHeight;
        }

        @Override
        protected View createView(ViewGroup group) {
            LayoutInflater inflater = LayoutInflater.from(group.getContext());

            View view = inflater.inflate(R.layout.about_header, group, false);

            // Kept until the row is recycled, so scrolling can update its parallax offset.
            header = (VerticalParallaxHeaderView) view.findViewById(R.id.parallax_area);

            ((TextView) view.findViewById(R.id.version)).setText(getVersionText());

            // Loads the background picture into the header image, with bg_placeholder as the
            // placeholder color.
            PictureBackgroundLoader.create(AboutActivity.this,
                    (ImageView) view.findViewById(R.id.picture_background), R.color.bg_placeholder).load();

            return view;
        }

        public VerticalParallaxHeaderView getHeader() {
            return header;
        }

        /**
         * Clearing the reference makes updateParallax skip the header view once the row has been
         * recycled.
         */
        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            header = null;
        }
    }

    /**
     * Feeds the list's scroll offset to the header's parallax view three times over: on
     * construction, after the first layout change, and on every scroll.
     */
    private class ScrollParallaxListener extends RecyclerView.OnScrollListener {

        public ScrollParallaxListener(final VerticalRecyclerView recyclerView) {
            // Before layout the header row may not exist yet, and in that case updateParallax does
            // nothing.
            updateParallax(recyclerView.getScrollOffset());
            recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removes itself, so the offset is re-applied only once, after the first
                    // layout following construction.
                    v.removeOnLayoutChangeListener(this);
                    updateParallax(recyclerView.getScrollOffset());
                }
            });
        }

        private void updateParallax(int offset) {
            // Skips the update while the header row has no view.
            if (header.getHeader() != null) {
                header.getHeader().setParallaxOffset(offset);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The cast holds because onCreate attaches this listener only to the
            // VerticalRecyclerView from the layout.
            updateParallax(((VerticalRecyclerView) recyclerView).getScrollOffset());
        }
    }

    /**
     * A row that opens the advertising settings screen, present only under the conditions checked
     * in buildAdapter.
     */
    private class AdvertisingItem extends ListSection {

        private final int itemHeight = getResources().getDimensionPixelSize(R.dimen.list_item_height);

        @Override
        public int getItemHeight(int position) {
            return itemHeight;
        }

        @Override
        protected View createView(ViewGroup group) {
            LayoutInflater inflater = LayoutInflater.from(group.getContext());

            TextView view = (TextView) inflater.inflate(R.layout.about_list_item, group, false);
            TranslationHelper.setTranslatedText(view, R.string.advertising_title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setPackage limits the intent to this app's own package.
                    startActivity(new Intent(AboutActivity.this, AdvertisingSettingsActivity.class)
                            .setPackage(getPackageName()));
                }
            });

            return view;
        }
    }

    /**
     * A row that opens the acknowledgements screen. It is built like the advertising row, with a
     * different label and target.
     */
    private class AcknowledgementsItem extends ListSection {

        private final int itemHeight = getResources().getDimensionPixelSize(R.dimen.list_item_height);

        @Override
        public int getItemHeight(int position) {
            return itemHeight;
        }

        @Override
        protected View createView(ViewGroup group) {
            LayoutInflater inflater = LayoutInflater.from(group.getContext());

            TextView view = (TextView) inflater.inflate(R.layout.about_list_item, group, false);
            TranslationHelper.setTranslatedText(view, R.string.acknowlegements);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(AboutActivity.this, AcknowledgementsActivity.class)
                            .setPackage(getPackageName()));
                }
            });

            return view;
        }
    }
}
