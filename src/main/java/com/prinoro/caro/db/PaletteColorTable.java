package com.prinoro.caro.db;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;

import database.AppDatabase;

/** A colour ("#RRGGBB") of a palette. Not stored: isEmpty marks the "add colour" slot; itemType 1 a palette-name row (paletteName); isSelected. */
@Table(name = "PaletteColorTable", database = AppDatabase.class)
public class PaletteColorTable extends Model {
    @PrimaryKey public long id = -1;
    @Column(name = "palette_id") public long paletteId = -1;
    @Column(name = "color_name") public String colorName;
    public int isEmpty, itemType;
    public String paletteName;
    public boolean isSelected;

    public void setEmpty(int v) { isEmpty = v; }
    public void setSelected(boolean v) { isSelected = v; }
    public int isEmpty() { return isEmpty; }
}
