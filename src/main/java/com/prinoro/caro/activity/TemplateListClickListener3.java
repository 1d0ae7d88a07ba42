/*
 * Click listener that reads TemplateListActivity.requestCode and returns with no other effect.
 */
package com.prinoro.caro.activity;

import android.view.View;

public final class TemplateListClickListener3 implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int requestCode = TemplateListActivity.requestCode;
    }
}
