package io

/** What the account-opening bank page loads: a URL. */
sealed class EKycWebViewRequest {

    class Url(val url: String) : EKycWebViewRequest()
}
