/*
 * Shows the brand kit screen, where the toolbar's navigation button closes it. Each of the three
 * rows gets its own click class, ActionClickListener, ActivityClickHandler or
 * ActivityClickListener, and each is given this activity and 0.
 */
package com.prinoro.caro.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.prinoro.caro.R
import com.prinoro.caro.base.BaseActivity

// The brand kit: opens the user's colour palettes, logos and fonts.
class BrandsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brands)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<View>(R.id.palettesRow).setOnClickListener(ActionClickListener(this, 0))
        findViewById<View>(R.id.logosRow).setOnClickListener(ActivityClickHandler(this, 0))
        findViewById<View>(R.id.fontsRow).setOnClickListener(ActivityClickListener(this, 0))
    }
}
