/*
 * Holds a row of UserLogoTable in AppDatabase for an imported logo: its display name and the file
 * it was stored as, with a setter for the file.
 */
package com.prinoro.caro.db;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;

import database.AppDatabase;

/** A logo image the user imported. */
@Table(name = "UserLogoTable", database = AppDatabase.class)
public class UserLogoTable extends Model {
    @PrimaryKey public long id = -1;
    @Column public String logoName;
    @Column public String logoFile;

    public void setLogoFile(String v) { logoFile = v; }
}
