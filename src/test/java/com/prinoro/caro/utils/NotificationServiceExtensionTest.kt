/*
 * Checks under Robolectric how NotificationServiceExtension treats incoming pushes. A "pro" push
 * is displayed until the stored pro flag is set, and after that it is completed without being
 * displayed, while an "update" push is still displayed for a pro user.
 */
package com.prinoro.caro.utils

import com.onesignal.e2
import com.onesignal.u1_2
import notification.NotificationHandler
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.PreferenceStore
import utils.Constants

@RunWith(RobolectricTestRunner::class)
class NotificationServiceExtensionTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Builds a push whose JSON payload holds only the given type, passes it to the extension with
     * the test application's context, and returns it so that its shown and completed fields can be
     * read.
     */
    private fun receive(type: String): e2 =
        e2(u1_2(JSONObject().put("type", type))).also { NotificationServiceExtension().remoteNotificationReceived(context, it) }

    @Test
    fun proOffersAreDroppedForProUsersOnlyAndShownNotificationsGetTheAppsStyle() {
        val shown = receive("pro")
        assertTrue(shown.shown!!.a is NotificationHandler)
        // This must follow the first receive, because the flag stays in the store and every later
        // push in this test sees a pro user.
        PreferenceStore(context).setBoolean(Constants.KEY_IS_PRO, true)
        val dropped = receive("pro")
        assertTrue(dropped.completed && dropped.shown == null)
        assertNotNull(receive("update").shown)
    }
}
