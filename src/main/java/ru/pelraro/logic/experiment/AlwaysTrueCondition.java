/*
 * Condition that always passes; the builder uses it as a neutral placeholder.
 */
package ru.pelraro.logic.experiment;

class AlwaysTrueCondition implements Condition2 {
	@Override
	public boolean check() {
		return true;
	}
}
