/*
 * Holds a panel tool's fixed name, its icon resource and its selection state. All of these are
 * plain getters and setters with no logic between them.
 */
package com.prinoro.caro.model;

/** One tool of the editor's bottom panel. */
public class BottomPanelItem {
    private final String name;
    private int resId;
    private boolean selected;
    private int showSelected;
    /**
     * bringSelection starts at -1 rather than 0, so it stays distinct from an unset int until
     * setBringSelection is called.
     */
    private int bringSelection = -1;
    /**
     * tintColor starts as an empty string, not null.
     */
    private String tintColor = "";

    public BottomPanelItem(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public String getName() { return name; }
    public int getResId() { return resId; }
    public void setResId(int resId) { this.resId = resId; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public int getShowSelected() { return showSelected; }
    public void setShowSelected(int showSelected) { this.showSelected = showSelected; }
    public int getBringSelection() { return bringSelection; }
    public void setBringSelection(int bringSelection) { this.bringSelection = bringSelection; }
    public String getTintColor() { return tintColor; }
    public void setTintColor(String tintColor) { this.tintColor = tintColor; }
}
