// Stand-in for the compat activity base that MA extends: a plain Activity subclass.
package b.b.k;

import android.app.Activity;

public class h extends Activity {
}
