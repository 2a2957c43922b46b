package ru.pelraro.data.cmd.database;

import java.util.List;

import ru.pelraro.data.entities.MailMessage;

/**
 * What merging a page of letters into the cache tells the load that asked for it.
 */
public final class MergeMailItems {

    private MergeMailItems() {
    }

    /**
     * A merge of letters: besides what changed, the newest letter it added (to be kept as the
     * folder's last letter id) and whether that id is to be written even when none was added.
     */
    public interface MergeResult extends MergeGroupsResult<MailMessage> {

        String getLastAddedMessageId();

        boolean needsLastMessageIdUpdate();
    }

    public static class Result implements MergeResult {

        private final boolean changed;
        private final String lastAddedMessageId;
        private final boolean lastMessageIdUpdate;
        private final List<MergeGroup<MailMessage>> groups;

        public Result(boolean changed, String lastAddedMessageId, boolean lastMessageIdUpdate,
                      List<MergeGroup<MailMessage>> groups) {
            this.changed = changed;
            this.lastAddedMessageId = lastAddedMessageId;
            this.lastMessageIdUpdate = lastMessageIdUpdate;
            this.groups = groups;
        }

        @Override
        public boolean isChanged() {
            return changed;
        }

        @Override
        public List<MergeGroup<MailMessage>> getGroups() {
            return groups;
        }

        @Override
        public String getLastAddedMessageId() {
            return lastAddedMessageId;
        }

        @Override
        public boolean needsLastMessageIdUpdate() {
            return lastMessageIdUpdate;
        }
    }
}
