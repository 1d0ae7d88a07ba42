/*
 * Exercises the ReActiveAndroid database under a plain Application, so the app's own start-up
 * never opens it first. init mirrors the app's configuration, registering all twelve model tables
 * and the nine step migrations from 1 to 10, then runs a query to open the file. schema reads the
 * tables and columns back straight from SQLite. The tests compare a fresh install with an upgrade
 * from a hand-built version-1 file, then replay the save, select and delete calls the screens
 * make.
 */
package com.prinoro.caro.db

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import org.robolectric.RuntimeEnvironment
import com.prinoro.caro.base.*
import com.reactiveandroid.ReActiveAndroid
import com.reactiveandroid.ReActiveConfig
import com.reactiveandroid.internal.database.DatabaseConfig
import com.reactiveandroid.query.Delete
import com.reactiveandroid.query.Select
import database.AppDatabase
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the path is resolved against the current test's application.
     */
    private val file get() = app.getDatabasePath("app_database.db")
    /**
     * The simple names of these classes must equal the table names found on disk.
     */
    private val tables = listOf(FontTable::class.java, FontTypeTable::class.java, TemplateTable::class.java,
        TemplateSubCategoryTable::class.java, DraftTemplateTable::class.java, StickerCategoryTable::class.java,
        StickerTable::class.java, PaletteTable::class.java, PaletteColorTable::class.java,
        UserFontTable::class.java, UserLogoTable::class.java, ResourceTable::class.java)

    /** As MyApplication.initDatabase does it, then opens the database. */
    private fun init() {
        // Each migration receives its from and to versions. They chain 1→2 through 9→10, so a
        // version-1 file reaches 10 one step at a time.
        val config = DatabaseConfig.Builder(AppDatabase::class.java).addModelClasses(*tables.toTypedArray())
            .addMigrations(App.Migration1To2(1, 2), App.Migration2To3(2, 3), App.Migration3To4(3, 4), App.Migration4To5(4, 5), App.Migration5To6(5, 6),
                App.Migration6To7(6, 7), App.Migration7To8(7, 8), App.Migration8To9(8, 9), App.Migration9To10(9, 10)).build()
        ReActiveAndroid.init(ReActiveConfig.Builder(app).addDatabaseConfigs(config).build())
        Select.from(FontTable::class.java).fetch()
    }

    /** Table -> its columns ("name TYPE pk"), and the schema version. */
    private fun schema(): Pair<Map<String, Set<String>>, Int> = SQLiteDatabase.openDatabase(file.path, null, 0).use { db ->
        val names = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT IN ('sqlite_sequence','android_metadata')", null)
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        // Columns 1, 2 and 5 of table_info are the name, declared type and primary-key position,
        // giving for example "id INTEGER 1". A change of type or key membership therefore changes
        // the set.
        names.associateWith { t ->
            db.rawQuery("PRAGMA table_info($t)", null).use { c ->
                generateSequence { if (c.moveToNext()) "${c.getString(1)} ${c.getString(2)} ${c.getInt(5)}" else null }.toSet()
            }
        } to db.version
    }

    @Test
    fun freshInstallCreatesEveryTableAtVersion10() {
        init()
        val (tablesFound, version) = schema()
        assertEquals(10, version)
        assertEquals(tables.map { it.simpleName }.toSet(), tablesFound.keys)
        // Spot checks two non-key columns, one in TemplateTable and one in PaletteTable, with
        // their declared types.
        assertTrue("templateName TEXT 0" in tablesFound["TemplateTable"]!! && "is_empty INTEGER 0" in tablesFound["PaletteTable"]!!)
    }

    @Test
    fun upgradeFromVersion1ThroughTheSqlAssetsEndsAtTheFreshSchemaAndKeepsRows() {
        init()
        val fresh = schema()
        // The fresh file is deleted and replaced by a version-1 layout holding one template row,
        // so the next init has to run every migration.
        app.deleteDatabase(file.name)
        val k = "id INTEGER PRIMARY KEY AUTOINCREMENT"
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            listOf("CREATE TABLE TemplateTable ($k, templateName TEXT, subCategoryId TEXT, subCategoryName TEXT, serverId TEXT, " +
                    "new_created_at TEXT, updated_at TEXT, server_updated_at TEXT, json TEXT)",
                "CREATE TABLE FontTable ($k)", "CREATE TABLE FontTypeTable ($k)", "CREATE TABLE TemplateSubCategoryTable ($k)",
                "CREATE TABLE DraftTemplateTable ($k, pathList TEXT)", "CREATE TABLE ResourceTable ($k)",
                "INSERT INTO TemplateTable (templateName, json) VALUES ('t1', '{}')").forEach(db::execSQL)
            // Setting version 1 is what makes the next open run the migrations from 1 upward.
            db.version = 1
        }
        init()
        // The migrated schema must match the fresh one column for column, and the old row survives
        // with isFavorite at 0.
        assertEquals(fresh, schema())
        val kept = Select.from(TemplateTable::class.java).where("templateName = ?", "t1").fetchSingle()!!
        assertEquals("{}", kept.json)
        assertEquals(0, kept.isFavorite)
    }

    @Test
    fun favouriteSaveSelectAndDeleteAsTheCallersDo() {
        init()
        for ((name, at) in listOf("a" to 1L, "b" to 2L, "c" to 3L)) {
            // ClickHandler: no row yet, so a new favourite row
            assertNull(Select.from(TemplateTable::class.java).where("templateName=?", name).fetchSingle())
            val t = TemplateTable()
            t.templateName = name
            t.setServer_updated_at("2024-01-01 00:00:00")
            t.isFavorite = 1
            // favorites_at orders the favourites list, so "c" with 3 is the newest.
            t.favorites_at = at
            t.save()
        }
        // a second toggle updates the same row
        val b = Select.from(TemplateTable::class.java).where("templateName=?", "b").fetchSingle()!!
        // Toggling "b" from 1 to 0 drops it from the favourites query while its row stays. Three
        // rows exist, but only "c" and "a" are listed, newest first.
        b.isFavorite = if (b.isFavorite == 1) 0 else 1
        b.save()
        // FavoritesFragment.loadFavorites
        val favourites = Select.from(TemplateTable::class.java).where("isFavorite='1'").orderBy("favorites_at DESC").fetch() as ArrayList<TemplateTable>
        assertEquals(listOf("c", "a"), favourites.map { it.templateName })
        assertEquals("2024-01-01 00:00:00", favourites[0].server_updated_at)
        assertEquals(3, Select.from(TemplateTable::class.java).fetch().size)

        val logo = UserLogoTable()
        logo.logoName = "l.png"
        logo.setLogoFile("/x/l.png")
        logo.save()
        // LogoDeleteClickListener
        Delete.from(UserLogoTable::class.java).where("id='${logo.id}'").execute()
        assertNull(Select.from(UserLogoTable::class.java).where("logoName = ?", "l.png").fetchSingle())
    }

    @Test
    fun paletteColoursAreFoundByPaletteAndGoWithTheirPalette() {
        init()
        val palette = PaletteTable()
        palette.name = "Brand"
        palette.save()
        for (code in listOf("#112233", "#445566")) {
            val color = PaletteColorTable()
            color.paletteId = palette.id
            color.colorName = code
            color.save()
        }
        // PaletteColorSaveListener's duplicate check
        assertNotNull(Select.from(PaletteColorTable::class.java).where("palette_id=? AND color_name=?", palette.id, "#445566").fetchSingle())
        PaletteRepository.onPaletteUpdated(palette.id)
        // After colours were added, onPaletteUpdated leaves isEmpty at 0.
        assertEquals(0, PaletteRepository.getPalette(palette.id)!!.isEmpty())
        assertEquals(listOf("#112233", "#445566"), PaletteRepository.getPaletteColors(palette.id).map { it.colorName })
        // Deleting the palette also removes every colour row that belongs to it.
        PaletteRepository.delete(palette.id)
        assertTrue(PaletteRepository.getAllPalettes().isEmpty())
        assertEquals(0, Select.from(PaletteColorTable::class.java).fetch().size)
    }
}
