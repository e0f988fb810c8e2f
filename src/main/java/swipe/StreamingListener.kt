package swipe

/** A list whose rows swipe open: the view in each row that swipes. */
interface StreamingListener {
    fun getSwipeLayoutId(position: Int): Int
}
