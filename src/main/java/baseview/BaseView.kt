package baseview

/** A screen that a presenter drives. */
interface BaseView
