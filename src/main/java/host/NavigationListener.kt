package host

/** A host that its pages may ask to navigate. */
interface NavigationListener
