/*
 * Callback that receives a setting key together with its new boolean value.
 */
package ru.pelraro.ui.fragments.adapter;

public interface OnFlagChangedListener {

	void onSettingChanged(String key, boolean value);
}
