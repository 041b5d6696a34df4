/*
 * Carries out the choice from the "set as" dialog, selected by the static setAsOption. Option 1
 * sets a ringtone, 2 an alarm tone, 3 opens the contact picker, 4 sets a notification tone and 5
 * sets the wallpaper. Options 1, 2 and 4 pass the audioRawIds entry at currentIndex to a setter
 * and show a toast only when it returns true. Options 1, 2, 4 and 5 then dismiss the dialog,
 * restart the main and ambient players and schedule wallpaper rotation. Any exception is printed
 * and ends the remaining steps.
 */
package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.provider.AlarmClock;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Toast;

import com.mibelor.vishwakarmaaartiandchalisa.MPA;

public class ToneSelectListener implements View.OnClickListener {

    public final MPA mainActivity;

    public ToneSelectListener(MPA mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {

        try {
            // The dialog is dismissed whether or not setRingtoneSound succeeded. Only the toast
            // depends on its result.
            if (MPA.setAsOption == 1) {
                if (this.mainActivity.setRingtoneSound(this.mainActivity.audioRawIds[MPA.currentIndex])) {
                    Toast.makeText(this.mainActivity.getApplicationContext(), "Ringtone has been set!", Toast.LENGTH_SHORT).show();
                }

                this.mainActivity.setAsDialog.dismiss();

                if (MPA.isMusicPlaying && this.mainActivity.audioPlayer != null) {
                    this.mainActivity.audioPlayer.start();
                }

                switch (MPA.ambientIndex) {
                    case 1:
                        this.mainActivity.rainPlayer.start();
                        break;
                    case 2:
                        this.mainActivity.sruthiPlayer.start();
                        break;
                }

                MPA.scheduleWallpaperRotation(this.mainActivity);
            } else if (MPA.setAsOption == 2) {
                // API 19 and above also opens the system set-alarm screen. Below 19, only the tone
                // is set.
                if (Build.VERSION.SDK_INT >= 19) {
                    if (MPA.setAlarmSound(this.mainActivity, this.mainActivity.audioRawIds[MPA.currentIndex])) {
                        Toast.makeText(this.mainActivity.getApplicationContext(), "Alarm tone has been set!", Toast.LENGTH_SHORT).show();
                    }

                    this.mainActivity.setAsDialog.dismiss();

                    // In this branch, rotation is scheduled before the players restart, the
                    // reverse of the other branches.
                    MPA.scheduleWallpaperRotation(this.mainActivity);

                    if (MPA.isMusicPlaying && this.mainActivity.audioPlayer != null) {
                        this.mainActivity.audioPlayer.start();
                    }

                    switch (MPA.ambientIndex) {
                        case 1:
                            this.mainActivity.rainPlayer.start();
                            break;
                        case 2:
                            this.mainActivity.sruthiPlayer.start();
                            break;
                    }

                    try {
                        Intent alarmIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
                        // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from
                        // the application context, not from an activity.
                        alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        this.mainActivity.getApplicationContext().startActivity(alarmIntent);
                    } catch (ActivityNotFoundException aex) {
                        aex.printStackTrace();
                    }
                    // Returning here skips the below-19 path that follows.
                    return;
                } else if (MPA.setAlarmSound(this.mainActivity, this.mainActivity.audioRawIds[MPA.currentIndex])) {
                    Toast.makeText(this.mainActivity.getApplicationContext(), "Alarm tone has been set!", Toast.LENGTH_SHORT).show();
                }

                this.mainActivity.setAsDialog.dismiss();

                if (MPA.isMusicPlaying && this.mainActivity.audioPlayer != null) {
                    this.mainActivity.audioPlayer.start();
                }

                switch (MPA.ambientIndex) {
                    case 1:
                        this.mainActivity.rainPlayer.start();
                        break;
                    case 2:
                        this.mainActivity.sruthiPlayer.start();
                        break;
                }

                MPA.scheduleWallpaperRotation(this.mainActivity);
            } else if (MPA.setAsOption == 3) {
                // startActivityForResult needs the Activity itself so that the result is delivered
                // back to it. This branch leaves the dialog open and does not restart the players.
                Activity activity = this.mainActivity;
                if (activity == null) {
                    throw null;
                }

                try {
                    // let the user pick a contact; the result arrives with request code 4
                    Intent intent = new Intent("android.intent.action.PICK",
                            ContactsContract.Contacts.CONTENT_URI);
                    activity.startActivityForResult(intent, 4);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (MPA.setAsOption == 4) {

                // The notification option follows the ringtone pattern, with setNotificationSound
                // as the setter.
                if (MPA.setNotificationSound(this.mainActivity, this.mainActivity.audioRawIds[MPA.currentIndex])) {
                    Toast.makeText(this.mainActivity.getApplicationContext(), "Notification tone has been set!", Toast.LENGTH_SHORT).show();
                }

                this.mainActivity.setAsDialog.dismiss();

                if (MPA.isMusicPlaying && this.mainActivity.audioPlayer != null) {
                    this.mainActivity.audioPlayer.start();
                }

                switch (MPA.ambientIndex) {
                    case 1:
                        this.mainActivity.rainPlayer.start();
                        break;
                    case 2:
                        this.mainActivity.sruthiPlayer.start();
                        break;
                }

                MPA.scheduleWallpaperRotation(this.mainActivity);
            } else if (MPA.setAsOption == 5) {

                // Unlike the tone options, setWallpaper receives only the activity and no track
                // id.
                MPA.setWallpaper(this.mainActivity);

                this.mainActivity.setAsDialog.dismiss();

                if (MPA.isMusicPlaying && this.mainActivity.audioPlayer != null) {
                    this.mainActivity.audioPlayer.start();
                }

                switch (MPA.ambientIndex) {
                    case 1:
                        this.mainActivity.rainPlayer.start();
                        break;
                    case 2:
                        this.mainActivity.sruthiPlayer.start();
                        break;
                }

                MPA.scheduleWallpaperRotation(this.mainActivity);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
