/*
 * Pages the tutorial texts. The PAGES array fixes both the page count and the page order, and
 * getItem builds a PageFragment carrying the string resource at its position.
 */
package ru.pelraro.ui.fragments.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.my.mail.R;

/**
 * Pages of the tutorial, one text each.
 */
public class TutorialPagerAdapter extends FragmentPagerAdapter {

    private static final int[] PAGES = {
            R.string.tutorial_page_mail,
            R.string.tutorial_page_accounts,
            R.string.tutorial_page_login
    };

    public TutorialPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions run from 0 to PAGES.length - 1; position 1 gives the accounts page.
        return PageFragment.newInstance(PAGES[position]);
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    public static class PageFragment extends Fragment {

        static PageFragment newInstance(int textResId) {
            PageFragment fragment = new PageFragment();
            Bundle args = new Bundle();
            // The resource id travels in the fragment arguments under the key "text", so a
            // fragment recreated by the system still knows its text.
            args.putInt("text", textResId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = (TextView) inflater.inflate(R.layout.tutorial_page, container, false);
            // requireArguments throws when a fragment was made without arguments, so pages have to
            // be created through newInstance.
            view.setText(requireArguments().getInt("text"));
            return view;
        }
    }
}
