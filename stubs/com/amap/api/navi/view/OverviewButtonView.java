// Stand-in for AMap's OverviewButtonView: a text view keeping its checked state, shown as activated.
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class OverviewButtonView extends TextView {
    public boolean checked;

    public OverviewButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setActivated(checked);
    }
}
