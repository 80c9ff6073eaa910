/*
 * Builds the main screen and checks that the grid holds one item per icon name and that the items
 * draw their icon.
 */
package com.dalnefen.cuscon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void gridShowsEveryIconOfThePack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        Map<String, TextView> items = new HashMap<>();
        // Items are keyed by label, so two items with the same text would count once toward the
        // expected size. A null convertView makes getView build a new TextView each time.
        for (int position = 0; position < grid.getCount(); position++) {
            TextView item = (TextView) grid.getAdapter().getView(position, null, grid);
            items.put(item.getText().toString(), item);
        }
        assertEquals(1043, items.size());
        // One icon from each former part of R.java; the top drawable is the icon, drawn from its id.
        assertNotNull(items.get("appteka").getCompoundDrawables()[1]);
        assertNotNull(items.get("red_moon").getCompoundDrawables()[1]);
    }
}
