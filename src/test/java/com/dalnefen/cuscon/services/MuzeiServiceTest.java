/*
 * Tests the Muzei art source against a local HTTP server that serves the wallpaper list. Each test
 * sets the JSON the server returns, then drives the service through the nested Muzei helper. The
 * helper sends subscribe and next-artwork commands and reads the artwork from the last state
 * update the service sent. Alarms left in the AlarmManager show whether a further update was
 * scheduled.
 */
package com.dalnefen.cuscon.services;

import static com.google.android.apps.muzei.api.internal.ProtocolConstants.ACTION_HANDLE_COMMAND;
import static com.google.android.apps.muzei.api.internal.ProtocolConstants.ACTION_SUBSCRIBE;
import static com.google.android.apps.muzei.api.internal.ProtocolConstants.EXTRA_COMMAND_ID;
import static com.google.android.apps.muzei.api.internal.ProtocolConstants.EXTRA_STATE;
import static com.google.android.apps.muzei.api.internal.ProtocolConstants.EXTRA_SUBSCRIBER_COMPONENT;
import static com.google.android.apps.muzei.api.internal.ProtocolConstants.EXTRA_TOKEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.MuzeiArtSource;
import com.google.android.apps.muzei.api.internal.SourceState;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import base.R;

@RunWith(RobolectricTestRunner.class)
public class MuzeiServiceTest {
    private static final String DUNES = "{\"name\":\"Dunes\",\"author\":\"Ann\",\"url\":\"http://127.0.0.1/dunes.png\"}";
    private static final String FJORD = "{\"name\":\"Fjord\",\"author\":\"Bo\",\"url\":\"http://127.0.0.1/fjord.png\"}";

    private HttpServer server;
    /**
     * The handler reads this at request time, so a test can change it between commands; a request
     * made while it is still null makes the handler throw.
     */
    private String wallpapers;

    @Before
    public void serveWallpaperList() throws IOException {
        URL list = new URL(RuntimeEnvironment.getApplication().getString(R.string.wallpaper_json));
        // The server binds to the port of the configured list URL, so that URL must name an
        // explicit port: getPort returns -1 otherwise, and the socket address rejects it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", list.getPort()), 0);
        server.createContext(list.getPath(), exchange -> {
            byte[] body = wallpapers.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void updatesRotateThroughTheWallpapers() {
        wallpapers = "[" + DUNES + "," + FJORD + "]";
        Muzei muzei = new Muzei();
        Artwork first = muzei.subscribe();
        Artwork second = muzei.next();
        // The pick order is random, so the test only requires two consecutive artworks to differ,
        // then finds the Fjord one whichever came first.
        assertNotEquals(first.getTitle(), second.getTitle());
        Artwork fjord = first.getTitle().equals("Fjord") ? first : second;
        assertEquals("Bo", fjord.getByline());
        assertEquals("http://127.0.0.1/fjord.png", fjord.getImageUri().toString());
    }

    @Test
    public void shortListsPublishWhatTheyHold() {
        wallpapers = "[]";
        Muzei muzei = new Muzei();
        assertNull(muzei.subscribe());
        // An empty list must publish nothing and leave no rotation alarm set.
        assertNull(shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        wallpapers = "[" + DUNES + "]";
        // With a single entry the source cannot avoid repeating the current artwork, so each next
        // must still publish that entry.
        assertEquals("Dunes", muzei.next().getTitle());
        assertEquals("Dunes", muzei.next().getTitle());
    }

    @Test
    public void unreadableListIsRetried() {
        server.stop(0);
        assertNull(new Muzei().subscribe());
        // A failed fetch publishes nothing but must leave an alarm set for a retry.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }

    /** Muzei's side: it subscribes to the app's source and asks it for the next artwork. */
    public static class Muzei {
        /**
         * There is one service instance per helper, so successive commands share the source's
         * stored current artwork.
         */
        private final ServiceController<MuzeiService> source = Robolectric.buildService(MuzeiService.class).create();

        /** Subscribes, as when the user picks the source, and returns the artwork that it sends. */
        public Artwork subscribe() {
            return send(new Intent(ACTION_SUBSCRIBE)
                    .putExtra(EXTRA_SUBSCRIBER_COMPONENT, new ComponentName("com.google.android.apps.muzei", "Muzei"))
                    .putExtra(EXTRA_TOKEN, "token"));
        }

        public Artwork next() {
            return send(new Intent(ACTION_HANDLE_COMMAND).putExtra(EXTRA_COMMAND_ID, MuzeiArtSource.BUILTIN_COMMAND_ID_NEXT_ARTWORK));
        }

        private Artwork send(Intent intent) {
            source.withIntent(intent).startCommand(0, 1);
            // Idles every looper, including the worker one the source handles commands on, so the
            // update has finished before its result is read.
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
            Intent update = null;
            // Drains every service start recorded since the last call and keeps the last one,
            // which is the state update sent for this command. If none was sent, update stays null
            // and the next line throws.
            for (Intent sent; (sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                update = sent;
            }
            return SourceState.fromBundle(update.getBundleExtra(EXTRA_STATE)).getCurrentArtwork();
        }
    }
}
