/*
 * Passes when either wrapped condition passes; the second is checked only when the first fails.
 */
package ru.pelraro.logic.experiment;

class OrCondition implements Condition2 {
	private final Condition2 first;
	private final Condition2 second;

	public OrCondition(Condition2 first, Condition2 second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean check() {
		return first.check() || second.check();
	}
}
