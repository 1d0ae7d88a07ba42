package com.prinoro.caro.model;

/** An image filter offered for a photo or layer. */
public class FilterItem {
    private final String filterName;
    private boolean selected;

    public FilterItem(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterName() { return filterName; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
