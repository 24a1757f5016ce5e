/*
 * Opens the private appprefs file when constructed and keeps one Editor from it; anything put
 * through editor is stored only once a caller applies or commits it.
 */
package app.contest.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences file, with one editor kept open for its callers.
 */
public class PrefsStore {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public PrefsStore(Context context) {
        preferences = context.getSharedPreferences("appprefs", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}
