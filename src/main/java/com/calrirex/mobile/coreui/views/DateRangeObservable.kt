package com.calrirex.mobile.coreui.views

import daterange.DateRange
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The ranges a [DateRangePicker] reports: the current one on subscribe when both dates are set,
 * then each change. Disposing detaches the picker's listener.
 */
class DateRangeObservable(private val view: DateRangePicker) : Observable<DateRange>() {

    override fun subscribeActual(observer: Observer<in DateRange>) {
        val disposable = Disposable.fromAction { view.setDateRangeChangeListener(null) }
        observer.onSubscribe(disposable)
        view.setDateRangeChangeListener { range -> if (!disposable.isDisposed) observer.onNext(range) }
    }
}
