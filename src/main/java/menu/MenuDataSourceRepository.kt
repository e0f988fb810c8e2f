/*
 * getMenus turns a single menu request into a UI-state stream: loading first, then success with
 * the list, or an error state carrying the failure instead of an error signal. saveMenus writes
 * the list as JSON under one preference key.
 */
package menu

import android.content.SharedPreferences
import com.google.gson.Gson
import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Singleton
import uistate.UiState

/** Loads the user's menu from the server and keeps the last one loaded in preferences. */
@Singleton
class MenuDataSourceRepository @Inject constructor(
    private val menuApi: MenuApi,
    private val preferences: SharedPreferences,
    private val gson: Gson
) {

    fun getMenus(
        userType: String,
        filtered: Boolean,
        menuKey: String,
        menuGroup: String
    ): Observable<UiState<List<MenuItem>>> =
        menuApi.getMenus(userType, filtered, menuKey, menuGroup)
            .map<UiState<List<MenuItem>>> { UiState.SuccessState(it) }
            .onErrorReturn { UiState.ErrorState(it) }
            .toObservable()
            .startWith(UiState.LoadingState)

    fun saveMenus(menus: List<MenuItem>) {
        // apply writes asynchronously, and the new JSON replaces any list stored earlier.
        preferences.edit().putString(KEY_MENUS, gson.toJson(menus)).apply()
    }

    private companion object {
        const val KEY_MENUS = "appMenus"
    }
}
