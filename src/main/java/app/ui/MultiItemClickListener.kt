/*
 * Sends a row tap to one of six behaviors chosen by a type code fixed at construction: 0
 * ColorNameAdapter, 1 TemplateAdapter2, 2 ColorAdapter, 3 UserLogoAdapter, 4 StickerAdapter, and
 * any other value RateBarDialog.d_2. The two color branches notify the adapter's listener and then
 * move the single selection to the tapped item. The template branch opens a draft through
 * DraftsFragment, the logo branch asks for delete confirmation and the sticker branch forwards the
 * tap. The last branch recomputes the rating list and the dialog's views. Branch 1 debounces taps
 * for 350 ms against AppConstants.lastClickTime, branches 3 and 4 against AppUtils.lastClickTime.
 */
package app.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.SystemClock
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import adapters.StickerAdapter
import app.theme.ThemeColors
import app.util.AppConstants
import app.util.AppUtils
import com.prinoro.caro.R
import com.prinoro.caro.activity.DialogButtonClickListener
import com.prinoro.caro.activity.LogoDeleteClickListener
import com.prinoro.caro.activity.LogosActivity
import com.prinoro.caro.base.App
import com.prinoro.caro.base.DialogUtils
import com.prinoro.caro.fragment.DraftsFragment
import com.prinoro.caro.model.ColorNameItem
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.ui.rate.RateBarDialog
import java.util.Locale

/**
 * The type code must match the adapter's class, because each branch casts adapter and a mismatch
 * throws ClassCastException. The position is the index at bind time.
 */
class MultiItemClickListener : View.OnClickListener {
    val type: Int
    val position: Int
    val adapter: RecyclerView.Adapter<*>

    constructor(
        adapter: RecyclerView.Adapter<*>,
        position: Int,
        type: Int
    ) {
        this.type = type
        this.adapter = adapter
        this.position = position
    }

