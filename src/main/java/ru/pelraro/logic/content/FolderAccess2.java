package ru.pelraro.logic.content;

/**
 * Access to a password-protected folder: the folder and the password it was opened with. The
 * password travels only inside this object, to the transport's folder login.
 */
public class FolderAccess2 {

    private final long folderId;

    private final String password;

    // why the folder's access does not hold; empty while it holds (it is stored on a successful login)
    private String accessStatus;

    public FolderAccess2(long folderId, String password) {
        this.folderId = folderId;
        this.password = password;
    }

    public long getFolderId() {
        return folderId;
    }

    public String getPassword() {
        return password;
    }

    public String getAccessStatus() {
        return accessStatus;
    }
}
