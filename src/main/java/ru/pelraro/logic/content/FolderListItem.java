package ru.pelraro.logic.content;

public interface FolderListItem {

    default Long getHolderId() {
        return HolderIdHelper.holderIdOf(this);
    }

    EnumHolderType getType();

    /**
     * Callers of holderIdOf must handle null, since the item is never read.
     */
    final class HolderIdHelper {

        // No holder id is resolved for any item.
        public static Long holderIdOf(FolderListItem item) {
            return null;
        }
    }

}
