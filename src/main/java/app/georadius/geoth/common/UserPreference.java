/*
 * Wraps the private GeoTracker shared preferences file for storing, reading and removing string
 * values by key.
 */
package app.georadius.geoth.common;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreference {
    private static UserPreference yourPreference;
    private SharedPreferences sharedPreferences;

    /**
     * Lazily creates one shared instance from the first context passed; later contexts are
     * ignored. The public constructor still allows separate instances over the same file.
     */
    public static UserPreference getInstance(Context context){
        if (yourPreference == null){
            yourPreference = new UserPreference(context);
        }

        return yourPreference;
    }

    public UserPreference(Context context){
        sharedPreferences = context.getSharedPreferences("GeoTracker", Context.MODE_PRIVATE);
    }

    public void saveData(String key,String value){

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor .putString(key,value);

        // commit changes
        editor.commit();
    }

    public String getData(String key){

        if (sharedPreferences != null){
            // Absent keys return an empty string, so callers cannot tell a missing key from a
            // stored empty value.
            String data = sharedPreferences.getString(key,"");
            return data;
        }

        return "";
    }
    public void remove(String key){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

}
