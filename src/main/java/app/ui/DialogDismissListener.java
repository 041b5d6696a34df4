/*
 * Dialog button listener that only dismisses the dialog it was clicked in; the stored MnA activity
 * is never read.
 */
package app.ui;

import android.content.DialogInterface;

import com.mibelor.vishwakarmaaartiandchalisa.MnA;

public class DialogDismissListener implements DialogInterface.OnClickListener {

	public final MnA activity;
	
	public DialogDismissListener(MnA activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
