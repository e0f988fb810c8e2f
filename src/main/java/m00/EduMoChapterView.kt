package m00

import io.reactivex.rxjava3.core.Observable
import pz.Chapter
import uistate.UiState

interface EduMoChapterView {
    /** A chapter chosen: its id and the module level it belongs to. */
    fun observeSelection(): Observable<Pair<String, Int>>
    fun render(uiModel: UiState<List<Chapter>>)
    fun hasContent(): Boolean
}
