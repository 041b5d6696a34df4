/*
 * Plays the raw tracks in audioRawIds with a repeat counter, a progress bar and count and time
 * text, while extra players loop ambience and play bell and conch sounds and particle emitters and
 * view animations draw flame, lamp and touch effects. Playback runs from playTrack, which posts
 * progressRunnable every 100 ms to refresh the bar and counters, to onCompletion, which reads the
 * static repeat settings to replay, advance or stop. A touch dialog leads, after runtime and
 * write-settings permission checks, to a confirm dialog that copies the current track into app
 * storage and the MediaStore to make it a ringtone, alarm, notification or contact tone, or sets
 * the shown image as wallpaper. Settings and counters sit in public static fields shared with the
 * listener classes; they are saved on pause, back and destroy, and read back on resume. Several
 * Handler runnables cycle icon frames and wallpapers until the lifecycle callbacks remove them.
 */
package com.mibelor.vishwakarmaaartiandchalisa;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.AartiSelectListener;
import app.ui.AppPrefs;
import app.ui.AppSettingsClickListener;
import app.ui.CancelDialogListener;
import app.ui.ClearLaunchCountListener;
import app.ui.CloseDialogListener;
import app.ui.CrashHandler;
import app.ui.DisableRateListener;
import app.ui.DismissAndPlayListener;
import app.ui.DismissClickListener;
import app.ui.DismissPopupListener;
import app.ui.DoubleTapClickListener;
import app.ui.LampAnimationListener;
import app.ui.LanguageSelectListener;
import app.ui.ListScreenAdListener;
import app.ui.OrbitAnimation;
import app.ui.RepeatSelectListener;
import app.ui.SoundSelectListener;
import app.ui.TimeFormatter;
import app.ui.ToneSelectListener;
import app.ui.TouchDialogAdListener;
import app.ui.VacDatabaseHelper;
import app.ui.VideoEndCallback;
import app.modifier.RotationModifier;
import app.modifier.ScaleModifier;
import app.modifier.SpeedAngleModifier;
import app.sprite.ParticleEmitter;

import c.b.b.a.a.b_2;
import c.b.b.a.a.r.j;
import c.b.b.a.e.a.bc2;
import c.b.b.a.e.a.jc2;
import c.b.b.a.e.a.nb2;
import c.b.b.a.e.a.nc2;
import c.b.b.a.e.a.p3;
import c.b.b.a.e.a.s9;
import c.b.b.a.e.a.uc2;
import c.b.b.a.e.a.w3;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Player screen. It plays the tracks in audioRawIds with a repeat counter and runs the ambience,
 * bell and conch sounds and the flame and lamp animations. It can also set the current track as a
 * tone, or an image from wallpaperIds as the wallpaper. Settings and playback state are public
 * static fields, reloaded from preferences on resume.
 */
public class MPA extends Activity implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener
{
    /**
     * The touch-dialog option picked: 1 ringtone, 2 alarm tone, 3 contact ringtone, 4
     * notification tone, 5 wallpaper.
     */
    public static int setAsOption;
    /**
     * True only in repeat mode 0, as set by applyRepeatMode; onCompletion then replays the same
     * track without end and the count view shows no limit. It starts true and loadPreferences
     * reads it back under the key isInf, defaulting to true.
     */
    public static boolean isLoopInfinite = true;
    /**
     * Last playback position in milliseconds sampled by progressRunnable, so it can trail the real
     * position by up to 100 ms; onCompletion multiplies it by trackCount to carry elapsed time
     * across repeats.
     */
    public static long positionInTrack;
    /**
     * Milliseconds of earlier repeats added to the live position. Example: a 300 000 ms track last
     * sampled at 299 900 ms ends with trackCount 1, so trackOffset becomes 299 900 and the second
     * play shows 299 900 plus its own position.
     */
    public static long trackOffset;
    /**
     * trackOffset plus the current position, refreshed on each progress tick; it is the running
     * time written into timeView.
     */
    public static long totalPosition;
    /**
     * trackCount is the 1-based repeat now playing and repeatLimit the number of plays allowed
     * when not looping forever; loadPreferences replaces the initial 1 with the saved value, or
     * with 11 when nothing was saved.
     */
    public static int trackCount = 1, repeatLimit = 1;
    /**
     * When set, the play button calls playTrack for the current track right after resuming,
     * instead of only restarting the player where it stood.
     */
    public static boolean isReloadPending;
    /**
     * ambientIndex picks the ambience loop (0 none, 1 rainPlayer, 2 sruthiPlayer); sequenceIndex
     * follows currentIndex and maps 0 to forward and 1 to reverse order; repeatMode and
     * languageMode are the settings spinner positions read by applyRepeatMode and
     * applyLanguageSelection.
     */
    public static int ambientIndex, sequenceIndex, repeatMode, languageMode;
    /**
     * Title language flags; updateTitleText checks isHindi first, so when both are true the Hindi
     * title wins, and when both are false the title text is left as it was.
     */
    public static boolean isHindi = true, isEnglish;
    /**
     * Index into audioRawIds of the track in the player; database titles are looked up at
     * currentIndex + 1, so index 0 reads entry 1.
     */
    public static int currentIndex;
    /**
     * Whether the user wants the track playing. Call, dialog and ad paths pause the player but
     * leave this set, so the resume paths restart audioPlayer only when it is true.
     */
    public static boolean isMusicPlaying;
    /**
     * Requested together with request code 1 from the touch dialog, which
     * onRequestPermissionsResult handles; hasPermissions needs every entry granted before the
     * dialog moves on.
     */
    public static final String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * Shows the percentage played on the 0 to 100 scale set in playTrack; a drag on it is turned
     * back into a seek position in onStopTrackingTouch.
     */
    public SeekBar progressBar;
    public ImageButton conchToggle, flameToggle, bellToggle;
    public Animation conchAnimation, flameAnimation, bellAnimation;
    /**
     * Created once in onCreate and started on each tap; they are stopped by back, background tap
     * and destroy, and released only in onDestroy.
     */
    public MediaPlayer conchPlayer, bellPlayer;
    public TextView titleView, countView, timeView, currentTimeView, totalTimeView;
    /**
     * Main track player, reset and loaded again on every playTrack call; this activity is
     * registered as its completion listener in onCreate.
     */
    public MediaPlayer audioPlayer;
    /**
     * When true, progressRunnable overwrites the count and time text it has just written with a
     * combined count and time line.
     */
    public boolean isTimeDetailed = false;
    public Spinner bgmSpinner, trsSpinner, rplSpinner, slSpinner;
    public String selectedRepeat, selectedLanguage, selectedTrack, selectedSound;
    /**
     * Schedules progressRunnable on the main thread; removing its callbacks is how seeking, back
     * and teardown halt the progress updates.
     */
    public Handler progressHandler = new Handler();
    public TimeFormatter timeFormatter;
    public ImageView backgroundView;
    /**
     * Shown before the touch dialog; onCreate loads it only when a network is up and MA.isAdShown
     * is unset.
     */
    public InterstitialAd interstitialAd;
    public ImageView setImageView;
    /**
     * Shown before leaving for the list screen; onCreate loads it only when a network is up and
     * MA.isRatingPrompted is unset.
     */
    public InterstitialAd exitInterstitialAd;
    public AdRequest adRequest;
    public LinearLayout adContainer;
    public ImageView wallpaperImage;
    /**
     * Native ad currently in the set-as dialog; the load callback in loadNativeAd replaces it each
     * time a new one arrives.
     */
    public j nativeAd;
    public FrameLayout adPlaceholder;
    public Dialog touchDialog;
    public Dialog setAsDialog;
    /**
     * touchParticles and omParticles are created anew on every touch down, follow the finger on
     * moves and have their duration capped on lift.
     */
    public ParticleEmitter touchParticles;
    /**
     * Orbit animation built each time the lamp is lit; stopLampAnimation clears it from
     * layoutLampFlame.
     */
    public OrbitAnimation mLampAnimation;
    public ParticleEmitter omParticles;
    public Button flameIcon;
    public Button lampIcon;
    /**
     * Flame emitters: look 0 fills all ten, looks 1 to 5 fill only the first three, and the stop
     * code for each look stops exactly the set that look started.
     */
    public ParticleEmitter emittersFlame1, emittersFlame2, emittersFlame3, emittersFlame4, emittersFlame5,
            emittersFlame6, emittersFlame7, emittersFlame8, emittersFlame9, emittersFlame10;
    public RelativeLayout emitterArea;
    public LinearLayout layoutLampFlame;
    public Button buttonLamp, buttonFlame;
    /**
     * Opened in onCreate and closed in onDestroy; titles are read from it by 1-based entry number.
     */
    public VacDatabaseHelper dbHelper;
    public Dialog permissionDialog;
    public Animation textBlinkAnimation;
    public ImageButton prevButton, playButton, nextButton;
    /**
     * Time of the last accepted tap on setImageView, taken from SystemClock.elapsedRealtime, used
     * to drop taps that come less than 1000 ms after it.
     */
    public long lastClickTime = 0L;

    /**
     * Tracks in play order; prev and next wrap around its ends, and the set-as methods copy the
     * entry at currentIndex.
     */
    public int[] audioRawIds = {R.raw.va, R.raw.vc};

    /**
     * Ten images cycled by wallpaperRunnable; wallpaperIndex must stay within 0 to 9 because
     * setWallpaper and the runnable index this array directly.
     */
    public int[] wallpaperIds = {R.drawable.wall01, R.drawable.wall02, R.drawable.wall03, R.drawable.wall04,
                                   R.drawable.wall05, R.drawable.wall06, R.drawable.wall07, R.drawable.wall08,
                                   R.drawable.wall09, R.drawable.wall10
    };

    /**
     * screenWidth and screenHeight stay 0 until setWallpaper reads the display size.
     */
    public int wallpaperIndex = 0, screenWidth = 0, screenHeight = 0;

    /**
     * isFlameRunning is set by startFlameAnimation and cleared by stopFlameAnimation or by a long
     * press; flameFrame selects one of six flame looks, 0 to 5.
     */
    public boolean isFlameRunning = false;
    public int flameFrame = 0;
    /**
     * useSecondaryParticles makes startFlameAnimation build looks 0 and 1 a second time; isLampOn
     * tracks whether the orbit started by lightLamp is running.
     */
    public boolean useSecondaryParticles = false, isLampOn = false;
    /**
     * Frame counter shared by both icon runnables below; it walks 1 to 6 and back to 0, one step
     * on each 100 ms tick of whichever runnable is posted.
     */
    public int flameIconFrame = 0;

    /**
     * Seven frames, so flameIconFrame has to stay within 0 to 6.
     */
    public int[] flameIconIds = {R.drawable.f01, R.drawable.f02, R.drawable.f03, R.drawable.f04, R.drawable.f05, R.drawable.f06, R.drawable.f07};

    // Repeat mode flags
    public boolean repeatTrack = false;
    /**
     * Set by applyRepeatMode: mode 0 keeps all four true, each of modes 1 to 4 clears exactly one
     * of these four, and mode 5 keeps them true but clears continuePlayback.
     */
    public boolean playAllAllowed = true;
    public boolean shuffleAllowed = true;
    public boolean randomAllowed = true;
    public boolean loopAllowed = true;
    public boolean continuePlayback = true;

    // Ambience players
    public MediaPlayer rainPlayer, sruthiPlayer;
    /**
     * Holds the four spinners built by showSettingsDialog.
     */
    public Dialog settingsDialog;
    /**
     * Order direction pair that setOrderForward and setOrderReverse always write as opposites.
     */
    public boolean isSequenceReversed = false;
    public boolean isSequenceForward = true;
    /**
     * Registers phoneListener in onCreate; back, background tap and destroy call listen with
     * LISTEN_NONE on it.
     */
    public TelephonyManager telephonyManager;
    /**
     * Activity-private preferences from getPreferences; prefsEditor is created once in onCreate
     * and reused by every savePreferences call.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Drives flameButtonRunnable, which animates buttonFlame while the lamp is lit.
     */
    public Handler flameHandler = new Handler();
    public Runnable flameButtonRunnable = new Runnable()
    {
        @Override
        public void run() {
            // This test is always true because the counter is wrapped back to 0 at 7; with the 100
            // ms delay a full cycle of seven frames takes 700 ms.
            if(flameIconFrame < 7)
            {
                flameIconFrame++;
                // Wrapping before the lookup keeps flameIconIds from being read at index 7.
                if(flameIconFrame == 7)
                {
                    flameIconFrame = 0;
                }
                buttonFlame.setBackgroundResource(flameIconIds[flameIconFrame]);
            }
            // Reposting makes the loop run until flameHandler's callbacks are removed.
            flameHandler.postDelayed(flameButtonRunnable, 100);
        }
    };

    /**
     * Drives lampRunnable, which animates flameIcon while the lamp is off; it steps the same
     * flameIconFrame as flameButtonRunnable.
     */
    public Handler lampHandler = new Handler();
    public Runnable lampRunnable = new Runnable()
    {
        @Override
        public void run() {
            if(flameIconFrame < 7)
            {
                flameIconFrame++;
                if(flameIconFrame == 7)
                {
                    flameIconFrame = 0;
                }
                flameIcon.setBackgroundResource(flameIconIds[flameIconFrame]);
            }
            // Reposts every 100 ms until lampHandler's callbacks are removed, as lightLamp,
            // onPause, onBackPressed and onDestroy do.
            lampHandler.postDelayed(lampRunnable, 100);
        }
    };

