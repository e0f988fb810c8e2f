/*
 * Lets the user choose which menu items make up the current menu. Items whose code is in the
 * user's permission codes start in the top section, and the rest start in the bottom section.
 * Tapping an item moves it between the two sections. The fragment gives its injected presenter
 * save-button clicks, Save and Close events from uiEvent, and the current list through
 * getCurrentMenuItems. On a success state, render writes the menu DTOs to SharedPreferences, emits
 * Close and clears changed, the flag that makes back ask whether to save.
 */
package com.calrirex.mobile.settings.primarymenu

import analytics.AnalyticsEvents
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import databinding.FragmentPrimaryMenuBinding
import dialogs.showToast
import io.reactivex.rxjava3.subjects.PublishSubject
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import menu.MenuPreferences
import menu.MenuUiEvent
import menu.MenuItemDto
import menuitems.MenuItemViewModel
import menuitems.PrimaryMenuPresenter
import menuitems.PrimaryMenuView
import menuitems.SectionHeaderItem
import screen.ScreenConfig
import uistate.UiState
import user.UserManager

class PrimaryMenuFragment : MOSLCommonFragment(), PrimaryMenuView {


    lateinit var binding: FragmentPrimaryMenuBinding

    @Inject
    lateinit var presenter: PrimaryMenuPresenter

    lateinit var topSection: Section
    lateinit var bottomSection: Section
    /**
     * Set by any toggle that moves an item and cleared after a successful save; while it is true,
     * back asks whether to save or discard.
     */
    var changed: Boolean = false

    /**
     * These lists mirror the top and bottom sections, so each toggle updates a list and its
     * section together to keep the contains checks in step with what is shown.
     */
    private val currentItems: MutableList<MenuItemViewModel> = mutableListOf()
    private val otherItems: MutableList<MenuItemViewModel> = mutableListOf()
    /**
     * Carries both Save and Close; saveEvents and closeEvents filter it by type, and only
     * subscribers already attached when onNext runs receive an event.
     */
    val uiEvent: PublishSubject<MenuUiEvent> = PublishSubject.create()

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var pref: SharedPreferences

    override fun getPageTitle(): String =
        "primary_menu"

    override fun getLayoutId(): Int {
        return R.layout.fragment_primary_menu
    }

    override fun proceedClicks(): Observable<Unit> {
        return binding.btnSave.clicks()
    }

    override fun saveEvents(): Observable<MenuUiEvent.Save> {
        return uiEvent.ofType(
                MenuUiEvent.Save::class.java
        )
    }

    override fun closeEvents(): Observable<MenuUiEvent.Close> {
        return uiEvent.ofType(
                MenuUiEvent.Close::class.java
        )
    }

    /**
     * Returns true to consume back while a change is unsaved; the dialog callback's boolean emits
     * Save for the positive button and Close for the negative one.
     */
    override fun onBackPressed(): Boolean {
        return if (changed) {
            val message = getString(R.string.app_alert_message_save_change)

            this.showAlert(
                    message, true,
                    positiveButton = R.string.app_button_label_save,
                    negativeButton = R.string.app_button_label_discard,
            ) {
                if (it) {
                    uiEvent.onNext(MenuUiEvent.Save)
                } else {
                    uiEvent.onNext(MenuUiEvent.Close)
                }
            }
            true
        } else super.onBackPressed()
    }

    override fun getCurrentMenuItems(): List<MenuItemViewModel> = currentItems

    override fun getDefaultState(): ScreenConfig {
        return ScreenConfig.DEFAULT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding and both sections must exist before presenter.load, because setupMenus and
        // toggleItem use them as lateinit fields.
        binding = FragmentPrimaryMenuBinding.bind(view)
        setTitleRes(R.string.app_page_title_edit_bottom_menu)
        setupAdapter()
        presenter.load()

        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    fun setupAdapter() {
        this.topSection = Section()
        this.bottomSection = Section()

        val adapter = GroupAdapter<GroupieViewHolder>()
        adapter.add(topSection)
        adapter.add(bottomSection)

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
    }

    override fun render(uiModel: UiState<String>, menus: List<MenuItemViewModel>) {
        this.showLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            this.showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            this.requireActivity().showToast(uiModel.data)
            // Persists the DTOs of the menus list passed in rather than currentItems, then emits
            // Close and clears changed so a later back press goes straight through.
            MenuPreferences.save(
                    pref,
                    menus.map { it.dto }
            )
            uiEvent.onNext(MenuUiEvent.Close)
            this.changed = false
        }
    }

    override fun setupMenus(data: List<MenuItemDto>) {
        topSection.setHeader(SectionHeaderItem(R.string.primary_menu_text_label_current_menu))
        bottomSection.setHeader(SectionHeaderItem(R.string.primary_menu_text_label_other_menu_items))

        val user = userManager.getUser()
        // With no user or no permission codes this list is empty, so every item lands in the other
        // section.
        val permissions = user?.details?.permissions?.codes ?: listOf()

        val mineData = data.filter { permissions.contains(it.code) }
        val otherData = data.filter { !permissions.contains(it.code) }

        // Clearing first lets setupMenus run again without duplicating items, and update replaces
        // each section's contents with the new lists.
        currentItems.clear()
        otherItems.clear()
        currentItems.addAll(mineData.map {
            // copy leaves the incoming DTOs untouched while marking top items selected and bottom
            // items unselected.
            MenuItemViewModel(it.copy(isSelected = true), toggleItem)
        })

        otherItems.addAll(otherData.map {
            MenuItemViewModel(
                    it.copy(isSelected = false),
                    toggleItem
            )
        })
        topSection.update(currentItems)
        bottomSection.update(otherItems)
    }

    private val toggleItem: (MenuItemViewModel) -> Unit = {
        if (currentItems.size >= 5 && otherItems.contains(it)) {
            this.showMessage(getString(R.string.app_msg_delete_existing_menu_item_to_add_another))
        } else {
            this.changed = true
            if (currentItems.contains(it)) {
                currentItems.remove(it)
                topSection.remove(it)
                // The flag is flipped rather than set, so it matches the section only because
                // items start selected on top and unselected below.
                it.dto.isSelected = !it.dto.isSelected
                otherItems.add(it)
                bottomSection.add(it)

            } else {
                otherItems.remove(it)
                bottomSection.remove(it)
                it.dto.isSelected = !it.dto.isSelected
                currentItems.add(it)
                topSection.add(it)
            }
            // Redraws the row so its look matches the flipped selection flag.
            it.refresh()
        }

        binding.btnSave.isEnabled = (currentItems.filter { item -> item.dto.isSelected }.size == 5 || otherItems.filter { item -> item.dto.isSelected }.size == 5)

    }
}
