/*
 * Runs the poster editor. onCreate resets TemplateState and the companion's layer lists, reads the
 * template or draft from the intent, builds the tool, colour, background and text panels, and
 * posts loadTemplate so the canvas can be sized from the scroll view's measured size. loadTemplate
 * reads the template JSON and turns each entry into a photo slot, a coloured element, a text
 * layer, the background or a plain sticker, all placed as ratios of TemplateState.position (canvas
 * width) and TemplateState.loaded (canvas height). The tools act on whatever is selected:
 * selectedView, activeFilterView, the sticker view's current sticker and
 * TemplateState.selectedIndex decide what applyColor, the panels and onActivityResult change.
 * Results from the gallery, cropper, text, font and palette screens return through
 * onActivityResult, which updates the matching layer, often through FilterTask.
 */
package com.prinoro.caro.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.ThumbnailAdapter
import app.layout.EditorScreenBinding
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.textsticker.TextStickerView2
import app.ui.BottomPanelAdapter
import app.ui.ColorNameAdapter
import app.ui.FontAdapter
import app.ui.FontListAdapter
import app.ui.PaletteAdapter
import app.ui.SubCategoryAdapter
import app.util.FileStorage
import app.util.TemplateState
import com.prinoro.caro.base.BaseActivity
import com.prinoro.caro.base.CoroutineAsyncTask
import com.prinoro.caro.db.DraftTemplateTable
import com.prinoro.caro.db.PaletteColorTable
import com.prinoro.caro.db.PaletteRepository
import com.prinoro.caro.db.UserFontTable
import com.prinoro.caro.enums.ElementType
import com.prinoro.caro.enums.SubPanelType
import com.prinoro.caro.model.BottomPanelItem
import com.prinoro.caro.model.CategorizedFonts
import com.prinoro.caro.model.ColorNameItem
import com.prinoro.caro.model.Content
import com.prinoro.caro.model.DataBean
import com.prinoro.caro.model.FilterItem
import com.prinoro.caro.model.FontData
import com.prinoro.caro.model.SubCatItem
import com.prinoro.caro.views.ElementView
import com.prinoro.caro.views.ShapeImageView
import com.prinoro.caro.views.StickerImageView
import com.prinoro.caro.views.sticker.DrawableSticker
import com.prinoro.caro.views.sticker.Sticker
import com.prinoro.caro.gridline.OverlayView
import com.dravorio.maker.instagram.post.model.ContentItem
import org.json.JSONObject
import java.io.File
import java.net.URL

/** The poster editor: a template's layers on a canvas of the template's size, with the tool panels. */
class WorkSpaceActivity : BaseActivity() {
    lateinit var binding: EditorScreenBinding
    lateinit var bottomPanelAdapter: BottomPanelAdapter
    val bottomPanelItems = ArrayList<BottomPanelItem>()
    val bottomPanels get() = bottomPanelItems
    val toolItems = ArrayList<BottomPanelItem>()
    var fontAdapter: FontAdapter? = null
    var fontListAdapter: FontListAdapter? = null
    var fontStyleAdapter: BottomPanelAdapter? = null
    var colorAdapter: ColorNameAdapter? = null
    var colorNameAdapter: ColorNameAdapter? = null
    var customColorAdapter: ColorNameAdapter? = null
    var fillColorNameAdapter: ColorNameAdapter? = null
    var strokeColorNameAdapter: ColorNameAdapter? = null
    var primaryColorAdapter: ColorNameAdapter? = null
    var secondaryColorAdapter: ColorNameAdapter? = null
    var toolColorAdapter: ColorNameAdapter? = null
    var gradientColorAdapter: ColorNameAdapter? = null
    var colorGradientAdapter: ColorNameAdapter? = null
    var shadowColorAdapter: ColorNameAdapter? = null
    var strokeColorAdapter: ColorNameAdapter? = null
    var panelColorAdapter: ColorNameAdapter? = null
    var colorPickerAdapter: ColorNameAdapter? = null
    var gradientAdapter: ColorNameAdapter? = null
    var paletteAdapter: PaletteAdapter? = null
    /**
     * Built on first use over filterItems, with a StickerScroller for scrolling.
     */
    val thumbnailAdapter by lazy { ThumbnailAdapter(filterItems).also { it.scroller = StickerScroller(this) } }
    var itemAdapter: RecyclerView.Adapter<*>? = null
    val colorNameItems = ArrayList<ColorNameItem>()
    val colorList = ArrayList<ColorNameItem>()
    val paletteColorItems = ArrayList<PaletteColorTable>()
    val fontList = ArrayList<FontData>()
    val defaultFonts = ArrayList<FontData>()
    val displayedFonts get() = fontList
    val userFonts = ArrayList<UserFontTable>()
    val categories = ArrayList<CategorizedFonts.Data>()
    val dataList = ArrayList<DataBean>()
    /**
     * One item per FILTERS key; FILTERS is a linked map, so the order is fixed, with "normal"
     * first.
     */
    val filterItems = FILTERS.keys.mapTo(ArrayList()) { FilterItem(it) }
    /**
     * One placeholder view per photo slot, kept at the same index as stickerImages and
     * TemplateState.pathList.
     */
    val imageViews = ArrayList<View>()
    val thumbViews get() = imageViews // a freed slot shows its placeholder again

