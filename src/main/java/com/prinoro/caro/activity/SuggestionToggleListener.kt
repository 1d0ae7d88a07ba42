package com.prinoro.caro.activity

import android.widget.CompoundButton

// Checking "suggestion" makes the message a suggestion and draws that choice dark.
class SuggestionToggleListener(val activity: FeedbackActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (!isChecked) return
        activity.isFeedback = false
        FeedbackActivity.tintRadioButton("#353535", activity.suggestionRadio)
        FeedbackActivity.tintRadioButton("#979797", activity.feedbackRadio)
    }
}
