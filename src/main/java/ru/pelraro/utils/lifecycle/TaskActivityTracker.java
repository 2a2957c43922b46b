/*
 * Tracks the app's activities per Android task from the lifecycle callbacks it receives, to tell
 * whether the app is in the background, which activity is resumed on top, and to notify listeners
 * and visible activities. Each task id maps to a TaskStack of ActivityRecords, newest first, whose
 * state moves through CREATED, STARTED, RESUMED and RECREATING. Start and stop compare background
 * status before and after the change to fire foreground and background events, while resume, pause
 * and destroy call updateCurrentActivity to move visibility. A token saved in the instance state
 * lets a recreated activity take over its old record.
 */
package ru.pelraro.utils.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Apart from the listener list, none of this state is locked; SynchronizedActivityTracker wraps
 * one instance and locks around each call.
 */
@LogConfig(logTag = "LifecycleHandler", logLevel = Level.D)
public class TaskActivityTracker implements ActivityLifecycleTracker {

    /**
     * Each call receives the activity whose start or stop moved the app between all-CREATED and
     * having at least one activity past CREATED.
     */
    public interface ForegroundListener {
        void onBackground(Activity activity);

        void onForeground(Activity activity);
    }

    private static final Log LOG = Log.getLog(TaskActivityTracker.class);

    /**
     * Base for tokens: the first token equals this value, and ActivityRecord.toString subtracts it
     * so the first record prints as 0.
     */
    private final long startTime = System.currentTimeMillis();
    /**
     * Copy-on-write, so a listener may add or remove listeners while being notified; each
     * notification iterates a snapshot.
     */
    private final CopyOnWriteArrayList<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    private long nextToken = startTime;

    /**
     * STARTED covers both started and paused activities; CREATED means created but not started, or
     * stopped for good.
     */
    private enum ActivityState {
        CREATED,
        STARTED,
        RESUMED,
        /**
         * Set when an activity stops during a configuration change; it is not CREATED, so
         * isInBackground stays false across a rotation and no background event fires.
         */
        RECREATING
    }

    /**
     * The token stays fixed across recreation while the weak activity reference is replaced, so
     * the record outlives the instance it first held.
     */
    private static class ActivityRecord {
        private final long token;
        private final long startTime;
        private ActivityState state;
        private WeakReference<Activity> activityRef;

        public ActivityRecord(long token, long startTime) {
            this.token = token;
            this.startTime = startTime;
            state = ActivityState.CREATED;
        }

        public Activity getActivity() {
            // activityRef is set by attach right after the record is built; get returns null once
            // the activity has been collected.
            return activityRef.get();
        }

        public ActivityState getState() {
            return state;
        }

        public long getToken() {
            return token;
        }

        public void setActivity(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        public void setState(ActivityState state) {
            this.state = state;
        }

        @Override
        public String toString() {
            Activity a = activityRef.get();
            String aName = a != null ? a.getClass().getSimpleName() : "null";
            String idN = a != null ? String.valueOf(a.getTaskId()) : "no task id";
            // The fourth token allocated prints as [3], followed by the state padded to ten
            // characters, the class name and task id.
            return String.format("[%d] %10s %s taskId:%s", token - startTime, state, aName, idN);
        }
    }

    /**
     * The activity last sent onVisible; null when no activity is currently shown.
     */
    private WeakReference<Activity> currentActivity;
    /**
     * Keyed by Activity.getTaskId().
     */
    private Map<Integer, TaskStack> stacks = new HashMap<>();
    /**
     * Task of the most recently resumed activity, or the first task seen before any resume;
     * cleared when its stack empties.
     */
    private TaskStack currentStack = null;

    // Hides the previously visible activity if it is no longer the resumed top of the current task,
    // then shows the resumed top activity of the current task.
    private void updateCurrentActivity() {
        if (currentActivity != null) {
            Activity activity = currentActivity.get();
            if (activity != null) {
                // Fires when the shown activity paused (its state becomes STARTED), another record
                // was pushed above it, or its task stopped being current.
                if (currentStack == null || !currentStack.isTopResumed(activity)) {
                    dispatchHidden(activity);
                    currentActivity = null;
                }
            } else {
                // The referent was collected, so dispatchHidden receives null, its instanceof test
                // fails, and only the reference is dropped.
                dispatchHidden(activity);
                currentActivity = null;
            }
        }
        if (currentStack != null) {
            Activity resumedActivity = currentStack.getTopActivity();
            // The identity check stops onVisible repeating for the activity already shown.
            // Example: A is resumed and visible, B is created above it, A pauses and is hidden, B
            // is still CREATED so nothing shows; B resumes and is shown.
            if ((currentActivity == null || currentActivity.get() != resumedActivity) && resumedActivity != null
                    && currentStack.isTopResumed(resumedActivity)) {
                dispatchVisible(resumedActivity);
                currentActivity = new WeakReference<>(resumedActivity);
            }
        }
    }

