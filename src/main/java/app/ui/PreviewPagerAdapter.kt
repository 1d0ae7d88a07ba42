package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Priority
import com.prinoro.caro.R
import com.prinoro.caro.activity.ActivityClickHandler
import com.prinoro.caro.fragment.PaidItemClickListener
import com.prinoro.caro.model.Content

class PreviewPagerAdapter(
    val context: Context,
    val index: Int,
    val previewImages: ArrayList<Content.Data.PreviewImage>,
    listener: PaidItemClickListener
) :
    v1.a_2() {
    val listener: PaidItemAdapter.ItemClickListener = listener
    val inflater: LayoutInflater =
        context.getSystemService("layout_inflater") as LayoutInflater

    override fun a(container: ViewPager, position: Int, `object`: Any) {
        // The page object is the inflated root returned by e, so it can be removed directly.
        container.removeView(`object` as ConstraintLayout)
    }

    override fun c(): Int {
        return previewImages.size
    }

    override fun f(view: View, `object`: Any): Boolean {
        // Identity check, because each page's object is its own view.
        return view === `object` as ConstraintLayout
    }

    override fun e(container: ViewPager, position: Int): Any {
        // Inflated without attaching, then added to the container explicitly below.
        val itemView: View = inflater.inflate(R.layout.collection_pro_frame_item, container, false)
        val imageView = itemView.findViewById<View>(R.id.collection_item_image) as ImageView
        // CENTER leaves the placeholder unscaled; the c callback of ImageResetTarget sets
        // FIT_CENTER.
        imageView.scaleType = ImageView.ScaleType.CENTER
        com.bumptech.glide.b_2.d(context).l(
            previewImages[position].folder_path + previewImages[position].name
        ).Q(0.1f).q(context.resources.getDrawable(R.drawable.img_no_background))
            .h(u2.d_2.a).r(Priority.IMMEDIATE)
            .a(
                k3.f_2().o(
                    previewImages[position].files.original.width,
                    previewImages[position].files.original.height
                )
            )
            .M(ImageResetTarget(imageView))
            .K(imageView)

        imageView.setOnClickListener(ActivityClickHandler(this, 10))
        container.addView(itemView)
        return itemView
    }
}
