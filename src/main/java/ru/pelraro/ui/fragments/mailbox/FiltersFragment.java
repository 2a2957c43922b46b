/*
 * Shows one account's filters in a list. Its rows come from the data manager's stored filters when
 * the view is built, and the server's answer takes their place on each resume. The adapter and
 * data manager are made in onCreateView, which the fragment lifecycle runs before onResume, where
 * they are used. Editing or tapping starts the filter activity with the login and the filter's id;
 * deleting runs an edit filter command and reloads the list when it is done.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.data.cmd.server.EditFilterCommand;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.FiltersAdapter;
import ru.pelraro.ui.settings.FilterActivity;

/**
 * The mail filters of one account ("account_login"), listed as the filters settings show them:
 * the stored ones at once, then those the server answers (again whenever the list shows). A row's
 * edit button or a tap on it opens the filter screen on its filter; its delete button removes it.
 */
public class FiltersFragment extends Fragment {

    private static final String ARG_LOGIN = "account_login";

    private FiltersAdapter adapter;
    private CommonDataManager dataManager;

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
        adapter = new FiltersAdapter(requireContext());
        dataManager = CommonDataManager.from(requireContext());
        String login = requireArguments().getString(ARG_LOGIN);
        adapter.setEditClickListener(view -> openFilter(login, (Filter) view.getTag()));
        // Edit and delete buttons carry their Filter as the view's tag; for a whole row the tag is
        // read from its filter_info child.
        adapter.setItemClickListener(view -> openFilter(login, (Filter) view.findViewById(R.id.filter_info).getTag()));
        adapter.setDeleteClickListener(view -> deleteFilter(login, (Filter) view.getTag()));
        adapter.setFilters(dataManager.getFilters(login));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFilters(requireArguments().getString(ARG_LOGIN));
    }

    private void loadFilters(String login) {
        // The data manager passes a caller to the lambda, and the listener is handed to it; on
        // error the rows already shown stay.
        dataManager.loadFiltersForAccount(login, callback -> callback.call(
                new MailContentManager.FiltersListener() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onSuccess(List<Filter> filters) {
                        // The server's list is given to the adapter as a whole.
                        adapter.setFilters(filters);
                    }
                }));
    }

    private void openFilter(String login, Filter filter) {
        startActivity(new Intent(requireContext(), FilterActivity.class)
                .putExtra(FilterActivity.EXTRA_ACCOUNT_NAME, login)
                .putExtra(FilterActivity.EXTRA_FILTER_ID, filter.getId()));
    }

    private void deleteFilter(String login, Filter filter) {
        // The reload runs whatever the command's result, so the list shows the server's state
        // after the command.
        dataManager.executeCommand(
                new EditFilterCommand(requireContext(), new EditFilterCommand.Params(login, filter.getId())),
                done -> loadFilters(login));
    }
}
