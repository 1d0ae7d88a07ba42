/*
 * Shows the subcategory packs of one category in a vertical list and keeps that list in step with
 * billing and connectivity events. onCreate fills subcategories from the launching intent and
 * connects a BillingHelper when billing is available. For non-premium users it appends a trailing
 * view-type-1 row, then hands that same list to PackAdapter, so later edits to subcategories only
 * appear after a notify call on adapter. A registered ActionReceiver reacts to connectivity and
 * purchase broadcasts, while the BillingListener callbacks refresh purchases, update the row at
 * selectedPosition and show Snackbar messages. Views are looked up through findCachedView and kept
 * in viewCache.
 */
package com.prinoro.caro.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.core.activity.AdapterListener
import app.main.core.activity.ReloadDataRunnable
import app.main.core.activity.ScrollListener
import app.main.core.adapter.PackAdapter
import app.main.core.base.BaseActivity
import app.main.core.billing.BillingHelper
import app.main.core.utils.AppConstants
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.prinoro.caro.R
import com.prinoro.caro.base.MyApplication
import com.prinoro.caro.iab.TransactionDetails
import com.prinoro.caro.model.Category
import com.prinoro.caro.model.SubCategoriesResponse
import com.prinoro.caro.model.Subcategory

class PackListActivity : BaseActivity(), BillingHelper.BillingListener {

