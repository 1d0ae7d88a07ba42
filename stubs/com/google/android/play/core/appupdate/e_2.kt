// Stand-in for Play Core's shrunk app-update manager: no store here, so nothing to update.
package com.google.android.play.core.appupdate

class e_2
