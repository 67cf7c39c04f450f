/*
 * Robolectric tests, run against the test server after signIn, of the vehicle maintenance list
 * screen and the add-maintenance-record form. The list screen's vehicle dialog is driven through
 * its search, select-all, OK and cancel, and then a date dialog that leads into a time dialog. The
 * form's choice dialogs are tapped through the choose helper to check labels and which rows show.
 * The last test repeats the vehicle dialog on both screens after every request has been made to
 * fail.
 */
package app.georadius.geoth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.activity.AddMaintenanaceRecordActivity;
import app.georadius.geoth.activity.VehicleMaintenanceActivity;
import app.georadius.geoth.dao_class.ReturnJson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class MaintenanceTest extends ServerTest {

    @Test
    public void vehiclesAndDatesAreChosen() {
        signIn("admin", "admin123");
        VehicleMaintenanceActivity screen = Robolectric.setupActivity(VehicleMaintenanceActivity.class);
        // The vehicle list has to be loaded from the server before the dialog is opened, or the
        // dialog's list would be empty.
        waitFor(() -> screen.getReturnJsonList() != null);
        TextView vehicles = screen.findViewById(R.id.selectVehicleTextView);

        vehicles.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.selectVehicleRecyclerView);
        // The eight vehicles come from the server. The lowercase query "kb" still matches one of
        // them, so the search ignores case.
        assertEquals(8, list.getAdapter().getItemCount());
        ((SearchView) dialog.findViewById(R.id.searchView)).setQuery("kb", false);
        assertEquals(1, list.getAdapter().getItemCount());
        ((SearchView) dialog.findViewById(R.id.searchView)).setQuery("", false);
        // The query is cleared first so that select-all ticks all eight vehicles rather than the
        // one filtered row.
        dialog.findViewById(R.id.selectAllVehicleCheckbox).performClick();
        for (ReturnJson vehicle : screen.getReturnJsonList()) {
            assertTrue(vehicle.getSelectVehicle());
        }
        // The list object is kept so that the wait below can tell when the screen has replaced it
        // after OK.
        List<ReturnJson> chosen = screen.getReturnJsonList();
        dialog.findViewById(R.id.ok_button).performClick();
        assertEquals("Select vehicle 8", vehicles.getText().toString());
        // The device ids are joined by commas, with no spaces, in list order.
        assertEquals("1001,1002,1003,1004,1005,1006,1007,1008", screen.getSelectVehicleDeviceId());

        waitFor(() -> screen.getReturnJsonList() != chosen);
        vehicles.performClick();
        // Cancel resets the label to its text without a count and empties the id string, even
        // after an earlier OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertEquals("Select vehicle", vehicles.getText().toString());
        assertEquals("", screen.getSelectVehicleDeviceId());

        screen.findViewById(R.id.selectFromDateTextView).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 11 is December. The label below shows it as 12, with the day
        // unpadded.
        date.updateDate(2026, 11, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date opens the time dialog, so the test waits until that dialog is the
        // latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(15, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        // The minute is not zero-padded and the hour stays in 24-hour form with a pm suffix: 15
        // and 5 give "15:5 pm".
        assertEquals("2026-12-3 15:5 pm", ((TextView) screen.findViewById(R.id.selectFromDateTextView)).getText().toString());

        screen.findViewById(R.id.addMaintenanceBtn).performClick();
        assertEquals(AddMaintenanaceRecordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void recordFormChoicesSetTheirLabelsAndRows() {
        signIn("admin", "admin123");
        AddMaintenanaceRecordActivity form = Robolectric.setupActivity(AddMaintenanaceRecordActivity.class);
        TextView reminder = form.findViewById(R.id.selectReminderTypeTextView);

        // Item 0 (DAYS) shows the due-date row and hides the km row, and item 1 reverses this.
        choose(reminder, 0);
        assertEquals("DAYS", reminder.getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.nextDueDateLayout).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.nextDueKmLayout).getVisibility());
        // The next due date can lie ahead.
        form.findViewById(R.id.nextDueDateTextView).performClick();
        // 366 days in milliseconds is 31,622,400,000. The L suffix keeps the product in long
        // arithmetic, because as an int it would overflow.
        long nextYear = System.currentTimeMillis() + 366L * 24 * 3600 * 1000;
        assertTrue(((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMaxDate() > nextYear);
        choose(reminder, 1);
        assertEquals(View.GONE, form.findViewById(R.id.nextDueDateLayout).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.nextDueKmLayout).getVisibility());

        choose(form.findViewById(R.id.selectNotificationTypeTextView), 1);
        assertEquals("SMS", ((TextView) form.findViewById(R.id.selectNotificationTypeTextView)).getText().toString());
        choose(form.findViewById(R.id.frequencyTypeTextView), 1);
        assertEquals("Weekly", ((TextView) form.findViewById(R.id.frequencyTypeTextView)).getText().toString());

        TextView activity = form.findViewById(R.id.selectActivityNameTextView);
        // The last activity type swaps the label for a free-text field, and the close button swaps
        // them back.
        choose(activity, form.getActivityType().length - 1);
        assertEquals(View.VISIBLE, form.findViewById(R.id.activityTypeEditText).getVisibility());
        assertEquals(View.GONE, activity.getVisibility());
        form.findViewById(R.id.closeActivitytypeBtn).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.activityTypeEditText).getVisibility());
        assertEquals(View.VISIBLE, activity.getVisibility());
    }

    @Test
    public void vehicleDialogsAfterAnErrorStatus() throws Exception {
        signIn("admin", "admin123");
        answerHttpErrors();
        // Both screens use the same view ids, so one loop drives them as plain Activity instances.
        for (Class<? extends Activity> type : Arrays.asList(VehicleMaintenanceActivity.class, AddMaintenanaceRecordActivity.class)) {
            Activity screen = Robolectric.setupActivity(type);
            // The progress view going away marks the end of the failed load, before the dialog is
            // opened.
            waitFor(() -> screen.findViewById(R.id.avi_progress).getVisibility() == View.GONE);
            TextView vehicles = screen.findViewById(R.id.selectVehicleTextView);
            vehicles.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.selectAllVehicleCheckbox).performClick();
            dialog.findViewById(R.id.cancel_button).performClick();
            assertEquals("Select vehicle", vehicles.getText().toString());
        }
    }

    /** Opens a choice dialog and taps one of its items. */
    private static void choose(View label, int item) {
        label.performClick();
        // The choice dialog must be an appcompat AlertDialog, or this cast throws
        // ClassCastException.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a row view, so one is built from the adapter, and the index is
        // passed as both position and id.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
    }
}
