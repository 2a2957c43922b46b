/*
 * Drives the simple sign-in experiment in two places: tagging a URI with the experiment id and
 * whether this install takes the experiment branch, and choosing the login flow. Both go through
 * the same builder setup, so they read the same stored segment and the same forced-filter
 * preference, and pick the same branch as long as those preferences do not change between calls.
 */
package ru.pelraro.logic.experiment;

import android.content.Context;
import android.net.Uri;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.ui.auth.MailRuLoginActivity;

public class LoginExperiment {

	private void runExperimentFlow(Context context, Runnable experimentAction, Runnable controlAction) {
		// The application context serves the preference lookups of both the segment storage and
		// the forced filter.
		Experiment.ExperimentBuilder builder = Experiment.newBuilder(context.getApplicationContext());
		builder.setName("Experiment_simple_signin");
		// NameCondition passes only for my_com, so with hotmail as the only name the filter fails
		// and the control action runs, unless force_filter_accept is stored as true and the
		// install is in the segment.
		builder.addNameCondition("hotmail");
		builder.setControlAction(controlAction);
		builder.setExperimentAction(experimentAction);
		builder.buildAndRun();
	}

	public void addExperimentParam(Context context, Uri.Builder builder) {
		// Both branches append the same two parameters; only the isExperiment value differs, true
		// or false.
		runExperimentFlow(context, new AddParamAction(builder, true), new AddParamAction(builder, false));
	}

	public void startLoginExperiment(MailRuLoginActivity loginActivity) {
		// The activity is passed as the context here; runExperimentFlow swaps it for the
		// application context.
		runExperimentFlow(loginActivity, new ExperimentAction(loginActivity), new DefaultAction(loginActivity));
	}

	private static class AddParamAction implements Runnable {

		private Uri.Builder mBuilder;
		private boolean mIsExperiment;

		AddParamAction(Uri.Builder builder, boolean isExperiment) {
			mBuilder = builder;
			mIsExperiment = isExperiment;
		}

		@Override
		public void run() {
			mBuilder.appendQueryParameter("ExperimentID", "Experiment_simple_signin");
			mBuilder.appendQueryParameter("isExperiment", String.valueOf(mIsExperiment));
		}
	}

	private static abstract class ActivityAction implements Runnable {

		MailRuLoginActivity mActivity;

		ActivityAction(MailRuLoginActivity activity) {
			mActivity = activity;
		}

		Context getContext() {
			return mActivity;
		}
	}

	private static class ExperimentAction extends ActivityAction {
		ExperimentAction(MailRuLoginActivity activity) {
			super(activity);
		}

		@Override
		public void run() {
			// Reports the experiment branch to analytics before resetting the login flow.
			MailAppDependencies.analytics(mActivity.getApplicationContext()).experimentSimpleSignin(true);
			mActivity.resetLoginFlow();
		}
	}

	private static class DefaultAction extends ActivityAction {
		DefaultAction(MailRuLoginActivity activity) {
			super(activity);
		}

		@Override
		public void run() {
			// Reports the control branch to analytics before retrying the login.
			MailAppDependencies.analytics(mActivity.getApplicationContext()).experimentSimpleSignin(false);
			mActivity.retryLogin();
		}
	}
}
