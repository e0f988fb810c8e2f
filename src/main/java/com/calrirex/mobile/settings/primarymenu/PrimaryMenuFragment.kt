package com.calrirex.mobile.settings.primarymenu

import analytics.AnalyticsEvents
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import databinding.FragmentPrimaryMenuBinding
import hq0.b_2
import ij.a_2
import ip0.o_2
import javax.inject.Inject
import ko0.f_2
import ko0.n_2
import menu.MenuPreferences
import menu.MenuUiEvent
import menudata.MenuItemDto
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

    lateinit var topSection: n_2
    lateinit var bottomSection: n_2
    var changed: Boolean = false

    private val currentItems: MutableList<MenuItemViewModel> = mutableListOf()
    private val otherItems: MutableList<MenuItemViewModel> = mutableListOf()
    val uiEvent: b_2<MenuUiEvent> = b_2.d()

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var pref: SharedPreferences

    override val pageTitle: String
        get() = "primary_menu"

    override fun getLayoutRes(): Int {
        return R.layout.fragment_primary_menu
    }

    override fun proceedClicks(): o_2<Unit> {
        return a_2.a(binding.btnSave)
    }

    override fun saveEvents(): o_2<MenuUiEvent.Save> {
        return uiEvent.ofType(
                MenuUiEvent.Save::class.java
        )
    }

    override fun closeEvents(): o_2<MenuUiEvent.Close> {
        return uiEvent.ofType(
                MenuUiEvent.Close::class.java
        )
    }

    /**
     * With unsaved changes, back is consumed (true) and the dialog's answer is sent as a Save or
     * Close event instead.
     */
    override fun onBackPressed(): Boolean {
        return if (changed) {
            val message = getString(R.string.app_alert_message_save_change)

            this.showConfirmDialog(
                    message,
                    positiveBtnStringId = R.string.app_button_label_save,
                    negativeBtnStringId = R.string.app_button_label_discard,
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
        return ScreenConfig.default()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentPrimaryMenuBinding.bind(view)
        setTitleRes(R.string.app_page_title_edit_bottom_menu)
        // The sections must exist before load, because setupMenus writes into these lateinit
        // fields.
        setupAdapter()
        presenter.load()

        analyticsSubject.onNext(AnalyticsEvents.ScreenLoaded)
    }

    fun setupAdapter() {
        this.topSection = n_2()
        this.bottomSection = n_2()

        val adapter = f_2<Nothing>()
        adapter.j(topSection)
        adapter.j(bottomSection)

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
    }

    override fun render(uiModel: UiState<String>, menus: List<MenuItemViewModel>) {
        this.showStatus(uiModel.value)
        if (uiModel is UiState.ErrorState) {
            this.showErrorMessage(uiModel.payload)
        }
        if (uiModel is UiState.SuccessState) {
            this.showSuccessMessage(uiModel.payload)
            MenuPreferences.save(
                    pref,
                    menus.map { it.dto }
            )
            uiEvent.onNext(MenuUiEvent.Close)
            // Clearing the flag after persisting keeps a later back press from asking to save
            // again.
            this.changed = false
        }
    }

    override fun setupMenus(data: List<MenuItemDto>) {
        topSection.c0(SectionHeaderItem(R.string.primary_menu_text_label_current_menu))
        bottomSection.c0(SectionHeaderItem(R.string.primary_menu_text_label_other_menu_items))

        val user = userManager.getUser()
        // With no user or no permission codes, the list is empty and every item lands under other
        // menu items.
        val permissions = user?.details?.permissions?.codes ?: listOf()

        val mineData = data.filter { permissions.contains(it.code) }
        val otherData = data.filter { !permissions.contains(it.code) }

        // Copies carry the selected flag, so the incoming items keep their own values.
        currentItems.addAll(mineData.map {
            MenuItemViewModel(it.copy(isSelected = true), toggleItem)
        })

        otherItems.addAll(otherData.map {
            MenuItemViewModel(
                    it.copy(isSelected = false),
                    toggleItem
            )
        })
        topSection.h0(currentItems)
        bottomSection.h0(otherItems)
    }

    /**
     * Adding an item to the current menu is refused once it already holds five or more, while
     * removing is always allowed. Afterwards Save is enabled only when a list holds exactly five
     * selected items.
     */
    private val toggleItem: (MenuItemViewModel) -> Unit = {
        if (currentItems.size >= 5 && otherItems.contains(it)) {
            this.showMessage(getString(R.string.app_msg_delete_existing_menu_item_to_add_another))
        } else {
            this.changed = true
            // Each move takes the item out of its old list and section before flipping its flag
            // and appending it to the other, so it never appears in both.
            if (currentItems.contains(it)) {
                currentItems.remove(it)
                topSection.C(it)
                it.dto.isSelected = !it.dto.isSelected
                otherItems.add(it)
                bottomSection.p(it)

            } else {
                otherItems.remove(it)
                bottomSection.C(it)
                it.dto.isSelected = !it.dto.isSelected
                currentItems.add(it)
                topSection.p(it)
            }
            it.refresh()
        }

        binding.btnSave.isEnabled = (currentItems.filter { item -> item.dto.isSelected }.size == 5 || otherItems.filter { item -> item.dto.isSelected }.size == 5)

    }
}
