package base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Small working replacement for the dashboard library's splash screen: opens the
 * activity that the subclass names and closes itself.
 */
public abstract class BaseSplashActivity extends Activity {
    public abstract Class<?> getMainActivityClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, getMainActivityClass()));
        finish();
    }
}
