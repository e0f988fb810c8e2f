package pi

/**
 * The base of a typed row (the funding step's scheme row is one on its transfer detail); its
 * rows add no members and no caller reads one, so it has none.
 */
open class a_2<T>
