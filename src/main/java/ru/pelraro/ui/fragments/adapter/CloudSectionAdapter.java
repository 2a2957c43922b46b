package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import java.util.Collections;

import ru.pelraro.logic.content.CloudInfo;

/**
 * The sidebar's cloud row: its action section, and the cloud account it opens once the cloud
 * block has one (cloudInfo, read when the row is tapped).
 */
public class CloudSectionAdapter extends ActionsSection {

    private CloudInfo cloudInfo;

    public CloudSectionAdapter(Context context, FolderSectionAdapter.Section section) {
        super(context, Collections.singletonList(section));
    }

    /**
     * isCompact, as the cloud block reads it (its compact property).
     */
    public boolean getCompact() {
        return isCompact();
    }

    public CloudInfo getCloudInfo() {
        return cloudInfo;
    }

    public void setCloudInfo(CloudInfo cloudInfo) {
        this.cloudInfo = cloudInfo;
    }
}
