package vt

import au.LoginType

/** What a second-factor call gave the screen: the login step to show next, if any. */
data class UiData(val next: LoginType?)
