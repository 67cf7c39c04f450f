/*
 * Collects the fields of a maintenance reminder on a single form. Four single-choice dialogs set
 * the reminder, notification, frequency and activity type, a searchable multi-select dialog picks
 * vehicles, and chained date and time pickers set the next due date and time. The vehicle list
 * comes from a Retrofit call made in onCreate and again whenever the vehicle dialog closes. Each
 * item's selectVehicle flag is the working selection, and the dialog buttons, the select-all
 * checkbox and the adapter callback all change it. Every choice is kept as text plus list index,
 * so a reopened dialog shows the previous pick checked.
 */
package app.georadius.geoth.activity

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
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

import com.wang.avi.AVLoadingIndicatorView

import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Serves as the adapter's vehicle-tick listener and as the search box's query listener, so both
 * callbacks act on the fields declared below.
 */
class AddMaintenanaceRecordActivity : AppCompatActivity(), OnSelectVehicleListener,
    SearchView.OnQueryTextListener {

    /**
     * Exactly one of this layout and nextDueDateLayout is visible, as chosen by showReminderView.
     */
    var nextDueKmLayout: LinearLayout? = null
    var nextDueDateLayout: LinearLayout? = null
    var selectReminderTypeTextView: TextView? = null
    var selectNotificationTypeTextView: TextView? = null
    var frequencyTypeTextView: TextView? = null
    var selectActivityNameTextView: TextView? = null
    var activityTypeEditText: EditText? = null
    /**
     * Entries are matched by text elsewhere, because showReminderView compares against "DAYS".
     * Renaming that entry would make every choice show the KM layout.
     */
    val reminderType = arrayOf("DAYS","KM")
    val notificationType = arrayOf("Email","SMS","Both")
    val frequencyType = arrayOf("Daily","Weekly","Monthly","Quaterly","Half Yearly","Yearly")
    /**
     * Only the exact entry "Other" switches to free-text entry. Picks are stored by index in
     * activityTypeValue, so reordering entries changes which row is checked when the dialog
     * reopens.
     */
    val activityType = arrayOf("Road Tax","water battery","Act","Gear oil","Engine oil","Transmission Oil","Break Oil" ,
                                        "Engine Oil ","Air Filter","Pit jarabe","Check Light","Wiper","Spare Tire","Break System","Boiler",
                                        "Timing Belt","Air condition belt","Suspension","Service","Pollution certificate","Fitness","Permit",
                                        "CNG Certificate","Road Tax","Insurance","Driver Licence Expiry","Other")
    /**
     * Comma-separated device ids of the ticked vehicles, with no trailing comma. getVehicleData
     * splits this string to restore ticks on each freshly fetched list.
     */
    var selectVehicleDeviceId: String? = null
    /**
     * Written only by the time picker callback, as the selected date followed by hour, minute and
     * seconds.
     */
    var dateTime: String? = null
    var reminderSelectType: String? = null
    var notificationSelectType: String? = null
    var frequencySelectType: String? = null
    var activitySelectType: String? = null
    /**
     * The value -1 is passed as the checked item, so the dialog opens with no row ticked. After a
     * pick it holds that row's index.
     */
    var reminderTypeValue: Int = -1
    var notiTypeValue: Int = -1
    var frequencyTypeValue: Int = -1
    var activityTypeValue: Int = -1
    /**
     * Stays null until OK is first pressed in the vehicle dialog, then holds the number of ticked
     * vehicles.
     */
    var vehicleCount: Int? = null
    /**
     * Remembers the select-all state between dialog openings, because the checkbox view is
     * inflated again each time.
     */
    var isSelectVehical: Boolean? = false
    /**
     * True while the free-text activity field replaces the activity label.
     */
    var activityOtherType: Boolean? = false
    lateinit var dialog: AlertDialog
    lateinit var dialogNoti: AlertDialog
    lateinit var dialogFrequency: AlertDialog
    lateinit var dialogActivity: AlertDialog
    /**
     * Null until the first successful response, then replaced by a new list on each success.
     */
    var returnJsonList: ArrayList<ReturnJson>? = null
    var vehicleMutiselectAdapter: VehicleMutiselectAdapter? = null
    var selectVehicleRecyclerView: RecyclerView? = null
    var selectAllVehicleCheckbox: CheckBox? = null
    var selectVehicleTextView: TextView? = null
    var avi_progress: AVLoadingIndicatorView? = null
    var userPreference: UserPreference? = null
    /**
     * Seeded from the current calendar each time a picker opens, and used only as the picker's
     * starting values.
     */
    var mYear: Int? = null
    var mMonth: Int? = null
    var mDay: Int? = null
    var mHour: Int? = null
    var mMinute: Int? = null
    var selectDate: String? = null
    var nextDueDateTextView: TextView? = null
    var closeActivitytypeBtn: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_maintenanace_record)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.hide()
        }
        // Must be set before getVehicleData runs, since it supplies the domain, user name and hash
        // key for the request.
        userPreference = UserPreference(applicationContext)
        val backImageButton = findViewById<ImageView>(R.id.back_image_button)
        val filterImageView = findViewById<ImageView>(R.id.filterImageView)
        val headerTextView = findViewById<TextView>(R.id.headerTextView)
        nextDueKmLayout = findViewById(R.id.nextDueKmLayout)
        nextDueDateLayout = findViewById(R.id.nextDueDateLayout)
        selectReminderTypeTextView = findViewById(R.id.selectReminderTypeTextView)
        selectNotificationTypeTextView = findViewById(R.id.selectNotificationTypeTextView)
        frequencyTypeTextView = findViewById(R.id.frequencyTypeTextView)
        selectActivityNameTextView = findViewById(R.id.selectActivityNameTextView)
        selectVehicleTextView = findViewById(R.id.selectVehicleTextView)
        nextDueDateTextView = findViewById(R.id.nextDueDateTextView)
        activityTypeEditText = findViewById(R.id.activityTypeEditText)
        avi_progress = findViewById(R.id.avi_progress)
        closeActivitytypeBtn = findViewById(R.id.closeActivitytypeBtn)
        filterImageView.visibility = View.GONE
        headerTextView.text = getString(R.string.addmaintenanceRecords)
        // Starts the first fetch right away; returnJsonList stays null until the response arrives.
        getVehicleData()
        backImageButton.setOnClickListener {
            // Opens VehicleMaintenanceActivity explicitly and finishes this screen rather than
            // relying on the back stack.
            startActivity(Intent(this@AddMaintenanaceRecordActivity, VehicleMaintenanceActivity::class.java))
            finish()
        }

        selectReminderTypeTextView?.setOnClickListener {
            openSelectreminderTypeDialog()
        }

        selectNotificationTypeTextView?.setOnClickListener {
            selectNotificationTypeDialog()
        }

        frequencyTypeTextView?.setOnClickListener {
            selectFrequencyTypeDialog()
        }

        selectVehicleTextView?.setOnClickListener {
            selectVehicleDialog()
        }

        nextDueDateTextView?.setOnClickListener {
            datePicker()
        }

        selectActivityNameTextView ?.setOnClickListener {
            selectActivityTypeDialog()
        }

        // Returns from free-text mode to the picker label. activityTypeValue still holds the
        // "Other" index, so the dialog reopens with "Other" checked.
        closeActivitytypeBtn?.setOnClickListener {
            if(activityOtherType!!) {
                activityTypeEditText!!.visibility = View.GONE
                selectActivityNameTextView!!.visibility = View.VISIBLE
                closeActivitytypeBtn?.visibility = View.GONE
                activityOtherType = false
            }
        }
    }


    fun openSelectreminderTypeDialog() {

        val alertDialog = AlertDialog.Builder(this@AddMaintenanaceRecordActivity)
               alertDialog.setTitle(getString(R.string.select_reminderType))

        // A pick stores the text and index and updates the label. It then toggles the due-date or
        // due-KM section before dismissing.
        alertDialog.setSingleChoiceItems(reminderType,reminderTypeValue){ dialogInterface: DialogInterface, i: Int ->

            reminderSelectType = reminderType.get(i)
            reminderTypeValue = i
            selectReminderTypeTextView?.text = reminderType.get(i)
            showReminderView()
            dialogInterface.dismiss()
        }

        dialog = alertDialog.create()
        alertDialog.show()

    }

    /**
     * Each call inflates a new view and a new adapter over the current returnJsonList. Ticks from
     * earlier openings survive only through the items' selectVehicle flags.
     */
    fun selectVehicleDialog() {
        val viewGroup = findViewById<ViewGroup>(android.R.id.content)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.vehicle_select_layout, viewGroup, false)
        selectVehicleRecyclerView = dialogView.findViewById(R.id.selectVehicleRecyclerView)
        val cancelButton = dialogView.findViewById<Button>(R.id.cancel_button)
        val okButton = dialogView.findViewById<Button>(R.id.ok_button)
        val searchView = dialogView.findViewById<SearchView>(R.id.searchView)
        // Typing in the search box reaches onQueryTextChange, which filters the adapter.
        searchView.setOnQueryTextListener(this)
        selectAllVehicleCheckbox = dialogView.findViewById(R.id.selectAllVehicleCheckbox)
        // Restores the select-all checkbox from the flag, because this checkbox is a new view.
        if (isSelectVehical!!) {
            selectAllVehicleCheckbox?.isChecked = true
        } else {
            selectAllVehicleCheckbox?.isChecked = false
        }

        val aLinearLayoutManager = LinearLayoutManager(applicationContext)
        selectVehicleRecyclerView?.layoutManager = aLinearLayoutManager
        vehicleMutiselectAdapter = VehicleMutiselectAdapter(applicationContext, returnJsonList, this@AddMaintenanaceRecordActivity,"")
       selectVehicleRecyclerView?.adapter = vehicleMutiselectAdapter
        val alertDialog = android.app.AlertDialog.Builder(this@AddMaintenanaceRecordActivity)
        alertDialog.setView(dialogView)
        val dialog = alertDialog.create()
        dialog.show()


        // Cancel clears every tick, the id string and the select-all flag, resets the label and
        // refetches, discarding the whole selection.
        cancelButton.setOnClickListener {
            for (i in returnJsonList.orEmpty().indices) {
                returnJsonList!![i].selectVehicle = false
                vehicleMutiselectAdapter?.notifyDataSetChanged()
            }
            selectVehicleDeviceId = ""
            isSelectVehical = false
            val vehicleSelect = applicationContext.resources.getString(R.string.select_vehicle)
            selectVehicleTextView?.text = vehicleSelect

            getVehicleData()
            dialog.dismiss()

        }

        okButton.setOnClickListener {
            vehicleCount = 0
            selectVehicleDeviceId = ""
            // With nothing ticked the id string stays empty and the label shows a count of 0.
            // Two ticked vehicles with device ids 12 and 34 build "12,34,", which trims to "12,34"
            // and a count of 2.
            try {
                // If returnJsonList is null, the !! throws. The catch then leaves the id string
                // empty and the label unchanged, with vehicleCount already 0.
                for (i in returnJsonList!!.indices) {
                    if (returnJsonList!![i].selectVehicle == true) {

                        selectVehicleDeviceId = selectVehicleDeviceId + returnJsonList!![i].deviceId + ","
                        vehicleCount = vehicleCount!! + 1
                    }
                }
                // drop the trailing comma
                selectVehicleDeviceId = selectVehicleDeviceId!!.removeSuffix(",")
                val vehicleSelect = applicationContext.resources.getString(R.string.select_vehicle)
                selectVehicleTextView?.text = "$vehicleSelect $vehicleCount"
            } catch (e: Exception) {

            }
            // This refetch replaces returnJsonList once the response arrives, so the next dialog
            // is built from the server's list, with the vehicles in selectVehicleDeviceId ticked
            // again.
            getVehicleData()
            dialog.dismiss()
        }
        // Ticks or unticks every item in the list to match the checkbox and records that state for
        // the next opening.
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

    fun selectActivityTypeDialog() {

        val alertDialog = AlertDialog.Builder(this@AddMaintenanaceRecordActivity)
        alertDialog.setTitle(getString(R.string.select_activityType))

        // The dialog opens with the last-picked activity checked, or none when activityTypeValue
        // is -1.
        alertDialog.setSingleChoiceItems(activityType,activityTypeValue){ dialogInterface: DialogInterface, i: Int ->

            activitySelectType = activityType.get(i)
            activityTypeValue = i
            selectActivityNameTextView?.text = activityType.get(i)

            // For "Other", the label is reset to its prompt and hidden, and the EditText and close
            // button are shown. Any other pick hides the free-text controls again.
            if(activitySelectType.equals("Other")) {
                selectActivityNameTextView?.text = getString(R.string.select_activityType)
               activityOtherType = true
                activityTypeEditText!!.visibility = View.VISIBLE
                selectActivityNameTextView!!.visibility = View.GONE
                closeActivitytypeBtn?.visibility = View.VISIBLE
            } else {
                activityOtherType = false
                activityTypeEditText!!.visibility = View.GONE
                selectActivityNameTextView!!.visibility = View.VISIBLE
                closeActivitytypeBtn?.visibility = View.GONE
            }
            dialogInterface.dismiss()
        }

        dialog = alertDialog.create()
        alertDialog.show()

    }

    fun selectFrequencyTypeDialog() {

        val alertDialog = AlertDialog.Builder(this@AddMaintenanaceRecordActivity)
        alertDialog.setTitle(getString(R.string.select_frequncyType))

        // Stores both the frequency text and its index; no other view depends on this choice.
        alertDialog.setSingleChoiceItems(frequencyType,frequencyTypeValue){ dialogInterface: DialogInterface, i: Int ->

            frequencySelectType = frequencyType.get(i)
            frequencyTypeValue = i
            frequencyTypeTextView?.text = frequencyType.get(i)
            dialogInterface.dismiss()
        }

        dialogFrequency = alertDialog.create()
        dialogFrequency.show()

    }


    fun selectNotificationTypeDialog() {

        val alertDialog = AlertDialog.Builder(this@AddMaintenanaceRecordActivity)
        alertDialog.setTitle(getString(R.string.select_notificationType))

        // Same pattern as the frequency dialog, with notiTypeValue keeping the checked row between
        // openings.
        alertDialog.setSingleChoiceItems(notificationType,notiTypeValue){ dialogInterface: DialogInterface, i: Int ->

            notificationSelectType = notificationType.get(i)
            notiTypeValue = i
            selectNotificationTypeTextView?.text = notificationType.get(i)
            dialogInterface.dismiss()
        }

        dialogNoti = alertDialog.create()
        dialogNoti.show()

    }


    /**
     * Only the exact text "DAYS" shows the date section. Any other reminder type shows the
     * kilometre section.
     */
    fun showReminderView() {
        if (reminderSelectType.equals("DAYS")) {
            nextDueDateLayout?.visibility = View.VISIBLE
            nextDueKmLayout?.visibility = View.GONE
        } else {
            nextDueDateLayout?.visibility = View.GONE
            nextDueKmLayout?.visibility = View.VISIBLE
        }
    }

    private fun getVehicleData() {
        if (avi_progress != null) {
            avi_progress?.visibility = View.VISIBLE
        }

        // The client is built from the stored domain name on every call, and the request sends
        // "search_json" with the stored user name and hash key.
        val apiInterface = ApiClient.getClient2(userPreference?.getData("DomainName")).create(ApiInterface::class.java)
        val username = userPreference?.getData("UserName")
        val hashKey = userPreference?.getData("HashKey")

        val call = apiInterface.getSearchVehicleData("search_json",username, hashKey)
        call.enqueue(object : Callback<VehicleListData> {
            override fun onResponse(call: Call<VehicleListData>, response: Response<VehicleListData>) {
                // A response without a body takes the failure path, which hides the spinner and
                // shows the generic error toast.
                if (response.body() == null) { onFailure(call, HttpException(response)); return }

                if (avi_progress != null) {
                    avi_progress?.visibility = View.GONE
                }

                // A result of 0 marks success. Any other value shows the server's message and
                // leaves returnJsonList as it was.
                if (response.body()!!.result == 0) {
                    returnJsonList= ArrayList()
                    returnJsonList?.let {
                        it.addAll(response.body()!!.data!!.returnJson)
                        // Re-ticks vehicles that were already chosen. For example, "12,34" splits
                        // into ["12","34"], so the item whose deviceId is "34" is ticked and all
                        // others are cleared.
                        it.forEach { v -> v.selectVehicle = selectVehicleDeviceId.orEmpty().split(",").contains(v.deviceId) }
                    }
                } else {
                    CustomToast.showToastMessage(this@AddMaintenanaceRecordActivity,response.body()!!.message)
                }
            }

            override  fun onFailure(call: Call<VehicleListData>, t: Throwable) {
                if (avi_progress != null) {
                    avi_progress?.visibility = View.GONE
                }
                CustomToast.showToastMessage(this@AddMaintenanaceRecordActivity, getString(R.string.errorText))
            }
        })
    }

    /**
     * Sets the tick for the row the adapter reports and refreshes it. Any single toggle, even a
     * tick, clears the select-all checkbox and its flag.
     */
    override fun onSelectVehicle(position: Int, selectionType: Boolean) {
        returnJsonList!![position].selectVehicle = selectionType
        vehicleMutiselectAdapter!!.notifyDataSetChanged()
        if (selectAllVehicleCheckbox!!.isChecked) {
            selectAllVehicleCheckbox!!.isChecked = false
            isSelectVehical = false
        }
    }

    /**
     * Part of OnSelectVehicleListener; this screen does nothing with it.
     */
    override fun onSelectAlertType(position: Int, selectionType: Boolean) {

    }

    /**
     * Returning false leaves submit to SearchView's default handling, since filtering already runs
     * on every keystroke.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    /**
     * Returning false lets SearchView carry on with its default behaviour after the adapter has
     * filtered.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        if (vehicleMutiselectAdapter != null) {
            vehicleMutiselectAdapter?.filter(newText)
        }
        return false
    }

    /**
     * Opens on today's date, and a confirmed date goes straight on to the time picker.
     */
    private fun datePicker() {
       // on below line we are getting
        // the instance of our calendar.
        val c = Calendar.getInstance()
        // on below line we are getting
        // our day, month and year.
        mYear = c.get(Calendar.YEAR)
        mMonth = c.get(Calendar.MONTH)
        mDay = c.get(Calendar.DAY_OF_MONTH)
        // on below line we are creating a variable for date picker dialog.
         val datePickerDialog = DatePickerDialog(
                // on below line we are passing context.
                this,
            R.style.DialogTheme,
            { _: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                 selectDate = "$year-${monthOfYear + 1}-$dayOfMonth"
                 // monthOfYear is zero-based and nothing is zero-padded, so year Y with
                 // monthOfYear 2 and dayOfMonth 5 gives selectDate "Y-3-5".
                 timePicker()
            }, mYear!!, mMonth!!, mDay!!
        )
        // minDate is applied to the picker after show, restricting which days can be chosen.
        datePickerDialog.show()
        // Only today or later dates can be picked for the next due date.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis()
    }

    /**
     * Opens at the current time with the 12-hour clock layout (the false argument). It relies on
     * selectDate already being set by the date callback.
     */
    private fun timePicker() {

          val c = Calendar.getInstance()
        // on below line we are getting our hour, minute.
        mHour = c.get(Calendar.HOUR_OF_DAY)
        mMinute = c.get(Calendar.MINUTE)

        // on below line we are initializing our Time Picker Dialog
        val timePickerDialog = TimePickerDialog(this,R.style.MyDialogThemeTime, TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
            mHour = hourOfDay
            // Stores the chosen time. Hours 0 to 11 get "am" and 12 to 23 get "pm", but the hour
            // itself stays on the 24-hour scale.
            mMinute = minute
            // on below line we are setting selected time
            // in our text view.
            val am_pm = if (hourOfDay < 12) {
                "am"
            } else if (hourOfDay == 12) {
                "pm"
            } else if (hourOfDay > 12) {
                "pm"
            } else {
                ""
            }
            // Minutes are not padded, so hour 14 and minute 5 give a label ending "14:5 pm" and a
            // dateTime ending ":14:5:00".
            nextDueDateTextView!!.text = "$selectDate $hourOfDay:$minute $am_pm"
            dateTime = "$selectDate:$hourOfDay:$minute:00"
        }, mHour!!, mMinute!!, false)
        // at last we are calling show to
        // display our time picker dialog.
        timePickerDialog.show()
    }
}
