package data

/** Actions a screen asks its data source to take; [Retry] loads the data again. */
enum class DataAction {
    Retry
}
