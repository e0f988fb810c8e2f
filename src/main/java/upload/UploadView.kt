package upload

import io.reactivex.Observable
import java.io.IOException
import uistate.UiState

/** The upload page of holdings held elsewhere, as its presenter sees it. */
interface UploadView {

    fun uploadClicks(): Observable<Unit>

    fun equityClicks(): Observable<Unit>

    fun mfClicks(): Observable<Unit>

    fun deleteClicks(): Observable<Unit>

    /** Each tap on "view templates", with whether the template section was hidden then. */
    fun templateClicks(): Observable<Boolean>

    fun hasAttachment(): Boolean

    fun showEquitySection(show: Boolean)

    fun resetUi()

    fun openFilePicker()

    /** The picked file's name and bytes. */
    @Throws(IOException::class)
    fun readSelectedFile(): Pair<String, ByteArray?>

    /** The upload's progress; on success, the asset and the holdings read from the file. */
    fun showUploadState(uiModel: UiState<Pair<String, String>>)
}
