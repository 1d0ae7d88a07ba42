/*
 * Maps ResourceTable in AppDatabase; the class declares only a primary key, set to -1 at
 * construction.
 */
package com.prinoro.caro.db;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;

import database.AppDatabase;

/** Downloaded resources. */
@Table(name = "ResourceTable", database = AppDatabase.class)
public class ResourceTable extends Model {
    @PrimaryKey public long id = -1;
}
