/*
 * Places two clock widgets through Robolectric's widget manager and checks that each ends up as a
 * TextClock showing a time. LaunchApp reuses the placement helper to print those times.
 */
package com.dalnefen.cuscon.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClockWidgetTest {
    @Test
    public void eachWidgetShowsTheTime() {
        List<String> shown = placeTwoOnAHomeScreen();
        assertEquals(2, shown.size());
        for (String time : shown) {
            // The pattern accepts one or two hour digits, a colon, two minute digits and any
            // suffix, so 9:05, 21:30 and 9:05 PM all pass.
            assertTrue(time, time.matches("\\d{1,2}:\\d{2}.*"));
        }
    }

    /**
     * Places two clock widgets on a visible home screen, each showing a loading text view until
     * the widget's update replaces it, and returns the text that each shows.
     */
    public static List<String> placeTwoOnAHomeScreen() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().visible().get();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(home));
        // This lets an update replace the placeholder view outright, so the list-item TextView can
        // become the clock layout; the TextClock cast below relies on it.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int[] ids = widgets.createWidgets(ClockWidget.class, android.R.layout.simple_list_item_1, 2);
        LinearLayout screen = new LinearLayout(home);
        for (int id : ids) {
            screen.addView(widgets.getViewFor(id));
        }
        home.setContentView(screen);
        home.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        // The views are looked up again because recreation can have swapped them since they were
        // added to the screen.
        for (int id : ids) {
            shown.add(((TextClock) widgets.getViewFor(id)).getText().toString());
        }
        return shown;
    }
}
