/*
 * Tests for the launcher list MA and the screens it leads to: its three rows, opening the player,
 * the rate row's dialog, the menu screen MnA, back into the exit screen SSEA, the crash report
 * AnA, and the ad callbacks. Each started screen is checked through the next intent Robolectric
 * recorded and then built from that intent. MA's statics are set directly to reach a chosen state.
 */
package com.mibelor.vishwakarmaaartiandchalisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ui.ListScreenAdListener;
import app.ui.OpenScreenListener;
import app.ui.TouchDialogAdListener;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    /**
     * getNextStartedActivity consumes the recorded start, so successive calls see successive
     * launches.
     */
    static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchShowsTheThreeRows() {
        MA activity = Robolectric.buildActivity(MA.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // ListView children are only the rows laid out on screen, so this also requires all three
        // to fit.
        assertEquals(3, list.getChildCount());
        String[] rows = {"Shri Vishwakarma Aarti", "Shri Vishwakarma Chalisa", "Rate this app"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], ((TextView) list.getChildAt(i).findViewById(R.id.lTxt)).getText().toString());
        }
    }

    @Test
    public void rowZeroOpensThePlayerOnTheAarti() {
        MPA player = openPlayer(0);
        assertEquals(0, MPA.currentIndex);
        assertEquals(0, playingTrack(player));
    }

    static AlertDialog tapRateRow(MA main) {
        ListView list = main.findViewById(R.id.list);
        // Row 2 is the rate row. Its dialog is taken as the latest AlertDialog and identified by
        // title.
        list.performItemClick(list.getChildAt(2), 2, 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.rate_app_ttl), shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void rateRowLaterClosesAndRateOpensTheStorePage() {
        MA main = Robolectric.buildActivity(MA.class).setup().get();
        AlertDialog dialog = tapRateRow(main);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // AlertDialog button clicks are delivered through the main looper, so idle(10) lets them
        // run before the checks.
        idle(10);
        assertFalse(dialog.isShowing());
        // Later must start nothing, so no store page opened.
        assertNull(shadowOf(main).getNextStartedActivity());

        tapRateRow(main).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertStorePage(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void menuItemOpensTheMenuScreenWhoseDialogRatesOrCloses() {
        MA main = Robolectric.buildActivity(MA.class).setup().get();
        assertTrue(shadowOf(main).clickMenuItem(R.id.ic_menu));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MnA.class.getName(), intent.getComponent().getClassName());

        MnA menu = Robolectric.buildActivity(MnA.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.rate_app_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertStorePage(shadowOf(menu).getNextStartedActivity());

        // Later is wired to DialogDismissListener, and the dialog must be closed afterwards.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(10);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backOpensTheExitScreenWhichClosesTheApp() {
        MA main = Robolectric.buildActivity(MA.class).setup().get();
        // Non-default values are planted so that the reset of both statics on back can be seen.
        MA.clickCount = 2;
        MA.isAdShown = true;
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(0, MA.clickCount);
        assertFalse(MA.isAdShown);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SSEA.class.getName(), intent.getComponent().getClassName());

        SSEA exit = Robolectric.buildActivity(SSEA.class, intent).setup().get();
        assertFalse(exit.isFinishing());
        // SSEA finishes after a 1500 ms posted delay, so it is still open before the idle and
        // finishing after exactly that much.
        idle(1500);
        assertTrue(exit.isFinishing());
    }

    @Test
    public void anUncaughtExceptionOpensTheCrashReport() {
        MA main = Robolectric.buildActivity(MA.class).setup().get();
        // The host's part: the JVM that runs the tests must outlive the handler's System.exit.
        System.setSecurityManager(new SecurityManager() {
            // Permission checks pass so that installing and removing this manager works; only exit
            // is refused.
            @Override public void checkPermission(Permission permission) { }
            // Turning System.exit into an exception lets the test read the status the handler
            // passes.
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            // Calls the default handler present after MA's setup directly, with a test exception
            // on this thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("the handler returned");
        } catch (SecurityException exit) {
            assertEquals("exit 10", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // Before exiting, the handler finished MA and started AnA with a report holding the
        // exception line and a device section.
        assertTrue(main.isFinishing());
        Intent intent = shadowOf(main).getNextStartedActivity();
        AnA report = Robolectric.buildActivity(AnA.class, intent).setup().get();
        // AnA's content is a ScrollView holding one TextView, so the text is the first child of
        // the content frame's first child.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) report.findViewById(android.R.id.content)).getChildAt(0);
        String shown = ((TextView) scroll.getChildAt(0)).getText().toString();
        assertTrue(shown.contains("java.lang.IllegalStateException: boom"));
        assertTrue(shown.contains("DEVICE INFORMATION"));
    }

    @Test
    public void adCallbacksDoWhatTheirCodeSays() {
        MA main = Robolectric.buildActivity(MA.class).setup().get();
        new OpenScreenListener(main).a();
        assertEquals(MPA.class.getName(), started(main));

        MPA player = openPlayer(0);
        // Pausing the MediaPlayer directly leaves MPA.isMusicPlaying as it was, so the playback
        // seen afterwards comes from the listener.
        player.audioPlayer.pause();
        MA.isRatingPrompted = false;
        new ListScreenAdListener(player).a();
        assertTrue(MA.isRatingPrompted);
        assertTrue(player.audioPlayer.isPlaying());
        assertEquals(ALA.class.getName(), started(player));

        // Cleared first, so a true read afterwards was set by TouchDialogAdListener.
        MA.isAdShown = false;
        new TouchDialogAdListener(player).a();
        assertTrue(MA.isAdShown);
        assertTrue(player.touchDialog.isShowing());
    }
}
