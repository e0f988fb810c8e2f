package io

import io.reactivex.Observable

/** The account-opening bank page as its presenter sees it. */
interface WebViewFundTransferView {

    val events: Observable<EKycWebViewUiEvent.Dismiss>
}
