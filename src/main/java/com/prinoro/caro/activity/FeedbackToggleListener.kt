package com.prinoro.caro.activity

import android.widget.CompoundButton

// Checking "feedback" makes the message a feedback and draws that choice dark.
class FeedbackToggleListener(val activity: FeedbackActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (!isChecked) return
        activity.isFeedback = true
        FeedbackActivity.tintRadioButton("#353535", activity.feedbackRadio)
        FeedbackActivity.tintRadioButton("#979797", activity.suggestionRadio)
    }
}
