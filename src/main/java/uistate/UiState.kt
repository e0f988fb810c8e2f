package uistate

/** A screen's view of a load: still [loading], done with data, or failed with an error. */
abstract class UiState<out T>(val loading: Boolean) {

    open val data: T? get() = null

    open val error: Throwable? get() = null

    val isLoading: Boolean get() = loading

    val loaderConfig: Boolean get() = loading

    val showLoading: Boolean get() = loading

    fun onSuccess(block: (T) -> Unit) {
        if (this is SuccessState) block(data)
    }

    fun onError(block: (Throwable) -> Unit) {
        if (this is ErrorState<*>) block(error)
    }

    object LoadingState : UiState<Nothing>(true)

    class SuccessState<out T>(override val data: T) : UiState<T>(false) {
        /** The data, under the name the consent and allocation dialogs read. */
        val message: T get() = data

        /** The data, under the name the MF advice page reads. */
        val e: T get() = data
    }

    class ErrorState<out T>(override val error: Throwable) : UiState<T>(false) {
        /** The error, under the name the MF advice page reads. */
        val e: Throwable get() = error
    }
}
