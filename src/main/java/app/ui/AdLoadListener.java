/*
 * Keeps an ALA activity and overrides a(int) with an empty body.
 */
package app.ui;

import com.mibelor.vishwakarmaaartiandchalisa.ALA;

public class AdLoadListener extends c.b.b.a.a.b_2 {

	public final ALA activity;
	
	public AdLoadListener(ALA activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(int code) {	
	}
}
