/*
 * Presenter behind the category picker for a single message. It builds the choices grouped by type
 * (meta-thread, transaction, no category), marks the model equal to the selected one as
 * highlighted, and hands the groups to the view. Picking a choice either applies it straight to
 * the message through the mail content manager and notifies the listener, or only tells the view.
 * The second path is taken for transaction and no-category choices when the configured behavior
 * requires confirmation. A tri-state cancelled flag, set by selectCategory and onCancelled,
 * decides what loadCategories logs.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.category.CategoryFactory;
import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MetaThreadCategory;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.CurrentProfileThreadsEvaluator;
import ru.pelraro.logic.header.HeaderInfo;

public class SelectCategoryPresenterImpl implements SelectCategoryPresenter {

    /**
     * Model last passed to highlightCategory. It is null until then, and no model equals null, so
     * nothing is highlighted before that call.
     */
    private SelectCategoryPresenter.View.ViewModel selectedModel;
    private SelectCategoryPresenter.View view;
    private Context context;
    private Configuration.CategoryChangeBehavior behavior;
    private final Configuration.CategoryChangeBehavior.ViewType viewType;
    /**
     * Null until the user acts, false after selectCategory and true after onCancelled.
     */
    private Boolean cancelled;
    private final CategoryChangeCallback listener;
    private HeaderInfo headerInfo;

    public SelectCategoryPresenterImpl(View view,
                                       Context context,
                                       HeaderInfo headerInfo,
                                       Configuration configuration,
                                       Configuration.CategoryChangeBehavior.ViewType viewType,
                                       CategoryChangeCallback listener) {
        this.view = view;
        this.context = context;
        this.headerInfo = headerInfo;
        this.behavior = configuration.getCategoryChangeBehavior();
        this.viewType = viewType;
        this.listener = listener;
    }

    /**
     * Every group is rebuilt from fresh models on each call, so highlight flags never carry over
     * from an earlier build. The no-category group always holds exactly one item.
     */
    private HashMap<View.ViewModel.Type, List<View.ViewModel>> buildItemsByType() {
        HashMap<View.ViewModel.Type, List<View.ViewModel>> groups =
                new HashMap<View.ViewModel.Type, List<View.ViewModel>>();
        groups.put(View.ViewModel.Type.METATHREAD, buildMetaThreadItems());
        groups.put(View.ViewModel.Type.TRANSACTION, buildTransactionItems());
        groups.put(View.ViewModel.Type.NO_CATEGORY, Collections.singletonList(buildNoCategoryItem()));
        return groups;
    }

    private List<View.ViewModel> buildMetaThreadItems() {
        // Fixed display order for the meta-thread entries. An id that maps to no category, or to
        // one not available in this context, is skipped, so the list holds between zero and three
        // models.
        List<Long> metaThreadIds = Arrays.asList(500013L, 500011L, 500012L);
        Set<MetaThreadCategory> categories = MetaThreadCategory.getAvailableCategories(context);
        ArrayList<View.ViewModel> models = new ArrayList<>();
        for (int i = 0; i < metaThreadIds.size(); i++) {
            MetaThreadCategory category = MetaThreadCategory.from(metaThreadIds.get(i));
            if (category != null && categories.contains(category)) {
                CategoryViewModel model = CategoryViewModel.from(category, context);
                highlightIfSelected(model);
                models.add(model);
            }
        }
        return models;
    }

    private View.ViewModel buildNoCategoryItem() {
        CategoryViewModel model = CategoryViewModel.noCategory(context);
        highlightIfSelected(model);
        return model;
    }

    /**
     * Keeps the configured order. Categories without transaction info are skipped because the
     * model needs their icon, name and colour.
     */
    private List<View.ViewModel> buildTransactionItems() {
        List<MailItemTransactionCategory> categories = behavior.getTransactionCategories();
        ArrayList<View.ViewModel> models = new ArrayList<>();
        for (MailItemTransactionCategory category : categories) {
            MailItemTransactionCategory.TransactionInfo info = category.getTransactionInfo();
            if (info != null) {
                CategoryViewModel model = CategoryViewModel.from(category, info, context);
                highlightIfSelected(model);
                models.add(model);
            }
        }
        return models;
    }

    /**
     * Relies on CategoryViewModel.equals, so a match needs only the same name resource and type. A
     * fresh model therefore matches the selected one even though it is a different instance.
     */
    private void highlightIfSelected(CategoryViewModel model) {
        if (model.equals(selectedModel)) {
            model.setHighlighted(true);
        }
    }

    /**
     * The event is sent only when a current profile exists and is dropped otherwise. The category
     * label reflects the message's category at the time of the call, read through
     * getCurrentCategory.
     */
    private void logAddAction(String transData) {
        CurrentProfileThreadsEvaluator profileThreadsEvaluator = new CurrentProfileThreadsEvaluator(getContext());
        String profileLog = profileThreadsEvaluator.evaluate(null);
        String categoryLog = new CategoryActionEvaluator(getCurrentCategory()).evaluate(null);

        if (!profileThreadsEvaluator.isProfileMissing()) {
            MailAppDependencies.analytics(getContext()).addCategoryAlertActionAdd(transData,
                    getViewType().toString(), profileLog, categoryLog);
        }
    }

    /**
     * Meta-thread choices never wait for confirmation. The view is told first, then the message is
     * moved to the category's folder, the listener is notified and the action is logged.
     */
    private void applyMetaThreadCategory(MetaThreadCategory category) {
        view.onMetaThreadCategorySelected(category);
        CommonDataManager.getMailContentManager(context).moveMessageToFolder(category.getCategoryInfo().getFolderId(), headerInfo.getMailMessageId(), true);
        listener.onMetaThreadCategoryChosen(category);
        logAddAction(category.toString());
    }

    private void applyNoCategory() {
        // With confirmation, a null transaction category asks the view to confirm removal. Without
        // it, the message's category is dropped at once.
        if (behavior.requiresConfirmation()) {
            view.onTransactionCategorySelected(null);
        } else {
            view.onMetaThreadCategorySelected(null);
            CommonDataManager.getMailContentManager(context).setCategoryEnabled(headerInfo.getMailMessageId(), false);
            logAddAction("no_category");
            listener.onCategoryRemoved();
        }
    }

    private void applyTransactionCategory(MailItemTransactionCategory category) {
        // With confirmation, only the view is told. Without it, the category is set on the message, the
        // view is reset and the listener is notified.
        if (behavior.requiresConfirmation()) {
            view.onTransactionCategorySelected(category);
        } else {
            CommonDataManager.getMailContentManager(context).setMessageCategory(category, headerInfo.getMailMessageId(), false);
            view.onMetaThreadCategorySelected(null);
            listener.onTransactionCategoryChosen(category);
        }
        // Logged on both paths, unlike the no-category case, which logs only when no confirmation
        // is needed.
        logAddAction(category.toString());
    }

    @Override
    public void selectCategory(View.ViewModel viewModel) {
        // Marks the choice as made before dispatching, so a later loadCategories sees false and
        // logs nothing. The cast assumes every view model passed in is a CategoryViewModel.
        cancelled = false;
        CategoryViewModel categoryViewModel = (CategoryViewModel) viewModel;
        switch (viewModel.getType()) {
            case METATHREAD:
                applyMetaThreadCategory(categoryViewModel.getMetaThread());
                break;
            case TRANSACTION:
                applyTransactionCategory(categoryViewModel.getTransactionCategory());
                break;
            case NO_CATEGORY:
                applyNoCategory();
                break;
            // Any type without a branch above throws, so a new type needs its own case here.
            default:
                throw new IllegalStateException("wrong cat");
        }
    }

    @Override
    public void loadCategories() {
        CancelActionEvaluator cancelActionEvaluator = new CancelActionEvaluator(isCancelled());
        String cancelLog = cancelActionEvaluator.evaluate(null);
        CurrentProfileThreadsEvaluator profileThreadsEvaluator = new CurrentProfileThreadsEvaluator(getContext());
        String profileLog = profileThreadsEvaluator.evaluate(null);

        String categoryLog = new CategoryActionEvaluator(getCurrentCategory()).evaluate(null);
        if (!cancelActionEvaluator.isNotCancelled() && !profileThreadsEvaluator.isProfileMissing()) {
            MailAppDependencies.analytics(getContext()).addCategoryAlertAction(cancelLog, getViewType().toString(), profileLog, categoryLog);
        }
    }

    @Override
    public void highlightCategory(View.ViewModel viewModel) {
        // Stores the selection, then rebuilds every group so that only models equal to it come out
        // highlighted.
        this.selectedModel = viewModel;
        view.showCategories(buildItemsByType());
    }

    @Keep
    public Context getContext() {
        return context;
    }

    @Keep
    public CategoryViewModel getCurrentCategory() {
        // A new model is built from the header on every call, so it follows any change already
        // made to the message.
        return CategoryFactory.createViewModel(headerInfo, context);
    }

    @Keep
    public Configuration.CategoryChangeBehavior.ViewType getViewType() {
        return viewType;
    }

    @Keep
    public Boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void onCancelled() {
        cancelled = true;
    }

    /**
     * Maps the flag to analytics labels: null gives "void", true gives "cancel" and false gives
     * "ok". isNotCancelled is true only for false.
     */
    static class CancelActionEvaluator implements LogEvaluator<String> {

        private Boolean cancelled;

        public CancelActionEvaluator(Boolean cancelled) {
            this.cancelled = cancelled;
        }

        public boolean isNotCancelled(){
            return cancelled != null && !cancelled;
        }

        @Override
        public String evaluate(String data) {
            return cancelled == null ?
                    "void" : cancelled ?
                    "cancel" : "ok";
        }
    }
}
