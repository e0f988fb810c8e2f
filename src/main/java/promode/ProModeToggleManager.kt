package promode

import dashboard.FreeOptionsPotDetailEvent
import io.reactivex.subjects.PublishSubject

/** Holds whether pro mode was on when the dashboard opened; the switch itself is TurnOnProModeManager's. */
class ProModeToggleManager(private val events: PublishSubject<FreeOptionsPotDetailEvent>, val isProMode: Boolean)
