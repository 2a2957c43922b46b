package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import ru.pelraro.arch.interactor.InteractorObtainerProvider;
import ru.pelraro.interactors.AdsComponentFactory;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.logic.event.RefreshCallback;
import ru.pelraro.presenter.ScreenComponentFactory;
import ru.pelraro.presenter.ScreenFactory;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesController;
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory;
import ru.pelraro.utils.CastUtils;

/**
 * A fragment without a view that gives the reading screen the headers it pages through, and the
 * presenter and payment plate factories of the mail rows shown there. The factories exist from
 * attach on; initialize starts giving headers: the loaded rows go to the items adapter that the
 * pager hands in (its state is the receiver of the list events it sends).
 */
public abstract class HeadersAccessorFragment extends MailboxFragment<RefreshCallback<List<MailItem2<?>>>> {

    private ScreenComponentFactory presenterFactory;
    private MailPlatesController<HeadersAccessorFragment> platesController;
    private BaseMailMessagesAdapter<MailItem2<?>, ?> itemsAdapter;

    public abstract void initialize();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentActivity host = requireActivity();
        InteractorAccessor interactorAccessor = CastUtils.checkedCastTo(activity, AccessorHolder.class).getInteractorAccessor();
        presenterFactory = ScreenFactory.createPresenterFactory(host,
                AdsComponentFactory.createAdsInteractor(host, InteractorObtainerProvider.from(this), interactorAccessor));
        platesController = new MailPlatesController<>(this, host, InteractorObtainerProvider.from(this), interactorAccessor);
    }

    public ScreenComponentFactory getPresenterFactory() {
        return presenterFactory;
    }

    public PlatesFactory getPaymentPlatesPresenterFactory() {
        return platesController.getPresenter();
    }

    public void setItemsAdapter(BaseMailMessagesAdapter<MailItem2<?>, ?> itemsAdapter) {
        this.itemsAdapter = itemsAdapter;
    }

    protected BaseMailMessagesAdapter<MailItem2<?>, ?> getItemsAdapter() {
        return itemsAdapter;
    }
}
