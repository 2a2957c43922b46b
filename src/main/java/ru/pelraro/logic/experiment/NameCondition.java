/*
 * Passes only when its name equals my_com; null or any other name fails.
 */
package ru.pelraro.logic.experiment;

class NameCondition implements Condition2 {
	private final String name;

	public NameCondition(String name) {
		this.name = name;
	}

	@Override
	public boolean check() {
		return "my_com".equals(name);
	}
}
