/*
 * Shows a paged tutorial in a ViewPager with an indicator view, and a next button that steps
 * through the pages. On the last page, next pops the fragment back stack and sends a
 * START_LOGIN_SCREEN message for the MYCOM mail service to the host. The host must implement
 * AuthCallback, because onAttach casts it to that type.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.my.mail.R;

import ru.pelraro.auth.AuthCallback;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.auth.Message;
import ru.pelraro.ui.fragments.adapter.TutorialPagerAdapter;
import ru.pelraro.ui.fragments.view.TutorialIndicatorView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "TutorialMyComFragment")
public class TutorialMyComFragment extends Fragment {
    private ViewPager viewPager;
    private TutorialPagerAdapter adapter;
    private AuthCallback loginCallback;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement AuthCallback.
        loginCallback = (AuthCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.tutorial_activity, container, false /* attach */);
        viewPager = (ViewPager) root.findViewById(R.id.view_pager);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        adapter = new TutorialPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // The horizontal layout manager is used only by the indicator; the ViewPager does not use
        // it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        TutorialIndicatorView indicator = (TutorialIndicatorView) root.findViewById(R.id.view_pager_indicator);
        indicator.setLayoutManager(layoutManager);
        indicator.setupWithPager(viewPager);
        // setOnPageChangeListener keeps a single listener, replacing any earlier one set the same
        // way, so the indicator follows page changes.
        viewPager.setOnPageChangeListener(indicator);
        root.findViewById(R.id.next).setOnClickListener(nextClickListener);
        return root;
    }

    /**
     * A field initialiser runs at construction, before onCreateView sets viewPager and adapter;
     * clicks can only arrive after both exist.
     */
    private View.OnClickListener nextClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Last-page test: with 3 pages, item 2 ends the tutorial while items 0 and 1 advance.
            if (viewPager.getCurrentItem() == adapter.getCount() - 1)
            {
                // popBackStack is asynchronous, so the message below is sent while this fragment
                // is still attached.
                getFragmentManager().popBackStack();
                loginCallback.onMessageHandle(new Message(Message.Id.START_LOGIN_SCREEN, null,
                        EmailServiceResources.MailServiceResources.MYCOM));
            } else
            {
                // Advances one page; it never wraps, because the last page takes the branch above.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }
    };
}
