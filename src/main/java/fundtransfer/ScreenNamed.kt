package fundtransfer

/** A screen that tells the name it is logged under. */
interface ScreenNamed {
    fun getScreenTitle(): String?
}
