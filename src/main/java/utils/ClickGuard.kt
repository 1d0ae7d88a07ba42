package utils

/** Time of the last accepted tap, for the 350 ms double-tap guard. */
object ClickGuard {
    var lastClickTime: Long = 0L
}
