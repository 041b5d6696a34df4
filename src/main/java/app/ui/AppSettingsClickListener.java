/*
 * On click, opens the app settings through MPA, then dismisses the activity's permission dialog;
 * any exception is caught and printed.
 */
package app.ui;

import android.view.View;

import com.mibelor.vishwakarmaaartiandchalisa.MPA;

public class AppSettingsClickListener implements View.OnClickListener {

	public final MPA activity;
	
	public AppSettingsClickListener(MPA activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		try {
			MPA.openAppSettings(activity);
			activity.permissionDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
