/*
 * A form for a mail filter: a senders field, a spinner of the mailbox folders and a mark-read
 * checkbox. onCreate fills the spinner from the folder list and prefills the senders from the
 * intent. When a filter id is given, it loads that filter asynchronously and overwrites the form
 * with it. The folders list is kept in spinner order, so a spinner position indexes it both when
 * the loaded filter is shown and when the form is saved. Save sends an EditFilterCommand with the
 * form's values and closes the screen only on an OK result; otherwise it shows an error toast.
 */
package ru.pelraro.ui.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.server.EditFilterCommand;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.ui.BaseMailActivity;

/**
 * The filter screen of an account ("account_name"): a new filter of the senders it is handed
 * ("from_emails"), or the stored filter "filter_id", with the folder its letters move to and
 * whether they are marked read. Save keeps the filter on the server and closes the screen.
 */
public class FilterActivity extends BaseMailActivity {

    public static final String EXTRA_ACCOUNT_NAME = "account_name";
    public static final String EXTRA_FROM_EMAILS = "from_emails";
    public static final String EXTRA_FILTER_ID = "filter_id";

    /**
     * In the same order as the spinner's names; filled once in onCreate and read by showFilter and
     * save.
     */
    private final List<MailBoxFolder> folders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_edit);
        String login = getIntent().getStringExtra(EXTRA_ACCOUNT_NAME);
        String filterId = getIntent().getStringExtra(EXTRA_FILTER_ID);
        List<String> names = new ArrayList<>();
        try {
            // If reading the folders fails, the screen shows the error toast and closes before the
            // spinner, senders field or save button are set up.
            folders.addAll(CommonDataManager.from(this).getFolders(null));
        } catch (AccessibilityException e) {
            // no folders to offer
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        for (MailBoxFolder folder : folders) {
            names.add(folder.getName(this));
        }
        ((Spinner) findViewById(R.id.filter_folder)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names));
        // The handed senders become one text joined by ", ", the same comma-separated form that
        // save splits again.
        String[] from = getIntent().getStringArrayExtra(EXTRA_FROM_EMAILS);
        if (from != null) {
            ((EditText) findViewById(R.id.filter_from)).setText(TextUtils.join(", ", from));
        }
        // For an existing filter, the loaded values replace the handed senders, because showFilter
        // sets the field again after this.
        if (filterId != null) {
            CommonDataManager.from(this).loadFilter(login, filterId, callback -> callback.call(
                    new MailContentManager.FilterListener() {
                        @Override
                        public void onFilter(Filter filter) {
                            showFilter(filter);
                        }

                        @Override
                        public void onError() {
                        }
                    }));
        }
        // login and filterId are captured here and passed to the command as they are, including a
        // null filterId.
        findViewById(R.id.filter_save).setOnClickListener(view -> save(login, filterId));
    }

    private void showFilter(Filter filter) {
        List<String> from = new ArrayList<>();
        for (FilterCondition condition : filter.getFrom()) {
            from.add(condition.getValue());
        }
        ((EditText) findViewById(R.id.filter_from)).setText(TextUtils.join(", ", from));
        // If no folder matches the filter's destination, the spinner keeps its current selection,
        // which is position 0 for a freshly filled spinner.
        for (int i = 0; i < folders.size(); i++) {
            if (folders.get(i).getId() == filter.getDestFolder()) {
                ((Spinner) findViewById(R.id.filter_folder)).setSelection(i);
            }
        }
        ((CheckBox) findViewById(R.id.filter_read)).setChecked(filter.isRead());
    }

    private void save(String login, String filterId) {
        List<String> from = new ArrayList<>();
        // Splitting on commas and dropping blank pieces turns " , x ,, y " into [x, y]; an empty
        // field gives an empty list.
        for (String sender : ((EditText) findViewById(R.id.filter_from)).getText().toString().split(",")) {
            if (!sender.trim().isEmpty()) {
                from.add(sender.trim());
            }
        }
        // The position is -1 when nothing is selected, as with an empty folder list; then folder
        // id 0 is sent.
        int folder = ((Spinner) findViewById(R.id.filter_folder)).getSelectedItemPosition();
        EditFilterCommand command = new EditFilterCommand(this, new EditFilterCommand.Params(login, filterId, from,
                folder < 0 ? 0L : folders.get(folder).getId(), ((CheckBox) findViewById(R.id.filter_read)).isChecked()));
        // The lambda reads the outcome from the command itself, not from its argument.
        CommonDataManager.from(this).executeCommand(command, done -> {
            if (command.getResult() instanceof CommandStatus.OK) {
                finish();
            } else {
                Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
