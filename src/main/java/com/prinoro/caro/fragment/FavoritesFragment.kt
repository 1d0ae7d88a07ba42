/*
 * Shows the user's favourite templates from the local TemplateTable store in a list, switching to
 * an empty-state image and text when none are marked. A broadcast receiver, registered once per
 * view and removed in onDestroyView, reloads the list or refreshes the adapter on reload,
 * language-change and premium-purchase actions. Opening a template checks for its local content
 * and discards it when the server copy is newer. It then either launches WorkSpaceActivity or
 * starts a FontDownloader download while a dialog is shown. The downloader reports back through
 * onStateChanged, which on completion saves the template row and calls openTemplate again.
 */
package com.prinoro.caro.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.TemplateAdapter3
import dispatch.DispatchRunnable
import font.download.FontDownloader
import app.util.AppConstants
import app.util.FileStorage
import app.util.AppUtils.UiUtils
import contentcompat.ContextSupport
import com.google.android.material.snackbar.Snackbar
import com.reactiveandroid.query.Select
import com.prinoro.caro.R
import com.prinoro.caro.activity.MainActivity
import com.prinoro.caro.activity.SwitchClickListener
import com.prinoro.caro.activity.WorkSpaceActivity
import com.prinoro.caro.base.App
import com.prinoro.caro.base.BaseFragment
import com.prinoro.caro.databinding.FragmentFavoritesBinding
import com.prinoro.caro.db.TemplateTable
import com.prinoro.caro.model.Content
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.PremiumStatus
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

/**
 * Implements FontDownloader.StateListener so the downloader created in loadFavorites can report
 * into onStateChanged.
 */
class FavoritesFragment : BaseFragment(),FontDownloader.StateListener {

    var binding: FragmentFavoritesBinding? = null
    var adapter: TemplateAdapter3? = null
    /**
     * Rows currently shown; each load replaces this with a freshly fetched list.
     */
    var favorites: ArrayList<TemplateTable> = ArrayList()
    /**
     * A single receiver instance per fragment, so the same object can be unregistered later.
     */
    val reloadReceiver: ReloadReceiver = ReloadReceiver()


