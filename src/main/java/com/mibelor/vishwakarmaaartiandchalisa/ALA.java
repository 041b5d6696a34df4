/*
 * Shows the Hindi or English text of the row chosen on another screen (MPA.currentIndex plus one
 * is the database key), with buttons to switch language, zoom the text and go back. A Handler
 * re-posts a runnable every 200 ms. While MPA.isMusicPlaying is set, that runnable scrolls the
 * text one pixel per tick. stopScrolling removes the runnable on pause, back and destroy, and
 * onResume posts it again. A banner and a native ad are requested only when a network is connected
 * at creation, and the database helper is opened in onCreate and closed in onDestroy.
 */
package com.mibelor.vishwakarmaaartiandchalisa;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import c.b.b.a.a.r.j;
import c.b.b.a.e.a.bc2;
import c.b.b.a.e.a.jc2;
import c.b.b.a.e.a.nb2;
import c.b.b.a.e.a.nc2;
import c.b.b.a.e.a.s9;
import c.b.b.a.e.a.uc2;
import c.b.b.a.e.a.w3;

import app.ui.AdLoadListener;
import app.ui.CrashHandler;
import com.mibelor.vishwakarmaaartiandchalisa.NativeAdListener;
import app.ui.VacDatabaseHelper;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class ALA extends Activity
{
    public VacDatabaseHelper dbHelper;
    /**
     * Created on the main thread in onCreate, so every tick of the runnable runs on the UI thread.
     * onResume uses it, which is safe because onCreate always runs before onResume.
     */
    public Handler handler;
    /**
     * Loaded from assets in onCreate before the first refresh, because the Hindi branch of
     * refreshTextView and the language toggle both apply it.
     */
    public Typeface typeface;

    public ScrollView svText;
    public TextView tvTitle, tvText;
    public ImageView ivBack, ivChangeLang,ivZoomIn,ivZoomOut;

    public AdView adView;
    public AdRequest adRequest;
    public FrameLayout flAdPlaceHolder;

    /**
     * Advanced on every tick and wrapped back to 0 past the last line of tvText; the scroll step
     * does not depend on it.
     */
    public int lineNumber;
    // text sizes of the Hindi and the English text
    public static int characterSize1 = 23;
    /**
     * Both sizes are static, so a zoom level carries over to later instances for the life of the
     * process. The zoom buttons move them in steps of 2. Hindi goes 19..31 (23 to 25, 27, 29, 31
     * up; 21, 19 down). English goes 13..27 (19 up to 27; 17, 15, 13 down).
     */
    public static int characterSize2 = 19;

    /**
     * Local copies of MPA's language flags taken in onCreate; the toggle flips these and leaves
     * MPA's flags as they are.
     */
    public boolean refIsHindi = false;
    public boolean refIsEnglish = false;
    /**
     * Flips on every language tap. Both of its branches do the same swap, so the language shown
     * depends only on refIsHindi and refIsEnglish.
     */
    public boolean refreshOkay = false;
    public boolean forceRefresh = false;
    public int runTimes = 0;
    public boolean refRefreshing = false;
    public int refreshRunTimes = 0;
    /**
     * Released through a() in onDestroy when it is non-null.
     */
    public j nativeAd;
    /**
     * Reads the title and the HTML body for key MPA.currentIndex+1 (index 0 reads row 1) and
     * parses the body into styled text. Hindi uses the asset typeface and characterSize1; English
     * uses serif and characterSize2. If neither flag is set, the language step changes nothing.
     * Any exception is printed and the views keep whatever they last showed.
     */
    public final void refreshTextView()
    {
        try
        {
            if (refIsHindi)
            {
                tvTitle.setText(dbHelper.getTtlHindi(MPA.currentIndex+1));
                Spanned text = Html.fromHtml(dbHelper.getTxtHindi(MPA.currentIndex+1));
                tvText.setTypeface(typeface);
                tvText.setText(text);
                tvText.setTextSize((float)characterSize1);
            }
            else if (refIsEnglish)
            {
                tvTitle.setText(dbHelper.getTtlEnglish(MPA.currentIndex+1));
                Spanned text = Html.fromHtml(dbHelper.getTxtEnglish(MPA.currentIndex+1));
                tvText.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                tvText.setText(text);
                tvText.setTextSize((float)characterSize2);
            }

            // When refRefreshing is set, English text is written 20 times whatever the current
            // language. Each pass gives the same result, so English is left on screen.
            if (refRefreshing)
            {
                refreshRunTimes = 0;
                while (refreshRunTimes < 20)
                {
                    tvTitle.setText(dbHelper.getTtlEnglish(MPA.currentIndex+1));
                    Spanned text = Html.fromHtml(dbHelper.getTxtEnglish(MPA.currentIndex+1));
                    tvText.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                    tvText.setText(text);
                    tvText.setTextSize((float)characterSize2);
                    refreshRunTimes++;
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Re-posts itself every 200 ms, so while music plays the text moves 1 px per tick, which is 5
     * px per second or 300 px per minute.
     */
    public Runnable runnable = new Runnable()
    {
        public void run()
        {
            lineNumber++;
            // With 40 lines the counter runs 0..39 and then returns to 0. With no lines laid out,
            // getLineCount() - 1 is -1, so the counter is reset to 0 on every tick.
            if (lineNumber > tvText.getLineCount() - 1)
            {
                lineNumber = 0;
            }

            if (MPA.isMusicPlaying)
            {
                svText.smoothScrollBy(0, 1);
            }


            // The re-post is unconditional, so the chain only ends when stopScrolling removes it.
            handler.postDelayed(this, 200);

        }
    };
    public final void stopScrolling()
    {
        handler.removeCallbacks(runnable);
        // Clears every pending callback and message on this handler, not just the runnable.
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Returns false when the service is unavailable or there is no active network. This reflects
     * the platform's connected state, not whether a server can be reached.
     */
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
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler for uncaught exceptions each time this screen
        // is created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.aal);
        getResources().getConfiguration();

        flAdPlaceHolder = (FrameLayout) findViewById(R.id.fl_adplaceholder);

        // Visibility is decided once at creation; a later change in connectivity does not show or
        // hide the placeholder.
        if(isNetworkConnected())
            flAdPlaceHolder.setVisibility(View.VISIBLE);
        else
            flAdPlaceHolder.setVisibility(View.GONE);

        adView = (AdView) findViewById(R.id.adView3);

        adRequest = new AdRequest.Builder().build();

        // Offline, neither the native ad nor the banner is requested.
        if(isNetworkConnected())
        {
            String nativeAdUnit = getResources().getString(R.string.native_ad_id);

                // build the native ad loader and load a native ad
                c.b.b.a.b.j.j.a(this, "context cannot be null");
                bc2 clientFactory = nc2.j.b;
                s9 adapterFactory = new s9();
                uc2 loaderBuilder = new jc2(clientFactory, this, nativeAdUnit, adapterFactory).a(this, false);
                try {
                    // Each listener registration catches RemoteException on its own, so a failure
                    // is logged and the builder setup continues.
                    loaderBuilder.a(new w3(new NativeAdListener(this)));
                } catch (RemoteException e) {
                    c.b.b.a.b.j.j.d("Failed to add google native ad listener", e);
                }
                try {
                    loaderBuilder.b(new nb2(new AdLoadListener(this)));
                } catch (RemoteException e) {
                    c.b.b.a.b.j.j.d("Failed to set AdListener.", e);
                }
                AdLoader adLoader = null;
                try {
                    adLoader = new AdLoader(this, loaderBuilder.B1());
                } catch (RemoteException e) {
                    c.b.b.a.b.j.j.c("Failed to build AdLoader.", e);
                }

              // The native ad gets a fresh request, separate from adRequest, which the banner
              // uses.
              adLoader.loadAd(new AdRequest.Builder().build());

            adView.loadAd(adRequest);
        }

        // The database must be prepared before it is opened. An IOException from preparing aborts
        // creation with an Error, and an SQLException from opening is rethrown.
        dbHelper = new VacDatabaseHelper(this);
        try
        {
            dbHelper.prepareDatabase();
        }
        catch (IOException e)
        {
            throw new Error("Unable to create database.");
        }
        try
        {
            dbHelper.openDatabase();
        }
        catch (SQLException sqle)
        {
            throw sqle;
        }

       typeface = Typeface.createFromAsset(getAssets(), "DroidHindi.ttf");
        svText = (ScrollView)findViewById(R.id.sv);
        tvTitle = (TextView)findViewById(R.id.tvAT);
        tvText = (TextView)findViewById(R.id.tvAL);
        ivBack = (ImageView)findViewById(R.id.ivBL);
        ivChangeLang = (ImageView)findViewById(R.id.ivL);
        ivZoomIn = (ImageView)findViewById(R.id.ivZI);
        ivZoomOut = (ImageView)findViewById(R.id.ivZO);

        // A TextView marquee, if the layout enables one, runs only while the view is selected.
        tvTitle.setSelected(true);
        // Flags are copied before the first refresh so the text opens in the language chosen on
        // the previous screen.
        refIsHindi = MPA.isHindi;
        refIsEnglish = MPA.isEnglish;
        try
        {
            refreshTextView();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        svText.setSmoothScrollingEnabled(true);
        lineNumber = 0;
        handler = new Handler();
        // The first tick comes 200 ms after creation. onResume removes and re-posts the runnable,
        // so only one chain runs.
        handler.postDelayed(runnable, 200);
        ivBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // onBackPressed also stops scrolling and sets the same transition.
                    stopScrolling();
                    onBackPressed();
                    overridePendingTransition(R.anim.s_left_in,R.anim.s_right_out);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        ivChangeLang.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Worked case: Hindi shown, tap, English shown and refreshOkay true; tap
                    // again, Hindi shown and refreshOkay false.
                    if (!refreshOkay)
                    {
                        refreshOkay = true;
                        if (refIsHindi)
                        {
                            refIsHindi = false;
                            tvTitle.setText(dbHelper.getTtlEnglish(MPA.currentIndex+1));
                            Spanned text = Html.fromHtml(dbHelper.getTxtEnglish(MPA.currentIndex+1));
                            tvText.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                            tvText.setText(text);
                            tvText.setTextSize((float)characterSize2);
                            refIsEnglish = true;
                        }
                        else if (refIsEnglish)
                        {
                            refIsEnglish = false;
                            tvTitle.setText(dbHelper.getTtlHindi(MPA.currentIndex+1));
                            Spanned text = Html.fromHtml(dbHelper.getTxtHindi(MPA.currentIndex+1));
                            tvText.setTypeface(typeface);
                            tvText.setText(text);
                            tvText.setTextSize((float)characterSize1);
                            refIsHindi = true;
                        }
                    }
                    else
                    {
                        refreshOkay = false;
                        if (refIsHindi)
                        {
                            refIsHindi = false;
                            tvTitle.setText(dbHelper.getTtlEnglish(MPA.currentIndex+1));
                            Spanned text = Html.fromHtml(dbHelper.getTxtEnglish(MPA.currentIndex+1));
                            tvText.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                            tvText.setText(text);
                            tvText.setTextSize((float)characterSize2);
                            refIsEnglish = true;

                        }
                        else if (refIsEnglish)
                        {
                            refIsEnglish = false;
                            tvTitle.setText(dbHelper.getTtlHindi(MPA.currentIndex+1));
                            Spanned text = Html.fromHtml(dbHelper.getTxtHindi(MPA.currentIndex+1));
                            tvText.setTypeface(typeface);
                            tvText.setText(text);
                            tvText.setTextSize((float)characterSize1);
                            refIsHindi = true;
                        }
                    }

                    // When forceRefresh is set, the English text is written 20 times and
                    // refIsEnglish is set true after whichever swap ran above.
                    if (forceRefresh)
                    {
                        runTimes = 0;
                        while (runTimes < 20)
                        {
                            tvTitle.setText(dbHelper.getTtlEnglish(MPA.currentIndex+1));
                            Spanned text = Html.fromHtml(dbHelper.getTxtEnglish(MPA.currentIndex+1));
                            tvText.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                            tvText.setText(text);
                            tvText.setTextSize((float)characterSize2);
                            refIsEnglish = true;
                            runTimes++;
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        ivZoomIn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if (refIsHindi)
                    {
                        // The check is done before adding, so 29 can still step to 31 but 31 stays
                        // 31.
                        if  (characterSize1 < 31)
                        {
                            characterSize1 = characterSize1+2;
                            tvText.setTextSize((float)characterSize1);
                        }
                    }
                    else if (refIsEnglish)
                    {
                        if  (characterSize2 < 27)
                        {
                            characterSize2 = characterSize2+2;
                            tvText.setTextSize((float)characterSize2);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        ivZoomOut.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if (refIsHindi)
                    {
                        // Likewise checked before subtracting, so 21 steps to 19 and then stops;
                        // for English, 15 steps to 13.
                        if  (characterSize1 > 19)
                        {
                            characterSize1 = characterSize1-2;
                            tvText.setTextSize((float)characterSize1);
                        }
                    }
                    else if (refIsEnglish)
                    {
                        if  (characterSize2 > 14)
                        {
                            characterSize2 = characterSize2-2;
                            tvText.setTextSize((float)characterSize2);
                        }
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }
    @Override
    public void onResume()
    {
        super.onResume();
        if(adView!=null)
        {
            adView.resume();
        }
        // onPause removed the callbacks, so the scroller is posted again here; the post from
        // onCreate is removed first, so only one chain runs.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 200);
    }
    @Override
    public void onBackPressed()
    {
        stopScrolling();
        super.onBackPressed();
        overridePendingTransition(R.anim.s_left_in,R.anim.s_right_out);
    }
    @Override
    public void onPause()
    {
        // The scroller is stopped before the ad and the superclass pause, so no tick runs while
        // the screen is paused.
        stopScrolling();
        if(adView!=null)
        {
            adView.pause();
        }
        super.onPause();
    }
    @Override
    public void onDestroy()
    {
        stopScrolling();
        if(adView!=null)
        {
            adView.destroy();
        }
        if(nativeAd!=null)
        {
            nativeAd.a();
        }
        // Closed last, after the scroller and the ads are stopped, matching the open in onCreate.
        dbHelper.close();
        super.onDestroy();
    }
}
