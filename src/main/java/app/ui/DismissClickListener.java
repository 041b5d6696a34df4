/*
 * On click, dismisses the MPA activity's permission dialog; any exception, such as a null dialog,
 * is caught and printed.
 */
package app.ui;

import android.view.View;

import com.mibelor.vishwakarmaaartiandchalisa.MPA;

public class DismissClickListener implements View.OnClickListener {

	public final MPA activity;
	
	public DismissClickListener(MPA activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		try {
			activity.permissionDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
