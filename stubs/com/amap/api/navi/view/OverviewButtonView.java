// Stand-in for AMap's OverviewButtonView: a plain View keeping its checked state.
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class OverviewButtonView extends View {
    public boolean checked;

    public OverviewButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
