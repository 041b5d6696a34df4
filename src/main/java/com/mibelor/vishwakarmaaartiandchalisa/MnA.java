package com.mibelor.vishwakarmaaartiandchalisa;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import app.ui.DialogDismissListener;
import app.ui.StoreListingListener;

/**
 * Menu screen: asks the user to rate the app; Rate opens the store listing, Later closes the
 * dialog.
 */
public class MnA extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle(R.string.rate_app_ttl)
                .setMessage(R.string.rate_app_msg)
                .setPositiveButton(R.string.dlg_app_rate, new StoreListingListener(this))
                .setNeutralButton(R.string.dlg_ask_later, new DialogDismissListener(this))
                .show();
    }
}
