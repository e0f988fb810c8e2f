package uistate

/** A screen's view of a load: still [loading], done with data, or failed with an error. */
abstract class UiState<out T>(val loading: Boolean) {

    val isLoading: Boolean get() = loading

    val loaderConfig: Boolean get() = loading

    object LoadingState : UiState<Nothing>(true)

    class SuccessState<out T>(val data: T) : UiState<T>(false) {
        /** The data, under the name the consent and allocation dialogs read. */
        val message: T get() = data
    }

    class ErrorState<out T>(val error: Throwable) : UiState<T>(false)
}
