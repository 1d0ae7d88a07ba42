/*
 * Routes a click on a list row to one of five adapters, picked by the integer type given at
 * construction, and runs that adapter's own mix of callback and selection update. Type 0 casts to
 * PaletteAdapter3, 1 to ColorNameAdapter, 2 to ImageListAdapter, 3 to LanguageAdapter, and any
 * other value to CropRatioAdapter, so a type that does not match the adapter fails at the cast
 * with a ClassCastException. Four of the five branches clear a flag on every item, set it on the
 * clicked entry and call notifyDataSetChanged so the whole list rebinds. The position is captured
 * when the listener is built, not read from the view at click time.
 */
package app.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.crop.CropRatioAdapter
import com.prinoro.caro.base.App

// type selects which adapter this listener serves
class ClickDispatcher(
    val adapter: RecyclerView.Adapter<*>,
    val position: Int,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val paletteAdapter = adapter as PaletteAdapter3
                val pos = position
                try {
                    App.getInstance()
                    val premium = com.telriro.premiumhelper.c_2.c()
                    // When the call returns true, the row is selected only if its isSelected()
                    // value is not 1, so tapping the already selected row does nothing; when it
                    // returns false, the click goes to the listener instead and no selection
                    // changes.
                    if (premium) {
                        if (paletteAdapter.items[pos].isSelected() != 1) {
                            paletteAdapter.selectItem(pos)
                        }
                    } else {
                        paletteAdapter.listener!!.onItemClick(null, v, pos, paletteAdapter.getItemId(pos))
                    }
                } catch (e: Exception) {
                    // A null listener (the !! throws) or a position outside items is caught here
                    // and only logged.
                    e.printStackTrace()
                }
            }

            1 -> {
                val colorAdapter = adapter as ColorNameAdapter
                // The listener runs before the flags change, so it still sees the previous
                // selection.
                colorAdapter.itemClickListener!!.onItemClick(null, v, position, colorAdapter.getItemId(position))
                var j = 0
                colorAdapter.items.size.let { size ->
                    while (j < size) {
                        colorAdapter.items[j].setSelected(false)
                        j++
                    }
                }
                colorAdapter.items[position].setSelected(true)
                colorAdapter.notifyDataSetChanged()
            }

            2 -> {
                val imageAdapter = adapter as ImageListAdapter
                imageAdapter.imageListener!!.onItemClick(null, v, position, imageAdapter.getItemId(position))
                // The listener always hears the click, but for an item whose getPro() is 1 the
                // selection moves only when the call returns true; otherwise onClick returns and
                // the old selection stays.
                if (imageAdapter.dataList[position].getPro() == 1) {
                    App.getInstance()
                    if (!com.telriro.premiumhelper.c_2.c()) return
                }
                var j = 0
                imageAdapter.dataList.size.let { size ->
                    while (j < size) {
                        imageAdapter.dataList[j].setSelected(false)
                        j++
                    }
                }
                imageAdapter.dataList[position].setSelected(true)
                imageAdapter.notifyDataSetChanged()
            }

            3 -> {
                val languageAdapter = adapter as LanguageAdapter
                // The clicked code is read once and each entry is checked exactly when its code
                // equals it, so several entries sharing that code are all checked together.
                val code = languageAdapter.languages[position].getLanguageCode()
                try {
                    var j = 0
                    languageAdapter.languages.size.let { size ->
                        while (j < size) {
                            languageAdapter.languages[j].setChecked(languageAdapter.languages[j].getLanguageCode() == code)
                            j++
                        }
                    }
                    languageAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The host callback runs after the redraw and outside the try, so a null host
                // throws out of onClick.
                languageAdapter.host!!.onItemClick(null, v, position, languageAdapter.getItemId(position))
            }

            else -> {
                val cropAdapter = adapter as CropRatioAdapter
                val cropListener = cropAdapter.listener
                // With no listener set, a crop click changes nothing.
                if (cropListener != null) {
                    cropListener.onItemClick(null, v, position, cropAdapter.getItemId(position))
                    // Clicking the ratio that is already selected still notifies the listener but
                    // skips the flag reset and redraw; e.g. selectedPosition 2 and a click on 2
                    // only runs the callback.
                    if (cropAdapter.selectedPosition != position) {
                        cropAdapter.selectedPosition = position
                        try {
                            var j = 0
                            cropAdapter.items.size.let { size ->
                                while (j < size) {
                                    cropAdapter.items[j].setSelected(false)
                                    j++
                                }
                            }
                            // The -1 guard keeps a cleared selection from indexing items.
                            if (position != -1) {
                                cropAdapter.items[position].setSelected(true)
                            }
                            cropAdapter.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

}
