// Stand-in for ReActiveAndroid (not served): table mapping by reflection over @Column/@PrimaryKey fields, and the open helper.
package com.reactiveandroid.internal

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.reactiveandroid.Model
import com.reactiveandroid.annotation.Column
import com.reactiveandroid.annotation.Database
import com.reactiveandroid.annotation.PrimaryKey
import com.reactiveandroid.annotation.Table
import com.reactiveandroid.internal.database.DatabaseConfig
import java.lang.reflect.Field

internal class TableInfo private constructor(cls: Class<*>) {
    private val table = cls.getAnnotation(Table::class.java) ?: error("${cls.name} has no @Table")
    val name: String = table.name
    val database: Class<*> = table.database.java
    private val columns = LinkedHashMap<String, Field>()
    private val key: Field

    init {
        var c: Class<*>? = cls
        var k: Field? = null
        while (c != null && c != Model::class.java) {
            for (f in c.declaredFields) {
                if (f.isAnnotationPresent(PrimaryKey::class.java)) k = f.also { it.isAccessible = true }
                f.getAnnotation(Column::class.java)?.let { f.isAccessible = true; columns[it.name.ifEmpty { f.name }] = f }
            }
            c = c.superclass
        }
        key = k ?: error("${cls.name} has no @PrimaryKey")
    }

    fun createSql() = "CREATE TABLE IF NOT EXISTS $name (id INTEGER PRIMARY KEY AUTOINCREMENT" +
        columns.entries.joinToString("") { ", ${it.key} ${sqlType(it.value.type)}" } + ")"

    fun id(model: Any) = (key.get(model) as Number?)?.toLong() ?: -1L

    fun setId(model: Any, id: Long) = key.set(model, if (key.type == Int::class.javaPrimitiveType || key.type == Int::class.javaObjectType) id.toInt() else id)

    fun values(model: Any) = ContentValues().also { v ->
        for ((n, f) in columns) when (val x = f.get(model)) {
            null -> v.putNull(n)
            is Boolean -> v.put(n, if (x) 1 else 0)
            is Int -> v.put(n, x)
            is Long -> v.put(n, x)
            is Double -> v.put(n, x)
            is Float -> v.put(n, x)
            is ByteArray -> v.put(n, x)
            else -> v.put(n, x.toString())
        }
    }

    fun <T> read(cls: Class<T>, c: Cursor): T {
        val model = cls.getDeclaredConstructor().newInstance()
        setId(model as Any, c.getLong(c.getColumnIndexOrThrow("id")))
        for ((n, f) in columns) {
            val i = c.getColumnIndex(n)
            if (i < 0 || (c.isNull(i) && !f.type.isPrimitive)) continue
            f.set(model, when (f.type) {
                Int::class.javaPrimitiveType, Int::class.javaObjectType -> c.getInt(i)
                Long::class.javaPrimitiveType, Long::class.javaObjectType -> c.getLong(i)
                Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> c.getInt(i) != 0
                Double::class.javaPrimitiveType, Double::class.javaObjectType -> c.getDouble(i)
                Float::class.javaPrimitiveType, Float::class.javaObjectType -> c.getFloat(i)
                ByteArray::class.java -> c.getBlob(i)
                else -> c.getString(i)
            })
        }
        return model
    }

    companion object {
        private val cache = HashMap<Class<*>, TableInfo>()
        fun of(cls: Class<*>) = synchronized(cache) { cache.getOrPut(cls) { TableInfo(cls) } }

        private fun sqlType(t: Class<*>) = when (t) {
            Double::class.javaPrimitiveType, Double::class.javaObjectType, Float::class.javaPrimitiveType, Float::class.javaObjectType -> "REAL"
            String::class.java -> "TEXT"
            ByteArray::class.java -> "BLOB"
            else -> "INTEGER"
        }

        fun sqlArgs(args: Array<out Any?>) =
            if (args.isEmpty()) null else Array(args.size) { args[it].let { a -> if (a is Boolean) (if (a) "1" else "0") else a.toString() } }
    }
}

internal class DatabaseHelper(context: Context, private val config: DatabaseConfig) : SQLiteOpenHelper(
    context, config.databaseClass.getAnnotation(Database::class.java)!!.name + ".db", null,
    config.databaseClass.getAnnotation(Database::class.java)!!.version
) {
    override fun onCreate(db: SQLiteDatabase) = config.modelClasses.forEach { db.execSQL(TableInfo.of(it).createSql()) }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = config.migrations
        .filter { it.startVersion >= oldVersion && it.endVersion <= newVersion }.sortedBy { it.startVersion }.forEach { it.migrate(db) }
}
