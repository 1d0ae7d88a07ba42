/*
 * Stores a palette's name, position and flags. PaletteRepository sorts rows by palette_order,
 * deletes a palette together with its colours, and rewrites is_empty after the colours change.
 */
package com.prinoro.caro.db;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;

import database.AppDatabase;

/** A brand-kit colour palette; id -1 until saved. isEmpty is 1 while it holds no colour (PaletteRepository keeps it). */
@Table(name = "PaletteTable", database = AppDatabase.class)
public class PaletteTable extends Model {
    @PrimaryKey public long id = -1;
    @Column public String name;
    @Column(name = "palette_order") public int paletteOrder;
    @Column public int selected;
    @Column(name = "is_empty") public int isEmpty;

    public long getId() { return id; }
    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public void setPaletteOrder(int v) { paletteOrder = v; }
    public void setSelected(int v) { selected = v; }
    /**
     * Both getters return the stored int, not a boolean, so callers compare selected and is_empty
     * with numbers.
     */
    public int isSelected() { return selected; }
    public int isEmpty() { return isEmpty; }
}
