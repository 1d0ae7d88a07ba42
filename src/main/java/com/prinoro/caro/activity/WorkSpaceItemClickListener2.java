/*
 * Forwards option-list item clicks to the static WorkSpaceActivity.onOptionItemClick. It passes
 * the activity and three flags fixed at construction, along with the clicked position.
 */
package com.prinoro.caro.activity;

import android.view.View;
import android.widget.AdapterView;

public final class WorkSpaceItemClickListener2 implements AdapterView.OnItemClickListener {
    public final WorkSpaceActivity activity;
    public final boolean optionOne;
    public final boolean optionThree;
    public final boolean optionTwo;

    /**
     * The fields are declared in the order one, three, two, but the constructor and the forwarded
     * call both use one, two, three.
     */
    public WorkSpaceItemClickListener2(WorkSpaceActivity activity, boolean optionOne, boolean optionTwo, boolean optionThree) {
        this.activity = activity;
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.optionThree = optionThree;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The clicked view and row id are not forwarded, so the handler can tell items apart only
        // by their position.
        WorkSpaceActivity.onOptionItemClick(this.activity, this.optionOne, this.optionTwo, this.optionThree, position);
    }
}
