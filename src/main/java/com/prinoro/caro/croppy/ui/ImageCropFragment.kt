/*
 * Inflates the crop layout into a Binding and wires the buttons. It builds one ratio label per
 * AspectRatio unless the request keeps the picture's own ratio, and feeds the CropView from
 * CropViewModel. The hosting activity sets callback and onCropped. binding is null outside the
 * view's lifetime, so other code must check it.
 */
package com.prinoro.caro.croppy.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.prinoro.caro.R
import com.prinoro.caro.activity.ActionClickListener
import com.prinoro.caro.activity.ActivityClickHandler
import com.prinoro.caro.activity.ActivityClickListener
import com.prinoro.caro.croppy.cropview.CropView
import com.prinoro.caro.croppy.main.CropRequest
import com.prinoro.caro.croppy.util.AspectRatio

/** The crop screen: the picture with its crop frame, the ratios, cancel and apply. */
class ImageCropFragment : Fragment() {
    class Binding(val root: View, val cropView: CropView, val actionLayout: LinearLayout, val progressLayout: LinearLayout,
                  val ratioLayout: LinearLayout, val cancelButton: View, val applyButton: View, val backButton: View)

    /**
     * Set in onCreateView and cleared in onDestroyView; the activity reads it to switch the
     * progress and action rows.
     */
    var binding: Binding? = null
    /** Leaves without cropping. */
    var callback: (() -> Unit)? = null
    var onCropped: ((CropView.CroppedData) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_image_crop, container, false)
        binding = Binding(v, v.findViewById(R.id.cropView), v.findViewById(R.id.cropActionLayout), v.findViewById(R.id.cropProgressLayout),
            v.findViewById(R.id.cropRatioLayout), v.findViewById(R.id.btnCropCancel), v.findViewById(R.id.btnCropApply), v.findViewById(R.id.btnCropBack))
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView has just set it, so the assertion holds.
        val binding = binding!!
        val request = requireArguments().getParcelable<CropRequest>(KEY_CROP_REQUEST)!!
        // Apply and back both pass 5, through different listener classes, while cancel passes 6.
        binding.applyButton.setOnClickListener(ActivityClickHandler(this, 5))
        binding.cancelButton.setOnClickListener(ActionClickListener(this, 6))
        binding.backButton.setOnClickListener(ActivityClickListener(this, 5))
        // Keeping the aspect fixes the frame to the picture's own ratio and hides the ratio row.
        if ((request as? CropRequest.Manual)?.keepAspect == true) {
            binding.cropView.setAspectRatio(AspectRatio.ASPECT_ORIGINAL)
            binding.ratioLayout.visibility = View.GONE
        } else for (aspect in AspectRatio.values()) {
            val label = TextView(requireContext())
            label.text = if (aspect == AspectRatio.ASPECT_FREE) getString(R.string.crop_free)
                else if (aspect == AspectRatio.ASPECT_ORIGINAL) getString(R.string.crop_original)
                else "${aspect.widthRatio.toInt()}:${aspect.heightRatio.toInt()}"
            label.setPadding(24, 16, 24, 16)
            label.setTextColor(Color.WHITE) // on the crop screen's black
            label.setOnClickListener { binding.cropView.setAspectRatio(aspect) }
            binding.ratioLayout.addView(label)
        }
        // The model outlives the view, so a recreated view observes the cached bitmap and loads
        // only when none has arrived yet.
        val model = ViewModelProvider(this)[CropViewModel::class.java]
        // Reads this.binding on each update, as it is null once the view is gone.
        model.bitmapResult.observe(viewLifecycleOwner) { this.binding?.cropView?.setBitmap(it?.bitmap) }
        if (model.bitmapResult.value == null) model.loadBitmap(requireContext(), request.sourceUri)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        const val KEY_CROP_REQUEST = "KEY_CROP_REQUEST"

        /**
         * The request rides in the arguments so it survives recreation; onViewCreated reads it
         * back.
         */
        fun newInstance(request: CropRequest) = ImageCropFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_CROP_REQUEST, request) }
        }
    }
}
