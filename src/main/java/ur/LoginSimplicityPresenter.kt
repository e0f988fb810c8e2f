package ur

import javax.inject.Inject

/**
 * The older "login made simple" step's presenter. Its screen only attaches and detaches it; the
 * screen's download and next clicks name no call or page, so it drives nothing.
 */
class LoginSimplicityPresenter @Inject constructor() {
    fun attach() {}
    fun detach() {}
}
