/*
 * Drives ContactListPresenter through test implementations of AddressBookContract and
 * AddressBookView that append each callback to the shared calls list, so each test asserts the
 * exact order of what the presenter did. Contacts load states and events are pushed into the two
 * StateHolder fields the contract hands out; the presenter reacts to them as soon as it is
 * constructed. The permission check is a lambda, so each test decides which permissions count as
 * granted.
 */
package ru.pelraro.ui.addressbook.presenter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import ru.pelraro.arch.state.StateHolder;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.addressbook.contract.AddressBookContract;
import ru.pelraro.ui.addressbook.model.ContactItem;
import ru.pelraro.ui.addressbook.model.LastSeenInfo;

public class ContactListPresenterTest {

    /**
     * Shared log of callbacks from both implementations, in call order; size and offset arguments
     * are written into the entries.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The presenter reads load states and events from these two holders through getLoadState and
     * getEvents; the tests change them with setValue.
     */
    private final StateHolder<AddressBookContract.ContactsLoadState> loadState = new StateHolder<>(true, null);
    private final StateHolder<AddressBookContract.ContactsEvent> events = new StateHolder<>(false, null);

    private final AddressBookContract contract = new AddressBookContract() {
        @Override public void loadContacts(int offset) { calls.add("load " + offset); }
        @Override public void showContacts(List<ContactItem> contacts) { calls.add("show " + contacts.size()); }
        @Override public void hideLoading() { calls.add("hideLoading"); }
        @Override public void showError(String message) { calls.add("error " + message); }
        @Override public void showEmptyView() { calls.add("emptyView"); }
        @Override public StateHolder<ContactsEvent> getEvents() { return events; }
        // View state and last-seen state get a new holder on every call, so nothing written there
        // reaches the tests.
        @Override public StateHolder<ViewState> getViewState() { return new StateHolder<>(true, null); }
        @Override public StateHolder<ContactsLoadState> getLoadState() { return loadState; }
        @Override public StateHolder<LastSeenState> getLastSeenState() { return new StateHolder<>(true, null); }
    };

    private final ContactListView.AddressBookView view = new ContactListView.AddressBookView() {
        @Override public void applyFilters(Set<String> words, Set<String> domains, boolean containsEtp, boolean containsMailru, boolean containsMyContacts, boolean containsVk) { }
        @Override public void onContactsAdded(List<ContactItem> items) { calls.add("added " + items.size()); }
        @Override public void onContactsRemoved(List<ContactItem> items) { calls.add("removed " + items.size()); }
        @Override public void onSelectionCleared() { calls.add("selectionCleared"); }
        @Override public void onPermissionGranted() { calls.add("permission"); }
        @Override public void onRefreshStarted() { calls.add("refreshStarted"); }
        @Override public void onLoadFinished() { calls.add("loadFinished"); }
        @Override public void onErrorShown() { calls.add("errorShown"); }
    };

    @Test
    public void onlyAnEmptyNetworkResultClearsTheSelection() {
        // The presenter is not kept; its effects show only in the calls log.
        new ContactListPresenter(() -> contract, view, permission -> true);
        List<ContactItem> one = Collections.singletonList(
                new ContactItem(new Contact(), new LastSeenInfo(0L, null, null)));
        loadState.setValue(new AddressBookContract.ContactsLoadState.CacheState(Collections.emptyList()));
        loadState.setValue(new AddressBookContract.ContactsLoadState.NetworkState(one));
        loadState.setValue(new AddressBookContract.ContactsLoadState.NetworkState(Collections.emptyList()));
        events.setValue(AddressBookContract.ContactsEvent.Refresh.INSTANCE);
        // The cache result with no contacts and the non-empty network result log removals without
        // clearing, and only the empty network result is followed by selectionCleared;
        // loadFinished ends the log after the Refresh event.
        assertEquals("[hideLoading, emptyView, removed 0, removed 1, removed 0, selectionCleared, loadFinished]",
                calls.toString());
    }

    @Test
    public void clearingSelectionReloadsOnlyWithoutTheContactsPermission() {
        ContactListPresenter granted = new ContactListPresenter(() -> contract, view, permission -> true);
        // Drops what the first construction logged, so the indexes checked below count from here.
        calls.clear();
        granted.clearSelection();
        // This presenter treats every permission except READ_CONTACTS as granted; its
        // clearSelection is the one that ends the log with load 0, and permission lands at index 2
        // among the entries since the clear.
        new ContactListPresenter(() -> contract, view, permission -> permission != Permission.READ_CONTACTS)
                .clearSelection();
        assertEquals(2, calls.indexOf("permission"));
        assertEquals("load 0", calls.get(calls.size() - 1));
    }
}
