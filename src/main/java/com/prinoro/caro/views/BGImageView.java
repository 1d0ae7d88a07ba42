/*
 * Keeps the background's current choice (file path, colour name, gradient name, panel ids) beside
 * the template's own values in the …None fields. Callers read and write this state as plain
 * fields. Only setBgColor changes what the view shows.
 */
package com.prinoro.caro.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The canvas background: an image, a colour or a gradient, remembering the template's own ("none") choice. */
public class BGImageView extends AppCompatImageView {
    /**
     * colorForNone starts as the string #FFFFFF and bgColor as Color.WHITE, so both defaults are
     * white. The paths and names start empty, not null.
     */
    private String originalFilePath = "", picturePathForNone = "", colorForNone = "#FFFFFF", colorName = "";
    private String gradientResourceName = "", gradientResourceNameNone = "";
    /**
     * Every panel id starts at -1 rather than 0.
     */
    private int subPanelId = -1, subPanelIdNone = -1, contentPanelId = -1, contentPanelIdNone = -1, bgColor = Color.WHITE;
    private boolean gradientEnabled;

    public BGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getOriginalFilePath() { return originalFilePath; }
    public void setOriginalFilePath(String path) { originalFilePath = path; }
    public String getPicturePathForNone() { return picturePathForNone; }
    public void setPicturePathForNone(String path) { picturePathForNone = path; }
    public String getColorForNone() { return colorForNone; }
    public void setColorForNone(String color) { colorForNone = color; }
    public String getColorName() { return colorName; }
    public void setColorName(String name) { colorName = name; }
    public String getGradientResourceName() { return gradientResourceName; }
    public void setGradientResourceName(String name) { gradientResourceName = name; }
    public String getGradientResourceNameNone() { return gradientResourceNameNone; }
    public int getSubPanelId() { return subPanelId; }
    public void setSubPanelId(int id) { subPanelId = id; }
    public int getSubPanelIdNone() { return subPanelIdNone; }
    public int getContentPanelId() { return contentPanelId; }
    public void setContentPanelId(int id) { contentPanelId = id; }
    public int getContentPanelIdNone() { return contentPanelIdNone; }
    public boolean isGradientEnabled() { return gradientEnabled; }
    public void setGradientEnabled(boolean enabled) { gradientEnabled = enabled; }
    public int getBgColor() { return bgColor; }

    /**
     * Clearing the drawable first keeps an image from covering the new colour. colorName is left
     * unchanged.
     */
    public void setBgColor(int color) {
        bgColor = color;
        setImageDrawable(null);
        setBackgroundColor(color);
    }
}
