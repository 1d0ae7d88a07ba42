// Stand-in for AppLovin's bundled ExoPlayer bundleable types (shrunk) and their creators: nothing is restored from bundles here.
package com.applovin.exoplayer2

import android.os.Bundle

interface g_2 { interface a_2<T : g_2> { fun fromBundle(bundle: Bundle?): T } }

class ab_2 : g_2 { object c_2 { @JvmStatic fun b(bundle: Bundle?): g_2 = ab_2() } }
class aj : g_2 { companion object { @JvmStatic fun c(bundle: Bundle?): g_2 = aj() } }
class aq : g_2 { companion object { @JvmStatic fun b(bundle: Bundle?): g_2 = aq() } }
class ba_2 : g_2 { object c_2 { @JvmStatic fun b(bundle: Bundle?): g_2 = ba_2() } }
class x_2 : g_2 { companion object { @JvmStatic fun c(bundle: Bundle?): g_2 = x_2() } }
class an { interface b_2 { fun b() } }
