/*
 * Adapts one stored object, target, to many single-method callback interfaces: each override casts
 * target to the type that callback needs and forwards to it or acts on it. The caller must pass an
 * instance only as the interface matching its target, because a mismatched cast throws
 * ClassCastException. Only execute reads tag; the other callbacks ignore it. The longest path
 * handles a font file picked by the user: it works out a file name, rejects non-font extensions
 * with a bottom sheet, skips fonts already stored, copies and saves new ones, and then refreshes
 * the empty-state view.
 */
package com.applovin.exoplayer2.a

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.DispatchRunnable
import app.layout.BottomSheetBinding
import app.util.UriFileCopier
import b4.s
import com.applovin.exoplayer2.c.i_2
import com.applovin.exoplayer2.l.p_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.snackbar.Snackbar
import com.reactiveandroid.query.Select
import com.prinoro.caro.R
import com.prinoro.caro.activity.FontsActivity
import com.prinoro.caro.activity.SwitchClickListener
import com.prinoro.caro.base.App
import com.prinoro.caro.db.UserFontTable
import com.yandex.div.core.view2.divs.tabs.DivTabsBinder
import com.yandex.div.core.view2.g_2
import com.yandex.div.internal.widget.tabs.BaseIndicatorTabLayout
import h4.f_2
import java.io.File
import androidx.core.view.WindowInsetsCompat as q0_2

