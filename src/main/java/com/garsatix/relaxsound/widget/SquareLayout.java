/*
 * A FrameLayout that always reports itself as a square whose side is the width its parent offers.
 */
package com.garsatix.relaxsound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SquareLayout extends FrameLayout {
    public SquareLayout(Context paramContext) {
        super(paramContext);
    }

    public SquareLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public SquareLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    protected void onMeasure(int paramInt1, int paramInt2) {
        // The parent measures its children first, against the original height spec. Only the
        // layout's own reported size is then overridden. If the width spec is UNSPECIFIED its size
        // may be 0, which makes the square zero-sized.
        super.onMeasure(paramInt1, paramInt2);
        int size = View.MeasureSpec.getSize(paramInt1);
        setMeasuredDimension(size, size);
    }
}
