// Stand-in for EmojiCompat's font loader internals (emoji2 is not on the class path): no font is fetched.
package androidx.emoji2.text

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import java.nio.ByteBuffer

class m_2 {
    companion object { @JvmStatic fun a(buffer: ByteBuffer): m_2 = m_2() }
}

class n_2(val typeface: Typeface, val list: m_2)

class l_2 {
    class FontInfo(@JvmField val resultCode: Int, @JvmField val uri: Uri?)
    interface Callback { fun a(t: Throwable); fun b(metadata: n_2) }
    class b_2(@JvmField val a: Context) {
        @JvmField val d = Any()
        @JvmField var h: Callback? = null
        fun c() = FontInfo(1, null)
        fun b() {}
    }
}
