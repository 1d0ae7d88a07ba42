/*
 * Receives item clicks from an AdapterView, reads ColorPaletteActivity.requestCode into a local
 * and returns with no other effect.
 */
package com.prinoro.caro.activity;

import android.view.View;
import android.widget.AdapterView;

public final class ColorPaletteItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int requestCode = ColorPaletteActivity.requestCode;
    }
}
