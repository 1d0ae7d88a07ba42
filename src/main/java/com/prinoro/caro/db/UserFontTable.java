package com.prinoro.caro.db;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;

import database.AppDatabase;

/** A font file the user imported; isSelected (not stored) marks the chosen one in a list. */
@Table(name = "UserFontTable", database = AppDatabase.class)
public class UserFontTable extends Model {
    @PrimaryKey public long id = -1;
    @Column public String fontName;
    @Column public String fontFile;
    public boolean isSelected;
}
