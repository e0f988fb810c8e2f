package l00

/** The learning modules' pager: its tabs are the page's own; the presenter only needs the page. */
interface EduMoPagerView
