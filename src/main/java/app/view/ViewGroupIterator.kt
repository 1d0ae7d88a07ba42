/*
 * Walks a ViewGroup's children by index; remove deletes the child last returned and steps the
 * index back so the following child is not skipped.
 */
package app.view

import android.view.View
import android.view.ViewGroup

class ViewGroupIterator(val parent: ViewGroup) : MutableIterator<View> {
    var index = 0

    override fun hasNext(): Boolean = index < parent.getChildCount()

    override fun next(): View {
        val i = index++
        return parent.getChildAt(i) ?: throw IndexOutOfBoundsException()
    }

    override fun remove() {
        parent.removeViewAt(--index)
    }
}
