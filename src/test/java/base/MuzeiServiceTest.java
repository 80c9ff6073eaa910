package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Intent;

import com.dalnefen.cuscon.services.MuzeiService;
import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.RemoteMuzeiArtSource.RetryException;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** In package base, where MuzeiService's onTryUpdate is declared, to see it throw. */
@RunWith(RobolectricTestRunner.class)
public class MuzeiServiceTest {
    private static final String DUNES = "{\"name\":\"Dunes\",\"author\":\"Ann\",\"url\":\"http://127.0.0.1/dunes.png\"}";
    private static final String FJORD = "{\"name\":\"Fjord\",\"author\":\"Bo\",\"url\":\"http://127.0.0.1/fjord.png\"}";

    private HttpServer server;
    private String wallpapers;

    @Before
    public void serveWallpaperList() throws IOException {
        URL list = new URL(RuntimeEnvironment.getApplication().getString(R.string.wallpaper_json));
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

    /** Muzei asks a newly started service for an update. */
    private static Artwork update() {
        return Robolectric.buildIntentService(MuzeiService.class, new Intent()).create().handleIntent().get().getCurrentArtwork();
    }

    @Test
    public void updatesRotateThroughTheWallpapers() {
        wallpapers = "[" + DUNES + "," + FJORD + "]";
        Artwork first = update();
        Artwork second = update();
        assertNotEquals(first.getTitle(), second.getTitle());
        Artwork fjord = first.getTitle().equals("Fjord") ? first : second;
        assertEquals("Bo", fjord.getByline());
        assertEquals("http://127.0.0.1/fjord.png", fjord.getImageUri().toString());
    }

    @Test
    public void shortListsPublishWhatTheyHold() {
        wallpapers = "[]";
        assertNull(update());
        wallpapers = "[" + DUNES + "]";
        assertEquals("Dunes", update().getTitle());
        assertEquals("Dunes", update().getTitle());
    }

    @Test
    public void unreadableListIsRetried() {
        server.stop(0);
        MuzeiService service = Robolectric.buildIntentService(MuzeiService.class).create().get();
        assertThrows(RetryException.class, () -> service.onTryUpdate(0));
        assertNull(service.getCurrentArtwork());
    }
}
