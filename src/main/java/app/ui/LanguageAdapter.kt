/*
 * Lists languages in a RecyclerView and marks the checked one. activity and languages must be
 * assigned before the RecyclerView asks for a count or a view. onCreateViewHolder inflates a row,
 * requires its child views and wraps some of them in a LayoutBinding. onBindViewHolder writes the
 * name, the checked styling and the row's height ratio, then attaches a ClickDispatcher built from
 * this adapter, the position and 3.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import views.ViewFinder
import app.layout.LayoutBinding
import com.prinoro.caro.R
import com.prinoro.caro.activity.OptionItemClickListener
import com.prinoro.caro.model.LanguageItem

class LanguageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var activity: AppCompatActivity? = null
    /**
     * Unset until assigned; before that, getItemCount throws UninitializedPropertyAccessException.
     */
    lateinit var languages: ArrayList<LanguageItem>
    var host: OptionItemClickListener? = null

    override fun getItemCount(): Int {
        return languages.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val context = activity
        val languageList = languages
        try {
            val viewHolder = holder as LanguageViewHolder
            val mainBinding = viewHolder.binding
            // languageText and textView come from the same binding field, so the name and its
            // colour go to one TextView.
            val languageText = mainBinding.textView as AppCompatTextView
            val parentLayout = mainBinding.parentLayout as ConstraintLayout
            val imageView =
                mainBinding.checkIcon as AppCompatImageView
            val textView = mainBinding.textView as AppCompatTextView
            languageText.text = languageList[i].languageName
            // Both branches set the colour and the icon visibility, so a recycled row never keeps
            // the previous language's checked look.
            if (languageList[i].isChecked) {
                textView.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.summary_background
                    )
                )
                imageView.visibility = View.VISIBLE
            } else {
                // A null activity throws here. The catch below prints it, and the rest of the bind
                // is skipped, including the click listener.
                textView.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                imageView.visibility = View.GONE
            }

            (mainBinding.hiddenLayout as ConstraintLayout).visibility = View.GONE
            // Rebuilt on every bind: the current constraints are cloned and the ratio layout is
            // set so its height follows its width (1000 px wide gives about 178 px high), then
            // applied.
            val set = ConstraintSet()
            set.clone(parentLayout)
            set.setDimensionRatio((mainBinding.ratioLayout as ConstraintLayout).id, "H, 1:0.1777777777777778")
            set.applyTo(parentLayout)
            // The position given is the one at bind time, and the row keeps it until it is bound
            // again.
            mainBinding.root.setOnClickListener(
                ClickDispatcher(
                    this,
                    i, 3
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // A null activity throws NullPointerException here, outside any catch.
        val context = activity!!
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_changed_language_item, viewGroup, false)
        // Bind the row's views, remembering which id was missing if one is not found
        var missingId = R.id.clLanguage
        // Each lookup records its id before searching, so the exception names the first missing
        // view. The clLanguage, tvLanguageNative and tvLanguageSample checks only require those
        // views to exist, since they are not stored in the binding, and the root layout is passed
        // to the binding twice.
        if ((ViewFinder.findChildViewById(R.id.clLanguage, view) as ConstraintLayout?) != null) {
            missingId = R.id.ivLanguageCheck
            val checkIcon = ViewFinder.findChildViewById(R.id.ivLanguageCheck, view) as AppCompatImageView?
            if (checkIcon != null) {
                missingId = R.id.lineLanguage
                val childView = ViewFinder.findChildViewById<View>(R.id.lineLanguage, view)
                if (childView != null) {
                    missingId = R.id.layoutLanguage
                    val layout = ViewFinder.findChildViewById(R.id.layoutLanguage, view) as ConstraintLayout?
                    if (layout != null) {
                        val rootLayout = view as ConstraintLayout
                        missingId = R.id.mainLanguageLayout
                        val secondLayout = ViewFinder.findChildViewById(R.id.mainLanguageLayout, view) as ConstraintLayout?
                        if (secondLayout != null) {
                            missingId = R.id.tvLanguageName
                            val textView = ViewFinder.findChildViewById(R.id.tvLanguageName, view) as AppCompatTextView?
                            if (textView != null) {
                                missingId = R.id.tvLanguageNative
                                if ((ViewFinder.findChildViewById(R.id.tvLanguageNative, view) as AppCompatTextView?) != null) {
                                    missingId = R.id.tvLanguageSample
                                    if ((ViewFinder.findChildViewById(R.id.tvLanguageSample, view) as AppCompatTextView?) != null) {
                                        val mainBinding = LayoutBinding(
                                            rootLayout, checkIcon, childView, layout, rootLayout, secondLayout, textView
                                        )
                                        return LanguageViewHolder(mainBinding)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    // View holder for a language row
    inner class LanguageViewHolder(
        val binding: LayoutBinding
    ) : RecyclerView.ViewHolder(binding.root) {

    }

}
