package androidx.appcompat.widget

import com.prinoro.caro.activity.CaroProActivity

/** kind 1: the purchase screen, some time after losing focus, re-reads the purchases from billing. */
class i1_2(private val target: Any, private val kind: Int) : Runnable {
    override fun run() = (target as CaroProActivity).resetPurchaseState(false)
}
