/*
 * Holds a list's RecyclerView together with the text view shown when there is no data.
 */
package binding

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

class RecyclerBinding(val recyclerView: RecyclerView, val tvNoData: AppCompatTextView)
