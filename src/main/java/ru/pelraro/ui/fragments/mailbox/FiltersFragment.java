package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.FiltersAdapter;

/**
 * The mail filters of one account ("account_login"), listed as the filters settings show them:
 * the stored ones at once, then those the server answers.
 */
public class FiltersFragment extends Fragment {

    private static final String ARG_LOGIN = "account_login";

    public static FiltersFragment newInstance(String login) {
        FiltersFragment fragment = new FiltersFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_LOGIN, login);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(requireContext());
        FiltersAdapter adapter = new FiltersAdapter(requireContext());
        String login = requireArguments().getString(ARG_LOGIN);
        adapter.setFilters(CommonDataManager.from(requireContext()).getFilters(login));
        list.setAdapter(adapter);
        CommonDataManager.from(requireContext()).loadFiltersForAccount(login, callback -> callback.call(
                new MailContentManager.FiltersListener() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onSuccess(List<Filter> filters) {
                        adapter.setFilters(filters);
                    }
                }));
        return list;
    }
}
