package com.mibelor.vishwakarmaaartiandchalisa;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void launchShowsTheThreeRows() {
        MA activity = Robolectric.setupActivity(MA.class);
        ListView list = activity.findViewById(R.id.list);
        assertEquals(3, list.getChildCount());
        String[] rows = {"Shri Vishwakarma Aarti", "Shri Vishwakarma Chalisa", "Rate this app"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], ((TextView) list.getChildAt(i).findViewById(R.id.lTxt)).getText().toString());
        }
    }
}
