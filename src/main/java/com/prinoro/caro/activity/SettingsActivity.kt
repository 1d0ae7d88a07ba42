/*
 * Builds the settings screen: onCreate inflates the layout, gathers the views the activity changes
 * into Binding, and gives each row a listener object built around the activity with a mode number
 * that decides what a tap does. A scroll listener watches the scroll view. onResume posts
 * ActionRunnable with mode 3 to the scroll view, and reload fills the language name from
 * preferences and sets the premium row's visibility. When connectivity drops, a DispatchRunnable
 * with mode 10 is posted to the message layout, and hideMessageRunnable hides that layout again.
 */
package com.prinoro.caro.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import app.dispatch.DispatchRunnable
import app.util.AppConstants
import app.util.PrefsStore
import com.google.android.material.appbar.AppBarLayout
import com.prinoro.caro.R
import com.prinoro.caro.base.BaseActivity
import com.telriro.premiumhelper.c_2

// Settings: premium, how-to, language, privacy/terms, rate, feedback, contact support and the premium helper's own settings.
class SettingsActivity : BaseActivity() {
    companion object {
        @JvmField
        val requestCode = 0
    }

    /**
     * Looks each view up once in its initializers, so it has to be built after setContentView,
     * when the ids can be found.
     */
    class Binding(v: SettingsActivity) {
        val appBar: AppBarLayout = v.findViewById(R.id.appBar)
        val scrollView: NestedScrollView = v.findViewById(R.id.scrollView)
        val messageLayout: View = v.findViewById(R.id.messageLayout)
        val premiumRow: View = v.findViewById(R.id.rowPremium)
        val languageName: TextView = v.findViewById(R.id.languageName)
    }

    lateinit var binding: Binding
    /**
     * Uses the lateinit binding, so it may run only after onCreate has assigned it.
     */
    val hideMessageRunnable = Runnable { binding.messageLayout.visibility = View.GONE }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        binding = Binding(this)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        // Two rows can share a listener class and differ only by mode, for example Terms, Feedback
        // and Rate use SettingsMenuClickListener with modes 0, 1 and 2.
        val rows = mapOf(
            R.id.rowPremium to SettingsClickListener(this, 0),
            R.id.rowHowTo to SettingsClickListener(this, 1),
            R.id.rowLanguage to SwitchClickListener(this, 6),
            R.id.rowPrivacy to SettingsRowClickListener(this, 0),
            R.id.rowTerms to SettingsMenuClickListener(this, 0),
            R.id.rowRate to SettingsMenuClickListener(this, 2),
            R.id.rowFeedback to SettingsMenuClickListener(this, 1),
            R.id.rowSupport to SettingsClickListener2(this, 0),
            R.id.rowPhSettings to SettingsRowClickListener(this, 1)
        )
        rows.forEach { (id, listener) -> findViewById<View>(id).setOnClickListener(listener) }
        // Listens on the scroll view's ViewTreeObserver, so it is called on every scroll change of
        // the tree.
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener(SettingsScrollListener(this))
    }

    override fun onResume() {
        super.onResume()
        // Posting to the scroll view runs the step after the pending layout pass, when the views
        // have their sizes.
        binding.scrollView.post(ActionRunnable(this, 3))
    }

    // Shows the chosen language and hides the premium row once the user is premium.
    fun reload() {
        binding.languageName.text = PrefsStore(this).getString(AppConstants.keyDefaultLanguageName)
        binding.premiumRow.visibility = if (c_2.c()) View.GONE else View.VISIBLE
    }

    fun onSettingsItemClick() = startActivity(Intent(this, FeedbackActivity::class.java))

    override fun onConnectivityChanged(value: Boolean) {
        super.onConnectivityChanged(value)
        // Only the offline case is handled here; going back online adds nothing beyond the base
        // class.
        if (!value) binding.messageLayout.post(DispatchRunnable(this, 10))
    }
}
