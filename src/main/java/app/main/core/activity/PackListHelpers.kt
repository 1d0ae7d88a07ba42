/*
 * Three callbacks that PackListActivity hands to its pack list, its scroll events and its
 * reconnect logic. AdapterListener routes a pack tap by row type and lock state, and stores the
 * tapped position on the activity before a purchase. ScrollListener asks the activity to update
 * its app bar on every scroll. ReloadDataRunnable reconnects billing and redraws the list, or
 * keeps a single offline snackbar showing.
 */
package app.main.core.activity

import android.content.Intent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.main.core.adapter.PackAdapter
import com.google.android.material.snackbar.Snackbar
import com.prinoro.caro.R
import com.prinoro.caro.activity.CaroProActivity
import com.prinoro.caro.activity.PackListActivity
import com.prinoro.caro.activity.TemplateListActivity
import com.prinoro.caro.model.Subcategory

/** Premium row opens the offer; a locked pack opens its purchase; any other pack its templates. */
class AdapterListener(private val activity: PackListActivity) : PackAdapter.Listener {
    override fun onPackClick(position: Int, pack: Subcategory) {
        // Drops the NO_POSITION value of -1.
        if (position < 0) return
        when {
            // Checked before the lock test, so the premium row never reaches the purchase branch.
            pack.viewType == 1 -> activity.startActivity(
                Intent(activity, CaroProActivity::class.java).putExtra("FROMWHERETOPURCHASE", "PackList_"))
            activity.adapter.isLocked(pack) -> {
                activity.selectedPosition = position
                val helper = activity.billingHelper
                // Without a billing helper, the purchase fails at once through onPurchaseError
                // with code 1 and no detail. Otherwise the pack's product id starts the purchase.
                if (helper == null) activity.onPurchaseError(1, null) else helper.purchase(PackAdapter.productId(pack))
            }
            else -> activity.startActivity(Intent(activity, TemplateListActivity::class.java)
                .putExtra("sub_cat_id", pack.id).putExtra("sub_cat_name", pack.name)
                .putExtra("pack_paid", pack.paid).putExtra("pack_pro", pack.pro))
        }
    }
}

/** Raises the app bar as the list scrolls. */
class ScrollListener(private val activity: PackListActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = activity.updateAppBarElevation()
}

/** After a lost connection: reconnects billing and redraws when back online, else says it is offline. */
class ReloadDataRunnable(private val activity: PackListActivity) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        if (activity.online()) {
            activity.billingHelper?.connect()
            activity.adapter.notifyDataSetChanged()
        } else if (activity.snackbar?.isShown != true) {
            val layout = activity.findCachedView<ConstraintLayout>(R.id.layoutMain)
            // The indefinite length keeps it up until dismissed, and Retry runs this same check
            // again.
            activity.snackbar = Snackbar.make(layout, R.string.no_internet_connection, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry) { run() }.also { it.show() }
        }
    }
}
