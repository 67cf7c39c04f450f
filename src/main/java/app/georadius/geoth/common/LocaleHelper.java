package app.georadius.geoth.common;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the language saved under "DefaultLanguage" to a context; English when none is saved.
 */
public class LocaleHelper {

    public static Context onAttach(Context context) {
        return onAttach(context, "en");
    }

    public static Context onAttach(Context context, String defaultLanguage) {
        String language = new UserPreference(context).getData("DefaultLanguage");
        return setLocale(context, language.equals("") ? defaultLanguage : language);
    }

    /**
     * Makes the language the default locale and returns a context whose resources use it.
     */
    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language.equals("") ? "en" : language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
