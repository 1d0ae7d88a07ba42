/*
 * Gives fragments a shared base: the host activity is captured in onAttach, the fragment is
 * registered with a WeakContextRegistry from onCreate until onDestroy, and preference stores,
 * locale and the loading dialog are set up in onViewCreated. activityBase is the single access
 * point to the host and throws until onAttach has run, so every dialog, store and alias getter
 * depends on the fragment being attached. The dialog methods catch and print exceptions rather
 * than rethrow them. createErrorDialog has to run before showErrorDialog, which shows only a
 * dialog that already exists.
 */
package com.prinoro.caro.base

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import app.util.LocaleContextWrapper
import app.util.AppConstants
import app.util.PrefsStore
import com.prinoro.caro.R
import com.prinoro.caro.activity.ActivityClickListener
import com.prinoro.caro.activity.DialogKeyListener
import com.prinoro.caro.api.RetrofitHelper
import network.ConnectivityListener
import registry.WeakContextRegistry
import font.download.FontDownloader

/**
 * Base fragment that keeps the host activity from onAttach, registers with WeakContextRegistry
 * from onCreate until onDestroy, and builds the loading and error dialogs.
 */
open class BaseFragment : Fragment(),  ConnectivityListener
{
    // Starts true in init and changes only when onConnectedChanged reports a different value.
    var connected: Boolean
    var loadingDialog: Dialog? = null
    var dialogEnabled = true
    // Keeps the registry taken in onCreate so that onDestroy unregisters from the same instance.
    var eventBus: WeakContextRegistry? = null

    // Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
    lateinit var storeUserData: PrefsStore

    // A second store over the same host activity, also assigned in onViewCreated.
    lateinit var storeAux: PrefsStore

    var errorDialog: Dialog? = null

    // Set only in onAttach and read through activityBase.
    private var activity: Activity? = null

    var helper: FontDownloader? = null

    var initialized = false

    // Runs at construction, before any lifecycle callback, so each fragment instance creates a
    // RetrofitHelper.
    init {
        RetrofitHelper().create()
        this.connected = true
    }

    // Throws the same exception type as an unset lateinit when onAttach has not yet supplied an
    // activity.
    val activityBase: Activity
        get() = this.activity
            ?: throw UninitializedPropertyAccessException("lateinit property activity has not been initialized")


    // Acts only on a real change, so repeated reports of the same state leave connected as it is.
    override fun onConnectedChanged(value: Boolean) {
        if (this.connected != value) {
            this.connected = value

            if (!value && value) {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    // Does nothing when there is no dialog or it is hidden; any exception is printed and not
    // rethrown.
    fun dismissErrorDialog() {
        try {
            val dialog: Dialog?
            dialog = this.errorDialog
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    // Builds a new dialog on each call and replaces errorDialog without dismissing the old one; it
    // stays hidden until showErrorDialog is called.
    fun createErrorDialog(errorStr: String?, allowBack: Boolean) {
        try {
            this.errorDialog = Dialog(this.activityBase)
            val window = this.errorDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(0))
            // The feature request comes before setContentView because a window rejects feature
            // requests once its content is set.
            window.requestFeature(1)
            window.setFlags(8, 8)
            this.errorDialog!!.setContentView(R.layout.layout_dialog_error)
            // Back presses and outside taps do not close it; closing goes through the close button
            // and the key listener attached below.
            this.errorDialog!!.setCancelable(false)
            // The error layout reuses the prgs_lbl id for its message text, and the cast assumes
            // that view is an AppCompatTextView.
            val errorTxt = this.errorDialog!!.findViewById<View>(R.id.prgs_lbl) as AppCompatTextView
            errorTxt.text = errorStr
            val imageView = this.errorDialog!!.findViewById<ImageView>(R.id.errorCloseButton)
            imageView.visibility = View.VISIBLE
            imageView.setOnClickListener(ActivityClickListener(this, 4))
            this.errorDialog!!.setOnKeyListener(DialogKeyListener(this, 1))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Called from onViewCreated; the dialog is built hidden, and no method here shows it.
    fun createLoadingDialog() {
        try {
            this.loadingDialog = Dialog(this.activityBase)
            val window = loadingDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(0))
            window.requestFeature(1)
            window.setFlags(8, 8)
            loadingDialog!!.setContentView(R.layout.layout_loading_dialog)
            loadingDialog!!.setCancelable(false)
            val prgsLbl = this.loadingDialog!!.findViewById<View>(R.id.prgs_lbl) as AppCompatTextView
            prgsLbl.text = getString(R.string.loading_string_key)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Shows the dialog only when it exists and is not already visible, so repeated calls do not
    // stack.
    fun showErrorDialog() {
        try {
            if (this.errorDialog != null && !this.errorDialog!!.isShowing()) {
                this.errorDialog!!.show()
                val window = this.errorDialog!!.window
                // Clears, after showing, the flag that createErrorDialog set with setFlags(8, 8).
                window!!.clearFlags(8)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // Final, so a subclass cannot skip storing the activity that activityBase needs.
    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.activity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails fast when the registry has no instance; the registration is undone in
        // onDestroy.
        val registry = WeakContextRegistry.instance ?: throw IllegalStateException("Error in getting instance")
        eventBus = registry

        registry.register(this)
    }

    // The null check covers a fragment that is destroyed before onCreate stored the registry.
    override fun onDestroy() {
        super.onDestroy()
        if(eventBus != null) {
            this.eventBus!!.unregister(this)
        }
    }

    // Requires onAttach to have run, because both stores and the locale wrap go through
    // activityBase.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        storeUserData = PrefsStore(activityBase)
        storeAux = PrefsStore(activityBase)

        // Replaces the app-wide context with the host activity wrapped in the saved language, with
        // English as the default.
        val app = App.instance
        val hostActivity = activityBase
        val userData = storeUserData
        val key = AppConstants.keyDefaultLanguage
        // Read the saved language straight from the preferences, defaulting to English.
        val sharedPreferences = userData.getContext().getSharedPreferences(userData.prefsName, 0)
        // Caches the SharedPreferences on the store so that later reads through userData use the
        // same file.
        userData.preferences = sharedPreferences
        app.appContext = LocaleContextWrapper.wrap(hostActivity, sharedPreferences.getString(key, "en"))


        this.createLoadingDialog()

        // Wraps again through the store's getString, but the result is discarded, so only the
        // earlier wrap changes appContext.
        LocaleContextWrapper.wrap(this.activityBase, storeUserData.getString(AppConstants.keyDefaultLanguage))
    }

    // Hook for subclasses.
    open fun onSetup() {}

    // These aliases all return activityBase or storeUserData and throw under the same conditions.
    val activity2: Activity @JvmName("activity2Field") get() = activityBase
    fun getActivity2(): Activity = activityBase
    fun hostActivity(): Activity = activityBase
    @JvmName("storeUserDataFn") fun getStoreUserData(): PrefsStore = storeUserData
    val baseActivity: Activity get() = activityBase
    val storeUserData1: PrefsStore get() = storeUserData
    open fun setLoading(loading: Boolean) {}

    // Ads of the home pages show nothing (the ad SDKs are stand-ins).
    fun setInterstitialLoaded(place: String) {}
    fun getAds(place: String) {}


}
