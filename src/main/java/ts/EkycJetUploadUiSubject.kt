package ts

/** What the upload helper tells its sheet: an image was picked, or the pick was dropped. */
sealed class EkycJetUploadUiSubject {
    class PhotoSelected(val uri: String, val fromCamera: Boolean) : EkycJetUploadUiSubject()
    object PhotoRemoved : EkycJetUploadUiSubject()
}
