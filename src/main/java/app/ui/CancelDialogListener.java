/*
 * Dialog button handler that only cancels the dialog it was pressed in. The stored activity
 * reference is never read by the click.
 */
package app.ui;

import android.content.DialogInterface;

import com.mibelor.vishwakarmaaartiandchalisa.MPA;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public final MPA mainActivity;

    public CancelDialogListener(MPA mainActivity) {
        this.mainActivity = mainActivity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
