package ru.pelraro.util.push;

/**
 * A message of a shown notification that moved to another folder.
 */
public class MovePush {

    private final String mMsgId;
    private final String mProfileId;
    private final long mFolderTo;

    public MovePush(String msgId, String profileId, long folderTo) {
        mMsgId = msgId;
        mProfileId = profileId;
        mFolderTo = folderTo;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public String getProfileId() {
        return mProfileId;
    }

    public long getFolderTo() {
        return mFolderTo;
    }
}
