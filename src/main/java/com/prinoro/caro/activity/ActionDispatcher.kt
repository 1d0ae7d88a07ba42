/*
 * Implements one callable that routes a payload to one of three behaviours picked by kind:
 * launching the gallery picker from StickersActivity, a debounced, delayed workspace update in
 * WorkSpaceActivity, or wrapping a Matcher group as a MatchGroup. Each branch casts target and
 * payload to the types it expects, so a mismatched kind, target or payload fails with a
 * ClassCastException.
 */
package com.prinoro.caro.activity

import android.content.Intent
import android.os.Handler
import android.os.SystemClock
import android.view.View
import com.prinoro.caro.gallerymodule.MediaActivity
import app.util.AppUtils
import java.util.regex.Matcher

class ActionDispatcher(private val target: Any, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(payload: Any?): Any? {
        return when (kind) {
            0 -> {
                val path = payload as String
                val self = target as StickersActivity
                try {
                    // The picker (one image, no crop, request code 11) opens when c_2.c() returns
                    // true, or otherwise only while the IS_ADD_STICKER_FUNCTION_USED preference is
                    // still false; after that, showPremiumDialog runs instead.
                    if (com.telriro.premiumhelper.c_2.c()) {
                        self.startActivityForResult(
                            Intent(self.activityContext(), MediaActivity::class.java)
                                .putExtra("isCropMode", false)
                                .putExtra("maxSize", 1)
                                .putExtra("requestCode", 11)
                                .putExtra("isMultipleMode", false),
                            11
                        )
                    } else {
                        if (!self.prefs().getBoolean("IS_ADD_STICKER_FUNCTION_USED")) {
                            self.startActivityForResult(
                                Intent(self.activityContext(), MediaActivity::class.java)
                                    .putExtra("isCropMode", false)
                                    .putExtra("maxSize", 1)
                                    .putExtra("requestCode", 11)
                                    .putExtra("isMultipleMode", false),
                                11
                            )
                        } else {
                            self.showPremiumDialog()
                        }
                    }
                } catch (e: Exception) {
                    // Failures while launching are only printed, and the branch still returns
                    // Unit.
                    e.printStackTrace()
                }
                Unit
            }

            1 -> {
                val tag = payload as String
                val self = target as WorkSpaceActivity
                val t = SystemClock.elapsedRealtime()
                // Clicks closer than 350 ms to the shared AppUtils.lastClickTime are dropped, so
                // after a click at 1000 ms a click at 1200 ms is ignored and one at 1400 ms is
                // accepted.
                if (t - AppUtils.lastClickTime >= 350L) {
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    if (self.binding.patternPanelLayout.visibility != View.VISIBLE) {
                        Handler().postDelayed(WorkspaceUpdater(6, self), 100L)
                    }
                }
                Unit
            }

            else -> {
                // Looks up a regex group by index; null when the group did not match
                val i = payload as Int
                val result = target as Matcher
                // until makes the end exclusive, so a group with start 2 and end 5 gives 2..4, the
                // indices of its three characters.
                val groupRange = result.start(i) until result.end(i)
                if (groupRange.first >= 0) MatchGroup(result.group(i), groupRange) else null
            }
        }
    }
}
