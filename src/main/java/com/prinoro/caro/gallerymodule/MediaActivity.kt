/*
 * Runs an image pick. onCreate reads the caller's limits, shows FolderSelection, and either loads
 * media or asks for permission. Folder and image pages swap in mediaContainer through
 * openFragment, and onMediaLoaded refreshes whichever of them are attached. selectedImages gathers
 * picks in order until Done hands a copy to onImagesPicked, which sets the result and finishes. A
 * Google Photos pick returns through onActivityResult to the same method.
 */
package com.prinoro.caro.gallerymodule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.permission.MediaPermissions
import app.permission.RationaleDialogCallback
import app.ui.callbacks.DispatchFunction
import com.google.android.material.snackbar.Snackbar
import com.prinoro.caro.R
import com.prinoro.caro.activity.ActionClickListener
import com.prinoro.caro.activity.SwitchClickListener
import com.prinoro.caro.base.BaseActivity
import com.prinoro.caro.gallerymodule.model.ImageItem
import com.telriro.permissions.MultiplePermissionsRequester
import java.io.File

/**
 * Picks device images for the caller: folders first, then a folder's images. Extras: maxSize,
 * isMultipleMode, isCropMode, requestCode. Result: "paths" (picked files in order) and the same
 * requestCode and isCropMode.
 */
class MediaActivity : BaseActivity() {
    private var viewBinding: MediaBinding? = null
    val binding: MediaBinding @JvmName("bindingField") get() = viewBinding!!
    fun binding(): MediaBinding = binding
    fun getBinding(): MediaBinding = binding

    var snackbar: Snackbar? = null
    val permissionSnackbar: Snackbar? get() = snackbar
    /**
     * The list keeps pick order, and that order becomes the order of the returned paths.
     */
    val selectedImages = ArrayList<ImageItem>()
    var maxSelection = 1
    var isMultipleMode = false
    private var isCropMode = false
    private var pickRequestCode = 0
    val mediaLoader = MediaLoader(this)
    /**
     * From API 34 the requested set also holds READ_MEDIA_VISUAL_USER_SELECTED, the permission for
     * access to only some of the user's photos.
     */
    val requester = MultiplePermissionsRequester(this, mediaPermissions())

    private fun mediaPermissions(): Array<String> = if (android.os.Build.VERSION.SDK_INT >= 34)
        arrayOf(MediaPermissions.mediaPermission(this), android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
    else arrayOf(MediaPermissions.mediaPermission(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media)
        // setContentView must run first, since MediaBinding finds its views under mediaParent.
        viewBinding = MediaBinding(findViewById(R.id.mediaParent))
        // Example: a maxSize of 0 or -3 becomes 1, and a missing extra also gives 1.
        maxSelection = intent.getIntExtra("maxSize", 1).coerceAtLeast(1)
        isMultipleMode = intent.getBooleanExtra("isMultipleMode", false)
        isCropMode = intent.getBooleanExtra("isCropMode", false)
        pickRequestCode = intent.getIntExtra("requestCode", 0)
        // Routed through the back dispatcher rather than finish(), so back-stack entries are
        // popped first.
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.googlePhotos.setOnClickListener(ActionClickListener(this, 10))
        binding.retryButton.setOnClickListener(SwitchClickListener(this, 13))
        // A copy is passed, and Done does nothing while no image is picked.
        binding.doneButton.setOnClickListener { if (selectedImages.isNotEmpty()) onImagesPicked(ArrayList(selectedImages)) }
        requester.f = DispatchFunction(this, 2)
        requester.g = RationaleDialogCallback(this, requester)
        // This runs only on a fresh start; after recreation the fragment manager restores the
        // pages itself.
        if (savedInstanceState == null) openFragment(FolderSelection(), Bundle(), false)
        if (MediaPermissions.hasMediaPermission(this)) mediaLoader.reload()
        else {
            binding.permissionLayout.visibility = View.VISIBLE
            requester.i()
        }
    }

    /** After the permission answer: load when allowed, else keep the allow-access view. */
    fun onPermissionsResult() {
        if (MediaPermissions.hasMediaPermission(this)) mediaLoader.reload()
        else binding.permissionLayout.visibility = View.VISIBLE
    }

    fun onMediaLoaded() {
        for (f in supportFragmentManager.fragments) {
            if (f is FolderSelection) f.refresh()
            if (f is MediaFragment) f.refresh()
        }
    }

    fun openFragment(fragment: Fragment, bundle: Bundle, addToBackStack: Boolean) {
        fragment.arguments = bundle
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.mediaContainer, fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Uses ImageItem equality and returns -1 when the item is not picked.
     */
    fun indexOfSelected(item: ImageItem): Int = selectedImages.indexOf(item)

    fun getSelectedIndex(item: ImageItem): Int = indexOfSelected(item)

    fun onImagesPicked(images: ArrayList<ImageItem>) {
        setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra("paths", ArrayList(images.map { it.path }))
            .putExtra("requestCode", pickRequestCode).putExtra("isCropMode", isCropMode))
        finish()
    }

    /** An image picked in Google Photos is copied into the cache and returned like a device image. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // The qualifier is needed because the parameter requestCode shadows the companion's 2020.
        if (requestCode != MediaActivity.requestCode || resultCode != Activity.RESULT_OK || uri == null) return
        try {
            // The file is named by the current millisecond, so each pick gets its own cache file.
            val file = File(cacheDir, "picked_" + System.currentTimeMillis() + ".jpg")
            contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            onImagesPicked(arrayListOf(ImageItem(0, file.absolutePath, 0)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmField
        val requestCode = 2020
    }
}
