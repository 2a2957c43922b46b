/*
 * Dialog fragment that asks the user to confirm a category change for one message and reports the
 * outcome. Its arguments carry the header, an optional transaction category (absent means removal)
 * and the view type, all set by newInstance. On creation it derives the message's current
 * category, builds the dialog body through CategoryConfirmationFactory, and logs that the alert
 * was shown. The confirm button and the "done" button set a tri-state cancelled flag. onFinished
 * then logs the outcome, notifies the category change and sets the result, which is OK only after
 * confirm.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.my.mail.R;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.category.CategoryFactory;
import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.dialogs.BaseDialogFragment;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadIconTinter;
import ru.pelraro.ui.bottomsheet2.AppAlertDialog;

public class ConfirmSelectCategoryDialog extends BaseDialogFragment {

    /**
     * The message's current category, computed in onCreate from the header and used only for the
     * "change"/"add" analytics label.
     */
    private CategoryViewModel category;
    /**
     * Null until a button is pressed, true after "done" and false after confirm; both null and
     * true lead to RESULT_CANCELED.
     */
    private Boolean cancelled;

    private View createView() {

        // Inflated without a parent, because the alert builder attaches it through setView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.confirm_category_dialog, null);
        CategoryConfirmationViewModel confirmationViewModel = CategoryConfirmationFactory.createConfirmation(getTransactionCategory(),
                getHeaderInfo(), getContext());

        ImageView image = (ImageView) view.findViewById(R.id.category_icon);
        // The drawable is mutated before tinting so the tint does not spread to other users of the
        // same drawable.
        VectorDrawableCompat d = VectorDrawableCompat.create(getResources(), confirmationViewModel.getDrawableResId(), null);
        d.mutate();
        // getColorRes gives a resource id, so it is resolved here into the colour int the tinter
        // needs.
        MetaThreadIconTinter.tint(d, getResources().getColor(confirmationViewModel.getColorRes()));
        image.setImageDrawable(d);

        ((TextView) view.findViewById(R.id.main_text)).setText(confirmationViewModel.getMainText());
        ((TextView) view.findViewById(R.id.description)).setText(confirmationViewModel.getConfirmationText());
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnConfirm.setText(confirmationViewModel.getButtonText());
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the confirmation first, then closes with dismissAllowingStateLoss, which
                // does not throw if the fragment state was already saved.
                onConfirmed();
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    private HeaderInfo getHeaderInfo() {
        return getArguments().getParcelable("header_info");
    }

    private Intent createResultIntent() {
        Intent target = new Intent();
        // When no category argument was given, this extra is null, which marks a removal for the
        // receiver.
        target.putExtra("transaction_cat", getTransactionCategory());
        return target;
    }

    private MailItemTransactionCategory getTransactionCategory() {
        return (MailItemTransactionCategory) getArguments().getSerializable("transaction_cat");
    }

    /**
     * Category may be null to mean removal; its key is then left out of the bundle, and
     * getTransactionCategory reads null.
     */
    public static ConfirmSelectCategoryDialog newInstance(HeaderInfo headerInfo,
                                                          MailItemTransactionCategory category,
                                                          Configuration.CategoryChangeBehavior.ViewType viewType) {
        ConfirmSelectCategoryDialog confirmSelectCategoryDialog = new ConfirmSelectCategoryDialog();

        Bundle argument = new Bundle();
        argument.putParcelable("header_info", headerInfo);
        if (category != null) {
            argument.putSerializable("transaction_cat", category);
        }
        argument.putSerializable("view_type", viewType);
        confirmSelectCategoryDialog.prepareArguments(argument);
        confirmSelectCategoryDialog.setArguments(argument);
        return confirmSelectCategoryDialog;
    }

    /**
     * Reads the category from the arguments again: non-null reports onTransactionCategoryChosen,
     * null reports onCategoryRemoved. Nothing is reported when the fragment has no context or no
     * arguments.
     */
    private void reportCategoryChange() {
        Context context = getContext();
        Bundle arguments = getArguments();
        if (arguments != null && context != null) {
            MailItemTransactionCategory category = (MailItemTransactionCategory) arguments.getSerializable("transaction_cat");
            if (category != null) {
                new CategoryChangeNotifier(context).onTransactionCategoryChosen(category);
            } else {
                new CategoryChangeNotifier(context).onCategoryRemoved();
            }
        }
    }

    @Keep
    public CategoryViewModel getCategory() {
        return category;
    }

    @Keep
    public Configuration.CategoryChangeBehavior.ViewType getViewType() {
        // Read from the arguments on each call, so the dialog must have been built by newInstance.
        return (Configuration.CategoryChangeBehavior.ViewType) getArguments().getSerializable("view_type");
    }

    @Keep
    public Boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog, so the category exists when the shown-alert event
        // is logged there.
        category = CategoryFactory.createViewModel(getHeaderInfo(), getContext());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppAlertDialog.Builder builder = new AppAlertDialog.Builder(getActivity());
        // The "done" button counts as a rejection: it sets cancelled to true, so the result is
        // RESULT_CANCELED. Only the confirm button inside the custom view leads to RESULT_OK.
        builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onRejected();
            }
        });
        builder.setView(createView());
        // Logs the alert being shown with the view type and the "change"/"add" label for the
        // message's current category.
        MailAppDependencies.analytics(getContext())
                .addCategoryAlertAddFilterAlert(getViewType().toString(), new CategoryActionEvaluator(getCategory()).evaluate(null));
        return builder.build().getDialog();
    }

    @Override
    protected void onCancel() {
        onFinished();
    }

    @Override
    protected void onRejected() {
        cancelled = true;
    }

    @Override
    protected void onConfirmed() {
        cancelled = false;
    }

    @Override
    protected void onFinished() {
        MailAppDependencies.analytics(getContext()).addCategoryAlertAddFilterAlertAction(getViewType().toString(),
                new CancelStateEvaluator(isCancelled()).evaluate(null),
                new CategoryActionEvaluator(getCategory()).evaluate(null));
        // Reported once here for every way out, since the target applies the category on each
        // result (only the filter needs the confirm).
        reportCategoryChange();
        // For example, after confirm the flag is false and the result is RESULT_OK; after "done"
        // it is true, and with no press it is null, so both give RESULT_CANCELED. The intent
        // always carries the category extra, which may be null.
        setResult((cancelled == null || cancelled) ? Activity.RESULT_CANCELED : Activity.RESULT_OK, createResultIntent());
    }

    /**
     * Maps the flag to an analytics label: null gives "void", true gives "no" and false gives
     * "ok".
     */
    static class CancelStateEvaluator implements LogEvaluator<String> {

        private Boolean cancelled;

        public CancelStateEvaluator(Boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        public String evaluate(String data) {
            return cancelled == null ?
                    "void" : cancelled ?
                    "no" : "ok";
        }
    }
}
