/*
 * Maps StickerCategoryTable in AppDatabase: a local id starting at -1, plus the category's server
 * identifier kept as text.
 */
package com.prinoro.caro.db;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;

import database.AppDatabase;

/** A sticker category, by its server id. */
@Table(name = "StickerCategoryTable", database = AppDatabase.class)
public class StickerCategoryTable extends Model {
    @PrimaryKey public long id = -1;
    @Column public String serverId;
}
