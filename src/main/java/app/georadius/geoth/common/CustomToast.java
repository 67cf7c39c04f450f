package app.georadius.geoth.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message to the user: the long form for screens, the short one for messages from lists
 * and fragments.
 */
public class CustomToast {

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showToastMessageSecond(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
