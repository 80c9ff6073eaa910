/*
 * Downloads the pack's JSON wallpaper list, publishes a random entry as Muzei artwork, skipping
 * the current image when another exists, and schedules rotation three hours later.
 */
package base;

import android.net.Uri;

import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.RemoteMuzeiArtSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * Small working replacement for the dashboard library's Muzei art source: publishes
 * a wallpaper picked at random from the pack's list and rotates it.
 */
public class BaseMuzeiService extends RemoteMuzeiArtSource {
    private static final long ROTATE_TIME_MILLIS = 3 * 60 * 60 * 1000;

    private final Random random = new Random();

    public BaseMuzeiService() {
        super("BaseMuzeiService");
    }

    @Override
    protected void onTryUpdate(int reason) throws RetryException {
        JSONArray wallpapers;
        try (InputStream in = new URL(getString(R.string.wallpaper_json)).openStream()) {
            wallpapers = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new RetryException();
        }
        if (wallpapers.length() == 0) {
            return;
        }
        Artwork current = getCurrentArtwork();
        JSONObject wallpaper;
        do {
            wallpaper = wallpapers.optJSONObject(random.nextInt(wallpapers.length()));
        } while (wallpapers.length() > 1 && current != null
                && current.getImageUri().toString().equals(wallpaper.optString("url")));
        publishArtwork(new Artwork.Builder()
                .title(wallpaper.optString("name"))
                .byline(wallpaper.optString("author"))
                .imageUri(Uri.parse(wallpaper.optString("url")))
                .build());
        scheduleUpdate(System.currentTimeMillis() + ROTATE_TIME_MILLIS);
    }
}
