package ru.pelraro.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.lifecycle.AccessEventDispatcherImpl;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;

import ru.pelraro.ui.fragments.mailbox.BaseMailFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AccessFragment")
public class AccessFragment extends BaseMailFragment
{
	/**
	 * Where the access events sent through this fragment run: the access dispatcher of the
	 * activity it is attached to (an AccessorHolder); events sent while it is detached wait for
	 * the next attach.
	 */
	private final AccessEventDispatcherImpl accessProcessor = new AccessEventDispatcherImpl(getClass());

	public AccessEventDispatcherImpl getAccessProcessor()
	{
		return accessProcessor;
	}

	@Override
	public void onAttach(@NonNull Context context)
	{
		super.onAttach(context);
		if (context instanceof AccessorHolder)
		{
			accessProcessor.attach(((AccessorHolder) context).getAccessDispatcher());
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		accessProcessor.detach();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		accessProcessor.destroy();
	}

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
