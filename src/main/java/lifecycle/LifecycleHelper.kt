package lifecycle

/** Held by the account-opening host for its steps' lifecycle work; the host itself calls none of it yet. */
class LifecycleHelper
