/*
 * Hosts the app chooser screen: it sets up the recycler, forwards create and pause to the
 * presenter and receives its callbacks. When items arrive it builds the adapter and an
 * ItemTouchHelper, and wires adapter events to presenter calls. Later presenter results then
 * update or move single rows. Back press and the toolbar's navigation button both finish the
 * activity.
 */
package ru.pelraro.portal.kit.apps.chooser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.portal.kit.LayoutIds
import ru.pelraro.portal.kit.ViewIds
import ru.pelraro.portal.kit.apps3.PresenterView as ChooserPresenter
import ru.pelraro.portal.kit.apps3.PresenterFactories
import ru.pelraro.portal.kit.apps3.PresenterFactory
import ru.pelraro.portal.kit.chooser.ChoosableApp

internal class AppsChooserFragment : Fragment(), ChooserPresenter.Callbacks {

    private lateinit var appsRecycler: RecyclerView
    private lateinit var appTouchHelper: ItemTouchHelper
    private val presenterFactory: PresenterFactory = PresenterFactories.provideFactory()
    /**
     * The presenter is attached when the fragment is constructed, before any view exists.
     */
    private val presenter: ChooserPresenter = presenterFactory.attach(this)
    private lateinit var appsAdapter: AppsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(LayoutIds.fragment_apps_chooser, container, false)
        appsRecycler = root.findViewById<RecyclerView>(ViewIds.apps)
        appsRecycler.setHasFixedSize(true)
        appsRecycler.itemAnimator = DefaultItemAnimator()
        appsRecycler.clipToPadding = false
        appsRecycler.layoutManager = LinearLayoutManager(appsRecycler.context)

        // Registered with viewLifecycleOwner, the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, createBackCallback())

        root.findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener {
            closeScreen()
        }

        // appsRecycler is assigned above this call; onItemsLoaded reads it, and reading a lateinit
        // field before it is assigned throws.
        presenter.create()
        return root
    }

    private fun createBackCallback(): OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            closeScreen()
        }
    }

    private fun closeScreen() {
        activity?.finish()
    }

    override fun onPause() {
        super.onPause()
        presenter.pause()
    }

    /**
     * Each load builds a new adapter and touch helper, which replace any previous ones on the
     * recycler.
     */
    override fun onItemsLoaded(apps: List<ChoosableApp>) {
        val context = requireContext()
        val actionListener = createAdapterListener()
        val dragListener = createDragListener()
        appsAdapter = AppsAdapter(context, apps, actionListener, dragListener)
        appsRecycler.adapter = appsAdapter

        // The drag listener reads appTouchHelper only when a handle is pressed, which happens
        // after this assignment.
        appTouchHelper = ItemTouchHelper(ItemTouchCallback(appsAdapter)).apply {
            attachToRecyclerView(appsRecycler)
        }
    }

    private fun createAdapterListener(): AppsAdapter.AppActionListener {
        return object : AppsAdapter.AppActionListener {
            override fun onItemMoved(fromPosition: Int, toPosition: Int) {
                // These are app indices from AppsAdapter, not adapter positions.
                presenter.onScroll(fromPosition, toPosition)
            }

            override fun onAppChosen(appId: String) {
                presenter.setTitle(appId)
            }
        }
    }

    private fun createDragListener(): DragListener {
        return object : DragListener {
            override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
                appTouchHelper.startDrag(viewHolder)
            }
        }
    }

    /**
     * These three callbacks need onItemsLoaded to have run first, because appsAdapter is lateinit.
     */
    override fun onItemAdded(app: ChoosableApp) = appsAdapter.updateApp(app)

    /**
     * A failed app is sent to the end of the list, and a successful one to the header's position.
     */
    override fun onFailure(appId: String) = appsAdapter.moveToEnd(appId)

    override fun onSuccess(appId: String) = appsAdapter.moveToChosenBoundary(appId)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
