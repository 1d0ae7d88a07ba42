// Stand-in for the premium-helper SDK's rate dialog theming: the rate button's background in the theme's colour.
package app.theme

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.telriro.premiumhelper.ui.rate.RateBarDialog

object ThemeColors {
    fun resolve(context: Context, theme: RateBarDialog.Theme, fallback: RateBarDialog.Theme): Drawable =
        ColorDrawable((theme.colorRes ?: fallback.colorRes)?.let { ContextCompat.getColor(context, it) } ?: 0)
}
