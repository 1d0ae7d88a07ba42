/*
 * Adapts one object to four unrelated callback interfaces: a preference click handler, an ad
 * paid-event listener, a component factory and a one-argument invoke, plus an image loader in a().
 * The integer c picks a branch inside onPreferenceClick and invoke, while d and e are untyped
 * payloads that each method casts to the types it needs. The image path opens the URI three times:
 * once for the bounds, once for a downsampled decode, and once for the EXIF orientation. It then
 * hands the possibly rotated bitmap to the callback.
 */
package com.applovin.exoplayer2.a

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Trace
import androidx.preference.Preference
import bitmap.ResizedBitmap
import callbacks.BitmapCallback
import com.applovin.exoplayer2.ac_2
import com.applovin.exoplayer2.ak
import com.applovin.exoplayer2.l.p_2
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.OnPaidEventListener
import com.telriro.premiumhelper.Analytics
import com.telriro.premiumhelper.f_2
import com.telriro.premiumhelper.ui.preferences.common.OpenSettingsPreference
import com.telriro.premiumhelper.ui.preferences.common.SafeClickPreference
import com.telriro.premiumhelper.ui.settings.PHSettingsActivity
import components.ComponentSpec
import components.DependencyContainer
import components.InstanceFactory
import exif.ExifData
import logging.Logger
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

/**
 * The caller must pair c with payloads of the matching types, because every method casts d and e
 * without checking and a mismatch throws ClassCastException.
 */
