package app.update;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the language chosen on the language screen. The code is kept in the preferences, so it
 * holds after a restart; with nothing stored the device language stays in use.
 */
public class AppSetup {

    public static void setLanguage(Context context, String languageCode) {
        // Stored first, because wrapContext reads the code back from the preferences.
        PrefsHelper.putString(PrefKeys.LANGUAGE_CODE, languageCode);
        wrapContext(context);
    }

    /**
     * Sets the stored language on the given context's resources and returns a context built for
     * it, for attachBaseContext.
     */
    public static Context wrapContext(Context context) {
        String languageCode = PrefsHelper.getString(PrefKeys.LANGUAGE_CODE, "");
        if (languageCode.isEmpty()) {
            return context;
        }
        // setDefault changes the locale for the whole process, including formats that take no
        // explicit locale.
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        // This also changes the given context's own resources, so its later lookups use the new
        // language even when the returned context is ignored.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context.createConfigurationContext(config);
    }

    /**
     * This and the methods below all run wrapContext; the void ones drop the returned context.
     */
    public static Context wrap(Context context) {
        return wrapContext(context);
    }

    public static Context wrapLocale(Context context) {
        return wrapContext(context);
    }

    public static Context applyLocale(Context context) {
        return wrapContext(context);
    }

    public static Context setLocale(Context context) {
        return wrapContext(context);
    }

    public static Context updateBaseContextLocale(Context context) {
        return wrapContext(context);
    }

    public static Context applyLanguage(Context context) {
        return wrapContext(context);
    }

    public static void init(Context context) {
        wrapContext(context);
    }

    public static void setup(Context context) {
        wrapContext(context);
    }

    public static void apply(Context context) {
        wrapContext(context);
    }
}
