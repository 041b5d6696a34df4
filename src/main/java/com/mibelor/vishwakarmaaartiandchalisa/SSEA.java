package com.mibelor.vishwakarmaaartiandchalisa;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * Exit screen opened by back on MA: shows the app's name briefly, then closes the app.
 */
public class SSEA extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        setContentView(name);
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                finishAffinity();
            }
        }, 1500);
    }
}
