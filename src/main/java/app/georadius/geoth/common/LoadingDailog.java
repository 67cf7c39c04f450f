/*
 * Shows and hides a plain dialog built from an AlertDialog builder with no content set.
 */
package app.georadius.geoth.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

public class LoadingDailog {
    Context activity;
    Dialog dialog;
    AlertDialog myAlertdialog;

    public LoadingDailog(Context activity){
        this.activity=activity;
    }



    public void showDialog(){

        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        LayoutInflater inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog=builder.show();

    }

    /**
     * Must follow showDialog; before that call, dialog is null and this throws.
     */
    public void hideDialog(){

        dialog.dismiss();
        dialog.cancel();
    }

}
