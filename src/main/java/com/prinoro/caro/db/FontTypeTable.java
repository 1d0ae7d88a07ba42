/*
 * Maps FontTypeTable in AppDatabase with nothing but a primary key, whose initial value is -1.
 */
package com.prinoro.caro.db;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;

import database.AppDatabase;

/** Font types. */
@Table(name = "FontTypeTable", database = AppDatabase.class)
public class FontTypeTable extends Model {
    @PrimaryKey public long id = -1;
}
