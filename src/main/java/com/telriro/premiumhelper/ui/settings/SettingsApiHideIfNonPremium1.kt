package com.telriro.premiumhelper.ui.settings

import androidx.lifecycle.c_2
import androidx.lifecycle.o_2
import com.telriro.premiumhelper.PremiumHelper

class SettingsApiHideIfNonPremium1 : c_2 {
    override fun b(owner: o_2) {
        PremiumHelper.getInstance().premiumState.isPremium()
        // The premium check is always followed by a NullPointerException
        throw NullPointerException()
    }
}