    /**
     * records uses push and peek on the head, so the top is the most recently created activity
     * still tracked in this task, not the most recently resumed; records are matched by instance
     * identity.
     */
    protected class TaskStack {
        private final int taskId;
        private final LinkedList<ActivityRecord> records = new LinkedList<>();

        private TaskStack(int taskId) {
            this.taskId = taskId;
        }

        public int getTaskId() {
            return taskId;
        }

        public boolean isTopResumed(Activity activity) {
            ActivityRecord top = records.peek();
            return top != null && top.getActivity() == activity && top.getState() == ActivityState.RESUMED;
        }

        /**
         * An empty stack counts as all created.
         */
        public boolean isAllCreated() {
            for (ActivityRecord r : records) {
                if (r.getState() != ActivityState.CREATED) {
                    return false;
                }
            }
            return true;
        }

        public boolean isEmpty() {
            return records.isEmpty();
        }

        // A recreated activity reuses the record saved under its token; otherwise a new record is pushed.
        public void attach(Activity activity, Bundle savedInstanceState) {
            ActivityRecord rec = null;
            // The token is looked up only in this stack; if its record was removed or lives in
            // another task, a new record is pushed.
            if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_LIFECYCLE_TOKEN)) {
                rec = findRecordByToken(savedInstanceState.getLong(EXTRA_LIFECYCLE_TOKEN));
            }
            if (rec == null) {
                rec = new ActivityRecord(allocateToken(), startTime);
                pushRecord(rec);
            }
            rec.setActivity(activity);
        }

        public void detach(Activity activity) {
            // During a configuration change the record stays so the replacing instance can reclaim
            // it by its saved token in attach.
            if (!activity.isChangingConfigurations()) {
                removeRecordFor(activity);
            }
        }

        public void markPaused(Activity activity) {
            // A paused activity is still started; leaving RESUMED makes isTopResumed false, so
            // updateCurrentActivity hides it.
            setRecordState(activity, ActivityState.STARTED);
        }

        public void markResumed(Activity activity) {
            setRecordState(activity, ActivityState.RESUMED);
        }

        public void saveToken(Activity activity, Bundle outState) {
            ActivityRecord rec = findRecordFor(activity);
            // Nothing is written for an activity without a record here, so its next instance gets
            // a new record.
            if (rec != null) {
                outState.putLong(EXTRA_LIFECYCLE_TOKEN, rec.getToken());
            }
        }

        public void markStarted(Activity activity) {
            setRecordState(activity, ActivityState.STARTED);
        }

        public void markStopped(Activity activity) {
            setRecordState(activity, activity.isChangingConfigurations() ?  ActivityState.RECREATING: ActivityState.CREATED);
        }

        private void removeRecordFor(Activity activity) {
            Iterator<ActivityRecord> iterator = records.iterator();
            while (iterator.hasNext()) {
                ActivityRecord record = iterator.next();
                // Stops at the first match; attach gives each instance a single record.
                if (record.getActivity() == activity) {
                    iterator.remove();
                    break;
                }
            }
        }

        public Activity getTopActivity() {
            ActivityRecord top = records.peek();
            // May be null if the top record's activity has been collected.
            return top != null ? top.getActivity() : null;
        }

        private ActivityRecord findRecordByToken(long token) {
            for (ActivityRecord activityRecord : records) {
                if (activityRecord.getToken() == token) {
                    return activityRecord;
                }
            }
            return null;
        }

        private ActivityRecord findRecordFor(Activity activity) {
            for (ActivityRecord activityRecord : records) {
                if (activityRecord.getActivity() == activity) {
                    return activityRecord;
                }
            }
            return null;
        }

        private void pushRecord(ActivityRecord rec) {
            records.push(rec);
        }

