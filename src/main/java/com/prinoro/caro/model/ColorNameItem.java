/*
 * Pairs a fixed int value and string code with mutable selected and itemType state. Only those
 * last two can change after construction.
 */
package com.prinoro.caro.model;

/** A colour of the editor's colour lists: its value and its hex code. */
public class ColorNameItem {
    private final int colorName;
    private final String colorCode;
    private boolean selected;
    /**
     * itemType stays 0 until setItemType is called.
     */
    private int itemType;

    public ColorNameItem(int colorName, String colorCode) {
        this.colorName = colorName;
        this.colorCode = colorCode;
    }

    public int getColorName() { return colorName; }
    public String getColorCode() { return colorCode; }
    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
