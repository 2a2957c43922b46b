/*
 * Picks one plate to show in the message list and drives it through its display lifecycle.
 * onCreate gathers the candidates, optional permission plates first and configured plates after,
 * and records a LAUNCH on each one it visits. When plates are enabled it also adds default event
 * rules, and it keeps the first plate whose rules all apply as currentPlate and renders it.
 * onShow, onHide, onConfirmed and onDismiss then act on currentPlate: they feed events back into
 * its rules, notify the PlateListener, send analytics and close the view.
 */
package ru.pelraro.ui.presentation;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.plates.StorageProvider;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.markdown.Condition;
import ru.pelraro.logic.markdown.providers.PermissionProvider;
import ru.pelraro.logic.plates.BasePlate;
import ru.pelraro.logic.plates.ConditionPlate;
import ru.pelraro.logic.plates.EmptyPlate;
import ru.pelraro.logic.plates.EventPlate;
import ru.pelraro.logic.plates.NotificationPromoRule;
import ru.pelraro.logic.plates.PermissionPlate;
import ru.pelraro.logic.plates.PlateSettings;
import ru.pelraro.logic.plates.PlateType;
import ru.pelraro.logic.plates.RootPlate;
import ru.pelraro.logic.plates.SequencePlate;
import ru.pelraro.mailapp.PushDefaults;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.DayCounter;
import ru.pelraro.utils.TimeProvider2;
import ru.pelraro.utils.TimeUtils;

public class PlatePresenterImpl implements PlatePresenter {
    private final PlatePresenter.View2 view;
    private final Plate.PlateListener plateListener;
    /**
     * Holds the rule counters and timestamps. Default event rules are keyed by the plate id, while
     * permission plate rules are keyed by the PlateType pref key.
     */
    private final StorageProvider preferences;
    private final TimeProvider2 timeUtils;
    /**
     * Consulted both when building the permission plates and again in onShow for permission-type
     * plates.
     */
    private final PlatePresenter.PermissionChecker2 permissionChecker;
    private final Context context;
    private final MailAppAnalytics analytics;
    /**
     * Set by loadPlates when a plate qualifies. It is reset to null only in onShow, when the
     * plate's rules or permission no longer hold.
     */
    private Plate currentPlate;

    /**
     * Built once in the constructor from the plates setting, so a later change to that setting
     * does not affect this presenter.
     */
    private PlateFeatures features;
    private ConfigurationRepository configuration;

    /**
     * Derives the time provider and analytics from the context, then delegates to the
     * package-private constructor, which accepts them directly.
     */
    public PlatePresenterImpl(PlatePresenter.View2 view,
                              ConfigurationRepository configuration,
                              StorageProvider preferences,
                              Plate.PlateListener plateListener,
                              PlatePresenter.PermissionChecker2 permissionChecker,
                              Context context) {
        this(view,
            configuration,
            preferences,
            plateListener,
            permissionChecker,
            TimeUtils.Companion.from(context),
                context,
                MailAppDependencies.analytics(context)
        );
    }

    @Override
    public void onShow() {
        if (currentPlate != null) {
            // Rules are checked again at display time. A plate that now fails them is dropped and
            // closed instead of being counted as shown; for non-permission types only the rules
            // decide.
            if (!areConditionsMet(currentPlate.getConditions()) || !isPermissionGranted(currentPlate)) {
                currentPlate = null;
                view.closePlate();
            } else {
                // Records IMPRESSION into the plate's rules, then sends statistics and analytics.
                currentPlate.accept(EventsAcceptor.Event.IMPRESSION);
                trackImpression();
            }
        }
    }

    /**
     * Sends the plate's ad statistics as a show through CommonDataManager on the application
     * context. Then, only when the plate has an analytics name, it logs a panel-view event with
     * the plate's label, impression count, location, sequence index and the isLeelooEnabled flag.
     */
    private void trackImpression() {
        CommonDataManager.from(getContext()).getStatisticsManager().track(currentPlate.getStatistics()).forShow().send();
        String analyticsName = getAnalyticsName(getPlate());
        if (analyticsName != null) {
            analytics.messageListPanelView(analyticsName, getLabelOf(getPlate()), getTimesShown(), getLocation(), getShowSequenceIndex(), isLeelooEnabled());
        }
    }

