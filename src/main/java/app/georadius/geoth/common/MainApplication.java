/*
 * Sets the app-wide locale from the saved language preference before any component starts, then
 * initializes Mapbox.
 */
package app.georadius.geoth.common;

import android.app.Application;
import android.content.Context;

import com.mapbox.mapboxsdk.Mapbox;

public class MainApplication extends Application {


    UserPreference userPreference;
    @Override
    protected void attachBaseContext(Context base) {

        userPreference=new UserPreference(base);

        // A missing or empty DefaultLanguage value reads as an empty string, so the app falls back
        // to English.
        if (userPreference.getData("DefaultLanguage").equalsIgnoreCase(""))
        super.attachBaseContext(LocaleHelper.onAttach(base, "en"));
        else
        super.attachBaseContext(LocaleHelper.onAttach(base, userPreference.getData("DefaultLanguage")));


    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Mapbox.getApplicationContext() answers only once Mapbox is set up with this context.
        Mapbox.getInstance(this, null);
    }
}