    /**
     * Rotates wallpaperImage every 5000 ms; onResume and scheduleWallpaperRotation start it and
     * stopWallpaperRotation ends it.
     */
    public Handler wallpaperHandler = new Handler();
    public Runnable wallpaperRunnable = new Runnable()
    {
        @Override
        public void run() {
            // Same wrap as the flame icons: from index 9 the next step lands on 0, so the ten
            // images repeat every 50 seconds.
            if(wallpaperIndex < 10){
                wallpaperIndex++;
                if(wallpaperIndex == 10){
                    wallpaperIndex = 0;
                }
                wallpaperImage.setBackgroundResource(wallpaperIds[wallpaperIndex]);
            }
            // Posting again keeps the rotation alive until stopWallpaperRotation removes it.
            wallpaperHandler.postDelayed(wallpaperRunnable, 5000);
        }
    };

    // Pauses playback while the phone rings or a call is active, resumes when idle
    public PhoneStateListener phoneListener = new PhoneStateListener()
    {
        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            try
            {
                // State 1 is TelephonyManager.CALL_STATE_RINGING: the players are paused and flame
                // and lamp effects stopped, while isMusicPlaying is left alone so the idle branch
                // can tell whether to resume.
                if(state == 1)
                {
                    if(audioPlayer.isPlaying() && audioPlayer != null)
                    {
                        audioPlayer.pause();
                    }
                    if(rainPlayer.isPlaying() && rainPlayer != null)
                    {
                        rainPlayer.pause();
                    }
                    if(sruthiPlayer.isPlaying() && sruthiPlayer != null)
                    {
                        sruthiPlayer.pause();
                    }
                    if(isFlameRunning)
                    {
                        stopFlameAnimation();
                    }
                    if(isLampOn)
                    {
                        stopLampAnimation();
                    }
                }
                else if(state == 0)
                {
                    // State 0 is CALL_STATE_IDLE: the track restarts only if the user had it
                    // playing and only the chosen ambience loop restarts; flame and lamp stay off
                    // until turned on again.
                    if(isMusicPlaying)
                    {
                        if(audioPlayer != null)
                        {
                            audioPlayer.start();
                        }
                    }
                    if(ambientIndex != 0)
                    {
                        if(ambientIndex == 1)
                        {
                            rainPlayer.start();
                        }
                        else if(ambientIndex == 2)
                        {
                            sruthiPlayer.start();
                        }
                    }
                }
                else if(state == 2)
                {
                    // State 2 is CALL_STATE_OFFHOOK, an answered or outgoing call, and is handled
                    // exactly like ringing.
                    if(audioPlayer.isPlaying() && audioPlayer != null)
                    {
                        audioPlayer.pause();
                    }
                    if(rainPlayer.isPlaying() && rainPlayer != null)
                    {
                        rainPlayer.pause();
                    }
                    if(sruthiPlayer.isPlaying() && sruthiPlayer != null)
                    {
                        sruthiPlayer.pause();
                    }
                    if(isFlameRunning)
                    {
                        stopFlameAnimation();
                    }
                    if(isLampOn)
                    {
                        stopLampAnimation();
                    }
                }
                // Runs after the state handling; an exception in any branch is printed rather than
                // crashing the screen.
                super.onCallStateChanged(state, incomingNumber);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    // Handler for progress bar
    public Runnable progressRunnable = new Runnable()
    {
        @Override
        public void run() {
            // Keep the order selection in step with the playing track
            sequenceIndex = currentIndex;
            // Track duration
            long totalDuration = audioPlayer.getDuration();
            // Track current position
            long currentDuration = audioPlayer.getCurrentPosition();

            // Refreshed on every tick, so a language change shows in the title within 100 ms.
            updateTitleText();

            // Displaying Total Duration time
            totalTimeView.setText(""+ timeFormatter.format(totalDuration));
            // Displaying time completed playing
            currentTimeView.setText(""+ timeFormatter.format(currentDuration));

            // Updating progress bar
            long currentSeconds = currentDuration / 1000;
            long totalSeconds = totalDuration / 1000;
            // This is the percentage of the track played, in the 0 to 100 range set by playTrack:
            // 90 of 300 seconds gives 30. For a track shorter than one second totalSeconds is 0.
            // The double division then yields NaN or infinity, which the int cast turns into 0 or
            // Integer.MAX_VALUE.
            int progress = (int) ((double) currentSeconds / totalSeconds * 100);
            progressBar.setProgress(progress);

            // Length of the whole set of repeats: a 300 000 ms track with repeatLimit 11 gives 3
            // 300 000 ms, shown as the right side of timeView when not looping forever.
            long totalTime = totalDuration*repeatLimit;
            // Published to the static fields so that onCompletion can build the next trackOffset
            // from the last sampled position.
            positionInTrack = currentDuration;
            totalPosition = trackOffset + currentDuration;

            // Track count or time
            if (isLoopInfinite) {
                // Infinite mode has no limit to show, so only the count and the running total
                // appear.
                countView.setText("Count: "+ trackCount);
                timeView.setText(""+ timeFormatter.format(totalPosition));
            } else {
                // Limited mode shows progress against the limit, such as Count: 2 / 11 and the
                // elapsed total over the total of all repeats.
                countView.setText("Count: "+ trackCount +" / "+ repeatLimit);
                timeView.setText(""+ timeFormatter.format(totalPosition) +" / "+ timeFormatter.format(totalTime));
            }

            // The detailed layout replaces the texts just written with count and time together on
            // one line.
            if(isTimeDetailed){

                totalTime = totalTime*repeatLimit;
                positionInTrack = currentDuration;
                totalPosition = trackOffset + currentDuration;

                // A count of 0 is shown as 1 and set back to 1 here, so later ticks take the other
                // branch.
                if (trackCount == 0) {
                    countView.setText("1 / "+ repeatLimit +" \t\t\t\t "+ timeFormatter.format(currentDuration) +" / "+ timeFormatter.format(totalTime));
                    trackCount = 1;
                } else {
                    countView.setText(""+ trackCount +" / "+ repeatLimit +" \t\t\t\t "+ timeFormatter.format(positionInTrack) +" / "+ timeFormatter.format(totalTime));
                }

                timeView.setText(""+ trackCount +" / "+ repeatLimit +" \t\t\t\t "+ timeFormatter.format(totalPosition) +" / "+ timeFormatter.format(totalTime));

            }

            // Running this thread every 100 milliseconds
            progressHandler.postDelayed(this, 100);
        }
    };

    /**
     * Opens the system details page for this package so the user can grant permissions that the
     * system will no longer prompt for; any failure to start it is printed.
     */
    public static void openAppSettings(MPA activity) {
        try {
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setData(Uri.parse("package:" + activity.getPackageName()));
            // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings page out of this
            // task's back stack and out of the recents list.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            activity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the current track into the app's notifications folder, registers it in the MediaStore
     * and makes it the default notification sound. Returns false on an IOException while copying,
     * or when the copy through the resolver fails on Build.VERSION_CODES.Q and later; a failure
     * while setting the default is only printed.
     */
    public static boolean setNotificationSound(MPA activity, int type){
        // First get the inputStream from ringtone resource file
        int resourceId = activity.audioRawIds[currentIndex];
        InputStream inputStream = activity.getBaseContext().getResources().openRawResource(resourceId);

        int size = 0;

        try{
            size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();

            // Create new ringtone mp3 file
            String audioName = activity.dbHelper.getTtlEnglish(MPA.currentIndex +1) + ".mp3";
            // getExternalFilesDir gives a folder inside the app's own external storage area, under
            // the standard notifications subfolder name.
            File soundFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_NOTIFICATIONS), audioName);
            String filePath = soundFile.getPath();

            if (!soundFile.exists()){
                soundFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(filePath);
            fos.write(buffer);
            fos.flush();
            fos.close();

            // Scan the new file create to make it available to android
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(soundFile)));

            // Add values to the media store to be requested
            ContentValues values = new ContentValues();
            // DATA points the MediaStore row at the copied file; TITLE uses the file name
            // including the .mp3 ending.
            values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, audioName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);

            Uri uri;
            // From Build.VERSION_CODES.Q on, a new row is inserted into the shared audio
            // collection and the file's bytes are written through the resolver; any failure here
            // returns false before a default is changed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                uri = activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream output = activity.getContentResolver().openOutputStream(uri)){
                    int fileSize = (int) soundFile.length();
                    byte[] bytes = new byte[fileSize];
                    try {
                        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(soundFile));
                        buf.read(bytes, 0, bytes.length);
                        buf.close();
                        output.write(bytes);
                        output.close();
                        output.flush();
                    }catch (IOException e){
                        return false;
                    }
                }catch (Exception e){
                    return false;
                }
            }else {
                // Before Build.VERSION_CODES.Q, an existing row for the same path is deleted first
                // so repeated use does not add a second entry, then a fresh row is inserted.
                Uri newUri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
                if(newUri != null) {
                    activity.getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=?", new String[]{soundFile.getAbsolutePath()});
                }
                uri = activity.getContentResolver().insert(newUri, values);
            }

            // Set as notification sound
            try {
                // Changing a default sound needs the write-settings access checked in the touch
                // dialog; if the call throws, the Throwable is printed and the method carries on.
                RingtoneManager.setActualDefaultRingtoneUri(
                        activity, RingtoneManager.TYPE_NOTIFICATION, uri);
                Settings.System.putString(activity.getContentResolver(), Settings.System.NOTIFICATION_SOUND, uri.toString());
            }catch (Throwable t) {
                t.printStackTrace();
            }

            // Reached even when setting the default failed above, so true means the file and its
            // MediaStore entry were made.
            return true;
        } catch (IOException e) {
            return false;
        }

    }

    /**
     * Pauses every sound and effect, then either shows the exit interstitial with
     * ListScreenAdListener attached, or resumes the user's sound choices and opens ALA with a
     * slide transition. Each exception type is printed the same way, so a failure part way leaves
     * the screen where it is.
     */
    public static void openListScreen(MPA activity) {
        try {
            if (activity.audioPlayer.isPlaying() && activity.audioPlayer != null) {
                activity.audioPlayer.pause();
            }
            if (activity.rainPlayer.isPlaying() && activity.rainPlayer != null) {
                activity.rainPlayer.pause();
            }
            if (activity.sruthiPlayer.isPlaying() && activity.sruthiPlayer != null) {
                activity.sruthiPlayer.pause();
            }
            if (activity.isFlameRunning) {
                activity.stopFlameAnimation();
            }
            if (activity.isLampOn) {
                activity.stopLampAnimation();
            }
            // The exit ad is shown only while it exists, exitInterstitialAd.isLoaded() returns true and
            // MA.isRatingPrompted is unset.
            if (activity.exitInterstitialAd != null && activity.exitInterstitialAd.isLoaded() && !MA.isRatingPrompted) {
                activity.exitInterstitialAd.show();
                activity.exitInterstitialAd.setAdListener(new ListScreenAdListener(activity));
            } else {
                // Reached when no ad is shown: the sounds paused above are restarted as the user
                // last chose them before the list screen opens.
                if (isMusicPlaying && activity.audioPlayer != null) {
                    activity.audioPlayer.start();
                }
                if (ambientIndex != 0) {
                    if (ambientIndex == 1) {
                        activity.rainPlayer.start();
                    } else if (ambientIndex == 2) {
                        activity.sruthiPlayer.start();
                    }
                }
                // overridePendingTransition takes effect for the startActivity call just before
                // it, giving the right-to-left slide.
                activity.startActivity(new Intent(activity, ALA.class));
                activity.overridePendingTransition(R.anim.s_right_in, R.anim.s_left_out);
            }
        } catch (ActivityNotFoundException anf) {
            anf.printStackTrace();
        }
        catch (IllegalStateException ise) {
            ise.printStackTrace();
        }
        catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        catch (RuntimeException re) {
            re.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the wallpaper rotation and pauses every sound and effect, then shows the interstitial
     * with TouchDialogAdListener attached when it is loaded and MA.isAdShown is unset, or opens
     * the touch dialog directly. The touch dialog's settings and close buttons restart the paused
     * sounds.
     */
    public static void showAdThenTouchDialog(MPA activity) {
        try {
            activity.stopWallpaperRotation();
            if (activity.audioPlayer.isPlaying() && activity.audioPlayer != null) {
                activity.audioPlayer.pause();
            }
            if (activity.rainPlayer.isPlaying() && activity.rainPlayer != null) {
                activity.rainPlayer.pause();
            }
            if (activity.sruthiPlayer.isPlaying() && activity.sruthiPlayer != null) {
                activity.sruthiPlayer.pause();
            }
            if (activity.isFlameRunning) {
                activity.stopFlameAnimation();
            }
            if (activity.isLampOn) {
                activity.stopLampAnimation();
            }
            // Interstitial full view advertisement
            if (activity.interstitialAd != null && activity.interstitialAd.isLoaded() && !MA.isAdShown) {
                activity.interstitialAd.show();
                activity.interstitialAd.setAdListener(new TouchDialogAdListener(activity));
            } else {
                activity.showTouchDialog();
            }
        } catch (ActivityNotFoundException anf) {
            anf.printStackTrace();
        }
        catch (IllegalStateException ise) {
            ise.printStackTrace();
        }
        catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        catch (RuntimeException re) {
            re.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Long-press handler: moves to the next of six flame looks, wrapping 5 to 0, and shows its
     * still image. If flames were running, it stops the emitters that the previous look started
     * and leaves the flames off until they are started again.
     */
    public static void advanceFlameFrame(MPA activity) {
        try
        {
            activity.flameFrame++;
            // Six looks, 0 to 5; the wrap keeps flameFrame inside the range that the start and
            // stop code handle.
            if (activity.flameFrame == 6) {
                activity.flameFrame = 0;
            }
            if (activity.isFlameRunning)
            {
                // Stop the emitters started for the previous frame
                if (activity.flameFrame == 0) {
                    activity.flameToggle.setImageResource(R.drawable.fl00);
                    activity.emittersFlame1.stop();
                    // Each emitter is stopped and its duration capped at its elapsed time, the
                    // same pair of steps used on touch release and in stopFlameAnimation.
                    activity.emittersFlame1.duration = activity.emittersFlame1.elapsedTime;
                    activity.emittersFlame2.stop();
                    activity.emittersFlame2.duration = activity.emittersFlame2.elapsedTime;
                    activity.emittersFlame3.stop();
                    activity.emittersFlame3.duration = activity.emittersFlame3.elapsedTime;
                }
                else if (activity.flameFrame == 1) {
                    // A new look of 1 means the previous look was 0, the only one built with ten
                    // emitters, so all ten are stopped here; every other step stops only the first
                    // three.
                    activity.flameToggle.setImageResource(R.drawable.fl01);
                    activity.emittersFlame1.stop();
                    activity.emittersFlame1.duration = activity.emittersFlame1.elapsedTime;
                    activity.emittersFlame2.stop();
                    activity.emittersFlame2.duration = activity.emittersFlame2.elapsedTime;
                    activity.emittersFlame3.stop();
                    activity.emittersFlame3.duration = activity.emittersFlame3.elapsedTime;
                    activity.emittersFlame4.stop();
                    activity.emittersFlame4.duration = activity.emittersFlame4.elapsedTime;
                    activity.emittersFlame5.stop();
                    activity.emittersFlame5.duration = activity.emittersFlame5.elapsedTime;
                    activity.emittersFlame6.stop();
                    activity.emittersFlame6.duration = activity.emittersFlame6.elapsedTime;
                    activity.emittersFlame7.stop();
                    activity.emittersFlame7.duration = activity.emittersFlame7.elapsedTime;
                    activity.emittersFlame8.stop();
                    activity.emittersFlame8.duration = activity.emittersFlame8.elapsedTime;
                    activity.emittersFlame9.stop();
                    activity.emittersFlame9.duration = activity.emittersFlame9.elapsedTime;
                    activity.emittersFlame10.stop();
                    activity.emittersFlame10.duration = activity.emittersFlame10.elapsedTime;
                }
                else if (activity.flameFrame == 2) {
                    activity.flameToggle.setImageResource(R.drawable.fl02);
                    activity.emittersFlame1.stop();
                    activity.emittersFlame1.duration = activity.emittersFlame1.elapsedTime;
                    activity.emittersFlame2.stop();
                    activity.emittersFlame2.duration = activity.emittersFlame2.elapsedTime;
                    activity.emittersFlame3.stop();
                    activity.emittersFlame3.duration = activity.emittersFlame3.elapsedTime;
                }
                else if (activity.flameFrame == 3) {
                    activity.flameToggle.setImageResource(R.drawable.fl03);
                    activity.emittersFlame1.stop();
                    activity.emittersFlame1.duration = activity.emittersFlame1.elapsedTime;
                    activity.emittersFlame2.stop();
                    activity.emittersFlame2.duration = activity.emittersFlame2.elapsedTime;
                    activity.emittersFlame3.stop();
                    activity.emittersFlame3.duration = activity.emittersFlame3.elapsedTime;
                }
                else if (activity.flameFrame == 4) {
                    activity.flameToggle.setImageResource(R.drawable.fl04);
                    activity.emittersFlame1.stop();
                    activity.emittersFlame1.duration = activity.emittersFlame1.elapsedTime;
                    activity.emittersFlame2.stop();
                    activity.emittersFlame2.duration = activity.emittersFlame2.elapsedTime;
                    activity.emittersFlame3.stop();
                    activity.emittersFlame3.duration = activity.emittersFlame3.elapsedTime;
                }
                else if (activity.flameFrame == 5) {
                    activity.flameToggle.setImageResource(R.drawable.fl05);
                    activity.emittersFlame1.stop();
                    activity.emittersFlame1.duration = activity.emittersFlame1.elapsedTime;
                    activity.emittersFlame2.stop();
                    activity.emittersFlame2.duration = activity.emittersFlame2.elapsedTime;
                    activity.emittersFlame3.stop();
                    activity.emittersFlame3.duration = activity.emittersFlame3.elapsedTime;
                }
                else {
                    return;
                }
                // The new look's emitters are not built here; the flames stay off until
                // startFlameAnimation runs again.
                activity.isFlameRunning = false;
            }
            else {
                // Not running: there are no emitters to stop, so only the image changes to the new
                // look.
                if (activity.flameFrame == 0) {
                    activity.flameToggle.setImageResource(R.drawable.fl00);
                }
                else if (activity.flameFrame == 1) {
                    activity.flameToggle.setImageResource(R.drawable.fl01);
                }
                else if (activity.flameFrame == 2) {
                    activity.flameToggle.setImageResource(R.drawable.fl02);
                }
                else if (activity.flameFrame == 3) {
                    activity.flameToggle.setImageResource(R.drawable.fl03);
                }
                else if (activity.flameFrame == 4) {
                    activity.flameToggle.setImageResource(R.drawable.fl04);
                }
                else if (activity.flameFrame == 5) {
                    activity.flameToggle.setImageResource(R.drawable.fl05);
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Switches the lamp to its lit state: stops lampRunnable, which was animating flameIcon, hides
     * that icon, starts an endless 6000 ms orbit of layoutLampFlame and starts flameButtonRunnable
     * on buttonFlame. stopLampAnimation undoes each of these steps.
     */
    public static void lightLamp(MPA activity) {
        try {
            activity.lampIcon.setBackgroundResource(R.drawable.img_lamp_p);
            activity.flameIcon.setVisibility(View.INVISIBLE);
            // removeCallbacksAndMessages(null) clears every pending post on lampHandler, which
            // also covers the runnable removed just before.
            activity.lampHandler.removeCallbacks(activity.lampRunnable);
            activity.lampHandler.removeCallbacksAndMessages(null);
            activity.mLampAnimation = new OrbitAnimation(activity.layoutLampFlame, 200.0F);
            activity.mLampAnimation.setAnimationListener(new LampAnimationListener(activity));
            activity.mLampAnimation.setDuration(6000L);
            activity.mLampAnimation.setStartOffset(-10L);
            activity.mLampAnimation.setFillAfter(true);
            activity.mLampAnimation.setFillEnabled(true);
            // -1 is Animation.INFINITE, so the orbit repeats until stopLampAnimation clears it
            // from layoutLampFlame.
            activity.mLampAnimation.setRepeatCount(-1);
            activity.mLampAnimation.setRepeatMode(-1);
            activity.mLampAnimation.setInterpolator(new LinearInterpolator());
            activity.buttonLamp.setVisibility(View.VISIBLE);
            activity.buttonFlame.setVisibility(View.VISIBLE);
            activity.layoutLampFlame.setAnimation(activity.mLampAnimation);
            activity.layoutLampFlame.startAnimation(activity.mLampAnimation);
            // buttonFlame animates only while the lamp is lit; the first step comes after the same
            // 100 ms the runnable uses between steps.
            activity.flameHandler.postDelayed(activity.flameButtonRunnable, 100);
            activity.isLampOn = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Set as screen for the option picked in the touch dialog
    public static void showSetAsDialog(MPA activity) {
        // Opens a full-screen confirm dialog titled from setAsOption; yes runs ToneSelectListener
        // and no runs DismissAndPlayListener. Back and outside taps are disabled, so it closes
        // only when code dismisses it, as onActivityResult does after a contact ringtone is set.
        // Values of setAsOption outside 1 to 5 keep the layout's own title text.
        try
        {
            activity.setAsDialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
            activity.setAsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.setAsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            activity.setAsDialog.setContentView(R.layout.dlg_set_as);
            activity.setAsDialog.setTitle("");
            activity.setAsDialog.setCanceledOnTouchOutside(false);
            activity.setAsDialog.setCancelable(false);
            activity.setAsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            activity.setAsDialog.show();

            // Adview layout section
            activity.adContainer = (LinearLayout) activity.setAsDialog.findViewById(R.id.llNAd);
            activity.adPlaceholder = (FrameLayout) activity.setAsDialog.findViewById(R.id.fl_adplaceholder);
            // The native ad is requested only with a network; otherwise its container is set to
            // GONE and takes no space.
            if(activity.isNetworkAvailable()) {
                activity.adContainer.setVisibility(View.VISIBLE);
                activity.loadNativeAd();
            }else{
                activity.adContainer.setVisibility(View.GONE);
            }

            TextView setAsTitle = (TextView) activity.setAsDialog.findViewById(R.id.tvSetAs);
            String title;
            if (setAsOption == 1) {
                title = activity.getResources().getString(R.string.set_as_ttl);
                setAsTitle.setText(title);
            } else if (setAsOption == 2){
                setAsTitle.setGravity(Gravity.START);
                title = activity.getResources().getString(R.string.set_as_ttl2);
                setAsTitle.setText(title);
            }
            else if (setAsOption == 3){
                title = activity.getResources().getString(R.string.set_as_ttl3);
                setAsTitle.setText(title);
            }
            else if (setAsOption == 4){
                title = activity.getResources().getString(R.string.set_as_ttl4);
                setAsTitle.setText(title);
            }
            else if (setAsOption == 5){
                title = activity.getResources().getString(R.string.set_as_ttl5);
                setAsTitle.setText(title);
            }

            Button cancel = (Button) activity.setAsDialog.findViewById(R.id.btnno);
            cancel.setOnClickListener(new DismissAndPlayListener(activity));

            Button yes = (Button) activity.setAsDialog.findViewById(R.id.btnyes);
            yes.setOnClickListener(new ToneSelectListener(activity));

        }catch(NullPointerException npe){
            npe.printStackTrace();
        }

    }

    /**
     * Builds the settings dialog and preselects four spinners from ambientIndex, sequenceIndex,
     * repeatMode and languageMode, each with its own selection listener. Each spinner has its own
     * try, so a failure in one still lets the others and the buttons be set up. Back and outside
     * taps are disabled, so the submit button and close image, with DismissPopupListener and
     * CloseDialogListener, are the ways out.
     */
    public static void showSettingsDialog(MPA activity)
    {
        activity.settingsDialog = new Dialog(activity);
        activity.settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.settingsDialog.setContentView(R.layout.dlg_set);
        activity.settingsDialog.setTitle("");
        activity.settingsDialog.setCanceledOnTouchOutside(false);
        activity.settingsDialog.setCancelable(false);
        activity.settingsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        activity.settingsDialog.show();

        try{
            // Ambient sound dropdown
            activity.bgmSpinner = (Spinner) activity.settingsDialog.findViewById(R.id.bgm);
            activity.bgmSpinner.setSelection(ambientIndex);
            activity.bgmSpinner.setOnItemSelectedListener(new SoundSelectListener(activity));
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            activity.trsSpinner = (Spinner) activity.settingsDialog.findViewById(R.id.trs);
            activity.trsSpinner.setSelection(sequenceIndex);
            activity.trsSpinner.setOnItemSelectedListener(new AartiSelectListener(activity));
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // Repeat mode dropdown
            activity.rplSpinner = (Spinner) activity.settingsDialog.findViewById(R.id.rpl);
            activity.rplSpinner.setSelection(repeatMode);
            activity.rplSpinner.setOnItemSelectedListener(new RepeatSelectListener(activity));
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            activity.slSpinner = (Spinner) activity.settingsDialog.findViewById(R.id.sl);
            activity.slSpinner.setSelection(languageMode);
            activity.slSpinner.setOnItemSelectedListener(new LanguageSelectListener(activity));
        }catch (Exception e){
            e.printStackTrace();
        }

        // These two lookups sit outside any try, so a failure here throws out of the method to the
        // caller.
        Button submit = (Button) activity.settingsDialog.findViewById(R.id.btnsub);
        submit.setOnClickListener(new DismissPopupListener(activity));

        ImageView imagedis = (ImageView) activity.settingsDialog.findViewById(R.id.imgdis);
        imagedis.setOnClickListener(new CloseDialogListener(activity));
    }

    /**
     * Restarts the wallpaper cycle after 5000 ms; the touch dialog's close image calls it to undo
     * the stop made in showAdThenTouchDialog.
     */
    public static void scheduleWallpaperRotation(MPA activity){
        activity.wallpaperHandler.postDelayed(activity.wallpaperRunnable, 5000);
    }

    /**
     * Sets the image at wallpaperIndex as the system wallpaper, scaled to the display's width and
     * height. If reading the size fails, screenWidth and screenHeight keep earlier values; with
     * both still 0, createScaledBitmap throws and the outer catch prints it, so no wallpaper is
     * set and no toast shows.
     */
    public static void setWallpaper(MPA activity) {
        try
        {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity.getApplicationContext());
            Display wallpaperDisplay = activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();

            try {
                wallpaperDisplay.getSize(point);
                activity.screenWidth = point.x;
                activity.screenHeight = point.y;

            } catch (Exception e) {
                e.printStackTrace();
            }

            Bitmap rawBitmap = BitmapFactory.decodeResource(activity.getResources(), activity.wallpaperIds[activity.wallpaperIndex]);
            Bitmap adjustWallpaper = Bitmap.createScaledBitmap(rawBitmap, activity.screenWidth, activity.screenHeight, true);

            // suggestDesiredDimensions asks for a wallpaper the size of the screen, the same size
            // as the scaled bitmap.
            wallpaperManager.setWallpaperOffsetSteps(1, 1);
            wallpaperManager.suggestDesiredDimensions(activity.screenWidth, activity.screenHeight);
            try {
                wallpaperManager.setBitmap(adjustWallpaper);
                // The toast shows only when setBitmap returns without an IOException.
                Toast.makeText(activity, "Wallpaper has been set!", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps currentIndex to the order direction: 0 forward, 1 reverse; any other index leaves the
     * direction as it was.
     */
    public static void applyOrderByIndex(MPA activity){
        try {
            if (currentIndex == 0) {
                activity.setOrderForward();
            } else if (currentIndex == 1) {
                activity.setOrderReverse();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the count and time views again, which onCompletion hides after the last repeat, and
     * starts the counters afresh at 1.
     */
    public static void showCountViews(MPA activity) {
        try
        {
            activity.countView.setVisibility(View.VISIBLE);
            activity.timeView.setVisibility(View.VISIBLE);
            activity.resetPlaybackCounters();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Turns repeatMode into the playback flags. Mode 0 loops forever with every flag set; modes 1
     * to 4 use the repeat count and each clears one flag; these five modes reach the end and set
     * continuePlayback to true. Mode 5 clears continuePlayback and returns early, and any other
     * value returns without changing anything.
     */
    public static void applyRepeatMode(MPA activity) {

        try {
            if(repeatMode == 0) {
                isLoopInfinite = true;
                activity.repeatTrack = false;
                activity.playAllAllowed = true;
                activity.shuffleAllowed = true;
                activity.randomAllowed = true;
                activity.loopAllowed = true;
            }else if(repeatMode == 1) {
                isLoopInfinite = false;
                activity.repeatTrack = true;
                activity.playAllAllowed = false;
                activity.shuffleAllowed = true;
                activity.randomAllowed = true;
                activity.loopAllowed = true;
            }else if(repeatMode == 2) {
                isLoopInfinite = false;
                activity.repeatTrack = true;
                activity.playAllAllowed = true;
                activity.shuffleAllowed = false;
                activity.randomAllowed = true;
                activity.loopAllowed = true;
            }else if(repeatMode == 3) {
                isLoopInfinite = false;
                activity.repeatTrack = true;
                activity.playAllAllowed = true;
                activity.shuffleAllowed = true;
                activity.randomAllowed = false;
                activity.loopAllowed = true;
            }else if(repeatMode == 4) {
                isLoopInfinite = false;
                activity.repeatTrack = true;
                activity.playAllAllowed = true;
                activity.shuffleAllowed = true;
                activity.randomAllowed = true;
                activity.loopAllowed = false;
            }else {
                if(repeatMode == 5) {
                    isLoopInfinite = false;
                    activity.repeatTrack = true;
                    activity.playAllAllowed = true;
                    activity.shuffleAllowed = true;
                    activity.randomAllowed = true;
                    activity.loopAllowed = true;
                    activity.continuePlayback = false;
                }
                // This return skips the continuePlayback assignment below, which is what keeps
                // mode 5's false value.
                return;
            }
            activity.continuePlayback = true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Restarts the counters when trackCount has passed repeatLimit, such as when the limit is set
     * below the current count; a count of 5 with a new limit of 3 goes back to 1 with all three
     * times at 0.
     */
    public static void resetCountIfOverflow(MPA activity){
        try {
            if (trackCount > repeatLimit) {
                trackCount = 1;
                positionInTrack = 0L;
                trackOffset = 0L;
                totalPosition = 0L;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the title language from languageMode: 0 Hindi, 1 English; other values keep both flags.
     * The title itself changes on the next updateTitleText call, which progressRunnable makes
     * every 100 ms while it runs.
     */
    public static void applyLanguageSelection(MPA activity){

        try {
            if (languageMode == 0) {
                isHindi = true;
                isEnglish = false;

            } else if (languageMode == 1) {
                isHindi = false;
                isEnglish = true;

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stops the emitters that startFlameAnimation built for the current flameFrame, ten for look 0
     * and three for looks 1 to 5, restores that look's still image and clears isFlameRunning. It
     * relies on flameFrame not having changed since the start; advanceFlameFrame changes the look
     * and so does its own stopping.
     */
    public final void stopFlameAnimation() {
        try {
            if (flameFrame == 0) {
                flameToggle.setImageResource(R.drawable.fl00);
                emittersFlame1.stop();
                emittersFlame1.duration = emittersFlame1.elapsedTime;
                emittersFlame2.stop();
                emittersFlame2.duration = emittersFlame2.elapsedTime;
                emittersFlame3.stop();
                emittersFlame3.duration = emittersFlame3.elapsedTime;
                emittersFlame4.stop();
                emittersFlame4.duration = emittersFlame4.elapsedTime;
                emittersFlame5.stop();
                emittersFlame5.duration = emittersFlame5.elapsedTime;
                emittersFlame6.stop();
                emittersFlame6.duration = emittersFlame6.elapsedTime;
                emittersFlame7.stop();
                emittersFlame7.duration = emittersFlame7.elapsedTime;
                emittersFlame8.stop();
                emittersFlame8.duration = emittersFlame8.elapsedTime;
                emittersFlame9.stop();
                emittersFlame9.duration = emittersFlame9.elapsedTime;
                emittersFlame10.stop();
                emittersFlame10.duration = emittersFlame10.elapsedTime;
            }
            else if (flameFrame == 1) {
                flameToggle.setImageResource(R.drawable.fl01);
                emittersFlame1.stop();
                emittersFlame1.duration = emittersFlame1.elapsedTime;
                emittersFlame2.stop();
                emittersFlame2.duration = emittersFlame2.elapsedTime;
                emittersFlame3.stop();
                emittersFlame3.duration = emittersFlame3.elapsedTime;
            }
            else if (flameFrame == 2) {
                flameToggle.setImageResource(R.drawable.fl02);
                emittersFlame1.stop();
                emittersFlame1.duration = emittersFlame1.elapsedTime;
                emittersFlame2.stop();
                emittersFlame2.duration = emittersFlame2.elapsedTime;
                emittersFlame3.stop();
                emittersFlame3.duration = emittersFlame3.elapsedTime;
            }
            else if (flameFrame == 3) {
                flameToggle.setImageResource(R.drawable.fl03);
                emittersFlame1.stop();
                emittersFlame1.duration = emittersFlame1.elapsedTime;
                emittersFlame2.stop();
                emittersFlame2.duration = emittersFlame2.elapsedTime;
                emittersFlame3.stop();
                emittersFlame3.duration = emittersFlame3.elapsedTime;
            }
            else if (flameFrame == 4) {
                flameToggle.setImageResource(R.drawable.fl04);
                emittersFlame1.stop();
                emittersFlame1.duration = emittersFlame1.elapsedTime;
                emittersFlame2.stop();
                emittersFlame2.duration = emittersFlame2.elapsedTime;
                emittersFlame3.stop();
                emittersFlame3.duration = emittersFlame3.elapsedTime;
            }
            else if (flameFrame == 5) {
                flameToggle.setImageResource(R.drawable.fl05);
                emittersFlame1.stop();
                emittersFlame1.duration = emittersFlame1.elapsedTime;
                emittersFlame2.stop();
                emittersFlame2.duration = emittersFlame2.elapsedTime;
                emittersFlame3.stop();
                emittersFlame3.duration = emittersFlame3.elapsedTime;
            }
            else {
                // Only reached if flameFrame left 0 to 5; isFlameRunning then stays set.
                return;
            }
            isFlameRunning = false;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up ads, database, views and players, counts the launch, listens for call state and
        // starts the selected track. Everything runs inside one try, so an Exception prints and
        // skips the rest of setup; the steps are ordered so that playTrack finds the player,
        // views, formatter and database it uses already in place.
        try {
            super.onCreate(savedInstanceState);
            // Installed before the rest of setup, so an uncaught throwable on a thread with no
            // handler of its own goes to CrashHandler.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
            setContentView(R.layout.amp);

            // Interstitial Ad init
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id2));

            exitInterstitialAd = new InterstitialAd(this);
            exitInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id3));

            // Load AdRequest into the Interstitial Ad
            adRequest = new AdRequest.Builder().build();

            // Interstitials are requested only with a network, and each is skipped when its MA
            // flag is set.
            if(isNetworkAvailable()) {
                if (!MA.isAdShown) {
                    interstitialAd.loadAd(adRequest);
                }
                if(!MA.isRatingPrompted)
                {
                    exitInterstitialAd.loadAd(adRequest);
                }
            }

            // Prepare database
            dbHelper = new VacDatabaseHelper(this);
            try {
                // An IOException here becomes an Error, which the outer catch (Exception) does not
                // catch, so it leaves onCreate and reaches the CrashHandler installed above.
                dbHelper.prepareDatabase();
            } catch (IOException ioe) {
                throw new Error("Unable to create database.");
            }
            try {
                // android.database.SQLException is a RuntimeException, so the rethrow lands in the
                // outer catch, which prints it and skips the rest of onCreate.
                dbHelper.openDatabase();
            }catch (SQLException sqle){
                throw sqle;
            }

            // Initialize shared preferences
            prefs = getPreferences(MODE_PRIVATE);
            prefsEditor = prefs.edit();

            // Views
            emitterArea = (RelativeLayout) findViewById(R.id.rlF);

            backgroundView = (ImageView) findViewById(R.id.ivB);
            setImageView = (ImageView) findViewById(R.id.ivIn);

            wallpaperImage = (ImageView) findViewById(R.id.ivWMP);

            prevButton = (ImageButton) findViewById(R.id.btnPrev);
            playButton = (ImageButton) findViewById(R.id.btnPlay);
            nextButton = (ImageButton) findViewById(R.id.btnNext);
            progressBar = (SeekBar) findViewById(R.id.spb);
            conchToggle = (ImageButton) findViewById(R.id.ibC);
            flameToggle = (ImageButton) findViewById(R.id.ibF);
            bellToggle = (ImageButton) findViewById(R.id.ibBl);

            titleView = (TextView) findViewById(R.id.tvST);
            countView = (TextView) findViewById(R.id.tvCT);
            timeView = (TextView) findViewById(R.id.tvTT);

            currentTimeView = (TextView) findViewById(R.id.tvCT2);
            totalTimeView = (TextView) findViewById(R.id.tvTT2);

            flameIcon = (Button) findViewById(R.id.icFlame);
            lampIcon = (Button) findViewById(R.id.icLamp);

            layoutLampFlame = (LinearLayout) findViewById(R.id.llLampFlame);

            buttonFlame = (Button) findViewById(R.id.flame);
            buttonLamp = (Button) findViewById(R.id.lamp);

            // Players for ambience
            rainPlayer = MediaPlayer.create(this, R.raw.rain);
            sruthiPlayer = MediaPlayer.create(this, R.raw.sruthi);
            conchPlayer = MediaPlayer.create(this, R.raw.conch);
            bellPlayer = MediaPlayer.create(this,  R.raw.bell);

            // Rate dialog
            try {
                AppPrefs appPrefs = AppPrefs.getInstance(getApplicationContext());
                // The count goes up on every onCreate; commit writes it before maybeShowRateDialog
                // reads it, and that prompt shows only when the count is exactly 15.
                int appLaunchCount = appPrefs.prefs.getInt("pref_launch_count", 0);
                SharedPreferences.Editor editor = appPrefs.prefs.edit();
                appLaunchCount += 1;
                editor.putInt("pref_launch_count", appLaunchCount);
                editor.commit();

                maybeShowRateDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Pause while a call is going on
            telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

            // listen is skipped when the service is not available; the teardown paths call listen
            // with LISTEN_NONE on the same manager.
            if(telephonyManager!= null)
            {
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }

            // Welcome message on first start
            try{

                SharedPreferences getPrefs = getPreferences(Context.MODE_PRIVATE);
                // RanBefore is written before the dialog is built, so the welcome shows only on
                // the first run even if building it fails.
                boolean ranBefore = getPrefs.getBoolean("RanBefore", false);

                if (!ranBefore) {
                    SharedPreferences.Editor e = getPrefs.edit();
                    e.putBoolean("RanBefore", true);
                    e.commit();
                }

                if(!ranBefore) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.str_ttl);
                        builder.setMessage(R.string.str_msg);
                        builder.setCancelable(true);
                        builder.setNeutralButton(R.string.str_ok,
                                new CancelDialogListener(this));
                        AlertDialog alert = builder.create();
                        alert.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            // Index of the audio selected on the main screen
            currentIndex = MA.selectedPosition;

            // Media Player
            audioPlayer = new MediaPlayer();
            // Created before playTrack, because progressRunnable, which playTrack posts, formats
            // every time it shows with this formatter.
            timeFormatter = new TimeFormatter();

            // The activity is both the seek bar listener and the completion listener, which ties
            // user seeks and track ends to onStopTrackingTouch and onCompletion.
            progressBar.setOnSeekBarChangeListener(this);
            audioPlayer.setOnCompletionListener(this);
            // A TextView has to be selected for a marquee ellipsize to scroll long titles.
            titleView.setSelected(true);
            // Play first audio
            playTrack(currentIndex);
            // The first wallpaper is the image at the track's index, and wallpaperIndex follows so
            // the rotation continues from there.
            wallpaperImage.setBackgroundResource(wallpaperIds[currentIndex]);
            wallpaperIndex = currentIndex;
            // Loop the ambience sounds
            rainPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    rainPlayer.start();
                }
            });
            sruthiPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    sruthiPlayer.start();
                }
            });

            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // With two tracks: from index 1 the previous is 0, sequenceIndex drops to
                        // 0 and applyOrderSelection sets forward order; from index 0 it wraps to
                        // the last index and sets reverse order.
                        if (currentIndex > 0) {
                            // Play previous audio
                            playTrack(currentIndex - 1);
                            // currentIndex changes only after playTrack, so the title playTrack
                            // set is the old track's; updateTitleText below sets the new one.
                            currentIndex = currentIndex - 1;
                            sequenceIndex = sequenceIndex - 1;
                            MPA.applyOrderSelection(MPA.this);
                        } else {
                            // Play last audio when currently at initial audio
                            playTrack(audioRawIds.length - 1);
                            currentIndex = audioRawIds.length - 1;
                            sequenceIndex = audioRawIds.length - 1;
                            setOrderReverse();
                        }
                        countView.setVisibility(View.VISIBLE);
                        timeView.setVisibility(View.VISIBLE);
                        // Count and times start again for the newly chosen track.
                        resetPlaybackCounters();
                        updateTitleText();
                        blinkTitle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{

                        // Pausing keeps the position, so the next tap's start() resumes where
                        // playback stopped.
                        if (audioPlayer.isPlaying()) {
                            if (audioPlayer != null) {
                                audioPlayer.pause();
                                isMusicPlaying = false;
                                playButton.setImageResource(R.drawable.btn_play);
                            }
                        } else {
                            // Resume song
                            if (audioPlayer != null) {
                                audioPlayer.start();
                                isMusicPlaying = true;
                                playButton.setImageResource(R.drawable.btn_pause);
                            }
                            // Reload the track when playback had finished
                            if(isReloadPending){
                                playTrack(currentIndex);
                                isReloadPending = false;
                            }
                        }
                        countView.setVisibility(View.VISIBLE);
                        timeView.setVisibility(View.VISIBLE);
                        updateTitleText();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        // Mirror of the previous button: from the last index it wraps to 0 and
                        // sets forward order.
                        if (currentIndex < (audioRawIds.length - 1)) {
                            playTrack(currentIndex + 1);
                            currentIndex = currentIndex + 1;
                            sequenceIndex = sequenceIndex + 1;
                            MPA.applyOrderSelection(MPA.this);
                        } else {
                            // Play first audio from start
                            playTrack(0);
                            currentIndex = 0;
                            sequenceIndex = 0;
                            setOrderForward();
                        }
                        countView.setVisibility(View.VISIBLE);
                        timeView.setVisibility(View.VISIBLE);
                        resetPlaybackCounters();
                        updateTitleText();
                        blinkTitle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the background leaves the screen: every sound, effect and handler
                    // loop is stopped, the call listener removed, the counters reset and the
                    // settings saved before onBackPressed runs.
                    try
                    {
                        if(isFlameRunning)
                        {
                            stopFlameAnimation();
                        }
                        if(isLampOn)
                        {
                            stopLampAnimation();
                        }
                        if(bellPlayer.isPlaying() && bellPlayer != null)
                        {
                            bellPlayer.stop();
                        }
                        if(conchPlayer.isPlaying() && conchPlayer != null)
                        {
                            conchPlayer.stop();
                        }
                        if(rainPlayer.isPlaying() && rainPlayer != null)
                        {
                            rainPlayer.stop();
                        }
                        if(sruthiPlayer.isPlaying() && sruthiPlayer != null)
                        {
                            sruthiPlayer.stop();
                        }
                        if (audioPlayer.isPlaying() && audioPlayer != null) {
                            audioPlayer.stop();
                            isMusicPlaying = false;
                            isReloadPending = false;
                            playButton.setImageResource(R.drawable.btn_play);
                        }

                        flameHandler.removeCallbacks(flameButtonRunnable);
                        flameHandler.removeCallbacksAndMessages(null);
                        lampHandler.removeCallbacks(lampRunnable);
                        lampHandler.removeCallbacksAndMessages(null);
                        progressHandler.removeCallbacks(progressRunnable);
                        progressHandler.removeCallbacksAndMessages(null);
                        stopWallpaperRotation();
                        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);

                        resetPlaybackCounters();
                        savePreferences();

                        onBackPressed();
                        overridePendingTransition(R.anim.s_left_in, R.anim.s_right_out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the title stops the lamp and flame effects and both icon loops, then
                    // goes to the list screen through openListScreen, which pauses the sounds.
                    try
                    {
                        if(isFlameRunning)
                        {
                            stopFlameAnimation();
                        }
                        if(isLampOn)
                        {
                            stopLampAnimation();
                        }
                        flameHandler.removeCallbacks(flameButtonRunnable);
                        flameHandler.removeCallbacksAndMessages(null);
                        lampHandler.removeCallbacks(lampRunnable);
                        lampHandler.removeCallbacksAndMessages(null);
                        MPA.openListScreen(MPA.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            setImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        // Prevent double-click
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                            return;
                        }
                        // The time is stored only for taps that pass, so a stream of fast taps
                        // lets one through at most once per second.
                        lastClickTime = SystemClock.elapsedRealtime();
                        MPA.showAdThenTouchDialog(MPA.this);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            bellAnimation = AnimationUtils.loadAnimation(this, R.anim.bl_anim);
            bellToggle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // Each tap starts the bell sound; start() on a MediaPlayer that is already
                        // playing has no effect, so a tap mid-sound does not restart it.
                        bellToggle.startAnimation(bellAnimation);
                        bellPlayer.start();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            conchAnimation = AnimationUtils.loadAnimation(this, R.anim.c_anim);
            conchToggle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        conchToggle.startAnimation(conchAnimation);
                        conchPlayer.start();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            // The flame button reuses the conch animation resource.
            flameAnimation = AnimationUtils.loadAnimation(this, R.anim.c_anim);
            // Single taps go through TouchListener, built on DoubleTapClickListener; a long press
            // advances the flame look instead.
            flameToggle.setOnClickListener(new TouchListener(this));

            flameToggle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Returning true consumes the long press, so no click is delivered for the
                    // same touch.
                    MPA.advanceFlameFrame(MPA.this);
                    return true;

                }
            });

            lampIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // Toggles on isLampOn, which lightLamp and stopLampAnimation set and
                        // clear.
                        if(!isLampOn)
                        {
                            MPA.lightLamp(MPA.this);
                        }
                        else{
                            stopLampAnimation();
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Request Callback
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 comes from the touch dialog's permission request. A denial for which the system
        // will show no rationale any more sets shouldOpenAppSettings; other denials each show a
        // toast. An empty grantResults, which the platform reports for an interrupted request,
        // leaves success true.
        if (requestCode == 1) {
            boolean shouldOpenAppSettings = false;
            boolean success = true;
            for(int i = 0; i < grantResults.length; i++)
            {
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
                {
                    // The SDK check keeps shouldShowRequestPermissionRationale, available from
                    // Build.VERSION_CODES.M, from running on older versions.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permissions[i]))
                    {
                        shouldOpenAppSettings = true;
                    }
                    else{
                        Toast.makeText(this, "Permission denied, Please allow permission for use it!", Toast.LENGTH_LONG).show();
                    }
                    success = false;
                }
            }

            // The settings prompt's close image runs DismissClickListener and its button runs
            // AppSettingsClickListener; back and outside taps also cancel it.
            if(shouldOpenAppSettings){
                permissionDialog = new Dialog(this);
                permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                permissionDialog.setContentView(R.layout.dlg_naa);
                permissionDialog.setTitle("");
                permissionDialog.setCanceledOnTouchOutside(true);
                permissionDialog.setCancelable(true);
                permissionDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                permissionDialog.show();

                ImageView close = (ImageView) permissionDialog.findViewById(R.id.ivC);
                close.setOnClickListener(new DismissClickListener(this));

                Button ok = (Button) permissionDialog.findViewById(R.id.btnS);
                ok.setOnClickListener(new AppSettingsClickListener(this));
            }

            if (success) { // Request prompt for MANAGE-SETTINGS
                // With every runtime grant in place, the write-settings screen opens only if that
                // access is still missing; the user then taps the option in the touch dialog
                // again.
                requestWriteSettings();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Static settings are reloaded first, then the three loops removed in onPause are posted
        // again; both icon loops are posted whatever isLampOn is.
        loadPreferences();
        wallpaperHandler.postDelayed(wallpaperRunnable, 5000);
        flameHandler.postDelayed(flameButtonRunnable, 100);
        lampHandler.postDelayed(lampRunnable, 100);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Seeks to whole seconds: with a 45 800 ms track totalSeconds is 45, so progress 50 gives
        // 22.5, cut to 22, and the player seeks to 22 000 ms.
        progressHandler.removeCallbacks(progressRunnable);
        int totalDuration = audioPlayer.getDuration();
        int progress = seekBar.getProgress();
        int totalSeconds = totalDuration / 1000;
        // Forward or backward to certain seconds
        audioPlayer.seekTo((int) ((double) progress / 100.0 * totalSeconds) * 1000);
        // Update timer progress again
        progressHandler.postDelayed(progressRunnable, 100);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touches no view took reach here: a press starts a star burst and an R.drawable.om burst
        // at the finger, a move drags both origins along, and a lift caps each emitter's duration
        // at its elapsed time.
        switch (event.getAction())
        {

            case MotionEvent.ACTION_DOWN:
            {
                this.touchParticles = new ParticleEmitter(this, 500, R.drawable.str1, 1000L);
                this.touchParticles.modifiers.add(new ScaleModifier(0.2F, 1.0F));
                // The stars use one speed, the emitter's density field times 0.009, as both
                // bounds, with any angle from 0 to 360.
                float speed = this.touchParticles.density * 0.009F;
                this.touchParticles.modifiers.add(new SpeedAngleModifier(speed, speed, 0, 360));
                this.touchParticles.modifiers.add(new RotationModifier(0.0F, 359.0F));
                this.touchParticles.addFadeOut(200L, new AccelerateInterpolator());
                this.touchParticles.setOrigin((int) event.getX(), (int) event.getY());
                this.touchParticles.start(500);

                omParticles = new ParticleEmitter(this, 200, R.drawable.om, 2000L);
                omParticles.modifiers.add(new ScaleModifier(0.3F, 1.0F));
                float density = omParticles.density;
                // The om particles get a speed range from 0.05 to 0.2 times density, so their
                // speeds vary while the stars' do not.
                omParticles.modifiers.add(new SpeedAngleModifier(0.05F * density, density * 0.2F, 0, 360));
                omParticles.modifiers.add(new RotationModifier(0.0F, 359.0F));
                omParticles.addFadeOut(200L, new AccelerateInterpolator());
                omParticles.setOrigin((int) event.getX(), (int) event.getY());
                omParticles.start(100);

            }
            break;
            case MotionEvent.ACTION_MOVE:
            {
                this.touchParticles.setOrigin((int) event.getX(), (int) event.getY());
                omParticles.setOrigin((int) event.getX(), (int) event.getY());
            }
            break;
            case MotionEvent.ACTION_UP:
            {
                // The lift case then falls into the empty default, which does nothing more.
                this.touchParticles.duration = this.touchParticles.elapsedTime;
                omParticles.duration = omParticles.elapsedTime;
            }
            default:
        }
        // Returning true reports every touch event as handled by the activity.
        return true;
    }

    /**
     * Opens the store page for this package with ACTION_VIEW; if no app handles it, startActivity
     * throws ActivityNotFoundException to the caller.
     */
    public static void openStoreListing(Context c) {
        c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + c.getPackageName())));
    }

    /**
     * Loads audioRawIds[index] into audioPlayer and starts it, then sets the pause icon, the
     * title, a 0 to 100 bar and the blink, and posts progressRunnable. Callers set currentIndex
     * themselves, mostly after this call. Errors while loading or preparing are printed and the
     * button, title and bar are left as they were.
     */
    public void playTrack(int index) {
        // Opening the raw resource as a file descriptor gives the player the track's offset and
        // length inside the package.
        AssetFileDescriptor afd = getResources().openRawResourceFd(audioRawIds[index]);
        try{
            // reset returns the player to its idle state, so a new data source can be set whether
            // the previous track was playing, paused or finished.
            audioPlayer.reset();
            audioPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
            // The player keeps its own reference once setDataSource returns, so the descriptor can
            // be closed here.
            afd.close();
            // prepare blocks until the track is ready; the source is a local resource, and this
            // runs on the calling thread.
            audioPlayer.prepare();
            audioPlayer.start();
            isMusicPlaying = true;
            playButton.setImageResource(R.drawable.btn_pause);
            updateTitleText();
            progressBar.setProgress(0);
            // setMax(100) matches the percentage that progressRunnable computes.
            progressBar.setMax(100);
            blinkTitle();
            progressHandler.postDelayed(progressRunnable, 100);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a native ad loader for the native_ad_id unit and requests one ad. When an ad arrives
     * the callback keeps it in nativeAd, inflates ad_unified, fills it through
     * populateUnifiedNativeAdView and makes it the only child of adPlaceholder, so adPlaceholder
     * must already be found, as showSetAsDialog does before calling this. Each RemoteException
     * while registering listeners or building the loader is logged and the next step still runs.
     */
    public final void loadNativeAd() {

        String nativeAdUnit = getResources().getString(R.string.native_ad_id);
        c.b.b.a.b.j.j.a(this, "context cannot be null");
        bc2 adClient = nc2.j.b;
        s9 adapterCreator = new s9();
        AdLoader adLoader = null;
        uc2 loaderBuilder = new jc2(adClient, this, nativeAdUnit, adapterCreator).a(this, false);
        j.a_2 adLoadedListener = new j.a_2() {
            @Override
            public void a(j ad) {
                // Destroy the previous ad before replacing it
                if (nativeAd != null) {
                    nativeAd.a();
                }
                nativeAd = ad;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
                populateUnifiedNativeAdView(ad, adView);
                // Clearing first keeps a single ad view in the placeholder when ads load more than
                // once.
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);
            }
        };
        try {
            loaderBuilder.a(new w3(adLoadedListener));
        } catch (RemoteException e) {
            c.b.b.a.b.j.j.d("Failed to add google native ad listener", e);
        }
        // The failure listener ignores the code it receives, so adPlaceholder keeps whatever it
        // already held.
        b_2 adListener = new b_2() {
            @Override
            public void a(int errorCode) {
            }
        };
        try {
            loaderBuilder.b(new nb2(adListener));
        } catch (RemoteException e) {
            c.b.b.a.b.j.j.d("Failed to set AdListener.", e);
        }
        try {
            adLoader = new AdLoader(this, loaderBuilder.B1());
        } catch (RemoteException e) {
            c.b.b.a.b.j.j.c("Failed to build AdLoader.", e);
        }
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers each asset view with the UnifiedNativeAdView, sets the headline, fills each
     * optional slot whose value is present and hides the others, then hands the ad to the view
     * with setNativeAd.
     */
    private void populateUnifiedNativeAdView(j nativeAd, UnifiedNativeAdView adView) {

        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());

        // Some assets are not guaranteed to be in every ad
        if (nativeAd.c() == null) {
            // INVISIBLE keeps the slot's space in the layout, so an absent value does not shift
            // the other parts.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }

        p3 adInternal = (p3) nativeAd;
        if (adInternal.c_4 == null) {
            // The icon alone uses GONE, so an absent icon gives up its space.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(adInternal.c_4.b);
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.f() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.f());
        }

        if (nativeAd.h() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.h());
        }

        if (nativeAd.g() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.g().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

        nativeAd.i().a(new VideoEndCallback(this));
    }

    /**
     * Shows a non-cancellable rate prompt when pref_app_rate is still true and the launch count is
     * exactly 15, so later launches skip it unless the count comes back to 15. Its buttons run
     * DisableRateListener and ClearLaunchCountListener.
     */
    public final void maybeShowRateDialog() {
        final boolean doAppRate = AppPrefs.getInstance(getApplicationContext()).prefs.getBoolean("pref_app_rate", true);
        final int launchCount = AppPrefs.getInstance(getApplicationContext()).prefs.getInt("pref_launch_count", 0);

        if (doAppRate && launchCount == 15) {
            String title = getString(R.string.rate_app_ttl);
            String message = getString(R.string.rate_app_msg);
            new AlertDialog.Builder(this)
                    .setPositiveButton(getString(R.string.dlg_app_rate), new DisableRateListener(this))
                    .setNeutralButton(getString(R.string.dlg_ask_later), new ClearLaunchCountListener(this))
                    .setMessage(message)
                    .setTitle(title)
                    .setCancelable(false)
                    .create().show();
        }
    }

    // Checks that every permission has been granted
    public static boolean hasPermissions(MPA activity, Context context, String[] permissions) {
        // Stops at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same steps as setNotificationSound, but into the alarms folder with IS_ALARM set and
     * IS_MUSIC cleared, and only the default alarm sound is changed. Returns false on a copy or
     * MediaStore failure and true otherwise, even when setting the default throws.
     */
    public static boolean setAlarmSound(MPA activity, int type){
        // First get the inputStream from ringtone resource file
        int resourceId = activity.audioRawIds[currentIndex];
        InputStream inputStream = activity.getBaseContext().getResources().openRawResource(resourceId);

        int size = 0;

        try{
            size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();

            // Create new alarm mp3 file
            String audioName = activity.dbHelper.getTtlEnglish(MPA.currentIndex +1) + ".mp3";
            File soundFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_ALARMS), audioName);
            String filePath = soundFile.getPath();

            if (!soundFile.exists()){
                soundFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(filePath);
            fos.write(buffer);
            fos.flush();
            fos.close();

            // Scan the new file create to make it available to android
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(soundFile)));

            // Add values to the media store to be requested
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, audioName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            // IS_MUSIC false marks the copy as not being music in the MediaStore.
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                uri = activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream output = activity.getContentResolver().openOutputStream(uri)){
                    int fileSize = (int) soundFile.length();
                    byte[] bytes = new byte[fileSize];
                    try {
                        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(soundFile));
                        buf.read(bytes, 0, bytes.length);
                        buf.close();
                        output.write(bytes);
                        output.close();
                        output.flush();
                    }catch (IOException e){
                        return false;
                    }
                }catch (Exception e){
                    return false;
                }
            }else {
                Uri newUri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
                if(newUri != null) {
                    activity.getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=?", new String[]{soundFile.getAbsolutePath()});
                }
                uri = activity.getContentResolver().insert(newUri, values);
            }

            // Set as alarm sound
            try {
                RingtoneManager.setActualDefaultRingtoneUri(
                      activity, RingtoneManager.TYPE_ALARM, uri);
            }catch (Throwable t) {
                t.printStackTrace();
            }

            return true;
        } catch (IOException e) {
           return false;
        }

    }

    /**
     * Maps sequenceIndex to the order: 0 forward, 1 reverse. After next from index 0,
     * sequenceIndex is 1 and the order turns reverse; values outside 0 and 1 change nothing.
     */
    public static void applyOrderSelection(MPA activity) {

        try {
            if (sequenceIndex == 0) {
                activity.setOrderForward();
            } else if (sequenceIndex == 1) {
                activity.setOrderReverse();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Static wrapper so code that holds only an MPA, such as the delayed runnable in
     * showTouchDialog, can stop the rotation.
     */
    public static void stopWallpaperRotationOf(MPA activity) {
        activity.stopWallpaperRotation();
    }

    /**
     * Static wrapper around showTouchDialog for callers that hold an MPA.
     */
    public static void showTouchDialogOf(MPA activity) {
        activity.showTouchDialog();
    }

    /**
     * Returns the lamp to its idle state, the inverse of lightLamp: clears the orbit, stops
     * buttonFlame's loop, hides the lit buttons, restores the unlit icon, shows flameIcon again
     * and restarts its loop.
     */
    public final void stopLampAnimation() {
        try {
            layoutLampFlame.clearAnimation();
            flameHandler.removeCallbacks(flameButtonRunnable);
            flameHandler.removeCallbacksAndMessages(null);
            buttonLamp.setVisibility(View.INVISIBLE);
            buttonFlame.setVisibility(View.INVISIBLE);
            lampIcon.setBackgroundResource(R.drawable.img_lamp);
            flameIcon.setVisibility(View.VISIBLE);
            lampHandler.postDelayed(lampRunnable, 100);
            isLampOn = false;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Instance version of the same copy-and-register steps, writing to the ringtones folder with
     * IS_RINGTONE set and making the copy the default phone ringtone. Its file path is the one
     * onActivityResult uses for a contact ringtone, so both write the same file for a given track.
     */
    public boolean setRingtoneSound(int type) {
        // First get the inputStream from ringtone resource file
        int resourceId = audioRawIds[currentIndex];
        InputStream inputStream = getBaseContext().getResources().openRawResource(resourceId);

        int size = 0;

        try{
            size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();

            // Create new ringtone mp3 file
            String audioName = dbHelper.getTtlEnglish(currentIndex + 1) + ".mp3";
            File soundFile = new File(getExternalFilesDir(Environment.DIRECTORY_RINGTONES), audioName);
            String filePath = soundFile.getPath();

            if (!soundFile.exists()){
                soundFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(filePath);
            fos.write(buffer);
            fos.flush();
            fos.close();

            // Scan the new file create to make it available to android
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(soundFile)));

            // Add values to the media store to be requested
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, audioName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream output = getContentResolver().openOutputStream(uri)){
                    int fileSize = (int) soundFile.length();
                    byte[] bytes = new byte[fileSize];
                    try {
                        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(soundFile));
                        buf.read(bytes, 0, bytes.length);
                        buf.close();
                        output.write(bytes);
                        output.close();
                        output.flush();
                    }catch (IOException e){
                        return false;
                    }
                }catch (Exception e){
                    return false;
                }
            }else {
                Uri newUri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
                if(newUri != null) {
                    getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=?", new String[]{soundFile.getAbsolutePath()});
                }
                uri = getContentResolver().insert(newUri, values);
            }

            // Set as ringtone
            try {
                RingtoneManager.setActualDefaultRingtoneUri(
                        this, RingtoneManager.TYPE_RINGTONE, uri);
            }catch (Throwable t) {
                t.printStackTrace();
            }

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Plays the button animation, marks the flames running and builds emitters for the current
     * flameFrame: look 0 uses ten emitters of 40 particles mixing images fl1 to fl5, looks 1 to 5
     * use three emitters of 140 particles all of image fl1 to fl5 in turn. Each emitter gets 5500L
     * in its constructor, a zero speed range, its own acceleration and a 100 ms fade, then is
     * attached to emitterArea with emitFrom.
     */
    public final void startFlameAnimation() {
        try {
            flameToggle.startAnimation(flameAnimation);
            isFlameRunning = true;
            if (flameFrame == 0) {
                int numberOfParticles = 40;
                emittersFlame1 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl1, 5500L);
                emittersFlame2 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl2, 5500L);
                emittersFlame3 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl3, 5500L);
                emittersFlame4 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl4, 5500L);
                emittersFlame5 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl5, 5500L);
                emittersFlame6 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl4, 5500L);
                emittersFlame7 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl3, 5500L);
                emittersFlame8 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl5, 5500L);
                emittersFlame9 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl2, 5500L);
                emittersFlame10 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl1, 5500L);
                // Accelerations range from 0.00014 to 0.00019 and angles from 87 to 93 across the
                // ten emitters.
                emittersFlame1.addAcceleration(0.00019F, 87);
                emittersFlame1.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame1.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame1.emitFrom(emitterArea, 48, 20);
                emittersFlame2.addAcceleration(0.00018F, 90);
                emittersFlame2.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame2.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame2.emitFrom(emitterArea, 48, 20);
                emittersFlame3.addAcceleration(0.00017F, 89);
                emittersFlame3.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame3.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame3.emitFrom(emitterArea, 48, 20);
                emittersFlame4.addAcceleration(0.00016F, 90);
                emittersFlame4.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame4.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame4.emitFrom(emitterArea, 48, 20);
                emittersFlame5.addAcceleration(0.00015F, 87);
                emittersFlame5.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame5.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame5.emitFrom(emitterArea, 48, 20);
                emittersFlame6.addAcceleration(0.00014F, 91);
                emittersFlame6.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame6.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame6.emitFrom(emitterArea, 48, 20);
                emittersFlame7.addAcceleration(0.00015F, 93);
                emittersFlame7.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame7.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame7.emitFrom(emitterArea, 48, 20);
                emittersFlame8.addAcceleration(0.00016F, 91);
                emittersFlame8.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame8.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame8.emitFrom(emitterArea, 48, 20);
                emittersFlame9.addAcceleration(0.00017F, 87);
                emittersFlame9.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame9.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame9.emitFrom(emitterArea, 48, 20);
                emittersFlame10.addAcceleration(0.00018F, 92);
                emittersFlame10.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame10.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame10.emitFrom(emitterArea, 48, 20);
            }
            else if (flameFrame == 1) {
                // Looks 1 to 5 differ only in image; emitFrom gets 70 here where look 0 passes 20.
                int numberOfParticles = 140;
                emittersFlame1 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl1, 5500L);
                emittersFlame2 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl1, 5500L);
                emittersFlame3 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl1, 5500L);
                emittersFlame1.addAcceleration(0.00016F, 87);
                emittersFlame1.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame1.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame1.emitFrom(emitterArea, 48, 70);
                emittersFlame2.addAcceleration(0.00017F, 90);
                emittersFlame2.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame2.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame2.emitFrom(emitterArea, 48, 70);
                emittersFlame3.addAcceleration(0.00016F, 92);
                emittersFlame3.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame3.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame3.emitFrom(emitterArea, 48, 70);
            }
            else if (flameFrame == 2) {
                int numberOfParticles = 140;
                emittersFlame1 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl2, 5500L);
                emittersFlame2 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl2, 5500L);
                emittersFlame3 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl2, 5500L);
                emittersFlame1.addAcceleration(0.00016F, 87);
                emittersFlame1.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame1.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame1.emitFrom(emitterArea, 48, 70);
                emittersFlame2.addAcceleration(0.00017F, 90);
                emittersFlame2.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame2.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame2.emitFrom(emitterArea, 48, 70);
                emittersFlame3.addAcceleration(0.00016F, 92);
                emittersFlame3.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame3.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame3.emitFrom(emitterArea, 48, 70);
            }
            else if (flameFrame == 3) {
                int numberOfParticles = 140;
                emittersFlame1 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl3, 5500L);
                emittersFlame2 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl3, 5500L);
                emittersFlame3 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl3, 5500L);
                emittersFlame1.addAcceleration(0.00016F, 87);
                emittersFlame1.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame1.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame1.emitFrom(emitterArea, 48, 70);
                emittersFlame2.addAcceleration(0.00017F, 90);
                emittersFlame2.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame2.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame2.emitFrom(emitterArea, 48, 70);
                emittersFlame3.addAcceleration(0.00016F, 92);
                emittersFlame3.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame3.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame3.emitFrom(emitterArea, 48, 70);
            }
            else if (flameFrame == 4) {
                int numberOfParticles = 140;
                emittersFlame1 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl4, 5500L);
                emittersFlame2 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl4, 5500L);
                emittersFlame3 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl4, 5500L);
                emittersFlame1.addAcceleration(0.00016F, 87);
                emittersFlame1.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame1.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame1.emitFrom(emitterArea, 48, 70);
                emittersFlame2.addAcceleration(0.00017F, 90);
                emittersFlame2.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame2.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame2.emitFrom(emitterArea, 48, 70);
                emittersFlame3.addAcceleration(0.00016F, 92);
                emittersFlame3.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame3.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame3.emitFrom(emitterArea, 48, 70);
            }
            else if (flameFrame == 5) {
                int numberOfParticles = 140;
                emittersFlame1 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl5, 5500L);
                emittersFlame2 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl5, 5500L);
                emittersFlame3 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl5, 5500L);
                emittersFlame1.addAcceleration(0.00016F, 87);
                emittersFlame1.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame1.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame1.emitFrom(emitterArea, 48, 70);
                emittersFlame2.addAcceleration(0.00017F, 90);
                emittersFlame2.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame2.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame2.emitFrom(emitterArea, 48, 70);
                emittersFlame3.addAcceleration(0.00016F, 92);
                emittersFlame3.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                emittersFlame3.addFadeOut(100L, new AccelerateInterpolator());
                emittersFlame3.emitFrom(emitterArea, 48, 70);
            }
            // When useSecondaryParticles is set, looks 0 and 1 are built again with the same
            // settings, replacing the emitters just assigned; other looks are not touched.
            if (useSecondaryParticles)
            {
                if (flameFrame == 0) {
                    int numberOfParticles = 40;
                    emittersFlame1 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl1, 5500L);
                    emittersFlame2 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl2, 5500L);
                    emittersFlame3 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl3, 5500L);
                    emittersFlame4 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl4, 5500L);
                    emittersFlame5 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl5, 5500L);
                    emittersFlame6 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl4, 5500L);
                    emittersFlame7 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl3, 5500L);
                    emittersFlame8 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl5, 5500L);
                    emittersFlame9 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl2, 5500L);
                    emittersFlame10 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl1, 5500L);
                    emittersFlame1.addAcceleration(0.00019F, 87);
                    emittersFlame1.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                    emittersFlame1.addFadeOut(100L, new AccelerateInterpolator());
                    emittersFlame1.emitFrom(emitterArea, 48, 20);
                    emittersFlame2.addAcceleration(0.00018F, 90);
                    emittersFlame2.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                    emittersFlame2.addFadeOut(100L, new AccelerateInterpolator());
                    emittersFlame2.emitFrom(emitterArea, 48, 20);
                    emittersFlame3.addAcceleration(0.00017F, 89);
                    emittersFlame3.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                    emittersFlame3.addFadeOut(100L, new AccelerateInterpolator());
                    emittersFlame3.emitFrom(emitterArea, 48, 20);
                    emittersFlame4.addAcceleration(0.00016F, 90);
                    emittersFlame4.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                    emittersFlame4.addFadeOut(100L, new AccelerateInterpolator());
                    emittersFlame4.emitFrom(emitterArea, 48, 20);
                    emittersFlame5.addAcceleration(0.00015F, 87);
                    emittersFlame5.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                    emittersFlame5.addFadeOut(100L, new AccelerateInterpolator());
                    emittersFlame5.emitFrom(emitterArea, 48, 20);
                    emittersFlame6.addAcceleration(0.00014F, 91);
                    emittersFlame6.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                    emittersFlame6.addFadeOut(100L, new AccelerateInterpolator());
                    emittersFlame6.emitFrom(emitterArea, 48, 20);
                    emittersFlame7.addAcceleration(0.00015F, 93);
                    emittersFlame7.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                    emittersFlame7.addFadeOut(100L, new AccelerateInterpolator());
                    emittersFlame7.emitFrom(emitterArea, 48, 20);
                    emittersFlame8.addAcceleration(0.00016F, 91);
                    emittersFlame8.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                    emittersFlame8.addFadeOut(100L, new AccelerateInterpolator());
                    emittersFlame8.emitFrom(emitterArea, 48, 20);
                    emittersFlame9.addAcceleration(0.00017F, 87);
                    emittersFlame9.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                    emittersFlame9.addFadeOut(100L, new AccelerateInterpolator());
                    emittersFlame9.emitFrom(emitterArea, 48, 20);
                    emittersFlame10.addAcceleration(0.00018F, 92);
                    emittersFlame10.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                    emittersFlame10.addFadeOut(100L, new AccelerateInterpolator());
                    emittersFlame10.emitFrom(emitterArea, 48, 20);
                }
                else if (flameFrame == 1) {
                    int numberOfParticles = 140;
                    emittersFlame1 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl1, 5500L);
                    emittersFlame2 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl1, 5500L);
                    emittersFlame3 = new ParticleEmitter(this, numberOfParticles, R.drawable.fl1, 5500L);
                    emittersFlame1.addAcceleration(0.00016F, 87);
                    emittersFlame1.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                    emittersFlame1.addFadeOut(100L, new AccelerateInterpolator());
                    emittersFlame1.emitFrom(emitterArea, 48, 70);
                    emittersFlame2.addAcceleration(0.00017F, 90);
                    emittersFlame2.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                    emittersFlame2.addFadeOut(100L, new AccelerateInterpolator());
                    emittersFlame2.emitFrom(emitterArea, 48, 70);
                    emittersFlame3.addAcceleration(0.00016F, 92);
                    emittersFlame3.addSpeedComponents(0.0F, 0.0F, 0.0F, 0.0F);
                    emittersFlame3.addFadeOut(100L, new AccelerateInterpolator());
                    emittersFlame3.emitFrom(emitterArea, 48, 70);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Dialog shown when the image is touched
    public final void showTouchDialog() {

        // Builds the non-cancellable action dialog. The four tone options record setAsOption and,
        // on API 23 and later, stop to request runtime permissions with code 1 or write-settings
        // access with code 2 when missing, leaving the dialog open; the wallpaper option skips
        // those checks. Settings and the close image dismiss it and resume the sounds paused
        // before it opened.
        touchDialog = new Dialog(this);
        touchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        touchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        touchDialog.setContentView(R.layout.dlg_touch);
        touchDialog.setTitle("");
        touchDialog.setCanceledOnTouchOutside(false);
        touchDialog.setCancelable(false);
        touchDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        touchDialog.show();

        // Stops the rotation again one second after opening, so a rotation posted in the meantime,
        // such as by onResume, is removed.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                MPA.stopWallpaperRotationOf(MPA.this);
            }
        },1000);

        LinearLayout setAsRingtone = (LinearLayout) touchDialog.findViewById(R.id.llsrt);
        setAsRingtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    setAsOption = 1;
                    // Runtime permissions and Settings.System.canWrite apply from API 23; older
                    // versions go straight to the confirm dialog.
                    if(Build.VERSION.SDK_INT >= 23)
                    {
                        if(!hasPermissions(MPA.this, MPA.this, requiredPermissions))
                        {
                            ActivityCompat.requestPermissions(MPA.this, requiredPermissions, 1);
                            // The dialog stays open; once access is granted, the user taps this
                            // option again.
                            return;
                        }
                        if(!Settings.System.canWrite(MPA.this))
                        {
                            requestWriteSettings();
                            return;
                        }
                    }
                    touchDialog.dismiss();
                    showSetAsDialog(MPA.this);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        LinearLayout setAsAlarmTone = (LinearLayout) touchDialog.findViewById(R.id.llsat);
        setAsAlarmTone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    setAsOption = 2;
                    if(Build.VERSION.SDK_INT >= 23)
                    {
                        if(!hasPermissions(MPA.this, MPA.this, requiredPermissions))
                        {
                            ActivityCompat.requestPermissions(MPA.this, requiredPermissions, 1);
                            return;
                        }
                        if(!Settings.System.canWrite(MPA.this))
                        {
                            requestWriteSettings();
                            return;
                        }
                    }
                    touchDialog.dismiss();
                    showSetAsDialog(MPA.this);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        LinearLayout setAsContactTone = (LinearLayout) touchDialog.findViewById(R.id.llscrt);
        setAsContactTone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    setAsOption = 3;
                    if(Build.VERSION.SDK_INT >= 23)
                    {
                        if(!hasPermissions(MPA.this, MPA.this, requiredPermissions))
                        {
                            ActivityCompat.requestPermissions(MPA.this, requiredPermissions, 1);
                            return;
                        }
                        if(!Settings.System.canWrite(MPA.this))
                        {
                            requestWriteSettings();
                            return;
                        }
                    }
                    touchDialog.dismiss();
                    showSetAsDialog(MPA.this);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        LinearLayout setAsNotificationTone = (LinearLayout) touchDialog.findViewById(R.id.llsnt);
        setAsNotificationTone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    setAsOption = 4;
                    if(Build.VERSION.SDK_INT >= 23)
                    {
                        if(!hasPermissions(MPA.this, MPA.this, requiredPermissions))
                        {
                            ActivityCompat.requestPermissions(MPA.this, requiredPermissions, 1);
                            return;
                        }
                        if(!Settings.System.canWrite(MPA.this))
                        {
                            requestWriteSettings();
                            return;
                        }
                    }
                    touchDialog.dismiss();
                    showSetAsDialog(MPA.this);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        LinearLayout setAsWallpaper = (LinearLayout) touchDialog.findViewById(R.id.llsw);
        setAsWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    // The wallpaper option goes to the confirm dialog without the permission
                    // checks the tone options make.
                    setAsOption = 5;
                    touchDialog.dismiss();
                    showSetAsDialog(MPA.this);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        LinearLayout settingsTone = (LinearLayout) touchDialog.findViewById(R.id.llset);
        settingsTone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    // The settings dialog opens first, then this dialog closes and the sounds
                    // paused before it resume while the settings are shown.
                    showSettingsDialog(MPA.this);
                    touchDialog.dismiss();
                    if (isMusicPlaying) {
                        // Resume song
                        if (audioPlayer != null) {
                            audioPlayer.start();
                        }
                    }
                    if(ambientIndex != 0){
                        if(ambientIndex == 1){
                            rainPlayer.start();
                        }else if(ambientIndex == 2){
                            sruthiPlayer.start();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        ImageView imgcan =(ImageView) touchDialog.findViewById(R.id.imgcan);
        imgcan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    touchDialog.dismiss();
                    if (isMusicPlaying) {
                        // Resume song
                        if (audioPlayer != null) {
                            audioPlayer.start();
                        }
                    }
                    if(ambientIndex != 0){
                        if(ambientIndex == 1){
                            rainPlayer.start();
                        }else if(ambientIndex == 2){
                            sruthiPlayer.start();
                        }
                    }
                    // Closing restarts the rotation stopped when the dialog opened; the settings
                    // exit above does not restart it.
                    MPA.scheduleWallpaperRotation(MPA.this);
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    // Update the title text in the selected language
    public final void updateTitleText() {
        // Reads the title for entry currentIndex + 1 in the chosen language; a database error is
        // printed and the old text stays.
        try {
            if(isHindi) {
                titleView.setText(dbHelper.getTtlHindi(currentIndex + 1));
            }
            else if(isEnglish){
                titleView.setText(dbHelper.getTtlEnglish(currentIndex + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Blink the title for the first two tracks
    public final void blinkTitle(){
        // Clearing first makes each call restart the blink. The fade from 0 to 1 lasts 200 ms,
        // reverses and repeats 15 times, 16 passes or 3200 ms after a 100 ms offset.
        titleView.clearAnimation();
        textBlinkAnimation = new AlphaAnimation(0.0f, 1.0f);
        textBlinkAnimation.setDuration(200);
        textBlinkAnimation.setStartOffset(100);
        textBlinkAnimation.setRepeatMode(Animation.REVERSE);
        textBlinkAnimation.setRepeatCount(15);
        // Indexes 0 and 1 are the two entries of audioRawIds.
        if (currentIndex == 0 || currentIndex == 1) {
            titleView.startAnimation(textBlinkAnimation);
        } else {
            titleView.clearAnimation();
        }

    }

    /**
     * Forward order, set after wrapping to the first track and for sequenceIndex 0.
     */
    public final void setOrderForward(){
        try {
            isSequenceReversed = false;
            isSequenceForward = true;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse order, set after wrapping to the last track and for sequenceIndex 1.
     */
    public final void setOrderReverse(){

        try {
            isSequenceReversed = true;
            isSequenceForward = false;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 23 and later, when the app cannot write system settings, shows a toast with the app
     * label and opens the write-settings screen for this package with request code 2, whose result
     * onActivityResult reports by toast. Otherwise it does nothing.
     */
    public final void requestWriteSettings(){
        if (Build.VERSION.SDK_INT >= 23) {
            boolean settingsCanWrite = Settings.System.canWrite(this);
            if (!settingsCanWrite) {
                Toast.makeText(this, "Please enable this permission for "+ getApplicationInfo().loadLabel(getPackageManager()).toString(), Toast.LENGTH_LONG).show();
                Intent changeSettingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                changeSettingsIntent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(changeSettingsIntent, 2);
            }
        }

    }

    /**
     * Writes the settings with commit, which finishes writing before it returns, so they are
     * stored before the activity goes on. Keys: isH, isE, isInf, sm for ambience, sr for repeat
     * mode, sl for language and sSP for the repeat limit; sequenceIndex and currentIndex are not
     * among them.
     */
    public final void savePreferences(){
        try
        {
            prefsEditor.putBoolean("isH", isHindi);
            prefsEditor.putBoolean("isE", isEnglish);
            prefsEditor.putBoolean("isInf", isLoopInfinite);
            prefsEditor.putInt("sm", MPA.ambientIndex);
            prefsEditor.putInt("sr", MPA.repeatMode);
            prefsEditor.putInt("sl", languageMode);
            prefsEditor.putInt("sSP", repeatLimit);
            prefsEditor.commit();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Check network
    public final boolean isNetworkAvailable() {
        // True only when an active network exists and is connected; no ConnectivityManager or no
        // active network gives false.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = false;
        if (manager != null){
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()){
                isAvailable = true;
            }
        }
        return isAvailable;
    }

    /**
     * Reads back what savePreferences wrote; with nothing saved the defaults are Hindi, infinite
     * loop, no ambience, modes 0 and a repeat limit of 11. Flags such as repeatTrack are not
     * touched here and keep their values until applyRepeatMode runs.
     */
    public final void loadPreferences(){
        try {
            isHindi = prefs.getBoolean("isH", true);
            isEnglish = prefs.getBoolean("isE", false);
            isLoopInfinite = prefs.getBoolean("isInf", true);
            ambientIndex = prefs.getInt("sm", 0);
            repeatMode = prefs.getInt("sr", 0);
            languageMode = prefs.getInt("sl", 0);
            repeatLimit = prefs.getInt("sSP", 11);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending post on wallpaperHandler, including the
     * runnable removed just before.
     */
    public final void stopWallpaperRotation(){
        wallpaperHandler.removeCallbacks(wallpaperRunnable);
        wallpaperHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Handles two results. Code 2 returns from the write-settings screen and only toasts
        // whether access is now granted. Code 4 with RESULT_OK carries a picked contact: the track
        // is copied and registered as in setRingtoneSound, the contact gets it as custom ringtone,
        // the set-as dialog closes and the sounds resume. Any failure before the contact step
        // returns without touching the contact.
        Uri uri;
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            if (requestCode == 2) {
                if (Build.VERSION.SDK_INT >= 23) {
                    Toast toast = null;
                    if (Settings.System.canWrite(this)) {
                       toast = Toast.makeText(this, "System settings changed, Please click again for use it!", Toast.LENGTH_SHORT);
                    } else {
                        toast = Toast.makeText(this, "Please enable system settings for use it!", Toast.LENGTH_SHORT);
                    }
                    toast.show();
                }
                return;
            }
            // Set as contact ringtone
            if (requestCode != 4 || resultCode != RESULT_OK) {
                return;
            }

            // First get the inputStream from ringtone resource file
            int resourceId = audioRawIds[currentIndex];
            InputStream inputStream = getBaseContext().getResources().openRawResource(resourceId);

            byte[] buffer;
            try {
                buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
            } catch (IOException e) {
                // An unreadable resource ends the method with nothing written.
                return;
            }

            // Create new ringtone mp3 file
            String audioName = dbHelper.getTtlEnglish(currentIndex+1) + ".mp3";
            File soundFile = new File(getExternalFilesDir(Environment.DIRECTORY_RINGTONES), audioName);
            String filePath = soundFile.getPath();

            try {
                if (!soundFile.exists()){
                    soundFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(filePath);
                fos.write(buffer);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                return;
            }

            // Scan the new file create to make it available to android
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(soundFile)));

            // Add values to the media store to be requested
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, audioName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

            // As in the set-default methods, a failed MediaStore copy ends the method before the
            // contact is touched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream output = getContentResolver().openOutputStream(uri)){
                    int fileSize = (int) soundFile.length();
                    byte[] bytes = new byte[fileSize];
                    try {
                        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(soundFile));
                        buf.read(bytes, 0, bytes.length);
                        buf.close();
                        output.write(bytes);
                        output.close();
                        output.flush();
                    }catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    return;
                }
            }
            else {
                Uri newUri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
                if(newUri != null) {
                    getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=?", new String[]{soundFile.getAbsolutePath()});
                }
                uri = getContentResolver().insert(newUri, values);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            return;
        }

        // Assign the ringtone to the picked contact
        try {
            // The picked contact's URI; its last path segment goes into the update values as
            // RAW_CONTACT_ID.
            Uri idUri = intent.getData();
            String rawContactId = idUri.getLastPathSegment();

            String[] GET_LIST_OF = new String[]{ ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER};

            Cursor cursor = getContentResolver().query(
                    idUri, GET_LIST_OF, null, null, null);

            // Only the first row is read, from a query on the picked URI itself.
            cursor.moveToFirst();

            String contactId = cursor.getString(cursor.getColumnIndexOrThrow(
                    ContactsContract.Contacts._ID));

            String name = cursor.getString(cursor.getColumnIndexOrThrow(
                    ContactsContract.Contacts.DISPLAY_NAME));

            // The update targets the contact by its _ID under Contacts.CONTENT_URI.
            Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);

            cursor.close();

            ContentValues ringtoneValues = new ContentValues();
            ringtoneValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            // uri is the MediaStore row made above, so the contact's ringtone points at that copy
            // of the track.
            ringtoneValues.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());

            getContentResolver().update(lookupUri, ringtoneValues, null, null);

            Toast.makeText(MPA.this, "Ringtone assigned to: " + name, Toast.LENGTH_LONG).show();
            // setAsDialog is the confirm dialog from showSetAsDialog, still open while the contact
            // was picked.
            setAsDialog.dismiss();
            if (isMusicPlaying) {
                // Resume song
                if (audioPlayer != null) {
                    audioPlayer.start();
                }
            }
            if(ambientIndex != 0){
                if(ambientIndex == 1){
                    rainPlayer.start();
                }else if(ambientIndex == 2){
                    sruthiPlayer.start();
                }
            }

        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Stops every player, effect and loop and unregisters the call listener, then resets the
        // counters and saves the settings before super finishes the activity; the players are
        // released later in onDestroy.
        if(isFlameRunning)
        {
            stopFlameAnimation();
        }
        if(isLampOn)
        {
            stopLampAnimation();
        }
        if(bellPlayer.isPlaying() && bellPlayer != null) {
            bellPlayer.stop();
        }
        if(conchPlayer.isPlaying() && conchPlayer != null) {
            conchPlayer.stop();
        }
        if(rainPlayer.isPlaying() && rainPlayer != null) {
            rainPlayer.stop();
        }
        if(sruthiPlayer.isPlaying() && sruthiPlayer != null) {
            sruthiPlayer.stop();
        }
        if (audioPlayer.isPlaying() && audioPlayer != null) {
            audioPlayer.stop();
            isMusicPlaying = false;
            isReloadPending = false;
            playButton.setImageResource(R.drawable.btn_play);
        }
        stopWallpaperRotation();
        flameHandler.removeCallbacks(flameButtonRunnable);
        flameHandler.removeCallbacksAndMessages(null);
        lampHandler.removeCallbacks(lampRunnable);
        lampHandler.removeCallbacksAndMessages(null);
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.removeCallbacksAndMessages(null);
        // After this, call state changes no longer reach phoneListener, which would otherwise
        // start players on an idle state.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        resetPlaybackCounters();
        savePreferences();
        super.onBackPressed();
        overridePendingTransition(R.anim.s_left_in, R.anim.s_right_out);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        try
        {
            // Three outcomes: looping forever replays the same track with the count raised; a
            // limit of 1 plays the next track, wrapping from the last to index 0; a higher limit
            // replays until trackCount reaches it and then stops. With repeatLimit 3, ends at
            // counts 1 and 2 replay and the end at count 3 stops.
            if (isLoopInfinite) {
                // Time of all plays so far: the last sampled position times the plays finished, so
                // 299 900 ms with count 2 gives 599 800 ms.
                trackOffset = positionInTrack * trackCount;
                trackCount += 1;
                playTrack(currentIndex);
            } else {
                if (repeatLimit == 1) {
                    if (currentIndex < audioRawIds.length - 1) {
                        trackOffset = positionInTrack * trackCount;
                        trackCount = 1;
                        playTrack(currentIndex + 1);
                        currentIndex = currentIndex + 1;
                        // Counters restart for the new track, clearing the trackOffset just set,
                        // so its times begin at 0.
                        resetPlaybackCounters();
                    } else {
                        // Play first audio from start
                        trackOffset = positionInTrack * trackCount;
                        trackCount = 1;
                        playTrack(0);
                        currentIndex = 0;
                        resetPlaybackCounters();
                    }
                    // Needed because playTrack ran before currentIndex changed and set the
                    // previous track's title.
                    updateTitleText();
                } else {
                    if (trackCount < repeatLimit) {
                        trackOffset = positionInTrack * trackCount;
                        trackCount += 1;
                        playTrack(currentIndex);
                    } else {
                        // Repeats done, wait for play
                        playButton.setImageResource(R.drawable.btn_play);
                        // Hiding the views marks the run as over; showCountViews and the play,
                        // previous and next buttons show them again.
                        countView.setVisibility(View.INVISIBLE);
                        timeView.setVisibility(View.INVISIBLE);
                        isMusicPlaying = false;
                        isReloadPending = false;
                        resetPlaybackCounters();
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Final teardown: stops what is playing, then releases all five players and closes the
        // database; after that the handler loops and the call listener are removed and the
        // settings saved.
        if(isFlameRunning)
        {
            stopFlameAnimation();
        }
        if(isLampOn)
        {
            stopLampAnimation();
        }
        if(bellPlayer.isPlaying() && bellPlayer != null)
        {
            bellPlayer.stop();
        }
        if(conchPlayer.isPlaying() && conchPlayer != null)
        {
            conchPlayer.stop();
        }
        if(rainPlayer.isPlaying() && rainPlayer != null)
        {
            rainPlayer.stop();
        }
        if(sruthiPlayer.isPlaying() && sruthiPlayer != null)
        {
            sruthiPlayer.stop();
        }
        if (audioPlayer.isPlaying() && audioPlayer != null) {
            audioPlayer.stop();
            isMusicPlaying = false;
            isReloadPending = false;
            playButton.setImageResource(R.drawable.btn_play);
        }
        stopWallpaperRotation();
        // Each player is released only after the stop checks above have run on it.
        audioPlayer.release();
        bellPlayer.release();
        conchPlayer.release();
        rainPlayer.release();
        sruthiPlayer.release();
        dbHelper.close();
        // Stop any images handlers threads
        flameHandler.removeCallbacks(flameButtonRunnable);
        flameHandler.removeCallbacksAndMessages(null);
        lampHandler.removeCallbacks(lampRunnable);
        lampHandler.removeCallbacksAndMessages(null);

        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.removeCallbacksAndMessages(null);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);

        resetPlaybackCounters();
        savePreferences();
        super.onDestroy();
    }

    // When App Moved to background
    @Override
    public void onPause(){
        // Stops the wallpaper and icon loops and saves the settings when the screen leaves the
        // foreground; the track and ambience players keep running, and onResume posts the loops
        // again.
        stopWallpaperRotation();
        // Save preferences
        savePreferences();
        // Stop any images handlers threads
        flameHandler.removeCallbacks(flameButtonRunnable);
        flameHandler.removeCallbacksAndMessages(null);
        lampHandler.removeCallbacks(lampRunnable);
        lampHandler.removeCallbacksAndMessages(null);
        super.onPause();

    }

    /**
     * Progress changes are not applied while dragging; the seek happens once, when the drag ends
     * in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        // Stops the progress updates for the drag so the bar is not moved under the finger;
        // onStopTrackingTouch posts them again.
        progressHandler.removeCallbacks(progressRunnable);
    }

    /**
     * Sets the count back to 1 and all three times to 0; used when a new track is chosen, after
     * the last repeat and when the screen is left.
     */
    public final void resetPlaybackCounters() {
        try {
            trackCount = 1;
            positionInTrack = 0L;
            trackOffset = 0L;
            totalPosition = 0L;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The flower button's listener; DoubleTapClickListener reaches the activity through it. */
    public static class TouchListener extends DoubleTapClickListener {
        /**
         * Set once in the constructor, so the listener stays tied to the activity that built it.
         */
        public final MPA activity;

        public TouchListener(MPA activity) {
            this.activity = activity;
        }
    }
}
