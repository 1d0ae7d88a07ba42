/*
 * Opens TemplateListActivity for a tapped pack, passing its id, name, paid flag and pro flag as
 * extras, started from the host fragment.
 */
package androidx.viewpager2.widget

import android.content.Intent
import android.os.SystemClock
import app.util.AppUtils
import com.prinoro.caro.activity.TemplateListActivity
import com.prinoro.caro.fragment.SubCategoryFragment
import com.prinoro.caro.model.Subcategory

/** Pack taps of a category tab: opens the pack's templates. */
class d_2(val fragment: SubCategoryFragment) {
    fun onItemClick(pack: Subcategory) {
        // A tap within 350 ms of the last one stored in the shared AppUtils.lastClickTime is
        // dropped, so a double tap opens one screen. The time is stamped before the screen starts.
        if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350) return
        AppUtils.lastClickTime = SystemClock.elapsedRealtime()
        fragment.startActivity(
            Intent(fragment.requireActivity(), TemplateListActivity::class.java)
                .putExtra("sub_cat_id", pack.id)
                .putExtra("sub_cat_name", pack.name)
                .putExtra("pack_paid", pack.paid)
                .putExtra("pack_pro", pack.pro)
        )
    }
}
