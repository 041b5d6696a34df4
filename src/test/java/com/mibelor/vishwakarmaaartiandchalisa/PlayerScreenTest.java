/*
 * Tests for the player screen MPA, each reached through openPlayer from the list. They cover
 * playback buttons and the seek bar, repeat counts chosen in the settings dialog, and the
 * first-run and rating dialogs kept in shared preferences. They also cover the bell, conch,
 * flower, lamp and touch effects, the wallpaper slideshow, the permission and write-settings
 * requests, and the set-as options. Time moves through idle on the main looper, except for the
 * particle emitters, which run on their own threads and are read after real sleeps while holding
 * their activeSprites lock. Two content providers registered under the MediaStore and contacts
 * authorities receive what the set-as options write.
 */
package com.mibelor.vishwakarmaaartiandchalisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Spinner;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.sprite.ParticleEmitter;
import app.sprite.Sprite;
import app.ui.AppPrefs;
import app.ui.OrbitAnimation;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest extends AppTestBase {

    /**
     * Robolectric records the resource a drawable was created from, so tests can compare an
     * ImageView's image with an R.drawable id.
     */
    static int imageOf(android.widget.ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Same lookup for a view's background drawable.
     */
    static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Selects by visible label rather than position, and an unknown label fails at once.
     */
    static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(label)) {
                spinner.setSelection(i);
                // idle(10) lets the main looper deliver the selection before the caller checks its
                // effect.
                idle(10);
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    /** Taps the image; taps less than a second after the previous one (or the boot) are ignored. */
    static void tapImage(MPA player) {
        // The second of idle also moves every looper timer forward, the track clock included.
        idle(1000);
        player.setImageView.performClick();
    }

    /** Taps the image, then the settings option of the touch dialog. */
    static void openSettings(MPA player) {
        tapImage(player);
        // llset is the touch dialog's settings entry. The idle runs what the tap posted before the
        // spinners are used.
        player.touchDialog.findViewById(R.id.llset).performClick();
        idle(10);
    }

    /**
     * Registers MediaStoreHost, grants every permission in MPA.requiredPermissions, and sets the
     * write-settings app op to allowed or errored, so a test can model either answer about
     * changing system settings.
     */
    static void grantAll(boolean canWriteSettings) {
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MPA.requiredPermissions);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                canWriteSettings ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Taps the image, a touch-dialog option and Yes in the set-as dialog. */
    static void setAs(MPA player, int optionId) {
        tapImage(player);
        player.touchDialog.findViewById(optionId).performClick();
        // btnyes confirms the option. Callers then read the file, Settings value or toast it
        // produced.
        player.setAsDialog.findViewById(R.id.btnyes).performClick();
    }

    @Test
    public void openingRowOnePlaysTheChalisaWithItsHindiTitleBlinking() {
        MPA player = openPlayer(1);
        assertEquals(1, MPA.currentIndex);
        assertEquals(1, playingTrack(player));
        assertTrue(player.audioPlayer.isPlaying());
        assertEquals(ttl(2, "ttl_h"), player.titleView.getText().toString());
        assertNotNull(player.titleView.getAnimation());
        // At 2.5 s into the track the clock reads 00:02, and the total of 00:10 comes from
        // TRACK_MS through the media info set in AppTestBase.
        idle(2500);
        assertEquals("00:02", player.currentTimeView.getText().toString());
        assertEquals("00:10", player.totalTimeView.getText().toString());
        assertEquals(20, player.progressBar.getProgress());
    }

    @Test
    public void playButtonPausesAndResumes() {
        MPA player = openPlayer(0);
        // Pausing must also clear the static MPA.isMusicPlaying, which ListScreenAdListener reads.
        player.playButton.performClick();
        assertFalse(player.audioPlayer.isPlaying());
        assertFalse(MPA.isMusicPlaying);
        assertEquals(R.drawable.btn_play, imageOf(player.playButton));
        player.playButton.performClick();
        assertTrue(player.audioPlayer.isPlaying());
        assertEquals(R.drawable.btn_pause, imageOf(player.playButton));
    }

    @Test
    public void nextAndPreviousWrapAround() {
        MPA player = openPlayer(1);
        // Next from index 1 wraps to 0, which shows index 1 is the last track, and the title
        // follows the track: ttl(1) for index 0.
        player.nextButton.performClick();
        assertEquals(0, MPA.currentIndex);
        assertEquals(0, playingTrack(player));
        assertEquals(ttl(1, "ttl_h"), player.titleView.getText().toString());
        // Previous from 0 wraps back to 1, and once more returns to 0.
        player.prevButton.performClick();
        assertEquals(1, MPA.currentIndex);
        assertEquals(1, playingTrack(player));
        player.prevButton.performClick();
        assertEquals(0, playingTrack(player));
    }

    @Test
    public void seekBarMovesThePosition() {
        MPA player = openPlayer(0);
        // The seek applies at onStopTrackingTouch. Progress 50 set between the two calls mirrors a
        // drag, and 50 on a 10 s track lands at 00:05.
        player.onStartTrackingTouch(player.progressBar);
        player.progressBar.setProgress(50);
        player.onStopTrackingTouch(player.progressBar);
        idle(100);
        assertEquals("00:05", player.currentTimeView.getText().toString());
        assertEquals(50, player.progressBar.getProgress());
    }

    @Test
    public void elevenTimesCountsEachPlayThenStops() {
        MPA player = openPlayer(0);
        openSettings(player);
        // Trace: the count starts at play 1. After one track length it is 2 of 11, and a further
        // second keeps it there.
        select(player.rplSpinner, "11 times");
        idle(200);
        assertEquals("Count: 1 / 11", player.countView.getText().toString());
        idle(TRACK_MS);
        assertEquals("Count: 2 / 11", player.countView.getText().toString());
        idle(1000);
        assertEquals("Count: 2 / 11", player.countView.getText().toString());
        // The total shown is 11 plays of 10 s, 01:50.
        assertTrue(player.timeView.getText().toString().endsWith(" / 01:50"));
        // Ten more track lengths end the eleventh play, about 110 s after the selection. Playback
        // then stops, the count hides and the button shows play again.
        idle(TRACK_MS * 10);
        assertFalse(player.audioPlayer.isPlaying());
        assertFalse(MPA.isMusicPlaying);
        assertEquals(View.INVISIBLE, player.countView.getVisibility());
        assertEquals(R.drawable.btn_play, imageOf(player.playButton));
    }

    @Test
    public void onceMovesToTheNextTrackAndInfiniteRepeats() {
        MPA player = openPlayer(1);
        openSettings(player);
        // With one play, the Chalisa at index 1 ends and the player moves on, wrapping to index 0.
        select(player.rplSpinner, "01 times");
        idle(TRACK_MS + 200);
        assertEquals(0, MPA.currentIndex);
        assertEquals(0, playingTrack(player));
        assertEquals("Count: 1 / 1", player.countView.getText().toString());

        // Under the infinity label the same track repeats: two more track lengths take the count
        // from 1 to 3 while index 0 stays loaded.
        select(player.rplSpinner, "Repeat \u221e");
        idle(TRACK_MS + 200);
        idle(TRACK_MS);
        assertEquals(0, playingTrack(player));
        assertEquals("Count: 3", player.countView.getText().toString());
    }

    @Test
    public void welcomeDialogOnTheFirstRunOnly() {
        MPA player = openPlayer(0);
        // On fresh preferences the welcome AlertDialog is the latest dialog, and its neutral
        // button closes it.
        AlertDialog welcome = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        assertEquals(player.getString(R.string.str_msg), shadowOf(welcome).getMessage().toString());
        welcome.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(10);
        assertFalse(welcome.isShowing());

        // The second open reads the same application preferences, and the shown dialogs stay at
        // one, so the welcome appears on the first run only.
        openPlayer(0);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    static AlertDialog ratingPromptOnLaunch15() {
        // Seeding pref_launch_count with 14 before opening makes the rating prompt show. It is
        // picked out by title among all the shown dialogs.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putInt("pref_launch_count", 14).commit();
        openPlayer(0);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && RuntimeEnvironment.getApplication().getString(R.string.rate_app_ttl)
                    .equals(shadowOf((AlertDialog) dialog).getTitle().toString())) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no rating prompt");
    }

    @Test
    public void ratingPromptRateOpensTheStoreAndStopsPrompting() {
        AlertDialog prompt = ratingPromptOnLaunch15();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        // The store page is started through the application context, so it is read from the
        // application's shadow. The default of true makes a missing pref_app_rate fail the check.
        assertStorePage(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(AppPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs.getBoolean("pref_app_rate", true));
    }

    @Test
    public void ratingPromptLaterForgetsTheLaunchCount() {
        AlertDialog prompt = ratingPromptOnLaunch15();
        prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(10);
        assertFalse(prompt.isShowing());
        // Later removes the key rather than resetting it, so contains must be false.
        assertFalse(AppPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs.contains("pref_launch_count"));
    }

    @Test
    public void bellAndConchAnimateAndSound() {
        MPA player = openPlayer(0);
        player.bellToggle.performClick();
        assertTrue(player.bellPlayer.isPlaying());
        assertNotNull(player.bellToggle.getAnimation());
        player.conchToggle.performClick();
        assertTrue(player.conchPlayer.isPlaying());
        assertNotNull(player.conchToggle.getAnimation());
    }

    @Test
    public void flowerButtonStartsAndStopsAFallingShower() throws Exception {
        MPA player = openPlayer(0);
        // The emitters run on their own threads, so the test sleeps in real time and reads sprites
        // only while holding the activeSprites lock.
        player.flameToggle.performClick();
        assertTrue(player.isFlameRunning);
        Thread.sleep(400);
        ParticleEmitter emitter = player.emittersFlame1;
        Sprite sprite;
        float y;
        synchronized (emitter.activeSprites) {
            assertFalse(emitter.activeSprites.isEmpty());
            sprite = emitter.activeSprites.get(0);
            int[] area = new int[2];
            player.emitterArea.getLocationInWindow(area);
            // A new sprite starts on the top edge of emitterArea. The window y is moved into the
            // emitter's view by subtracting originOnScreen, then the pivot is subtracted so the
            // pivot lies on that line.
            assertEquals(area[1] - emitter.originOnScreen[1] - sprite.pivotY, sprite.startY, 0.01f);
            y = sprite.y;
        }
        Thread.sleep(400);
        synchronized (emitter.activeSprites) {
            // The same sprite is lower later, since screen y grows downward.
            assertTrue(sprite.y > y);
        }
        // Stopping detaches the emitter's view and empties activeSprites, and the pool then holds
        // 40 sprites.
        player.flameToggle.performClick();
        assertFalse(player.isFlameRunning);
        assertNull(emitter.view);
        assertTrue(emitter.activeSprites.isEmpty());
        assertEquals(40, emitter.pool.size());
    }

    @Test
    public void longPressAndDoubleTapChangeTheFlower() {
        MPA player = openPlayer(0);
        // A long press alone sets the fl01 image. Two quick taps then set fl02, and the shower is
        // not running afterwards.
        player.flameToggle.performLongClick();
        assertEquals(R.drawable.fl01, imageOf(player.flameToggle));
        player.flameToggle.performClick();
        player.flameToggle.performClick();
        assertEquals(R.drawable.fl02, imageOf(player.flameToggle));
        assertFalse(player.isFlameRunning);
    }

    @Test
    public void lampOrbitsAndStops() {
        MPA player = openPlayer(0);
        // Turning the lamp on shows buttonLamp, swaps the icon background to img_lamp_p and gives
        // layoutLampFlame an OrbitAnimation.
        player.lampIcon.performClick();
        assertTrue(player.isLampOn);
        assertTrue(player.layoutLampFlame.getAnimation() instanceof OrbitAnimation);
        assertEquals(View.VISIBLE, player.buttonLamp.getVisibility());
        assertEquals(R.drawable.img_lamp_p, backgroundOf(player.lampIcon));
        OrbitAnimation orbit = (OrbitAnimation) player.layoutLampFlame.getAnimation();
        float[] m = new float[9];
        // Samples 60 steps of one cycle. Every translation has length 200, so the flame moves on a
        // circle of radius 200.
        for (int frame = 1; frame <= 60; frame++) {
            Transformation t = new Transformation();
            orbit.applyTransformation(frame / 60f, t);
            t.getMatrix().getValues(m);
            assertEquals(200, Math.hypot(m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y]), 0.01);
            // Frames 15 and 30 are the quarter and half points. The quarter must sit at (-200, 0)
            // and the half at (0, -200).
            if (frame % 15 == 0 && frame < 45) {
                assertEquals(frame == 15 ? -200 : 0, m[Matrix.MTRANS_X], 0.01);
                assertEquals(frame == 15 ? 0 : -200, m[Matrix.MTRANS_Y], 0.01);
            }
        }
        // Turning the lamp off clears the animation and hides buttonLamp again.
        player.lampIcon.performClick();
        assertFalse(player.isLampOn);
        assertNull(player.layoutLampFlame.getAnimation());
        assertEquals(View.INVISIBLE, player.buttonLamp.getVisibility());
    }

    @Test
    public void touchOnAnEmptySpotEmitsSparklesAndOmAtTheFinger() throws Exception {
        MPA player = openPlayer(0);
        int[] image = new int[2];
        player.wallpaperImage.getLocationInWindow(image);
        // The point is 20 px from the left and 10 px above the wallpaper image's bottom, in window
        // coordinates.
        int x = 20, y = image[1] + player.wallpaperImage.getHeight() - 10;
        long now = SystemClock.uptimeMillis();
        player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A real sleep, as the touch emitters run on their own threads.
        Thread.sleep(200);
        for (ParticleEmitter emitter : new ParticleEmitter[] {player.touchParticles, player.omParticles}) {
            synchronized (emitter.activeSprites) {
                assertFalse(emitter.activeSprites.isEmpty());
                Sprite sprite = emitter.activeSprites.get(0);
                // Both emitters put a new sprite's pivot on the finger: the window point minus the
                // emitter's origin, minus the pivot.
                assertEquals(x - emitter.originOnScreen[0] - sprite.pivotX, sprite.startX, 0.01f);
                assertEquals(y - emitter.originOnScreen[1] - sprite.pivotY, sprite.startY, 0.01f);
                // The scale lies in 0.2 to 1, and the sprite has already moved away from its
                // start.
                assertTrue(sprite.scale >= 0.2f && sprite.scale <= 1f);
                assertTrue(Math.hypot(sprite.x - sprite.startX, sprite.y - sprite.startY) > 0);
            }
        }
        // The finger is lifted and both emitters are stopped, so none keeps running after the
        // test.
        player.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, y, 0));
        player.touchParticles.stop();
        player.omParticles.stop();
    }

    @Test
    public void wallpaperChangesEveryFiveSeconds() {
        MPA player = openPlayer(0);
        // The slideshow starts at wall01 and shows wall02 after 5000 ms of looper time.
        assertEquals(R.drawable.wall01, backgroundOf(player.wallpaperImage));
        idle(5000);
        assertEquals(R.drawable.wall02, backgroundOf(player.wallpaperImage));
    }

    @Test
    public void missingPermissionsAreRequestedAndAPermanentDenialOffersAppSettings() {
        MPA player = openPlayer(0);
        tapImage(player);
        // With nothing granted, llsrt requests every required permission under request code 1 and
        // leaves the touch dialog open.
        player.touchDialog.findViewById(R.id.llsrt).performClick();
        assertEquals(1, shadowOf(player).getLastRequestedPermission().requestCode);
        assertEquals(MPA.requiredPermissions.length, shadowOf(player).getLastRequestedPermission().requestedPermissions.length);
        assertTrue(player.touchDialog.isShowing());

        int[] denied = new int[MPA.requiredPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // An all-denied result opens permissionDialog. btnS then opens this package's details
        // settings page and dismisses the dialog, as AppSettingsClickListener does.
        player.onRequestPermissionsResult(1, MPA.requiredPermissions, denied);
        assertTrue(player.permissionDialog.isShowing());
        player.permissionDialog.findViewById(R.id.btnS).performClick();
        Intent settings = shadowOf(player).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.mibelor.vishwakarmaaartiandchalisa", settings.getData().toString());
        assertFalse(player.permissionDialog.isShowing());
    }

    @Test
    public void writeSettingsIsAskedForAndItsResultToasted() {
        MPA player = openPlayer(0);
        // With the write-settings op errored, llsat starts ACTION_MANAGE_WRITE_SETTINGS for a
        // result under code 2.
        grantAll(false);
        tapImage(player);
        player.touchDialog.findViewById(R.id.llsat).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(2, asked.requestCode);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.intent.getAction());
        // The op is allowed before the code 2 result is delivered, and MPA answers with a toast
        // asking for another tap.
        grantAll(true);
        player.onActivityResult(2, Activity.RESULT_OK, null);
        assertEquals("System settings changed, Please click again for use it!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toneOptionsWriteTheTrackAndSetTheirDefaults() {
        MPA player = openPlayer(0);
        grantAll(true);
        // Each copied file is named after database title 1's English title plus .mp3.
        String file = ttl(1, "ttl_e") + ".mp3";

        // Each option writes the track into its own external-files folder and fills the matching
        // Settings.System key. The alarm option also starts SET_ALARM, read from the application's
        // shadow.
        setAs(player, R.id.llsrt);
        assertTrue(new File(player.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), file).length() > 0);
        assertNotNull(Settings.System.getString(player.getContentResolver(), Settings.System.RINGTONE));
        assertEquals("Ringtone has been set!", ShadowToast.getTextOfLatestToast());
        assertFalse(player.setAsDialog.isShowing());

        setAs(player, R.id.llsat);
        assertTrue(new File(player.getExternalFilesDir(Environment.DIRECTORY_ALARMS), file).length() > 0);
        assertNotNull(Settings.System.getString(player.getContentResolver(), Settings.System.ALARM_ALERT));
        assertEquals("android.intent.action.SET_ALARM", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        setAs(player, R.id.llsnt);
        assertTrue(new File(player.getExternalFilesDir(Environment.DIRECTORY_NOTIFICATIONS), file).length() > 0);
        assertNotNull(Settings.System.getString(player.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
        assertEquals("Notification tone has been set!", ShadowToast.getTextOfLatestToast());
    }

    /** The host's MediaStore: keeps each inserted row and lets the app write the row's file. */
    public static class MediaStoreHost extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // The row id is the DATA path's hash masked to 16 bits, so it is non-negative and a
            // given path always gets the same id.
            return ContentUris.withAppendedId(uri, values.getAsString(MediaStore.MediaColumns.DATA).hashCode() & 0xffff);
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The row's file lives in the cache dir, named by the id, so opening the inserted URI
            // writes a real file.
            File file = new File(getContext().getCacheDir(), uri.getLastPathSegment());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    }

    /** The host's contacts: one contact, id 7, named Ravi; updates are kept. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, so the test can read what the app wrote after the provider instance has handled
         * the update.
         */
        static ContentValues updated;
        static Uri updatedUri;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any query returns the same single row. addRow throws unless the requested projection
            // has exactly three columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"7", "Ravi", "1"});
            return cursor;
        }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            updatedUri = uri;
            updated = values;
            return 1;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    }

    @Test
    public void contactOptionAssignsTheRingtoneToThePickedContact() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        MPA player = openPlayer(1);
        grantAll(true);
        // llscrt starts ACTION_PICK. The picked contact's URI is then delivered by hand under
        // request code 4.
        setAs(player, R.id.llscrt);
        Intent pick = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        player.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals(contact, Contacts.updatedUri);
        // The app wrote CUSTOM_RINGTONE to that URI and toasted the name from the query row, and
        // the Chalisa, title id 2, was copied into the ringtones folder.
        assertNotNull(Contacts.updated.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals("Ringtone assigned to: Ravi", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(player.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), ttl(2, "ttl_e") + ".mp3").exists());
        assertFalse(player.setAsDialog.isShowing());
    }

    @Test
    public void wallpaperOptionSetsTheShownImage() {
        MPA player = openPlayer(0);
        // No permissions are granted here. The wallpaper option sets the FLAG_SYSTEM bitmap and
        // confirms with a toast.
        setAs(player, R.id.llsw);
        WallpaperManager manager = WallpaperManager.getInstance(player);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Wallpaper has been set!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noInTheSetAsDialogResumesPlayback() {
        MPA player = openPlayer(0);
        tapImage(player);
        // Tapping the image has paused playback. No in the set-as dialog resumes it and closes the
        // dialog.
        assertFalse(player.audioPlayer.isPlaying());
        player.touchDialog.findViewById(R.id.llsw).performClick();
        player.setAsDialog.findViewById(R.id.btnno).performClick();
        assertTrue(player.audioPlayer.isPlaying());
        assertFalse(player.setAsDialog.isShowing());
    }

    @Test
    public void settingsSpinnersChangeSoundTrackAndLanguage() {
        MPA player = openPlayer(0);
        openSettings(player);
        select(player.bgmSpinner, "Rain");
        assertTrue(player.rainPlayer.isPlaying());
        // Picking Shruti stops the rain player, so only one ambient sound plays at a time.
        select(player.bgmSpinner, "Shruti");
        assertFalse(player.rainPlayer.isPlaying());
        assertTrue(player.sruthiPlayer.isPlaying());

        // The track spinner switches the loaded track and MPA.currentIndex, and the language
        // spinner switches the title to English.
        select(player.trsSpinner, "Shri Vishwakarma Chalisa");
        assertEquals(1, MPA.currentIndex);
        assertEquals(1, playingTrack(player));

        select(player.slSpinner, "English");
        assertEquals(ttl(2, "ttl_e"), player.titleView.getText().toString());
        player.settingsDialog.findViewById(R.id.btnsub).performClick();
        assertFalse(player.settingsDialog.isShowing());
    }

    @Test
    public void aRingingCallPausesAndIdleResumes() {
        MPA player = openPlayer(0);
        // The lamp is turned on first so the ringing call can be seen turning it off as well as
        // pausing. The idle state resumes playback.
        player.lampIcon.performClick();
        shadowOf(player.telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(player.audioPlayer.isPlaying());
        assertFalse(player.isLampOn);
        shadowOf(player.telephonyManager).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(player.audioPlayer.isPlaying());
    }

    @Test
    public void titleOpensLyricsAndBackReturnsToTheList() {
        MPA player = openPlayer(0);
        player.titleView.performClick();
        assertEquals(ALA.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        // Opening lyrics leaves the music playing.
        assertTrue(player.audioPlayer.isPlaying());

        openSettings(player);
        select(player.rplSpinner, "21 times");
        // Tapping backgroundView finishes MPA, stops playback and saves the repeat choice. The
        // defaults given to the reads make a missing key fail.
        player.backgroundView.performClick();
        assertTrue(player.isFinishing());
        assertFalse(player.audioPlayer.isPlaying());
        assertEquals(21, player.prefs.getInt("sSP", 0));
        assertFalse(player.prefs.getBoolean("isInf", true));
    }
}