        private void setRecordState(Activity activity, ActivityState state) {
            ActivityRecord activityRecord = findRecordFor(activity);
            if (activityRecord != null) {
                activityRecord.setState(state);
            }
        }

    }

    /**
     * Used by destroy and stop so that an untracked activity leaves every stack untouched instead
     * of getting a new empty one.
     */
    private TaskStack findStackContaining(Activity activity) {
        for (TaskStack stack : stacks.values()) {
            if (stack.findRecordFor(activity) != null) {
                return stack;
            }
        }
        return null;
    }

    private static final String EXTRA_LIFECYCLE_TOKEN = "extra_lifecycle_token";

    private long allocateToken() {
        // Post-increment: the first call returns startTime, and tokens stay unique within this
        // tracker.
        return nextToken++;
    }

    private void logEvent(Activity activity, String description) {
        // The identity hash tells an old instance apart from its recreated instance of the same
        // class.
        LOG.d(String.format("%30s %-11s taskId:%d, identity: @%d", activity.getClass().getSimpleName(), description, activity.getTaskId(), System.identityHashCode(activity)));
    }

    private void dispatchHidden(Activity activity) {
        // Only activities implementing ActivityVisibilityListener are told; a null argument is
        // ignored.
        if (activity instanceof ActivityVisibilityListener) {
            ((ActivityVisibilityListener) activity).onHidden();
        }
    }

    private void dispatchVisible(Activity activity) {
        if (activity instanceof ActivityVisibilityListener) {
            ((ActivityVisibilityListener) activity).onVisible();
        }
    }

    private void notifyBackground(Activity activity) {
        for (ForegroundListener listener : listeners) {
            listener.onBackground(activity);
        }
    }

    private void notifyForeground(Activity activity) {
        for (ForegroundListener listener : listeners) {
            listener.onForeground(activity);
        }
    }

    /**
     * Never returns null, and stores an empty stack for an unseen task id.
     */
    private TaskStack getOrCreateStack(int taskId) {
        TaskStack stack = stacks.get(taskId);
        if (stack == null) {
            stack = new TaskStack(taskId);
            stacks.put(taskId, stack);
        }
        return stack;
    }

    private void removeStack(TaskStack stack) {
        stacks.remove(stack.getTaskId());
    }

    @Override
    public boolean isInBackground() {
        for (TaskStack s : stacks.values()) {
            if (!s.isAllCreated()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isResumed(Activity activity) {
        // For an unseen task this adds an empty stack; an empty stack counts as all created, so
        // isInBackground is unaffected.
        ActivityRecord record = getOrCreateStack(activity.getTaskId()).findRecordFor(activity);
        return record != null && record.getState() == ActivityState.RESUMED;
    }

    @Override
    public <T> T withActivity(WeakActivityFunction<T> function) {
        // currentActivity is null when nothing is shown, so the function must accept a null
        // reference.
        return function.apply(currentActivity);
    }

    @Override
    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isTopActivity(Activity activity) {
        return currentStack != null && currentStack.isTopResumed(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        logEvent(activity, "created");
        TaskStack stack = getOrCreateStack(activity.getTaskId());
        // The first task seen becomes current until a resume switches it.
        if (currentStack == null) {
            currentStack = stack;
        }
        stack.attach(activity, savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        logEvent(activity, "destroyed");
        TaskStack stack = findStackContaining(activity);
        if (stack != null) {
            stack.detach(activity);
            // Runs before the empty stack is removed: a destroyed activity that was shown is
            // hidden because it is no longer the top resumed, and an empty stack has no top to
            // show.
            updateCurrentActivity();
            if (stack.isEmpty()) {
                removeStack(stack);
                if (currentStack == stack) {
                    currentStack = null;
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        logEvent(activity, "paused");
        // Uses the activity's task id rather than a search, so an untracked activity gets an empty
        // stack and no state changes.
        TaskStack stack = getOrCreateStack(activity.getTaskId());
        stack.markPaused(activity);
        updateCurrentActivity();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logEvent(activity, "resumed");
        TaskStack stack = getOrCreateStack(activity.getTaskId());
        // Switching the task first lets updateCurrentActivity hide the activity shown in the
        // previous task and show this one if it heads its stack.
        currentStack = stack;
        stack.markResumed(activity);
        updateCurrentActivity();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        logEvent(activity, "saved state");
        TaskStack stack = getOrCreateStack(activity.getTaskId());
        // The key is written into the outState bundle that onActivityCreated later receives as
        // savedInstanceState for the recreated instance.
        stack.saveToken(activity, outState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logEvent(activity, "started");
        // Snapshot taken before marking: with one activity CREATED, backgroundBefore is true,
        // markStarted makes it STARTED, isInBackground turns false, and listeners get
        // onForeground.
        boolean backgroundBefore = isInBackground();
        TaskStack stack = getOrCreateStack(activity.getTaskId());
        if (currentStack == null) {
            currentStack = stack;
        }
        stack.markStarted(activity);
        if (backgroundBefore && !isInBackground()) {
            notifyForeground(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logEvent(activity, "stopped");
        TaskStack stack = findStackContaining(activity);
        if (stack != null) {
            // Rotation example: the activity stops while changing configurations, becomes
            // RECREATING, isInBackground stays false, and no onBackground fires; a normal stop to
            // CREATED with no other activity started does fire it.
            boolean backgroundBefore = isInBackground();
            stack.markStopped(activity);
            if (!backgroundBefore && isInBackground()) {
                notifyBackground(activity);
            }
        }
    }
}
