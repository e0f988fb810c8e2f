package au

import login.LoginResponse
import uistate.UiState

/** The login host: told each result of a login or of its second factor. */
interface LoginResultListener {
    fun onLoginResult(state: UiState<LoginResponse>)
}
