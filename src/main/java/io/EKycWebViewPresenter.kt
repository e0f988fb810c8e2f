package io

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import store.BankStore

/** Runs the account-opening bank page: a request to close it steps back. */
class EKycWebViewPresenter @Inject constructor(private val view: WebViewFundTransferView, private val navigator: BankStore) {

    private val disposables = CompositeDisposable()

    fun load() {
        view.events.subscribe { navigator.goBack() }.addTo(disposables)
    }
}
