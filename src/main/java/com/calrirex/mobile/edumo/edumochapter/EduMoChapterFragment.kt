/*
 * Shows a module's chapters as a one-section RecyclerView list and sends chapter taps back to the
 * presenter. The presenter drives the screen through render, which maps each UiState onto the
 * ListSection's loading, error and item states. It reads taps through observeSelection.
 * presenter.init in onViewCreated is paired with presenter.unInit in onDestroyView.
 */
package com.calrirex.mobile.edumo.edumochapter

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import fz.EduMoChapterBinding
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import uistate.UiState
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import sections.ListSection
import m00.EduMoChapterPresenter
import m00.EduMoChapterView
import n00.ChapterItem
import pz.Chapter
import analytics.AnalyticsEvents
import screen.ScreenConfig

class EduMoChapterFragment : PagerItemBaseFragment(),
    EduMoChapterView {

    @Inject
    lateinit var presenter: EduMoChapterPresenter

    /**
     * A PublishSubject keeps no history, so a tap emitted while nothing is subscribed is dropped
     * rather than delivered later.
     */
    private val subject = PublishSubject.create<Pair<String, Int>>()

    override fun getLayoutId(): Int =
        R.layout.fragment_edu_mo_chapter

    lateinit var section: ListSection
    lateinit var binding: EduMoChapterBinding

    override fun getDefaultState(): ScreenConfig
        {
            return ScreenConfig.create()
        }

    private fun setupRecycler() {
        // The lambda handed to ListSection runs presenter.init() again.
        section = ListSection { presenter.init() }
        GroupAdapter<GroupieViewHolder>().apply {
            add(section)
            // The level is read from arguments on each tap, and is 0 when the key or the arguments
            // are missing. Tapping chapter "c1" with level 2 emits Pair("c1", 2). Taps on any
            // other item type emit nothing.
            setOnItemClickListener { item, view ->
                val level = arguments?.getInt("arg_module_level", 0) ?: 0
                if (item is ChapterItem) {
                    subject.onNext(Pair(item.data.id, level))
                }
            }
        }.also {
            binding.chaptersRV.apply {
                setHasFixedSize(true)
                adapter = it
                layoutManager = LinearLayoutManager(requireContext())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = EduMoChapterBinding.bind(view)
        // This runs before presenter.init so that a render during init finds section already
        // assigned rather than hitting an uninitialized lateinit.
        setupRecycler()
        presenter.init()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun observeSelection(): Observable<Pair<String, Int>> {
        return subject
    }

    override fun render(uiModel: UiState<List<Chapter>>) {
        // The loading flag is applied for every state. The error and success branches depend on
        // the concrete UiState subtype.
        section.setLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) section.showError(uiModel.error)
        if (uiModel is UiState.SuccessState)
            section.setItems(uiModel.data.map { ChapterItem(it) })
    }

    override fun hasContent(): Boolean {
        return !section.hasItems()
    }

    override fun onDestroyView() {
        presenter.unInit()
        super.onDestroyView()
    }
}
