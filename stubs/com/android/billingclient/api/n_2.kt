// Stand-in for a shrunk view binding R8 merged into the billing package: a palette-name row's root (c) and name (d).
package com.android.billingclient.api

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

class n_2(@JvmField val c: ConstraintLayout, @JvmField val d: AppCompatTextView)
