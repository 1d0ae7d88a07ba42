// Stand-in for AndroidX core's font helpers (shrunk into typeface): no downloadable fonts here.
package typeface

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import java.nio.ByteBuffer

object TypefaceFactory {
    object impl { @JvmStatic fun createTypeface(context: Context, fonts: Array<*>, style: Int): Typeface? = null }
}

object FontFileMapper {
    @JvmStatic fun mapFile(context: Context, uri: Uri?): ByteBuffer? = null
}
