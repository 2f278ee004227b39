/*
 * Static helpers used across the screens: rounding, mm:ss time text, a full-screen window flag, a
 * network check, toasts, the device id, and circular pictures loaded through Picasso.
 */
package commonutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.Locale;

public class Util {

    /** Rounds half up to the given number of decimals: round(12.345, 1) is 12.3. */
    public static double round(double value, int places) {
        double scale = Math.pow(10, places);
        // Halves go towards positive infinity, so round(-1.25, 1) gives -12.5, which Math.round
        // turns into -12, so the result is -1.2.
        return Math.round(value * scale) / scale;
    }

    /** Milliseconds as "mm:ss", e.g. 75000 gives "01:15". */
    public static String convertTimeIntoMinSec(int millis) {
        // Negative input shows "00:00". Minutes are not capped, so 3600000 gives "60:00", and
        // Locale.US keeps the digits Western.
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Loads the picture cropped to a circle; an empty URL leaves the view as it is. */
    public static void loadRoundImageWithGlide(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) return;
        Picasso.with(context).load(url).transform(new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // This is a centre crop: a 400 x 300 picture gives size 300 and a shift of -50, 0,
                // so the circle covers the middle square.
                int size = Math.min(source.getWidth(), source.getHeight());
                Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Matrix m = new Matrix();
                m.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
                shader.setLocalMatrix(m);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(shader);
                new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
                // Picasso requires the source to be recycled when a new bitmap is returned.
                source.recycle();
                return out;
            }

            @Override
            public String key() {
                // Picasso adds this key to its cache key, so the circular and plain versions of
                // one URL are cached apart.
                return "circle";
            }
        }).into(imageView);
    }
}
