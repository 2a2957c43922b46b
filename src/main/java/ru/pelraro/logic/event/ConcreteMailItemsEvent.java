/*
 * Mail list events whose result is an ItemsList of one concrete item type; the given per-item
 * copier is wrapped in a ConcreteItemsCopier, which serves as the copier for whole ItemsList
 * results in the list cache.
 */
package ru.pelraro.logic.event;

import java.io.Serializable;
import java.util.ArrayList;

import ru.pelraro.logic.content.ItemsList;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.model.cache.copy.ConcreteItemsCopier;
import ru.pelraro.model.cache.copy.ItemCopier;
import ru.pelraro.ui.fragments.mailbox.MailboxFragment;

public abstract class ConcreteMailItemsEvent<T extends MailItem<?> & MailItem2<?>,
		ID extends Serializable> extends MailItemsEvent<T, ID, ItemsList<T>> {

	private static final long serialVersionUID = 836509423375398601L;

	private final MailItemsEvent.Params<ID> mParams;

	public ConcreteMailItemsEvent(MailboxFragment fragment, MailItemsEvent.Params<ID> param, ItemCopier<T> copier) {
		super(fragment, param, new ConcreteItemsCopier<>(copier));
		mParams = param;
	}

	@Override
	protected MailItemsEvent.Params<ID> getParams() {
		return mParams;
	}

	@Override
	protected void clearList(RefreshCallback<ItemsList<T>> receiver) {
		// Clearing sends an ItemsList over a new empty list, with count 0.
		receiver.onItemLoaded(new ItemsList<>(new ArrayList<>()), 0);
	}

	@Override
	protected void updateList(RefreshCallback<ItemsList<T>> receiver, ItemsList<T> item) {
		// The count is the size of the wrapped item list.
		receiver.onItemLoaded(item, item.getItems().size());
	}
}
