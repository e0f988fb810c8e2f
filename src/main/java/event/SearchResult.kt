package event

/** An index picked from the index-only custom strategy screen's search. */
class SearchResult
