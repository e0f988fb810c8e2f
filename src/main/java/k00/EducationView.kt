/*
 * A learning tab as its presenter sees it: chosen courses and lessons flow out, and course and
 * lesson list states flow in.
 */
package k00

import io.reactivex.rxjava3.core.Observable
import jw.Course
import lz.Lesson
import uistate.UiState

interface EducationView {
    fun observeUiEvents(): Observable<TextSelected>
    fun observeSelections(): Observable<Lesson>
    fun renderLessons(uiModel: UiState<List<Lesson>>)
    fun renderCourses(uiModel: UiState<List<Course>>)
    fun isSectionEmpty(): Boolean
}
