package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.ui.fragments.settings.actions.ShareHelper;
import ru.pelraro.utils.CastUtils;

/**
 * Shown over the welcome screen after a new address is registered: offers to tell friends about
 * it by e-mail, by SMS or through another app; "later" hands the screen back to its host.
 */
public class RegShareFragment extends Fragment {

    /**
     * The screen that shows this offer and removes it.
     */
    public interface Host {
        String getAppPackage();

        String getAnalyticsScreenName();

        void removeRegShareFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reg_share_fragment, container, false);
        final ShareHelper shareHelper = new ShareHelper(requireContext());
        view.findViewById(R.id.reg_share_email).setOnClickListener(v -> shareHelper.shareViaEmail());
        view.findViewById(R.id.reg_share_sms).setOnClickListener(v -> shareHelper.shareViaSms());
        view.findViewById(R.id.reg_share_apps).setOnClickListener(v -> shareHelper.shareText());
        view.findViewById(R.id.reg_share_later).setOnClickListener(
                v -> CastUtils.checkedCastTo(requireActivity(), Host.class).removeRegShareFragment());
        return view;
    }
}
