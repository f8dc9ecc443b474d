/*
 * Plain list version of the same measurement: it grows to its whole content height instead of
 * scrolling within a bounded one.
 */
package io.aldera.widgetassistant.extended;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.annotation.Nullable;

public class NoScrollListView extends ListView {
    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Please make layout_height set to wrap_content
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by two keeps the size inside the bits a MeasureSpec reserves for size, leaving
        // the mode bits intact.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST));
    }
}
