package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

/** Views of fragment_tabs (drafts and favourites tabs); a is the app bar as some callers name it. */
class FragmentTabsBinding(val root: ConstraintLayout, val appBar: AppBarLayout, val tabLayout: TabLayout, val viewPager: ViewPager) {
    val a = appBar
}
