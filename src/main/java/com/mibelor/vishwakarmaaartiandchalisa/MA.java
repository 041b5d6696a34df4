/*
 * Runs the main list screen. Category names come from a string array, with one icon per row. A tap
 * on row 0 or 1 opens MPA, first showing an interstitial if one is loaded; row 2 opens a rate
 * dialog, and the options menu opens MnA. A banner and an interstitial share one request and are
 * loaded only when online at creation. Static counters and flags are shared by every instance and
 * are reset on back and on destroy. Back opens SSEA and finishes this screen instead of returning
 * to the previous one.
 */
package com.mibelor.vishwakarmaaartiandchalisa;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import c.b.b.a.e.a.ve2;

import app.ui.CrashHandler;
import app.ui.ImageTextAdapter;
import app.ui.LaterClickListener;
import app.ui.OpenScreenListener;
import app.ui.RateClickListener;
import app.ui.VacDatabaseHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MA extends AppCompatActivity
{

    public ListView listView;
    public ImageTextAdapter adapter;
    public String[] categories;
    public Resources resources;
    public AdRequest banAdReq;
    public InterstitialAd interstitialAd;
    public AdView banAdView;
    /**
     * One icon for each of rows 0, 1 and 2, the only positions the click handler acts on.
     */
    public int[] icons = {R.drawable.wall01, R.drawable.wall02, R.drawable.ic_m_r};

    /**
     * Static, so the last tapped row outlives this instance and can be read without a reference to
     * it.
     */
    public static int selectedPosition;
    public static boolean isAdShown = false;
    public static boolean isRatingPrompted = false;
    /**
     * Counts every list tap since the last reset, including the rate row. It limits interstitial
     * reloads to the first two taps.
     */
    public static int clickCount = 0;

    public final boolean isNetworkConnected()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        boolean isConnected = false;
        if(connectivityManager != null)
        {
            info = connectivityManager.getActiveNetworkInfo();
        }
        if(info != null)
        {
            isConnected = info.isConnected();
        }
        return isConnected;
    }
    /**
     * Builds the store details page address from this package's name and opens it with a view
     * intent. If no app can handle it, the exception is printed and nothing opens.
     */
    public static void rateApp(MA activity)
    {
        try
        {
            String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(rateIntent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back does not call super; it opens SSEA instead, finishes this screen and resets the
        // counters so the next visit starts from zero taps.
        if(banAdView!=null)
        {
            banAdView.pause();
        }
        clickCount = 0;
        isAdShown = false;
        isRatingPrompted = false;
        startActivity(new Intent(MA.this,SSEA.class));
        finish();
        // Called after finish so the helper's shared state is released once this screen is
        // leaving.
        VacDatabaseHelper.release();
        overridePendingTransition(R.anim.s_left_in,R.anim.s_right_out);
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
      // Any failure in creation is printed, and the remaining setup steps after it are skipped.
      try
        {
            super.onCreate(savedInstanceState);
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
            setContentView(R.layout.amn);

            OnInitializationCompleteListener initializationListener = new OnInitializationCompleteListener()
            {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus)
                {

                }
            };
            // The completion listener does nothing, so creation does not wait for initialization
            // to finish.
            ve2.b().a(this, null, initializationListener);
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id1));

            banAdReq = new AdRequest.Builder().build();
            banAdView = (AdView) findViewById(R.id.adView);

            if(isNetworkConnected())
            {
                banAdView.loadAd(banAdReq);
                // The banner and the interstitial share banAdReq, and both are loaded only when a
                // network is connected here.
                this.interstitialAd.loadAd(banAdReq);
            }
            resources = getResources();
            categories = resources.getStringArray(R.array.st);
            adapter = new ImageTextAdapter(this,categories,icons);
            listView = (ListView) findViewById(R.id.list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    selectedPosition = position;
                    clickCount++;
                    // Rows 0 and 1 both open MPA; which one was tapped is kept in
                    // selectedPosition.
                    if(position == 0 || position == 1)
                    {
                        try
                        {
                            if(banAdView!=null)
                            {
                                banAdView.pause();
                            }
                            // When an ad is ready it is shown and OpenScreenListener is attached.
                            // MPA is not started on this path; only the else path starts it here.
                            if(interstitialAd != null && interstitialAd.isLoaded())
                            {
                                interstitialAd.show();
                                interstitialAd.setAdListener(new OpenScreenListener(MA.this));
                            }
                            else
                            {
                               // A reload is attempted only on the first or second tap while
                               // online. For example, on the third tap with no ad loaded, MPA
                               // opens and no reload is requested.
                               if(isNetworkConnected() && (clickCount == 1 || clickCount == 2))
                                {
                                    if(!interstitialAd.isLoaded())
                                        interstitialAd.loadAd(banAdReq);
                                }
                                // Start Activity of new screen click
                                startActivity(new Intent(MA.this, MPA.class));
                                overridePendingTransition(R.anim.s_right_in, R.anim.s_left_out);
                            }

                        }
                        catch (ActivityNotFoundException anf)
                        {
                            // Every catch only prints. They run from narrow to broad because Java
                            // requires subclasses to be caught before their superclasses.
                            anf.printStackTrace();
                        }
                        catch (IllegalStateException iae)
                        {
                            iae.printStackTrace();
                        }
                        catch (NullPointerException npe)
                        {
                            npe.printStackTrace();
                        }
                        catch (RuntimeException re)
                        {
                            re.printStackTrace();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                   // Rows past 2 match neither branch, so a tap there only updates
                   // selectedPosition and clickCount.
                   if(position == 2)
                    {
                        // ask the user to rate the app
                        if(banAdView!=null)
                        {
                            banAdView.pause();
                        }
                        String title = getString(R.string.rate_app_ttl);
                        String message = getString(R.string.rate_app_msg);

                        AlertDialog.Builder builder = new AlertDialog.Builder(MA.this);

                        builder = builder.setPositiveButton(getString(R.string.dlg_app_rate), new RateClickListener(MA.this));
                        builder = builder.setNeutralButton(getString(R.string.dlg_ask_later), new LaterClickListener(MA.this));
                        builder = builder.setMessage(message);
                        builder = builder.setTitle(title);
                        // Not cancelable, so back or an outside touch won't dismiss it; the user
                        // must press rate or later.
                        builder = builder.setCancelable(false);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu,menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.ic_menu)
        {
            Intent i = new Intent(MA.this,MnA.class);
            startActivity(i);
            overridePendingTransition(R.anim.s_right_in,R.anim.s_left_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume()
    {
        super.onResume();
        if(banAdView!=null)
        {
            // Restarts the banner that onPause, a row tap or back paused.
            banAdView.resume();
        }
    }
    @Override
    public void onPause()
    {
        if(banAdView!=null)
        {
            banAdView.pause();
        }
        super.onPause();
    }
    @Override
    public void onDestroy()
    {
        if(banAdView!=null)
        {
            banAdView.destroy();
        }
        // Static counters are reset here as well as on back, so a later instance starts counting
        // taps from zero.
        clickCount = 0;
        isAdShown = false;
        isRatingPrompted = false;
        super.onDestroy();
    }

}
