package app.ui;

import android.content.DialogInterface;

import com.mibelor.vishwakarmaaartiandchalisa.MA;

public class LaterClickListener implements DialogInterface.OnClickListener {

	public final MA activity;
	
	public LaterClickListener(MA activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();

		// banAdView may be null, so resume() is called only when it is present, after the dialog
		// closes.
		if (activity.banAdView != null) {
			activity.banAdView.resume();
		}

	}
}
