/*
 * Starts the game in an Android activity and lays an AdMob banner over it, then serves the game's
 * requests to show or hide that banner and to show a full-screen ad. onCreate sets up crash
 * reporting, a full-screen window without a title bar, the game view and both ads, then stacks
 * them in one RelativeLayout. showAds posts a message that the handler turns into a banner
 * load-and-show or a hide. showInterstitialAds runs on the UI thread and shows the interstitial
 * only once it has loaded; after each close a new one is requested so the next call has one ready.
 */
package com.zalveto.game.chapaev;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zalveto.game.ChapayGame;
import com.zalveto.game.IActivityRequestHandler;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import io.fabric.sdk.android.Fabric;

public class AndroidLauncher extends AndroidApplication implements IActivityRequestHandler {
    private InterstitialAd interstitial;
    private AdView viewAd;
    private final int SHOW_ADS = 1;
    private final int HIDE_ADS = 0;
    /**
     * Created with the activity, so it is bound to the activity's thread; messages from the game's
     * render thread are handled there, where views may be changed.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_ADS: {
                    viewAd.setVisibility(View.GONE);
                    break;
                }
                case SHOW_ADS: {
                    // Each show request loads a fresh banner before making it visible.
                    AdRequest requestAd = new AdRequest.Builder().build();
                    viewAd.loadAd(requestAd);
                    viewAd.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    };

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		config.useWakelock = true;
		// Android requires window features to be requested before setContentView, which comes last
		// here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        RelativeLayout layout = new RelativeLayout(this);
		// The game gets this activity as its IActivityRequestHandler, which is how it reaches
		// showAds and showInterstitialAds.
		View viewGame = initializeForView(new ChapayGame( this ), config);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial_banner_id));
        AdRequest requestAd = new AdRequest.Builder().build();
        interstitial.loadAd(requestAd);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requesting the next ad right after a close keeps one ready for the next
                // showInterstitialAds call.
                super.onAdClosed();
                AdRequest requestAd = new AdRequest.Builder().build();
                interstitial.loadAd(requestAd);
            }
        });

        viewAd = new AdView(this);
        viewAd.setAdUnitId(getResources().getString(R.string.admob_top_right_banner_id));
        viewAd.setAdSize(AdSize.SMART_BANNER);
        requestAd = new AdRequest.Builder().build();
        viewAd.loadAd(requestAd);

		layout.addView(viewGame);
		// Added after the game view, so the banner is drawn above it.
		layout.addView(viewAd);

		setContentView(layout);
	}

    @Override
    public void showAds(boolean show) {
        // Posting instead of touching the view here lets the game call this from any thread.
        handler.sendEmptyMessage( show ? SHOW_ADS : HIDE_ADS );
    }

    @Override
    public void showInterstitialAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no ad has loaded yet, the request does nothing.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        });
    }

}
