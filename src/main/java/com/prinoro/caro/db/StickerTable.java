/*
 * Holds one row of StickerTable in AppDatabase: a picked sticker's server id, name, local path,
 * background colour and flags. isColor reads the stored color flag.
 */
package com.prinoro.caro.db;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;

import database.AppDatabase;

/** A sticker the user picked (downloaded); color tells a colourable sticker. */
@Table(name = "StickerTable", database = AppDatabase.class)
public class StickerTable extends Model {
    @PrimaryKey public long id = -1;
    @Column public String serverId;
    @Column public String name;
    @Column public String path;
    @Column public boolean color;
    /**
     * paid and lock are stored as ints rather than booleans.
     */
    @Column public int paid;
    @Column public int lock;
    @Column public String bgColor;

    public boolean isColor() { return color; }
}
