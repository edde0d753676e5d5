/*
 * Shows saved turn-map images one turn at a time in a full-screen activity. onCreate builds a
 * vertical layout with an image area, a row of three buttons and a fixed black bar. It then reads
 * the starting turn and an immersive-mode setting from the launching intent and adjusts the system
 * bars. Last, it points mapDirectory at the app's private files folder and calls showTurnMap.
 * showTurnMap loads turn_map_NNNN.jpg for turnNumber and enables the previous and next buttons
 * only when the neighbouring turn's file exists. Because it reads turnNumber and mapDirectory on
 * every call, mapDirectory must be set before the first call.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import unnamed.SystemUiHelper;
import unnamed.ViewerClickListener;
import unnamed.ZoomTouchListener;

public class ScreenshotViewer extends Activity {
	/**
	 * Fallback immersive level used when the ImmersiveMode extra is not all digits; 0 selects the
	 * branch in onCreate that leaves the navigation bar visible.
	 */
	public static final int DEFAULT_IMMERSIVE = 0;
	public ImageView mapView;
	/**
	 * The turn whose map is shown; showTurnMap reads it on each call and also probes turnNumber-1
	 * and turnNumber+1.
	 */
	public int turnNumber;
	public File mapDirectory;
	public Button closeButton;
	public Button previousTurnButton;
	public Button nextTurnButton;
	public int zoomState = 0;
	/**
	 * Parsed from the ImmersiveMode extra; any value above 0 selects the branch that also hides
	 * the navigation bar.
	 */
	public int immersiveMode = DEFAULT_IMMERSIVE;
	
	/**
	 * Pads the absolute value of n with leading zeros to at least four digits for the map file
	 * names: 7 gives "0007" and 123 gives "0123". 12345 stays "12345", and -1 gives "0001" because
	 * the sign is dropped.
	 */
	public static String formatTurnNumber(final int n) {
		
		var s = new StringBuilder(String.valueOf(Math.abs(n)));
		while(s.length() < 4) s.insert(0, "0");
		return s.toString();
	}
	
	/**
	 * Looks up the file for turnNumber in mapDirectory, so turn 12 maps to turn_map_0012.jpg. It
	 * decodes the file into mapView and relabels the close button with the turn; a missing file or
	 * a read error clears the image instead. Calling it again after changing turnNumber refreshes
	 * both the image and the two navigation buttons.
	 */
	public final void showTurnMap() {
		
		final var mapName = "turn_map_" + formatTurnNumber(turnNumber) + ".jpg";
		final var mapFile = new File(mapDirectory, mapName);
		if (mapFile.exists()) {
			try (FileInputStream istr = new FileInputStream(mapFile)) {
				// decodeStream returns null for data it cannot decode, which leaves mapView empty
				// while the close label is still updated.
				final var bitmap = BitmapFactory.decodeStream(istr);
				mapView.setImageBitmap(bitmap);
				closeButton.setText("End OF\nTURN "+turnNumber+"\n(CLOSE MAP)");
			} catch (IOException e) {
				mapView.setImageBitmap(null); // Hmm, something wrong.
			}							
		} else {
			// File not found.
			mapView.setImageBitmap(null);			
		}
		// The neighbour checks run whether or not the current map loaded, so adjacent turns stay
		// reachable when the current turn has no file.
		final String mapNameBack = "turn_map_" + formatTurnNumber(this.turnNumber-1) + ".jpg";
		final File backMapFile = new File(mapDirectory, mapNameBack);
		previousTurnButton.setEnabled(backMapFile.exists());
		
		final String mapNameNext = "turn_map_" + formatTurnNumber(this.turnNumber+1) + ".jpg";
		final File nextMapFile = new File(mapDirectory, mapNameNext);
		nextTurnButton.setEnabled(nextMapFile.exists());
	}
	
	/**
	 * Builds the whole view tree in code, then reads the intent, then sets the bars. Only after
	 * that does it set mapDirectory and call showTurnMap, which needs both the buttons and
	 * mapDirectory to exist.
	 */
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		var mainLayout = new LinearLayout(ScreenshotViewer.this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.BLACK);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT));
		mapView = new ImageView(this);		
		// Height 0 with weight 1 makes the image take whatever vertical space the button row and
		// the bottom bar leave.
		var mapLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				0, // Needed to make weight work!
	            1);
		mapView.setLayoutParams(mapLayout);		
		mainLayout.addView(mapView);
		mapView.setOnTouchListener(new ZoomTouchListener(this));
		
		var menuLayout = new LinearLayout(ScreenshotViewer.this);
		menuLayout.setOrientation(LinearLayout.HORIZONTAL);
		menuLayout.setGravity(Gravity.BOTTOM);
		menuLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		previousTurnButton = new Button(ScreenshotViewer.this);
		previousTurnButton.setText("PREVIOUS\nTURN\n");
		previousTurnButton.setBackgroundColor(Color.RED);
		previousTurnButton.setTextColor(Color.WHITE);
		// Each button gets a ViewerClickListener on this activity with its own index: 0 for
		// previous, 1 for close and 2 for next.
		previousTurnButton.setOnClickListener(new ViewerClickListener(this, 0));
		closeButton = new Button(ScreenshotViewer.this);
		closeButton.setText("End OF\nTURN "+turnNumber+"\n(CLOSE MAP)");
		closeButton.setBackgroundColor(Color.RED);
		closeButton.setTextColor(Color.WHITE);
		closeButton.setOnClickListener(new ViewerClickListener(this, 1));
		nextTurnButton = new Button(ScreenshotViewer.this);
		nextTurnButton.setText("NEXT\nTURN\n");
		nextTurnButton.setBackgroundColor(Color.RED);
		nextTurnButton.setTextColor(Color.WHITE);
		nextTurnButton.setOnClickListener(new ViewerClickListener(this, 2));
		
		// Width 0 with weight 1 on all three buttons splits the row into equal thirds; this single
		// params object is shared by all three.
		var weighedLayout = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
	            1.0f);
		previousTurnButton.setLayoutParams(weighedLayout);
		closeButton.setLayoutParams(weighedLayout);
		nextTurnButton.setLayoutParams(weighedLayout);
		menuLayout.addView(previousTurnButton);
		menuLayout.addView(closeButton);
		menuLayout.addView(nextTurnButton);
		mainLayout.addView(menuLayout);
		
		// Black spacer bar below the buttons.
		final var baseView = new View(ScreenshotViewer.this);
		// Converts 80 dp to pixels. At density 2.0 the bar is 160 px tall; the int cast truncates,
		// so 80*1.33 gives 106.
		final var density = getResources().getDisplayMetrics().density;
		baseView.setLayoutParams(
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						(int)(80*density)));
		baseView.setBackgroundColor(Color.BLACK);
		mainLayout.addView(baseView);
		
		setContentView(mainLayout);
		
		// Starting turn from the imageNumber extra; falls back to 1 when the extra is absent.
		turnNumber = getIntent().getIntExtra("imageNumber", 1); // 1 is default
		
		final var extras = getIntent().getExtras();
		if (extras != null) {		
			// Only an all-digit string is parsed: "2" gives 2, while "on" or "-1" falls back to 0.
			// If the key is missing, immersiveMode keeps its current value.
			final var immersiveModeS = extras.getString("ImmersiveMode");
			if (immersiveModeS != null) {
				if (immersiveModeS.matches("\\d+")) {
					immersiveMode = Integer.parseInt(immersiveModeS);
				} else {
					immersiveMode = ScreenshotViewer.DEFAULT_IMMERSIVE;
				}
			}				
		}
		// Immersive modes.
		// Hide status bar.
	    final var window = getWindow();
	    // From API level R onward the window's insets controller is used. The status bar is hidden
	    // in every case, and immersiveMode only decides the navigation bar and which
	    // SystemUiHelper call runs. With mode 0, R itself gets setTransientBars and S or later
	    // gets setDefaultBars. A null controller leaves the bars untouched.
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
			// View is the View whose System UI Visibility you want to change.
			final var view = window.getDecorView();
			if (immersiveMode > 0) {
				view.setSystemUiVisibility(5894);			
			} else {
				view.setSystemUiVisibility(1798);
			}
		}
		
		// Assigned here, after the buttons exist, because showTurnMap on the next line reads it
		// and updates those buttons.
		mapDirectory = getFilesDir();		
		showTurnMap();
	}
}
