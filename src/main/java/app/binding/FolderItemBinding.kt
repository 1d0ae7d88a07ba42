/*
 * Holds the views of one folder row (root, image, count, name and selected-count text), all passed
 * in already found.
 */
package app.binding

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

class FolderItemBinding(
    val rootLayout: ConstraintLayout,
    val image: AppCompatImageView,
    val count: AppCompatTextView,
    val name: AppCompatTextView,
    val selectedCount: AppCompatTextView
)
