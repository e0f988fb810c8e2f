package uimodel

import uistate.UiState

/** A call as the customer login screen sees it: loading, its data, or the failure's [Error.cause]. */
sealed class UiModel<out T>(val isLoading: Boolean) {

    object Loading : UiModel<Nothing>(true)

    class Success<out T>(val data: T) : UiModel<T>(false)

    class Error(val cause: Throwable) : UiModel<Nothing>(false)

    companion object {
        fun <T> from(state: UiState<T>): UiModel<T> = when (state) {
            is UiState.SuccessState -> Success(state.data)
            is UiState.ErrorState -> Error(state.error)
            else -> Loading
        }
    }
}
