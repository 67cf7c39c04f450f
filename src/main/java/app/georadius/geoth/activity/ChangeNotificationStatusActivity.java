/*
 * Lets the user set the weekdays, the time window and a contact email and phone for one alert
 * type, then sends them to the server. The alert id and the header title come from the intent
 * extras "alertId" and "alertType". Tapping save reads each checkbox into a "1" or "0" string, and
 * the two time pickers overwrite the default window, which covers the whole day.
 * changeNotificationStatus sends these values with the credentials stored in UserPreference. When
 * the server returns result 0, the screen returns to NotificationSettingActivity; otherwise it
 * shows the server's message as a toast.
 */
package app.georadius.geoth.activity;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.api.ApiClient;
import app.georadius.geoth.api.ApiInterface;
import app.georadius.geoth.common.CustomToast;
import app.georadius.geoth.common.LocaleHelper;
import app.georadius.geoth.common.UserPreference;
import app.georadius.geoth.dao_class.NotificationStatusChange;

import java.net.SocketTimeoutException;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ChangeNotificationStatusActivity extends AppCompatActivity  {
    CheckBox moCheckBox,tuCheckBox,weCheckBox,thCheckBox,frCheckBox,saCheckBox,suCheckBox;
    Button saveButton;
    TextView startTimeTextView,endTimeTextView,headerTextView;
    /**
     * Set to the current time each time a picker opens, then to the picked time. The dialog only
     * uses them as its starting position.
     */
    int mHour,mMinute;
    ImageView back_image_button,filterImageView;

    /**
     * Both values are sent unchanged unless a picker replaces them, so a save with no picking
     * covers 00:00:00 through 23:59:00.
     */
    String startTime="00:00:00";
    String endTime="23:59:00";
    EditText emailEditText,phoneEditText;
    /**
     * The day strings are null until the first save. changeNotificationStatus is only called from
     * the save handler, after all seven have been assigned.
     */
    String email,phone,monday,tuesday,wednesday,thursday,friday,saturday,sunday;
    String alertTypeId;
    UserPreference userPreference;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_notification_status);
        this.getSupportActionBar().hide();
        // Sent to the server as is; it is null when the extra is missing.
        alertTypeId=getIntent().getStringExtra("alertId");
        moCheckBox=findViewById(R.id.moCheckBox);
        tuCheckBox=findViewById(R.id.tuCheckBox);
        thCheckBox=findViewById(R.id.thCheckBox);
        frCheckBox=findViewById(R.id.frCheckBox);
        weCheckBox=findViewById(R.id.weCheckBox);
        saCheckBox=findViewById(R.id.saCheckBox);
        suCheckBox=findViewById(R.id.suCheckBox);

        saveButton=findViewById(R.id.saveButton);
        startTimeTextView=findViewById(R.id.startTimeTextView);
        endTimeTextView=findViewById(R.id.endTimeTextView);
        headerTextView=findViewById(R.id.headerTextView);
        back_image_button=findViewById(R.id.back_image_button);
        emailEditText=findViewById(R.id.emailEditText);
        phoneEditText=findViewById(R.id.phoneEditText);
        filterImageView=findViewById(R.id.filterImageView);
        filterImageView.setVisibility(View.GONE);

        userPreference = new UserPreference(ChangeNotificationStatusActivity.this);

        headerTextView.setText(getIntent().getStringExtra("alertType"));

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each checkbox becomes "1" when checked and "0" when not. For example, with only
                // Monday and Friday checked, monday and friday are "1" and the other five are "0".
                if(moCheckBox.isChecked()){
                    monday="1";
                }else{
                    monday="0";
                }

                if(tuCheckBox.isChecked()){
                    tuesday="1";
                }else{
                    tuesday="0";
                }
                if(weCheckBox.isChecked()){
                    wednesday="1";
                }else{
                    wednesday="0";
                }
                if(thCheckBox.isChecked()){
                    thursday="1";
                }else{
                    thursday="0";
                }
                if(frCheckBox.isChecked()){
                    friday="1";
                }else{
                    friday="0";
                }
                if(saCheckBox.isChecked()){
                    saturday="1";
                }else{
                    saturday="0";
                }
                if(suCheckBox.isChecked()){
                    sunday="1";
                }else{
                    sunday="0";
                }
                // Read as typed, with no trimming or validation, so empty fields send empty
                // strings.
                email=emailEditText.getText().toString();
                phone=phoneEditText.getText().toString();

                changeNotificationStatus();
            }
        });

        back_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens a new NotificationSettingActivity and finishes this one, so the settings
                // screen is rebuilt instead of resumed.
                Intent intent = new Intent(getApplicationContext(), NotificationSettingActivity.class);
                startActivity(intent);
                finish();

            }
        });

        startTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePicker("start");
            }
        });

        endTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePicker("end");
            }
        });

    }

    // Set Locale
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    private void changeNotificationStatus() {

        // The base URL and the UserName, HashKey and UserId credentials are read from
        // UserPreference on every save.
        ApiInterface api = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        // The arguments are positional and must follow the parameter order of
        // ApiInterface.changeNotificationStatus. The literal values "1", "alertassignment", "0",
        // "1" and "1" are sent unchanged.
        Call<NotificationStatusChange> call = api.changeNotificationStatus("1","alertassignment",userPreference.getData("UserName"),
                userPreference.getData("HashKey"),alertTypeId,"0","1","1",monday,tuesday,wednesday,thursday,
                friday,saturday,sunday, startTime,endTime,email,phone,userPreference.getData("UserId"));

        call.enqueue(new Callback<NotificationStatusChange>() {
            @Override
            public void onResponse(@NonNull Call<NotificationStatusChange> call, @NonNull Response<NotificationStatusChange> response) {
                // A missing body is sent to onFailure as an HttpException, so it produces the same
                // toast as a network error.
                if (response.body() == null) { onFailure(call, new HttpException(response)); return; }

                // Result 0 means the change was accepted. Any other result leaves the user on this
                // screen to retry.
                if (response.body().getResult() == 0) {

                    Intent intent = new Intent(getApplicationContext(),NotificationSettingActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    CustomToast.showToastMessage(ChangeNotificationStatusActivity.this, response.body().getMessage());
                }
            }
            @Override
            public void onFailure(@NonNull Call<NotificationStatusChange> call, @NonNull Throwable t) {

                // Every failure shows the throwable's text. A timeout also shows the localized
                // slow-internet message.
                Toast.makeText(getApplicationContext(),t+"",Toast.LENGTH_LONG).show();

                if (t instanceof SocketTimeoutException) {

                    String message=getString(R.string.internet_slow);

                    CustomToast.showToastMessage(ChangeNotificationStatusActivity.this, message);
                }
            }
        });

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling finishes this screen, it navigates the same way as the
        // header back arrow.
        Intent intent = new Intent(getApplicationContext(), NotificationSettingActivity.class);
        startActivity(intent);
        finish();

    }

    private void timePicker(final String type){
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        // The dialog opens at the current time, not at the time picked before, because these
        // fields are overwritten before the dialog is built. The final true argument selects the
        // 24-hour view.
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,R.style.MyDialogThemeTime,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        mHour=hourOfDay;
                        mMinute=minute;

                        // Any type other than "start" (ignoring case) updates the end time. For
                        // example, picking 18:30 for "end" shows "18:30 " and sets endTime to
                        // "18:30:00".
                        if(type.equalsIgnoreCase("start")){
                            startTimeTextView.setText(hourOfDay + ":" + minute + " ");
                            startTime=hourOfDay + ":" + minute + ":00";
                        }else{
                            endTimeTextView.setText(hourOfDay + ":" + minute + " ");
                            endTime=hourOfDay + ":" + minute + ":00";
                        }

                    }
                }, mHour, mMinute, true);
        timePickerDialog.show();
    }

}
