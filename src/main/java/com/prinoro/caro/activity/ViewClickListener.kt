/*
 * Handles button clicks for several screens, with the kind code fixing what the host is cast to.
 * Kinds 0, 1 and 4 share AppUtils.lastClickTime as a debounce: a click within 350 ms of the last
 * accepted one is ignored, and an accepted click stores the current elapsedRealtime. Kinds 0 and 1
 * hide the fab and post follow-up work on it, and any kind not listed dismisses an AlertDialog
 * host.
 */
package com.prinoro.caro.activity

import android.content.Intent
import android.os.SystemClock
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.config.ConfigLimits
import app.dispatch.DispatchRunnable
import app.util.AppUtils

class ViewClickListener(val host: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> run { val a = host as FontsActivity; try { if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350L) { AppUtils.lastClickTime = SystemClock.elapsedRealtime(); a.binding.fab.hide(); a.binding.fab.post(FontsUpdateRunnable(a, 0)) } } catch (e: Exception) { e.printStackTrace() } }
            // On the last page this finishes the activity, otherwise it advances one page; with 4
            // pages, a click on item 3 finishes.
            2 -> { val a = host as HowToActivity; if ((a.binding.pager as ViewPager).currentItem == a.pages.size - 1) { a.finish() } else { val pager = a.binding.pager as ViewPager; pager.setCurrentItem(pager.currentItem + 1) } }
            // scaleValue is 7900 integer-divided by position, minus 1, plus that position's
            // duration: position 4 with duration 10 gives 1975 - 1 + 10 = 1984. The timeline is
            // cleared, given an empty list, then the segments, and ratio comes from the square,
            // portrait or landscape table by aspectKey.
            3 -> { val a = host as PreviewVideoActivity; val i1 = a.position; a.scaleValue = ((7900 / i1) - 1).toFloat() + a.durations.get(i1.toInt()).toInt(); a.selectMode(2); a.binding.timeline.clear(); a.binding.timeline.setData(ArrayList(), a.scaleValue); a.binding.timeline.setData(a.segments, a.scaleValue); ConfigLimits.maxCount = 15; ConfigLimits.limitValue = a.sizes.get(i1.toInt()); ConfigLimits.ratio = if (a.aspectKey == "1:1") { a.squareRatios.get(i1.toInt()) } else if (a.aspectKey == "4:5") { a.portraitRatios.get(i1.toInt()) } else { a.landscapeRatios.get(i1.toInt()) } }
            // c_2.a_2.a is called only when c_2.c() returns false, then HowToActivity is started
            // either way.
            4 -> { val a = host as SavedActivity; if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350L) { AppUtils.lastClickTime = SystemClock.elapsedRealtime(); if (!com.telriro.premiumhelper.c_2.c()) { com.telriro.premiumhelper.c_2.a_2.a(a) }; a.startActivity(Intent(a, HowToActivity::class.java)) } }
            0 -> run { val a = host as ColorPaletteActivity; try { if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350L) { AppUtils.lastClickTime = SystemClock.elapsedRealtime(); a.binding.fab.hide(); a.binding.fab.post(DispatchRunnable(a, 6)) } } catch (e: Exception) { e.printStackTrace() } }
            else -> run { val b = host as androidx.appcompat.app.AlertDialog; b.dismiss() }
        }
    }
}
