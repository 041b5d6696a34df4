/*
 * Keeps an ALA activity and overrides a() with an empty body.
 */
package app.ui;

import com.mibelor.vishwakarmaaartiandchalisa.ALA;

public class AdCloseListener extends c.b.b.a.a.o.a_2 {

	public final ALA activity;
	
	public AdCloseListener(ALA activity) {
		this.activity = activity;
	}
	
	@Override
	public void a() {
	
	}
}