    var selectedView: View? = null
    var selectedElementView: ElementView? = null
    var selectedImageView: StickerImageView? = null
    var selectedImage: StickerImageView? = null
    var stickerImageView: StickerImageView? = null
    var activeFilterView: StickerImageView? = null
    var currentFilterView1: StickerImageView? = null
    var filterView: StickerImageView? = null
    var selectedStickerView: StickerImageView? = null
    var selectedLayer: View? = null
    var selectedItem: View? = null
    var selectedBackground: View? = null
    var selectedOverlay: View? = null
    var currentFrameView: View? = null
    var currentMaskView: View? = null
    var selectedShape: ShapeImageView? = null
    var selectedShapeView: ShapeImageView? = null
    var currentShapeView: ShapeImageView? = null
    var selectedFrame: Frame? = null
    var selectedSubItem: Any? = null
    var selectedTextView: TextStickerView2? = null
    var currentTextView: TextStickerView2? = null
    var textSticker: TextStickerView2? = null
    var selectedSticker: DrawableSticker? = null
    var selectedDrawableSticker: DrawableSticker? = null
    /**
     * The sticker view's current sticker when it is a DrawableSticker, otherwise null.
     */
    val textStickerIconUpdated get() = binding.textStickerView.currentSticker as? DrawableSticker
    var selectedContentItem: ContentItem? = null
    /**
     * These ElementType fields all start at NONE and are set by different tools; applyColor tests
     * selectedType against OBJ, and selecting a photo slot sets elementType to MASK.
     */
    var elementType: ElementType? = ElementType.NONE
    var selectedElementType: ElementType? = ElementType.NONE
    var selectedType: ElementType? = ElementType.NONE
    var selectedElement: ElementType? = ElementType.NONE
    var currentElement: ElementType? = ElementType.NONE
    var subPanelType = SubPanelType.NONE
    var previewBitmap: Bitmap? = null
    var backgroundBitmap: Bitmap? = null
    /**
     * Starts as a default text item whose w and h are ratios of the canvas; loadTemplate replaces
     * it with the raw JSON of each text entry, so the last one loaded remains.
     */
    var itemJson = """{"type":"text","w":0.4,"h":0.16,"font":"Libre Baskerville"}"""
    var pendingPath = ""
    /**
     * -1 means no slot is waiting for a path; saveState copies TemplateState.selectedIndex here,
     * and applyPath uses it.
     */
    var pendingSelection = -1
    var selectedFontPosition = -1
    var selectedIndex = 0
    var processedImageCount = 0
    var columnCount = 1.0
    var frameColumns = 1.0
    var gridRow = 1
    /**
     * Relies on currentFrame, which onCreate sets before anything else reads it.
     */
    val gridColumn get() = currentFrame!!.cols.toInt() // the saved pages follow + / - Slide
    /**
     * baseWidth and baseHeight take the template JSON's size, and placeSticker uses them to turn
     * pixels into template units.
     */
    var baseWidth = 1.0
    var baseHeight = 1.0
    /**
     * Width in pixels of one frame of the canvas, set by loadTemplate.
     */
    var panelWidth = 0.0
    var horizontalOffset = 0.0
    /**
     * runWhenReady queues steps while this is false, and onResume runs the queue only when it is
     * true.
     */
    var initialized = false
    var isEditing = false
    var isBusy = false
    var isProcessing = false
    var isVideo = false
    var isLocked = false
    var isResetRequested = false
    var shouldRefreshColors = false
    var toast: Toast? = null
    var dialog: android.app.Dialog? = null
    /**
     * Main-thread handler behind runAction, executeTask and dispatch.
     */
    val handler = Handler(Looper.getMainLooper())
    val hideRunnable = Runnable { hidePanel() }
    /**
     * Request codes for the screens this editor starts; onActivityResult also takes 103 the same
     * way as logos.
     */
    val cropRequestCode = 201
    val colorPaletteRequestCode = 202
    val fontRequestCode = 203
    val logosRequestCode = 204
    /**
     * Steps waiting for setup; the last post of onCreate and onResume (once initialized) run them
     * in order and clear the list.
     */
    private val pending = ArrayList<Runnable>()
    private var panelOpen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditorScreenBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.mainLayout)
        // The template state and the companion lists are shared statics, so they are cleared here,
        // or an earlier editor's layers would stay in them.
        TemplateState.reset()
        for (list in listOf(stickerImages, stickerList, textViewList, elementList)) list.clear()
        // Left set as a flag on the companion for other screens to read.
        isFromWorkSpace = true
        isDraft = intent.getBooleanExtra("isDraft", false)
        // No item comes with a blank or draft start, so the template fields fall back to
        // draftTable or to defaults below.
        currentData = intent.getParcelableExtra<Content.Data>("item")
        templateName = intent.getStringExtra("templateName") ?: ""
        currentTemplateId = templateName
        selectedFrameName = templateName
        TemplateState.templateId = templateName
        // The frames string as a column count: "3" gives 3.0; missing or not a number gives 1.0.
        val cols = (currentData?.frames ?: draftTable?.frames)?.toDoubleOrNull() ?: 1.0
        currentFrame = Frame(cols, if (intent.getBooleanExtra("isBlank", false) || isDraft) 1 else 0) // a draft has no template files: its pages are its content
        selectedFrame = currentFrame
        Companion.selectedFrame = currentFrame
        columnCount = cols
        frameColumns = cols
        // One main tool per string of the editor_tools array.
        resources.getStringArray(com.prinoro.caro.R.array.editor_tools).forEach { bottomPanelItems.add(BottomPanelItem(it, 0)) }
        bottomPanelAdapter = BottomPanelAdapter(this, bottomPanelItems)
        bottomPanelAdapter.itemClickListener = BottomPanelItemClickListener(this, false)
        binding.toolsRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.toolsRecyclerView.adapter = bottomPanelAdapter
        // setupColorPanels has to run first: setupBackgroundPanels uses paletteAdapter with !! and
        // copies colorNameAdapter.
        setupColorPanels()
        setupBackgroundPanels()
        binding.filterRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.filterRecyclerView.adapter = thumbnailAdapter
        binding.textStickerView.setStickerTouchListener(StickerEventListener(this))
        binding.deleteImage.setOnClickListener { deleteCurrentLayer() }
        // shareImage toggles the horizontal flip and rotateImage the vertical one, through
        // flipCurrent.
        binding.shareImage.setOnClickListener { flipCurrent(true) }
        binding.rotateImage.setOnClickListener { flipCurrent(false) }
        // The rotate, flip, bounds, space, size and frame panels are driven by touch listeners, so
        // pressing and holding can repeat an action.
        binding.rotatePanelLayout.setOnTouchListener(RepeatTouchListener(this))
        binding.flipPanelLayout.setOnTouchListener(RepeatTouchListener2(this))
        binding.boundsPanelLayout.setOnTouchListener(StickerUpTouchListener(this))
        binding.spacePanelLayout.setOnTouchListener(StickerDownTouchListener(this))
        binding.sizePanelLayout.setOnTouchListener(ZoomTouchListener(this))
        binding.framePanelLayout.setOnTouchListener(WorkSpaceTouchListener2(this))
        binding.cropFrame.setOnClickListener { WorkSpaceCropRunnable(false, this, false).run() }
        binding.colorPickerView.setColorListener(ColorPickListener(this))
        binding.backgroundImage.setOnClickListener(WorkSpaceClickListener2(this, binding.backgroundImage, 0))
        binding.stickerFrame.setOnClickListener { ClearLayerRunnable(3, this).run() }
        setupTextTools()
        // Three posts run in order after the first layout: loadTemplate needs the scroll view's
        // measured width and height, then WorkSpaceUiTask -1, then the queued steps run.
        binding.horizontalScrollView.post { loadTemplate() }
        binding.horizontalScrollView.post(WorkSpaceUiTask(-1, this))
        binding.horizontalScrollView.post { pending.forEach { it.run() }; pending.clear() }
    }

    /** The colour lists of the layer, background and palette panels, and the background's colour types. */
    private fun setupColorPanels() {
        // Each string of editor_colors is parsed as a colour; Color.parseColor throws on a string
        // it cannot read, which would stop onCreate.
        resources.getStringArray(com.prinoro.caro.R.array.editor_colors).mapTo(colorNameItems) { ColorNameItem(android.graphics.Color.parseColor(it), it) }
        // colorList starts as a copy of the same colours and is the list shared by the sticker
        // panel and the tint panel.
        colorList.addAll(colorNameItems)
        // The ItemClickListener and other listener objects are built around the activity with mode
        // numbers that pick what a tap does.
        colorNameAdapter = colorPanel(binding.colorRecyclerView, colorNameItems, ItemClickListener(this, 0))
        toolColorAdapter = colorPanel(binding.emojiRecyclerView, colorNameItems, ItemClickListener(this, 0)) // the text tools' colour panel
        panelColorAdapter = colorPanel(binding.gradientRecyclerView, colorNameItems, AdapterItemClickListener(this, 1))
        colorAdapter = colorPanel(binding.stickerRecyclerView, colorList, ItemClickDispatcher(this, 0))
        paletteAdapter = PaletteAdapter(this, paletteColorItems).also { it.host = ItemClickListener(this, 2); horizontal(binding.fontRecyclerView, it) }
        // Preloads the first palette marked selected; with none marked, the palette panel stays
        // empty until loadPalette is called.
        PaletteRepository.getAllPalettes().firstOrNull { it.selected == 1 }?.let { loadPalette(it.id) }
    }

    /** The background's colour types (then its image subcategories), its image list, palette and picker; the layer's tint list. */
    private fun setupBackgroundPanels() {
        // Ids of the four colour types, paired by index with the color_types array, which must not
        // have more entries than ids.
        val ids = intArrayOf(-1, 1, -2, 3)
        val types = resources.getStringArray(com.prinoro.caro.R.array.color_types).mapIndexedTo(ArrayList()) { i, n -> SubCatItem.Data(ids[i], n) }
        // The background image subcategories follow the four colour types in the same list.
        types.addAll(app.util.StartupCache.loadSubCategories(this))
        horizontal(binding.colorTypeRecyclerView, SubCategoryAdapter(this, types).also { it.clickListener = WorkSpaceItemClickListener(1, this) })
        // Four columns of background images.
        binding.itemRecyclerView.layoutManager = androidx.recyclerview.widget.GridLayoutManager(this, 4)
        @Suppress("UNCHECKED_CAST")
        binding.itemRecyclerView.adapter = adapters.StickerAdapter(this, dataList as ArrayList<Any>, null, com.prinoro.caro.enums.AdapterItemTypes.TYPE_ITEM, null)
            .also { it.itemClickListener = OptionItemClickListener(this, 0) }
        // The same palette adapter is attached to a second list as well.
        horizontal(binding.paletteRecyclerView, paletteAdapter!!)
        // colorPickerAdapter is the same object as colorNameAdapter, not a separate list.
        colorPickerAdapter = colorNameAdapter
        binding.doneImage.setOnClickListener(WorkspaceClickListener(5, this))
        val stickerTools = resources.getStringArray(com.prinoro.caro.R.array.sticker_tools).mapTo(ArrayList()) { BottomPanelItem(it, 0) }
        // The sticker tools pass true to BottomPanelItemClickListener, while the main tools pass
        // false.
        horizontal(binding.panelRecyclerView, BottomPanelAdapter(this, stickerTools).also { it.itemClickListener = BottomPanelItemClickListener(this, true) })
        colorPanel(binding.effectRecyclerView, colorList, ItemClickListener(this, 3))
    }

    private fun horizontal(list: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
    }

    /**
     * Builds the adapter, sets its click listener, attaches it as a horizontal list and returns
     * it.
     */
    private fun colorPanel(list: RecyclerView, items: ArrayList<ColorNameItem>, listener: android.widget.AdapterView.OnItemClickListener) =
        ColorNameAdapter(this, items).also { it.itemClickListener = listener; horizontal(list, it) }

    /** Shows palette [id] (its name, then its colours) in the palette panel. */
    fun loadPalette(id: Long) {
        // An id with no palette leaves the panel unchanged.
        val palette = PaletteRepository.getPalette(id) ?: return
        paletteColorItems.clear()
        // The first row is a header (itemType 1) that carries the palette's name; the colours
        // follow it.
        paletteColorItems.add(PaletteColorTable().apply { itemType = 1; paletteName = palette.name })
        paletteColorItems.addAll(PaletteRepository.getPaletteColors(id))
        paletteAdapter?.notifyDataSetChanged()
    }

    /** The photo tools that take the place of the layer tools while a photo slot is selected. */
    val photoTools by lazy {
        // toolItems is filled only on first access, so the photo tools are added once.
        resources.getStringArray(com.prinoro.caro.R.array.photo_tools).mapTo(toolItems) { BottomPanelItem(it, 0) }
        BottomPanelAdapter(this, toolItems).also { it.itemClickListener = WorkSpaceItemClickListener(0, this) }
    }

    /**
     * Compares by identity so the list is not reset, and rebound, when the adapter is already
     * shown.
     */
    fun showTools(adapter: RecyclerView.Adapter<*>) { if (binding.toolsRecyclerView.adapter !== adapter) binding.toolsRecyclerView.adapter = adapter }

    /** Sizes the canvas from the template's ratio and frames, then adds the template's layers from its JSON. */
    private fun loadTemplate() {
        // The ratio string is split on ":", for example "4:5" gives [4.0, 5.0], and a part that is
        // not a number counts as 1.0; the string needs both parts.
        val ratio = (currentData?.ratio ?: draftTable?.templateRatio ?: "1:1").split(":").map { it.toDoubleOrNull() ?: 1.0 }
        val frameWidth = binding.horizontalScrollView.width.coerceAtLeast(1)
        // Fits one frame into the scroll view: at width 1080 and height 1200, ratio 4:5 gives
        // height 1350, capped to 1200, and the width below becomes 960.
        val height = (frameWidth * ratio[1] / ratio[0]).toInt().coerceAtMost(binding.horizontalScrollView.height.coerceAtLeast(1))
        val width = (height * ratio[0] / ratio[1]).toInt()
        panelWidth = width.toDouble()
        // The canvas is one frame wide per column: 960 px with 3 frames gives a position of 2880,
        // and loaded holds the height.
        TemplateState.position = (width * frameColumns).toInt()
        TemplateState.loaded = height
        // Copied into companion fields that other classes read.
        canvasWidth = TemplateState.position.toDouble()
        canvasHeight = height.toDouble()
        Companion.frameWidth = width
        frameWidthPx = width
        // A blank or draft frame reads "{}", which has no data, so the size defaults apply and no
        // layers are added.
        val json = if (currentFrame!!.blank == 1) "{}" else FileStorage.readTemplateJson(this, TemplateState.templateId)
        val root = JSONObject(json)
        // A JSON without width or height takes the canvas's pixel size, so its layers keep their
        // ratios.
        jsonTemplateWidth = root.optDouble("width", width.toDouble())
        jsonTemplateHeight = root.optDouble("height", height.toDouble())
        baseWidth = jsonTemplateWidth
        baseHeight = jsonTemplateHeight
        scaleWidth = jsonTemplateWidth.toFloat()
        scaleHeight = jsonTemplateHeight.toFloat()
        for (view in listOf(binding.bottomPanelLayout, binding.cardView)) { // the canvas views that "+ Slide" and "- Slide" resize
            view.layoutParams = view.layoutParams.apply { this.width = TemplateState.position; this.height = height }
        }
        val items = root.optJSONArray("data")
        // A missing "data" array counts as empty.
        for (i in 0 until (items?.length() ?: 0)) {
            val item = com.google.gson.Gson().fromJson(items!!.getJSONObject(i).toString(), ContentItem::class.java)
            // Types that are not listed become plain stickers from their image; an entry whose
            // image is empty or fails to load adds nothing.
            when (item.type) {
                "image", "mask" -> addImageSlot(item)
                "txt", "text" -> { itemJson = items.getJSONObject(i).toString(); addTextItem(item, false) }
                "shape", "element" -> addElement(item)
                "bg", "background" -> if (item.img.isNotEmpty()) {
                    binding.backgroundImage.picturePathForNone = item.img // what the "None" background type restores
                    loadLayer(item.img)?.let { binding.backgroundImage.setImageBitmap(it) }
                }
                else -> loadLayer(item.img)?.let { addLayer(DrawableSticker(BitmapDrawable(resources, it)).apply { name = item.img }, item) }
            }
        }
        // A draft shows its saved pages as the background, since it has no template layers.
        if (isDraft) applyBackgroundBitmap(draftPages(width, height))
        // pathList gets one entry per photo slot, so itemTotal is the number of slots.
        TemplateState.itemTotal = TemplateState.pathList.size
        binding.textStickerView.invalidate()
    }

    /** A reopened draft's pages (the row's pathList, in its folder) side by side, one a frame, as the canvas it was saved from. */
    private fun draftPages(width: Int, height: Int): Bitmap {
        // The bitmap covers the whole canvas, at least 1 by 1 pixel.
        val canvas = Bitmap.createBitmap(TemplateState.position.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // pathList is a JSON array of file paths; page i is drawn into the strip from i*width to
        // (i+1)*width, so with width 960 page 1 covers 960 to 1920, and a file that cannot be
        // decoded leaves its strip transparent.
        com.google.gson.Gson().fromJson(draftTable?.pathList ?: "[]", Array<String>::class.java).forEachIndexed { i, path ->
            BitmapFactory.decodeFile(path)?.let { Canvas(canvas).drawBitmap(it, null, android.graphics.Rect(i * width, 0, (i + 1) * width, height), null) }
        }
        return canvas
    }

    /**
     * An empty name gives null; any error is printed and gives null, so one bad layer does not
     * stop the rest from loading.
     */
    private fun loadLayer(name: String): Bitmap? = try {
        if (name.isEmpty()) null else TemplateState.loadBitmap(this, name)
    } catch (e: Exception) {
        e.printStackTrace(); null
    }

    /** A photo slot of the template: an empty image view the user fills from the gallery. */
    private fun addImageSlot(item: ContentItem) {
        val view = StickerImageView(this)
        // mTag and tag hold the slot's index, which is the same in stickerImages,
        // TemplateState.pathList and imageViews; selectImageSlot and FilterTask rely on this.
        view.mTag = stickerImages.size
        view.tag = stickerImages.size
        // Sizes and positions are ratios of the canvas: w 0.5 on a 2880 px canvas gives 1440 px.
        view.layoutParams = ViewGroup.MarginLayoutParams((item.w * TemplateState.position).toInt(), (item.h * TemplateState.loaded).toInt())
        view.x = (item.x * TemplateState.position).toFloat()
        view.y = (item.y * TemplateState.loaded).toFloat()
        view.rotation = item.agl.toFloat()
        // The template's own slot image is also kept as originalBitmap, so filters start from it.
        loadLayer(item.img)?.let { view.setImageBitmap(it); view.originalBitmap = it }
        stickerImages.add(view)
        // An empty path marks the slot as not yet filled by the user.
        TemplateState.pathList.add("")
        // Under the slot, its placeholder shows while the slot is empty: a picked photo and the capture hide it (imageViews).
        imageViews.add(View(this).apply { setBackgroundResource(com.prinoro.caro.R.drawable.ic_add_photo_slot); layoutParams = ViewGroup.MarginLayoutParams(view.layoutParams); x = view.x; y = view.y; rotation = view.rotation })
        // Inserting at the sticker view's index keeps slots under the sticker layer; the
        // placeholder goes in first, so the slot lies above it.
        binding.stickerRelativeLayout.addView(imageViews.last(), binding.stickerRelativeLayout.indexOfChild(binding.textStickerView))
        binding.stickerRelativeLayout.addView(view, binding.stickerRelativeLayout.indexOfChild(binding.textStickerView))
        view.setOnClickListener { selectImageSlot(view) }
    }

    private fun selectImageSlot(view: StickerImageView) {
        // Resets the earlier selection before showing the photo tools for this slot.
        clearSelection(-1)
        showTools(photoTools)
        TemplateState.selectedIndex = view.mTag
        selectedImageView = view
        activeFilterView = view
        filterView = view
        currentFilterView1 = view
        elementType = ElementType.MASK
        // The selection frame takes the slot's layout params, so it matches the slot's size.
        binding.textRelativeLayout.layoutParams = view.layoutParams
        binding.textRelativeLayout.visibility = View.VISIBLE
        // An unfilled slot opens the image picker straight away, with cropRequestCode.
        if (TemplateState.pathList[view.mTag].isEmpty()) WorkSpaceMediaLauncher(cropRequestCode, this).invoke("")
    }

    /** A coloured shape of the template; a tap selects it for colouring. */
    private fun addElement(item: ContentItem) {
        val view = ElementView(this)
        view.colorName = item.clr
        // Tagged "element" followed by its index in elementList.
        view.tag = "element${elementList.size}"
        // A colour that cannot be parsed is printed and the view keeps its default background;
        // colorName still holds the string.
        try { view.setBackgroundColor(android.graphics.Color.parseColor(item.clr)) } catch (e: Exception) { e.printStackTrace() }
        view.layoutParams = ViewGroup.MarginLayoutParams((item.w * TemplateState.position).toInt(), (item.h * TemplateState.loaded).toInt())
        view.x = (item.x * TemplateState.position).toFloat()
        view.y = (item.y * TemplateState.loaded).toFloat()
        view.rotation = item.agl.toFloat()
        view.setOnClickListener(ElementSelectListener(this, view))
        elementList.add(view)
        binding.stickerRelativeLayout.addView(view, binding.stickerRelativeLayout.indexOfChild(binding.textStickerView))
    }

    /** Places a layer at the item's position and size (ratios of the canvas), rotated by its angle. */
    private fun addLayer(sticker: DrawableSticker, item: ContentItem) {
        // Scales the drawable so its width is item.w of the canvas: w 0.4 of 2880 px on a 300 px
        // wide drawable gives 3.84. Height scales by the same factor, so item.h does not change it
        // here.
        val scale = (item.w * TemplateState.position / sticker.width()).toFloat()
        sticker.matrix.setScale(scale, scale)
        sticker.matrix.postTranslate((item.x * TemplateState.position).toFloat(), (item.y * TemplateState.loaded).toFloat())
        // The centre is taken after scaling and moving, so the rotation turns the layer in place.
        val c = sticker.center()
        sticker.matrix.postRotate(item.agl.toFloat(), c.x, c.y)
        addSticker(sticker)
    }

    /** A new sticker or logo, from the canvas centre to the shown panel's centre at a third of its width (MatrixUpdateRunnable, StickerResizeTask, RotateRunnable adds it). */
    private fun placeSticker(sticker: DrawableSticker) {
        // For example, a 960 px panel gives 320 px, and with baseWidth 1080 and canvasWidth 2880
        // that becomes 120 template units; the height keeps the sticker's aspect ratio.
        val width = panelWidth / 3
        // The unscaled sticker starts centred on the whole canvas, before MatrixUpdateRunnable
        // moves and resizes it.
        sticker.matrix.setTranslate((TemplateState.position - sticker.width()) / 2, (TemplateState.loaded - sticker.height()) / 2)
        MatrixUpdateRunnable(width * baseWidth / canvasWidth, this, width * sticker.height() / sticker.width() * baseHeight / canvasHeight,
            0.0, 0.0, sticker, 0.0, binding.textStickerView.stickerCount).run()
    }

    fun addSticker(sticker: DrawableSticker) {
        binding.textStickerView.addSticker(sticker)
        // The added sticker becomes the selected drawable sticker.
        selectedDrawableSticker = sticker
    }

    /** Adds a text item as a layer drawn from its text view (text, colour, font, alignment, spacing). */
    fun addTextItem(item: ContentItem, select: Boolean) {
        val text = TextStickerView2(this, binding.textRelativeLayout, binding.verticalDashView, binding.horizontalDashView, 0, 0, 12f)
        // Text size is 60% of the item's height in pixels, never below 12 px: h 0.1 of 1200 px
        // gives 72 px.
        text.textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (item.h * TemplateState.loaded * 0.6).toFloat().coerceAtLeast(12f))
        // A colour that cannot be parsed falls back to black, while the tag keeps the original
        // string.
        text.setColorAndTag(try { android.graphics.Color.parseColor(item.clr) } catch (e: Exception) { android.graphics.Color.BLACK }, item.clr)
        if (item.font.isNotEmpty()) try {
            // A font that cannot be found or loaded is printed and skipped, leaving the default
            // typeface and fontName unset.
            text.setFont(Typeface.createFromFile(FileStorage.findFontFile(this, item.font)))
            text.fontName = item.font
        } catch (e: Exception) { e.printStackTrace() }
        text.setText(item.txt)
        // "L", "C" and "R" give 0, 1 and 2; any other value gives -1 from indexOf, which becomes
        // 0.
        text.setTextGravityIndex("LCR".indexOf(item.aln).coerceAtLeast(0))
        val sticker = DrawableSticker(TextLayerDrawable(text))
        sticker.name = item.txt
        sticker.fontName = item.font
        // The tag is the sticker's index in stickerList, which equals the text view's index in
        // textViewList; handleStickerEdit and onActivityResult pair the text view with its sticker
        // by this tag.
        sticker.tag = stickerList.size
        text.tag = sticker.tag
        sticker.textGravityIndex = text.textGravityIndex
        stickerList.add(sticker)
        textViewList.add(text)
        addLayer(sticker, item)
        // Loaded items are left unselected, so the template opens with no current sticker.
        if (select) selectTextSticker(sticker) else binding.textStickerView.setCurrentSticker(null)
    }

    /** A text layer's image: its text view laid out at its natural size; a tint becomes the text's colour, no tint its own. */
    class TextLayerDrawable(val text: TextStickerView2) : Drawable() {
        val view get() = text.textView
        /**
         * The text's own colour and tag, captured when the drawable is built and restored when the
         * colour filter is cleared.
         */
        private val own = text.textColor to text.tagText
        /**
         * forceLayout makes the next measure run again after a text change; measure(0, 0) is
         * UNSPECIFIED in both directions, so the view takes its natural size.
         */
        private fun fit() = view.apply { forceLayout(); measure(0, 0); layout(0, 0, measuredWidth, measuredHeight) }
        /**
         * At least 1, so an empty text still has a size the sticker can scale.
         */
        override fun getIntrinsicWidth() = fit().measuredWidth.coerceAtLeast(1)
        override fun getIntrinsicHeight() = fit().measuredHeight.coerceAtLeast(1)
        override fun draw(canvas: Canvas) { fit().draw(canvas) }
        /**
         * Alpha is ignored.
         */
        override fun setAlpha(alpha: Int) {}
        override fun setColorFilter(filter: android.graphics.ColorFilter?) { if (filter == null) text.setColorAndTag(own.first, own.second) }
        @Deprecated("Deprecated in Java") override fun setColorFilter(color: Int, mode: android.graphics.PorterDuff.Mode) =
            text.setColorAndTag(color, String.format("#%06X", color and 0xFFFFFF))
        @Deprecated("Deprecated in Java") override fun getOpacity() = android.graphics.PixelFormat.TRANSLUCENT
    }

    /** Lays a layer out again after its text, font, spacing or image changed, keeping its centre. */
    fun refreshText(sticker: DrawableSticker?) {
        if (sticker == null) return
        // Measures the centre before and after refresh, then moves the layer back by the
        // difference: a centre at (500, 300) that moves to (480, 300) is moved +20 px in x.
        val c = sticker.center()
        sticker.refresh()
        val n = sticker.center()
        sticker.matrix.postTranslate(c.x - n.x, c.y - n.y)
        binding.textStickerView.invalidate()
    }

    /** The font panel (categories, the backend's fonts, the user's own fonts), the text tools and the spacing bars. */
    private fun setupTextTools() {
        // Copies the template into the companion's contentData.
        contentData = currentData
        // The two fixed categories come first: "My fonts" at index 0 and "Font" at index 1; the
        // backend's categories are added after them.
        for (id in listOf(com.prinoro.caro.R.string.my_fonts, com.prinoro.caro.R.string.font)) categories.add(CategorizedFonts.Data().apply { name = getString(id) })
        val horizontal = { v: RecyclerView -> v.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) }
        horizontal(binding.textureRecyclerView)
        binding.textureRecyclerView.adapter = BottomPanelAdapter(this, categories.mapTo(ArrayList()) { BottomPanelItem(it.name, 0) })
            .also { it.itemClickListener = ItemClickDispatcher(this, 1); fontStyleAdapter = it }
        // WorkSpaceRunnable with mode 4 runs right here, during setup.
        WorkSpaceRunnable(4, this).run()
        // The user's own fonts, newest first by id.
        userFonts.addAll(com.reactiveandroid.query.Select.from(UserFontTable::class.java).orderBy("id DESC").fetch())
        fontListAdapter = FontListAdapter().also { it.fonts = userFonts; it.activity = this; it.fontCallback = OptionItemClickListener(this, 2) }
        horizontal(binding.frameRecyclerView)
        binding.frameRecyclerView.adapter = fontListAdapter
        val tools = findViewById<RecyclerView>(com.prinoro.caro.R.id.textToolsRecyclerView)
        horizontal(tools)
        tools.adapter = BottomPanelAdapter(this, resources.getStringArray(com.prinoro.caro.R.array.text_tools).mapTo(ArrayList()) { BottomPanelItem(it, 0) })
            .also { it.itemClickListener = android.widget.AdapterView.OnItemClickListener { p, v, pos, id ->
                ItemClickListener(this, 1).onItemClick(p, v, pos, id)
                // The letter and line spacing bars show only for text tool 2 and hide for every
                // other tool.
                for (bar in listOf(binding.spacingSeekBar, lineSpacingBar())) bar.visibility = if (pos == 2) View.VISIBLE else View.GONE
            } }
        // Both bars are wrapped so a drag by the user also lays the current layer out again.
        binding.spacingSeekBar.setOnSeekBarChangeListener(refreshing(LetterSpacingSeekListener(this)))
        lineSpacingBar().setOnSeekBarChangeListener(refreshing(LineSpacingSeekListener(this)))
        // The fonts request blocks, so it runs on a worker thread; the raw response is stored in
        // preferences before it is parsed.
        kotlin.concurrent.thread {
            val fonts = try {
                val body = com.prinoro.caro.api.RetrofitHelper().getApiService().request("fonts", hashMapOf()).execute().body()?.string()
                body?.let { preferenceStore().putString(app.util.AppConstants.fontCategoriesResponse, it) }
                com.google.gson.Gson().fromJson(body, com.prinoro.caro.model.Fonts::class.java)?.data
            } catch (e: Exception) { e.printStackTrace(); null }
            // On any failure nothing changes and fontsLoaded stays false.
            if (fonts != null) runOnUiThread {
                defaultFonts.addAll(fonts); fontsLoaded = true
                // The stored response's categories follow "My fonts" and "Font" (ItemClickDispatcher 1 lists them from it).
                com.google.gson.Gson().fromJson(storage().get(app.util.AppConstants.fontCategoriesResponse), CategorizedFonts::class.java)?.data
                    ?.forEach { categories.add(it); fontStyleAdapter!!.items.add(BottomPanelItem(it.name, 0)) }
                fontStyleAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Looked up by id on every call.
     */
    fun lineSpacingBar() = findViewById<android.widget.SeekBar>(com.prinoro.caro.R.id.lineSpacingSeekBar)

    /**
     * Passes every callback to l by delegation; onProgressChanged also refreshes the current
     * layer, but only for user changes, so progress set in code (as openStickerEditor does) does
     * not lay it out again.
     */
    private fun refreshing(l: android.widget.SeekBar.OnSeekBarChangeListener) = object : android.widget.SeekBar.OnSeekBarChangeListener by l {
        override fun onProgressChanged(bar: android.widget.SeekBar, progress: Int, user: Boolean) {
            l.onProgressChanged(bar, progress, user)
            if (user) refreshText(binding.textStickerView.currentSticker as? DrawableSticker)
        }
    }

    fun deleteCurrentLayer() {
        // With no current sticker, or while the canvas is locked, nothing is removed.
        val current = binding.textStickerView.currentSticker ?: return
        if (!binding.textStickerView.isLocked) {
            binding.textStickerView.remove(current)
            selectedDrawableSticker = null
            setEditing(false)
        }
    }

    fun openStickerEditor(sticker: DrawableSticker) {
        selectedSticker = sticker
        selectedDrawableSticker = sticker
        elementType = ElementType.STK
        selectedType = ElementType.STK
        showTools(bottomPanelAdapter)
        // The flip buttons show the sticker's flip state as selected.
        binding.shareImage.isSelected = sticker.flipHorizontal == 1
        binding.rotateImage.isSelected = sticker.flipVertical == 1
        binding.lockImage.isSelected = binding.textStickerView.isLocked
        // The text view with the same tag as the sticker, or null for an image sticker; the text
        // tools show only when one is found.
        textSticker = textViewList.firstOrNull { it.tag == sticker.tag }
        selectedTextView = textSticker
        // The bars are offset so negative values fit: letter spacing -3 gives progress 7, and line
        // spacing 0 gives progress 20.
        textSticker?.let { selectedView = it; binding.spacingSeekBar.progress = it.letterSpacing + 10; lineSpacingBar().progress = it.lineSpacing + 20 }
        findViewById<View>(com.prinoro.caro.R.id.textToolsRecyclerView).visibility = if (textSticker != null) View.VISIBLE else View.GONE
        for (v in listOf(binding.boundsPanelLayout, binding.spacePanelLayout)) v.visibility = View.VISIBLE // other tools' panels hide them
        // Crop is offered only for stickers made from a file.
        binding.cropFrame.visibility = if (sticker.sourcePath.isNotEmpty()) View.VISIBLE else View.GONE
        showPanel(1)
    }

    /**
     * The last tapped layer and the time of the tap, for spotting a double tap.
     */
    private var lastTap: Pair<Any?, Long> = null to 0L

    /** A tap on a layer; a second tap on a text layer opens the full-screen text screen for its text. */
    fun handleStickerEdit(sticker: DrawableSticker) {
        val now = android.os.SystemClock.uptimeMillis()
        val text = textViewList.firstOrNull { it.tag == sticker.tag }
        // A second tap on the same text layer within 500 ms opens the text screen; its tag must be
        // an Int, as addTextItem sets it, and the editor panel still opens below.
        if (text != null && lastTap.first === sticker && now - lastTap.second < 500) startActivityForResult(Intent(this, TextWorkSpaceActivity::class.java)
            .putExtra("text", text.getText()).putExtra("textIndex", sticker.tag as Int), TextWorkSpaceActivity.requestCode)
        lastTap = sticker to now
        openStickerEditor(sticker)
    }

    fun onStickerRotated(sticker: DrawableSticker) {
        sticker.setDirty(false)
        binding.textStickerView.invalidate()
    }

    /** Locks or unlocks the canvas layers. */
    fun handleToolbarClick() {
        // The lock flag drives both the sticker view, which blocks deletion while locked, and the
        // lock button's state.
        isLocked = !isLocked
        binding.textStickerView.isLocked = isLocked
        binding.lockImage.isSelected = isLocked
    }

    fun flipCurrent(horizontal: Boolean) {
        val s = binding.textStickerView.currentSticker as? DrawableSticker ?: return
        // Flip values toggle between 0 and 1.
        if (horizontal) s.flipHorizontal = 1 - s.flipHorizontal else s.flipVertical = 1 - s.flipVertical
        binding.shareImage.isSelected = s.flipHorizontal == 1
        binding.rotateImage.isSelected = s.flipVertical == 1
        binding.textStickerView.invalidate()
    }

    /**
     * The JVM name is setEditingMode; scrolling of the canvas is turned off while editing.
     */
    @JvmName("setEditingMode") fun setEditing(editing: Boolean) {
        isEditing = editing
        binding.horizontalScrollView.setEnableScrolling(!editing)
    }

    fun setEditMode(editing: Boolean) = setEditing(editing)
    @JvmName("setBusyState") fun setBusy(busy: Boolean) { isBusy = busy }
    fun setPanelOpen(open: Boolean) { panelOpen = open }
    fun isPanelVisible(type: SubPanelType) = hasSubPanel(type)
    fun isSubPanelVisible(type: SubPanelType) = hasSubPanel(type)
    fun hasSubPanel(type: SubPanelType) = subPanelType == type
    /**
     * Returns true only when the type changes, and stores the type either way: NONE to COLOR gives
     * true, COLOR to COLOR gives false.
     */
    fun tryOpenPanel(type: SubPanelType) = (subPanelType != type).also { subPanelType = type }
    /**
     * Only reports whether the type is current; it changes nothing.
     */
    fun openSubPanel(type: SubPanelType) = hasSubPanel(type)
    fun isSubPanelOpen() = subPanelType != SubPanelType.NONE
    fun isSubPanelShown() = isSubPanelOpen()
    fun canShowSubPanel() = !isProcessing
    fun hasPendingSelection() = pendingSelection != -1

    fun showPanel(view: View) { view.visibility = View.VISIBLE }
    fun hidePanel(view: View) { view.visibility = View.GONE }
    /**
     * Also run through hideRunnable.
     */
    fun hidePanel() { binding.patternPanelLayout.visibility = View.GONE; panelOpen = false }

    /** Shows the tool panel of a mode: 0 photo, 1 sticker, 2 element/background, 3 colour. */
    fun showPanel(mode: Int, keep: Boolean = false) {
        // keep = true leaves an open sub panel as it is.
        if (!keep) closeSubPanel()
        binding.emojiPanelLayout.visibility = if (mode == 3) View.VISIBLE else View.GONE
        binding.stickerPanelLayout.visibility = if (mode == 1) View.VISIBLE else View.GONE
        binding.effectPanelLayout.visibility = if (mode == 0) View.VISIBLE else View.GONE
        binding.layerPanelLayout.visibility = if (mode == 2) View.VISIBLE else View.GONE
        panelOpen = true
        // Redraws the tool list so its selection state follows the new panel.
        bottomPanelAdapter.notifyDataSetChanged()
    }

    fun showEditPanel(mode: Int, keep: Boolean) = showPanel(mode, keep)
    fun updatePanel(mode: Int, keep: Boolean) = showPanel(mode, keep)
    fun applyPanelMode(mode: Int) = showPanel(mode)
    /** Lists the background images of subcategory [id] as StartupCache keeps them. */
    fun showColorPanel(id: Int) {
        dataList.clear()
        // Reads the background list that StartupCache stored under a key ending in the subcategory
        // id; a missing or empty value leaves the list empty.
        preferenceStore().getString("RESPONSE_BACKGORUND_RESOURCES$id")?.takeIf { it.isNotEmpty() }?.let { dataList.addAll(com.google.gson.Gson().fromJson(it, com.prinoro.caro.model.AllCoverResponse::class.java).data) }
        binding.itemRecyclerView.adapter?.notifyDataSetChanged()
    }
    fun showBackgroundOptions() { elementType = ElementType.BACKGROUND; showPanel(2) }
    fun showStickerPanel() = showPanel(1)
    /**
     * Shows or hides the tool list's parent, not just the list.
     */
    fun setMainPanelVisible(visible: Boolean) { (binding.toolsRecyclerView.parent as View).visibility = if (visible) View.VISIBLE else View.GONE }
    fun setToolsVisible(visible: Boolean) { binding.toolsRecyclerView.visibility = if (visible) View.VISIBLE else View.GONE }
    /**
     * true hides the tools and false shows them.
     */
    fun updateToolbar(visible: Boolean = false) = setToolsVisible(!visible)
    fun updateEmojiPanel() = bottomPanelAdapter.notifyDataSetChanged()
    /**
     * Always opens the colour sub panel.
     */
    fun openSubPanel() { subPanelType = SubPanelType.COLOR; binding.subPanelLayout.visibility = View.VISIBLE }
    fun updateSubPanel() = bottomPanelAdapter.notifyDataSetChanged()

    fun closeSubPanel() {
        subPanelType = SubPanelType.NONE
        // Every sub panel layout is hidden, whichever one was open.
        for (v in listOf(binding.subPanelLayout, binding.colorLayout, binding.gradientLayout, binding.paletteLayout,
            binding.patternLayout, binding.textureLayout, binding.colorPickerLayout, binding.tintLayout)) v.visibility = View.GONE
    }

    fun resetPanels() {
        closeSubPanel()
        for (v in listOf(binding.emojiPanelLayout, binding.stickerPanelLayout, binding.effectPanelLayout, binding.layerPanelLayout,
            binding.blurTabLayout, binding.spacePanelLayout)) v.visibility = View.GONE
        panelOpen = false
    }

    fun resetAll() {
        // Panels close first, then the selection is cleared and no main tool stays selected.
        resetPanels()
        clearSelection(-1)
        bottomPanelAdapter.selectItem(-1)
    }

    fun resetTools(position: Int) = bottomPanelAdapter.selectItem(position)
    fun resetFontPanel() { binding.borderRecyclerView.visibility = View.GONE; binding.frameRecyclerView.visibility = View.GONE }
    fun updateOptionPanel(position: Int) = bottomPanelAdapter.selectItem(position)
    fun updateLayer(position: Int) = bottomPanelAdapter.selectItem(position)
    fun updateSelection(position: Int) = bottomPanelAdapter.selectItem(position)
    fun updateControls() = bottomPanelAdapter.notifyDataSetChanged()
    fun refreshElementState() = binding.textStickerView.invalidate()
    fun refreshPanel() = bottomPanelAdapter.notifyDataSetChanged()
    fun refreshLayers() = binding.textStickerView.invalidate()
    fun refreshWorkspace() { binding.textStickerView.invalidate(); bottomPanelAdapter.notifyDataSetChanged() }
    fun updateWorkspace() = refreshWorkspace()
    fun updateViews() = refreshWorkspace()
    /** After the colour picker's OK: the picker closes and the canvas shows the colour. */
    fun refreshPreview() { binding.colorPickerLayout.visibility = View.GONE; refreshWorkspace() }
    fun updateFontSelection() {
        textSticker?.let { fontListAdapter?.selectFontByName(it.getFontName()) }
        binding.textureRecyclerView.visibility = View.VISIBLE
        ItemClickDispatcher(this, 1).onItemClick(null, null, 1, 1)
    }
    fun updateColorSelection() { colorNameAdapter?.selectColor(getSelectedColor()) }
    fun applyState(position: Int) { clearSelection(position); refreshWorkspace() }
    fun setMode(mode: Int, drawing: Boolean) { binding.overlayView.visibility = if (drawing) View.VISIBLE else View.GONE; showPanel(mode) }

    /**
     * -1 selects no slot; showTools brings back the main tools in place of the photo tools.
     */
    fun clearSelection(index: Int = -1) {
        TemplateState.selectedIndex = index
        showTools(bottomPanelAdapter)
        selectedImageView = null
        activeFilterView = null
        binding.textRelativeLayout.visibility = View.GONE
        binding.selectionOverlay.visibility = View.GONE
    }

    fun clearStickerSelection() {
        binding.textStickerView.setCurrentSticker(null)
        selectedDrawableSticker = null
        selectedSticker = null
    }

    fun resetStickerSelection(position: Int) { clearStickerSelection(); bottomPanelAdapter.selectItem(position) }
    /**
     * Clears the tint value before deselecting.
     */
    fun resetStickerProperties(position: Int) { selectedSticker?.tintColor = 0; resetStickerSelection(position) }
    fun clearLayers() { binding.textStickerView.removeAllStickers(); refreshWorkspace() }
    fun selectTextSticker(sticker: DrawableSticker) { binding.textStickerView.setCurrentSticker(sticker); openStickerEditor(sticker) }
    @JvmName("selectedViewOf") fun getSelectedView(): View? = selectedView
    /**
     * The current sticker's colour name first, then the photo slot's, otherwise "".
     */
    fun getSelectedColor(): String = selectedSticker?.tintColorName ?: activeFilterView?.tintColorName ?: ""
    /**
     * getOrNull gives null for -1 or any position beyond the list.
     */
    fun getSelectedColorItem(): ColorNameItem? = colorNameItems.getOrNull(colorNameAdapter?.selectedPosition ?: -1) as ColorNameItem?
    fun currentIndex(): String = getSelectedColor()
    /**
     * Color.parseColor throws on a code it cannot read.
     */
    fun onColorCodeSelected(code: String) = applyColor(android.graphics.Color.parseColor(code), code)
    /**
     * The hex field holds the code without its leading '#'.
     */
    fun setHexColor(hex: String) { binding.editText.setText(hex.removePrefix("#")) }
    fun applyColor(code: String) = applyColor(android.graphics.Color.parseColor(code), code)
    /**
     * 0xFF336699 gives the code "#336699".
     */
    fun applyColor(color: Int) = applyColor(color, String.format("#%06X", color and 0xFFFFFF))

    /** Tints the selected layer, photo slot or background with a colour. */
    fun applyColor(color: Int, code: String) {
        val sticker = binding.textStickerView.currentSticker as? DrawableSticker
        val element = selectedView as? ElementView
        // Checked in order: the element only when the type is OBJ, then the current sticker, then
        // the selected photo slot, and otherwise the background.
        when {
            element != null && selectedType == ElementType.OBJ -> { element.colorName = code; element.setBackgroundColor(color) }
            // The sticker tint is applied at full alpha.
            sticker != null -> { sticker.tintColor = color; sticker.tintColorName = code; sticker.tintAlpha = 1f; sticker.applyTint() }
            activeFilterView != null -> { activeFilterView!!.tintColor = color; activeFilterView!!.tintColorName = code
                // SRC_ATOP colours only the non-transparent pixels of the slot image.
                activeFilterView!!.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP) }
            else -> { binding.backgroundImage.setImageDrawable(null); binding.backgroundImage.setBackgroundColor(color) }
        }
        binding.textStickerView.invalidate()
    }

    fun applyFont(name: String, typeface: Typeface, category: Int) {
        // With no current sticker the font is ignored.
        val sticker = binding.textStickerView.currentSticker as? DrawableSticker ?: return
        sticker.fontName = name
        textSticker?.fontName = name
        // textSticker is null for image stickers, and then only the sticker's font name changes.
        textSticker?.setFont(typeface)
        refreshText(sticker)
    }

    fun applyBackgroundBitmap(bitmap: Bitmap) { backgroundBitmap = bitmap; binding.backgroundImage.setImageBitmap(bitmap) }
    fun applyPreview(bitmap: Bitmap) = applyBackgroundBitmap(bitmap)
    fun prepareBackground() { binding.backgroundImage.visibility = View.VISIBLE }
    fun loadPreview() { previewBitmap?.let { applyPreview(it) } }
    fun resetPreview() { previewBitmap = null }
    /**
     * Runs only when saveState has stored a slot; FilterTask then puts the picture at the path
     * into that slot.
     */
    fun applyPath(path: String) { if (pendingSelection != -1) FilterTask(pendingSelection, path, null, false).execute() }
    fun applySelection(index: Int) { TemplateState.selectedIndex = index }
    fun prepareToolPanel() { binding.toolsRecyclerView.visibility = View.VISIBLE }
    fun setupZoomLimits() { binding.horizontalScrollView.scrollTo(0, 0) }
    fun saveState() { pendingSelection = TemplateState.selectedIndex }
    fun prepareLayout() { binding.textStickerView.setShowBorder(false); binding.textStickerView.setShowIcons(false) }
    fun hideLoadingDialog() { dialog?.dismiss() }
    fun buildUrl(path: String): String = path
    /** Runs a step (a Runnable or a one-argument function) now, or once the editor is set up. */
    fun runWhenReady(task: Any) {
        @Suppress("UNCHECKED_CAST")
        val step = Runnable { if (task is Runnable) task.run() else (task as (Any?) -> Any?).invoke("") }
        if (initialized) step.run() else pending.add(step)
    }
    /**
     * All three post to the main handler and return post's Boolean.
     */
    fun runAction(task: Runnable) = handler.post(task)
    fun executeTask(task: Runnable) = handler.post(task)
    fun dispatch(task: Runnable) = handler.post(task)
    fun showPremiumDialog() = com.telriro.premiumhelper.ui.relaunch.RelaunchCoordinator.h.a(this, "Editor", -1)
    /**
     * Each call gives a new Storage; it holds no state and reads preferences on every call.
     */
    fun preferences() = Storage()
    fun storage() = Storage()
    fun getStorage() = Storage()

    /** The editor's view of the app preferences (stored responses and shown-once flags). */
    inner class Storage {
        // A missing value comes back as "", not null.
        fun get(key: String): String? = preferenceStore().getString(key) ?: ""
        fun getBoolean(key: String) = preferenceStore().getBoolean(key)
        fun isShown(key: String) = getBoolean(key)
    }
    /**
     * Tooltip flags live in their own "tooltips" preferences file.
     */
    fun tooltipPrefs(): android.content.SharedPreferences = getSharedPreferences("tooltips", MODE_PRIVATE)
    /**
     * The current sticker if there is one, otherwise the selected photo slot.
     */
    fun currentSelection(): Any? = binding.textStickerView.currentSticker ?: activeFilterView
    fun hideOptions() { if (!isProcessing) resetPanels() }

    /** Rotates the selected photo slot's image a quarter turn at a time (tool 5). */
    fun onOptionItemClick(one: Boolean, two: Boolean, three: Boolean, position: Int) {
        bottomPanelAdapter.selectItem(position)
        // Steps through 0, 90, 180 and 270: 270 + 90 is 360, which wraps to 0.
        if (position == 5) selectedImageView?.let { it.rotationAngle = (it.rotationAngle + 90f) % 360f; it.rotation = it.rotationAngle }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results with no data are ignored.
        if (resultCode != RESULT_OK || data == null) return
        // A list extra wins; otherwise the first of "path", "stickerPath" or "logo" that is
        // present becomes a one-element list.
        val paths = data.getStringArrayListExtra("paths")
            ?: (data.getStringExtra("path") ?: data.getStringExtra("stickerPath") ?: data.getStringExtra("logo"))?.let { arrayListOf(it) }
        when (requestCode) {
            // A missing paletteId gives -1.
            colorPaletteRequestCode -> loadPalette(data.getLongExtra("paletteId", -1))
            // The user fonts are loaded again, newest first, and the font list is redrawn.
            fontRequestCode -> { userFonts.clear(); userFonts.addAll(com.reactiveandroid.query.Select.from(UserFontTable::class.java).orderBy("id DESC").fetch()); fontListAdapter?.notifyDataSetChanged() }
            // The first path is decoded and placed as a new sticker; its sourcePath makes the crop
            // button show for it.
            logosRequestCode, 103 -> paths?.firstOrNull()?.let { p ->
                BitmapFactory.decodeFile(p)?.let { placeSticker(DrawableSticker(BitmapDrawable(resources, it)).apply { sourcePath = p }) }
            }
            // Finds the text view by the returned index, updates its text, then renames and lays
            // out its sticker with the same tag.
            TextWorkSpaceActivity.requestCode -> textViewList.firstOrNull { it.tag == data.getIntExtra("textIndex", -1) }?.let { t ->
                t.setText(data.getStringExtra("text") ?: "")
                stickerList.firstOrNull { it.tag == t.tag }?.let { it.name = t.getText(); refreshText(it) }
            }
            else -> if (data.hasExtra("originalImagepath")) selectedSticker?.let { s -> // CroppyActivity's result for the selected image layer
                BitmapFactory.decodeFile(paths!![0])?.let { s.drawable = BitmapDrawable(resources, it); s.editedPath = paths[0]; refreshText(s) }
            } else if (!paths.isNullOrEmpty() && TemplateState.selectedIndex >= 0) FilterTask(TemplateState.selectedIndex, paths[0], paths, false).execute()
        }
        runWhenReady(Runnable { })
    }

    /** Leaving asks first; OK clears the template state and closes the editor (DialogClickHandler 2). */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // OK goes to DialogClickHandler with mode 2; cancel only closes the dialog.
        androidx.appcompat.app.AlertDialog.Builder(this).setTitle(com.prinoro.caro.R.string.discard_changes_q)
            .setPositiveButton(com.prinoro.caro.R.string.ok_, DialogClickHandler(this, 2))
            .setNegativeButton(com.prinoro.caro.R.string.cancel_, null).show()
    }

    override fun onResume() {
        super.onResume()
        // Runs queued steps once the editor is set up; before that they stay queued.
        if (initialized) { pending.forEach { it.run() }; pending.clear() }
    }

    /** The saved screen's Done (actionCloseEdit) closes the editor, as it closes the previews. */
    private val closeReceiver = object : android.content.BroadcastReceiver() {
        override fun onReceive(context: android.content.Context?, intent: Intent?) = finish()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Registered in onPostCreate and removed in onDestroy, so the receiver stays registered
        // for the whole life of the activity.
        contentcompat.ContextSupport.registerReceiver(this, closeReceiver, android.content.IntentFilter(app.util.AppConstants.actionCloseEdit), 4)
    }

    override fun onDestroy() {
        unregisterReceiver(closeReceiver)
        super.onDestroy()
    }

    /** Puts a picked photo into slot [index] (or applies filter [filterName] to a slot), then hands on to the next one. */
    inner class FilterTask private constructor(val index: Int, val path: String, val paths: ArrayList<String>?, val clear: Boolean,
        val filterName: String, val view: StickerImageView?) : CoroutineAsyncTask<Void, Void, Bitmap>() {
        /**
         * Photo form: no view and no filter name, so the file at path is decoded.
         */
        constructor(index: Int, path: String, paths: ArrayList<String>?, clear: Boolean) : this(index, path, paths, clear, "", null)
        /**
         * Filter form: the slot index comes from the view's mTag and the path from its original
         * file.
         */
        constructor(filterName: String, position: Int, view: StickerImageView, apply: Boolean) :
            this(view.mTag, view.originalFilePath ?: "", null, apply, filterName, view)

        /**
         * A filter always starts from the original bitmap, so filters do not stack on each other.
         */
        override fun doInBackground(vararg params: Void?): Bitmap? =
            if (view == null) BitmapFactory.decodeFile(path) else view.originalBitmap?.let { applyFilter(it, filterName) }

        override fun onPostExecute(result: Bitmap?) {
            // A failed decode, or a slot index that no longer exists, changes nothing.
            if (result == null || index !in stickerImages.indices) return
            val slot = stickerImages[index]
            if (view == null) {
                slot.originalBitmap = result
                slot.originalFilePath = path
                // The slot counts as filled from here, and its placeholder is hidden.
                TemplateState.pathList[index] = path
                imageViews[index].visibility = View.GONE
            } else slot.filterName = filterName
            slot.setImageBitmap(result)
            // Only a new photo hands the slot on to WorkSpaceClickListener2, with this task.
            if (view == null) WorkSpaceClickListener2(this, this@WorkSpaceActivity).onClick(slot)
        }
    }

    /** Downloads an image of the background list and makes it the canvas background. */
    inner class DownloadTask(val item: DataBean) : CoroutineAsyncTask<Void, Void, Bitmap>() {
        override fun doInBackground(vararg params: Void?): Bitmap? = try {
            // The image URL comes from ImageUrls; any network or decode error gives null.
            URL(app.util.ImageUrls.getStickerImageUrl(item)).openStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) { e.printStackTrace(); null }

        override fun onPostExecute(result: Bitmap?) {
            // A failed download shows the check-network toast and leaves the background unchanged.
            if (result == null) return Toast.makeText(this@WorkSpaceActivity, com.prinoro.caro.R.string.check_net, Toast.LENGTH_SHORT).show()
            // Only the downloaded item is marked selected.
            dataList.forEach { it.isSelected = it === item }
            binding.backgroundImage.setOriginalFilePath(app.util.ImageUrls.getStickerImageUrl(item))
            applyBackgroundBitmap(result)
        }
    }

    /** Downloads a font file into the fonts folder, then applies it. */
    inner class FontDownloadTask(val font: FontData) : CoroutineAsyncTask<String, Void, File>() {
        override fun doInBackground(vararg params: String?): File? = try {
            // The file is the font's name plus the extension of its file name: "Lobster" with
            // "x/lobster.ttf" gives "Lobster.ttf". The URL comes from params[0].
            val file = File(FileStorage.getFontsDir(this@WorkSpaceActivity), font.name + "." + font.font.name.substringAfterLast('.'))
            URL(params[0]).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            file
        } catch (e: Exception) { e.printStackTrace(); null }

        override fun onPostExecute(result: File?) {
            if (result != null) applyFont(font.name, Typeface.createFromFile(result), font.fontcategory_id)
        }
    }

    /** Shows a filter on the selected sticker for preview. */
    inner class FontPreviewTask(val filterName: String, val sticker: DrawableSticker) : CoroutineAsyncTask<Void, Void, Bitmap>() {
        override fun doInBackground(vararg params: Void?): Bitmap? =
            (sticker.drawable as? BitmapDrawable)?.bitmap?.let { applyFilter(it, filterName) }

        override fun onPostExecute(result: Bitmap?) {
            if (result == null) return
            val filtered = DrawableSticker(BitmapDrawable(resources, result))
            // The filtered copy takes the old sticker's matrix, so it keeps its place, size and
            // rotation.
            filtered.matrix = sticker.matrix
            filtered.name = filterName
            // The old sticker is removed, and the filtered one is added and becomes the selected
            // one.
            binding.textStickerView.remove(sticker)
            addSticker(filtered)
        }
    }

    /** Renders the canvas and opens the preview screen. */
    inner class SaveTask : CoroutineAsyncTask<Void, Void, Unit>() {
        /**
         * Nothing runs in the background; PreviewBitmapTask is started from onPostExecute.
         */
        override fun doInBackground(vararg params: Void?) {}
        override fun onPostExecute(result: Unit?) { PreviewBitmapTask(this@WorkSpaceActivity).execute() }
    }

    class FontSelectListener(activity: WorkSpaceActivity) : WorkSpaceListener(activity)

    class FontComparator<T : FontData> : Comparator<T> {
        /**
         * Sorts by name, ignoring case.
         */
        override fun compare(a: T, b: T) = a.name.compareTo(b.name, true)
    }

    /** Glide targets that put a loaded background image on the canvas. */
    open class BackgroundTarget(val activity: WorkSpaceActivity) : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = activity.applyBackgroundBitmap(resource)
        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    class LocalBitmapTarget(activity: WorkSpaceActivity) : BackgroundTarget(activity)
    class TemplateBitmapTarget(activity: WorkSpaceActivity) : BackgroundTarget(activity)
    class FrameBitmapTarget(activity: WorkSpaceActivity) : BackgroundTarget(activity)

    /**
     * cols is the number of frames side by side; blank 1 means no template JSON is read.
     */
    class Frame(var cols: Double, var blank: Int = 0, var isBase64: Int = 0)

    object PanelAnimation {
        class PanelAnimationEndListener(val activity: WorkSpaceActivity) : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            /**
             * Hides the border frame when the panel animation ends.
             */
            override fun onAnimationEnd(animation: Animation?) { activity.binding.borderFrame.visibility = View.GONE }
        }
    }

    /** Loads slot [index]'s photo as a small thumbnail for the layer list. */
    class ThumbnailLoadTask(val index: Int, val activity: WorkSpaceActivity) : CoroutineAsyncTask<Void, Void, Bitmap>() {
        override fun doInBackground(vararg params: Void?): Bitmap? =
            BitmapFactory.decodeFile(TemplateState.pathList[index], BitmapFactory.Options().apply { inSampleSize = 4 })

        override fun onPostExecute(result: Bitmap?) {
            // The thumbnail goes to the companion's placeholderBitmap; a failed decode leaves it
            // unchanged.
            if (result != null) placeholderBitmap = result
        }
    }

    companion object {
        /**
         * A linked map, so the filter thumbnails keep this order; "normal" leaves colours
         * unchanged, "mono" removes saturation and "vivid" raises it to 1.6.
         */
        val FILTERS = linkedMapOf(
            "normal" to ColorMatrix(),
            "mono" to ColorMatrix().apply { setSaturation(0f) },
            "vivid" to ColorMatrix().apply { setSaturation(1.6f) },
            "sepia" to ColorMatrix(floatArrayOf(.393f, .769f, .189f, 0f, 0f, .349f, .686f, .168f, 0f, 0f, .272f, .534f, .131f, 0f, 0f, 0f, 0f, 0f, 1f, 0f)),
            "invert" to ColorMatrix(floatArrayOf(-1f, 0f, 0f, 0f, 255f, 0f, -1f, 0f, 0f, 255f, 0f, 0f, -1f, 0f, 255f, 0f, 0f, 0f, 1f, 0f)))

        /**
         * Draws the source into a new ARGB bitmap of the same size through the named colour
         * matrix; an unknown name gives an unchanged copy.
         */
        fun applyFilter(src: Bitmap, name: String): Bitmap {
            val out = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
            Canvas(out).drawBitmap(src, 0f, 0f, Paint().apply { colorFilter = ColorMatrixColorFilter(FILTERS[name] ?: ColorMatrix()) })
            return out
        }

        @JvmField var previewBitmap: Bitmap? = null
        @JvmField var cachedBitmap: Bitmap? = null
        @JvmField var placeholderBitmap: Bitmap? = null
        /**
         * These lists live on the companion beyond a single editor, which is why onCreate clears
         * them.
         */
        @JvmField val stickerList = ArrayList<DrawableSticker>()
        @JvmField val textViewList = ArrayList<TextStickerView2>()
        @JvmField val stickerImages = ArrayList<StickerImageView>()
        @JvmField val elementList = ArrayList<ElementView>()
        @JvmField var selectedFrame: Frame? = null
        @JvmField var currentFrame: Frame? = null
        @JvmField var currentData: Content.Data? = null
        @JvmField var contentData: Content.Data? = null
        @JvmField var draftTable: DraftTemplateTable? = null
        @JvmField var isDraft = false
        @JvmField var isFrameLocked = false
        @JvmField var isFromWorkSpace = false
        @JvmField var isFullscreen = false
        @JvmField var isVideoTemplate = false
        @JvmField var fontsLoaded = false
        @JvmField var templateName = ""
        @JvmField var selectedFrameName = ""
        @JvmField var currentTemplateId = ""
        @JvmField var canvasWidth = 0.0
        @JvmField var canvasHeight = 0.0
        @JvmField var frameWidth = 0
        @JvmField var frameWidthPx = 0
        @JvmField var scaleWidth = 0f
        @JvmField var scaleHeight = 0f
        @JvmField var jsonTemplateWidth = 0.0
        @JvmField var jsonTemplateHeight = 0.0

        /**
         * Static entry points for Java callers: the extra flags and mask are ignored and each call
         * goes to the matching instance method.
         */
        @JvmStatic fun showPanel(a: WorkSpaceActivity, mode: Int, keep: Boolean, b: Boolean, mask: Int) = a.showPanel(mode, keep)
        @JvmStatic fun showPanel(mode: Int, a: WorkSpaceActivity) = a.showPanel(mode)
        /**
         * Resets the panels, then selects the tool at pos.
         */
        @JvmStatic fun updatePanels(a: WorkSpaceActivity, pos: Int, b1: Boolean, b2: Boolean, b3: Boolean, b4: Boolean, b5: Boolean,
            b6: Boolean, b7: Boolean, mask: Int) = a.resetPanels().also { a.bottomPanelAdapter.selectItem(pos) }
        @JvmStatic fun updateElement(a: WorkSpaceActivity, pos: Int, b1: Boolean, b2: Boolean, b3: Boolean, b4: Boolean, b5: Boolean,
            b6: Boolean, b7: Boolean, mask: Int) = updatePanels(a, pos, b1, b2, b3, b4, b5, b6, b7, mask)
        @JvmStatic fun resetPanels(a: WorkSpaceActivity, pos: Int, b1: Boolean, b2: Boolean, b3: Boolean, b4: Boolean, b5: Boolean,
            b6: Boolean, b7: Boolean, mask: Int) = updatePanels(a, pos, b1, b2, b3, b4, b5, b6, b7, mask)
        /**
         * pos becomes the selected slot index passed to clearSelection.
         */
        @JvmStatic fun selectElement(a: WorkSpaceActivity, pos: Int, b1: Boolean, b2: Boolean, mask: Int) = a.clearSelection(pos)
        /**
         * The mode is ignored; these always open the colour sub panel.
         */
        @JvmStatic fun openSubPanel(mode: Int, a: WorkSpaceActivity) = a.openSubPanel()
        @JvmStatic fun showSubPanel(mode: Int, a: WorkSpaceActivity) = a.openSubPanel()
        @JvmStatic fun updateColorPanel(mode: Int, a: WorkSpaceActivity) = a.openSubPanel()
        @JvmStatic fun showToolbar(mode: Int, a: WorkSpaceActivity) = a.showPanel(mode)
        @JvmStatic fun setEditorMode(mode: Int, a: WorkSpaceActivity) = a.showPanel(mode)
        @JvmStatic fun launchPanel(mode: Int, a: WorkSpaceActivity) = a.showPanel(mode)
        @JvmStatic fun refreshPanel(mode: Int, a: WorkSpaceActivity) = a.openSubPanel()
        @JvmStatic fun onOptionItemClick(a: WorkSpaceActivity, one: Boolean, two: Boolean, three: Boolean, position: Int) =
            a.onOptionItemClick(one, two, three, position)
    }
}
