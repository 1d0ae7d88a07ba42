/*
 * Keeps one shared Context in a static instance; the field starts null and is filled by outside
 * code.
 */
package app.adsession;

import android.annotation.SuppressLint;
import android.content.Context;

public final class AppContextHolder {
    @SuppressLint("StaticFieldLeak")
    public static final AppContextHolder instance = new AppContextHolder();

    public Context context;

    public AppContextHolder() {
    }

}
