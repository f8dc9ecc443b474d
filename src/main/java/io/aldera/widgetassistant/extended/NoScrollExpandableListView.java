/*
 * Expandable list that measures to the full height of its content, so it can sit inside a
 * scrolling parent without scrolling itself.
 */
package io.aldera.widgetassistant.extended;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;

public class NoScrollExpandableListView extends ExpandableListView {


    public NoScrollExpandableListView(Context context) {
        super(context);
    }

    public NoScrollExpandableListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollExpandableListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Please make layout_height set to wrap_content
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is ignored; AT_MOST with Integer.MAX_VALUE>>2 (536870911) fits
        // the spec's size bits and lets every row be measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST));
    }
}
