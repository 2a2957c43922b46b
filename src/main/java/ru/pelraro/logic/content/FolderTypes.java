/*
 * Tells folder kinds apart by comparing a folder's id with fixed ids; nothing is stored, and the
 * private constructor stops instances. Most kinds have a check on a raw id and one on a BaseFolder
 * that reads getId() and hands it to the id form. Socials, mailings and discounts are checked only
 * on a BaseFolder, and templates and permanent trash only on an id. Negative ids mark virtual
 * folders, so the checks for -1 to -5 also pass isVirtual.
 */
package ru.pelraro.logic.content;

import java.util.ArrayList;
import java.util.List;


/**
 * Kinds of folders, told apart by their fixed ids.
 */
public final class FolderTypes {

    /**
     * All the ids in these constants are zero or positive, so none of these kinds counts as
     * virtual; incoming is 0, which isVirtual rejects.
     */
    private static final long INCOMING = 0L;
    private static final long SPAM = 950L;
    private static final long DRAFTS = 500001L;
    private static final long SENT = 500000L;
    private static final long TRASH = 500002L;
    private static final long TEMPLATES = 500006L;
    private static final long ALL_MAIL = 500009L;
    private static final long SOCIALS = 500011L;
    private static final long MAILINGS = 500012L;
    private static final long DISCOUNTS = 500013L;
    private static final long OUTBOX = 500014L;

    private FolderTypes() {
    }

    public static boolean isIncoming(long id) {
        return id == INCOMING;
    }

    public static boolean isIncoming(BaseFolder folder) {
        return isIncoming(folder.getId());
    }

    public static boolean isSpam(long id) {
        return id == SPAM;
    }

    public static boolean isSpam(BaseFolder folder) {
        return isSpam(folder.getId());
    }

    public static boolean isDraft(long id) {
        return id == DRAFTS;
    }

    public static boolean isDraft(BaseFolder folder) {
        return isDraft(folder.getId());
    }

    public static boolean isSent(long id) {
        return id == SENT;
    }

    public static boolean isSent(BaseFolder folder) {
        return isSent(folder.getId());
    }

    public static boolean isTrash(long id) {
        return id == TRASH;
    }

    public static boolean isTrash(BaseFolder folder) {
        return isTrash(folder.getId());
    }

    /**
     * Moving into this folder removes the letters for good.
     */
    public static boolean isPermamentTrash(long id) {
        return id == -1L;
    }

    public static boolean isTemplate(long id) {
        return id == TEMPLATES;
    }

    public static boolean isAllMail(long id) {
        return id == ALL_MAIL;
    }

    public static boolean isAllMail(BaseFolder folder) {
        return isAllMail(folder.getId());
    }

    public static boolean isOutbox(long id) {
        return id == OUTBOX;
    }

    public static boolean isOutbox(BaseFolder folder) {
        return isOutbox(folder.getId());
    }

    public static boolean isSocials(BaseFolder folder) {
        return folder.getId() == SOCIALS;
    }

    public static boolean isMailings(BaseFolder folder) {
        return folder.getId() == MAILINGS;
    }

    public static boolean isDiscounts(BaseFolder folder) {
        return folder.getId() == DISCOUNTS;
    }

    /**
     * The folders of the meta threads (socials, mailings, discounts).
     */
    public static boolean isMetaFolder(long id) {
        // The id form of the three BaseFolder checks above: 500012 passes as mailings, while
        // 500014, the outbox, does not.
        return id == SOCIALS || id == MAILINGS || id == DISCOUNTS;
    }

    /**
     * Virtual folders gather letters by a flag and are not kept on the server: their ids are
     * negative.
     */
    public static boolean isVirtual(long id) {
        // Strictly below zero: -1 passes, 0 does not.
        return id < 0L;
    }

    public static boolean isVirtual(BaseFolder folder) {
        return isVirtual(folder.getId());
    }

    public static boolean isVirtualFlagged(BaseFolder folder) {
        return folder.getId() == -2L;
    }

    public static boolean isVirtualUnread(BaseFolder folder) {
        return folder.getId() == -3L;
    }

    public static boolean isVirtualWithAttachments(BaseFolder folder) {
        return folder.getId() == -4L;
    }

    public static boolean isToMyself(long id) {
        return id == -5L;
    }

    public static boolean isToMyself(BaseFolder folder) {
        return isToMyself(folder.getId());
    }

    /**
     * Builds a new list in the input's order without any folder whose id is ALL_MAIL. The input
     * list is not changed, and an empty input gives an empty list. For example, folders with ids
     * [0, 500009, 950] give [0, 950].
     */
    public static <T extends BaseFolder> List<T> foldersWithoutAllMail(List<T> folders) {
        List<T> result = new ArrayList<>();
        for (T folder : folders) {
            if (!isAllMail(folder)) {
                result.add(folder);
            }
        }
        return result;
    }
}
