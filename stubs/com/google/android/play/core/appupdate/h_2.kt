// Stand-in for Play Core's shrunk app-update module: holds the context.
package com.google.android.play.core.appupdate

class h_2(@JvmField val a: android.content.Context)
