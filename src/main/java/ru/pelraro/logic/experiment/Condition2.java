/*
 * A yes-or-no test that experiment code combines and evaluates on demand.
 */
package ru.pelraro.logic.experiment;

interface Condition2 {
	boolean check();
}
