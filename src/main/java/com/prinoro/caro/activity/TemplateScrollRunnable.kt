/*
 * Runs one of two jobs for the template list, chosen by mode. Mode 0 loops over as many positions
 * as templatePreviewMap holds and, for positions below 5, fetches the item view from the layout
 * manager; any other mode asks the activity to refresh its list.
 */
package com.prinoro.caro.activity

import app.util.AppConstants

class TemplateScrollRunnable(val templateListActivity: TemplateListActivity, val mode: Int): Runnable {
    override fun run() {
       when(mode) {
           0 -> {
               val size = templateListActivity.templatePreviewMap.size
               for (n in 0 until size) {
                   val isFirstRun = AppConstants.isFirstRun
                   if (n < 5) {
                       // The !! requires a layout manager to be attached. findViewByPosition
                       // returns null for positions that are not laid out, which is why the height
                       // is read with a safe call.
                       val layoutManager = templateListActivity.binding.templateRecyclerView.layoutManager!!
                       val itemView = layoutManager.findViewByPosition(n)
                       itemView?.height
                   }
               }
           }
           else -> {
               templateListActivity.refreshList()
           }
       }

    }
}
