/*
 * Wraps a TextWatcher as an Rx stream. changes() adds a new watcher for each subscription and
 * removes it when the subscription is disposed. The observable puts a synthetic event with the
 * view's current text and a zero range in front, while skipInitialValue returns the bare change
 * stream.
 */
package com.vk.rx

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * One change of a TextView's text: the view, its new text and the changed range.
 */
data class TextViewTextChangeEvent(val view: TextView, private val text: CharSequence, val start: Int, val before: Int, val count: Int) {
    fun text(): CharSequence = text
}

/**
 * The view's text changes; a subscriber first gets the current text unless [skipInitialValue] is used.
 */
class TextViewTextChangeEventObservable(private val view: TextView) : Observable<TextViewTextChangeEvent>() {

    fun skipInitialValue(): Observable<TextViewTextChangeEvent> = changes()

    override fun subscribeActual(observer: Observer<in TextViewTextChangeEvent>) {
        // The initial event is built at subscribe time, so it carries the text as it is then, not
        // as it was at construction.
        changes().startWith(TextViewTextChangeEvent(view, view.text, 0, 0, 0)).subscribe(observer)
    }

    private fun changes(): Observable<TextViewTextChangeEvent> = Observable.create { emitter ->
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                emitter.onNext(TextViewTextChangeEvent(view, s, start, before, count))
            }
            override fun afterTextChanged(s: Editable) = Unit
        }
        view.addTextChangedListener(watcher)
        // MainThreadDisposable removes the watcher at once when disposed on the main thread, and
        // otherwise posts the removal to it.
        emitter.setDisposable(object : MainThreadDisposable() {
            override fun onDispose() = view.removeTextChangedListener(watcher)
        })
    }
}

fun TextView.textChangeEvents() = TextViewTextChangeEventObservable(this)
