package turnonpromode

import com.calrirex.mobile.R
import dashboard.FreeOptionsPotDetailEvent
import dashboard.SwitchRowItem
import io.reactivex.subjects.PublishSubject
import user.UserManager

/** The pro-mode switch at the top of the dashboard; it is on for a user who has activated options. */
class TurnOnProModeManager(private val userManager: UserManager, private val events: PublishSubject<FreeOptionsPotDetailEvent>) {

    private val switchItem by lazy {
        SwitchRowItem(R.string.insta_pro_mode, userManager.user?.details?.isProUser == true) {
            events.onNext(FreeOptionsPotDetailEvent.ProModeToggled(it))
        }
    }

    fun getItem() = switchItem
}
