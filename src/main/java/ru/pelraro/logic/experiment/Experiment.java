/*
 * Runs either an experiment action or a control action, choosing the experiment action only when
 * the stored random segment puts this install in the experiment and the filter condition also
 * passes. The builder collects a name, both actions and any name conditions; build wires them to a
 * segment kept in default shared preferences and to a filter that a stored preference can force
 * either way. A missing control action becomes a no-op, while a missing name or experiment action
 * makes build throw.
 */
package ru.pelraro.logic.experiment;

import android.content.Context;
import android.text.TextUtils;

public class Experiment {

	private final Runnable controlAction;
	private final Runnable experimentAction;
	private final AppSettings segment;
	private final Condition2 filter;

	public static ExperimentBuilder newBuilder(Context context) {
		return new ExperimentBuilderImpl(context);
	}

	private Experiment(String name, Runnable controlAction, Runnable experimentAction, AppSettings segment,
					   Condition2 filter) {
		this.controlAction = controlAction;
		this.experimentAction = experimentAction;
		this.segment = segment;
		this.filter = filter;
	}

	public void runExperiment() {
		// The segment is checked first, so the filter is evaluated only for installs inside the
		// segment.
		if (segment.isInSegment() && filter.check()) {
			experimentAction.run();
		} else {
			controlAction.run();
		}
	}

	public static abstract class ExperimentBuilder {
		public abstract Experiment build();
		public abstract ExperimentBuilder setControlAction(Runnable action);
		public abstract ExperimentBuilder setExperimentAction(Runnable action);
		public abstract ExperimentBuilder addNameCondition(String name);
		public abstract ExperimentBuilder setName(String name);

		/**
		 * build throws before anything runs when the name or the experiment action is missing.
		 */
		public final void buildAndRun() {
			build().runExperiment();
		}
	}

	private static class ExperimentBuilderImpl extends ExperimentBuilder {

		private String name;
		private Runnable controlAction;
		private Runnable experimentAction;
		private Context context;
		private Condition2 baseCondition = new AlwaysTrueCondition();
		/**
		 * Starts always-true so that, with no name conditions added, the name part of the filter
		 * passes.
		 */
		private Condition2 nameCondition = new AlwaysTrueCondition();

		public ExperimentBuilderImpl(Context context) {
			this.context = context;
		}

		@Override
		public Experiment build() {
			// TextUtils.isEmpty treats both null and the empty string as missing.
			if (TextUtils.isEmpty(name)) {
				throw new IllegalStateException("Please set experiment name");
			}
			if (experimentAction == null) {
				throw new IllegalStateException("Please set experimental action");
			}
			// An empty control action lets runExperiment call run on either branch without a null
			// check.
			if (controlAction == null) {
				controlAction = new Runnable() {
					@Override
					public void run() {
					}
				};
			}
			// The segment storage uses one fixed preferences key for any name, so every experiment
			// built here shares the same segment, read or drawn when build runs.
			return new Experiment(
					name,
					controlAction,
					experimentAction,
					new RandomSegment(new SharedPrefsSegmentStorage(context)),
					new ForceFilterCondition(context, new AndCondition(baseCondition, nameCondition)));
		}

		@Override
		public ExperimentBuilder setControlAction(Runnable action) {
			controlAction = action;
			return this;
		}

		@Override
		public ExperimentBuilder setExperimentAction(Runnable action) {
			experimentAction = action;
			return this;
		}

		@Override
		public ExperimentBuilder addNameCondition(String name) {
			Condition2 condition = new NameCondition(name);
			// The first name replaces the placeholder; later ones are ORed onto the chain, so
			// adding a then b yields Or(Name(a), Name(b)).
			nameCondition = nameCondition instanceof AlwaysTrueCondition ? condition : new OrCondition(nameCondition, condition);
			return this;
		}

		@Override
		public ExperimentBuilder setName(String name) {
			this.name = name;
			return this;
		}
	}
}
