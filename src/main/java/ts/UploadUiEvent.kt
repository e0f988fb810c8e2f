package ts

/** What the bank proof's picker tells its sheet: a copy came back (each pick retries the upload with it), or the copy was dropped. */
sealed class UploadUiEvent {
    class RetryRequested(val uri: String) : UploadUiEvent()
    object DeleteRequested : UploadUiEvent()
}
