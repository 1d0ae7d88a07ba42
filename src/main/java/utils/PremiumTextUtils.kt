/*
 * Helpers for TextViews and Views: they render HTML as text, turn chosen links into clickable
 * spans that open a browser, set visibility and format numbers with no decimals.
 */
package utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import java.util.Locale

object LinkTextUtils {
    fun setClickableText(context: Context, view: TextView, html: String) {
        // Legacy mode renders the HTML; the context parameter is not used.
        view.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /** Makes the text's links to [urls] open in a browser on tap; other links stay plain text. */
    fun bindLinks(context: Context, view: TextView, urls: List<String>) {
        // The text is copied into a SpannableString so that spans can be removed and added.
        val text = SpannableString(view.text)
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            // Every URLSpan is removed; a listed URL gets a ClickableSpan over the same start and
            // end, and an unlisted one gets none.
            text.removeSpan(span)
            if (span.url in urls) text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    try {
                        // If no app can open the URI, the exception is printed and the tap does
                        // nothing.
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(span.url)))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.text = text
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        view.movementMethod = LinkMovementMethod.getInstance()
    }
}

object TextViewUtils {
    fun setHtmlText(context: Context, view: TextView, html: String) = LinkTextUtils.setClickableText(context, view, html)
}

object ViewVisibilityUtils {
    fun show(view: View) { view.visibility = View.VISIBLE }
    fun invisible(view: View) { view.visibility = View.INVISIBLE }
    fun hide(view: View) { view.visibility = View.GONE }
}

/**
 * Rounds half-up with Locale.US so the digits stay ASCII, e.g. 12.5 gives 13.
 */
object PriceFormatter {
    /** Whole-number percentage or amount, e.g. 49.6 gives "50". */
    fun format(value: Double): String = String.format(Locale.US, "%.0f", value)
}
