/*
 * Shows the stored drafts in a two-column grid that is refilled from the database on every resume.
 * onDraftClick puts the chosen row in WorkSpaceActivity.draftTable and starts the editor with
 * isDraft true, while the adapter's item listener sends a position to confirmDelete. Scrolling
 * lifts the parent DraftsTabsFragment's app bar. binding is null between onDestroyView and the
 * next onCreateView.
 */
package com.prinoro.caro.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.TemplateAdapter2
import com.prinoro.caro.R
import com.prinoro.caro.activity.ConfirmDialogListener
import com.prinoro.caro.activity.SwitchClickListener
import com.prinoro.caro.activity.WorkSpaceActivity
import com.prinoro.caro.base.BaseFragment
import com.prinoro.caro.databinding.FragmentDraftsBinding
import com.prinoro.caro.db.DraftTemplateTable
import com.reactiveandroid.query.Select

/** The user's drafts (first tab of My designs): open one in the editor, or delete it after a confirm. */
class DraftsFragment : BaseFragment() {
    var binding: FragmentDraftsBinding? = null
    val draftList = ArrayList<DraftTemplateTable>()
    var draftAdapter: TemplateAdapter2? = null
    /**
     * This throws if it is read while binding is null, that is, outside the view's lifetime.
     */
    val listLayout: View get() = binding!!.recyclerView

    /**
     * Same as requireActivity(): it throws IllegalStateException when the fragment is not
     * attached.
     */
    fun e() = requireActivity()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDraftsBinding(inflater.inflate(R.layout.fragment_drafts, container, false))
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        draftAdapter = TemplateAdapter2(requireActivity(), draftList, TemplateAdapter2.ActionHandler(this))
        // The position goes to the delete dialog, which hands it to ConfirmDialogListener with
        // code 2.
        draftAdapter!!.listener = AdapterView.OnItemClickListener { _, _, position, _ -> confirmDelete(position) }
        binding!!.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        binding!!.recyclerView.adapter = draftAdapter
        binding!!.recyclerView.addOnScrollListener(DraftsScrollListener(this))
        binding!!.fab.setOnClickListener(SwitchClickListener(this, 8))
    }

    override fun onResume() {
        super.onResume()
        loadDrafts()
    }

    fun loadDrafts() {
        // The list is cleared and then refilled, so changes made while the user was away show on
        // return. onResume runs after onViewCreated, so the adapter exists by then.
        draftList.clear()
        draftList.addAll(Select.from(DraftTemplateTable::class.java).fetch())
        draftAdapter?.notifyDataSetChanged()
        binding?.emptyLayout?.visibility = if (draftList.isEmpty()) View.VISIBLE else View.GONE
    }

    fun confirmDelete(position: Int) {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.drafts_delete_message)
            .setPositiveButton(R.string.drafts_delete, ConfirmDialogListener(position, 2, this))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Lifts the tabs' app bar as the list scrolls (up to 8 px, offset / 8 below an offset of 80). */
    fun onListScrolled() {
        // Returns quietly when the parent is not a DraftsTabsFragment or its view is gone.
        val appBar = (parentFragment as? DraftsTabsFragment)?.binding?.appBar ?: return
        // Example: an offset of 40 px gives elevation 5, and any offset of 64 px or more gives the
        // cap of 8.
        ViewCompat.setElevation(appBar, minOf(binding!!.recyclerView.computeVerticalScrollOffset() / 8, 8).toFloat())
    }

    /** The list was scrolled back to the top (the button is already hidden). */
    fun onScrolledToTop() {
        (parentFragment as? DraftsTabsFragment)?.binding?.appBar?.setExpanded(true, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old views be collected; loadDrafts uses binding?. so it
        // tolerates this state.
        binding = null
    }

    companion object {
        /** Opens the draft in the editor. */
        fun onDraftClick(fragment: DraftsFragment?, position: Int) {
            // A null fragment ends the call. position must be a valid index into draftList, or the
            // lookup throws.
            val f = fragment ?: return
            // The row is handed over through this static field, not through the Intent; only the
            // isDraft extra travels with the Intent.
            WorkSpaceActivity.draftTable = f.draftList[position]
            f.startActivity(Intent(f.requireActivity(), WorkSpaceActivity::class.java).putExtra("isDraft", true))
        }
    }
}

/** The tab page holding the drafts, as older callers name it. */
typealias UserTabFragment = DraftsTabsFragment
