/*
 * Serves as a single adapter for many callback interfaces, each method casting d to the type it
 * needs. then() turns a Bundle reply into a token string or an IOException. b() packages content
 * sent by an input method and offers it to the edit text held in d. Most other methods simply
 * forward their arguments to d. The tag c is read only by onSuccess.
 */
package com.applovin.exoplayer2.a

import android.content.ClipData
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.inputmethod.InputContentInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import bitmap.ResizedBitmap
import com.applovin.exoplayer2.l.p_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.firebase.perf.config.RemoteConfigManager
import com.prinoro.caro.croppy.ui.CropViewModel
import com.prinoro.caro.fragment.HomeTabsFragment
import com.yandex.div.core.view2.divs.widgets.s
import com.yandex.mobile.ads.impl.sg1
import com.telriro.premiumhelper.f_2
import androidx.core.view.ContentInfoCompat as ContentPayload
import androidx.core.view.ViewCompat as ViewContentHelper
import androidx.core.view.inputmethod.InputContentInfoCompat as ImeContentInfo
import reactive.ValueConsumer
import java.io.IOException

/**
 * c matters only in onSuccess, where 7 means d is a function; every other value means d is a
 * RemoteConfigManager.
 */
public class e0_2 public constructor(
    d: Any?,
    c: Int
) : p_2.a_2<Any?>, com.applovin.exoplayer2.e.a_2.d_2, sg1.b_2, ValueConsumer,
    com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy, com.yandex.div.internal.widget.tabs.b_2.f_2, s.a_2,
    OnSuccessListener<Any?>, Continuation<Any?, Any?>, Preference.OnPreferenceClickListener {
    @JvmField
    public val c: Int = c
    @JvmField
    public val d: Any? = d

    override fun then(task: Task<Any?>): Any? {
        // With IOException passed to getResult, a task that failed with that type rethrows it here
        // directly.
        val result = task.getResult(IOException::class.java) as Bundle?
        if (result == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
        val registrationId = result.getString("registration_id")
        // Checks run in a fixed order: registration_id, then unregistered, then error, where "RST"
        // gets its own message; a reply with none of these is logged and treated as unavailable.
        if (registrationId != null) {
            return registrationId
        }
        val unregistered = result.getString("unregistered")
        if (unregistered != null) {
            return unregistered
        }
        val error = result.getString("error")
        if ("RST" == error) {
            throw IOException("INSTANCE_ID_RESET")
        }
        if (error != null) {
            throw IOException(error)
        }
        Log.w("FirebaseMessaging", "Unexpected response: $result", Throwable())
        throw IOException("SERVICE_NOT_AVAILABLE")
    }
    public override fun onPreferenceClick(preference: Preference): Boolean {
        val context = this.d as Context
        com.telriro.premiumhelper.c_2.b()
        // When the context is not an AppCompatActivity nothing is shown, but the click is still
        // reported as handled.
        val activity: FragmentActivity? = context as? AppCompatActivity
        if (activity != null) {
            val supportFragmentManager: FragmentManager = activity.supportFragmentManager
            f_2.a_2.a().o.f(supportFragmentManager, -1, "preferences", null)
        }
        return true
    }
    public fun b(inputContentInfo: ImeContentInfo, i: Int, bundle: Bundle?): Boolean {
        var bundle: Bundle? = bundle
        val editText = this.d as AppCompatEditText
        val sdkInt = Build.VERSION.SDK_INT
        // Flag 1 asks for a read permission on the content URI before it is used
        if (sdkInt >= 25 && (i and 1) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (exception: Exception) {
                Log.w(
                    "InputConnectionCompat",
                    "Can't insert content from IME; requestPermission() failed",
                    exception
                )
                return false
            }
            // The platform object is copied into the extras under a fixed key so the receiver can
            // reach it. The incoming bundle is copied first, so the caller's bundle stays
            // unchanged.
            val info = inputContentInfo.unwrap() as InputContentInfo
            bundle = if (bundle == null) {
                Bundle()
            } else {
                Bundle(bundle)
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }
        val impl = inputContentInfo
        val clipData = ClipData(impl.description, ClipData.Item(impl.getContentUri()))
        val builder: ContentPayload.Builder
        // Both branches use source 2; on older API levels the clip and source are also set
        // explicitly on the compat builder.
        if (sdkInt >= 31) {
            builder = ContentPayload.Builder(clipData, 2)
        } else {
            val compatBuilder = ContentPayload.Builder(clipData, 2)
            builder = compatBuilder
            compatBuilder.setClip(clipData)
            compatBuilder.setSource(2)
        }
        builder.setLinkUri(impl.getLinkUri())
        builder.setExtras(bundle)
        // performReceiveContent returns whatever part of the payload was not consumed, so null
        // means everything was accepted and the method returns true.
        return ViewContentHelper.performReceiveContent(editText, builder.build()) == null
    }
    public override fun invoke(p0: Any?) {
        // Forwards d and the argument to f0 on a_2.
        a_2.f0(this.d as b_2.a_2, p0 as b_2)
    }
    public override fun a(sourceFactory: sg1, i: Int) {
        com.monetization.ads.exo.offline.c_2.b(this.d as com.monetization.ads.exo.offline.c_2, sourceFactory, i)
    }
    public override fun accept(input: Any?) {
        val viewModel = this.d as CropViewModel
        viewModel.bitmapResult.postValue(input as ResizedBitmap?)
    }
    public override fun timeUsToTargetTime(l: Long): Long {
        return (this.d as com.applovin.exoplayer2.e.p_2).a(l)
    }
    public override fun a(): List<*> {
        return this.d as List<*>
    }
    public override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
        // i indexes the fragment's tabs list and must be within its bounds.
        tab.setText(
            (this.d as HomeTabsFragment).tabs[i].tabName
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(o: Any?) {
        when (this.c) {
            7 -> {
                // The cast is unchecked; a d of another function type fails only when it is
                // called.
                val callback = this.d as (Any?) -> Any?
                callback(o)
            }
            else -> RemoteConfigManager.b(this.d as RemoteConfigManager, o as Boolean?)
        }
    }

}
