// Stand-in for the Vungle SDK's activity tracker: registers nothing.
package com.vungle.ads.internal.util

import android.content.Context

class ActivityManager { companion object { @JvmStatic fun b(context: Context, manager: ActivityManager) {}; @JvmStatic fun a(manager: ActivityManager) {} } }
