/*
 * Passes only when both wrapped conditions pass; the second is not checked once the first fails.
 */
package ru.pelraro.logic.experiment;

class AndCondition implements Condition2 {
	private final Condition2 first;
	private final Condition2 second;

	public AndCondition(Condition2 first, Condition2 second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean check() {
		return first.check() && second.check();
	}
}
