package app.ui;

import android.content.Intent;

import com.mibelor.vishwakarmaaartiandchalisa.MA;
import com.mibelor.vishwakarmaaartiandchalisa.MPA;
import com.mibelor.vishwakarmaaartiandchalisa.R;

public class OpenScreenListener extends c.b.b.a.a.b_2 {

	public final MA activity;
	
	public OpenScreenListener(MA activity) {
		this.activity = activity;
	}
	
	@Override
	public void a() {		
		// interstitialAd.loadAd is called only with a network and when clickCount is 1 or 2; MPA opens
		// either way.
		if (activity.isNetworkConnected()) {
			if (MA.clickCount == 1 || MA.clickCount == 2) {
				activity.interstitialAd.loadAd(activity.banAdReq);
			}
		}
		
		Intent intent = new Intent(activity, MPA.class);
		activity.startActivity(intent);
		// Must follow startActivity to set that launch's transition.
		activity.overridePendingTransition(R.anim.s_right_in, R.anim.s_left_out);
	}
	
}
