package k40

/** One screen's options walkthrough, handed back to its coordinator when it ends. */
class PageCoachMark
