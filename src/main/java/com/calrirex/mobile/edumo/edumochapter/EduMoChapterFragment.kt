package com.calrirex.mobile.edumo.edumochapter

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import fz.EduMoChapterBinding
import hq0.b_2
import ip0.o_2
import javax.inject.Inject
import jk.UiState
import ko0.f_2
import ko0.j_2
import lq.ListSection
import m00.EduMoChapterPresenter
import m00.EduMoChapterView
import n00.ChapterItem
import pz.Chapter
import sj.AnalyticsEvents
import zw.ScreenConfig

class EduMoChapterFragment : PagerItemBaseFragment(),
    EduMoChapterView {

    @Inject
    lateinit var presenter: EduMoChapterPresenter

    /**
     * Selections are pushed here as (chapter id, module level) pairs, and observeSelection hands
     * this same object out.
     */
    private val subject = b_2.d<Pair<String, Int>>()

    override val layoutId: Int
        get() = R.layout.fragment_edu_mo_chapter

    lateinit var section: ListSection
    lateinit var binding: EduMoChapterBinding

    override val defaultState: ScreenConfig
        get() {
            return ScreenConfig.create(true)
        }

    private fun setupRecycler() {
        section = ListSection(uiEvents)
        f_2<j_2>().apply {
            j(section)
            // The level is read on each tap. Without arguments or without the key it falls back to
            // 0. Taps on items that are not chapters emit nothing.
            G { item, view ->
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
        // Order matters here. binding must be set before setupRecycler, which reaches chaptersRV
        // through it. section must exist before the presenter starts, because render reads it.
        binding = EduMoChapterBinding.bind(view)
        setupRecycler()
        presenter.init()
        screenEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun observeSelection(): o_2<Pair<String, Int>> {
        return subject
    }

    override fun render(uiModel: UiState<List<Chapter>>) {
        // Loading is updated for every state. A state that is neither an error nor a success
        // changes nothing else.
        section.updateLoadingState(uiModel.loading)
        if (uiModel is UiState.ErrorState) section.displayError(uiModel.errorMessage)
        if (uiModel is UiState.SuccessState)
            section.setItems(uiModel.data.map { ChapterItem(it) })
    }

    override fun hasContent(): Boolean {
        return section.isEmpty
    }

    override fun onDestroyView() {
        presenter.unInit()
        super.onDestroyView()
    }
}
