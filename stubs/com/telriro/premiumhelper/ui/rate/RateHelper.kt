// Stand-in for the premium-helper SDK's rate-us helper: its modes, answers and listener.
package com.telriro.premiumhelper.ui.rate

class RateHelper {
    enum class RateMode { NONE, VALIDATE_INTENT, VALIDATE_INTENT_OR_SHOW_RATE_DIALOG }
    enum class RateUi { NONE, DIALOG, IN_APP_REVIEW }
    interface a_2 { fun a(rateUi: RateUi) }
}
