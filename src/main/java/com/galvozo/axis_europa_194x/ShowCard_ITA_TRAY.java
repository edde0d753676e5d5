/*
 * Shows one full-screen image card decoded from a raw resource on a black root container that
 * carries a FinishClickListener. onCreate first builds and installs the clickable root and, on API
 * 33 and later, registers a back callback. It then applies the ImmersiveMode extra to the system
 * bars and finally decodes the image into an ImageView. If the resource cannot be read or decoded,
 * loadFailed is set and the activity finishes at the end of onCreate. onDestroy unregisters the
 * callback stored in backCallback, and the legacy back press finishes directly.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvozo.axis_europa_194x_tldm.R;

import java.io.IOException;
import java.io.InputStream;

import unnamed.ActivityBackCallback;
import unnamed.BackCallbackRegistrar;
import unnamed.FinishClickListener;
import unnamed.LayoutContainer;
import unnamed.SystemUiHelper;

public class ShowCard_ITA_TRAY extends Activity {
	public static final int DEFAULT_IMMERSIVE = 0;
	/**
	 * Set only on API 33 and later; onDestroy unregisters it when non-null, so below 33 it stays
	 * null.
	 */
	public ActivityBackCallback backCallback;
	public int immersiveMode = DEFAULT_IMMERSIVE;
	/**
	 * Set to 1 by either an IOException or a null drawable; any value above 0 makes onCreate
	 * finish the activity.
	 */
	public int loadFailed = 0;
	
	/**
	 * Legacy back handling finishes at once; on API 33 and later onCreate also registers
	 * backCallback with the OnBackInvokedDispatcher.
	 */
	@Override
    public final void onBackPressed() {
		
        finish(); // Exit activity when the back button is pressed.        	
    }
	
	@Override
 	public final void onCreate(final Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		
 		final var rootLayout = new LayoutContainer(this, 2);
 		rootLayout.setBackgroundColor(Color.BLACK);
 		// Make layout focusable.
 		rootLayout.setClickable(true);
 		rootLayout.setFocusable(true);
 		rootLayout.setFocusableInTouchMode(true);
 		
 		setContentView(rootLayout);
 		
 		// The root was made clickable and focusable above so this listener receives taps anywhere
 		// on the card, including over the image.
 		rootLayout.setOnClickListener(new FinishClickListener(this, 2));
 		
 		// Adopt onBackPressed() callback.
 	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        	// getOnBackInvokedDispatcher exists only from API 33 (TIRAMISU) onward, so the
        	// callback is created and registered only there.
        	backCallback = new ActivityBackCallback(this,3); 
 	        BackCallbackRegistrar.registerBackCallbackSixth(getOnBackInvokedDispatcher(), backCallback);
 	    }
 		
 		// Only an all-digit ImmersiveMode string is parsed, so "1" gives 1 and "yes" gives 0. With
 		// no extras or no such key, immersiveMode keeps 0.
 		final var extras = getIntent().getExtras();
 		if (extras != null) {
 			
 			final var immersiveModeS = extras.getString("ImmersiveMode");
 			if (immersiveModeS != null) {
 				if (immersiveModeS.matches("\\d+")) {
 					immersiveMode = Integer.parseInt(immersiveModeS);
 				} else {
 					immersiveMode = DEFAULT_IMMERSIVE;
 				}
 			}				
 		}
 		
 		// Hide status bar (that clock etc).
        final var window = getWindow();
        // From API R the insets controller always hides the status bar. immersiveMode above 0 also
        // hides the navigation bar, while 0 picks a SystemUiHelper call by exact API level. A null
        // controller leaves the bars alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {        		
 			final var insetsController = window.getInsetsController();
 			if (insetsController != null) {
 				// Hide status bar regardless.
 				insetsController.hide(android.view.WindowInsets.Type.statusBars());
 				if (immersiveMode > 0) {
 					insetsController.hide(android.view.WindowInsets.Type.navigationBars());
 					SystemUiHelper.setTransientBars(insetsController);
 				} else {
 					if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
 						SystemUiHelper.setTransientBars(insetsController);						
 					}
 					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
 						SystemUiHelper.setDefaultBars(insetsController);
 					}
 				}
 			}
 		} else {
         	// Below API R the decor-view visibility flags are used instead, chosen by whether
         	// immersiveMode is above 0.
         	final var view = window.getDecorView();
 	        if (immersiveMode > 0) {
 	        	// Hide navigation bar as well.
 	        	view.setSystemUiVisibility(5894); 
 	        } else {
 	        	// Hide status bar; navigation bar returns on touch.
 	           	view.setSystemUiVisibility(1798); 
 	        }
 		}
 		
 		final var imageView = new ImageView(this);
 		// adjustViewBounds with FIT_CENTER scales the whole card to fit inside the screen while
 		// keeping its aspect ratio.
 		imageView.setAdjustViewBounds(true);
 		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER); 		

		// Stays null unless createFromStream returns a drawable; try-with-resources closes the raw
		// stream on both paths.
		Drawable d = null;			
		
		try (InputStream ins = getResources().openRawResource
				(R.raw.victory_axe_ita_tray)) {			
			d = Drawable.createFromStream(ins, null);
		} catch (IOException e) {
			loadFailed = 1;		
		}
		
		// A null drawable, which createFromStream returns for undecodable data, counts as a
		// failure just like an IOException.
		if (d != null) {
			imageView.setImageDrawable(d);
			imageView.setClickable(false); // Clicks go to the root layout.
			rootLayout.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			loadFailed = 1;
		}
		
		// Finishing here, after all setup has run, closes the card at once when the image could
		// not be loaded.
		if (loadFailed > 0) finish();
 	} 
	
	/**
	 * Unregisters only on API 33 and later and only if onCreate created a callback, matching the
	 * registration condition.
	 */
	@Override
    public final void onDestroy() {
	super.onDestroy();
	    // Unregister the onBackPressed callback.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	    	if (backCallback != null) {
	    		getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback); 
		    }
	    }	    
	}
}