    @Override
    public void onHide() {
        String analyticsName = getAnalyticsName(getPlate());
        if (analyticsName != null) {
            analytics.messageListPanelAction1(analyticsName, getLabelOf(getPlate()), getTimesShown(), getLocation(), getShowSequenceIndex(), isLeelooEnabled());
        }
        // canShow decides between redrawing the plate in place and finishing it. With no current
        // plate, neither branch runs and the analytics call above is skipped too, because the name
        // is null.
        if (currentPlate != null && currentPlate.canShow()) {
            showPlateView();
        } else if (currentPlate != null) {
            plateListener.onPlateAction(currentPlate, currentPlate.getFirstAction());
            currentPlate.accept(EventsAcceptor.Event.POSTPONED);
            currentPlate.markHandled();
            view.closePlate();
        }
    }

    /**
     * Reports skip analytics, applies the skip action, records ABANDONED, marks the plate handled
     * and closes the view. Unlike onHide and onConfirmed, it has no branch that keeps the plate on
     * screen.
     */
    @Override
    public void onDismiss() {
        String analyticsName = getAnalyticsName(getPlate());
        if (analyticsName != null) {
            analytics.messageListPanelActionSkip(analyticsName, getLabelOf(getPlate()), getTimesShown(), getLocation(), getShowSequenceIndex(), isLeelooEnabled());
        }
        plateListener.onPlateAction(currentPlate, currentPlate.getSkipAction());
        currentPlate.accept(EventsAcceptor.Event.ABANDONED);
        currentPlate.markHandled();
        view.closePlate();
    }

    @Override
    public void onConfirmed() {
        String analyticsName = getAnalyticsName(getPlate());
        if (analyticsName != null) {
            analytics.messageListPanelAction2(analyticsName, getLabelOf(getPlate()), getTimesShown(), getLocation(), getShowSequenceIndex(), isLeelooEnabled());
        }
        // A dismissible plate is redrawn. Otherwise its second action runs, ACTION is recorded,
        // the plate is marked handled and the view closes.
        if (currentPlate != null && currentPlate.isDismissible()) {
            showPlateView();
        } else if (currentPlate != null) {
            plateListener.onPlateAction(currentPlate, currentPlate.getSecondAction());
            currentPlate.accept(EventsAcceptor.Event.ACTION);
            currentPlate.markHandled();
            view.closePlate();
        }
    }

    @Override
    public void onCreate() {
        // The configuration is read once per onCreate and the plate to show is chosen from it.
        Configuration configuration = this.configuration.getConfiguration();
        loadPlates(configuration);
    }

    /**
     * Only the two permission types consult the checker: PERMISSION_EXTERNAL_STORAGE maps to
     * WRITE_EXTERNAL_STORAGE and PERMISSION_CONTACTS to READ_CONTACTS. Every other type passes.
     */
    private boolean isPermissionGranted(Plate currentPlate) {
        switch (currentPlate.getType()) {
            case PERMISSION_EXTERNAL_STORAGE:
                return permissionChecker.checkPermission(Permission.WRITE_EXTERNAL_STORAGE);
            case PERMISSION_CONTACTS:
                return permissionChecker.checkPermission(Permission.READ_CONTACTS);
            default:
                return true;
        }
    }

    private void loadPlates(Configuration configuration) {
        // Candidates are tried in list order, so a permission plate whose rules apply wins over
        // any configured plate. If none qualifies, currentPlate keeps its value and nothing is
        // shown.
        List<Plate> candidates = new ArrayList<>();
        features.applyPermissionPlates(candidates);
        candidates.addAll(configuration.getPlates());
        for (Plate plate : candidates) {
            // Each load is a launch of the list, which the permission plates count.
            plate.accept(EventsAcceptor.Event.LAUNCH);
            // Defaults are added before the check so the added root, empty and event rules take
            // part in it.
            features.applyPlateDefaults(plate);
            if (areConditionsMet(plate.getConditions())) {
                currentPlate = plate;
                // The plate is marked handled as soon as it is chosen, before it is displayed or
                // counted as an impression.
                plate.markHandled();
                showPlateView();
                // Plates after the chosen one are not visited, so they receive no LAUNCH on this
                // load.
                break;
            }
        }
    }

