/*
 * Maps the FontTable table of AppDatabase; its only declared field is the primary key, which
 * starts at -1.
 */
package com.prinoro.caro.db;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;

import database.AppDatabase;

/** Fonts cache. */
@Table(name = "FontTable", database = AppDatabase.class)
public class FontTable extends Model {
    @PrimaryKey public long id = -1;
}
