package sectionevent

/** What a page tells its list sections: it loads them ([Load]), or a section's retry row was pressed ([Retry]). */
enum class SectionEvent { Load, Retry }
