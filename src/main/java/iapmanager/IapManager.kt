package iapmanager

import homehelper.CardSectionManager
import homehelper.HomeEvent
import io.reactivex.Observer

/** The investment advisory plans section: a card a plan. */
class IapManager(events: Observer<HomeEvent>) : CardSectionManager(events)
