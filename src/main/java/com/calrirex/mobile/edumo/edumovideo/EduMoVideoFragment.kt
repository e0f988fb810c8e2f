package com.calrirex.mobile.edumo.edumovideo

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import fz.EduMoVideoBinding
import hq0.b_2
import ip0.o_2
import javax.inject.Inject
import jk.UiState
import ko0.f_2
import ko0.j_2
import lq.ListSection
import o00.EduMoVideoPresenter
import o00.EduMoVideoView
import p00.VideoItem
import pz.Video
import sj.AnalyticsEvents
import zw.ScreenConfig
import an0.TextValue

class EduMoVideoFragment : MOSLCommonFragment(),
    EduMoVideoView {

    @Inject
    lateinit var presenter: EduMoVideoPresenter

    /**
     * Only the video id is emitted. Unlike the chapter list, no module level goes with it.
     */
    private val subject = b_2.d<String>()

    override val layoutId: Int
        get() = R.layout.fragment_edu_mo_video

    lateinit var section: ListSection
    lateinit var binding: EduMoVideoBinding

    override val defaultState: ScreenConfig
        get() {
            // This is null when there are no arguments. Null, 0 or any value outside 1 to 3 falls
            // back to the beginner title.
            val level = arguments?.getInt("arg_module_level", 0)
            val title = when (level) {
                1 -> R.string.app_edu_mo_beginner_tab
                2 -> R.string.app_edu_mo_intermediate_tab
                3 -> R.string.app_edu_mo_expert_tab
                else -> R.string.app_edu_mo_beginner_tab
            }
            return ScreenConfig(
                showBackButton = true,
                title = TextValue.fromResource(title)
            )
        }

    private fun setupRecycler() {
        section = ListSection(uiEvents)
        f_2<j_2>().apply {
            j(section)
            G { item, view ->
                if (item is VideoItem) {

                    subject.onNext(item.data.id)
                }
            }
        }.also {
            binding.videosRV.apply {
                setHasFixedSize(true)
                adapter = it
                layoutManager = LinearLayoutManager(requireContext())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here. videosRV is reached through binding, and render needs the section
        // from setupRecycler before the presenter starts.
        binding = EduMoVideoBinding.bind(view)
        setupRecycler()
        presenter.init()
        screenEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun observeSelection(): o_2<String> {
        return subject
    }

    override fun render(uiModel: UiState<List<Video>>) {
        section.updateLoadingState(uiModel.loading)
        if (uiModel is UiState.ErrorState) section.displayError(uiModel.errorMessage)
        if (uiModel is UiState.SuccessState)
            // Every item gets the full list size. For example, 4 videos give four items, each with
            // videosSize 4.
            section.setItems(uiModel.data.map {
                VideoItem(
                    data = it,
                    videosSize = uiModel.data.size
                )
            })
    }

    override fun hasContent(): Boolean {
        return section.isEmpty
    }

    /**
     * The presenter is released before the base class tears the view down.
     */
    override fun onDestroyView() {
        presenter.unInit()
        super.onDestroyView()
    }
}
