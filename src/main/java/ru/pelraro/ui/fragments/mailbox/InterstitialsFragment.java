package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.AdvertisingContent;
import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.AdsBinderFactory;
import ru.pelraro.ui.fragments.adapter.InterstitialLoader;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * A fragment without a view that loads the interstitial ad of one location on creation and shows
 * it once: at once when loaded (show on load), or when the host asks (start, back press, tryShow).
 * When the ad closes, or no ad comes, the host hears of it and the fragment removes itself.
 */
@LogConfig(logLevel = Level.D, logTag = "InterstitialsFragment")
public class InterstitialsFragment extends Fragment implements Refreshable {

    private static final Log LOG = Log.getLog(InterstitialsFragment.class);
    private static final String TAG = "INTERSTITIAL";
    private static final String EXTRA_CONTENT_INFO = "extra_content_info";
    private static final String EXTRA_SHOW_ON_LOAD = "extra_show_on_load";

    /**
     * The reading screen: asked to exit once the ad shown on back press closes.
     */
    public interface Host {
        void onExitRequested();
    }

    /**
     * The writing screen: done with writing, it shows the ad or finishes; closed once the ad closes.
     */
    public interface InterstitialsListener {
        void onInterstitialsDismissed();

        void closeScreen();
    }

    /**
     * The splash screen: told when the ad closes or no ad could be shown.
     */
    public interface InterstitialCallback {
        void onInterstitialClosed();
    }

    @Nullable
    private InterstitialLoader binder;
    private boolean showWhenLoaded;
    private boolean loaded;
    private boolean shown;
    private boolean failed;

    public static boolean shouldShow(Context context) {
        return !BaseSettingsActivity.isAdsDisabled(context);
    }

    /**
     * Replaces an interstitial already attached.
     */
    public static void show(FragmentActivity activity, InterstitialAdvertisingContentInfo info, boolean showOnLoad) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment old = manager.findFragmentByTag(TAG);
        if (old != null) {
            manager.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        add(manager, info, showOnLoad);
    }

    /**
     * Keeps an interstitial already attached.
     */
    public static void attach(FragmentActivity activity, InterstitialAdvertisingContentInfo info, boolean showOnLoad) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.findFragmentByTag(TAG) == null) {
            add(manager, info, showOnLoad);
        }
    }

    private static void add(FragmentManager manager, InterstitialAdvertisingContentInfo info, boolean showOnLoad) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_CONTENT_INFO, info);
        args.putBoolean(EXTRA_SHOW_ON_LOAD, showOnLoad);
        InterstitialsFragment fragment = new InterstitialsFragment();
        fragment.setArguments(args);
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        showWhenLoaded = args.getBoolean(EXTRA_SHOW_ON_LOAD);
        InterstitialAdvertisingContentInfo info = (InterstitialAdvertisingContentInfo) args.getSerializable(EXTRA_CONTENT_INFO);
        AdsManager adsManager = CommonDataManager.from(requireContext()).getAdsManager();
        try {
            adsManager.createContentInfoLoader(info).withListener(new AdsManager.ContentCallback() {
                @Override
                public void onSuccess(AdvertisingContent<?> content) {
                    onContentLoaded(content);
                }

                @Override
                public void onError() {
                    onInterstitialFailed();
                }
            }).load();
        } catch (AccessibilityException e) {
            LOG.d("interstitial content not accessible", e);
            onInterstitialFailed();
        }
    }

    private void onContentLoaded(AdvertisingContent<?> content) {
        FragmentActivity activity = getActivity();
        AdsBinderFactory factory = content instanceof Interstitial ? factoryFor(((Interstitial) content).getCurrent()) : null;
        if (activity == null || factory == null) {
            onInterstitialFailed();
            return;
        }
        binder = factory.createInterstitialsBinder(activity, (Interstitial) content, this);
        binder.load();
    }

    @Nullable
    private static AdsBinderFactory factoryFor(@Nullable AdsProvider provider) {
        if (provider == null || provider.getType() == null) {
            return null;
        }
        switch (provider.getType()) {
            case MY_TARGET:
            case MY_TARGET_BIG:
                return new AdsBinderFactory.MyTarget();
            case FACEBOOK:
            case FACEBOOK_BIG:
                return new AdsBinderFactory.Facebook();
            case GOOGLE_BIG:
            case GOOGLE_DFP:
                return new AdsBinderFactory.Google();
            case FLURRY:
                return new AdsBinderFactory.Flurry();
            default:
                return null;
        }
    }

    /**
     * The splash screen starts the ad once the fragment is attached.
     */
    public void start() {
        showWhenLoaded = true;
        if (failed) {
            notifyClosed();
        } else {
            tryShow();
        }
    }

    /**
     * True when the ad is shown instead of going back.
     */
    public boolean handleBackPress() {
        return tryShow();
    }

    /**
     * Shows the loaded ad once; false when there is none to show.
     */
    public boolean tryShow() {
        if (binder == null || !loaded || shown) {
            return false;
        }
        shown = true;
        binder.show();
        return true;
    }

    @Override
    public void onInterstitialLoaded() {
        loaded = true;
        if (showWhenLoaded) {
            tryShow();
        }
    }

    @Override
    public void onBannerLoaded() {
        onInterstitialLoaded();
    }

    @Override
    public void onInterstitialFailed() {
        failed = true;
        if (showWhenLoaded) {
            notifyClosed();
        }
    }

    @Override
    public void onBannerLoadFailed() {
        onInterstitialFailed();
    }

    /**
     * Called by the ad once it closes.
     */
    @Override
    public void refresh() {
        notifyClosed();
    }

    private void notifyClosed() {
        FragmentActivity activity = getActivity();
        if (activity instanceof InterstitialCallback) {
            ((InterstitialCallback) activity).onInterstitialClosed();
        } else if (shown && activity instanceof Host) {
            ((Host) activity).onExitRequested();
        } else if (shown && activity instanceof InterstitialsListener) {
            ((InterstitialsListener) activity).closeScreen();
        }
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (binder != null) {
            binder.cancel();
        }
    }
}