  var billingSupported = true
  var categoryName = ""
  var isConnected = false
  var snackbar: Snackbar? = null
  /**
   * Index into subcategories that onPurchaseCompleted updates; it starts at DEFAULT_POSITION,
   * which is 0.
   */
  var selectedPosition = DEFAULT_POSITION
  var category: Category.Data? = null
  /**
   * Also the backing list of PackAdapter, so any add or remove here must be followed by a notify
   * call on adapter.
   */
  var subcategories = ArrayList<Subcategory>()
  var billingHelper: BillingHelper? = null
  lateinit var adapter: PackAdapter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_pack_list)

    intent.getIntExtra("cat_id", 0)
    // The !! makes onCreate throw when the intent has no cat_name extra.
    categoryName = intent.getStringExtra("cat_name")!!

    // A launch flagged from_noti carries a SubCategoriesResponse under cat_model; any other launch
    // carries a Category.Data, and there the !! calls throw if it or its subcategories is null.
    if (intent.hasExtra("from_noti")) {
      subcategories.clear()
      (intent.getSerializableExtra("cat_model") as SubCategoriesResponse?)?.let {
        subcategories.addAll(it.data)
      }
    } else {
      category = intent.getSerializableExtra("cat_model") as Category.Data?
      subcategories.addAll(category!!.subcategories!!)
    }

    findCachedView<TextView>(R.id.tvCategoryNameText).text = categoryName

    // A failure here is only logged; when billing is unsupported, billingHelper stays null and
    // PackAdapter receives null.
    try {
      currentActivity()?.let {
        billingSupported = BillingHelper.isAvailable(it)
        if (billingSupported) {
          billingHelper = BillingHelper(it, AppConstants.BILLING_LICENSE_KEY, this)
          billingHelper!!.connect()
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }

    MyApplication.instance().init()

    // Visibility is chosen from the size before the extra row is added, so an empty category shows
    // tvNoData even for non-premium users.
    if (subcategories.size > 0) {
      // Extra trailing row (view type 1), only appended for non-premium users
      val subcategory = Subcategory(0, "", 0, 0, 0, 0, null, 0, 1, "", 0, null, 0, 0, "", 1)
      if (!MyApplication.instance().isPremium()) {
        subcategories.add(subcategory)
      }
      findCachedView<TextView>(R.id.tvNoData).visibility = View.GONE
      findCachedView<RecyclerView>(R.id.rvPack).visibility = View.VISIBLE
    } else {
      findCachedView<TextView>(R.id.tvNoData).visibility = View.VISIBLE
      findCachedView<RecyclerView>(R.id.rvPack).visibility = View.GONE
    }

    findCachedView<RecyclerView>(R.id.rvPack).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

    // Created after the billing set-up so the adapter gets the helper, or null, built above.
    adapter = PackAdapter(this, subcategories, billingHelper)
    findCachedView<RecyclerView>(R.id.rvPack).adapter = adapter
    adapter.listener = AdapterListener(this)

    findCachedView<Toolbar>(R.id.tbPackListToolBar).setNavigationOnClickListener { onBackPressed() }

    findCachedView<RecyclerView>(R.id.rvPack).addOnScrollListener(ScrollListener(this))
    findCachedView<AppBarLayout>(R.id.abLayout).elevation = 0f

    val filter = IntentFilter()
    filter.addAction(AppConstants.ACTION_CONNECTIVITY_RESTORED)
    filter.addAction(AppConstants.ACTION_PURCHASE_UPDATED)
    // Registered here and unregistered in onDestroy, so the receiver stays active for the whole
    // life of the activity.
    registerReceiver(receiver, filter)

    findCachedView<FloatingActionButton>(R.id.fabShare).setOnClickListener {
    }
  }

  @SuppressLint("RestrictedApi")
  fun updateAppBarElevation() {
    try {
      // Above an offset of 64 the elevation is capped at 8f; otherwise it is the offset divided by
      // 8 using integer division, so 40 gives 5f, 64 gives 8f and 7 gives 0f.
      if (findCachedView<RecyclerView>(R.id.rvPack).computeVerticalScrollOffset() > 64) {
        findCachedView<AppBarLayout>(R.id.abLayout).elevation = 8f
      } else {
        findCachedView<AppBarLayout>(R.id.abLayout).elevation =
          (findCachedView<RecyclerView>(R.id.rvPack).computeVerticalScrollOffset() / 8).toFloat()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  override fun onInternetChanged(isConnect: Boolean) {
    // Updates the base-class flags first, then returns early when lastInternetState already equals
    // isConnect, so only a real change goes further.
    if (isInternetAvailable != isConnect) isInternetAvailable = isConnect
    Log.d("TestData", "Internet: $isConnect")
    isConnected = isConnect
    if (lastInternetState == isConnect) return
    lastInternetState = isConnect
    if (isConnect) {
      snackbar?.let {
        if (it.isShown) {
          it.dismiss()
        }
      }
    } else {
      // On loss of connection it waits 2 s and, if still offline, posts ReloadDataRunnable 1 s
      // later; isConnected is read when the delayed block runs, so a reconnect within those 2 s
      // skips the reload.
      Handler().postDelayed({
        if (!isConnected) {
          try {
            Handler().postDelayed(
              ReloadDataRunnable(this),
              1000
            )
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
      }, 2000)
    }
  }

  /**
   * Handles the two actions registered in onCreate; any other action is ignored.
   */
  inner class ActionReceiver : BroadcastReceiver() {
    override fun onReceive(
      context: Context?,
      intent: Intent?
    ) {
      val action = intent!!.action
      if (action == AppConstants.ACTION_CONNECTIVITY_RESTORED) {
        // The reload is posted only while this activity still holds isConnected as false.
        if (!isConnected) {
          try {
            Handler().postDelayed(ReloadDataRunnable(this@PackListActivity), 1000)
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
      } else if (action == AppConstants.ACTION_PURCHASE_UPDATED) {
        // Once the user is premium the trailing view-type-1 row is dropped; checking the last
        // item's viewType keeps a repeated broadcast from removing a real pack.
        if (subcategories.size > 0 && MyApplication.instance().isPremium()) {
          if (subcategories[subcategories.size - 1].viewType == 1) {
            subcategories.removeAt(subcategories.size - 1)
          }
          adapter.notifyDataSetChanged()
        }
      }
    }
  }

  val receiver = ActionReceiver()
  override fun onDestroy() {
    // Releases the billing connection before the activity is torn down.
    if (billingHelper != null) billingHelper!!.release()
    super.onDestroy()
    unregisterReceiver(receiver)
  }

  override fun onResume() {
    super.onResume()
    // Rebinds every row each time the activity comes back to the foreground.
    adapter.notifyDataSetChanged()
  }

  override fun onPurchasesRefreshed() {
    try {
      // The !! throws when billing was never set up; the catch below only logs it.
      billingHelper!!.refreshPurchases()
      adapter.notifyDataSetChanged()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  override fun onPurchaseError(
    type: Int,
    error: Throwable?
  ) {
    try {
      // Only codes 1, 2, 4, 5 and 6 show a message, each with its own string; any other type does
      // nothing.
      when (type) {
        1 -> {
          try {
            Snackbar.make(
              findCachedView<ConstraintLayout>(R.id.layoutMain),
              getString(R.string.billing_error_1),
              Snackbar.LENGTH_SHORT
            ).show()
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
        2 -> {
          try {
            Snackbar.make(
              findCachedView<ConstraintLayout>(R.id.layoutMain),
              getString(R.string.billing_error_2),
              Snackbar.LENGTH_SHORT
            ).show()
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
        4 -> {
          try {
            Snackbar.make(
              findCachedView<ConstraintLayout>(R.id.layoutMain),
              getString(R.string.billing_error_3),
              Snackbar.LENGTH_SHORT
            ).show()
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
        5 -> {
          try {
            Snackbar.make(
              findCachedView<ConstraintLayout>(R.id.layoutMain),
              getString(R.string.billing_error_4),
              Snackbar.LENGTH_SHORT
            ).show()
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
        6 -> {
          try {
            Snackbar.make(
              findCachedView<ConstraintLayout>(R.id.layoutMain),
              getString(R.string.billing_error_5),
              Snackbar.LENGTH_SHORT
            ).show()
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  override fun onPurchaseCompleted(
    productId: String,
    details: TransactionDetails?
  ) {
    try {
      billingHelper?.refreshPurchases()

      // The row update and the analytics calls are moved onto the main thread by runOnUiThread.
      runOnUiThread {
        try {
          // Sets paid to -1 on the row at selectedPosition and rebinds only that row.
          subcategories[selectedPosition].paid = -1
          adapter.notifyItemChanged(selectedPosition)

          val productName = productId.trim().replace("_", " ").replace("pack_", "")
          val skuDetails = billingHelper?.getSkuDetails(productId, "inapp")
          // Analytics events are logged only when SKU details for the product are found.
          if (skuDetails != null) {
            val params = Bundle()
            params.putString("source", sessionStore().get(AppConstants.SESSION_USER_ID_KEY))
            params.putString("item_name", productName)
            params.putString("price", skuDetails.priceValue.toString())
            com.prinoro.caro.base.App.instance.firebaseAnalytics!!.logEvent(productId, params)

            val eventValue = HashMap<String, String>()
            eventValue["user_id"] = sessionStore().get(AppConstants.SESSION_USER_ID_KEY)!!
            eventValue["item_name"] = productName
            eventValue["item_price"] = skuDetails.priceValue.toString()

            MyApplication.instance()
              .logPurchase(skuDetails.priceValue.toString(), productName, skuDetails.currency, productId)
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }

      // This Snackbar is shown straight away, outside the runOnUiThread block above.
      try {
        Snackbar.make(
          findCachedView<ConstraintLayout>(R.id.layoutMain),
          getString(R.string.pack_purchase_msg),
          Snackbar.LENGTH_SHORT
        ).show()
      } catch (e: Exception) {
        e.printStackTrace()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  override fun onBillingCleared() {}
  /**
   * Results go to billingHelper first; super only receives them when there is no helper or the
   * helper returns false.
   */
  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    if (billingHelper != null) {
      if (!billingHelper!!.handleActivityResult(
          requestCode,
          resultCode,
          data
        )
      ) super.onActivityResult(
        requestCode,
        resultCode,
        data
      )
    } else super.onActivityResult(requestCode, resultCode, data)
  }

  /**
   * Maps a view id to the view found for it, filled lazily by findCachedView.
   */
  val viewCache: MutableMap<Int, View?> = HashMap()

  @Suppress("UNCHECKED_CAST")
  fun <T : View?> findCachedView(id: Int): T {
    // getOrPut calls findViewById only when the entry is missing or null, so an id with no view is
    // searched again on every call; the unchecked cast means a wrong T fails only where the result
    // is used.
    return viewCache.getOrPut(id) { findViewById<View>(id) } as T
  }

  companion object {
    const val DEFAULT_POSITION = 0
  }
}
