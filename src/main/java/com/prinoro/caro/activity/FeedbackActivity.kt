/*
 * Lets the user write feedback or a suggestion, attach up to three gallery images and send
 * everything by email with a block of device details appended to the message. Each image card has
 * its own request code (101, 102, 103), and that code travels through the storage permission
 * check, the permission callback and the gallery pick to onActivityResult, where it picks which
 * Uri field and ImageView receive the result. The send card reads the text, gathers the non-null
 * image Uris in slot order and builds an ACTION_SEND_MULTIPLE intent addressed to the support
 * email held in the preference store. Views looked up more than once go through findViewCached.
 */
package com.prinoro.caro.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.prinoro.caro.R
import com.prinoro.caro.base.BaseActivity
import com.prinoro.caro.base.MyApplication
import utils.ClickGuard
import utils.Constants
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlin.text.Regex

/**
 * Acts as its own click listener for the send card and the three image cards; onClick dispatches
 * on the view id.
 */
class FeedbackActivity : BaseActivity(), View.OnClickListener {

    companion object {
        const val DEFAULT_MODE = 0

        @JvmStatic
        fun tintRadioButton(textColor: String, view: RadioButton) {
            val states = arrayOf(
                intArrayOf(-android.R.attr.textColorSecondary),
                intArrayOf(R.color.colorRadioButtonNotCheck)
            )
            val colors = intArrayOf(Color.parseColor(textColor), Color.parseColor(textColor))
            val myList = ColorStateList(states, colors)
            view.buttonTintList = myList
        }
    }

