package com.prinoro.caro.fragment

import adapters.StickerAdapter
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.RunnableDispatcher
import binding.RecyclerBinding
import com.prinoro.caro.R
import com.prinoro.caro.activity.AdapterItemClickListener
import com.prinoro.caro.activity.ItemClickDispatcher
import com.prinoro.caro.activity.StickersActivity
import com.prinoro.caro.db.StickerTable
import com.prinoro.caro.enums.AdapterItemTypes
import com.reactiveandroid.query.Select

/** The stickers picked before (StickerTable, newest first), and adding an own picture as a sticker. */
class DownloadedStickersFragment : Fragment() {
    var binding: RecyclerBinding? = null
    val downloadedStickers = ArrayList<Any>()
    val stickerList: List<StickerTable> get() = downloadedStickers.filterIsInstance<StickerTable>()
    private var adapter: StickerAdapter? = null

    fun e(): Activity? = activity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_downloaded_stickers, container, false)
        binding = RecyclerBinding(view.findViewById(R.id.recyclerView), view.findViewById(R.id.tvNoData))
        view.findViewById<View>(R.id.btnAddOwnSticker).setOnClickListener {
            ItemClickDispatcher(this, 2).onItemClick(null, it, 0, 0L)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = binding!!.recyclerView
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = RunnableDispatcher(this@DownloadedStickersFragment, 10).run()
        })
        adapter = StickerAdapter(requireActivity(), downloadedStickers, recyclerView, AdapterItemTypes.TYPE_STICKER_DOWNLOADED,
            (requireActivity() as StickersActivity).binding.fabScrollTop)
        adapter!!.itemClickListener = AdapterItemClickListener(this, 2)
        recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        loadStickers()
    }

    fun loadStickers() {
        downloadedStickers.clear()
        try {
            downloadedStickers.addAll(Select.from(StickerTable::class.java).orderBy("id DESC").fetch())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        adapter?.notifyDataSetChanged()
        val empty: AppCompatTextView = binding?.tvNoData ?: return
        empty.visibility = if (downloadedStickers.isEmpty()) View.VISIBLE else View.GONE
        empty.setText(R.string.no_stickers_found)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
