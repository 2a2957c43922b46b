/*
 * Shows app-promo banners for an ad slot read from the intent's "extra_slot" extra, which is 0
 * when absent. onCreate sets up an empty adapter, the toolbar and the status bar, then sends a
 * load event through the headless AdsAccessFragment. The fragment's onAdsLoaded fills the adapter
 * with the first section's items. A tap hands the banner and the slot to the ads manager and
 * redraws the list.
 */
package ru.pelraro.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.my.mail.R;
import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ads.manager.AdsManagerFactory;
import ru.pelraro.ui.fragments.adapter.AllAppsAdapter;
import ru.pelraro.ui.fragments.adapter.Section;
import ru.pelraro.ui.fragments.mailbox.LoadMyTargetAdsEvent;
import ru.pelraro.ui.fragments.mailbox.MailboxListener;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarHelper;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarConfigurator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AllAppsPromoActivity")
public class AllAppsPromoActivity extends AccessActivity implements AdapterView.OnItemClickListener {
    private AllAppsAdapter adapter;

    private int getSlot() {
        return getIntent().getIntExtra("extra_slot", 0);
    }

    private void setupAppbar() {
        StatusBarHelper.applyLeelooStyle(this);
    }

    private void setupToolbar() {
        final View shadow = findViewById(R.id.action_bar_shadow);
        final CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("extra_title"));
        // The navigation icon comes from the configuration that ToolbarConfigurator builds for
        // this toolbar and its shadow view.
        toolbar.setNavigationIcon(new ToolbarConfigurator().configure(this, toolbar, shadow).getToolbarConfiguration().getNavigationIcon());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AllAppsPromoActivity.this.onBackPressed();
            }
        });
    }

    private void loadAds() {
        // The cast holds because createFragment returns an AdsAccessFragment, and a restored
        // activity finds that same fragment by its tag.
        sendEvent(new LoadMyTargetAdsEvent<>((AdsAccessFragment) getFragment(), getSlot()));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adman_all_apps);
        ListView listView = (ListView) findViewById(R.id.listView);
        // Starts empty; onAdsLoaded later swaps in the loaded items.
        adapter = new AllAppsAdapter(new ArrayList<>(), this, getSlot());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setupToolbar();
        setupAppbar();
        // Comes after the adapter is set, because onAdsLoaded writes into it.
        loadAds();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final NativeAppwallBanner item = adapter.getItem(position);
        AdsManagerFactory.from(this).handleClick(getSlot(), item);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected AccessFragment createFragment() {
        // Replaces the base headless fragment, so getFragment returns the AdsAccessFragment that
        // receives ad results.
        return new AdsAccessFragment();
    }

    @LogConfig(logLevel = Level.D, logTag = "AdsAccessFragment")
    public static class AdsAccessFragment extends AccessFragment implements MailboxListener {

        /**
         * Only the first section is shown. An empty sections list throws
         * IndexOutOfBoundsException, and the host activity must be an AllAppsPromoActivity.
         */
        @Override
        public void onAdsLoaded(List<Section> sections) {
            ((AllAppsPromoActivity) getActivity()).adapter.setItems(sections.get(0).getItems());
        }
    }
}
