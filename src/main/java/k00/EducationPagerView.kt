package k00

/** The learning pager: its tabs are the page's own; the presenter only needs the page. */
interface EducationPagerView
