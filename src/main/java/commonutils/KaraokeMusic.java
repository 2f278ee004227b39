package commonutils;

import android.app.Application;
import android.content.Context;

/**
 * The karaoke module's application class: it keeps the application context for code that has no
 * context of its own (talbenia.RequestMain).
 */
public class KaraokeMusic extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
