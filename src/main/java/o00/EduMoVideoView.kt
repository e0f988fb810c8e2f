/*
 * Declares the chapter video screen: selections go out, and the video list's UiState comes in.
 */
package o00

import io.reactivex.rxjava3.core.Observable
import pz.Video
import uistate.UiState

interface EduMoVideoView {
    /** A video chosen: its id. */
    fun observeSelection(): Observable<String>
    fun render(uiModel: UiState<List<Video>>)
    fun hasContent(): Boolean
}