    inner class ReloadReceiver : BroadcastReceiver() {
        @SuppressLint("NotifyDataSetChanged")
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent has no action to dispatch on, so it is ignored.
            if (intent == null) {
                return
            }
            // Any exception in the branches below, such as binding being null once the view is
            // gone, is logged instead of escaping the receiver.
            try {
                val action: String? = intent.getAction()
                if (action == "ACTION_RELOAD_FAVORITES") {
                    reloadFavorites()
                } else if (action == AppConstants.actionChangeLanguage) {
                    if (adapter != null) {
                        adapter!!.notifyDataSetChanged()
                    }
                    // Re-reads the empty text from the application context so it picks up the
                    // newly chosen language.
                    binding!!.emptyText.text = App.Companion.getInstance().appContext!!.getText(R.string.empty_favorites)
                } else if (action == AppConstants.actionPremiumPurchased && adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setHasOptionsMenu(true)
        val fragmentActivity = requireActivity()
        // The lazy delegate resolves the PremiumHelper instance only at its first use in the check
        // below.
        val premiumHelper: PremiumHelper by lazy {
            PremiumHelper.Companion.getInstance()
        }

        // Non-premium users get a rewarded ad loaded when the fragment is created.
        if (!premiumHelper.isPremiumUser()) {
            premiumHelper.loadRewardedAd(fragmentActivity)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        binding = FragmentFavoritesBinding.inflate(inflater,viewGroup,false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // The initialized flag keeps unregisterReceiver from running for a receiver that was not
        // registered, which would throw IllegalArgumentException.
        if (initialized) {
            activity2.unregisterReceiver(reloadReceiver)
            initialized = false
        }

        super.onDestroyView()
        // Cleared after super so the destroyed view hierarchy is not held; later uses of binding
        // will fail at their !! checks.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers only while the flag is false, so repeated onViewCreated calls do not stack
        // registrations.
        if (!initialized) {
            val filter = IntentFilter()
            filter.addAction("ACTION_RELOAD_FAVORITES")
            filter.addAction(AppConstants.actionChangeLanguage)
            filter.addAction(AppConstants.actionPremiumPurchased)
            ContextSupport.registerReceiver(requireActivity(), reloadReceiver, filter, 4)
            initialized = true
        }
        // Runs on every view creation so the list reflects favourites changed while the view was
        // gone.
        reloadFavorites()
    }


    fun reloadFavorites() {
        try {
            // Without an attached activity the UI cannot be rebuilt, so reloading is skipped.
            if (activity == null) {
                return
            }else{
                if (adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }
                // loadFavorites builds a new adapter; the notify above only refreshes the old one
                // until then.
                loadFavorites()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSetup() {
        loadFavorites()
    }

    // The last favourite was removed: show the empty state.
    fun onListEmpty() = loadFavorites()

    fun loadFavorites() {
        favorites.clear()
        var templateTable: ArrayList< TemplateTable>
        try {
            // Fetches favourites, most recently marked first; any query failure falls back to an
            // empty list, which shows the empty state.
            templateTable = Select.from(TemplateTable::class.java!!)
                .where("isFavorite='1'")
                .orderBy("favorites_at DESC")
                .fetch() as ArrayList<TemplateTable>
        } catch (e: Exception) {
            e.printStackTrace()
            templateTable = ArrayList<TemplateTable>()
        }
        favorites = templateTable
        // With no rows the list is hidden and the empty image and text shown; the adapter and
        // listeners from an earlier load are left as they were.
        if (favorites!!.size <= 0) {
            binding!!.recyclerView.visibility = View.GONE
            binding!!.emptyText.visibility = View.VISIBLE
            binding!!.emptyImage.visibility = View.VISIBLE
            return
        }
        binding!!.emptyImage.visibility = View.GONE
        binding!!.emptyText.visibility = View.GONE
        binding!!.recyclerView.visibility = View.VISIBLE
        // Orientation 1 is vertical in LinearLayoutManager, not reversed.
        val linearLayoutManager = LinearLayoutManager(activity2, 1, false)
        binding!!.recyclerView.setLayoutManager(linearLayoutManager)
        // A new adapter is built on each load over the freshly fetched list.
        adapter = TemplateAdapter3(activity2, favorites, getStoreUserData())
        binding!!.recyclerView.setAdapter(adapter)
        binding!!.recyclerView.post(DispatchRunnable(this, 4))
        // Each load replaces the last load's listener instead of adding one more.
        binding!!.recyclerView.clearOnScrollListeners()
        binding!!.recyclerView.addOnScrollListener(FabScrollListener(linearLayoutManager, this))
        binding!!.fab.setOnClickListener(SwitchClickListener(this, 9))
        adapter!!.fragment = PaidItemClickListener(this)
        // Prepares the dialog text and a fresh downloader reporting to this fragment; a failure
        // here is only logged.
        try {
            createErrorDialog(getString(R.string.working_on_updates), false)
            helper = FontDownloader(activity2)
            helper!!.listener = this
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openTemplate(data: Content.Data) {
        try {
            // Missing content: with a connection a download starts and the dialog appears, without
            // one nothing happens. Either way the method returns and onStateChanged takes over
            // after the download.
            if (!FileStorage.contentExists(this.activity2, data)) {
                if (isNetworkAvailable(this.activity2)) {
                    this.helper!!.downloadFonts(
                        this.activity2,
                        data
                    )
                    createErrorDialog(
                        getString(R.string.working_on_updates),
                        false
                    )
                    showErrorDialog()
                }
                return
            }
            try {
                // Drop the local copy when the server has a newer version of the template
                var table: TemplateTable?
                try {
                    // Looks up the stored row by template name; a lookup failure is treated as no
                    // row.
                    table = Select.from(TemplateTable::class.java!!).where("templateName=?", data.name).fetchSingle() as TemplateTable?
                } catch (e: Exception) {
                    e.printStackTrace()
                    table = null
                }
                val updatedAt = data.updated_at
                // With no stored row this !! throws, the outer catch logs it, and the finally
                // block still runs.
                val serverUpdatedAt = table!!.server_updated_at
                // Both timestamps must match this pattern; a parse failure is caught the same way
                // and leaves the content in place.
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val updatedCalendar = Calendar.getInstance()
                val storedCalendar = Calendar.getInstance()
                updatedCalendar.time = format.parse(updatedAt)
                storedCalendar.time = format.parse(serverUpdatedAt)
                // When data.updated_at is later than the stored server_updated_at, compareTo
                // returns a positive value and this template's images folder is deleted, so the
                // finally block downloads it again.
                if (updatedCalendar.time.compareTo(storedCalendar.time) > 0) {
                    FileStorage.deleteRecursively(File(FileStorage.getImagesDir(this.activity2), data.name))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The content may have been deleted above, so check it again
                if (FileStorage.contentExists(this.activity2, data)) {
                    // Users without an active purchase see an interstitial ad before the editor
                    // opens.
                    if (!PremiumStatus.hasActivePurchase()) {
                        PremiumStatus.showInterstitialAd(activity2)
                    }

                    // isPortrait is true only when the preview's original height exceeds its
                    // width; a square preview counts as landscape.
                    startActivity(
                        Intent(this.activity2, WorkSpaceActivity::class.java!!)
                            .putExtra("item", data as Parcelable)
                            .putExtra("isPortrait", data.preview_image!!.files.original.height > data.preview_image!!.files.original.width)
                            .putExtra("serverId", data.id.toString())
                            .putExtra("templateName", data.name)
                    )
                } else if (isNetworkAvailable(this.activity2)) {
                    // Content still missing, whether deleted as outdated or never saved: download
                    // again when online, otherwise do nothing.
                    this.helper!!.downloadFonts(
                        this.activity2,
                        data
                    )
                    createErrorDialog(
                        getString(R.string.enter_hindi_name_for_collage),
                        false
                    )
                    showErrorDialog()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isNetworkAvailable(context: Context): Boolean {
        try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null active network, or any exception, reports the device as offline.
            if (manager.activeNetworkInfo == null) {
                return false
            }
            val activeNetworkInfo: NetworkInfo = manager.activeNetworkInfo!!
            return activeNetworkInfo.isConnected
        } catch (e: Exception) {
            return false
        }
    }

    override fun onStateChanged(data: Content.Data?, state: Int) {
        // Only states -1 and 3 are handled; every other state is ignored.
        when (state) {
            -1 -> try {
                dismissErrorDialog()
                if ( activity2 !is MainActivity) {
                    return
                }

                // The snackbar is shown only when hosted in MainActivity; duration -1 is
                // Snackbar.LENGTH_SHORT.
                Snackbar.make((activity2 as MainActivity).getBinding().rootLayout, getString(R.string.something_went_worng), -1).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            3 -> try {
                val templateName = data!!.name
                var table: TemplateTable?
                try {
                    table = Select.from(TemplateTable::class.java!!).where("templateName=?", templateName).fetchSingle() as TemplateTable?
                } catch (e: Exception) {
                    e.printStackTrace()
                    table = null
                }

                // A template seen for the first time gets a new row whose creation time is the
                // current time in milliseconds.
                if (table == null) {
                    table = TemplateTable()
                    table.templateName = data.name
                    table.setNew_created_at(Calendar.getInstance().timeInMillis.toString())
                }

                // paid_at is set only for paid templates, and set again on every completed
                // download.
                if (data.paid == 1) {
                    table.paid_at = Calendar.getInstance().timeInMillis.toString()
                }

                // Stores the server's updated_at so openTemplate can later tell whether the server
                // has a newer version.
                table.setServer_updated_at(data.updated_at.toString())
                table.setUpdated_at(Calendar.getInstance().timeInMillis.toString())
                table.serverId = data.id.toString()
                // A preview 1080 wide and 1920 high stores portrait 1; equal sides store 0.
                table.portrait = if (data.preview_image!!.files.original.height > data.preview_image!!.files.original.width) 1 else 0
                // The whole Content.Data is kept in the row as JSON.
                table.json = UiUtils.createGson().toJson(data as Any)
                table.save()
                if (adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }

                dismissErrorDialog()
                // Retries opening now that the row exists; with content present it launches the
                // editor, otherwise openTemplate starts another download.
                openTemplate(data)

                // Announces the completed save to other receivers through a broadcast with this
                // action string.
                val intent = Intent()
                intent.action = "ACTION_UPDATE_POPLER_PRO_UI"
                activity2.sendBroadcast(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
