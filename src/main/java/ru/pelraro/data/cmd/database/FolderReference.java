package ru.pelraro.data.cmd.database;

/**
 * One folder of one account: the folder id and the account's login. Callers give the two in
 * either order, the id's type telling them apart.
 */
public class FolderReference<ID> {

    private final ID folderId;
    private final String account;

    public FolderReference(ID folderId, String account) {
        this.folderId = folderId;
        this.account = account;
    }

    public FolderReference(String account, ID folderId) {
        this(folderId, account);
    }

    public ID getFolderId() {
        return folderId;
    }

    public String getAccount() {
        return account;
    }

    @Override
    public String toString() {
        return "FolderReference{folderId=" + folderId + ", account=" + account + "}";
    }
}
