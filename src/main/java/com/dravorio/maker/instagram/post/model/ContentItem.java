/*
 * Mutable record of one content entry's values, with a getter and setter for each field and no
 * logic between them. FrameItem keeps a list of these, and GetBlankItem fills in type, img, clr,
 * clk and agl. Because the class is Serializable, its values travel with a serialized FrameItem.
 */
package com.dravorio.maker.instagram.post.model;

import java.io.Serializable;

public final class ContentItem implements Serializable {
    private double agl;
    /**
     * String fields start as empty strings rather than null, so a fresh instance can be read
     * without null checks. The setters accept null, though, so that only holds until a null is
     * passed in.
     */
    private String aln = "";
    private String bgc = "";
    private int clk;
    private String clr = "";
    private int filter;
    private String font = "";
    private double h;
    private String img = "";
    private double lh;
    private String picture = "";
    private double radi;
    /**
     * scale keeps the float default of 0 until it is set, whereas viewAlpha starts at 1 and
     * tintAlpha at 0.5.
     */
    private float scale;
    private int selPos;
    private String shp = "";
    private String str_c = "";
    private double str_r;
    private double str_w;
    private String txt = "";
    private String type = "";
    private String view = "";
    private float viewAlpha = 1f;
    private double w;
    private double x;
    private double y;
    /**
     * This flag is an int, not a boolean. Its getter is isImage() and its setter is setImage(int),
     * and any int value is stored as given.
     */
    private int isImage;
    private float tintAlpha = 0.5f;
    private String tintColorName = "";
    private double ls;

    public final double getAgl() {
        return this.agl;
    }

    public final String getAln() {
        return this.aln;
    }

    public final String getBgc() {
        return this.bgc;
    }

    public final int getClk() {
        return this.clk;
    }

    public final String getClr() {
        return this.clr;
    }

    public final int getFilter() {
        return this.filter;
    }

    public final String getFont() {
        return this.font;
    }

    public final double getH() {
        return this.h;
    }

    public final String getImg() {
        return this.img;
    }

    public final double getLh() {
        return this.lh;
    }

    public final double getLs() {
        return this.ls;
    }

    public final String getPicture() {
        return this.picture;
    }

    public final double getRadi() {
        return this.radi;
    }

    public final float getScale() {
        return this.scale;
    }

    public final int getSelPos() {
        return this.selPos;
    }

    public final String getShp() {
        return this.shp;
    }

    public final String getStr_c() {
        return this.str_c;
    }

    public final double getStr_r() {
        return this.str_r;
    }

    public final double getStr_w() {
        return this.str_w;
    }

    public final float getTintAlpha() {
        return this.tintAlpha;
    }

    public final String getTintColorName() {
        return this.tintColorName;
    }

    public final String getTxt() {
        return this.txt;
    }

    public final String getType() {
        return this.type;
    }

    public final String getView() {
        return this.view;
    }

    public final float getViewAlpha() {
        return this.viewAlpha;
    }

    public final double getW() {
        return this.w;
    }

    public final double getX() {
        return this.x;
    }

    public final double getY() {
        return this.y;
    }

    public final int isImage() {
        return this.isImage;
    }

    /**
     * No setter in this class checks ranges or nulls; each getter returns exactly what its setter
     * last stored, or the field's initial value.
     */
    public final void setAgl(double agl) {
        this.agl = agl;
    }

    public final void setAln(String aln) {
        this.aln = aln;
    }

    public final void setBgc(String bgc) {
        this.bgc = bgc;
    }

    public final void setClk(int clk) {
        this.clk = clk;
    }

    public final void setClr(String clr) {
        this.clr = clr;
    }

    public final void setFilter(int filter) {
        this.filter = filter;
    }

    public final void setFont(String font) {
        this.font = font;
    }

    public final void setH(double h) {
        this.h = h;
    }

    /**
     * The setter for isImage is named setImage, not setIsImage, so code that finds accessors by
     * name must use this spelling.
     */
    public final void setImage(int isImage) {
        this.isImage = isImage;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setLh(double lh) {
        this.lh = lh;
    }

    public final void setLs(double ls) {
        this.ls = ls;
    }

    public final void setPicture(String picture) {
        this.picture = picture;
    }

    public final void setRadi(double radi) {
        this.radi = radi;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void setSelPos(int selPos) {
        this.selPos = selPos;
    }

    public final void setShp(String shp) {
        this.shp = shp;
    }

    public final void setStr_c(String str_c) {
        this.str_c = str_c;
    }

    public final void setStr_r(double str_r) {
        this.str_r = str_r;
    }

    public final void setStr_w(double str_w) {
        this.str_w = str_w;
    }

    /**
     * The value is stored without clamping, so values outside 0 to 1 are kept as passed; it stays
     * at 0.5 until this is called.
     */
    public final void setTintAlpha(float tintAlpha) {
        this.tintAlpha = tintAlpha;
    }

    public final void setTintColorName(String tintColorName) {
        this.tintColorName = tintColorName;
    }

    public final void setTxt(String txt) {
        this.txt = txt;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setView(String view) {
        this.view = view;
    }

    /**
     * Like tintAlpha, the value is not clamped; it stays at 1 until this is called.
     */
    public final void setViewAlpha(float viewAlpha) {
        this.viewAlpha = viewAlpha;
    }

    public final void setW(double w) {
        this.w = w;
    }

    public final void setX(double x) {
        this.x = x;
    }

    public final void setY(double y) {
        this.y = y;
    }
}
