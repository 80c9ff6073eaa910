/*
 * Walks through the app's entry points in Robolectric and prints what each shows instead of
 * asserting anything. The launcher intent starts the splash, whose next started activity is then
 * built as the main screen, and the first five grid labels are read from it. Two clock widgets are
 * then placed, and Muzei subscribes to the art source.
 */
package com.dalnefen.cuscon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnefen.cuscon.services.ClockWidgetTest;
import com.dalnefen.cuscon.services.MuzeiServiceTest;
import com.google.android.apps.muzei.api.Artwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way its hosts do (the launcher, a home screen, Muzei) and prints
 * what it shows. Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        // This is null if the splash started nothing, and the next line would then throw.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Launcher started " + launch.getComponent().getShortClassName()
                + ", which opened " + next.getComponent().getShortClassName());
        Activity main = Robolectric.buildActivity(activityClass(next), next).setup().get();
        GridView grid = (GridView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder names = new StringBuilder();
        // This assumes the grid holds at least five icons; a shorter grid would make getView fail.
        for (int position = 0; position < 5; position++) {
            names.append(((TextView) grid.getAdapter().getView(position, null, grid)).getText()).append(", ");
        }
        System.out.println("It shows " + grid.getCount() + " icons: " + names + "...");

        for (String time : ClockWidgetTest.placeTwoOnAHomeScreen()) {
            System.out.println("A clock widget shows " + time);
        }

        // No wallpaper server is started here, so the list fetch only succeeds if one is already
        // listening at the list's address; otherwise the artwork comes back null.
        Artwork artwork = new MuzeiServiceTest.Muzei().subscribe();
        System.out.println(artwork == null
                ? "Muzei got no artwork: is the wallpaper server of the README running?"
                : "Muzei shows \"" + artwork.getTitle() + "\" by " + artwork.getByline() + " from " + artwork.getImageUri());
    }

    /**
     * Loads the class that an explicit intent names; asSubclass throws if that class is not an
     * Activity.
     */
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }
}
