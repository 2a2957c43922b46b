/*
 * Shows and hides a full-size error panel laid over a web view, with a refresh control that asks
 * the presenter to reload. addErrorView must run before showError or showWebView, because it fills
 * the lateinit views those methods use, and calling them earlier throws. showError makes the web
 * view INVISIBLE, so it keeps its layout space, while showWebView makes the panel GONE.
 */
package ru.pelraro.ui.calendar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.RelativeLayout
import android.widget.TextView

import com.my.mail.R

class CalendarErrorView(private val context: Context,
    private val presenter: CalendarView, private val webView: View) {

    private lateinit var rootView: View

    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var refreshView: View


    fun showWebView() {
        webView.visibility = View.VISIBLE
        rootView.visibility = View.GONE
    }

    fun addErrorView(root: RelativeLayout) {
        // Inflated without a parent, so the layout's root params are dropped and MATCH_PARENT
        // params are supplied when the panel is added.
        val errorView = LayoutInflater.from(context).inflate(R.layout.calendar_error, null)
        bindViews(errorView)
        val layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        root.addView(errorView, layoutParams)
    }

    fun bindViews(view: View) {
        rootView = view
        titleView = view.findViewById(R.id.title)
        descriptionView = view.findViewById(R.id.description)
        refreshView = view.findViewById(R.id.refresh)
        refreshView.setOnClickListener {
            presenter.reload()
        }
    }

    fun showError(title: String, description: String) {
        webView.visibility = View.INVISIBLE
        rootView.visibility = View.VISIBLE
        titleView.text = title
        descriptionView.text = description
    }
}
