/*
 * Overlay that demonstrates the quick-action swipe inside a parent QuickActionView. Before it has
 * started, each layout pass schedules show() 600 ms later. show() requires a design type, makes
 * the overlay clickable and builds an AnimatorSet: the overlay slides left by half the tutorial
 * width dimension, then pulses twice while the arrow nudges left. When the last pulse ends, the
 * parent runs a chain of scroll actions chosen by the design type. A click tells the close handler
 * and asks the parent to close the tutorial. stop() cancels the animation, the pending show and
 * the listeners and makes the view idle again.
 */
package ru.pelraro.ui.fragments.view.quickactions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.my.mail.R;

import ru.pelraro.ui.fragments.tutorial.TutorialDesignType;
import ru.pelraro.ui.fragments.tutorial.TutorialStepper.TutorialCloseHandler;
import ru.pelraro.util.TaskScheduler;
import ru.pelraro.utils.Locator;

public class QuickActionsTutorialView extends FrameLayout {

    /**
     * One interpolator instance is shared by every animator that configureAnimator sets up.
     */
    private final Interpolator interpolator = new FastOutSlowInInterpolator();
    private final ImageView arrowView;
    private final TaskScheduler scheduler;
    private final int tutorialWidth;
    private final int smallTranslate;

    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tutorialListener != null) {
                tutorialListener.onTutorialClosed();
            }
            // Closing needs the parent to be a QuickActionView; when there is no parent, the close
            // handler is still told but nothing is closed.
            QuickActionView parent = (QuickActionView) QuickActionsTutorialView.this.getParent();
            if (parent != null) {
                parent.closeTutorial(true);
            }
        }
    };
    /**
     * The delayed show that is pending, or null when none is scheduled.
     */
    private TaskScheduler.ScheduledTask showTask;
    private AnimatorSet animatorSet;
    private TutorialCloseHandler tutorialListener;
    private TutorialDesignType tutorialDesignType;

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };

    /**
     * True from startAnimations until stop(); onLayout and isIdle read it.
     */
    private boolean started;

    public QuickActionsTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(context).inflate(R.layout.tutorial_quick_actions_layout, this, true);
        arrowView = (ImageView) findViewById(R.id.tutorial_arrow);
        scheduler = Locator.from(context).locate(TaskScheduler.class);
        tutorialWidth = getResources().getDimensionPixelSize(R.dimen.quick_action_tutorial_width);
        smallTranslate = getResources().getDimensionPixelOffset(R.dimen.quick_action_tutorial_small_translate);
    }

    private void startAnimations() {
        if (animatorSet != null) {
            // started is set only when a set exists, and show() always builds one first.
            started = true;
            animatorSet.start();
        }
    }

    private void applyBackground() {
        // Called from setDesignType, so the background and arrow change as soon as a type is set,
        // before anything is shown.
        if (!tutorialDesignType.isWithoutBackground()) {
            setBackground(getResources().getDrawable(R.drawable.tutorial_quick_actions_circle));
            arrowView.setVisibility(VISIBLE);
        } else {
            setBackground(null);
            arrowView.setVisibility(GONE);
        }
    }

    private QuickActionView.ScrollAction buildMiddleSwipeAction() {
        // Integer division happens before the multiplication, so the extra is 9 per full 100. A
        // translation of 350 gives 350 / 100 * 9 = 27, and anything below 100 gives 0; the
        // duration extra works the same way with 12.
        final int translateLeftSecond = tutorialDesignType.getTranslateToLeft(getContext()) / 100 * 9;
        final int animDurationSecond = tutorialDesignType.getAnimQuickActionViewScrollDuration() / 100 * 12;

        // The chain is built from its last step backwards. With T = 300 and D = 500, the returned
        // head is type 4 (T, D), then type 5 (27, 60), then type 4 (27, 60, delay 450), then type
        // 5 (327, 560).
        final QuickActionView.ScrollAction.Builder actionSecondSwipeLeft = new QuickActionView.ScrollAction.Builder();
        actionSecondSwipeLeft.setType(5);
        actionSecondSwipeLeft.setTranslation(tutorialDesignType.getTranslateToLeft(getContext()) + translateLeftSecond);
        actionSecondSwipeLeft.setDuration(tutorialDesignType.getAnimQuickActionViewScrollDuration() + animDurationSecond);
        final QuickActionView.ScrollAction actionSecondFinal = actionSecondSwipeLeft.build();

        final QuickActionView.ScrollAction.Builder actionSecondSwipeBack = new QuickActionView.ScrollAction.Builder();
        actionSecondSwipeBack.setType(4);
        actionSecondSwipeBack.setTranslation(translateLeftSecond);
        actionSecondSwipeBack.setDuration(animDurationSecond);
        actionSecondSwipeBack.setDelay(450);
        actionSecondSwipeBack.setNext(actionSecondFinal);
        final QuickActionView.ScrollAction actionSecond = actionSecondSwipeBack.build();

        final QuickActionView.ScrollAction.Builder actionFirstSwipeLeft = new QuickActionView.ScrollAction.Builder();
        actionFirstSwipeLeft.setType(5);
        actionFirstSwipeLeft.setTranslation(translateLeftSecond);
        actionFirstSwipeLeft.setDuration(animDurationSecond);
        actionFirstSwipeLeft.setNext(actionSecond);
        final QuickActionView.ScrollAction actionFirst = actionFirstSwipeLeft.build();

        final QuickActionView.ScrollAction.Builder actionFirstSwipeBack = new QuickActionView.ScrollAction.Builder();
        actionFirstSwipeBack.setType(4);
        actionFirstSwipeBack.setTranslation(tutorialDesignType.getTranslateToLeft(getContext()));
        actionFirstSwipeBack.setDuration(tutorialDesignType.getAnimQuickActionViewScrollDuration());
        actionFirstSwipeBack.setNext(actionFirst);

        return actionFirstSwipeBack.build();
    }

    /**
     * Two steps linked by setNext, type 4 then type 5, both using the design type's full
     * translation and duration.
     */
    private QuickActionView.ScrollAction buildSimpleSwipeAction() {
        final QuickActionView.ScrollAction.Builder actionFirstSwipeLeft = new QuickActionView.ScrollAction.Builder();
        actionFirstSwipeLeft.setType(5);
        actionFirstSwipeLeft.setTranslation(tutorialDesignType.getTranslateToLeft(getContext()));
        actionFirstSwipeLeft.setDuration(tutorialDesignType.getAnimQuickActionViewScrollDuration());
        final QuickActionView.ScrollAction action = actionFirstSwipeLeft.build();

        final QuickActionView.ScrollAction.Builder actionFirstSwipeBack = new QuickActionView.ScrollAction.Builder();
        actionFirstSwipeBack.setType(4);
        actionFirstSwipeBack.setTranslation(tutorialDesignType.getTranslateToLeft(getContext()));
        actionFirstSwipeBack.setDuration(tutorialDesignType.getAnimQuickActionViewScrollDuration());
        actionFirstSwipeBack.setNext(action);

        return actionFirstSwipeBack.build();
    }

    private void createAnimations() {

        // The first animator slides the overlay left by this half-width.
        final float translateFirstA = tutorialWidth / 2.0f;
        final PropertyValuesHolder scaleXHolderA = PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.06f);
        final PropertyValuesHolder scaleYHolderA = PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.06f);

        final PropertyValuesHolder scaleXHolderB = PropertyValuesHolder.ofFloat(SCALE_X, 1.06f, 1f);
        final PropertyValuesHolder scaleYHolderB = PropertyValuesHolder.ofFloat(SCALE_Y, 1.06f, 1f);

        // Timeline: the slide runs from 0 to 300 ms. The first pulse waits its 400 ms delay after
        // the slide and runs from 700 to 1000 ms, and the next three steps follow back to back
        // until 1900 ms. Scale goes from 1 to 1.06 and back twice, while the arrow moves to
        // -smallTranslate and back in step.
        ObjectAnimator translateFirstOne = createFloatAnimator(this, 0, 300,
                "translationX", 0, -translateFirstA);
        ObjectAnimator scaleFirstOne = createHolderAnimator(this, 400, 300,
                scaleXHolderA, scaleYHolderA);
        ObjectAnimator arrowScaleFirstOne = createFloatAnimator(arrowView, 400, 300,
                "translationX", 0, -smallTranslate);

        ObjectAnimator scaleFirstTwo = createHolderAnimator(this, 0, 300,
                scaleXHolderB, scaleYHolderB);
        ObjectAnimator arrowScaleFirstTwo = createFloatAnimator(arrowView, 0, 300,
                "translationX", -smallTranslate, 0);

        ObjectAnimator scaleFirstThree = createHolderAnimator(this, 0, 300,
                scaleXHolderA, scaleYHolderA);
        ObjectAnimator arrowScaleFirstThree = createFloatAnimator(arrowView, 0, 300,
                "translationX", 0, -smallTranslate);

        ObjectAnimator scaleFirstFour = createHolderAnimator(this, 0, 300,
                scaleXHolderB, scaleYHolderB);
        ObjectAnimator arrowScaleFirstFour = createFloatAnimator(arrowView, 0, 300,
                "translationX", -smallTranslate, 0);

        final QuickActionView.ScrollAction actionFirst = tutorialDesignType.isMiddleSwipe()
                ? buildMiddleSwipeAction() : buildSimpleSwipeAction();

        // arrowScaleFirstFour and scaleFirstFour share delay and duration, so this fires when the
        // last pulse ends. If the view is detached or the pulse was cancelled, nothing is run.
        arrowScaleFirstFour.addListener(new AnimatorListenerAdapter() {
            // Cancel is delivered before onAnimationEnd, so the end handler sees this flag already
            // set.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                QuickActionView parent = (QuickActionView) QuickActionsTutorialView.this.getParent();
                if (parent != null && !cancelled) {
                    parent.runScrollAction(actionFirst);
                }
            }
        });

        // Each play-with-after group starts its pair when the named animator ends, so the four
        // pulse steps run in sequence after the slide.
        animatorSet = new AnimatorSet();
        animatorSet.play(translateFirstOne);
        animatorSet.play(arrowScaleFirstOne).with(scaleFirstOne).after(translateFirstOne);
        animatorSet.play(arrowScaleFirstTwo).with(scaleFirstTwo).after(arrowScaleFirstOne);
        animatorSet.play(arrowScaleFirstThree).with(scaleFirstThree).after(scaleFirstTwo);
        animatorSet.play(arrowScaleFirstFour).with(scaleFirstFour).after(scaleFirstThree);
    }

    public static QuickActionsTutorialView inflate(LayoutInflater inflater) {
        // The view comes back with no parent, so its root layout attributes are not applied until
        // it is added somewhere.
        return inflate(inflater, null);
    }

    public static QuickActionsTutorialView inflate(LayoutInflater inflater, ViewGroup container) {
        // The container is used for layout params, then the view is added explicitly. The layout
        // root must be a QuickActionsTutorialView, or the cast throws.
        View view = inflater.inflate(R.layout.tutorial_quick_actions_view, container, false);
        if (container != null) {
            container.addView(view);
        }
        return (QuickActionsTutorialView) view;
    }

    private ObjectAnimator configureAnimator(ObjectAnimator animator, long delay, long duration) {
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        return animator;
    }

    private ObjectAnimator createFloatAnimator(View target, long delay, long duration, String property, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, values);
        return configureAnimator(animator, delay, duration);
    }

    private ObjectAnimator createHolderAnimator(View target, long delay, long duration, PropertyValuesHolder... values) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, values);
        return configureAnimator(animator, delay, duration);
    }

    private void cancelShowTask() {
        if (showTask != null) {
            showTask.cancel();
            showTask = null;
        }
    }

    public void stop() {
        if (animatorSet != null) {
            // Only listeners on the set itself are removed here; the last pulse's end listener is
            // attached to its child animator.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        cancelShowTask();
        setOnClickListener(null);
        setTutorialListener(null);
        // Once idle again, the next layout pass schedules a new show.
        started = false;
    }

    public TutorialDesignType getDesignType() {
        return tutorialDesignType;
    }

    public boolean isIdle() {
        return !started;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Until the animation has started, each layout pass reschedules showing the tutorial.
        if (!started) {
            // Cancelling first keeps at most one show task pending at a time.
            cancelShowTask();
            showTask = scheduler.schedule(600L, showRunnable);
        }
    }

    public void setDesignType(TutorialDesignType designType) {
        this.tutorialDesignType = designType;
        applyBackground();
    }

    public void setTutorialListener(TutorialCloseHandler listener) {
        this.tutorialListener = listener;
    }

    protected void show() {
        // setDesignType must be called within 600 ms of the first layout pass, or the scheduled
        // show throws.
        if (tutorialDesignType == null) {
            throw new IllegalStateException("Design type not initialized");
        }
        // The click listener is installed only when showing begins, and stop() removes it.
        setOnClickListener(clickListener);
        createAnimations();
        startAnimations();
    }
}
