/*
 * Shows the videos of one module level as a one-section RecyclerView list and sends video taps to
 * the presenter. getDefaultState picks the screen title from the level argument. onViewCreated
 * wires the list before it starts the presenter. render turns each UiState into the ListSection's
 * loading, error or item state. Taps go out through observeSelection, and presenter.unInit in
 * onDestroyView ends what onViewCreated started.
 */
package com.calrirex.mobile.edumo.edumovideo

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import fz.EduMoVideoBinding
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import uistate.UiState
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import sections.ListSection
import o00.EduMoVideoPresenter
import o00.EduMoVideoView
import p00.VideoItem
import pz.Video
import analytics.AnalyticsEvents
import screen.ScreenConfig

class EduMoVideoFragment : MOSLCommonFragment(),
    EduMoVideoView {

    @Inject
    lateinit var presenter: EduMoVideoPresenter

    private val subject = PublishSubject.create<String>()

    override fun getLayoutId(): Int =
        R.layout.fragment_edu_mo_video

    lateinit var section: ListSection
    lateinit var binding: EduMoVideoBinding

    override fun getDefaultState(): ScreenConfig
        {
            // Levels 1, 2 and 3 select the beginner, intermediate and expert titles. A missing key
            // reads as 0 and missing arguments give null. Both fall to the beginner title, as does
            // any other number, such as 4.
            val level = arguments?.getInt("arg_module_level", 0)
            val title = when (level) {
                1 -> R.string.app_edu_mo_beginner_tab
                2 -> R.string.app_edu_mo_intermediate_tab
                3 -> R.string.app_edu_mo_expert_tab
                else -> R.string.app_edu_mo_beginner_tab
            }
            setTitleRes(title)
            return ScreenConfig.create()
        }

    private fun setupRecycler() {
        section = ListSection { presenter.init() }
        GroupAdapter<GroupieViewHolder>().apply {
            add(section)
            // Only the tapped video's id is emitted, without the module level. The PublishSubject
            // drops it if nothing is subscribed yet.
            setOnItemClickListener { item, view ->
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
        binding = EduMoVideoBinding.bind(view)
        // This must run before presenter.init, since render writes to the lateinit section.
        setupRecycler()
        presenter.init()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun observeSelection(): Observable<String> {
        return subject
    }

    override fun render(uiModel: UiState<List<Video>>) {
        section.setLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) section.showError(uiModel.error)
        if (uiModel is UiState.SuccessState)
            // Each item also gets the size of the whole list, so three videos give three items
            // that each carry 3.
            section.setItems(uiModel.data.map {
                VideoItem(
                    data = it,
                    videosSize = uiModel.data.size
                )
            })
    }

    override fun hasContent(): Boolean {
        return !section.hasItems()
    }

    override fun onDestroyView() {
        presenter.unInit()
        super.onDestroyView()
    }
}
