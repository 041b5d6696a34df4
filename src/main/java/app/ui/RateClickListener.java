/*
 * Dialog button handler that passes the stored MA instance to the static MA.rateApp. The dialog
 * itself is left to the framework.
 */
package app.ui;

import android.content.DialogInterface;

import com.mibelor.vishwakarmaaartiandchalisa.MA;

public class RateClickListener implements DialogInterface.OnClickListener {

    public final MA mainScreen;


    public RateClickListener(MA mainScreen) {
        this.mainScreen = mainScreen;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        MA.rateApp(this.mainScreen);
    }
}
