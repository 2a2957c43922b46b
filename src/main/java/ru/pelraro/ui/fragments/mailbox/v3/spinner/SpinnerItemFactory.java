package ru.pelraro.ui.fragments.mailbox.v3.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.fragments.mailbox.spinner.filter.FilterSpec;

/**
 * Makes the spinner item of a mail list filter.
 */
public interface SpinnerItemFactory {

    /**
     * The closed spinner's view of the folder under this filter.
     */
    View createFolderView(Context context, LayoutInflater inflater, ViewGroup parent, MailBoxFolder folder, FilterSpec spec);
}
