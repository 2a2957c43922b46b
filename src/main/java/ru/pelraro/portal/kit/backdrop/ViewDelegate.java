package ru.pelraro.portal.kit.backdrop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lifecycle hooks for one view part; createView also receives the hosting RecyclerView.
 */
public interface ViewDelegate {
    void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, RecyclerView recyclerView);

    void destroyView();

    int getLayoutId();

    void setVisible(boolean visible);

    void restoreState(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);
}
