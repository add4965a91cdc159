/*
 * Hosts the libGDX game in a full-screen Android activity and carries out the requests the game
 * sends through a GameCallback: banner show and hide, interstitial ads, opening the store page,
 * sharing, and analytics hits. onCreate lays the game view and a hidden bottom banner container in
 * one RelativeLayout, then starts the banner load and decides whether interstitials are enabled.
 * Ads are built in AsyncTasks whose onPostExecute, on the UI thread, configures and loads them.
 * Listeners then attach the loaded banner or reset interstitial state. The interstitialHasInited
 * flag links loading, showing and failure so that only one interstitial request is pending at a
 * time.
 */
package com.melvevio.games.junglebike;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class JungleBikeActivity extends AndroidApplication {
	
	private static final String TAG = "JungleBikeActivity";
	private RelativeLayout mainView;
	private ViewGroup bannerContainer;
	private RelativeLayout.LayoutParams bannerParams;
	
	private Tracker tracker;
	private AdView bannerView;
	private InterstitialAd interstitial;
	/**
	 * True from the moment a load is requested until the ad is shown or fails, so repeated
	 * full-screen requests do not start extra loads.
	 */
	private boolean interstitialHasInited = false;
	private boolean enableAdmobInterstitials;
	private boolean enableAdbuddiz;
	private boolean useAdbuddiz = false;
	
	
	
	@Override                                                                    
	protected void onCreate (Bundle savedInstanceState) {               
	    super.onCreate(savedInstanceState);                
	                                       
	    // The window feature must be requested before setContentView on the next lines, or the
	    // framework rejects it.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	    WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	    
	    mainView = new RelativeLayout(this);            
	    setContentView(mainView);
	    
	    
	    // callback is a field initializer, so it already exists when onCreate runs and passes it
	    // to the game here.
	    View gameView = initializeForView(new JungleBike(callback));
	    mainView.addView(gameView);	    
	    
	    // Because the container is added after the game view, it is drawn on top of it, centred
	    // along the bottom edge.
	    bannerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);		
	    bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
	    bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    
	    bannerContainer = new LinearLayout(this);
	    mainView.addView(bannerContainer, bannerParams);	    
	    // The container starts hidden; the banner is still loaded into it, and only game messages
	    // 1 and 2 change its visibility.
	    bannerContainer.setVisibility(View.GONE);
	    
	    // The banner is requested only when its ad unit id is non-empty.
	    if (!"YOUR_BANNER_AD_UNIT_ID".equals("") && "YOUR_BANNER_AD_UNIT_ID" != null) {
	    	
	    	new AdmobBannerTask().execute();
	    	
	    }
	    
	   
	    if (!"".equals("") && "" != null) {
	    	// sendEvent and trackScreen check tracker for null, so while this branch does not run
	    	// they only log.
	    	tracker = GoogleAnalytics.getInstance(this).newTracker("");
		}
	    
	    
	    // Read by loadAdmobInterstitial; when false, full-screen requests still set
	    // interstitialHasInited but start no load.
	    if (!"YOUR_INTERSTITIAL_AD_UNIT_ID".equals("") && "YOUR_INTERSTITIAL_AD_UNIT_ID" != null) {
			enableAdmobInterstitials = true;
		} else {			
			enableAdmobInterstitials = false;			
		}
	    
	}
	
	@Override
	protected void onDestroy() {
		// Stops the banner, so that it no longer holds this activity.
		if (bannerView != null) bannerView.destroy();
		super.onDestroy();
	}
	
	
	private void shareApp() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);							
		sharingIntent.setType("text/plain");
		String shareTitle = "Jungle Bike" ;							
		String shareBody = "Check out this great game : ";
		shareBody += "https://play.google.com/store/apps/details?id=com.ixtario.blase";		            
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));		
		
	}
	
	
	// Offers only the share targets whose package or activity name contains nameApp;
	// falls back to the generic chooser when none matches.
	private void shareApp(String nameApp) {
		
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		// When no activity handles text/plain at all, this method starts nothing.
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
		if (!resInfo.isEmpty()){
		    for (ResolveInfo info : resInfo) {
		        Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
		        targetedShare.setType("text/plain");
		        
		        String shareTitle = "Jungle Bike" ;							
				String shareBody = "Check out this great game : ";
				shareBody += "https://play.google.com/store/apps/details?id=com.ixtario.blase";		  
		        
		        // Only the package and activity names are lowercased, so callers pass nameApp in
		        // lowercase, as "face" and "twitter" are.
		        if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || 
		                info.activityInfo.name.toLowerCase().contains(nameApp)) {
		        	targetedShare.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
		            targetedShare.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		            targetedShare.setPackage(info.activityInfo.packageName);
		        		targetedShareIntents.add(targetedShare);
		      
		        }
		    }
		    
		    if (targetedShareIntents.size() == 0) {
		    	shareApp();
		    	return;
		    }
		    
		    // The first match becomes the chooser's main intent and the rest are offered beside
		    // it; for matches A and B, A is the target and B goes into EXTRA_INITIAL_INTENTS.
		    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
		    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
		    startActivity(chooserIntent);
		    		    
		}
	}
	
	
	private GameCallback callback = new GameCallback() {
		
		@Override
		public void sendMessage(int msg) {
			Gdx.app.log(TAG, "sendMessage : " + msg);
			
			if (msg == 1 || msg == 2) { //show or hide the banner
				
				// View changes are posted to the UI thread because this callback may be called
				// from the game's thread.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (msg == 1) showBanner(); else hideBanner();
					}
				});
				
			}else if (msg == 4) { //full screen ad
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// On the first request the load is only queued, because the task's
						// onPostExecute runs after this Runnable ends, so the show right after it
						// finds no loaded ad and is skipped; a later message 4 shows the ad once
						// it has loaded.
						loadFullAds();
						showFullAds();
						
					}
				});				
				
			}else if (msg == 5) { //follow
				
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.ixtario.blase");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);				
				

			}else if (msg == 6) { //face
				shareApp("face");
				sendEvent("fb_share");
			}else if (msg == 7) { // twitter
				shareApp("twitter");
				sendEvent("twitter_share");
			}
			
			
		}
		
		@Override
		public void sendEvent(String event) {
			Gdx.app.log(TAG, "sendEvent = " + event);
			
			if (tracker != null) {
				
				// Every event goes out with category "game" and action "event"; only the label
				// changes.
				tracker.send(new HitBuilders.EventBuilder()
			      .setCategory("game")
			      .setAction("event")
			      .setLabel(event)
			      .build());
				
			}
			
		}
		
		@Override
		public void trackScreen(String screenName) {
			Gdx.app.log(TAG, "trackScreen = " + screenName);
			
			if (tracker != null) {
				tracker.setScreenName(screenName);
				tracker.send(new HitBuilders.AppViewBuilder().build());
				
			}
			
		}
	};

	private class AdmobBannerTask extends AsyncTask<Void, Void, AdView> {		

		@Override
		protected AdView doInBackground(Void... params) {
			// Only the view is built in the background; it is configured and loaded in
			// onPostExecute on the UI thread.
			return new AdView(JungleBikeActivity.this);
		}
		
		@Override
    	protected void onPostExecute(AdView result) {
			
			bannerView = result;
			bannerView.setAdSize(AdSize.BANNER);			
			bannerView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice("YOUR_TEST_DEVICE_ID")
			.build();
			
			// The listener must be set before loadAd so that onAdLoaded attaches the view when the
			// first ad arrives.
			bannerView.setAdListener(bannerListener);
			bannerView.loadAd(adRequest);
			Gdx.app.log(TAG, "load banner");						
		}
	}
	

	private void showBanner() {		
		Gdx.app.log(TAG, "show banner");
		
		bannerContainer.setVisibility(View.VISIBLE);
			
		
	}
	
	private void hideBanner() {		
		Gdx.app.log(TAG, "hide banner");				
		bannerContainer.setVisibility(View.GONE);
		
		
	}
	
	
	private AdListener bannerListener = new AdListener() {
		
		@Override
		public void onAdLoaded() {
			
			Gdx.app.log(TAG, "banner loaded");
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// Later ad loads on the same view call onAdLoaded again; the parent check adds the
			// view only once, since a view that already has a parent cannot be added again.
			if (bannerView.getParent() == null) {
				bannerContainer.addView(bannerView, lp);	
			}
			
			
			
			super.onAdLoaded();
		}
		
		@Override
		public void onAdFailedToLoad(int errorCode) {
			Gdx.app.log(TAG, "banner failed : "  + errorCode);
			
			
			
			super.onAdFailedToLoad(errorCode);
		}
	};
	
	
	private void loadFullAds() {
		
		
		Gdx.app.log(TAG, "loadFullAds admob");
		loadAdmobInterstitial();
		
	}
	
	
	private void showFullAds() {
		showAdmobInterstitial();
	}
	
	
	private void loadAdmobInterstitial() {			
		// Skips a new load while one is pending or an unshown ad is ready; showAdmobInterstitial
		// and the failure listener clear the flag.
		if (interstitialHasInited == false) {
			interstitialHasInited = true;
			if (enableAdmobInterstitials)
				new AdmobInterstitialsTask().execute();
		}
		
	}
	
	private class AdmobInterstitialsTask extends AsyncTask<Void, Void, AdRequest> {		

		@Override
		protected AdRequest doInBackground(Void... params) {
			
			Gdx.app.log(TAG, "init Interstitial");
			
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice("YOUR_TEST_DEVICE_ID")
			.build();
			
			// The InterstitialAd is created once and reused; later tasks only build a fresh
			// request for it.
			if (interstitial == null) {
				interstitial = new InterstitialAd(JungleBikeActivity.this);
				interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
				interstitial.setAdListener(interstitialListener);
			}
			
			return adRequest;
		}
		
		@Override
    	protected void onPostExecute(AdRequest result) {
			// Runs on the UI thread, after doInBackground has set interstitial, so interstitial is
			// not null here.
			if (result != null)
				interstitial.loadAd(result);		
			
		}
	}	
	
	
	private void showAdmobInterstitial() {
		if (interstitial != null) {
			Gdx.app.log(TAG, "show interstitials");
			if (interstitial.isLoaded()) {
				interstitial.show();				
				// allow the next request to load a new interstitial
				interstitialHasInited = false;
			} else {
				Gdx.app.log(TAG, "... not loaded yet, skip it");
			}
		}
	}
	
	
	private AdListener interstitialListener = new AdListener() {

		@Override
		public void onAdFailedToLoad(int errorCode) {			
			// Clearing the flag lets the next full-screen message retry the load.
			interstitialHasInited = false;
			useAdbuddiz = true;
			
			Gdx.app.log(TAG, "interstitial failed, code = " + errorCode); 	
			
		}
		
		@Override
		public void onAdLoaded() {
			Gdx.app.log(TAG, "interstitial loaded");
			
		}
	};
	
	
	
	
}
