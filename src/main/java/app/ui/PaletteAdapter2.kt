/*
 * Shows a list of palettes, each row a card with an editable name and a five-column grid of that
 * palette's colors, and writes name and order changes back through PaletteRepository and
 * PaletteTable.save(). The rows are the base adapter's pendingItems, each cast to PaletteTable;
 * onBindViewHolder sets the name text and wires the row's buttons, then
 * PaletteViewHolder.bindPalette loads the colors for a stored palette, adds a placeholder slot and
 * attaches a new ColorPaletteAdapter. Losing focus on the name field, or Enter or Done from the
 * keyboard, calls savePalette and then resetEditState, which rebinds every row. isEditing and
 * selectedId are shared between all rows and are copied into each new color adapter, while
 * toggleSelection writes the color adapter's choice back into them.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import views.ViewFinder
import app.callbacks.ActionRunnable
import app.click.ActionClickListener
import app.click.SelectionClickListener
import com.prinoro.caro.db.PaletteRepository
import app.dispatch.DelayedRunnable
import app.layout.ColorPaletteBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prinoro.caro.R
import com.prinoro.caro.activity.ColorInputActionListener
import com.prinoro.caro.activity.ColorPaletteActions
import com.prinoro.caro.base.App
import com.prinoro.caro.base.BaseRecyclerAdapter
import com.prinoro.caro.db.PaletteColorTable
import com.prinoro.caro.db.PaletteTable
import com.prinoro.caro.enums.AdapterItemTypes
import com.prinoro.caro.views.CustomEditText

class PaletteAdapter2(
    activity: Activity,
    items: ArrayList<Any>,
    rv: RecyclerView,
    viewType: AdapterItemTypes,
    fab: FloatingActionButton
) : BaseRecyclerAdapter<Any>(activity, items, rv, viewType, fab) {

    /**
     * Set while a name field holds focus or a color selection is active; cleared by resetEditState
     * and by the keyboard listener on Enter or Done.
     */
    var isEditing = false
    /**
     * Copied into every ColorPaletteAdapter built by bindPalette, so a color highlight survives a
     * rebind; resetEditState and toggleSelection use -1 for no selection.
     */
    var selectedId = 0L
    var host: ColorPaletteActions? = null
    /**
     * The backing list every method here indexes and casts to PaletteTable.
     */
    val items get() = pendingItems

    override fun getViewTypeForItem(item: Any): Int {
        return R.layout.color_palette
    }

    override fun getItemCount(): Int {
        return pendingItems.size
    }

    /**
     * Looks up the required children in a fixed order, nesting each next lookup inside the
     * previous null check, so the first lookup that returns null ends the chain. layoutColors and
     * layoutPaletteHeader are only checked for presence and are not kept in the binding.
     */
    override fun createItemViewHolder(i: Int, view: View): RecyclerView.ViewHolder {
        val root = view!!
        val cardView = root as CardView
        // Each lookup records its id first, so a missing view can be named in the exception.
        var missingId = R.id.ivColor1
        val imageView1 = ViewFinder.findChildViewById(R.id.ivColor1, root) as AppCompatImageView?
        if (imageView1 != null) {
            missingId = R.id.ivColor2
            val imageView2 = ViewFinder.findChildViewById(R.id.ivColor2, root) as AppCompatImageView?
            if (imageView2 != null) {
                missingId = R.id.ivColor3
                val imageView3 = ViewFinder.findChildViewById(R.id.ivColor3, root) as AppCompatImageView?
                if (imageView3 != null) {
                    missingId = R.id.ivColor4
                    val imageView4 = ViewFinder.findChildViewById(R.id.ivColor4, root) as AppCompatImageView?
                    if (imageView4 != null) {
                        missingId = R.id.layoutColors
                        if ((ViewFinder.findChildViewById(R.id.layoutColors, root) as LinearLayoutCompat?) != null) {
                            missingId = R.id.layoutPaletteHeader
                            if ((ViewFinder.findChildViewById(R.id.layoutPaletteHeader, root) as ConstraintLayout?) != null) {
                                missingId = R.id.rvPaletteColors
                                val recyclerView = ViewFinder.findChildViewById(R.id.rvPaletteColors, root) as RecyclerView?
                                if (recyclerView != null) {
                                    missingId = R.id.txtPaletteName
                                    val nameEditText = ViewFinder.findChildViewById(R.id.txtPaletteName, root) as CustomEditText?
                                    if (nameEditText != null) {
                                        val binding = ColorPaletteBinding(
                                            cardView,
                                            imageView1,
                                            imageView2,
                                            imageView3,
                                            imageView4,
                                            recyclerView,
                                            nameEditText
                                        )
                                        return PaletteViewHolder(binding)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the recorded id into
        // a readable name for the exception message.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Sets selectedId to -1 and rebinds every row, so each bindPalette builds its color adapter
     * with no selection.
     */
    fun resetEditState() {
        isEditing = false
        selectedId = -1L
        notifyDataSetChanged()
    }

    /**
     * Saves a non-blank name to the palette found by paletteId, or, when none is found and isNew
     * is true, creates one ordered at index; when neither holds, nothing is saved. A blank name
     * skips the save but still renumbers and redraws.
     */
    fun savePalette(isNew: Boolean, name: String, index: Int, paletteId: Long) {
        try {
            if (name.trim().isNotEmpty()) {
                val existing = PaletteRepository.getPalette(paletteId)
                when {
                    // The renamed record replaces the object held at index.
                    existing != null -> {
                        existing.setName(name)
                        existing.save()
                        pendingItems[index] = existing
                    }
                    isNew -> {
                        val newPalette = PaletteTable()
                        newPalette.setName(name)
                        newPalette.setPaletteOrder(index)
                        // The store is checked before save, so only the first palette ever stored
                        // is marked selected.
                        if (PaletteRepository.getPalettes().isEmpty()) {
                            newPalette.setSelected(1)
                        }
                        newPalette.save()
                        pendingItems[index] = newPalette
                    }
                }
            }
            // Every row with a stored id gets its list position as order and is saved; rows whose
            // id is -1 are skipped. E.g. [A id 5, B id -1, C id 7] saves A with order 0 and C with
            // order 2.
            pendingItems.forEachIndexed { idx, item ->
                if ((item as PaletteTable).getId() != -1L) {
                    (pendingItems[idx] as PaletteTable).setPaletteOrder(idx)
                    (pendingItems[idx] as PaletteTable).save()
                }
            }
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Redraws only the first row whose palette id equals paletteId, then flips the color adapter's
     * selection and mirrors it into selectedId and isEditing so later binds keep it.
     */
    fun toggleSelection(paletteId: Long, itemId: Long, adapter: ColorPaletteAdapter?) {
        try {
            for (idx in 0 until pendingItems.size) {
                if (paletteId == (pendingItems[idx] as PaletteTable).getId()) {
                    notifyItemChanged(idx)
                    break
                }
            }
            if (adapter != null) {
                // Choosing the id already selected clears it, any other id replaces it: with
                // selectedPaletteId 4, itemId 4 gives -1 and itemId 9 gives 9.
                adapter.selectedPaletteId = if (adapter.selectedPaletteId == itemId) -1L else itemId
                adapter.notifyDataSetChanged()
                selectedId = adapter.selectedPaletteId
                isEditing = selectedId != -1L
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Holders of other types are left untouched; each bind sets new listeners that carry the
     * current position i, replacing those from an earlier bind.
     */
    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, i: Int) {
        try {
            if (vh !is PaletteViewHolder) return
            val binding = vh.binding
            binding.nameEditText?.setHint(App.getInstance().context!!.getString(R.string.gif_tag_example))
            binding.nameEditText?.setText((pendingItems[i] as PaletteTable).getName())

            // Runs before the button listeners are set, rebuilding the color grid and the name
            // field's listeners for this row.
            vh.bindPalette(i)

            vh.itemView.setOnClickListener(
                PaletteItemClickListener(vh, this, i)
            )
            binding.selectButton?.setOnClickListener(
                PaletteTapListener(vh, this, i)
            )

            binding.moveUpButton?.let {
                it.setImageResource(R.drawable.ic_circular_top_arrow)
                // The first row cannot move up and the last cannot move down; with a single row
                // bindPalette also hides both buttons.
                it.setEnabled(i != 0)
            }
            binding.moveUpButton?.setOnClickListener(
                ActionClickListener(i, 1, this, vh)
            )

            binding.moveDownButton?.let {
                it.setImageResource(R.drawable.ic_circular_bottom_arrow)
                it.setEnabled(i != pendingItems.size - 1)
            }
            binding.moveDownButton?.setOnClickListener(
                SelectionClickListener(i, vh, this, 2)
            )

            binding.clearButton?.setOnClickListener(
                ClickHandler(i, 1, this, vh)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Holds one card's binding and owns the color list and color adapter that every bind rebuilds.
     */
    inner class PaletteViewHolder(val binding: ColorPaletteBinding) : RecyclerView.ViewHolder(binding.rootView) {
        /**
         * Cleared and refilled on every bind.
         */
        val colors = ArrayList<PaletteColorTable>()
        var colorAdapter: ColorPaletteAdapter? = null

        /**
         * Queries the repository only for a palette with a stored id, so a row whose id is -1
         * starts with an empty color list before the placeholder is added.
         */
        fun bindPalette(i: Int) {
            var paletteId = -1L
            var colorList = ArrayList<PaletteColorTable>()

            if ((pendingItems[i] as PaletteTable).getId() != -1L) {
                paletteId = (pendingItems[i] as PaletteTable).getId()
                colorList = PaletteRepository.getPaletteColors((pendingItems[i] as PaletteTable).getId())
            } else {
                paletteId = (pendingItems[i] as PaletteTable).getId()
            }

            colors.clear()
            if (colorList.size > 0) colors.addAll(colorList)
            if (pendingItems.size > 1) {
                binding.moveUpButton?.visibility = View.VISIBLE
                binding.moveDownButton?.visibility = View.VISIBLE
            } else {
                binding.moveUpButton?.visibility = View.GONE
                binding.moveDownButton?.visibility = View.GONE
            }

            // Placeholder slot while the palette holds fewer than 30 colors
            if (colors.size < 30) {
                val emptyColor = PaletteColorTable()
                emptyColor.setEmpty(1)
                colors.add(emptyColor)
            }

            // Shown only when the palette's isEmpty() is not 1 and the grid holds more than one
            // entry; e.g. no stored colors plus the placeholder gives size 1 and hides it, while
            // one stored color plus the placeholder gives 2 and shows it.
            binding.clearButton?.visibility =
                if (((pendingItems[i] as PaletteTable).isEmpty() != 1) && colors.size != 1) View.VISIBLE else View.GONE

            // A fresh layout manager and color adapter are made on every bind, so nothing from the
            // previous ColorPaletteAdapter carries over except selectedId.
            val layoutManager = GridLayoutManager(activity, 5)
            binding.recyclerView?.layoutManager = layoutManager
            colorAdapter = ColorPaletteAdapter(activity!!, colors)
            colorAdapter!!.selectedPaletteId = selectedId

            binding.recyclerView?.adapter = colorAdapter

            // Hands the color grid this row's position, palette id, holder and outer adapter.
            colorAdapter!!.pendingAction = ColorPickListener(i, paletteId, this, this@PaletteAdapter2)

            // paletteId is captured per bind; when it is -1, losing focus saves with isNew true
            // and so creates a palette. Gaining focus only marks editing, while losing it saves
            // the trimmed name and then rebinds every row.
            binding.nameEditText?.setOnFocusChangeListener { view, hasFocus ->
                val forceCreate = paletteId == -1L
                if (!hasFocus) {
                    savePalette(forceCreate, binding.nameEditText?.text.toString().trim(), i, paletteId)
                    resetEditState()
                } else {
                    isEditing = true
                }
            }

            binding.nameEditText?.setKeyImeChangeListener(
                KeyImeListener(i, paletteId, this, this@PaletteAdapter2)
            )

            binding.nameEditText?.setOnEditorActionListener(ColorInputActionListener(this, 1))

            binding.nameEditText?.post(ActionRunnable(this, 21))
        }

        /**
         * Clearing focus first fires the focus listener when the field had focus, which saves the
         * name; then the soft keyboard is hidden using this row's window token. Failures are only
         * logged.
         */
        fun hideKeyboard() {
            try {
                binding.nameEditText?.clearFocus()
                val imm =
                    activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(itemView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The componentN operators let the four values be destructured in the order adapter,
         * holder, itemId, position, the reverse of the constructor.
         */
        inner class ColorPickListener(
            val position: Int,
            val itemId: Long,
            val holder: PaletteViewHolder,
            val adapter: PaletteAdapter2
        ) {
            operator fun component1() = adapter
            operator fun component2() = holder
            operator fun component3() = itemId
            operator fun component4() = position
        }

        inner class KeyImeListener(
            val position: Int,
            val itemId: Long,
            val holder: PaletteViewHolder,
            val adapter: PaletteAdapter2
        ) : CustomEditText.OnKeyEventListener {
            /**
             * The keyboard is hidden on every key event, but the rest runs only for Enter or the
             * Done action.
             */
            override fun onKeyEvent(actionId: Int, event: KeyEvent) {
                try {
                    holder.hideKeyboard()
                    if (event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                        adapter.isEditing = false
                        // A blank entry is not saved; the field is reset to the stored name.
                        if (holder.binding.nameEditText?.text.toString().trim().isEmpty()) {
                            holder.binding.nameEditText?.setText(
                                (adapter.pendingItems[position] as PaletteTable).getName()
                            )
                            holder.binding.nameEditText?.clearFocus()
                        } else {
                            // isNew is passed as true, so a row id with no record creates a
                            // palette.
                            adapter.savePalette(
                                true,
                                holder.binding.nameEditText?.text.toString().trim(),
                                position,
                                (adapter.pendingItems[position] as PaletteTable).getId()
                            )
                        }
                        // resetEditState rebinds every row, and 250 ms later a DelayedRunnable for
                        // this holder runs on the looper of the calling thread, which the
                        // no-argument Handler constructor uses.
                        adapter.resetEditState()
                        Handler().postDelayed(DelayedRunnable(holder, 14), 250L)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
