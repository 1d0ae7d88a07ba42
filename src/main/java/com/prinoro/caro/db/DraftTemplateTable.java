package com.prinoro.caro.db;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;

import database.AppDatabase;

/** A saved draft; pathList is the JSON list of its files; viewType (not stored) is its row kind in the drafts list. */
@Table(name = "DraftTemplateTable", database = AppDatabase.class)
public class DraftTemplateTable extends Model {
    @PrimaryKey public long id = -1;
    @Column public String pathList;
    @Column public String templateRatio;
    @Column public String frames;
    public int viewType;
}
