/*
 * Three holders inflate the same sheet_info layout without a parent and look up the same title,
 * message and close views; they differ only in field names. Each inflate call builds a fresh view
 * tree.
 */
package app.layout

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.prinoro.caro.R

// The brand kit's info sheet (layout sheet_info), under the names each caller uses for its views.
class SheetBinding(val root: LinearLayout) {
    val title: AppCompatTextView = root.findViewById(R.id.sheetTitle)
    val message: AppCompatTextView = root.findViewById(R.id.sheetMessage)
    val close: AppCompatImageView = root.findViewById(R.id.sheetClose)

    companion object {
        // The cast requires the root of sheet_info to be a LinearLayout.
        fun inflate(inflater: LayoutInflater) = SheetBinding(inflater.inflate(R.layout.sheet_info, null) as LinearLayout)
    }
}

/**
 * Same views as SheetBinding, under the names description and closeButton.
 */
class SheetInfoBinding(val rootLayout: LinearLayout) {
    val title: AppCompatTextView = rootLayout.findViewById(R.id.sheetTitle)
    val description: AppCompatTextView = rootLayout.findViewById(R.id.sheetMessage)
    val closeButton: AppCompatImageView = rootLayout.findViewById(R.id.sheetClose)

    companion object {
        fun inflate(inflater: LayoutInflater) = SheetInfoBinding(inflater.inflate(R.layout.sheet_info, null) as LinearLayout)
    }
}

/**
 * Same views again, named textTitle, textMessage and imageClose.
 */
class BottomSheetBinding(val rootLayout: LinearLayout) {
    val textTitle: AppCompatTextView = rootLayout.findViewById(R.id.sheetTitle)
    val textMessage: AppCompatTextView = rootLayout.findViewById(R.id.sheetMessage)
    val imageClose: AppCompatImageView = rootLayout.findViewById(R.id.sheetClose)

    companion object {
        fun inflate(inflater: LayoutInflater) = BottomSheetBinding(inflater.inflate(R.layout.sheet_info, null) as LinearLayout)
    }
}