    lateinit var feedbackRadio: RadioButton
    lateinit var suggestionRadio: RadioButton
    lateinit var sendCard: CardView
    lateinit var firstImageCard: CardView
    lateinit var secondImageCard: CardView
    lateinit var thirdImageCard: CardView
    /**
     * Stays null until onActivityResult stores a picked image for this slot; sending skips null
     * slots, so attachments keep first, second, third order with no gaps.
     */
    var firstImageUri: Uri? = null
    var secondImageUri: Uri? = null
    var thirdImageUri: Uri? = null
    lateinit var firstImageView: ImageView
    lateinit var secondImageView: ImageView
    lateinit var thirdImageView: ImageView
    /**
     * Chooses the email subject at send time: true gives feedback_subject, false gives
     * suggestion_label.
     */
    var isFeedback: Boolean = true
    /**
     * Each code ties one card to its slot: it is passed as the permission request code and as the
     * activity request code, and onActivityResult compares against it to fill the matching Uri and
     * ImageView.
     */
    val firstRequestCode = 101
    val secondRequestCode = 102
    val thirdRequestCode = 103
    /**
     * Set to true only in onRequestPermissionsResult and never reset in this class; once true,
     * checkStoragePermission shows the settings dialog instead of asking the system again.
     */
    private var permissionBlocked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)

        feedbackRadio = findViewById<RadioButton>(R.id.feedback_radio)
        suggestionRadio = findViewById<RadioButton>(R.id.suggestion_radio)
        sendCard = findViewById<CardView>(R.id.send_card)
        firstImageCard = findViewById<CardView>(R.id.first_card)
        secondImageCard = findViewById<CardView>(R.id.second_card)
        thirdImageCard = findViewById<CardView>(R.id.third_card)
        firstImageView = findViewById<ImageView>(R.id.first_image)
        secondImageView = findViewById<ImageView>(R.id.second_image)
        thirdImageView = findViewById<ImageView>(R.id.third_image)

        (findViewCached(R.id.toolbar) as Toolbar).setNavigationOnClickListener(
            NavigationClickListener(this, 1)
        )
        tintRadioButton("#353535", feedbackRadio)
        tintRadioButton("#979797", suggestionRadio)

        // The two radio buttons get separate listener objects, each given this activity.
        feedbackRadio.setOnCheckedChangeListener(FeedbackToggleListener(this))
        suggestionRadio.setOnCheckedChangeListener(SuggestionToggleListener(this))
        sendCard.setOnClickListener(this)
        firstImageCard.setOnClickListener(this)
        secondImageCard.setOnClickListener(this)
        thirdImageCard.setOnClickListener(this)
        (findViewCached(R.id.textView_nexiResearch_id) as AppCompatEditText).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Switches the heading between the accent background with white text and the
                    // silver3 background with accent text, depending on whether the field holds
                    // any characters; whitespace counts as text here, although send trims it.
                    if (s!!.isNotEmpty()) {
                        (findViewCached(R.id.heading_text) as AppCompatTextView).setBackgroundColor(
                            ContextCompat.getColor(this@FeedbackActivity, R.color.accent)
                        )
                        (findViewCached(R.id.heading_text) as AppCompatTextView).setTextColor(
                            ContextCompat.getColor(this@FeedbackActivity, R.color.white)
                        )
                    } else {
                        (findViewCached(R.id.heading_text) as AppCompatTextView).setBackgroundColor(
                            ContextCompat.getColor(this@FeedbackActivity, R.color.silver3)
                        )
                        (findViewCached(R.id.heading_text) as AppCompatTextView).setTextColor(
                            ContextCompat.getColor(this@FeedbackActivity, R.color.accent)
                        )
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Only successful lookups are cached, so an id with no view is looked up again on every call
     * and yields null each time.
     */
    fun findViewCached(id: Int): View? {
        val view = viewCache[id]
        if (view == null) {
            val foundView = findViewById<View>(id)
            if (foundView != null) {
                viewCache[id] = foundView
                return foundView
            }
            return null
        }
        return view
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result is judged by asking for the current permission state, not by reading
        // grantResults, and the gallery is opened with the same request code so the picked image
        // lands in the slot that asked.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openGallery(requestCode)
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionBlocked = true
            checkStoragePermission(requestCode)
        }
    }

    fun checkStoragePermission(requestCode: Int) {

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            openGallery(requestCode)
        } else if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Shows the dialog when the user has blocked the prompt or a rationale is due;
            // otherwise it requests the permission, and the answer comes back through
            // onRequestPermissionsResult with the same request code.
            if (permissionBlocked || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                val alertDialogBuilder = AlertDialog.Builder(this)
                alertDialogBuilder.setMessage(getString(R.string.open_gallery_permission_denied_message))
                    .setTitle(getString(R.string.need_permission))
                    .setPositiveButton(
                        getString(R.string.retry)
                    ) { dialog, id ->
                        val mBuiltIntents: MutableList<Intent> =
                            ArrayList()
                        // The chooser wraps an empty Intent, and the settings screen is supplied
                        // through EXTRA_INITIAL_INTENTS: the app's details page on API 18 and up,
                        // the application list below that.
                        val intentList = Intent.createChooser(Intent(), "")
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            val intent = Intent()
                            val packageName = applicationContext.packageName
                            intent.action =
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            val uri = Uri.fromParts("package", packageName, null)
                            intent.data = uri
                            mBuiltIntents.add(intent)
                        } else {
                            val intent = Intent()
                            intent.action = Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS
                            mBuiltIntents.add(intent)
                        }
                        intentList.putExtra(
                            Intent.EXTRA_INITIAL_INTENTS,
                            mBuiltIntents.toTypedArray()
                        )
                        // Returning from settings reaches onActivityResult with this slot's
                        // request code.
                        startActivityForResult(intentList, requestCode)

                    }
                    .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                        dialog.dismiss()
                    }
                val alertDialog = alertDialogBuilder.create()
                alertDialog.show()
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    requestCode
                )
            }

        } else {
            openGallery(requestCode)
        }
    }

    fun openGallery(requestCode: Int) {
        try {
            val action = Intent()
            // Asks a picker app for an image from the external media store; the returned content
            // Uri arrives in onActivityResult.
            action.data = "content://media/external/images/media".toUri()
            action.action = Intent.ACTION_PICK

            startActivityForResult(action, requestCode)
        } catch (e: Exception) {
            // Second attempt views the internal media store when no picker can take the first
            // intent; if that fails too, a short Snackbar anchored on the send card reports it.
            try {
                val intent = Intent(Intent.ACTION_VIEW, "content://media/internal/images/media".toUri())
                startActivityForResult(intent, requestCode)
            } catch (e1 : Exception) {
                val message = getString(R.string.no_gallery_app)
                try {
                    Snackbar.make(
                        sendCard,
                        message,
                        Snackbar.LENGTH_SHORT
                    ).show()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.send_card -> {
                // Ignore taps that follow the previous accepted one within 350 ms
                val isClickAllowed: Boolean
                // Example: last accepted tap at 1000 ms; a tap at 1200 ms gives 200, below 350,
                // and is ignored; one at 1400 ms gives 400, is accepted and moves lastClickTime to
                // 1400. The time is kept on ClickGuard, not in this activity.
                if (SystemClock.elapsedRealtime() - ClickGuard.lastClickTime >= 350L) {
                    ClickGuard.lastClickTime = SystemClock.elapsedRealtime()
                    isClickAllowed = true
                } else {
                    isClickAllowed = false
                }
                if (isClickAllowed) {
                    val textString =
                        (findViewCached(R.id.textView_nexiResearch_id) as AppCompatEditText).getText()
                            .toString().trim()
                    // A message that is empty after trimming sends nothing and shows nothing.
                    if (textString.isNotEmpty()) {
                        val imageList = arrayListOf<Uri>()
                        if (firstImageUri != null) {
                            imageList.add(firstImageUri!!)
                        }
                        if (secondImageUri != null) {
                            imageList.add(secondImageUri!!)
                        }
                        if (thirdImageUri != null) {
                            imageList.add(thirdImageUri!!)
                        }
                        // The support address must exist in the preference store; a null value
                        // throws at the !! here.
                        val email = getPreferenceStore().getString(Constants.SUPPORT_EMAIL)!!
                        val subject = if (isFeedback) {
                            getString(R.string.feedback_subject)
                        } else {
                            getString(R.string.suggestion_label)
                        }
                        var content =
                            (findViewCached(R.id.textView_nexiResearch_id) as AppCompatEditText).getText()
                                .toString().trim()
                        val gmail = Intent(Intent.ACTION_SEND_MULTIPLE)
                        gmail.type = "text/plain"
                        gmail.setPackage("com.google.android.gm")
                        gmail.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                        gmail.putExtra(
                            Intent.EXTRA_SUBJECT,
                            getString(R.string.app_name) + "(" + subject + ")"
                        )
                        // Width and height come from the default display's metrics in pixels and
                        // go into the footer as width*height.
                        val display = (this.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                        val displayMetrics = DisplayMetrics()
                        display.getMetrics(displayMetrics)
                        val width = displayMetrics.widthPixels
                        val height = displayMetrics.heightPixels
                        val mi = ActivityManager.MemoryInfo()
                        val activityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        activityManager.getMemoryInfo(mi)
                        val availableMegs = mi.availMem / (1024 * 1024)
                        val modelName = Build.MODEL
                        val androidOS = Build.VERSION.RELEASE

                        // Formats the clock time with the device's default locale; no date part is
                        // included.
                        @SuppressLint("SimpleDateFormat") val dateString =
                            SimpleDateFormat("HH:mm:ss a", Locale.getDefault()).format(
                                Date()
                            )
                        // The footer is appended after the trimmed message, separated by a blank
                        // line, and the combined text becomes EXTRA_TEXT.
                        var deviceInfo = StringBuilder(content)
                        deviceInfo.append("\n\n")
                        deviceInfo.append("======Do not delete this======" + '\n')
                        deviceInfo.append("App name: " + getString(R.string.app_name) + '\n')
                        deviceInfo.append("Package ID: com.scroll.post.for.instagram.panorama.caro" + '\n')
                        deviceInfo.append("App Version: 4.8.3" + '\n')
                        deviceInfo.append("Brand: ${Build.BRAND}" + '\n')
                        deviceInfo.append("Manufacturer: ${Build.MANUFACTURER}" + '\n')
                        deviceInfo.append("Model: $modelName" + '\n')
                        deviceInfo.append("Android Version: $androidOS" + '\n')
                        deviceInfo.append("SDK: ${Build.VERSION.SDK_INT}" + '\n')
                        deviceInfo.append("Free Memory: ${mi.availMem}" + '\n')
                        deviceInfo.append("Screen Resolution: " + width + "*" + height + '\n')
                        deviceInfo.append("Time: $dateString" + '\n')
                        // The user id is kept in preferences named after the package, dots replaced by underscores
                        val parentActivity = com.prinoro.caro.base.App.instance.appContext!!
                        // Every dot becomes an underscore and the result is lowercased, so a
                        // package a.B.c gives the preferences name a_b_c.
                        val prefsName = Regex("\\.").replace(parentActivity.packageName, "_")
                            .lowercase(Locale.getDefault())
                        val sharedPreferences = parentActivity.getSharedPreferences(prefsName, Context.MODE_PRIVATE)!!
                        // A missing user id gives the empty default, so the footer line still
                        // appears with nothing after the colon.
                        val userId = sharedPreferences.getString(Constants.USER_ID_KEY, "")!!
                        deviceInfo.append("User ID: $userId" + '\n')
                        content = deviceInfo.toString()
                        gmail.putExtra(Intent.EXTRA_TEXT, content)
                        // EXTRA_STREAM is added only when at least one slot holds an image, so a
                        // text-only message carries no stream extra.
                        if (imageList.size > 0) gmail.putParcelableArrayListExtra(
                            Intent.EXTRA_STREAM,
                            imageList
                        )
                        // Lets the receiving app read the attached content Uris, which it could
                        // not open otherwise.
                        gmail.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        //this will force only gmail application
                        try {
                            // The intent is limited to one package by setPackage, and the chooser
                            // shows only apps inside that package that accept it.
                            startActivity(Intent.createChooser(gmail, resources.getString(R.string.send_email)))
                        } catch (e: ActivityNotFoundException) {
                            //select all integral other app that can send text or mail.
                            val packageManager: PackageManager = packageManager
                            val i = Intent(Intent.ACTION_SEND)
                            i.type = "text/plain"
                            // Lists every activity that accepts a plain-text ACTION_SEND, to find
                            // mail apps for the fallback chooser.
                            val resolvedInfoList: List<ResolveInfo> =
                                packageManager.queryIntentActivities(i, 0)
                            val extraIntents: MutableList<LabeledIntent> = ArrayList()
                            val cam = Intent.createChooser(gmail, getString(R.string.send_email))
                            for (info in resolvedInfoList){
                                val packageName = info.activityInfo.packageName
                                // For a package containing android.email, the package on the gmail
                                // intent is switched to that app; the chooser cam was already
                                // built from that intent object.
                                if (packageName.contains("android.email")) {
                                    gmail.setPackage(packageName)
                                } else if (packageName.contains("android.gm")) {
                                    val intent = Intent()
                                    intent.component =
                                            ComponentName(
                                                packageName,
                                                info.activityInfo.name
                                            )
                                    intent.action = Intent.ACTION_SEND_MULTIPLE
                                    intent.type = "text/plain"
                                    intent.putExtra(
                                        Intent.EXTRA_EMAIL, arrayOf(
                                            email
                                        )
                                    )
                                    intent.putExtra(
                                        Intent.EXTRA_SUBJECT,
                                        getString(R.string.app_name) + "(" + subject + ")"
                                    )
                                    intent.putExtra(Intent.EXTRA_TEXT, content)
                                    if (imageList.size > 0) intent.putParcelableArrayListExtra(
                                        Intent.EXTRA_STREAM,
                                        imageList
                                    )
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    intent.component =
                                            ComponentName(
                                                packageName,
                                                info.activityInfo.name
                                            )
                                    extraIntents.add(
                                        LabeledIntent(
                                            intent,
                                            packageName,
                                            info.loadLabel(packageManager),
                                            info.icon
                                        )
                                    )

                                }
                            }
                            // The collected labelled intents are shown alongside the chooser's own
                            // targets; when none matched, the array is empty and only the
                            // chooser's own targets appear.
                            cam.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toTypedArray())
                            startActivity(cam)
                        }
                    }
                }
            }

            // Each image card goes through the permission check with its own request code; the
            // gallery opens right away if storage access is already granted.
            R.id.first_card -> checkStoragePermission(firstRequestCode)
            R.id.second_card -> checkStoragePermission(secondRequestCode)
            R.id.third_card -> checkStoragePermission(thirdRequestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Canceled picks and results without data leave the slots unchanged.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                try {
                    val resultUri = data.data
                    if (resultUri != null) {
                        if (requestCode == firstRequestCode) {
                            firstImageUri = resultUri
                            // Glide loads the picked Uri into the card's ImageView; a later pick
                            // for the same slot replaces both the Uri and the preview.
                            Glide.with(this).load(firstImageUri).into(firstImageView)
                        } else if (requestCode == secondRequestCode) {
                            secondImageUri = resultUri
                            Glide.with(this).load(secondImageUri).into(secondImageView)
                        } else {
                            thirdImageUri = resultUri
                            Glide.with(this).load(thirdImageUri).into(thirdImageView)
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The superclass sees every result, after this slot handling has run.
        super.onActivityResult(requestCode, resultCode, data)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's home button acts as back; the superclass result is still returned for
            // every item.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


}
