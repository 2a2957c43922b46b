/*
 * Sets where an Observable or Single subscribes and where it delivers results. By default, work
 * runs on the RxJava io scheduler and results arrive on the Android main thread.
 */
package com.vk.core.extensions

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.schedule(
    subscriber: Scheduler = Schedulers.io(),
    observer: Scheduler = AndroidSchedulers.mainThread()
): Observable<T> = subscribeOn(subscriber).observeOn(observer)

fun <T> Single<T>.schedule(
    subscriber: Scheduler = Schedulers.io(),
    observer: Scheduler = AndroidSchedulers.mainThread()
): Single<T> = subscribeOn(subscriber).observeOn(observer)