    /**
     * UserLogoAdapter rows use this form, which fixes the type to 3.
     */
    constructor(position: Int, adapter: UserLogoAdapter) {
        this.type = 3
        this.position = position
        this.adapter = adapter
    }

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val colorNameAdapter: ColorNameAdapter = adapter as ColorNameAdapter
                // The listener runs before the selection changes, so it still sees the old
                // isSelected flags. It is dereferenced with !!, so it must be set.
                colorNameAdapter.itemClickListener!!.onItemClick(
                    null, v, position,
                    colorNameAdapter.getItemId(position)
                )
                val itemsList: ArrayList<ColorNameItem> = colorNameAdapter.items
                val size2 = itemsList.size
                // Clearing every flag and then setting one leaves exactly one item selected before
                // the full redraw.
                for (i in 0 until size2) {
                    itemsList.get(i).isSelected = false
                }
                itemsList.get(position).isSelected = true
                colorNameAdapter.notifyDataSetChanged()
                return
            }
            1 -> {
                val templateAdapter2: TemplateAdapter2 = adapter as TemplateAdapter2
                try {
                    // Ignore clicks that follow the previous one within 350 ms
                    if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 350) {
                        return
                    }
                    // This branch stamps AppConstants.lastClickTime, not the AppUtils timestamp
                    // that branches 3 and 4 read.
                    AppConstants.lastClickTime = SystemClock.elapsedRealtime()
                    val actionHandler = templateAdapter2.actionHandler
                    // With no actionHandler the tap is stamped but nothing opens. An exception
                    // from onDraftClick is logged and the tap still counts toward the debounce.
                    if (actionHandler != null) {
                        try {
                            DraftsFragment.onDraftClick(
                                actionHandler.fragment as DraftsFragment?,
                                position
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    return
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
            2 -> {
                val colorAdapter: ColorAdapter = adapter as ColorAdapter
                // Same order as branch 0: the listener sees the previous selection, then only the
                // tapped color is marked and the whole list is redrawn.
                colorAdapter.listener!!.onItemClick(
                    null, v,
                    position, colorAdapter.getItemId(position)
                )
                val colors: ArrayList<ColorNameItem> = colorAdapter.colors
                val size = colors.size
                for (i in 0 until size) {
                    colors.get(i).isSelected = false
                }
                colors.get(position).isSelected = true
                colorAdapter.notifyDataSetChanged()
                return
            }
            3 -> {
                val userLogoAdapter: UserLogoAdapter = adapter as UserLogoAdapter
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350) {
                    return
                }
                AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                // -1 marks a position with no row, so no dialog is shown for it.
                if (position != -1) {
                    val owner = userLogoAdapter.owner!!
                    val title: String = App.instance.appContext!!.getString(R.string.delete_logo_title)
                    val message: String = App.instance.appContext!!.getString(R.string.delete_logo_message)
                    // Both button labels are upper-cased with the device's default locale.
                    val negativeText: String = App.instance.appContext!!.getString(R.string.dialog_cancel).uppercase(
                        Locale.getDefault()
                    )
                    val positiveText: String = App.instance.appContext!!.getString(R.string.dialog_delete).uppercase(
                        Locale.getDefault()
                    )
                    val logosActivity: LogosActivity = owner.activity
                    // Deletion happens only after confirmation. LogoDeleteClickListener gets the
                    // activity and this row's position, and DialogButtonClickListener(1) handles
                    // the other button.
                    DialogUtils.showAlertDialog(
                        logosActivity,
                        title,
                        message,
                        positiveText,
                        negativeText,
                        LogoDeleteClickListener(logosActivity, position),
                        DialogButtonClickListener(1),
                        144
                    )
                }
                return
            }
            4 -> {
                val stickerAdapter: StickerAdapter = adapter as StickerAdapter
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350) {
                    return
                }
                AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                // A missing listener is tolerated, and the tap is still stamped.
                if (stickerAdapter.itemClickListener != null) {
                    stickerAdapter.itemClickListener!!.onItemClick(
                        null, v,
                        position,
                        stickerAdapter.getItemId(position)
                    )
                }
                return
            }
            else -> {
                val rateAdapter: RateBarDialog.d_2 = adapter as RateBarDialog.d_2
                val list2 = rateAdapter.k
                // The configured rate dialog type picks the style object: SMILES selects a_2 and
                // every other value b_2.
                val style: RateBarDialog.b_2 = when (
                    com.telriro.premiumhelper.f_2.a_2.a().i.e(Configuration.o0)
                ) {
                    Configuration.RateDialogType.SMILES -> com.telriro.premiumhelper.ui.rate.a_2()
                    else -> com.telriro.premiumhelper.ui.rate.b_2()
                }
                val size3 = list2.size
                // Each entry's d is recomputed from its own index and the tapped position, so
                // every entry changes, not only the tapped one.
                for (i3 in 0 until size3) {
                    val item: RateBarDialog.c_2 = list2.get(i3) as RateBarDialog.c_2
                    item.d =
                        style.a(i3, position)
                }
                rateAdapter.l = position
                rateAdapter.notifyDataSetChanged()
                // The tapped entry's a decides the rest. At 5, j is shown, enabled and themed and
                // m is hidden; any other value hides and disables j and shows m. Each view is
                // checked for null before use.
                val rating = (list2.get(position) as RateBarDialog.c_2).a
                val rateDialog: RateBarDialog = rateAdapter.j.`this$0`
                val v2 = rateDialog.n
                val btn = rateDialog.j
                if (btn != null) btn.visibility =
                    if (rating == 5) View.VISIBLE else View.GONE

                val ratingView: View? = rateDialog.m
                if (ratingView != null) ratingView.visibility =
                    if (rating != 5) View.VISIBLE else View.GONE

                val button = rateDialog.j
                if (button != null) button.isEnabled = rating == 5

                if (rating == 5) {
                    val text = rateDialog.j
                    if (text != null) {
                        val selectedTheme = rateDialog.g
                        // When g is null, the background resolves from v2.value for both theme
                        // arguments.
                        text.background = ThemeColors.resolve(
                            rateDialog.requireContext(),
                            if (selectedTheme == null) v2.value else selectedTheme,
                            v2.value
                        )
                    }
                    // The text color is set only when g, its colorRes and j are all present;
                    // otherwise the earlier settings stand.
                    val theme = rateDialog.g
                    if (theme != null) {
                        val colorRes2 = theme.colorRes
                        if (colorRes2 != null) {
                            val k = colorRes2.toInt()
                            val button2 = rateDialog.j
                            if (button2 != null) {
                                val color = ContextCompat.getColor(rateDialog.requireContext(), k)
                                // The disabled state uses the theme color at alpha 176 of 255,
                                // about 69 percent, and the enabled state uses the full color. For
                                // example, 0xFF2196F3 becomes 0xB02196F3 when disabled.
                                button2.setTextColor(
                                    ColorStateList(
                                        arrayOf<IntArray>(
                                            intArrayOf(-android.R.attr.state_enabled),
                                            intArrayOf(android.R.attr.state_enabled)
                                        ),
                                        intArrayOf(
                                            Color.argb(176, Color.red(color), Color.green(color), Color.blue(color)),
                                            color
                                        )
                                    )
                                )
                                return
                            }
                            return
                        }
                    }
                }
                return
            }
        }
    }
}
