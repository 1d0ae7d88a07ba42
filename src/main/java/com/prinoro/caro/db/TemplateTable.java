/*
 * Keeps, per template, its server identity, category, timestamps and flags next to the template's
 * JSON, so a template can be listed and reopened from the local database. Setters exist for the
 * server-side fields, while isFavorite and favorites_at are written directly.
 */
package com.prinoro.caro.db;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;

import database.AppDatabase;

/** A template the user opened, downloaded or favourited: its server data (json) and local flags; viewType (not stored) is its row kind in a list. */
@Table(name = "TemplateTable", database = AppDatabase.class)
public class TemplateTable extends Model {
    @PrimaryKey public long id = -1;
    @Column public String templateName;
    @Column public String subCategoryId;
    @Column public String subCategoryName;
    @Column public String serverId;
    @Column public String new_created_at;
    @Column public String updated_at;
    @Column public String server_updated_at;
    @Column public String paid_at;
    /**
     * Stored as an int flag, like paid, pro, lock, portrait and isFavorite below.
     */
    @Column public int updateAvailable;
    @Column public int paid;
    @Column public int pro;
    @Column public int lock;
    @Column public int portrait;
    @Column public int isFavorite;
    /**
     * This is a long, unlike the string timestamps above, so it sorts as a number in queries.
     */
    @Column public long favorites_at;
    @Column public String json;
    public int viewType;

    public void setTemplateName(String v) { templateName = v; }
    public void setSubCategoryId(String v) { subCategoryId = v; }
    public void setSubCategoryName(String v) { subCategoryName = v; }
    public void setServerId(String v) { serverId = v; }
    public void setNew_created_at(String v) { new_created_at = v; }
    public void setUpdated_at(String v) { updated_at = v; }
    public void setServer_updated_at(String v) { server_updated_at = v; }
    public void setPaid_at(String v) { paid_at = v; }
    public void setUpdateAvailable(int v) { updateAvailable = v; }
    public void setPaid(int v) { paid = v; }
    public void setPro(int v) { pro = v; }
    public void setLock(int v) { lock = v; }
    public void setPortrait(int v) { portrait = v; }
    public void setJson(String v) { json = v; }
    /**
     * These return the raw int flags, so a caller tests them against a number rather than as
     * booleans.
     */
    public int getIsPaid() { return paid; }
    public int getIsPro() { return pro; }
}
