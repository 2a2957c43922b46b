/*
 * Chain of progress messages, each with a string resource, a timeout and the step that follows it;
 * CONNECTING starts the chain and CHECK_YOUR_INTERNET ends it with no successor.
 */
package ru.pelraro.auth.request;

import javax.annotation.Nullable;

import ru.pelraro.R;

public enum ProgressStep {

	/**
	 * Constants are declared last-to-first because a constructor argument may only name a constant
	 * already declared; timeouts along the chain sum to 1+2+2+5+5+10+40 = 65.
	 */
	CHECK_YOUR_INTERNET(40, R.string.check_your_internet, null),
	SOMETHING_GO_WRONG(10, R.string.something_go_wrong, ProgressStep.CHECK_YOUR_INTERNET),
	STILL_WAITING_SERVER(5, R.string.still_waiting_server, ProgressStep.SOMETHING_GO_WRONG),
	WAITING_SERVER(5, R.string.waiting_server, ProgressStep.STILL_WAITING_SERVER),
	STILL_CHECKING(2, R.string.still_checking, ProgressStep.WAITING_SERVER),
	CHECK_CREDENTIALS(2, R.string.check_credentials, ProgressStep.STILL_CHECKING),
	CONNECTING(1, R.string.connecting, ProgressStep.CHECK_CREDENTIALS);


	private int mTimeout;
	private int mStrRes;
	private ProgressStep mNextStep;

	private ProgressStep(int timeout, int strRes, ProgressStep nextStep) {
		mTimeout = timeout;
		mStrRes = strRes;
		mNextStep = nextStep;
	}

	@Nullable
	public ProgressStep getNextStep() {
		return mNextStep;
	}

	public int getStrRes() {
		return mStrRes;
	}

	public int getTimeout() {
		return mTimeout;
	}
}
