/*
 * Mutable record describing one template entry: a few numeric and string settings plus an ordered
 * list of ContentItem values in data. It only stores values and has no logic. GetBlankItem builds
 * instances with one ContentItem in the list, and the whole object graph is Serializable.
 */
package com.dravorio.maker.instagram.post.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

public final class FrameItem implements Serializable {
    private int blank;
    private int blankSaveCounter;
    private double cols;
    /**
     * data starts as an empty list, so getData never returns null unless setData is given null.
     */
    private ArrayList<ContentItem> data = new ArrayList<>();
    private int im;
    private int isEdit;
    private String post = "";
    private String prv = "";
    private double row;
    private String serverId = "";
    private String templateImage = "";
    private String templateName = "";
    private String viewType = "";


    public final int getBlank() {
        return this.blank;
    }

    public final int getBlankSaveCounter() {
        return this.blankSaveCounter;
    }

    public final double getCols() {
        return this.cols;
    }

    /**
     * The returned list is the object's own list, not a copy, so adding or removing items through
     * it changes this FrameItem directly.
     */
    public final ArrayList<ContentItem> getData() {
        return this.data;
    }

    public final int getIm() {
        return this.im;
    }

    public final String getPost() {
        return this.post;
    }

    public final String getPrv() {
        return this.prv;
    }

    public final double getRow() {
        return this.row;
    }

    public final String getServerId() {
        return this.serverId;
    }

    public final String getTemplateImage() {
        return this.templateImage;
    }

    public final String getTemplateName() {
        return this.templateName;
    }

    public final String getViewType() {
        return this.viewType;
    }

    /**
     * The getter is isEdit() and the setter is setEdit(int); the value is an int, stored as given.
     */
    public final int isEdit() {
        return this.isEdit;
    }

    public final void setBlank(int blank) {
        this.blank = blank;
    }

    public final void setBlankSaveCounter(int blankSaveCounter) {
        this.blankSaveCounter = blankSaveCounter;
    }

    public final void setCols(double cols) {
        this.cols = cols;
    }

    public final void setData(@NonNull ArrayList<ContentItem> data) {
        this.data = data;
    }

    public final void setEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    public final void setIm(int im) {
        this.im = im;
    }

    public final void setPost(String post) {
        this.post = post;
    }

    public final void setPrv(String prv) {
        this.prv = prv;
    }

    public final void setRow(double row) {
        this.row = row;
    }

    public final void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public final void setTemplateImage(String templateImage) {
        this.templateImage = templateImage;
    }

    public final void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public final void setViewType(String viewType) {
        this.viewType = viewType;
    }
}
