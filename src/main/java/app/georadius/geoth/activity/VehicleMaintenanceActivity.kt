/*
 * Shows a vehicle maintenance screen that fetches the user's vehicles from the server, lets the
 * user tick vehicles in a searchable multi-select dialog and pick a from/to date and time.
 * getVehicleData fills returnJsonList, which the dialog's adapter, the select-all box and
 * onSelectVehicle all change in place. The OK and Cancel buttons turn those ticks into
 * selectVehicleDeviceId and then reload the list, which ticks the stored ids again. Each date is
 * chosen in two steps: datePicker stores the date in selectDate, then timePicker adds the time and
 * writes the label and the string.
 */
package app.georadius.geoth.activity

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.georadius.artpowerlink.R
import app.georadius.geoth.adapter.VehicleMutiselectAdapter
import app.georadius.geoth.api.ApiClient
import app.georadius.geoth.api.ApiInterface
import app.georadius.geoth.callBack.OnSelectVehicleListener
import app.georadius.geoth.common.CustomToast
import app.georadius.geoth.common.UserPreference
import app.georadius.geoth.dao_class.ReturnJson
import app.georadius.geoth.dao_class.VehicleListData

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.wang.avi.AVLoadingIndicatorView

import java.util.ArrayList
import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Acts as the dialog's row listener and search listener, so row taps and query text both come back
 * into this activity's shared list and adapter.
 */
class VehicleMaintenanceActivity : BaseActivity(), OnSelectVehicleListener, SearchView.OnQueryTextListener {
    var userPreferences: UserPreference? = null
    var returnJsonList: ArrayList<ReturnJson>? = null
    var selectAllVehicleCheckbox: CheckBox? = null
    var selectVehicleRecyclerView: RecyclerView? = null
    var vehicleMutiselectAdapter: VehicleMutiselectAdapter? = null
    /**
     * Whether searchLayout is shown; each tap on searchTextView flips it.
     */
    var searchnow: Boolean? = false
    var avi_progresses: AVLoadingIndicatorView? = null

    var selectVehicleTextView: TextView? = null
    var selectFromDateTextView: TextView? = null
    var selectToDateTextView: TextView? = null
    /**
     * Comma-separated device ids of the ticked vehicles, for example "a,b" for two vehicles; it is
     * null until OK or Cancel first sets it.
     */
    var selectVehicleDeviceId: String? = null
    /**
     * Remembered select-all state; the dialog view is inflated anew on each opening, so the
     * checkbox is set from this value.
     */
    var isSelectVehical: Boolean? = false
    var vehicleCount: Int? = null
    /**
     * Set by timePicker as date, hour, minute and ":00" joined by colons, with no zero padding.
     */
    var dateTimeFrom: String? = null
    var dateTimeTo: String? = null

    var mYear: Int? = null
    var mMonth: Int? = null
    var mDay: Int? = null

    var mHour: Int? = null
    var mMinute: Int? = null

    /**
     * Date part kept between the date picker and the time picker that datePicker opens next.
     */
    var selectDate: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val frameLayout = findViewById<FrameLayout>(R.id.content_frame)
        // The screen layout is inflated into content_frame, which comes from BaseActivity, rather
        // than set with setContentView.
        layoutInflater.inflate(R.layout.activity_vehicle_maintenance, frameLayout)
        // The !! throws if the theme gives no support action bar.
        supportActionBar!!.hide()

        userPreferences = UserPreference(applicationContext)
        val addMaintenanceBtn: FloatingActionButton? = findViewById<FloatingActionButton>(R.id.addMaintenanceBtn)
        var searchTextView: TextView = findViewById<TextView>(R.id.searchTextView)
        selectVehicleTextView = findViewById<TextView>(R.id.selectVehicleTextView)
        selectFromDateTextView = findViewById<TextView>(R.id.selectFromDateTextView)
        selectToDateTextView = findViewById<TextView>(R.id.selectToDateTextView)
        val searchLayout = findViewById<LinearLayout>(R.id.searchLayout)
        avi_progresses = findViewById(R.id.avi_progress)

        // Starts the first load at once, so the list may already be filled when the user first
        // opens the vehicle dialog.
        getVehicleData()

        addMaintenanceBtn?.setOnClickListener {
            startActivity(Intent(this@VehicleMaintenanceActivity, AddMaintenanaceRecordActivity::class.java))
        }
        searchTextView.setOnClickListener {
            if (searchnow!!) {
                searchLayout.visibility = View.GONE
                searchnow = false
            } else {
                searchLayout.visibility = View.VISIBLE
                searchnow = true
            }
        }
        selectVehicleTextView?.setOnClickListener {
            selectVehicleDialog()
        }

        selectFromDateTextView?.setOnClickListener {
            datePicker("from")
        }

