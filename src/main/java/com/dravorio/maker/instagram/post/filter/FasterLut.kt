/*
 * Recolors a bitmap through a lookup-table image using a RenderScript kernel. Each call creates
 * its own RenderScript context, allocations and script, binds the table and its width, runs the
 * kernel into a new bitmap and destroys the context afterwards.
 */
package com.dravorio.maker.instagram.post.filter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.renderscript.Allocation
import android.renderscript.FieldPacker
import android.renderscript.RenderScript
import image.lut.render.script.LutScript

class FasterLut() {

    /**
     * Turning off scaling keeps the table at its stored pixel size, so the width passed to the
     * script matches the decoded image.
     */
    private val unScaleOption: BitmapFactory.Options by lazy {
        val options = BitmapFactory.Options()
        options.inScaled = false
        options
    }

    fun applyLut(source: Bitmap, filterResId: Int, context: Context): Bitmap {
        val lut = BitmapFactory.decodeResource(
            context.resources,
            filterResId,
            unScaleOption
        )

        val toReturn = Bitmap.createBitmap(source.width, source.height, source.config)

        val rs = RenderScript.create(context)
        val tableIn = Allocation.createFromBitmap(rs, lut)
        val input = Allocation.createFromBitmap(rs, source)
        val output = Allocation.createFromBitmap(rs, toReturn)
        val scriptIntrinsicLut = LutScript(rs)

        // bind the lookup table (script variable 0)
        synchronized(scriptIntrinsicLut) {
            scriptIntrinsicLut.setVar(0, tableIn)
        }

        // set lut size
        val size = lut.width.toLong()
        // A four-byte packer holds exactly one unsigned 32-bit width; a reused packer is reset
        // first so the width starts at offset zero.
        synchronized(scriptIntrinsicLut) {
            val packer = scriptIntrinsicLut.fieldPacker
            if (packer != null) {
                packer.reset()
            } else {
                scriptIntrinsicLut.fieldPacker = FieldPacker(4)
            }
            scriptIntrinsicLut.fieldPacker.addU32(size)
            scriptIntrinsicLut.setVar(1, scriptIntrinsicLut.fieldPacker)
        }

        scriptIntrinsicLut.forEach(input, output)
        // The copy must happen before the context is destroyed, since the output allocation
        // belongs to it.
        output.copyTo(toReturn)

        rs.destroy()

        return toReturn
    }
}
