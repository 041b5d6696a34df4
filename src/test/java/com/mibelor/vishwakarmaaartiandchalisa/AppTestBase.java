package com.mibelor.vishwakarmaaartiandchalisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.ui.VacDatabaseHelper;

/** The host's setup and the steps a person takes, shared by the screen tests. */
public abstract class AppTestBase {

    static final int TRACK_MS = 10000;

    /**
     * The host's part: every track lasts TRACK_MS, a raw resource is known by its offset, and
     * each test starts the way a new process does.
     */
    @Before
    public void setUpHost() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        MPA.trackCount = 1;
    }

    @After
    public void tearDownHost() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Opens MA and taps the given row; returns the player that it starts. */
    static MPA openPlayer(int row) {
        MA main = Robolectric.buildActivity(MA.class).setup().get();
        ListView list = main.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(row), row, row);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MPA.class.getName(), intent.getComponent().getClassName());
        MPA player = Robolectric.buildActivity(MPA.class, intent).setup().get();
        // The host's part: an exception on the emitters' timer threads must not reach CrashHandler,
        // whose System.exit would end the JVM that runs the tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
        return player;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Which of the player's tracks the main player has loaded. */
    static int playingTrack(MPA player) {
        DataSource source = shadowOf(player.audioPlayer).getDataSource();
        for (int i = 0; i < player.audioRawIds.length; i++) {
            long offset = player.getResources().openRawResourceFd(player.audioRawIds[i]).getStartOffset();
            if (DataSource.toDataSource("raw@" + offset).equals(source)) {
                return i;
            }
        }
        return -1;
    }

    /** The store page of this package. */
    static void assertStorePage(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getData().toString().endsWith("?id=com.mibelor.vishwakarmaaartiandchalisa"));
    }

    /** A title from the shipped vac.db. */
    static String ttl(int id, String column) {
        VacDatabaseHelper db = new VacDatabaseHelper(RuntimeEnvironment.getApplication());
        db.openDatabase();
        return "ttl_h".equals(column) ? db.getTtlHindi(id) : db.getTtlEnglish(id);
    }
}