        selectToDateTextView?.setOnClickListener {
            datePicker("to")
        }


    }

    /**
     * Back always opens DashboardActivity and closes this screen, instead of returning to the
     * previous screen.
     */
    override fun onBackPressed() {
        startActivity(Intent(this@VehicleMaintenanceActivity, DashboardActivity::class.java))
        finish()
    }

    fun selectVehicleDialog() {
        val viewGroup = findViewById<ViewGroup>(android.R.id.content)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.vehicle_select_layout, viewGroup, false)
        selectVehicleRecyclerView = dialogView.findViewById(R.id.selectVehicleRecyclerView)
        var cancelButton: Button = dialogView.findViewById<Button>(R.id.cancel_button)
        var okButton: Button = dialogView.findViewById<Button>(R.id.ok_button)
        var searchView: SearchView = dialogView.findViewById<SearchView>(R.id.searchView)
        searchView.setOnQueryTextListener(this)
        selectAllVehicleCheckbox = dialogView.findViewById<CheckBox>(R.id.selectAllVehicleCheckbox)

        // The freshly inflated checkbox takes the stored select-all state, so the select-all tick
        // survives closing and reopening the dialog.
        if (isSelectVehical!!) {
            selectAllVehicleCheckbox?.isChecked = true
        } else {
            selectAllVehicleCheckbox?.isChecked = false
        }
        val layoutManager = LinearLayoutManager(applicationContext)
        selectVehicleRecyclerView?.layoutManager = layoutManager
        // returnJsonList stays null until getVehicleData gets result 0; until then the dialog shows
        // no rows.
        vehicleMutiselectAdapter = VehicleMutiselectAdapter(applicationContext, returnJsonList, this, "")
        selectVehicleRecyclerView?.adapter = vehicleMutiselectAdapter

        val builder = AlertDialog.Builder(this)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        alertDialog.show()

        // Cancel clears every tick, the stored ids and the select-all state, resets the label to
        // the plain text and reloads the list.
        cancelButton.setOnClickListener {
            for (i in returnJsonList.orEmpty().indices) {
                returnJsonList!![i].selectVehicle = false
                vehicleMutiselectAdapter?.notifyDataSetChanged()
            }
            selectVehicleDeviceId = ""
            isSelectVehical = false
            var selectVehicleText = applicationContext.resources.getString(R.string.select_vehicle)
            selectVehicleTextView?.setText(selectVehicleText)
            getVehicleData()
            alertDialog.dismiss()
        }
        okButton.setOnClickListener {
            vehicleCount = 0
            selectVehicleDeviceId = ""
            // If nothing is ticked, selectVehicleDeviceId stays "" and the label shows a count of 0.
            try {
                for (i in returnJsonList!!.indices) {
                    if (returnJsonList!![i].selectVehicle == true) {
                        selectVehicleDeviceId += "${returnJsonList!![i].deviceId},"
                        vehicleCount = vehicleCount!! + 1
                    }
                }
                // drop the trailing comma
                selectVehicleDeviceId = selectVehicleDeviceId!!.removeSuffix(",")
                var selectVehicleText = applicationContext.resources.getString(R.string.select_vehicle)
                // With three vehicles ticked the label reads the select_vehicle text followed by "
                // 3".
                selectVehicleTextView?.setText(selectVehicleText + " " + vehicleCount)

            } catch (e: Exception) {

            }
            // Reloading replaces returnJsonList, so the next dialog starts from the server's data,
            // with the chosen vehicles ticked again.
            getVehicleData()
            alertDialog.dismiss()
        }
        // Ticking or unticking select-all sets every row in the full list to match and stores that
        // state in isSelectVehical.
        selectAllVehicleCheckbox!!.setOnClickListener {
            if (selectAllVehicleCheckbox!!.isChecked) {
                for (i in returnJsonList.orEmpty().indices) {
                    returnJsonList!![i].selectVehicle = true
                    vehicleMutiselectAdapter!!.notifyDataSetChanged()
                }
                isSelectVehical = true
            } else {
                for (i in returnJsonList.orEmpty().indices) {
                    returnJsonList!![i].selectVehicle = false
                    vehicleMutiselectAdapter!!.notifyDataSetChanged()
                }
                isSelectVehical = false
            }
        }
    }

    /**
     * position is used as an index into returnJsonList, and the row's flag is set to the value the
     * adapter passes.
     */
    override fun onSelectVehicle(position: Int, selectionType: Boolean) {
        returnJsonList!![position].selectVehicle = selectionType
        vehicleMutiselectAdapter!!.notifyDataSetChanged()
        // Changing any single row means the list may no longer be fully selected, so select-all is
        // unticked, and so is the stored select-all state.
        if (selectAllVehicleCheckbox!!.isChecked) {
            selectAllVehicleCheckbox!!.isChecked = false
            isSelectVehical = false
        }
    }

    /**
     * Left empty, because this screen lists only vehicles and has no alert types.
     */
    override fun onSelectAlertType(position: Int, selectionType: Boolean) {

    }

    /**
     * Returns false and does nothing extra on submit; filtering already happens on each text
     * change.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    /**
     * Each keystroke hands the text to the adapter's filter; returning false leaves the
     * SearchView's default behaviour in place.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        if (vehicleMutiselectAdapter != null) {
            vehicleMutiselectAdapter!!.filter(newText)
        }
        return false
    }

    private fun datePicker(type: String) {
        // Get Current Date
        val c = Calendar.getInstance()
        mYear = c.get(Calendar.YEAR)
        mMonth = c.get(Calendar.MONTH)
        mDay = c.get(Calendar.DAY_OF_MONTH)

        // The picker opens on today's date, and choosing a date goes straight on to the time
        // picker for the same type.
        val datePickerDialog = DatePickerDialog(this@VehicleMaintenanceActivity, R.style.DialogTheme,
            { view, year, monthOfYear, dayOfMonth ->

                selectDate = "$year" + "-" + (monthOfYear + 1) + "-" + dayOfMonth

                timePicker(type)
            }, mYear!!, mMonth!!, mDay!!
        )
        datePickerDialog.show()

        // No date after the current moment can be chosen, so both bounds are today or earlier.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
    }

    private fun timePicker(type: String) {
        // Get Current Time
        val c = Calendar.getInstance()
        mHour = c[Calendar.HOUR_OF_DAY]
        mMinute = c[Calendar.MINUTE]

        // The picker opens on the current time; the last argument false asks for the 12-hour style
        // picker.
        val timePickerDialog = TimePickerDialog(
            this@VehicleMaintenanceActivity, R.style.MyDialogThemeTime,
            { view, hourOfDay, minute ->
                mHour = hourOfDay
                mMinute = minute
                var timeSet = ""
                // Hours 12 to 23 are labelled "pm" and 0 to 11 "am", but the hour itself stays in
                // 24-hour form, so 14 shows as "14:7 pm".
                if (hourOfDay > 12) {
                    timeSet = "pm"
                } else if (hourOfDay == 12) {
                    timeSet = "pm"
                } else if (hourOfDay < 12) {
                    timeSet = "am"
                }

                // Any type other than "to" writes the from fields.
                if (type.equals("to")) {
                    selectToDateTextView!!.setText(selectDate + " " + hourOfDay + ":" + minute + " " + timeSet)
                    // For a date part D, hour 14 and minute 7 give "D:14:7:00"; the date and the
                    // hour are joined by a colon, not a space.
                    dateTimeTo = selectDate + ":" + hourOfDay + ":" + minute + ":00"
                } else {
                    selectFromDateTextView!!.setText(selectDate + " " + hourOfDay + ":" + minute + " " + timeSet)
                    dateTimeFrom = selectDate + ":" + hourOfDay + ":" + minute + ":00"
                }
            }, mHour!!, mMinute!!, false
        )
        timePickerDialog.show()

    }

    private fun getVehicleData() {

        // The null check covers a call made before the view lookup in onCreate has run.
        if (avi_progresses != null) {
            avi_progresses!!.visibility = View.VISIBLE
        }
        // The base URL comes from the stored DomainName, and the request carries the stored
        // UserName and HashKey.
        val apiInterface = ApiClient.getClient2(userPreferences?.getData("DomainName")).create(ApiInterface::class.java)
        val call = apiInterface.getSearchVehicleData("search_json", userPreferences?.getData("UserName"), userPreferences?.getData("HashKey"))
        call.enqueue(object : Callback<VehicleListData> {
            override fun onResponse(call: Call<VehicleListData>, response: Response<VehicleListData>) {
                // A response without a body is handled like a failed call, so the spinner is
                // hidden and the general error toast appears.
                if (response.body() == null) { onFailure(call, HttpException(response)); return }
                if (avi_progresses != null) {
                    avi_progresses!!.visibility = View.GONE
                }
                // Only result 0 counts as success; any other result shows the server's own message
                // and leaves the current list as it is.
                if (response.body()!!.result == 0) {
                    // A fresh list replaces the previous one on every successful response. The
                    // vehicles whose ids are in selectVehicleDeviceId are ticked again.
                    returnJsonList = ArrayList()
                    if (returnJsonList != null) {
                        returnJsonList!!.addAll(response.body()!!.data.returnJson)
                        // Each id is matched exactly after the stored string is split on commas,
                        // so a vehicle is ticked only when its full deviceId is in the list.
                        returnJsonList!!.forEach { v -> v.selectVehicle = selectVehicleDeviceId.orEmpty().split(",").contains(v.deviceId) }
                    }

                } else {
                    CustomToast.showToastMessage(this@VehicleMaintenanceActivity, response.body()!!.message)
                }
            }

            // Network or parsing failures only hide the spinner and show a toast; returnJsonList
            // keeps its previous contents.
            override fun onFailure(call: Call<VehicleListData>, t: Throwable) {
                if (avi_progresses != null) {
                    avi_progresses!!.visibility = View.GONE
                }
                CustomToast.showToastMessage(this@VehicleMaintenanceActivity, getString(R.string.errorText))
            }
        })
    }
}
