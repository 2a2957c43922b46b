/*
 * A one-method callback receiving entered text as a String.
 */
package ru.pelraro.ui;

public interface TextListener
{
	void onTextEntered(String text);
}
