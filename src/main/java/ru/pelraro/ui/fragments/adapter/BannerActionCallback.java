/*
 * Joins the card click and card view listener contracts into one callback type.
 */
package ru.pelraro.ui.fragments.adapter;

public interface BannerActionCallback<V> extends CardClickListener<V>, CardViewListener<V> {
}
