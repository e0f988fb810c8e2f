package presentation

import javax.inject.Inject

/**
 * The older email step's presenter. Its screen only attaches and detaches it (its Google-account
 * event stays inside the screen), so it drives nothing.
 */
class JetVerifyEmailPresenter @Inject constructor() {
    fun attach() {}
    fun detach() {}
}
