/*
 * Shows a full-screen yes/no prompt whose title and body come from the "iTitle" and "iText"
 * extras, with system-bar handling taken from "ImmersiveMode". Pressing YES or NO writes "1" or
 * "0" to yes_no.txt in the app's internal files directory, overwriting any earlier answer, and
 * then finishes. A caller therefore reads the choice from that file rather than from an activity
 * result. Keywords in the title select a tinted colour scheme.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.SystemUiHelper;

public class YesNo extends Activity implements View.OnClickListener
{
	public TableLayout table;
	public TextView title;
	public TextView text;
	public Button yesButton;
	public Button noButton;

	public int immersiveMode = 0;

	/**
	 * Scales by screen density and truncates: at density 1.5, 7 dp gives 10.5, which returns 10
	 * px.
	 */
	public final int dpToPx(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	@Override
	public void onClick(final View v)
	{
		// Compared by identity with the two buttons; the title and body also send clicks here but
		// match neither, so their clicks do nothing.
		if ( v == yesButton )
		{
			// The answer is written before finish(), so the file is in place when the activity
			// closes.
			writeAnswer(this, 1);
			finish();
		}
		if ( v == noButton )
		{
			writeAnswer(this, 0);
			finish();
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// requestWindowFeature must be called before setContentView, which is why it comes first
		// here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.parseColor("#888888"));
		mainLayout.setGravity(Gravity.CENTER);
		mainLayout.setPadding( dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2) );
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);

		table = new TableLayout(this);
		table.setBackgroundColor(Color.BLACK);
		table.setGravity(Gravity.CENTER);
		// With every column stretched and equal weights, YES and NO split the button row evenly.
		table.setStretchAllColumns(true);

		LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
		table.setLayoutParams(tableParams);

		TableRow rowTitle = new TableRow(this);
		rowTitle.setPadding(dpToPx(7), dpToPx(7), dpToPx(7), dpToPx(7));
		// Zero height with weights of 0.1, 0.8 and 0.1 gives the title, body and button rows a
		// 1:8:1 share of the table height.
		TableLayout.LayoutParams rowTitleParams =
			new TableLayout.LayoutParams(0, 0, 0.1f);
		title = new TextView(this);
		title.setText("text");
		title.setTextColor(Color.WHITE);
		title.setTextSize(24);
		title.setTypeface(null, Typeface.BOLD);
		title.setGravity(Gravity.CENTER);
		title.setBackgroundColor(Color.BLACK);
		title.setAllCaps(false);
		title.setOnClickListener(this);
		TableRow.LayoutParams titleRowParams =
			new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.1f);
		rowTitle.addView(title, titleRowParams);

		TableRow rowText = new TableRow(this);
		rowText.setPadding(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2));
		TableLayout.LayoutParams rowTextParams =
			new TableLayout.LayoutParams(0, 0, 0.8f);
		text = new TextView(this);
		text.setText("text");
		text.setTextColor(Color.parseColor("#EEEEEE"));
		text.setGravity(Gravity.LEFT);
		text.setPadding( dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2) );
		text.setBackgroundColor(Color.BLACK);
		text.setAllCaps(false);
		text.setOnClickListener(this);
		TableRow.LayoutParams textRowParams =
			new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.8f);
		rowText.addView(text, textRowParams);

		TableRow rowButtons = new TableRow(this);
		rowButtons.setPadding(dpToPx(7), dpToPx(7), dpToPx(7), dpToPx(7));
		TableLayout.LayoutParams rowButtonsParams =
			new TableLayout.LayoutParams( 0, 0, 0.1f );
		yesButton = new Button(this);
		yesButton.setText("Y E S");
		yesButton.setTextColor(Color.WHITE);
		yesButton.setTextSize(24);
		yesButton.setTypeface(null, Typeface.BOLD);
		yesButton.setBackgroundColor(Color.BLACK);
		yesButton.setOnClickListener(this);
		TableRow.LayoutParams buttonRowParams =
			new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.1f);
		rowButtons.addView(yesButton, buttonRowParams);

		noButton = new Button(this);
		noButton.setText("N O");
		noButton.setTextColor(Color.WHITE);
		noButton.setTextSize(24);
		noButton.setTypeface(null, Typeface.BOLD);
		noButton.setBackgroundColor(Color.BLACK);
		noButton.setOnClickListener(this);
		rowButtons.addView(noButton, new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.1f));

		table.addView(rowTitle, rowTitleParams);
		table.addView(rowText, rowTextParams);
		table.addView(rowButtons, rowButtonsParams);

		mainLayout.addView(table);
		setContentView(mainLayout);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Without extras, both views keep the placeholder "text" and immersiveMode stays 0.
		if ( extras != null )
		{
			String s;
			s = extras.getString("iTitle");
			if ( s != null )
				title.setText(s);
			s = extras.getString("iText");
			if ( s != null )
				text.setText(s);
			s = extras.getString("ImmersiveMode");
			// Only digit strings are parsed; values such as "true" leave immersiveMode at 0.
			if ( s != null )
				immersiveMode = s.matches("\\d+") ? Integer.parseInt(s) : 0;
		}

		Window myWindow = getWindow();
		final int sdk = Build.VERSION.SDK_INT;
		if ( sdk >= Build.VERSION_CODES.R )
		{
			WindowInsetsController controller = myWindow.getInsetsController();
			if ( controller != null )
			{
				controller.hide( WindowInsets.Type.statusBars() );
				if ( immersiveMode > 0 )
				{
					controller.hide( WindowInsets.Type.navigationBars() );
					SystemUiHelper.setTransientBars(controller);
				}
				else
				{
					// Unlike the card screens, every level above API 30 takes setDefaultBars in
					// this branch.
					if (sdk == Build.VERSION_CODES.R)
						SystemUiHelper.setTransientBars(controller);
					else
						SystemUiHelper.setDefaultBars(controller);
				}
			}
		}
		else
		{
			// 5894 adds the sticky immersive flag to the fullscreen flags of 1798
			View v = myWindow.getDecorView();
			if ( immersiveMode > 0 )
				v.setSystemUiVisibility(5894);
			else
				v.setSystemUiVisibility(1798);
		}

		// The check runs on the title after the extras are applied, and upper-casing makes it
		// case-insensitive: "Cross river?" selects the blue tint, while the placeholder "text"
		// keeps black.
		String allCaps = title.getText().toString().toUpperCase();
		if ( allCaps.contains("CROSS RIVER?") )
		{
			int bgColor = Color.argb(255,0,0,64);
			title.setBackgroundColor( bgColor );
			text.setBackgroundColor( bgColor );
			yesButton.setBackgroundColor( bgColor );
			noButton.setBackgroundColor( bgColor );
			table.setBackgroundColor( bgColor );
		}
		else if ( allCaps.contains("WARNING!") || allCaps.contains("DISCARD") || allCaps.contains("DISBAND") )
		{
			int bgColor = Color.argb(255,64,0,0);
			title.setBackgroundColor( bgColor );
			text.setBackgroundColor( bgColor );
			yesButton.setBackgroundColor( bgColor );
			noButton.setBackgroundColor( bgColor );
			table.setBackgroundColor( bgColor );
		}
	}

	public static void writeAnswer(YesNo activity, int answer)
	{
		// A fixed file name under getFilesDir(), so the reader of the answer must use the same
		// path.
		File file = new File( activity.getFilesDir(), "yes_no.txt" );

		// append=false truncates the file, so it holds only the latest single digit. A failed open
		// or write is swallowed, and onClick still finishes the activity.
		try (FileOutputStream fileStream = new FileOutputStream(file, false))
		{
			String str = Integer.toString(answer);

			fileStream.write(str.getBytes("UTF-8"));
			fileStream.flush();
		}
		catch (IOException e) {}
	}
}
