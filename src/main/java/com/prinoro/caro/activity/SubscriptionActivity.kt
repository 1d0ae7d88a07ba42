/*
 * Displays the subscription screen. The toolbar closes it, the terms text opens the terms-of-use
 * link and the header banner opens the link from the session's membership info, each through
 * MyApplication.openUrl. Views come from findCachedView, which keeps each lookup in viewCache.
 */
package com.prinoro.caro.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import app.main.core.base.BaseActivity
import app.main.core.utils.AppConstants
import com.prinoro.caro.R
import com.prinoro.caro.base.MyApplication

class SubscriptionActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_subscriptions)

    findCachedView<Toolbar>(R.id.tbSubscriptionToolBar).setNavigationOnClickListener { finish() }

    findCachedView<AppCompatTextView>(R.id.tvTermsAndConditions).setOnClickListener {
      MyApplication.instance()
        .openUrl(this@SubscriptionActivity, AppConstants.TERMS_OF_USE_URL)
    }

    findCachedView<AppCompatImageView>(R.id.ivBannerHeader).setOnClickListener {
      // The !! throws on tap when the session has no membership info.
      MyApplication.instance()
        .openUrl(
          this@SubscriptionActivity,
          userSession().membershipInfo!!.linkUrl
        )
    }
  }

  val viewCache: MutableMap<Int, View?> = HashMap()

  @Suppress("UNCHECKED_CAST")
  fun <T : View?> findCachedView(id: Int): T {
    return viewCache.getOrPut(id) { findViewById<View>(id) } as T
  }
}
