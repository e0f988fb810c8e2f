/*
 * Hosts one scrolling list of either lessons or courses, fed by the presenter through the
 * EducationView callbacks. The view is bound and the list is set up before presenter.loadContent
 * is called, because both render methods write into the shared ListSection. Each render call
 * updates the loading flag, then shows an error or replaces the items; any other state changes
 * only the loading flag. Lesson taps travel out through observeSelections, and course text picks
 * through observeUiEvents.
 */
package com.calrirex.mobile.education

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import fz.FragmentEducationBinding
import decoration.ItemSpacingDecoration
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import uistate.UiState
import javax.inject.Inject
import jw.Course
import k00.EducationPresenter
import k00.EducationView
import k00.TextSelected
import k00.UiEvent
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import kv.LessonItem
import sections.ListSection
import lx.CourseItem
import lz.Lesson
import analytics.AnalyticsEvents

class EducationFragment : PagerItemBaseFragment(), EducationView {

    private lateinit var binding: FragmentEducationBinding

    private lateinit var section: ListSection

    /**
     * Passed as the listener to every LessonItem and returned unchanged by observeSelections, so
     * taps on lesson rows reach whoever subscribes there.
     */
    private val subject: PublishSubject<Lesson> = PublishSubject.create()

    @Inject lateinit var presenter: EducationPresenter

    private val uiEvents: PublishSubject<UiEvent> = PublishSubject.create()

    /**
     * uiEvents is typed to the wider UiEvent, so ofType filters the stream down to TextSelected
     * events, which are the only ones eventHandler emits.
     */
    override fun observeUiEvents(): Observable<TextSelected> =
        uiEvents.ofType(TextSelected::class.java)

    override fun getLayoutId(): Int =
        R.layout.fragment_education

    override fun onDestroyView() {
        // The presenter is detached before the base class tears the view down, so it stops pushing
        // render calls into a list whose view is going away.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding has to exist before setupRecyclerView, which reads binding.recycler.
        binding = FragmentEducationBinding.bind(view)
        setupRecyclerView()
        // Content is requested only after setupRecyclerView has assigned the lateinit section; a
        // render call arriving earlier would fail on the uninitialized property.
        presenter.loadContent()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    private fun setupRecyclerView() {
        // The section's callback asks the presenter to load content again.
        section = ListSection { presenter.loadContent() }
        val adapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
        }
        binding.recycler.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(requireContext())
            // Turn off change animations so updated items don't flicker
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            addItemDecoration(
                ItemSpacingDecoration(
                    resources.getDimension(R.dimen.margin_medium).toInt()
                )
            )
        }
    }

    /**
     * Used as the callback for each CourseItem; it wraps the chosen text in a TextSelected event
     * and sends it through uiEvents.
     */
    private val eventHandler: (String) -> Unit = { text ->
        uiEvents.onNext(TextSelected(text = text))
    }

    override fun renderLessons(uiModel: UiState<List<Lesson>>) {
        // The loading flag is set before the state is checked, so error and success states also
        // clear or set it, based on isLoading.
        section.setLoading(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState -> section.showError(uiModel.error)
            is UiState.SuccessState -> section.setItems(uiModel.data.map {
                // Every LessonItem shares the single subject, so there is one selection stream for
                // the whole list.
                LessonItem(
                    item = it,
                    listener = subject
                )
            })
            else -> {
            }
        }
    }

    override fun renderCourses(uiModel: UiState<List<Course>>) {
        // This works the same way as renderLessons and targets the same section, so whichever
        // render call comes last decides what the list shows.
        section.setLoading(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState -> section.showError(uiModel.error)
            is UiState.SuccessState -> section.setItems(uiModel.data.map {
                CourseItem(
                    item = it,
                    eventHandler = eventHandler
                )
            })
            else -> {
            }
        }
    }

    override fun observeSelections(): Observable<Lesson> = subject

    override fun isSectionEmpty(): Boolean {
        // If the section has no items, this returns true, for example before the first success
        // state or after an empty data list.
        return !section.hasItems()
    }
}
