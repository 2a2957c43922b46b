package ru.pelraro.ui;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.ui.fragments.mailbox.BaseMailFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AccessFragment")
public class AccessFragment extends BaseMailFragment
{
	/**
	 * Returns the host as AccessActivity. Returns null when the fragment is detached or the host
	 * is another type.
	 */
	public AccessActivity getAccessActivity()
	{
        AccessActivity activity = null;
        FragmentActivity hostActivity = getActivity();
        if(hostActivity instanceof AccessActivity)
        {
            activity = (AccessActivity)hostActivity;
        }
        return activity;
    }
}
