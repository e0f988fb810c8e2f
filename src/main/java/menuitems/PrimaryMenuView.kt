/*
 * Exposes the editor's triggers as streams along with its current rows. render gets the save state
 * together with the rows that were ticked when that save began.
 */
package menuitems

import io.reactivex.rxjava3.core.Observable
import menu.MenuItemDto
import menu.MenuUiEvent
import uistate.UiState

/** The bottom-menu editor as its presenter sees it. */
interface PrimaryMenuView {
    fun proceedClicks(): Observable<Unit>
    fun saveEvents(): Observable<MenuUiEvent.Save>
    fun closeEvents(): Observable<MenuUiEvent.Close>
    fun getCurrentMenuItems(): List<MenuItemViewModel>
    fun render(uiModel: UiState<String>, menus: List<MenuItemViewModel>)
    fun setupMenus(data: List<MenuItemDto>)
}
