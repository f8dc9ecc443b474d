/*
 * Checks that NoScrollListView and NoScrollExpandableListView grow to the full height of all their
 * rows inside a ScrollView, where a stock ListView or ExpandableListView is measured to one row. A
 * helper measures each list in a 480 by 300 px scroll parent. The adapters supply twelve 50 px
 * rows or twelve childless groups, and the test compares the heights the plain and no-scroll views
 * report.
 */
package io.aldera.widgetassistant.extended;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleExpandableListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NoScrollListTest {
    private static final int ROWS = 12;
    private final Context context = RuntimeEnvironment.getApplication();

    /** Lays the list out inside a 300 px high ScrollView and returns the list's measured height. */
    private int heightInScrollView(ListView list) {
        // With dividers removed, the expected height is exactly rows times row height, with no
        // divider pixels added.
        list.setDivider(null);
        ScrollView scroll = new ScrollView(context);
        // A WRAP_CONTENT child lets the ScrollView measure the list with an open height, and that
        // is the case where a plain ListView reports only one row.
        scroll.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only measure runs, with no layout pass, because the list's measured height is all the
        // helper reads.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        return list.getMeasuredHeight();
    }

    private ArrayAdapter<String> rows() {
        // Each row is forced to 50 px, so a full list is 12 × 50 = 600 px, twice the 300 px
        // viewport.
        return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, Collections.nCopies(ROWS, "row")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // ListView children take AbsListView.LayoutParams, and a fixed height makes the
                // expected sums exact.
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return row;
            }
        };
    }

    private SimpleExpandableListAdapter groups() {
        // Every group gets an empty child list, so nothing can expand and each group adds just its
        // header row.
        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> children = new ArrayList<>();
        for (int i = 0; i < ROWS; i++) {
            groups.add(Collections.singletonMap("name", "group " + i));
            children.add(new ArrayList<Map<String, String>>());
        }
        return new SimpleExpandableListAdapter(context, groups, android.R.layout.simple_expandable_list_item_1,
                new String[]{"name"}, new int[]{android.R.id.text1}, children, android.R.layout.simple_list_item_1,
                new String[]{"name"}, new int[]{android.R.id.text1});
    }

    @Test
    public void listsMeasureEveryRowInsideScrollingParent() {
        // A plain ListView there measures one row only.
        ListView plain = new ListView(context);
        plain.setAdapter(rows());
        // 50 px is one row out of twelve.
        assertEquals(50, heightInScrollView(plain));
        NoScrollListView list = new NoScrollListView(context);
        list.setAdapter(rows());
        // 12 × 50 = 600 px, even though the parent is only 300 px tall.
        assertEquals(ROWS * 50, heightInScrollView(list));

        ExpandableListView plainGroups = new ExpandableListView(context);
        plainGroups.setAdapter(groups());
        // The test does not fix the group header height, so the plain view's one-row height serves
        // as the unit.
        int groupHeight = heightInScrollView(plainGroups);
        assertTrue(groupHeight > 0);
        NoScrollExpandableListView expandable = new NoScrollExpandableListView(context);
        expandable.setAdapter(groups());
        // Twelve collapsed groups should stack to twelve times the single header height.
        assertEquals(ROWS * groupHeight, heightInScrollView(expandable));
    }
}