public class c_2 public constructor(
    c: Int,
    d: Any?,
    e: Any?
) : p_2.a_2<Any?>, OnPaidEventListener, InstanceFactory, Preference.OnPreferenceClickListener {
    @JvmField
    public val c: Int = c
    @JvmField
    public val d: Any? = d
    @JvmField
    public val e: Any? = e

    public override fun onPreferenceClick(preference: Preference): Boolean {
        // Tag 6 opens the settings screen; any other tag treats d and e as a debounced wrapper
        // around another click listener.
        return when (this.c) {
            6 -> {
                val openSettingsPreference: OpenSettingsPreference = this.d as OpenSettingsPreference
                val context: Context = this.e as Context
                val s = openSettingsPreference.P
                val s2 = openSettingsPreference.Q
                val s3 = openSettingsPreference.R
                // Only the first two fields, the flag true and the last field come from the
                // preference; every other setting is passed as null before a() turns the config
                // into intent extras.
                val settingsConfig = com.telriro.premiumhelper.ui.settings.a_2(
                    s, s2, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null, null, null, true, s3
                )
                val intent = Intent(context, PHSettingsActivity::class.java)
                intent.putExtras(settingsConfig.a())
                context.startActivity(intent)
                true
            }
            else -> {
                val safeClickPreference: SafeClickPreference = this.d as SafeClickPreference
                val listener: Preference.OnPreferenceClickListener = this.e as Preference.OnPreferenceClickListener
                // Clicks within 1500 ms of the previous accepted click are ignored
                if (System.currentTimeMillis() - safeClickPreference.O >= 1500L) {
                    // O holds the time of the last accepted click; for example, with O at 10,000
                    // ms a click at 11,200 is refused and one at 11,500 is passed on, and the
                    // wrapped listener's result becomes the return value.
                    safeClickPreference.O = System.currentTimeMillis()
                    Logger.debug("Preference click interval is ok, click allowed & lastClickTime updated.")
                    listener.onPreferenceClick(safeClickPreference)
                } else {
                    Logger.debug("Preference click is less than 1 seconds from the last click. Click denied.")
                    false
                }
            }
        }
    }

    @Throws(FileNotFoundException::class)
    fun a(bitmapCallback: BitmapCallback) {
        val context = this.d as Context
        val uri = this.e as Uri
        val opts: BitmapFactory.Options = BitmapFactory.Options()
        var scale: Int = 1
        // This pass only fills outWidth and outHeight, so no pixel memory is allocated for the
        // full-size image.
        opts.inJustDecodeBounds = true

        var inptimg: InputStream? = context.contentResolver.openInputStream(uri)
        BitmapFactory.decodeStream(inptimg, null, opts)
        inptimg?.close()
        var w: Int = opts.outWidth
        var h: Int = opts.outHeight

        // Double the sample size while both halved sides stay at or above 1800 px
        while (w / 2 >= 1800 && h / 2 >= 1800) {
            w /= 2
            h /= 2
            // For an 8000×6000 image, the first pass gives 4000×3000 with scale 2, and the loop
            // then stops because 3000/2 is below 1800; scale stays a power of two, as inSampleSize
            // expects.
            scale *= 2
        }

        val opts2: BitmapFactory.Options = BitmapFactory.Options()
        opts2.inSampleSize = scale
        inptimg = context.contentResolver.openInputStream(uri)
        val scaledBitmap: Bitmap?
        scaledBitmap = BitmapFactory.decodeStream(inptimg, null, opts2)
        inptimg?.close()
        val finalImage: Bitmap? =
            if (scaledBitmap != null) {

            inptimg = context.contentResolver.openInputStream(uri)

            var orientation: Int = 0
            try {
                val exif = ExifData(inptimg!!)
                val attribute = exif.getAttribute("Orientation")
                if (attribute != null) {
                    try {
                        // The value is read with the EXIF data's own byte order, so big- and
                        // little-endian files both parse.
                        orientation = attribute.getIntValue(exif.byteOrder)
                    } catch (ignored: NumberFormatException) {
                        // An unparsable value keeps the orientation at 0
                    }
                }
            } catch (ex: IOException) {
                // A read failure leaves orientation at 0, which yields the unrotated bitmap.
                ex.printStackTrace()
            } finally {
                inptimg?.close()
            }

            val matrix: Matrix = Matrix()
            // Values 2 to 8 map to a horizontal mirror, rotations of 180, 90 or -90 degrees, or
            // one of those rotations followed by a mirror; any other value leaves the matrix as
            // identity.
            when (orientation) {
                2 -> matrix.setScale(-1f, 1f)
                3 -> matrix.setRotate(180f)
                4 -> {
                    matrix.setRotate(180f)
                    matrix.postScale(-1f, 1f)
                }
                5 -> {
                    matrix.setRotate(90f)
                    matrix.postScale(-1f, 1f)
                }
                6 -> matrix.setRotate(90f)
                7 -> {
                    matrix.setRotate(-90f)
                    matrix.postScale(-1f, 1f)
                }
                8 -> matrix.setRotate(-90f)
            }

            // Only EXIF orientations 2..8 need a transformed copy
            if (orientation < 2 || orientation > 8) {
                scaledBitmap
            } else try {
                // Passing true filters the pixels while the matrix is applied to the full decoded
                // bitmap.
                val rotatedBitmap = Bitmap.createBitmap(
                    scaledBitmap, 0, 0, scaledBitmap.width, scaledBitmap.height, matrix, true
                )
                // createBitmap may return the source itself, so the source is recycled only when a
                // new bitmap was made; this keeps the returned bitmap usable.
                if (!rotatedBitmap.equals(scaledBitmap)) {
                    scaledBitmap.recycle()
                }
                rotatedBitmap
            } catch (err: OutOfMemoryError) {
                err.printStackTrace()
                scaledBitmap
            }
        } else {

                scaledBitmap

        }
        bitmapCallback.onSuccess(
            ResizedBitmap(
            finalImage
            )
        )
    }


    /**
     * Wraps the spec's factory in a trace section named by d; the finally block ends the section
     * even when the factory throws, keeping begin and end calls balanced.
     */
    public override fun create(container: DependencyContainer): Any {
        val d = this.d as String
        val e = this.e as ComponentSpec
        try {
            Trace.beginSection(d)
            return e.factory.create(container)
        } finally {
            Trace.endSection()
        }
    }
    public override operator fun invoke(p0: Any?) {
        when (this.c) {
            // Forwards d, e and the argument to one of three functions on a_2, chosen by c.
            0 -> a_2.g(this.d as b_2.a_2, this.e as ak, p0 as b_2)
            1 -> a_2.B(this.d as b_2.a_2, this.e as ac_2, p0 as b_2)
            else -> a_2.f(this.d as b_2.a_2, this.e as com.applovin.exoplayer2.c.e_2, p0 as b_2)
        }
    }
    public override fun onPaidEvent(adValue: AdValue) {
        val adUnitId = this.d as String
        val adView: BaseAdView = this.e as AdView
        // Passes the ad unit id, the value and the mediation adapter class name, when the response
        // info exists, to l on the shared analytics object.
        val analytics: Analytics = f_2.a_2.a().j
        val responseInfo = adView.responseInfo
        analytics.l(adUnitId, adValue, responseInfo?.mediationAdapterClassName)
    }
}
