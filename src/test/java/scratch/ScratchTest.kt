package scratch
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.Parcelable
import app.util.FileStorage
import com.prinoro.caro.activity.WorkSpaceActivity
import com.prinoro.caro.model.Content
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.zip.ZipFile
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class ScratchTest {
    @Test fun t() {
        val app = RuntimeEnvironment.getApplication()
        val data = File("stubs/backend/data")
        val fonts = FileStorage.getFontsDir(app).apply { mkdirs() }
        for (name in listOf("CaroSample", "Libre Baskerville")) File(data, "uploads/fonts/CaroSample.ttf").copyTo(File(fonts, "$name.ttf"), true)
        ZipFile(File(data, "uploads/templates/zip/quote_portrait.zip")).use { zip ->
            zip.entries().asSequence().filter { !it.isDirectory }.forEach { e ->
                File(FileStorage.getImagesDir(app), e.name).apply { parentFile!!.mkdirs() }.outputStream().use { zip.getInputStream(e).copyTo(it) }
            }
        }
        val item = Content.Data().apply { id = 2; name = "quote_portrait"; ratio = "4:5"; frames = "2" }
        FileStorage.contentExists(Robolectric.buildActivity(Activity::class.java).get(), item)
        val a = Robolectric.buildActivity(WorkSpaceActivity::class.java, Intent(app, WorkSpaceActivity::class.java).putExtra("item", item as Parcelable).putExtra("isPortrait", false)
            .putExtra("serverId", "2").putExtra("templateName", item.name)).setup().get()
        repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }
        val root = a.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp)); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); root.draw(Canvas(bmp))
        File("target/editor.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("STICKERS " + a.binding.textStickerView.stickers.map { it.width.toString() + "x" + it.height })
    }
}
