package io

import io.reactivex.subjects.PublishSubject

/** What the account-opening bank page asks: to be closed. */
sealed class EKycWebViewUiEvent {

    object Dismiss : EKycWebViewUiEvent()

    companion object {
        fun create(): PublishSubject<EKycWebViewUiEvent> = PublishSubject.create()
    }
}
