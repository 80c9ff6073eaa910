package com.google.android.apps.muzei.api;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

/**
 * Plain stand-in for the Muzei host's API: an art source that Muzei starts to ask
 * for an update. The current artwork, which Muzei shows, is kept in the source's
 * preferences.
 */
public abstract class RemoteMuzeiArtSource extends IntentService {
    private final String name;

    public RemoteMuzeiArtSource(String name) {
        super(name);
        this.name = name;
    }

    protected abstract void onTryUpdate(int reason) throws RetryException;

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            onTryUpdate(intent.getIntExtra("reason", 0));
        } catch (RetryException e) {
            Log.w(name, "update failed, left for the next request");
        }
    }

    protected final void publishArtwork(Artwork artwork) {
        preferences().edit()
                .putString("title", artwork.getTitle())
                .putString("byline", artwork.getByline())
                .putString("imageUri", artwork.getImageUri().toString())
                .apply();
    }

    public final Artwork getCurrentArtwork() {
        SharedPreferences preferences = preferences();
        String imageUri = preferences.getString("imageUri", null);
        if (imageUri == null) {
            return null;
        }
        return new Artwork.Builder()
                .title(preferences.getString("title", null))
                .byline(preferences.getString("byline", null))
                .imageUri(Uri.parse(imageUri))
                .build();
    }

    protected final void scheduleUpdate(long time) {
        PendingIntent update = PendingIntent.getService(this, 0, new Intent(this, getClass()), PendingIntent.FLAG_IMMUTABLE);
        getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP, time, update);
    }

    private SharedPreferences preferences() {
        return getSharedPreferences(name, MODE_PRIVATE);
    }

    public static class RetryException extends Exception {
    }
}
