/*
 * Base fragment that links itself to its host activity's access machinery while it is attached.
 * onAttach reads the activity as an AccessorHolder and a ResultReceiver, attaches the event
 * dispatcher and the visitor delegate to the activity's AccessDispatcher, and builds
 * presenterFactory. onDetach clears the receiver and releases both. Create, save and destroy steps
 * are forwarded to a LifecycleDispatcher and the event dispatcher, and activity results reach
 * subclasses as a RequestCode through handleRequestResult.
 */
package ru.pelraro.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import ru.pelraro.lifecycle.AccessEventDispatcherImpl
import ru.pelraro.lifecycle.AccessEventHolder
import ru.pelraro.lifecycle.LifecycleDispatcher
import ru.pelraro.lifecycle.ObserverSet
import ru.pelraro.interactors.AdsComponentFactory
import ru.pelraro.logic.content.AccessDispatcher
import ru.pelraro.logic.content.AccessErrorListener
import ru.pelraro.logic.content.AccessStateVisitorAcceptor
import ru.pelraro.logic.content.ItemsSource
import ru.pelraro.presenter.ScreenComponentFactory
import ru.pelraro.presenter.ScreenFactory
import ru.pelraro.arch.interactor.InteractorObtainerProvider
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment
import ru.pelraro.ui.dialogs.BaseDialogFragment
import ru.pelraro.ui.fragments.mailbox.AccessEventCallback
import ru.pelraro.ui.fragments.mailbox.AccessorHolder
import ru.pelraro.utils.CastUtils

abstract class BaseAccessFragment : BottomDrawerFragment(), AccessStateVisitorAcceptor, ItemsSource,
        AccessEventHolder {

    private var resultReceiver: BaseDialogFragment.ResultReceiver? = null
    private val presenterHolder: AccessEventDispatcherImpl =
            AccessEventDispatcherImpl(AccessEventCallback::class.java)
    private val stateDelegate = LifecycleDispatcher()
    private val accessVisitorDelegate = ObserverSet()
    /**
     * This is lateinit and is first set in onAttach, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var presenterFactory: ScreenComponentFactory

    /**
     * These extensions read the host activity through CastUtils.checkedCastTo as an AccessorHolder
     * or a ResultReceiver, and each access performs the cast again.
     */
    private val Activity.accessHolder: AccessorHolder
        get() = CastUtils.checkedCastTo(this, AccessorHolder::class.java)

    private val Activity.castedToResultReceiver: BaseDialogFragment.ResultReceiver
        get() = CastUtils.checkedCastTo(this, BaseDialogFragment.ResultReceiver::class.java)

    private val Activity.accessState: AccessDispatcher
        get() = accessHolder.getAccessDispatcher()

    private val Activity.resultReceiver: BaseDialogFragment.ResultReceiver
        get() = castedToResultReceiver

    private val Activity.interactorAccessor: InteractorAccessor
        get() = accessHolder.getInteractorAccessor()

    override fun getEventDispatcher(): AccessEventDispatcherImpl {
        return presenterHolder
    }

    override fun getAccessErrorListener(): AccessErrorListener? {
        val parent = activity
        // The result is null both when the host activity is not an ItemsSource and when the
        // fragment has no activity.
        return if (parent is ItemsSource) parent.getAccessErrorListener() else null
    }

    override fun acceptVisitor(visitor: AccessStateVisitorAcceptor.AccessStateVisitor) {
        // The visitor goes first to the delegate holding the activity's access state, then to the
        // dispatcher returned by getEventDispatcher.
        accessVisitorDelegate.visitAccessState(visitor)
        eventDispatcher.acceptVisitor(visitor)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The receiver already cached in onAttach is kept, and it is read from the activity only
        // when still null.
        if (resultReceiver == null) {
            resultReceiver = requireActivity().resultReceiver
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleRequestResult(RequestCode.from(requestCode), resultCode, data)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        eventDispatcher.attach(activity.accessState)
        accessVisitorDelegate.setAccessState(activity.accessState)
        resultReceiver = activity.resultReceiver

        // The ads interactor is built from this fragment's interactor obtainer and the activity's
        // interactor accessor, and the presenter factory is rebuilt on every attach.
        presenterFactory = ScreenFactory.createPresenterFactory(
                requireActivity(),
                AdsComponentFactory.createAdsInteractor(
                        requireActivity(),
                        InteractorObtainerProvider.from(this),
                        activity.interactorAccessor
                )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stateDelegate.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        stateDelegate.onDestroy()
        eventDispatcher.destroy()
    }

    override fun onDetach() {
        super.onDetach()
        // This undoes onAttach: the cached receiver is dropped, and the visitor delegate and event
        // dispatcher let go of the access state.
        resultReceiver = null
        accessVisitorDelegate.release()
        eventDispatcher.detach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        stateDelegate.onSaveInstanceState(outState)
        // The lifecycle delegate and the event dispatcher both write into the same bundle.
        eventDispatcher.saveState(outState)
    }

    // Subclasses override this to react to activity results.
    open fun handleRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
    }
}
