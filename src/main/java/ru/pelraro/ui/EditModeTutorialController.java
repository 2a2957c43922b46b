/*
 * Shows and removes the edit-mode tutorial as a fragment in the activity's R.id.container, found
 * again by the tag EDIT_MODE_TUTORIAL, so the fragment manager alone says whether it is on screen.
 * Showing it first has the activity detach any stacked fragments, then replaces the container
 * content. A second request only rebinds avatar parameters into the fragment already shown.
 * Dismissing forever also clears the TutorialManager enabled flag, which happens on the close
 * button, on disableTutorial and when the configuration's tutorial feature is off.
 */
package ru.pelraro.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.tutorial.AvatarParams;
import ru.pelraro.ui.fragments.tutorial.TutorialManager;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialFragment;
import ru.pelraro.ui.fragments.tutorial.editmode.TutorialCallbacks;

public class EditModeTutorialController implements TutorialController, TutorialCallbacks {

    private final SlideStackActivity activity;

    EditModeTutorialController(SlideStackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseClicked() {
        dismissTutorialForever();
        // The close is reported to analytics only after the fragment removal has been committed.
        MailAppDependencies.analytics(activity.getApplicationContext()).multiSelectTutorialAction("Close");
    }

    @Override
    public boolean isTutorialShown() {
        return findTutorialFragment() != null;
    }

    private void dismissTutorialForever() {
        TutorialManager.getInstance(activity.getApplicationContext()).setEnabled(false);
        removeTutorialFragment();
    }

    @Override
    public void showTutorialIfNeeded() {
        // Despite its name this method never adds the tutorial; it only dismisses it, and turns it
        // off for good, when the configuration disables the feature.
        final boolean isTutorialEnabled = ConfigurationRepository.getInstance(activity.getApplicationContext())
                .getConfiguration().getFeatures().getTutorial().isEnabled();
        if (!isTutorialEnabled) {
            dismissTutorialForever();
        }
    }

    @Override
    public void disableTutorial() {
        dismissTutorialForever();
    }

    @Override
    public void showAvatarTutorial(AvatarParams avatarParams) {
        Fragment tutorialFragment = findTutorialFragment();
        // Reusing the fragment already shown keeps two calls from stacking two tutorials; the cast
        // holds as long as only EditModeTutorialFragment is added under this tag.
        if (tutorialFragment != null) {
            ((EditModeTutorialFragment) tutorialFragment).bindAvatarParams(avatarParams);
        } else {
            addTutorialFragment(avatarParams);
        }
    }

    @Override
    public void hideTutorial() {
        removeTutorialFragment();
    }

    @Override
    public void addTutorialFragment(AvatarParams avatarParams) {
        // Runs before the transaction, so the activity drops its stacked fragments first and the
        // tutorial then has the container to itself.
        closeEditModeIfActive();

        final Fragment tutorial = new EditModeTutorialFragment();
        Bundle args = new Bundle();
        args.putParcelable("avatar_params", avatarParams);
        tutorial.setArguments(args);

        final FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        final FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // replace removes every fragment now in R.id.container, so the tutorial takes the whole
        // container.
        transaction.replace(R.id.container, tutorial, "EDIT_MODE_TUTORIAL");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commit is asynchronous, so findTutorialFragment can still return null just after this;
        // it also throws if the activity already saved its state.
        transaction.commit();
    }

    private void closeEditModeIfActive() {
        if (activity.hasFragments()) {
            // The activity is told to detach only when it reports fragments, so an empty stack
            // triggers nothing.
            activity.onDetached();
        }
    }

    private void removeTutorialFragment() {
        final Fragment fragment = findTutorialFragment();
        // Nothing to remove when the tag finds no fragment, so hiding twice is harmless.
        if (fragment != null) {
            final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.commit();
        }
    }

    @Nullable
    private Fragment findTutorialFragment() {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("EDIT_MODE_TUTORIAL");
    }
}
