/*
 * Shows a billing hub of five cards, each opening its own billing screen on top of this one, plus
 * a bottom navigation bar for moving between app sections. The connectivity check on create only
 * warns with a toast and does not stop the screen from loading. The saved locale is applied when
 * the base context is attached, so strings load in the chosen language.
 */
package app.georadius.geoth.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.common.CustomToast;
import app.georadius.geoth.common.InternetConnection;
import app.georadius.geoth.common.LocaleHelper;
import app.georadius.geoth.common.UserPreference;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BillingsActivity extends AppCompatActivity {


    UserPreference userPreference;
    CardView addLicenseCardView,renewCardView,statementCardView,invocesCardView,paymentCardView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billings);
        // Hides the action bar; the layout's bottom navigation provides the screen's navigation.
        getSupportActionBar().hide();
        userPreference=new UserPreference(getApplicationContext());
        // Only warns when offline; the cards still work and launch their screens without any
        // further check.
        if(!InternetConnection.checkConnection(getApplicationContext())){

            CustomToast.showToastMessage(BillingsActivity.this, getString(R.string.checkInternetConnection));
        }

        addLicenseCardView=findViewById(R.id.addLicenseCardView);
        renewCardView=findViewById(R.id.renewCardView);
        statementCardView=findViewById(R.id.statementCardView);
        invocesCardView=findViewById(R.id.invocesCardView);
        paymentCardView=findViewById(R.id.paymentCardView);
        ((BottomNavigationView)findViewById(R.id.bottom_navigation)).setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


        // None of the card listeners call finish, so Back from any billing screen returns to this
        // hub.
        addLicenseCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getApplicationContext(),AddLicenseActivity.class);
                startActivity(intent);
            }
        });

        renewCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getApplicationContext(),RenewLicenseActivity.class);
                startActivity(intent);
            }
        });

        statementCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getApplicationContext(),StatementActivity.class);
                startActivity(intent);
            }
        });

        paymentCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getApplicationContext(),PaymentsActivity.class);
                startActivity(intent);
            }
        });

        invocesCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getApplicationContext(),InvoicesActivity.class);
                startActivity(intent);
            }
        });


    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    /**
     * Handles bottom bar taps. Home and reports open on top of this screen, while billing, user
     * add and vehicle finish it.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                // Home does not finish, so this hub stays on the back stack beneath the dashboard.
                case R.id.home_menu:
                    Intent homeIntent=new Intent(getApplicationContext(),DashboardActivity.class);
                    startActivity(homeIntent);
                    return true;
                case R.id.reports_menu:
                    Intent reportsIntent=new Intent(getApplicationContext(),ReportsActivity.class);
                    startActivity(reportsIntent);
                    return true;
                // Selecting billing while already here starts a new instance and finishes the
                // current one, which reloads the hub.
                case R.id.billing_menu:
                    Intent billingIntent=new Intent(getApplicationContext(),BillingsActivity.class);
                    startActivity(billingIntent);
                    finish();
                    return true;
                // User add and vehicle edit both replace this screen, so Back from them skips the
                // billing hub.
                case R.id.user_add_menu:

                    Intent userAddIntent=new Intent(getApplicationContext(),UserAddActivity.class);
                    startActivity(userAddIntent);
                    finish();
                    return true;
                case R.id.vehical_menu:

                    Intent vehicleEditIntent=new Intent(getApplicationContext(),VehicleEditActivity.class);
                    startActivity(vehicleEditIntent);
                    finish();
                    return true;
            }
            // Ids not handled above return false, and BottomNavigationView then does not mark that
            // item as selected.
            return false;
        }
    };
}
