// Stand-in for AMap's NextTurnTipView: a plain View keeping the turn icon type it shows.
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NextTurnTipView extends View {
    public int iconType;

    public NextTurnTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconType(int type) {
        iconType = type;
    }
}
