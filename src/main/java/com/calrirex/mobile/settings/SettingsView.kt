/*
 * Declares what the settings presenter reads from the page and what it pushes back to it. The
 * observe streams carry taps, toggles, spinner picks and back presses, and the other methods show
 * states or carry out actions. The presenter subscribes to the streams in start and drops them in
 * stop, so each stream must be ready before start.
 */
package com.calrirex.mobile.settings

import io.reactivex.rxjava3.core.Observable
import menu.MenuItemDto
import menu.MenuUiEvent
import uistate.UiState
import user.UserPermissions

/** The settings page as its presenter sees it. */
interface SettingsView {
    /**
     * On each back press the presenter calls buildSettingsData. When that gives null, or settings
     * equal to the stored ones, the page closes without saving.
     */
    fun observeSettingEvents(): Observable<MenuUiEvent.BackPressed>
    fun observeFingerPrintCallback(): Observable<MenuUiEvent.Biometric>
    fun observePrimaryMenuClicks(): Observable<Unit>
    /**
     * Emits spinner positions. Once a position passes SpinnerPredicates.VALID_SELECTION, the
     * presenter reads getSelectedLanguage with !!, so that method must give a value then.
     */
    fun observeLanguageSelection(): Observable<Int>
    fun observeFnoClicks(): Observable<DialogData>
    fun observeCashClicks(): Observable<DialogData>
    fun observeCommodityClicks(): Observable<DialogData>
    fun observeCurrencyClicks(): Observable<DialogData>
    fun observeMaxOrderClicks(): Observable<DialogData>
    fun observeTermsClicks(): Observable<Unit>
    fun observeTradeConfirm(): Observable<Boolean>
    /**
     * The presenter skips the first value as the switch's opening state, so this stream has to
     * emit that state first.
     */
    fun observeBoConfirmation(): Observable<Boolean>
    fun observeRetainQtyToggle(): Observable<Boolean>
    fun observeClearCacheClicks(): Observable<Unit>
    fun observeLogoutClicks(): Observable<Unit>

    fun onLanguageChanged(selectedLanguage: Pair<UiState<String>, SettingSpinnerData>)
    fun saveTradeConfirmation(tradeConfirmPref: Boolean)
    fun saveRetainQty(retainQty: Boolean)
    fun isBoConfirmationChecked(): Boolean
    fun onStateChanged(uiModel: UiState<String>)
    fun onBlockingState(uiModel: UiState<UserPermissions>)
    fun hasPendingChange(): Boolean
    fun bindPageData(pageData: SettingsPageData, bottomMenu: List<MenuItemDto>)
    fun clearCache()
    fun showLogoutDialog()
    fun onFingerPrintSwitch(isChecked: Boolean)
    fun showInputDialog(mSettingData: DialogData)
    fun getSelectedLanguage(): SettingSpinnerData?
    fun buildSettingsData(): UserPermissions?
}
