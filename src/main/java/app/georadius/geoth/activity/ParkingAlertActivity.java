/*
 * Shows a full-screen parking alarm for one device. onCreate reads the device id and message from
 * the intent, fetches the Firebase token, starts the looping security tone and begins blinking the
 * message. Exit stops the tone and closes the screen. View stops the tone and calls
 * changeParkingModeStatus("open"), which posts a "parking" JSON request with the device id, token
 * and stored credentials. A successful "open" launches SplashActivity; an error result or a
 * failure closes the screen, and onDestroy releases the player.
 */
package app.georadius.geoth.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.api.ApiClient;
import app.georadius.geoth.api.ApiInterface;
import app.georadius.geoth.common.CustomToast;
import app.georadius.geoth.common.UserPreference;
import app.georadius.geoth.dao_class.ParkingStatus;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ParkingAlertActivity extends AppCompatActivity {

    TextView viewTextView,exitTextView,deviceNoTextView;
    ProgressBar progressBar;
    UserPreference userPreference;
    String device_id;
    String deviceTokenId;
    /**
     * Owned by this screen: created in onCreate, stopped by either button and released in
     * onDestroy.
     */
    MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_alert);getSupportActionBar().hide();
        userPreference= new UserPreference(this);
        viewTextView=(TextView)findViewById(R.id.viewTextView);
        exitTextView=(TextView)findViewById(R.id.exitTextView);
        progressBar=findViewById(R.id.progressBar);
        deviceNoTextView=(TextView)findViewById(R.id.deviceNoTextView);
        device_id=getIntent().getStringExtra("device_id");
        deviceNoTextView.setText(getIntent().getStringExtra("message"));
        // Read once here and sent as "app_id" if the user taps View.
        deviceTokenId= FirebaseInstanceId.getInstance().getToken();
        // MediaPlayer.create returns a player already prepared for the raw tone, so start can be
        // called directly.
        this.mMediaPlayer = MediaPlayer.create(this, R.raw.security_tone);
        this.mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Because the tone loops, it plays until stop() is called by one of the two buttons, or
        // until the screen is destroyed.
        this.mMediaPlayer.setLooping(true);
        this.mMediaPlayer.start();
        // Called once here, because blink reschedules itself.
        blink();
        exitTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMediaPlayer.stop();
                finish();
            }
        });
        viewTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request is sent first and the tone stops right after, so the alarm goes
                // silent while the request is still running.
                changeParkingModeStatus("open");
                mMediaPlayer.stop();
            }
        });
    }
    /**
     * Each pass sleeps one second on a new thread and then posts the toggle. The Handler is
     * created on the main thread, so the view change runs there, and each pass schedules the next
     * one. The text flips once a second until the screen finishes.
     */
    private void blink() {
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep is ignored, which only makes that toggle come early.
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The blinking ends with the screen.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // INVISIBLE rather than GONE keeps the text's space, so the layout does
                        // not shift while the text blinks.
                        if (deviceNoTextView.getVisibility() == View.VISIBLE) {
                            deviceNoTextView.setVisibility(View.INVISIBLE);
                        } else {
                            deviceNoTextView.setVisibility(View.VISIBLE);
                        }
                        blink();
                    }
                });
            }
        }).start();
    }
    private void changeParkingModeStatus(final String openOrClose) {
        progressBar.setVisibility(View.VISIBLE);
        // This request uses getClient and a single JSON body rather than separate parameters.
        ApiInterface apiInterface = ApiClient.getClient(userPreference.getData("DomainName")).create(ApiInterface.class);
        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("action", "parking");
        paramObject.addProperty("device_id", device_id);
        // parking_status is 0 and both coordinates are "0.00" on every call; only device_id,
        // app_id and the credentials vary.
        paramObject.addProperty("parking_status", 0);
        paramObject.addProperty("latitude", "0.00");
        paramObject.addProperty("longitude", "0.00");
        paramObject.addProperty("app_id", deviceTokenId);
        paramObject.addProperty("user_name", userPreference.getData("UserName"));
        paramObject.addProperty("hash_key", userPreference .getData("HashKey"));

        Call<ParkingStatus> call = apiInterface.updateParkingStatus(paramObject);
        call.enqueue(new Callback<ParkingStatus>() {
            @Override
            public void onResponse(Call<ParkingStatus> call, Response<ParkingStatus> response) {
                // An empty body, including any non-2xx reply, goes to onFailure and so closes the
                // screen.
                if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                try {
                    progressBar.setVisibility(View.GONE);
                    // With result 0 the server message is shown. For "open" the app restarts at
                    // SplashActivity with NEW_TASK and this screen is not finished; for any other
                    // value it finishes. Any non-zero result shows the message and finishes.
                    if (response.body().getResult()==0){
                        CustomToast.showToastMessage(ParkingAlertActivity.this,response.body().getMessage());
                        if (openOrClose.equalsIgnoreCase("open")){
                            Intent intent=new Intent(getApplicationContext(),SplashActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }else {
                            ParkingAlertActivity.this.finish();
                        }

                    }else {
                        CustomToast.showToastMessage(ParkingAlertActivity.this,response.body().getMessage());
                        ParkingAlertActivity.this.finish();

                    }
                }catch (Exception e){
                    // Any exception thrown in this handler is only logged, and the screen stays
                    // open.
                    Log.e("Error","Value"+e);
                }

            }

            @Override
            public void onFailure(Call<ParkingStatus> call, Throwable t) {
                // A network failure or an error status closes the alarm screen without a message.
                progressBar.setVisibility(View.GONE);
                ParkingAlertActivity.this.finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release frees the player even when neither button stopped the tone, as when the system
        // destroys the screen.
        mMediaPlayer.release();
    }
}