@Suppress("UNCHECKED_CAST")
class i0_2(
    @JvmField val target: Any?,
    @JvmField val tag: Int
) : p_2.a_2<Any?>, i_2.a_2<i_2>, androidx.activity.result.ActivityResultCallback<Any?>,
    com.yandex.div.internal.widget.tabs.h_2.a_2, androidx.core.view.OnApplyWindowInsetsListener, OnSuccessListener<Any?>, f6.a_2,
    z6.a_2.a_3<Any?>, j4.a_2.a_3<Any?>, Continuation<Any?, Any?>,
    com.yandex.div.internal.widget.tabs.i_2.a_2, SuccessContinuation<Any?, Any?>, Runnable {

    // Tag 11: the SDK host's executor step (TaskRunner 21); the SDK is a stand-in, so nothing runs.
    override fun run() {}

    /**
     * Stores the binder as target with tag 4; the divView argument is not kept.
     */
    constructor(binder: DivTabsBinder, divView: g_2) : this(binder, 4)

    /**
     * Returns what the tab layout's static helper e reports for the layout held in target.
     */
    override fun a(): Int {
        val tabsContainer: BaseIndicatorTabLayout = target as BaseIndicatorTabLayout
        return BaseIndicatorTabLayout.e(tabsContainer)
    }

    /**
     * Logs at debug level only when that level is loggable for the tag, then passes the provider's
     * value to holder.b.set; the cast throws if the provider yields another type.
     */
    override fun b(provider: z6.b_2<Any?>) {
        val holder: e6.c_2 = target as e6.c_2
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        holder.b.set(provider.get() as e6.a_2)
    }

    /**
     * Target must be a no-argument function. A bundle without "RESULT" gives 0 from getInt, which
     * never matches the constant, so the action only runs when the exact value is present.
     */
    fun runIfResultMatches(bundle: Bundle) {
        val action: () -> Any? = target as () -> Any?
        val result: Int = bundle.getInt("RESULT")
        if (result == 13627834) {
            action.invoke()
        }
    }

    /**
     * Tag 10 calls runner.i.a(). Every other tag treats target as h4.h_2 and calls c.b(entry, 1)
     * for each entry from b.x(). The result is always null.
     */
    override fun execute(): Any? {
        when (tag) {
            10 -> {
                val runner: f_2 = target as f_2
                runner.i.a()
            }

            else -> {
                val host: h4.h_2 = target as h4.h_2
                for (entry: s in host.b.x()) {
                    host.c.b(entry, 1)
                }
            }
        }
        return null
    }

    override fun onApplyWindowInsets(view: View, insets: q0_2): q0_2 {
        val root: View = target as View
        val impl: q0_2 = insets
        val none = androidx.core.graphics.Insets.NONE
        // Nothing to adjust while no insets or display cutout are reported
        if (impl.getInsets(-1) == none && impl.getInsetsIgnoringVisibility(-9) == none && impl.displayCutout == null) {
            return insets
        }
        // Removing the listener first means the margin is set once, from the first non-empty
        // insets; later insets changes are not applied.
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(root, null)
        val bottomBar: View = root.findViewById<View>(R.id.bottomBar)
        val params = bottomBar.layoutParams as LinearLayout.LayoutParams
        // The bottom bar's bottom margin takes the bottom value of getInsets(7), and writing
        // layoutParams back requests a new layout.
        params.bottomMargin = impl.getInsets(7).bottom
        bottomBar.layoutParams = params
        return insets
    }

    /**
     * Passes the bundle straight to receiver.a.g.
     */
    override fun g(bundle: Bundle) {
        val receiver: d6.a_2 = target as d6.a_2
        receiver.a.g(bundle)
    }

    /**
     * Forwards target and the event object to the static a_2.P.
     */
    override fun invoke(o: Any?) {
        a_2.P(target as b_2.a_2, o as b_2)
    }

    /**
     * Handles only RESULT_OK (-1) with a data Uri; any other result leaves the screen unchanged,
     * and the empty-state refresh at the end is skipped too.
     */
    override fun onActivityResult(output: Any?) {
        val fontsActivity: FontsActivity = target as FontsActivity
        val result: ActivityResult = output as ActivityResult
        if (result.resultCode == -1) {
            val data: Intent? = result.data
            if (data != null && data.data != null) {
                val uriString: String = data.data!!.toString()
                val fileName: String
                // For a "file:" Uri (case-insensitive) the name is the last path segment, e.g.
                // "/sdcard/Fonts/Roboto.ttf" gives "Roboto.ttf". A trailing slash gives an empty
                // name, which then fails the extension check.
                if (uriString.startsWith("file:", true)) {
                    val encodedPath: String = data.data!!.encodedPath!!
                    val segments: List<String> = encodedPath.split("/")
                    fileName = segments[segments.size - 1]
                } else {
                    // For any other scheme the name comes from the provider's "_display_name"
                    // column in the first row.
                    val context: Context = fontsActivity.getActivity()
                    // The !! here and on displayName throw if the provider returns no cursor or no
                    // name.
                    // use closes the cursor also when it has no row and getString throws.
                    val displayName: String? = context.contentResolver.query(data.data!!, null, null, null, null)!!.use { cursor: Cursor ->
                        val columnIndex: Int = cursor.getColumnIndex("_display_name")
                        cursor.moveToFirst()
                        cursor.getString(columnIndex)
                    }
                    fileName = displayName!!
                }
                // Extensions are compared case-insensitively, so "Font.TTF" passes and "Font.woff"
                // goes to the sheet.
                if (!fileName.endsWith(".ttf", true) && !fileName.endsWith(".otf", true) &&
                    !fileName.endsWith(".ttc", true)
                ) {
                    // Unsupported font format: explain it in a bottom sheet
                    try {
                        val sheetBinding: BottomSheetBinding =
                            BottomSheetBinding.inflate(LayoutInflater.from(fontsActivity.getActivity()))
                        val title: TextView = sheetBinding.textTitle as AppCompatTextView
                        title.text = App.instance.context!!.getString(R.string.unsupported_font_title)
                        val message: TextView = sheetBinding.textMessage as AppCompatTextView
                        message.text = App.instance.context!!.getString(R.string.unsupported_font_message)
                        val sheet = com.google.android.material.bottomsheet.BottomSheetDialog(fontsActivity.getActivity(), R.style.CaroBottomSheetDialog)
                        sheet.setContentView(sheetBinding.rootLayout as LinearLayout)
                        // In the platform Dialog, setCanceledOnTouchOutside(true) after
                        // setCancelable(false) makes the dialog cancelable again, so an outside
                        // touch still closes it while back-press and drag depend on these flags.
                        sheet.setCancelable(false)
                        sheet.setCanceledOnTouchOutside(true)
                        sheet.behavior.isDraggable = false
                        sheet.show()
                        (sheetBinding.imageClose as AppCompatImageView).setOnClickListener(SwitchClickListener(sheet, 0))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    val activity: AppCompatActivity = fontsActivity.getActivity()
                    val uri: Uri = data.data!!
                    val context: Context = fontsActivity.getActivity()
                    // getDir creates, if needed, a private directory prefixed "app_" and named
                    // after the files directory (e.g. "files" gives "app_files"); fonts are kept
                    // in its "UserFonts" subfolder.
                    val dir: File = ContextWrapper(context).getDir(context.filesDir.name, 0)
                    val fontsDir = File(dir, "UserFonts")
                    if (!fontsDir.exists()) {
                        fontsDir.mkdirs()
                        fontsDir.mkdir()
                    }
                    // The stored font name drops the extension, e.g. "Roboto-Bold.ttf" gives
                    // "Roboto-Bold".
                    val fontName = File(fileName).nameWithoutExtension
                    // Duplicates are matched by font name, not by file path, before the copy, so
                    // a stored font's file is never overwritten. A lookup error leaves this false,
                    // so the font is then saved as new.
                    var alreadyAdded = false
                    try {
                        val existing: UserFontTable? = Select.from(UserFontTable::class.java)
                            .where("fontName=?", fontName)
                            .fetchSingle()
                        alreadyAdded = existing != null
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Null means the copy failed or was skipped. Nothing is saved, and only the
                    // empty-state refresh below runs.
                    val copied: File? = if (alreadyAdded) null else UriFileCopier.copyUriToFile(activity, uri, fontsDir.absolutePath, fileName)
                    if (alreadyAdded) {
                        val parent: ConstraintLayout = fontsActivity.binding.layoutParentFont
                        val message: String = App.instance.context!!.getString(R.string.font_already_added)
                        try {
                            // Snackbar failures are only printed.
                            Snackbar.make(parent, message, -1).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else if (copied != null) {
                        val table = UserFontTable()
                        // Name and path come from the copied file, not from the picked name.
                        table.fontName = copied.nameWithoutExtension
                        table.fontFile = copied.absolutePath
                        table.save()
                        // The new font goes to index 0 so it is listed first, and the whole
                        // adapter is refreshed; a null adapter throws here after the row is
                        // already saved.
                        fontsActivity.fontList.add(0, table)
                        fontsActivity.fontAdapter!!.notifyDataSetChanged()
                        fontsActivity.isFontAdded = true
                        (fontsActivity.binding.recyclerViewFont as RecyclerView)
                            .postDelayed(DispatchRunnable(fontsActivity, 8), 360L)
                    }
                }
                val binding = fontsActivity.binding
                val fonts = fontsActivity.fontList
                // Runs after every handled pick, including unsupported and duplicate ones, so the
                // empty view and the has-fonts flag always match the list size.
                binding.layoutEmpty.visibility = if (fonts.size == 0) View.VISIBLE else View.GONE
                fontsActivity.setHasFonts(fonts.size > 0)
            }
        }
    }

    /**
     * Passes the success value to the function held in target.
     */
    override fun onSuccess(value: Any?) {
        val callback: (Any?) -> Any? = target as (Any?) -> Any?
        callback.invoke(value)
    }

    /**
     * Hands the buffer, cast to k_2, to the decoder held in target.
     */
    override fun releaseOutputBuffer(buffer: i_2) {
        (target as com.applovin.exoplayer2.i.d_2).a(buffer as com.applovin.exoplayer2.i.k_2)
    }

    /**
     * Copies the task's outcome into the source held in target; trySet leaves a source that is
     * already complete unchanged. The continuation itself returns null.
     */
    override fun then(task: Task<Any?>): Any? {
        val source: TaskCompletionSource<Any?> = target as TaskCompletionSource<Any?>
        if (task.isSuccessful) {
            source.trySetResult(task.result)
        } else {
            source.trySetException(task.exception!!)
        }
        return null
    }

    /**
     * The cast of o throws if the value is not w7.c_2; otherwise the next task completes at once
     * with the response held in target.
     */
    override fun then(o: Any?): Task<Any?> {
        val response: com.google.firebase.remoteconfig.internal.a_2.a_3 =
            target as com.google.firebase.remoteconfig.internal.a_2.a_3
        val fetched: w7.c_2 = o as w7.c_2
        return Tasks.forResult<Any?>(response)
    }
}
