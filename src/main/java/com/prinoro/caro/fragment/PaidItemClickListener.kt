/*
 * Handles a tap on a favorites entry by parsing its stored JSON into Content.Data and either
 * opening the template or offering an unlock dialog. Entries flagged paid or pro open at once when
 * c_2.c() returns true. Otherwise an AlertDialog appears whose positive action goes to
 * DraftDialogClickListener with the parsed data and whose negative action goes to
 * DialogDismissListener(3). Once shown, the dialog's buttons and message are restyled with bundled
 * fonts, colours and sizes.
 */
package com.prinoro.caro.fragment

import android.content.DialogInterface
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.prinoro.caro.R
import com.prinoro.caro.activity.DialogDismissListener
import com.prinoro.caro.model.Content
import com.telriro.premiumhelper.c_2
import app.ui.TemplateAdapter3
import app.util.AppUtils

class PaidItemClickListener(val fragment: FavoritesFragment) : TemplateAdapter3.PositionCallback {
    override fun onPosition(position: Int) {
        // When AppUtils.UiUtils.isClickAllowed is false the tap is ignored entirely, with no
        // parsing and no dialog.
        if (!AppUtils.UiUtils.isClickAllowed) return

        // The JSON is parsed before the paid check because both the direct open and the dialog's
        // positive listener need the same Content.Data.
        val gson = AppUtils.createGson()
        val data = gson.fromJson(
            fragment.favorites[position].json,
            Content.Data::class.java
        )
        val item = fragment.favorites[position]
        // Either flag at 1 gates the entry; for example, isPaid 0 with isPro 1 still goes through
        // the check below.
        if (item.isPaid == 1 || item.isPro == 1) {
            if (c_2.c()) {
                fragment.openTemplate((data))
                return
            }

            try {
                val builder = AlertDialog.Builder(fragment.getActivity2(), R.style.MyDialogTheme)
                builder.setTitle(fragment.getString(R.string.get_pro))
                builder.setMessage(fragment.getString(R.string.unlock_msg))
                builder.setNegativeButton(
                    fragment.getString(R.string.no),
                    DialogDismissListener(3)
                )

                builder.setPositiveButton(
                    fragment.getString(R.string.watch_ad),
                    DraftDialogClickListener(fragment, data)
                )

                // The button and message views exist only once the dialog is shown, so all styling
                // follows show(); getButton called earlier would return null.
                val alert = builder.create()
                alert.requestWindowFeature(Window.FEATURE_NO_TITLE)
                alert.show()

                // nbutton holds the positive (watch ad) button, coloured main_primary in the
                // medium font, while pbutton below holds the negative one.
                val nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE)
                nbutton.setTextColor(
                    ContextCompat.getColor(
                        fragment.getActivity2(),
                        R.color.main_primary
                    )
                )
                nbutton.typeface = Typeface.createFromAsset(
                    fragment.getActivity2().assets,
                    "fonts/caro_medium.ttf"
                )
                nbutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

                val pbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE)
                pbutton.setTextColor(
                    ContextCompat.getColor(
                        fragment.getActivity2(),
                        R.color.content_text
                    )
                )
                pbutton.typeface = Typeface.createFromAsset(
                    fragment.getActivity2().assets,
                    "fonts/caro_regular.ttf"
                )
                pbutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                val textView =
                    alert.window!!.findViewById<View>(android.R.id.message) as TextView
                textView.typeface = Typeface.createFromAsset(
                    fragment.getActivity2().assets,
                    "fonts/caro_regular.ttf"
                )
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                // stay_premium is looked up as a nullable view and styled at 16 sp only when the
                // dialog's layout contains it.
                val textView1 = alert.window!!.findViewById<View>(
                    R.id.stay_premium
                ) as TextView?
                textView1?.typeface = Typeface.createFromAsset(
                    fragment.getActivity2().assets,
                    "fonts/caro_medium.ttf"
                )
                textView1?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            fragment.openTemplate((data))
        }
    }
}
