package uistate

/** A screen's view of a load: still [loading], done with data, or failed with an error. */
abstract class UiState<out T>(val loading: Boolean) {

    object LoadingState : UiState<Nothing>(true)

    class SuccessState<out T>(val data: T) : UiState<T>(false)

    class ErrorState(val error: Throwable) : UiState<Nothing>(false)
}
