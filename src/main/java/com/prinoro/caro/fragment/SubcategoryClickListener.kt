/*
 * Handles a tap on a popular-list entry by storing it as the fragment's selectedTemplate and then
 * either opening it or routing to TemplateListActivity. Unlocked entries, and any entry when
 * c_2.c() returns true, open through fragment.openTemplate. Locked ones call c_2.a_2.a with the
 * activity and then launch the list screen with the subcategory's id, name and paid and pro flags.
 */
package com.prinoro.caro.fragment

import android.content.Intent
import android.os.SystemClock
import com.prinoro.caro.activity.TemplateListActivity
import com.prinoro.caro.model.isLockedProduct
import com.telriro.premiumhelper.c_2
import app.ui.ContentAdapter
import app.util.AppUtils

class SubcategoryClickListener(val fragment: PopularFragment) :
    ContentAdapter.PageSelectedListener {
    override fun onPageSelected(position: Int) {
        // Ignores clicks that come within 350 ms of the previous one
        if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350) {
            return
        }
        // The timestamp moves only on accepted taps, so a tap at 1000 ms after one at 700 ms is
        // dropped and the window still counts from 700.
        AppUtils.lastClickTime = SystemClock.elapsedRealtime()


        fragment.selectedTemplate = fragment.popularList[position]
        // The list position is written onto the template object itself, so it travels with
        // selectedTemplate.
        fragment.selectedTemplate!!.adapterPosition = position

        fragment.selectedTemplate?.let { template ->
            if (template.subcategories?.isLockedProduct() != true && !template.isLockedProduct()) {
                fragment.openTemplate(template)
            } else if (c_2.c()) {
                fragment.openTemplate(template)
            } else {
                val context = fragment.getActivity2()
                if (!c_2.c()) {
                    c_2.a_2.a(context)
                }

                val intent = Intent(
                    fragment.getActivity2(),
                    TemplateListActivity::class.java
                )
                // These extras are null when the template has no subcategory.
                intent.putExtra("sub_cat_id", template.subcategories?.id)
                intent.putExtra("sub_cat_name", template.subcategories?.name)
                intent.putExtra("pack_paid", template.subcategories?.paid)
                intent.putExtra("pack_pro", template.subcategories?.pro)
                fragment.startActivity(intent)
            }
        }
    }
}
