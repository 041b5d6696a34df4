package app.ui;

import android.content.DialogInterface;

import com.mibelor.vishwakarmaaartiandchalisa.MPA;
import com.mibelor.vishwakarmaaartiandchalisa.MnA;

/**
 * Any button opens the store listing; the dialog is not dismissed here.
 */
public class StoreListingListener implements DialogInterface.OnClickListener {

	public final MnA activity;
	
	public StoreListingListener(MnA activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		MPA.openStoreListing(activity);	
	}
}
