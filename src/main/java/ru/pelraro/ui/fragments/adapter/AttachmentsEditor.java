/*
 * Tracks the attachments of a letter being edited as changes laid over the list it started with.
 * It records files added in this session, entries removed (by object, and for initial entries also
 * by index), attachments already on the server, inline attachments, cloud stock items and money
 * attachments. getResultAttachments and getCurrentAttachments rebuild the visible lists from these
 * records on each call rather than storing them. Many mutators call the listener's onChanged;
 * setDescription, setAttachMoneys, setCloudStocks, setAddedAttachments and addExistingAttachments
 * do not. getState snapshots the lists and the State constructor restores them; cloud stocks and
 * the description are not part of that snapshot.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.ContentResolver;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryVirtual;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.logic.share.attach.AttachEntryFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "AttachmentsEditor", logLevel = Level.D)
public class AttachmentsEditor {

    private static final Log log = Log.getLog(AttachmentsEditor.class);
    /**
     * The attachments the letter started with. The reference is final, but setInitialAttachments
     * replaces the contents in place.
     */
    private final ArrayList<MailAttacheEntry> initialAttachments;
    /**
     * Positions in initialAttachments of the initial entries the user removed. getRemovedPartIds
     * and the State constructor look entries up by these positions.
     */
    private List<Integer> removedIndexes = new ArrayList<>();
    /**
     * Files added in this session. markForUpload and addNewAttachments skip entries already
     * present; addAttachments, setAddedAttachments and applyScaledAttachments do not.
     */
    private ArrayList<MailAttacheEntry> addedAttachments = new ArrayList<>();
    private List<MailAttacheEntry> existingAttachments = new ArrayList<>();
    /**
     * Every entry removed from the UI, whether it was freshly added or initial. It is subtracted
     * from both rebuilt lists.
     */
    private List<MailAttacheEntry> removedAttachments = new ArrayList<>();
    private List<AttachCloudStock> cloudStocks = new ArrayList<>();
    private List<AttachMoney> attachMoneys = new ArrayList<>();
    /**
     * Set by addMoney and clearMoney even when nothing is left, so hasChanges reports a money
     * edit. setAttachMoneys leaves it untouched.
     */
    private boolean hasEditedMoney = false;
    private String description;
    /**
     * Kept apart from the other lists and never included in the result or current lists.
     */
    private final ArrayList<MailAttacheEntry> inlineAttachments;

    public AttachmentsEditor() {
        this(new ArrayList<MailAttacheEntry>());
    }

    /**
     * Restores an editor from a snapshot. The lists are taken by reference, cloudStocks stays a
     * fresh empty list, and description and listener stay null.
     */
    public AttachmentsEditor(State state) {
        initialAttachments = state.getInitialAttacheEntries();
        removedIndexes = state.getRemovedAttachedFileIndexes();
        addedAttachments = state.getAddedAttachments();
        removedAttachments = state.getRemovedAttachments();
        existingAttachments = state.getAttachmentDescriptionsExistingOnServer();
        inlineAttachments = state.getInlineAttachments();
        // Makes every index-removed initial entry also appear in removedAttachments; the contains
        // check avoids doubling it. Example: initial [a,b,c], indexes [1], removed [] gives
        // removed [b].
        for (Integer removedIndex : removedIndexes) {
            MailAttacheEntry removedEntry = initialAttachments.get(removedIndex);
            if (!removedAttachments.contains(removedEntry)) {
                removedAttachments.add(removedEntry);
            }
        }
        attachMoneys = state.getAttachMoneys();
        hasEditedMoney = state.hasEditedMoney();
    }

    public AttachmentsEditor(AttachmentsEditor attachmentsEditor) {
        initialAttachments = attachmentsEditor.initialAttachments == null ? null : new ArrayList<>(attachmentsEditor.initialAttachments);
        removedIndexes = attachmentsEditor.removedIndexes == null ? null : new ArrayList<>(attachmentsEditor.removedIndexes);
        addedAttachments = attachmentsEditor.addedAttachments == null ? null : new ArrayList<>(attachmentsEditor.addedAttachments);
        existingAttachments = attachmentsEditor.existingAttachments == null ? null : new ArrayList<>(attachmentsEditor.existingAttachments);
        removedAttachments = attachmentsEditor.removedAttachments == null ? null : new ArrayList<>(attachmentsEditor.removedAttachments);
        inlineAttachments = attachmentsEditor.inlineAttachments != null ? new ArrayList<>(attachmentsEditor.inlineAttachments) : null;
        cloudStocks = attachmentsEditor.cloudStocks == null ? null : new ArrayList<>(attachmentsEditor.cloudStocks);
        attachMoneys = attachmentsEditor.attachMoneys == null ? null : new ArrayList<>(attachmentsEditor.attachMoneys);
        hasEditedMoney = attachmentsEditor.hasEditedMoney;
        description = attachmentsEditor.description;
        listener = attachmentsEditor.listener;
    }

    /**
     * The given list is stored, not copied, so setInitialAttachments also changes the caller's
     * list.
     */
    public AttachmentsEditor(final ArrayList<MailAttacheEntry> initialAttachments) {
        this.initialAttachments = initialAttachments;
        this.inlineAttachments = new ArrayList<>();
    }

    /**
     * List.remove(Object) drops only the first equal element. Example: attachments [a,a] with
     * removed [a] leaves [a].
     */
    private void removeRemovedEntries(List<? extends MailAttacheEntry> attachments) {
        for (MailAttacheEntry removedAttachment : removedAttachments) {
            if (attachments.contains(removedAttachment)) {
                attachments.remove(removedAttachment);
            }
        }
    }

    /**
     * Appends added entries in order, skipping any the list already holds by equals, so an added
     * file equal to an initial one appears once.
     */
    private void addAddedEntries(List<MailAttacheEntry> result) {
        for (MailAttacheEntry currentAddedAttache : addedAttachments) {
            if (!result.contains(currentAddedAttache)) {
                result.add(currentAddedAttache);
            }
        }
    }

    /**
     * If the entry was removed earlier, re-adding it also takes it out of removedAttachments, so
     * it shows up again in getResultAttachments. An entry already in addedAttachments changes
     * nothing.
     */
    private void markForUpload(MailAttacheEntry entry) {
        log.d("fresh attached file " + entry.getFullName() + " soon will be uploaded on server");

        if (!addedAttachments.contains(entry)) {
            addedAttachments.add(entry);
            if (removedAttachments.contains(entry)) {
                removedAttachments.remove(entry);
            }
        }
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    public void addMoney(AttachMoney attachMoney) {
        hasEditedMoney = true;
        attachMoneys.add(attachMoney);
        notifyListener();
    }

    /**
     * Each server attachment is wrapped in a MailAttacheEntryVirtual and appended; a null list is
     * ignored. The listener is not notified.
     */
    public void addExistingAttachments(List<Attach> attaches) {
        if (attaches == null) {
            return;
        }

        for (Attach attachment : attaches) {
            existingAttachments.add(new MailAttacheEntryVirtual(attachment));
        }
    }

    /**
     * Searches the fresh additions first: a match there is only recorded in removedAttachments,
     * with no index, because it was never uploaded. Otherwise it searches the initial list and
     * records both the index and the entry. Only the first match is handled; an entry found in
     * neither list changes nothing and does not notify.
     */
    public void removeEntry(MailAttacheEntry entry) {
        if (addedAttachments != null) {
            for (int i = 0; i < addedAttachments.size(); i++) {
                if (addedAttachments.get(i).equals(entry)) {
                    log.d("fresh attach " + entry.getFullName() + " was removed from UI, which had not been uploaded on server");
                    removedAttachments.add(entry);
                    addedAttachments.remove(i);
                    notifyListener();
                    return;
                }
            }
        }

        if (initialAttachments == null) {
            return;
        }

        for (int i = 0; i < initialAttachments.size(); i++) {
            if (initialAttachments.get(i).equals(entry)) {
                log.d("attach " + entry.getFullName() + " with index " + i + " was removed from UI, which had been already uploaded on server ");
                removedIndexes.add(i);
                removedAttachments.add(entry);
                notifyListener();
                return;
            }
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Refills the same list object, so references obtained earlier from getAttachMoneys stay
     * valid.
     */
    public void setAttachMoneys(Collection<AttachMoney> monies) {
        attachMoneys.clear();
        attachMoneys.addAll(monies);
    }

    public void setInitialAttachments(List<MailAttacheEntry> attaches) {
        initialAttachments.clear();
        initialAttachments.addAll(attaches);
        this.notifyListener();
    }

    public void setInlineAttachments(List<MailAttacheEntry> inlines) {
        inlineAttachments.clear();
        inlineAttachments.addAll(inlines);
        this.notifyListener();
    }

    private Listener listener;

    /**
     * Fires onChanged at once, so a newly attached listener can sync with the current state
     * without waiting for a change.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * Stores the caller's list itself.
     */
    public void setCloudStocks(List<AttachCloudStock> cloudStocks) {
        this.cloudStocks = cloudStocks;
    }

    /**
     * Replaces the contents in place without notifying the listener and without filtering
     * duplicates.
     */
    public void setAddedAttachments(List<MailAttacheEntry> attaches) {
        addedAttachments.clear();
        addedAttachments.addAll(attaches);
    }

    /**
     * Turns the single absolute path into entries through AttachEntryFactory, then goes through
     * addAttachments.
     */
    public void addFile(File file, ContentResolver contentResolver) {
        List<String> files = Collections.singletonList(file.getAbsolutePath());
        List<MailAttacheEntry> attachments = AttachEntryFactory.createFromPaths(contentResolver, files);
        addAttachments(attachments);
    }

    /**
     * This does not filter duplicates; the listener hears of the change (the letter screen shows
     * the added files).
     */
    public void addAttachments(List<MailAttacheEntry> attaches) {
        addedAttachments.addAll(attaches);
        notifyListener();
    }

    /**
     * Sums the byte sizes into a long; an empty list gives 0. Example: 1500 and 2500 bytes give
     * 4000.
     */
    public long getTotalSize(List<? extends MailAttacheEntry> entries) {
        long totalSize = 0;
        for (MailAttacheEntry entry : entries) {
            final long addition = entry.getFileSizeInBytes();
            totalSize += addition;
        }
        return totalSize;
    }

    /**
     * Marks money as edited even if the list was already empty, so hasChanges becomes true after
     * this call.
     */
    public void clearMoney() {
        hasEditedMoney = true;
        attachMoneys.clear();
        notifyListener();
    }


    /**
     * The class must match exactly, so an instance of a subclass never equals an editor. Six lists
     * are compared; inline attachments, cloud stocks, description, hasEditedMoney and listener are
     * not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || AttachmentsEditor.class != o.getClass()) return false;

        AttachmentsEditor that = (AttachmentsEditor) o;

        if (initialAttachments != null ? !initialAttachments.equals(that.initialAttachments) : that.initialAttachments != null)
            return false;
        if (removedIndexes != null ? !removedIndexes.equals(that.removedIndexes) : that.removedIndexes != null)
            return false;
        if (addedAttachments != null ? !addedAttachments.equals(that.addedAttachments) : that.addedAttachments != null)
            return false;
        if (existingAttachments != null ? !existingAttachments.equals(that.existingAttachments) : that.existingAttachments != null)
            return false;
        if (attachMoneys != null ? !attachMoneys.equals(that.attachMoneys) : that.attachMoneys != null)
            return false;
        return removedAttachments != null ? removedAttachments.equals(that.removedAttachments) : that.removedAttachments == null;

    }


    /**
     * Returns the live list, not a copy; changes to it bypass the listener.
     */
    public ArrayList<MailAttacheEntry> getAddedAttachments() {
        return addedAttachments;
    }

    /**
     * The files added in this session (those still to upload).
     */
    public ArrayList<MailAttacheEntry> getNewAttachments() {
        return getAddedAttachments();
    }

    /**
     * The attachments already on the server.
     */
    public List<MailAttacheEntry> getExistingAttachments() {
        return existingAttachments;
    }

    /**
     * Same as getResultAttachments: a new list on each call.
     */
    public ArrayList<MailAttacheEntry> getAllAttachments() {
        return getResultAttachments();
    }

    public List<AttachMoney> getMoney() {
        return getAttachMoneys();
    }

    public long calcSize(List<? extends MailAttacheEntry> entries) {
        return getTotalSize(entries);
    }

    /**
     * Rebuilds the whole result list just to test whether it is empty.
     */
    public boolean hasAttachments() {
        return !getResultAttachments().isEmpty();
    }

    /**
     * Whether the letter carries anything: files or money.
     */
    public boolean hasContent() {
        return hasAttachments() || !attachMoneys.isEmpty();
    }

    /**
     * The added files are replaced by their scaled copies (in the same order).
     */
    public void applyScaledAttachments(List<? extends MailAttacheEntry> scaled) {
        addedAttachments.clear();
        addedAttachments.addAll(scaled);
        notifyListener();
    }

    /**
     * The attachments the answered letter has on the server: they replace the existing ones.
     */
    public void setAttachments(List<Attach> attaches) {
        existingAttachments.clear();
        addExistingAttachments(attaches);
        notifyListener();
    }

    /**
     * Looks only at files added in this session; initial and server attachments are never returned
     * here.
     */
    public ArrayList<MailAttacheEntry> getAttachmentsByUploadType(UploadType uploadType) {
        ArrayList<MailAttacheEntry> res = new ArrayList<>();
        for (MailAttacheEntry uploadAttach : addedAttachments) {
            if (uploadAttach.getUploadType() == uploadType) {
                res.add(uploadAttach);
            }
        }
        return res;
    }

    public List<AttachMoney> getAttachMoneys() {
        return attachMoneys;
    }


    /**
     * Leaves out attachMoneys, which equals does compare. Equal editors still hash alike, because
     * the five lists hashed here also match.
     */
    @Override
    public int hashCode() {
        int result = initialAttachments != null ? initialAttachments.hashCode() : 0;
        result = 31 * result + (removedIndexes != null ? removedIndexes.hashCode() : 0);
        result = 31 * result + (addedAttachments != null ? addedAttachments.hashCode() : 0);
        result = 31 * result + (existingAttachments != null ? existingAttachments.hashCode() : 0);
        result = 31 * result + (removedAttachments != null ? removedAttachments.hashCode() : 0);
        return result;
    }

    /**
     * One file id per server attachment, in list order.
     */
    public List<String> getExistingAttachmentIds() {
        List<String> result = new ArrayList<>();
        for (MailAttacheEntry existingAttachment : existingAttachments) {
            result.add(existingAttachment.getFileId());
        }
        return result;
    }

    /**
     * Initial entries, then added entries not already among them, minus everything removed.
     * Example: initial [a,b], added [c], removed [b] gives [a,c].
     */
    public ArrayList<MailAttacheEntry> getResultAttachments() {
        ArrayList<MailAttacheEntry> result = new ArrayList<>(initialAttachments);
        addAddedEntries(result);
        removeRemovedEntries(result);
        return result;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getCloudStockBundleIds() {
        List<String> result = new ArrayList<>();
        for (AttachCloudStock cloudStock : cloudStocks) {
            result.add(cloudStock.getBundleId());
        }
        return result;
    }

    /**
     * Filters the current list (initial minus removed) rather than the added files, keeping
     * entries whose upload type is DEFAULT.
     */
    public List<MailAttacheEntry> getDefaultUploadAttachments() {
        return (List<MailAttacheEntry>) CollectionUtils.select(getCurrentAttachments(), new Predicate<MailAttacheEntry>() {
            @Override
            public boolean evaluate(MailAttacheEntry entry) {
                return entry.getUploadType() == UploadType.DEFAULT;
            }
        });
    }

    public ArrayList<MailAttacheEntry> getInitialAttachments() {
        return initialAttachments;
    }

    /**
     * Unlike getResultAttachments, this list leaves out files added in this session.
     */
    public List<MailAttacheEntry> getCurrentAttachments() {
        List<MailAttacheEntry> currentAttachments = new ArrayList<>(getInitialAttachments());
        removeRemovedEntries(currentAttachments);
        return currentAttachments;
    }

    public ArrayList<MailAttacheEntry> getInlineAttachments() {
        return inlineAttachments;
    }

    /**
     * One part id for each removed index, in the order the removals happened.
     */
    public List<String> getRemovedPartIds() {
        List<String> result = new ArrayList<>();
        for (Integer currentIndex : removedIndexes) {
            result.add(initialAttachments.get(currentIndex).getPartId());
        }
        return result;
    }

    /**
     * The snapshot holds the editor's live lists, not copies, so later edits show through an
     * unserialized State.
     */
    public State getState() {
        return new State(initialAttachments, removedIndexes, addedAttachments, removedAttachments, existingAttachments, inlineAttachments, attachMoneys, hasEditedMoney);
    }

    public boolean hasEditedMoney() {
        return hasEditedMoney;
    }

    public boolean hasMoney() {
        return !attachMoneys.isEmpty();
    }

    /**
     * Removing a freshly added file does not count, since it adds no index. Example: adding one
     * file then removing it leaves addedAttachments empty, and this returns false unless money was
     * edited.
     */
    public boolean hasChanges() {
        return !removedIndexes.isEmpty()
                || !addedAttachments.isEmpty()
                || hasEditedMoney;
    }

    public void addAttachment(MailAttacheEntry attache) {
        markForUpload(attache);
        notifyListener();
    }

    /**
     * The listener is called once per entry and once more at the end. Example: three entries cause
     * four onChanged calls.
     */
    public void markAttachmentsForUpload(List<MailAttacheEntry> attacheEntries) {
        for (MailAttacheEntry mailAttacheEntry : attacheEntries) {
            addAttachment(mailAttacheEntry);
        }
        notifyListener();
    }

    /**
     * Unlike markForUpload, skips entries the user removed before, so a removed file is not
     * brought back.
     */
    public void addNewAttachments(List<MailAttacheEntry> files) {
        List<MailAttacheEntry> newAttachments = new ArrayList<>();
        for (MailAttacheEntry f : files) {
            if (!removedAttachments.contains(f) && !addedAttachments.contains(f)) {
                newAttachments.add(f);
            }
        }
        addedAttachments.addAll(newAttachments);
        notifyListener();
    }

    /**
     * Serializable snapshot of the editor's lists and money flag, produced by getState and read
     * back by the editor's State constructor.
     */
    public static class State implements Serializable {

        private static final long serialVersionUID = 173310856106478813L;

        private final ArrayList<MailAttacheEntry> mInitialAttacheEntries;
        private final List<Integer> mRemovedAttachedFileIndexes;
        private final ArrayList<MailAttacheEntry> mAddedAttachments;
        private final List<MailAttacheEntry> mRemovedAttachments;
        private final List<MailAttacheEntry> mAttachmentDescriptionsExistingOnServer;
        private final ArrayList<MailAttacheEntry> mInlineAttachments;
        private final List<AttachMoney> mAttachMoneys;
        private final boolean mHasEditedMoney;

        /**
         * Snapshots built through this constructor record no money edit.
         */
        public State(ArrayList<MailAttacheEntry> mInitialAttacheEntries, List<Integer> mRemovedAttachedFileIndexes, ArrayList<MailAttacheEntry> mAddedAttachments, List<MailAttacheEntry> mRemovedAttachments, List<MailAttacheEntry> mAttachmentDescriptionsExistingOnServer, ArrayList<MailAttacheEntry> mInlineAttachments, List<AttachMoney> mAttachMoneys) {
            this(mInitialAttacheEntries, mRemovedAttachedFileIndexes, mAddedAttachments, mRemovedAttachments, mAttachmentDescriptionsExistingOnServer, mInlineAttachments, mAttachMoneys, false);
        }

        public State(ArrayList<MailAttacheEntry> mInitialAttacheEntries, List<Integer> mRemovedAttachedFileIndexes, ArrayList<MailAttacheEntry> mAddedAttachments, List<MailAttacheEntry> mRemovedAttachments, List<MailAttacheEntry> mAttachmentDescriptionsExistingOnServer, ArrayList<MailAttacheEntry> mInlineAttachments, List<AttachMoney> mAttachMoneys, boolean editedMoney) {
            this.mInitialAttacheEntries = mInitialAttacheEntries;
            this.mRemovedAttachedFileIndexes = mRemovedAttachedFileIndexes;
            this.mAddedAttachments = mAddedAttachments;
            this.mRemovedAttachments = mRemovedAttachments;
            this.mAttachmentDescriptionsExistingOnServer = mAttachmentDescriptionsExistingOnServer;
            this.mInlineAttachments = mInlineAttachments;
            this.mAttachMoneys = mAttachMoneys;
            mHasEditedMoney = editedMoney;
        }

        public ArrayList<MailAttacheEntry> getAddedAttachments() {
            return mAddedAttachments;
        }

        public List<AttachMoney> getAttachMoneys() {
            return mAttachMoneys;
        }

        public List<MailAttacheEntry> getAttachmentDescriptionsExistingOnServer() {
            return mAttachmentDescriptionsExistingOnServer;
        }

        public ArrayList<MailAttacheEntry> getInitialAttacheEntries() {
            return mInitialAttacheEntries;
        }

        public ArrayList<MailAttacheEntry> getInlineAttachments() {
            return mInlineAttachments;
        }

        public List<Integer> getRemovedAttachedFileIndexes() {
            return mRemovedAttachedFileIndexes;
        }

        public List<MailAttacheEntry> getRemovedAttachments() {
            return mRemovedAttachments;
        }

        public boolean hasEditedMoney() {
            return mHasEditedMoney;
        }
    }

    /**
     * The callback carries no details, so a listener has to read the editor again to see what
     * changed.
     */
    public interface Listener {
        void onChanged();
    }
}
