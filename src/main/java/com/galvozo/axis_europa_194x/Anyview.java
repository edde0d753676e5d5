/*
 * Displays the message from the "iiString" extra as scrollable white text inside three nested
 * frames that form a graded border, and closes when the text is tapped. onCreate reads further
 * extras for immersive mode, an extra tap delay and a color shade, then hides system bars. When
 * the shade is 1 to 5, it recolors all four layers by phrases found in the uppercased text.
 * onClick compares the time since the instance was created with 700 ms plus extraTime, so a quick
 * tap right after opening does not dismiss the message.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.SystemUiHelper;

public class Anyview extends Activity implements View.OnClickListener
{	
	/**
	 * Returns the value only for a string of ASCII digits; empty, signed or other text gives 0, so
	 * "007" gives 7 and "-3" gives 0. The regex checks form only, so a digit string beyond int
	 * range still reaches parseInt, which throws NumberFormatException. s is dereferenced, so
	 * callers check for null first.
	 */
	public static int parseIntOrZero(String s)
	{
		if (s.matches("\\d+")) {
			return Integer.parseInt(s);
		}
		return 0;
	}
	
	/**
	 * Converts dp to pixels with truncation; at density 2.625, 5 dp becomes 13.125 and then 13 px.
	 */
	public final int dpToPx(int dp) {
	    float density = getResources().getDisplayMetrics().density;
	    int padding_px = (int) (dp * density);
	    return padding_px;
	}
	
	/**
	 * Milliseconds added to the fixed 700 ms guard in onClick; comes from the "extraTime" extra
	 * and is 0 when that is absent or non-numeric.
	 */
	public int extraTime =   0;// extra wait before a tap closes the dialog
	/**
	 * Any positive value hides the navigation bar as well; 0 on missing or non-numeric input.
	 */
	public int immersiveMode =   0;
	/**
	 * 0 turns keyword tinting off; 1 to 5 scale the tint, and anything outside that range is reset
	 * to 0.
	 */
	public int dialogColorShade =   0;
	/**
	 * Taken when the instance is constructed, before onCreate, so the tap delay also covers the
	 * time spent building the layout.
	 */
	public final Long startTime = SystemClock.uptimeMillis();

	@Override
	public void onClick(View view)
	{
        // uptimeMillis is used for both readings, so wall-clock changes do not affect the delay.
        long timeElapsed = SystemClock.uptimeMillis() - startTime;
		// Example: with extraTime 300, taps in the first 1000 ms are ignored and the next tap
		// closes the dialog. Only the text view has this listener, so taps on the frame borders do
		// nothing.
		if (timeElapsed > (700 + extraTime)) {
	        finish();
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Request NO title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
		// Hide notifications top bar.		
		Window window = this.getWindow();
		// Set before setContentView so the status bar is hidden from the start; the insets code
		// further down also hides it through the path for the running API level.
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
	    // Four layers nest as frame, inner frame, scroll view and text; each outer layer's 2 dp
	    // padding shows as a border in its own color, lightest outside and darkest at the text.
	    FrameLayout frameLayout = new FrameLayout(this);
	    frameLayout.setId(View.generateViewId());
	    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	    frameLayout.setLayoutParams(layoutParams);
	    frameLayout.setBackgroundColor(Color.parseColor("#CCCBCC"));
	    frameLayout.setPadding(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2));

	    FrameLayout frameLayout2 = new FrameLayout(this);
	    frameLayout2.setId(View.generateViewId());
	    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	    frameLayout2.setLayoutParams(layoutParams2);
	    frameLayout2.setBackgroundColor(Color.parseColor("#999899"));
	    frameLayout2.setPadding(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2));

	    ScrollView scrollView = new ScrollView(this);
	    scrollView.setId(View.generateViewId());
	    FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	    scrollView.setLayoutParams(layoutParams3);
	    scrollView.setBackgroundColor(Color.parseColor("#666766"));
	    scrollView.setPadding(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2));
	    

	    TextView textView = new TextView(this);
	    textView.setId(View.generateViewId());
	    FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	    textView.setLayoutParams(layoutParams4);
	    textView.setBackgroundColor(Color.parseColor("#000100"));
	    textView.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
	    textView.setTextColor(Color.parseColor("#FFFEFF"));
	    textView.setAllCaps(false);
	    textView.setOnClickListener(this);
	  
	    scrollView.addView(textView);
	    frameLayout2.addView(scrollView);
	    frameLayout.addView(frameLayout2);
	    
	    setContentView(frameLayout);
        Intent intent = getIntent();
        Bundle params = intent.getExtras();
        if (params != null) {
        	String text = params.getString("iiString");
            // A missing "iiString" leaves the text view empty, and the tinting below then finds no
            // phrases.
            if (text != null) textView.setText(text);
    		String immode = params.getString("ImmersiveMode");
            if (immode != null) immersiveMode = parseIntOrZero(immode);
            String extra = params.getString("extraTime");
            if (extra != null) extraTime = parseIntOrZero(extra);
            
            String dcShade = params.getString("DialogColorShade");
            if (dcShade != null) dialogColorShade = parseIntOrZero(dcShade);
            // Runs after parsing, so an out-of-range shade such as 7 turns tinting off rather than
            // being clamped to 5.
            if (dialogColorShade < 0 || dialogColorShade > 5) dialogColorShade = 0;
        }
		
	    // Set full-screen (Hide status/notification bar at top).
	    window = this.getWindow();
		int sdkVersion = Build.VERSION.SDK_INT;
	    if (sdkVersion >= Build.VERSION_CODES.R)
	    {
			WindowInsetsController windowInsetsController = window.getInsetsController();
			
	    	if (windowInsetsController != null)
	    	{
		    	windowInsetsController.hide(WindowInsets.Type.statusBars());
		    	
				// Immersive mode also hides the navigation bar.
				if (immersiveMode > 0) {
					windowInsetsController.hide(WindowInsets.Type.navigationBars());
			    	SystemUiHelper.setTransientBars(windowInsetsController);
				} else {
			    	// Without immersive mode, API 30 exactly gets transient bar behavior and API
			    	// 31 and later get default behavior; the status bar stays hidden in both.
			    	if (sdkVersion == Build.VERSION_CODES.R)
			    	{
			    		SystemUiHelper.setTransientBars(windowInsetsController);
			    	}
			    	if (sdkVersion >= Build.VERSION_CODES.S)
			    	{
			    		SystemUiHelper.setDefaultBars(windowInsetsController);
			    	}
				}
	    	}
	    }
	    else
	    {
			// Request to set flags (And mask).
			View decorView = window.getDecorView();
			
			// Both branches hide the navigation bar on older APIs; immersive mode adds
			// IMMERSIVE_STICKY, so bars brought in by a swipe hide again on their own.
			if (immersiveMode > 0) {
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
			} else {		
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
			}
	    }

	    // Tint the dialog frames by the kind of message shown.
	    if (dialogColorShade > 0) {
			// Matching runs on the uppercased text, so the phrases below match in any case. The
			// checks are separate ifs, not else-ifs, so when the text holds phrases from several
			// groups the last matching group's colors win; text with "FUEL TRUCK:" and "WARNING!"
			// ends up magenta.
			String ts = textView.getText().toString().toUpperCase();
	    	if (ts.contains("V I C T O R Y !") ||
			ts.contains("U N D O   M O V E M E N T:") ||
	    	ts.contains("NEW SPECIAL SKILL:") || ts.contains("AIRDROP SUPPLY:") || ts.contains("SUPPLY DEPOT:") || ts.contains("M O V E M E N T:") || ts.contains("INTELLIGENCE:") || ts.contains("WELCOME:") || ts.contains("REVIVE (HALVE FATIGUE)") || ts.contains("CURRENT VICTORY POINTS") || ts.contains("V I C T O R Y   P O I N T S :")
		    ){
	    		// Yellow tint, darkest at the text and lightest at the outer frame; at shade 5 the
	    		// layers are (45,45,0), (109,109,0), (157,157,0) and (205,215,0), all within 0 to
	    		// 255.
	    		textView.setBackgroundColor(Color.argb(255,           9*dialogColorShade, 9*dialogColorShade, 0)); 
	    		scrollView.setBackgroundColor(Color.argb(255,        14+19*dialogColorShade, 14+19*dialogColorShade, 0));
	    		frameLayout2.setBackgroundColor(Color.argb(255,      27+26*dialogColorShade, 27+26*dialogColorShade, 0));
	    		frameLayout.setBackgroundColor(Color.argb(255,       40+33*dialogColorShade, 40+35*dialogColorShade, 0)); 
	    	}
	    	if (ts.contains("F U E L :") ||
	    	ts.contains("F U E L   T A N K E R:") ||
		    ts.contains("S Y N T H E T I C   F U E L:") ||
		    ts.contains("E N G I N E E R S:") ||
		    ts.contains("C A V E:") || ts.contains("R A I L W A Y :") || ts.contains("DUMP FUEL:") || ts.contains("FUEL TRUCK:") || ts.contains("FUEL IN CITY:") || ts.contains("FUEL TANKER:") || ts.contains("PRODUCTION:") || ts.contains("I N D U S T R Y:")
	    	|| ts.contains("DUGOUT:")
		    ){
	    		// Same yellow formulas as the group above, for fuel, terrain and industry phrases.
	    		textView.setBackgroundColor(Color.argb(255,           9*dialogColorShade, 9*dialogColorShade, 0)); 
	    		scrollView.setBackgroundColor(Color.argb(255,        14+19*dialogColorShade, 14+19*dialogColorShade, 0));
	    		frameLayout2.setBackgroundColor(Color.argb(255,      27+26*dialogColorShade, 27+26*dialogColorShade, 0));
	    		frameLayout.setBackgroundColor(Color.argb(255,       40+33*dialogColorShade, 40+35*dialogColorShade, 0)); 
	    	}
	    	if (ts.contains("NAVAL BARRAGE") ||
		    		ts.contains("NAVAL RECON WITH SEAPLANES") ||
	    	ts.contains("ARTILLERY BARRAGE:") || ts.contains("AERIAL SUPPLY:") || ts.contains("AIR FORCE:") || ts.contains("A I R   F O R C E:") || ts.contains("ARTILLERY:") || ts.contains("AIRFIELD:") || ts.contains("A C C U R A C Y:")
		    ){
	    		// Cyan tint for air and artillery phrases; at shade 2 the text layer is (0,20,20)
	    		// and the outer frame (0,104,104).
	    		textView.setBackgroundColor(Color.argb(255,           0, 10*dialogColorShade, 10*dialogColorShade)); 
	    		scrollView.setBackgroundColor(Color.argb(255,        0, 14+19*dialogColorShade, 14+19*dialogColorShade));
	    		frameLayout2.setBackgroundColor(Color.argb(255,      0, 27+26*dialogColorShade, 27+26*dialogColorShade));
	    		frameLayout.setBackgroundColor(Color.argb(255,       0, 40+32*dialogColorShade, 40+32*dialogColorShade)); 
	    	}
	    	if (ts.contains("S E A L I F T:") || ts.contains("L A N D I N G") || ts.contains("E M B A R K:") || ts.contains("D I V E   B O M B E R:") || ts.contains("C A R R I E R:") || ts.contains("B A T T L E S H I P:") || ts.contains("S U P P L Y   S H I P:") || ts.contains("(DESTROYER)") || ts.contains("S T O R M:") || ts.contains("RIVER CROSSING COST:") || ts.contains("H A R B O R:") || ts.contains("REEF:") || ts.contains("SEA MINES:") || ts.contains("SHIPPING LANE:") || ts.contains("NAVAL TRANSPORT:")
		    ){
	    		// Blue tint for naval phrases; shade 1 gives 12, 33, 53 and 73 on the blue
	    		// channel, from the text outward.
	    		textView.setBackgroundColor(Color.argb(255,           0, 0, 12*dialogColorShade)); 
	    		scrollView.setBackgroundColor(Color.argb(255,        0, 0, 14+19*dialogColorShade));
	    		frameLayout2.setBackgroundColor(Color.argb(255,      0, 0, 27+26*dialogColorShade));
	    		frameLayout.setBackgroundColor(Color.argb(255,       0, 0, 40+33*dialogColorShade)); 
	    	}
	    	if (ts.contains("WARNING!") ||
		    ts.contains("S T A T I S T I C S:") || ts.contains("END TURN:") || ts.contains("DISBAND:") || ts.contains("DEFENSIVE BATTLE RESULT") || ts.contains("NEW GAME!") || ts.contains("NEW GAME:") || ts.contains("SETUP MODE:") || ts.contains("LOAD ERROR:")
		    ){
	    		// Magenta tint for warnings and game-flow phrases, with the same multipliers as
	    		// the outer layers of the other colored groups.
	    		textView.setBackgroundColor(Color.argb(255,           10*dialogColorShade, 0, 10*dialogColorShade)); 
	    		scrollView.setBackgroundColor(Color.argb(255,        14+19*dialogColorShade, 0, 14+19*dialogColorShade));
	    		frameLayout2.setBackgroundColor(Color.argb(255,      27+26*dialogColorShade, 0, 27+26*dialogColorShade));
	    		frameLayout.setBackgroundColor(Color.argb(255,       40+33*dialogColorShade, 0, 40+33*dialogColorShade)); 
	    	}

	    	if (ts.contains("BATTLE LOST!")
		    || ts.contains("U N I T S   S C A T T E R E D   H E R E:") ||
		    ts.contains("U N I T S   F A L L E N:")
		    || ts.contains("DEFENSIVE LOSS!") || ts.contains("CRUSHING DEFENSIVE LOSS!") || ts.contains("CRUSHING DEFEAT!") || ts.contains("IT'S OVER, GENERAL")
		    ){
	    		// Red tint for losses; the spaced "U N I T S   F A L L E N:" lands here, while the
	    		// unspaced "UNITS FALLEN:" matches the gray group, which is checked later.
	    		textView.setBackgroundColor(Color.argb(255,           12*dialogColorShade, 0, 0)); 
	    		scrollView.setBackgroundColor(Color.argb(255,        14+19*dialogColorShade, 0, 0));
	    		frameLayout2.setBackgroundColor(Color.argb(255,      27+26*dialogColorShade, 0, 0));
	    		frameLayout.setBackgroundColor(Color.argb(255,       40+33*dialogColorShade, 0, 0)); 
	    	}

	    	if (ts.contains("G E N E R A L:")
	    	|| ts.contains("UNIT HISTORY:") || ts.contains("UNITS FALLEN:") || ts.contains("UNITS SCATTERED HERE:") || ts.contains("(INTRO)") || ts.contains("C H A N G E")
		    ){
	    		// Neutral gray; its smaller multipliers (8, 15, 19, 26) keep it darker than the
	    		// colored groups at the same shade, for example 40+26*5 = 170 for the outer frame
	    		// against 205.
	    		textView.setBackgroundColor(Color.argb(255,           8*dialogColorShade, 8*dialogColorShade, 8*dialogColorShade)); 
	    		scrollView.setBackgroundColor(Color.argb(255,        14+15*dialogColorShade, 14+15*dialogColorShade, 14+15*dialogColorShade));
	    		frameLayout2.setBackgroundColor(Color.argb(255,      27+19*dialogColorShade, 27+19*dialogColorShade, 27+19*dialogColorShade));
	    		frameLayout.setBackgroundColor(Color.argb(255,       40+26*dialogColorShade, 40+26*dialogColorShade, 40+26*dialogColorShade)); 
	    	}
	    	if (ts.contains("I N T E R C E P T:")
		    || ts.contains("B A T T L E:") || ts.contains("D I S B A N D:") || ts.contains("A C H I E V E M E N T:") || ts.contains("HOSPITAL (INTRO)") ||
		    ts.contains("KEY TACTICAL LOCATION:") || ts.contains("CAVE:") || ts.contains("MISDIRECTION:") || ts.contains("ALREADY DESTROYED:")
		    ){
	    		// Checked last, so text matching this group and any earlier one ends up green; at
	    		// shade 3 the layers are 36, 71, 105 and 139 on the green channel.
	    		textView.setBackgroundColor(Color.argb(255,           0, 12*dialogColorShade, 0)); 
	    		scrollView.setBackgroundColor(Color.argb(255,        0, 14+19*dialogColorShade, 0));
	    		frameLayout2.setBackgroundColor(Color.argb(255,      0, 27+26*dialogColorShade, 0));
	    		frameLayout.setBackgroundColor(Color.argb(255,       0, 40+33*dialogColorShade, 0)); 
	    	}
	    }
	}
}
