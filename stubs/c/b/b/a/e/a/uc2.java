// Stand-in for the ads SDK's native loader builder (not served): it keeps nothing.
package c.b.b.a.e.a;

import android.os.RemoteException;

public class uc2 {

    public void a(w3 loadedListener) throws RemoteException {
    }

    public void b(nb2 adListener) throws RemoteException {
    }

    public Object B1() throws RemoteException {
        return this;
    }
}
