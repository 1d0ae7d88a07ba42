/*
 * Checks under Robolectric that exactly one manifest receiver answers screen-off broadcasts. It
 * also checks that screen off, then screen on, set DeviceLockTracker.instance.screenOff to true
 * and back to false.
 */
package app.adsession

import android.content.Intent
import android.os.Looper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The manifest's screen receiver tells the ad-session tracker of screen off and on. */
@RunWith(RobolectricTestRunner::class)
class ScreenStateReceiverTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun manifestScreenReceiverTellsTheAdSessionTrackerOfScreenOffAndOn() {
        // setPackage limits the query to this app's receivers, so another app's receiver cannot
        // match.
        val receivers = app.packageManager.queryBroadcastReceivers(Intent(Intent.ACTION_SCREEN_OFF).setPackage(app.packageName), 0)
        assertEquals(listOf("app.adsession.ScreenStateReceiver"), receivers.map { it.activityInfo.name })
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        // Broadcasts are delivered on the main looper, so it must be idled before the tracker's
        // flag is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(DeviceLockTracker.instance.screenOff)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(DeviceLockTracker.instance.screenOff)
    }
}
