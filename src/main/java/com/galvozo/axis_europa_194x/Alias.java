/*
 * Shows a full-screen form where the player types a leaderboard alias, then filters and checks it
 * before saving. onCreate builds a four-row table (title, message area, text field, DONE button).
 * It fills the field from the "iAlias" extra or a generated default, and hides system bars
 * according to the "ImmersiveMode" extra. onClick reacts only to the DONE button: it strips
 * keyword matches, blocked-word matches and non-alphanumeric characters, trims, and shows an alert
 * unless 3 to 20 characters remain. An accepted alias overwrites the private file alias.txt and
 * the activity finishes; messageView and aliasField are the state shared by the two methods.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.SystemUiHelper;

public final class Alias extends Activity implements View.OnClickListener
{
	/**
	 * Created in onCreate and read in onClick, which only fires once the views exist.
	 */
	public EditText aliasField;
	public TextView  messageView;

	/**
	 * Stays 0 unless the ImmersiveMode extra parses to a positive int; any positive value also
	 * hides the navigation bar.
	 */
	public int immersiveMode =   0;
	
	/**
	 * Matches any single character outside ASCII letters, digits and space, so accented letters,
	 * underscores and punctuation are all removed.
	 */
	public static final Pattern specialCharPattern = Pattern.compile("[^a-zA-Z0-9 ]");
	/**
	 * Built once in the static block below from an encoded word list; matching is case-insensitive
	 * and limited to words not touched by ASCII letters.
	 */
	public static final Pattern blockedWordPattern;
	static {
		// Entries are stored Base64-encoded and decoded only here at class load; repeated entries
		// add alternatives but do not change what matches.
		String[] encodedBlockedWords = {
		    "ZnVjaw==", "c2hpdA==", "Yml0Y2g=", "YXNzaG9sZQ==", "YmFzdGFyZA==", "c2x1dA==", "d2hvcmU=", 
		    "ZGljaw==", "cHVzc3k=", "Y29jaw==", "dGl0", "dHdhdA==", "ZGFtbg==", "Y3JhcA==", 
		    "cGlzcw==", "aGVsbA==", "YnVnZ2Vy", "d2Fua2Vy", "cHJpY2s=", "bW90aGVyZnVja2Vy", 
		    "ZnVja2Vy", "amFja2Fzcw==", "ZHVtYmFzcw==", "Y3VudA==", "YnVsbHNoaXQ=", "YnVsbC1zaGl0", 
		    "c2gxdA==", "YjF0Y2g=", "ZjRjaw==", "ZHVtYmFzcw==", "ZGlsZG8=", "ZmFn", "ZmFnZ290", 
		    "a2lrZQ==", "bmlnZ2E=", "bmlnZ2Vy", "cGVuaXM=", "c2hpdGhlYWQ=", "ZGlwc2hpdA==", 
		    "c2N1bWJhZw==", "amVyaw==", "b3JnYXNt", "cmV0YXJk", "bmF6aQ==", "aGl0bGVy", 
		    "c2V4", "eHh4", "Y2xpdA==", "ZnV4", "ZnVr", "Y3Vt", "YXJzZQ==", "Ym9sbG9ja3M=", "dHVyZA==", "bmF6aQ==", 
		    "bmF6aXM=", "bmF6aXNt", "c2NodXR6c3RhZmZlbA==", "Z2VzdGFwbw==", "d2VybWFjaHQ=", 
		    "aGl0bGVy", "YWRvbGY=", "aGltbWxlcg==", "Z29lYmJlbHM=", "Z29lYmJlbHM=", 
		    "Z29lcmluZw==", "Z29yaW5n", "aGV5ZHJpY2g=", "cmVpY2g=", "dGhpcmRyZWljaA==", 
		    "ZnVlaHJlcg==", "ZnVocmVy", "c3dhemlzdGlrYQ==", "bmF6aXNjaA==", "bmF6aS1zcw==", 
		    "aGl0bGVyaXN0"
		};
		
		// Decode Base64 and escape for regex
		List<String> escaped = new ArrayList<>(encodedBlockedWords.length);
		for (int i = 0; i < encodedBlockedWords.length; i++) {
		    byte[] decodedBytes = Base64.decode(encodedBlockedWords[i], Base64.NO_WRAP);
		    // new String decodes the bytes with the platform default charset.
		    String word = new String(decodedBytes);
		    // Pattern.quote makes each word literal, so a hyphen or other regex character in an
		    // entry cannot act as syntax.
		    escaped.add(java.util.regex.Pattern.quote(word));
		}
		// (?iu) gives Unicode-aware case-insensitive matching; the lookbehind rejects a match
		// preceded by an ASCII letter, while digits, spaces or punctuation before it are allowed.
		String tempPattern = "(?iu)(?<![a-zA-Z])";
		StringBuilder builder = new StringBuilder();
		// Joins the quoted words with '|' into one alternation; at each position the alternatives
		// are tried in array order.
		for (int i = 0; i < escaped.size(); i++) {
		    if (i > 0) builder.append('|');
		    builder.append(escaped.get(i));
		}
		// The closing lookahead mirrors the lookbehind, so a listed word is removed only when no
		// ASCII letter touches either end; inside a longer word it stays, but next to a digit it
		// is still removed.
		tempPattern += "(" + builder.toString() + ")(?![a-zA-Z])"; 
		blockedWordPattern = Pattern.compile(tempPattern);
	}
	
	// Pattern to detect common SQL/injection keywords as whole words.
	public static final Pattern sqlKeywordPattern = Pattern.compile("\\b(?i)(select|drop|union|insert|update|delete|script|onerror|onload|alert)\\b");
	
	/**
	 * Returns a row whose height is 0 plus weight h, so rows split the table's height in
	 * proportion to their weights; onCreate uses 0.2, 0.4, 0.2 and 0.2, giving the message row 40
	 * percent. xypad is the same pixel padding on all four sides.
	 */
	public final TableRow createRow(float h, int xypad)
	{
		TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 0, h);
		TableRow tableRow = new TableRow(this);
		tableRow.setLayoutParams(layoutParams);
		tableRow.setPadding(xypad, xypad, xypad, xypad);
		return tableRow;
	}
	
	@Override
	public void onClick(View view)
	{
		// The DONE button is recognised by its exact label text; the title, message and field also
		// send clicks here but fall through with no effect. Changing the button text in onCreate
		// means changing this string too.
		if (view instanceof Button && ((Button) view).getText().toString().equals("D O N E"))
		{
			// Get input and remove SQL keywords, blocked words and special characters using regex.
			String input = aliasField.getText().toString();
			// Stays empty when input is null, which then leads to the too-short alert.
			String onlyAllowedChars = "";
			// Keywords and blocked words are removed while punctuation is still present, so their
			// boundary checks see the raw text; special characters go last. Example, when no
			// blocked word matches: "Drop Ab#c " loses "Drop" to the keyword pattern, then "#",
			// and trims to "Abc", which passes.
			if (input != null) {
			    // Remove SQL keywords
			    String noSql = sqlKeywordPattern.matcher(input).replaceAll("");
			    // Remove blocked words
			    String noBlocked = blockedWordPattern.matcher(noSql).replaceAll("");
			    // Remove special characters
			    String noSpecial = specialCharPattern.matcher(noBlocked).replaceAll("");
			    // trim runs after removal, so spaces left at the ends where words were cut out are
			    // dropped; inner runs of spaces remain and count toward the length.
			    onlyAllowedChars = noSpecial.trim();
			}
			
	        // Limits apply to the filtered text, so "a#b" counts as 2 characters and is rejected
	        // if nothing else is removed, though 3 were typed.
	        if (onlyAllowedChars.length() < 3) 
	        {
	    		messageView.setText("ALERT" + "\n\n" + "Too short alias\n(note: special characters are removed).\n\n");
	        } 
	        else if (onlyAllowedChars.length() > 20) 
	        {
	    		messageView.setText("ALERT" + "\n\n" + "Too long alias (over 20 characters).\n\n");
	        } else {
	        	
	    		// SANITIZED write to (internal) storage.
	    		try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("alias.txt", MODE_PRIVATE)))
	    		{
	                // MODE_PRIVATE replaces any earlier alias.txt contents; try-with-resources
	                // closes the writer before finish runs.
	                outputStreamWriter.write(onlyAllowedChars);
	    		} catch (IOException ioe) { }
	    		
		        // Also reached after an IOException, since the catch is empty, so the screen
		        // closes whether or not the file was written.
		        finish();
	        }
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
		
		// Set before setContentView and regardless of API level; the insets code at the end adds
		// the per-version bar handling.
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
	    DisplayMetrics dm = getResources().getDisplayMetrics();
	    float density = dm.density;
	    
		LinearLayout.LayoutParams layoutParams;
		
		// Sizes are given in dp and scaled by density with truncation; at density 2.0 they become
		// 4, 16 and 18 pixels.
		int thinPadPx = (int) (2.0f * density);// minor borders, padding, etc
	    int messagePadPx = (int) (8.0f * density);// small border, padding, etc
	    int xypad = (int) (9.0f * density);// main border, padding, etc
	    
		LinearLayout linearLayout = new LinearLayout(this);
		layoutParams = new LinearLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(layoutParams);
		// This gray only shows as the 2 dp border around the black table it holds.
		linearLayout.setBackgroundColor(Color.parseColor("#AAAAAA"));
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(thinPadPx, thinPadPx, thinPadPx, thinPadPx);
		
		TableLayout tableLayout = new TableLayout(this);
		layoutParams = new LinearLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
		tableLayout.setLayoutParams(layoutParams);
		tableLayout.setBackgroundColor(Color.parseColor("#000000"));
		tableLayout.setGravity(Gravity.CENTER);
		tableLayout.setStretchAllColumns(true);
		
		TableRow tableRow = createRow(0.200f, xypad);
		
		TextView textView = new TextView(this);
		TableRow.LayoutParams tableRowLayoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.150f);
		textView.setLayoutParams(tableRowLayoutParams);
		textView.setGravity(Gravity.CENTER);
    	textView.setText("ENTER ALIAS\n for HALL of FAME");
    	textView.setTextColor(Color.WHITE);
    	textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
    	textView.setTypeface(null, Typeface.BOLD);
    	textView.setOnClickListener(this);
		tableRow.addView(textView);
		
		TableRow tableRow2 = createRow(0.400f, xypad);
		
		messageView = new TextView(this);
		tableRowLayoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.550f);
		messageView.setLayoutParams(tableRowLayoutParams);
		messageView.setGravity(Gravity.LEFT);
		messageView.setPadding(messagePadPx, messagePadPx, messagePadPx, messagePadPx);
		messageView.setTextColor(Color.parseColor("#DDDDDD"));
		messageView.setTypeface(null, Typeface.ITALIC);
		messageView.setOnClickListener(this);
		tableRow2.addView(messageView);
		
		TableRow tableRow3 = createRow(0.200f, xypad);
		
		aliasField = new EditText(this);
		tableRowLayoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.150f);
		aliasField.setLayoutParams(tableRowLayoutParams);
		aliasField.setBackgroundColor(Color.parseColor("#000000"));
		aliasField.setGravity(Gravity.CENTER);
		aliasField.setHint("alias");
		aliasField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		aliasField.setInputType(InputType.TYPE_CLASS_TEXT);
		aliasField.setSelectAllOnFocus(true);
		aliasField.setSingleLine(true);
		aliasField.setTextColor(Color.parseColor("#FF0000"));
		aliasField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
		aliasField.setTypeface(null, Typeface.BOLD);
		aliasField.setOnClickListener(this);
		tableRow3.addView(aliasField);

		TableRow tableRow4 = createRow(0.200f, xypad);
		
		Button button = new Button(this);
		button.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.150f));
		button.setBackgroundColor(Color.parseColor("#000000"));
		button.setText("D O N E");
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
		button.setTypeface(null, Typeface.BOLD);
		button.setOnClickListener(this);
		tableRow4.addView(button);
		
		tableLayout.addView(tableRow);
		tableLayout.addView(tableRow2);
		tableLayout.addView(tableRow3);
		tableLayout.addView(tableRow4);
		
		linearLayout.addView(tableLayout);
		
		setContentView(linearLayout);
		messageView.setText("Choose a display ALIAS for the Hall of Fame leaderboard. It\'s just a visible text-string label, not private, and many players can use the same one. No sign-in or ownership is involved.\n\nRules: 3-20 characters. Special characters, etc will be removed.");
		// Default alias: millis modulo 1000000000 divided by 10000 gives 0 to 99999. For example,
		// a time ending in 123456789 ms gives "NoName12345", so the default is 7 to 11 characters.
		aliasField.setText("NoName" + (int) (System.currentTimeMillis() % 1000000000l / 10000));

		Intent intent = getIntent();
		if (intent != null)
		{
			Bundle params = intent.getExtras();
			if (params != null)
			{
				// A supplied alias replaces the default as is; it is only filtered when DONE is
				// pressed.
				String entered = params.getString("iAlias");
				if (entered != null) aliasField.setText(entered);
				String imMode = params.getString("ImmersiveMode");
				if (imMode != null) {
					try {
						// Non-numeric text is caught and ignored, and zero or negative values
						// leave immersiveMode at 0.
						int m = Integer.parseInt(imMode);
						if (m > 0) immersiveMode = m;
					} catch (NumberFormatException e) {
					}
				}
			}
		}
		
		// Fullscreen: hide the system bars.
	    window = this.getWindow();
	    // API 30 and later use WindowInsetsController; older levels fall back to system UI
	    // visibility flags. The status bar is hidden either way, the navigation bar only in
	    // immersive mode.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
	    {
			WindowInsetsController windowInsetsController = window.getInsetsController();
			
	    	// When getInsetsController returns null, no bars are changed here beyond the earlier
	    	// FLAG_FULLSCREEN.
	    	if (windowInsetsController != null) {
		    	windowInsetsController.hide(WindowInsets.Type.statusBars());
		    	
				if (immersiveMode > 0) {
					windowInsetsController.hide(WindowInsets.Type.navigationBars());
			    	SystemUiHelper.setTransientBars(windowInsetsController);
				}
			}
    		
	    } else {	
		    // Request to set flags (And mask).
			View decorView = window.getDecorView();

			if (immersiveMode > 0) {
				// IMMERSIVE_STICKY lets bars brought in by a swipe hide again on their own; the
				// LAYOUT flags keep content laid out as if the bars were absent.
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
			} else {		
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
			}
	   }
	}
}