    /**
     * Builds the view model through the plate's own factory, then routes it by location. Any
     * location other than the two handled cases throws IllegalStateException.
     */
    private void showPlateView() {
        PlateViewModel model = currentPlate.getViewFactory().createViewModel(currentPlate, context);
        switch (currentPlate.getLocation()) {
            case MESSAGE_LIST_POPUP:
                view.updatePlate(model);
                break;
            case MESSAGE_LIST_HEADER:
                view.showPlate(model);
                break;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * True only if every rule applies in this context. The loop stops at the first rule that does
     * not, and an empty list counts as met.
     */
    private boolean areConditionsMet(List<NotificationPromoRule> events) {
        for (NotificationPromoRule event : events) {
            if (!event.isApplicable(context)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds the POSTPONED, ABANDONED and ACTION event rules, a root rule and an empty rule, each only if
     * the plate has none yet. Repeat calls add no duplicates as long as added rules show up in
     * getConditions.
     */
    private void addActionPlates(Plate plate) {
        // The anonymous factories ignore their parameters and build from the plate id and the
        // presenter's own preferences.
        addEventPlate(plate, EventsAcceptor.Event.POSTPONED, new PlateFactory() {
            @Override
            public NotificationPromoRule createPlate(String prefKey, StorageProvider preferences) {
                return createPostponedPlate(plate.getId(), PlatePresenterImpl.this.preferences);
            }
        });
        addEventPlate(plate, EventsAcceptor.Event.ABANDONED, new PlateFactory() {
            @Override
            public NotificationPromoRule createPlate(String prefKey, StorageProvider preferences) {
                return createAbandonedPlate(plate.getId(), PlatePresenterImpl.this.preferences);
            }
        });
        // Used (its primary button), a plate stays away for a day too, as when postponed or closed.
        addEventPlate(plate, EventsAcceptor.Event.ACTION, (plateId, storage) -> new EventPlate(0, 0, EventsAcceptor.Event.ACTION,
                new PlateSettings.CounterSetting(storage.getPreference(plateId, EventsAcceptor.Event.ACTION.name()), 1, timeUtils),
                timeUtils, storage.getTimePreference(plateId, EventsAcceptor.Event.ACTION.name())));
        // Root and empty rules are deduplicated by rule class, not by event.
        addNotificationPlate(plate);
        addEmptyPlate(plate);
    }

    /**
     * Adds one EmptyPlate unless a rule of that class is already present.
     */
    private void addEmptyPlate(Plate plate) {
        for (NotificationPromoRule event : plate.getConditions()) {
            if (event instanceof EmptyPlate) {
                return;
            }
        }
        plate.addEvents(Collections.singletonList(new EmptyPlate()));
    }

    /**
     * Adds a RootPlate for this plate id unless one is already present. Every RootPlate reads its
     * preference under the "_root" key with identical arguments, and only the plate id passed in
     * differs.
     */
    private void addNotificationPlate(Plate plate) {
        for (NotificationPromoRule event : plate.getConditions()) {
            if (event instanceof RootPlate) {
                return;
            }
        }
        plate.addEvents(Collections.<NotificationPromoRule>singletonList(createRootPlate(plate.getId(), preferences)));
    }

    /**
     * Adds the factory's rule only when no EventPlate for that event exists yet. Whatever event it
     * serves, the factory receives the plate id as prefKey.
     */
    private void addEventPlate(Plate plate, EventsAcceptor.Event event, PlateFactory postponedFactory) {
        if (!hasEvent(plate.getConditions(), event)) {
            plate.addEvents(Collections.<NotificationPromoRule>singletonList(postponedFactory.createPlate(plate.getId(), preferences)));
        }
    }

    /**
     * Adds the storage plate and then the contacts plate, each only when the checker returns true
     * for its permission, so storage comes first in candidate order.
     */
    private void addPermissionPlates(List<Plate> candidates) {
        if (permissionChecker.checkPermission(Permission.WRITE_EXTERNAL_STORAGE)) {
            candidates.add(createStoragePlate());
        }
        if (permissionChecker.checkPermission(Permission.READ_CONTACTS)) {
            candidates.add(createContactsPlate());
        }
    }

    private Plate createContactsPlate() {
        return createPermissionPlate(PlateType.PERMISSION_CONTACTS, Permission.READ_CONTACTS);
    }

    private Plate createStoragePlate() {
        return createPermissionPlate(PlateType.PERMISSION_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE);
    }

    private NotificationPromoRule createPostponedPlate(String plateId, StorageProvider preferences) {
        return new EventPlate(0, 0, EventsAcceptor.Event.POSTPONED,
                new PlateSettings.CounterSetting(preferences.getPreference(plateId, EventsAcceptor.Event.POSTPONED.name()), 1, timeUtils),
                timeUtils, preferences.getTimePreference(plateId, EventsAcceptor.Event.POSTPONED.name()));
    }

    private NotificationPromoRule createAbandonedPlate(String plateId, StorageProvider preferences) {
        return new EventPlate(0, 0, EventsAcceptor.Event.ABANDONED,
                new PlateSettings.CounterSetting(preferences.getPreference(plateId, EventsAcceptor.Event.ABANDONED.name()), 1, timeUtils),
                timeUtils, preferences.getTimePreference(plateId, EventsAcceptor.Event.ABANDONED.name()));
    }

    /**
     * The id is the PlateType's string form, and the rules are added in a fixed order: a LAUNCH
     * rule with minimum 5 and maximum Integer.MAX_VALUE, and an IMPRESSION rule with minimum 0 and
     * maximum PushDefaults.defaultIntValue. Then come ACTION, POSTPONED and ABANDONED counters and
     * a condition that the permission reads as false. Because the ACTION, POSTPONED and ABANDONED
     * EventPlates already exist, addActionPlates later adds only the root and empty rules.
     */
    private Plate createPermissionPlate(PlateType type, Permission permission) {
        BasePlate permissionPlate = new PermissionPlate();
        permissionPlate.setType(type);
        permissionPlate.setId(type.toString());
        List<NotificationPromoRule> events = Arrays.asList(
                createLaunchPlate(type, 5, Integer.MAX_VALUE, EventsAcceptor.Event.LAUNCH),
                createLaunchPlate(type, 0, PushDefaults.defaultIntValue, EventsAcceptor.Event.IMPRESSION),
                createActionPlate(type, EventsAcceptor.Event.ACTION),
                createConditionPlate(permission),
                createActionPlate(type, EventsAcceptor.Event.POSTPONED),
                createActionPlate(type, EventsAcceptor.Event.ABANDONED));
        permissionPlate.addEvents(events);
        return permissionPlate;
    }

    /**
     * Only EventPlate rules are examined, matched by event identity; other rule kinds are ignored.
     */
    private boolean hasEvent(List<NotificationPromoRule> events, EventsAcceptor.Event eventName) {
        for (NotificationPromoRule event : events) {
            if (event instanceof EventPlate) {
                if (((EventPlate) event).getEvent() == eventName) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passes the counter setting 1 and 0, where the per-id default rules pass 1 and the time
     * provider. Keys come from the PlateType pref key and the event name.
     */
    private NotificationPromoRule createActionPlate(PlateType type, EventsAcceptor.Event launch) {
        return new EventPlate(0, 0, launch, new PlateSettings.CounterSetting(preferences.getPreference(type.getPrefKey(), launch.name()), 1, 0), timeUtils, preferences.getTimePreference(type.getPrefKey(), launch.name()));
    }

    /**
     * Uses a boolean setting instead of a counter, with the given minimum and maximum passed as
     * the first two EventPlate arguments.
     */
    private NotificationPromoRule createLaunchPlate(PlateType type, int minCount, int maxCount, EventsAcceptor.Event launch) {
        return new EventPlate(minCount, maxCount, launch, new PlateSettings.BooleanSetting(preferences.getPreference(type.getPrefKey(), launch.name())), timeUtils, preferences.getTimePreference(type.getPrefKey(), launch.name()));
    }

    private NotificationPromoRule createRootPlate(String plateId, StorageProvider preferences) {
        return new RootPlate(plateId, preferences.getPreference("_root", ""), timeUtils);
    }

    /**
     * A single condition requiring the permission provider's value to EQUAL the string "false".
     */
    private NotificationPromoRule createConditionPlate(Permission permission) {
        return new ConditionPlate(Collections.singletonList(
                new Condition(PermissionProvider.create(permission),
                        Condition.Clause.EQUAL,
                        Boolean.toString(false))));
    }

    /**
     * Package-private so tests or callers can supply the time provider and analytics directly.
     * features is computed here from the context's plate setting.
     */
    PlatePresenterImpl(PlatePresenter.View2 view,
                       ConfigurationRepository configuration,
                       StorageProvider preferences,
                       Plate.PlateListener plateListener,
                       PlatePresenter.PermissionChecker2 permissionChecker,
                       TimeProvider2 timeProvider,
                       Context context, MailAppAnalytics analytics) {
        this.view = view;
        this.configuration = configuration;
        this.preferences = preferences;
        this.plateListener = plateListener;
        this.permissionChecker = permissionChecker;
        this.context = context;
        this.timeUtils = timeProvider;
        this.analytics = analytics;
        this.features = new PlateFeatures(BaseSettingsActivity.isPlatesEnabled(context));
    }


    private String getLabelOf(Plate plate) {
        return plate == null ? null : plate.getLabel();
    }

    /**
     * Both helpers accept null, so the analytics calls can run before any plate is chosen; a null
     * name makes every analytics branch skip.
     */
    private String getAnalyticsName(Plate plate) {
        return plate == null ? null : plate.getAnalyticsName();
    }

    @Keep
    private boolean isLeelooEnabled() {
        return true;
    }

    /**
     * Returns the counter of the IMPRESSION EventPlate, or 0 when there is no plate or no such
     * rule; if several exist, the last one wins. Example: rules [LAUNCH, IMPRESSION with counter
     * 3] give 3.
     */
    @Keep
    private int getTimesShown() {
        if (currentPlate == null) {
            return 0;
        }

        int timesShown = 0;
        for (NotificationPromoRule rule : currentPlate.getConditions()) {
            if (rule instanceof EventPlate) {
                EventPlate eventPlate = (EventPlate) rule;
                if (eventPlate.getEvent() == EventsAcceptor.Event.IMPRESSION) {
                    timesShown = eventPlate.getCounter().get();
                }
            }
        }
        return timesShown;
    }

    /**
     * Returns the index within its sequence for today's DayCounter day, taken from the last
     * SequencePlate. It is -1 when there is no plate or no such rule.
     */
    @Keep
    private int getShowSequenceIndex() {
        if (currentPlate == null) {
            return -1;
        }
        int seqNo = -1;
        int today = DayCounter.getCurrentDay(context);
        for (NotificationPromoRule rule : currentPlate.getConditions()) {
            if (rule instanceof SequencePlate) {
                seqNo = ((SequencePlate) rule).getSequence().getIndexWithinSequence(today);
            }
        }
        return seqNo;
    }

    @Keep
    private Plate getPlate() {
        return currentPlate;
    }

    /**
     * Lowercases the enum name in Locale.ENGLISH so the result does not depend on the device
     * locale. MESSAGE_LIST_HEADER becomes message_list_header, and with no plate the result is an
     * empty string.
     */
    @Keep
    private String getLocation() {
        if (currentPlate == null) {
            return "";
        }
        return currentPlate.getLocation().toString().toLowerCase(Locale.ENGLISH);
    }

    /**
     * Returns the application context rather than the one passed in; trackImpression uses it for
     * CommonDataManager.
     */
    @Keep
    public Context getContext() {
        return context.getApplicationContext();
    }

    /**
     * Gates the two optional steps of loadPlates on the enabled flag. When it is false, no
     * permission plates are added and configured plates get no default rules, though they still
     * receive LAUNCH and are still checked.
     */
    private class PlateFeatures {
        private final boolean enabled;

        private PlateFeatures(boolean enabled) {
            this.enabled = enabled;
        }

        private void applyPermissionPlates(List<Plate> candidates) {
            if (enabled) {
                addPermissionPlates(candidates);
            }
        }

        private void applyPlateDefaults(Plate plate) {
            if (enabled) {
                addActionPlates(plate);
            }
        }
    }

    /**
     * Builds one rule for addEventPlate; the first argument it receives is a plate id.
     */
    interface PlateFactory {
        NotificationPromoRule createPlate(String prefKey, StorageProvider preferences);
    }
}
