package app.georadius.geoth.common;

import android.content.Intent;

import app.georadius.geoth.activity.ParkingAlertActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * The app's push handler: a parking update pushed to this install, naming its vehicle in
 * "device_id", opens the parking alarm with that device and the message to blink.
 */
public class ParkingMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if (data.get("device_id") == null) {
            return;
        }
        Intent intent = new Intent(getApplicationContext(), ParkingAlertActivity.class);
        intent.putExtra("device_id", data.get("device_id"));
        intent.putExtra("message", data.get("message"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
