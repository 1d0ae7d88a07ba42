/*
 * Maps TemplateSubCategoryTable in AppDatabase; the only field is a primary key that begins at -1.
 */
package com.prinoro.caro.db;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;

import database.AppDatabase;

/** Template subcategories. */
@Table(name = "TemplateSubCategoryTable", database = AppDatabase.class)
public class TemplateSubCategoryTable extends Model {
    @PrimaryKey public long id = -1;
}
