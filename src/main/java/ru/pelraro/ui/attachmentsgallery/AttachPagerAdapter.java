package ru.pelraro.ui.attachmentsgallery;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.io.Serializable;
import java.util.List;

import ru.pelraro.logic.content.AttachInformation;

/**
 * The gallery's pages, one per attach holder: each page gets the gallery's page arguments (the
 * letter's "mail_id", "mail_account", "from") and its holder under "attach_holder", and is an image
 * page or a file page as AttachFragment.newInstance decides. The holder keeps the page
 * that shows it until the page is destroyed.
 */
public class AttachPagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private final Bundle pageArgs;
    private final List<AttachHolder> attaches;

    public AttachPagerAdapter(Context context, FragmentManager fragmentManager, Bundle pageArgs, List<AttachHolder> attaches) {
        super(fragmentManager);
        this.context = context;
        this.pageArgs = pageArgs;
        this.attaches = attaches;
    }

    @Override
    public Fragment getItem(int position) {
        AttachHolder holder = attaches.get(position);
        Bundle args = new Bundle(pageArgs);
        args.putSerializable("attach_holder", holder);
        AttachFragment page = AttachFragment.newInstance(context, args);
        holder.fragment = page;
        return page;
    }

    @Override
    public int getCount() {
        return attaches.size();
    }

    /**
     * One attach of the gallery: the attach, the preview its item in the letter showed (null when
     * there was none) and whether it is the attach the gallery was opened on, whose page animates
     * out of that item.
     */
    public static class AttachHolder implements Serializable {

        private static final long serialVersionUID = 1L;

        private final AttachInformation attach;
        private final AttachmentGalleryActivity.PreviewInfo previewInfo;
        private final boolean current;
        private transient Fragment fragment;

        public AttachHolder(AttachInformation attach, AttachmentGalleryActivity.PreviewInfo previewInfo, boolean current) {
            this.attach = attach;
            this.previewInfo = previewInfo;
            this.current = current;
        }

        public AttachInformation getAttach() {
            return attach;
        }

        public AttachmentGalleryActivity.PreviewInfo getPreviewInfo() {
            return previewInfo;
        }

        public boolean isCurrent() {
            return current;
        }

        /**
         * Forgets the page that showed this attach.
         */
        public void clearFragment() {
            fragment = null;
        }
    }
}
