/*
 * Starts the app under Robolectric on a 400x800dp xhdpi screen, first starting a local backend
 * server and printing its address. It launches the launcher activity, then follows for up to five
 * rounds any activity the current one starts by itself. After it waits for images, it renders the
 * last screen to target/screen.png and prints its visible texts. If no launcher activity resolves,
 * it prints a note and ends before drawing anything.
 */
package com.prinoro.caro

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The README's start command: starts the app as a device would, saves target/screen.png and prints the screen's texts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val server = backend.BackendServer.start(0) // the backend stand-in; the app reads its address from caro.api.url
        println("Backend stand-in: " + System.getProperty("caro.api.url"))
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        // Falls back to an explicit MAIN/LAUNCHER intent for this package when the package manager
        // returns no launch intent.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(launch, 0) ?: return println("No launcher activity declared yet")
        var activity: Activity = Robolectric.buildActivity(
            Class.forName(info.activityInfo.name).asSubclass(Activity::class.java), launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Follow the screens the app opens by itself (e.g. splash -> home), as a device would.
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
            val next = shadowOf(activity).nextStartedActivity ?: return@repeat
            // The started intent is passed on, so the next screen gets the extras the app put in
            // it.
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
        }
        repeat(30) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) } // images loading off the main thread
        println("Screen: ${activity.javaClass.name}")
        val root = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from throwing on a decor view that was never
        // measured to a non-zero size.
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp)) // a first frame starts the images' fade-in; the second shows them
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        root.draw(Canvas(bmp))
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/screen.png")
        texts(root).forEach { println("  text: $it") }
        server.stop(0)
    }

    /**
     * Depth-first over the view tree. A hidden view hides its whole subtree, and blank or null
     * texts are left out.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
