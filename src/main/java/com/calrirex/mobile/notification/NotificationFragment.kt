/*
 * A notification list with category tabs above it. The presenter loads data. showNotifications
 * fills the list, and render builds the tabs: ALL, each group that has at least one item, and
 * OTHERS if any item is outside every group. Clicks on rows go into one shared subject, which is
 * split by event type into two streams. Each tab's NotificationTitle is read back through its tag
 * when it is selected.
 */
package com.calrirex.mobile.notification

import analytics.AnalyticsEvents
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import databinding.FragmentNotificationBinding
import decoration.ItemSpacingDecoration
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import sections.ListSection
import notificationdata.NotificationItem
import notificationdata.NotificationsUiModel
import tabs.selections
import tabs.setTabs
import uistate.UiState
import com.jakewharton.rxbinding3.view.clicks
import javax.inject.Inject

class NotificationFragment : MOSLCommonFragment(), NotificationView {

	lateinit var binding: FragmentNotificationBinding
	@Inject
	lateinit var presenter: NotificationPresenter

	lateinit var section: ListSection
	lateinit var mLayoutManager: LinearLayoutManager

	lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>

	/**
	 * Every NotificationListItem pushes into this one subject; the getters split it with ofType.
	 */
	private val itemClickSubject = PublishSubject.create<NotificationItemEvent>()

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setTitleRes(R.string.app_page_title_notification)
		binding = FragmentNotificationBinding.bind(view)
		setupRecyclerView()
		presenter.load()
		analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
	}

	private fun setupRecyclerView() {
		// The section receives presenter.load, so it can start a reload itself.
		section = ListSection { presenter.load() }
		groupAdapter = GroupAdapter()
		mLayoutManager = LinearLayoutManager(context)
		groupAdapter.add(section)
		binding.recyclerView.adapter = groupAdapter
		binding.recyclerView.layoutManager = mLayoutManager
		val itemAnimator = binding.recyclerView.itemAnimator
		if (itemAnimator is SimpleItemAnimator) {
			itemAnimator.setSupportsChangeAnimations(false)
		}

		binding.recyclerView.addItemDecoration(
			ItemSpacingDecoration(
				binding.recyclerView.resources.getDimension(R.dimen.margin_medium).toInt()
			)
		)
	}

	override fun hasItems(): Boolean = section.hasItems()

	override fun getPageTitle(): String = "notification"

	override fun getItemClickEvents(): Observable<NotificationItemEvent.ItemClick> =
		itemClickSubject
			.ofType(NotificationItemEvent.ItemClick::class.java)

	override fun getNotificationClicks(): Observable<NotificationItemEvent.NotificationClick> =
		itemClickSubject
			.ofType(NotificationItemEvent.NotificationClick::class.java)

	/**
	 * Emits on clicks of the whole TabLayout view, not on tab changes.
	 */
	override fun getTabSelections(): Observable<Unit> = binding.tabNotification.clicks()

	/**
	 * Maps each selected tab to its NotificationTitle through the tab's tag, using getTabTitle.
	 */
	override fun getTabClicks(): Observable<NotificationTitle> =
		binding.tabNotification.selections().map { it.getTabTitle() }

	/**
	 * Replaces every row with the given items.
	 */
	override fun showNotifications(data: List<NotificationItem>) {
		section.clear()
		section.addAll(data.map { NotificationListItem(it, itemClickSubject) })
	}

	/**
	 * A success state rebuilds only the tabs; the rows come from showNotifications.
	 */
	override fun render(uiModel: UiState<NotificationsUiModel>) {
		section.setLoading(uiModel.isLoading)
		(uiModel as? UiState.ErrorState)?.let {
			section.showError(it.error)
		}

		(uiModel as? UiState.SuccessState)?.let {
			val data = it.data
			val notificationGroups = data.groups()
			val notificationItems = data.items()
			val categoryTabs = mutableListOf<NotificationTitle>()
			val allTitle = "ALL"
			// ALL counts every item, whether it is grouped or not.
			categoryTabs.add(NotificationTitle(allTitle, notificationItems.size))
			// Example: group A holds ids {1,2} and group B holds {9}, with items 1, 2 and 3. A
			// counts 2, and B counts 0, so B is dropped.
			val groupedTabs = notificationGroups.map { group ->
				group.title() to notificationItems.count { item ->
					group.ids().contains(item.id)
				}
			}.filter { it.second > 0 }

			categoryTabs.addAll(groupedTabs.map { (title, count) -> NotificationTitle(title, count) })

			// Items that are not part of any group
			val otherTitle = "OTHERS"
			// This uses data.groupedIds() rather than the groups' own id lists. With groupedIds
			// {1,2}, item 3 alone goes to OTHERS, giving the tabs ALL 3, A 2 and OTHERS 1.
			val otherCount = notificationItems.filter { item -> !data.groupedIds().contains(item.id) }

			if(otherCount.size > 0)
				categoryTabs.add(NotificationTitle(otherTitle, otherCount.size))

			showTabs(categoryTabs)
		}
	}

	fun showTabs(list: List<NotificationTitle>) {
		binding.tabNotification.setTabs(list)
		// The whole list is also kept on the TabLayout's tag.
		binding.tabNotification.tag = list
	}

	override fun getLayoutId(): Int = R.layout.fragment_notification

	override fun onDestroyView() {
		// Detaches the adapter so the destroyed RecyclerView stops referencing groupAdapter.
		binding.recyclerView.adapter = null
		presenter.detach()
		super.onDestroyView()
	}

	companion object {
		/**
		 * Throws if the tab's tag is null or is not a NotificationTitle.
		 */
		fun TabLayout.Tab.getTabTitle() = tag as NotificationTitle
	}
}
