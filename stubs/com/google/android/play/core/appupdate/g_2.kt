// Stand-in for Play Core's shrunk class appupdate.g_2: the app uses it as a holder of three views (c, d, e).
package com.google.android.play.core.appupdate

import android.view.View

class g_2(@JvmField val c: View, @JvmField val d: View, @JvmField val e: View)
