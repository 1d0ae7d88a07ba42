/*
 * When the snackbar appears, this callback reaches its action button through the first child of
 * the snackbar view, cast to SnackbarContentLayout. It then replaces that button's click with an
 * ActivityClickHandler for the MediaActivity with 9. A different first child fails the cast and
 * throws.
 */
package callback

import android.view.ViewGroup
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.prinoro.caro.activity.ActivityClickHandler
import com.prinoro.caro.gallerymodule.MediaActivity

/** Once the picker's Google Photos snackbar shows, its action opens the Photos app's settings. */
class SnackbarCallback(private val activity: MediaActivity) : BaseTransientBottomBar.BaseCallback<Snackbar>() {
    override fun onShown(transientBottomBar: Snackbar) {
        (((transientBottomBar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView)
            .setOnClickListener(ActivityClickHandler(activity, 9))
    }
}
