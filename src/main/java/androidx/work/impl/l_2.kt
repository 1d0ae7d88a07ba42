/*
 * Runs one of eight small actions, chosen by `kind`, on `owner` with `argument`, so a single
 * Runnable class can be posted to any executor or handler. Both fields must have the types the
 * chosen branch casts to, or `run` throws a ClassCastException.
 */
package androidx.work.impl

import androidx.work.impl.utils.futures.AbstractFuture
import bitmap.ResizedBitmap
import callbacks.ValueConsumer
import com.google.firebase.perf.util.Timer
import com.prinoro.caro.activity.PreviewActivity
import com.prinoro.caro.croppy.cropview.CropView
import com.prinoro.caro.croppy.ui.ImageCropFragment
import com.prinoro.caro.views.sticker.TextStickerView
import perfgauge.GaugeCollector
import com.prinoro.caro.views.sticker.DrawableSticker
import workmodel.WorkKey
import workutil.ForegroundStarter

/**
 * Kinds 0 to 6 each have a branch; any other kind runs the gauge-collection branch.
 */
class l_2(@JvmField val kind: Int, @JvmField val owner: Any?, @JvmField val argument: Any?) : Runnable {
    override fun run() {
        when (this.kind) {
            // Always passes false as the second argument.
            0 -> {
                (this.owner as m_2).a(this.argument as WorkKey, false)
            }
            1 -> {
                val activity = this.owner as PreviewActivity
                val params = this.argument as PreviewActivity.SaveParams
                activity.SaveTask(params.data).execute()
            }
            2 -> {
                val imageCropFragment = this.owner as ImageCropFragment
                val resizedBitmap = this.argument as ResizedBitmap
                // Throws if the fragment's binding is null when the task runs.
                val binding = imageCropFragment.binding!!
                (binding.cropView as CropView).setBitmap(resizedBitmap.bitmap)
            }
            3 -> {
                com.vungle.ads.internal.network.e_2.a(
                    this.owner as com.vungle.ads.internal.network.e_2,
                    this.argument as String
                )
            }
            4 -> {
                com.vungle.ads.internal.platform.a_2.a(
                    this.owner as com.vungle.ads.internal.platform.a_2,
                    this.argument as ValueConsumer
                )
            }
            // Kind 5 links two futures. If the starter's future is already cancelled, the argument
            // future is cancelled with interruption. Otherwise it is set to follow the worker's
            // foreground-info future and completes with that result.
            5 -> {
                val starter = this.owner as ForegroundStarter
                val future = this.argument as androidx.work.impl.utils.futures.SettableFuture<Any?>
                if (!starter.future.isCancelled) {
                    future.setFuture(starter.worker.foregroundInfoAsync)
                } else {
                    future.cancel(true)
                }
            }
            6 -> {
                val textStickerView = this.owner as TextStickerView
                val sticker = this.argument as DrawableSticker
                textStickerView.addSticker(sticker)
            }
            else -> {
                val collector = this.owner as GaugeCollector
                val reading = collector.collect(this.argument as Timer)
                if (reading != null) {
                    // Null readings are dropped, so the list holds only real samples.
                    collector.readings.add(reading)
                }
            }
        }
    }
}
