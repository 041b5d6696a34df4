package com.mibelor.vishwakarmaaartiandchalisa;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Crash report screen: shows the report that CrashHandler put in the "error" extra.
 */
public class AnA extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TextView report = new TextView(this);
        report.setText(getIntent().getStringExtra("error"));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(report);
        setContentView(scroll);
    }
}
