/*
 * Wraps the inflated main-screen view tree and looks up each child view once when constructed.
 * Several properties are extra names for a view already held by another property, so code that
 * uses different names still reaches the same view object. The root must itself be the
 * ConstraintLayout, and every listed id must exist under it, or construction fails.
 */
package com.prinoro.caro.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prinoro.caro.R

/** Views of activity_main; several callers name the same view differently (aliases below). */
class MainBinding(root: View) {
    /**
     * The cast throws ClassCastException if the given root is not a ConstraintLayout.
     */
    @JvmField val mainLayout: ConstraintLayout = root as ConstraintLayout
    /**
     * layoutMain and rootLayout are the same object as mainLayout, not separate lookups.
     */
    @JvmField val layoutMain = mainLayout
    @JvmField val rootLayout = mainLayout
    /**
     * Each lookup is assigned to a non-null type, so a missing id fails here when the binding is
     * built rather than later at use.
     */
    @JvmField val appBarLayout: AppBarLayout = root.findViewById(R.id.appBarLayout)
    @JvmField val appBar = appBarLayout
    @JvmField val premiumButton: AppCompatImageView = root.findViewById(R.id.imgPremium)
    @JvmField val filterButton: AppCompatImageView = root.findViewById(R.id.imgFilter)
    /**
     * imgFilter and filterTab hold the same view as filterButton.
     */
    @JvmField val imgFilter = filterButton
    @JvmField val filterTab = filterButton
    @JvmField val settingsButton: AppCompatImageView = root.findViewById(R.id.imgSettings)
    @JvmField val tabHeaderView: TextView = root.findViewById(R.id.tabHeaderView)
    @JvmField val containerView: FrameLayout = root.findViewById(R.id.containerView)
    @JvmField val viewPager: ViewPager = root.findViewById(R.id.homePager)
    @JvmField val overlayView: View = root.findViewById(R.id.overlayView)
    @JvmField val hintView: TextView = root.findViewById(R.id.hintView)
    @JvmField val fabCreate: FloatingActionButton = root.findViewById(R.id.fabCreate)
    @JvmField val firstMenuButton: ExtendedFloatingActionButton = root.findViewById(R.id.firstMenuButton)
    @JvmField val secondMenuButton: ExtendedFloatingActionButton = root.findViewById(R.id.secondMenuButton)
    @JvmField val thirdMenuButton: ExtendedFloatingActionButton = root.findViewById(R.id.thirdMenuButton)
    /**
     * bannerView is the thirdMenuButton view under another name.
     */
    @JvmField val bannerView = thirdMenuButton
    /**
     * Fixed order: index 0 is tabPopular, 1 is tabHome, 2 is tabDrafts, so callers indexing this
     * list depend on that order.
     */
    @JvmField val tabs: List<TextView> =
        listOf(root.findViewById(R.id.tabPopular), root.findViewById(R.id.tabHome), root.findViewById(R.id.tabDrafts))
}
