// Stand-in for the premium-helper SDK's rate-us dialogs: d(rating, source) records nothing; d marks a given answer.
package com.telriro.premiumhelper.ui.rate

import androidx.appcompat.app.AppCompatDialogFragment

class RateBarDialog : AppCompatDialogFragment() {
    @JvmField var d = false
    fun d(rating: Int, source: String) {}
}

class e_2 : AppCompatDialogFragment()
