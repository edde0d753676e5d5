/*
 * Shows the technology-exchange card full screen, centred on a black clickable container, and
 * hides the system bars according to the "ImmersiveMode" extra. The image is decoded from a raw
 * resource, and any failure to read it makes the activity finish itself. A legacy back press also
 * finishes it. On API 33 and later, a back callback is registered in onCreate and removed in
 * onDestroy.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.ImageView;

import com.galvozo.axis_europa_194x_tldm.R;

import java.io.IOException;
import java.io.InputStream;

import unnamed.ActivityBackCallback;
import unnamed.BackCallbackRegistrar;
import unnamed.FinishClickListener;
import unnamed.LayoutContainer;
import unnamed.SystemUiHelper;

public class ShowCard_TECH_EXCHANGE extends Activity
{
	public static final int NONE = 0;
	/**
	 * Parsed from the "ImmersiveMode" extra; a value above zero hides the navigation bars as well
	 * as the status bar.
	 */
	public int immersiveMode = NONE;
	/**
	 * Becomes 1 if the image stream throws or decodes to null; it is read only at the end of
	 * onCreate.
	 */
	public int loadFailed = NONE;

	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LayoutContainer layout = new LayoutContainer(this, 7);
		layout.setBackgroundColor(Color.BLACK);
		layout.setClickable(true);
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);

		setContentView(layout);
		layout.setOnClickListener( new FinishClickListener(this, 7) );

		final int sdk = Build.VERSION.SDK_INT;
		// The dispatcher back callback is available from API 33 only; on older devices
		// backCallback stays null and onBackPressed takes over.
		if ( sdk >= Build.VERSION_CODES.TIRAMISU )
		{
			backCallback = new ActivityBackCallback(this, 8);
			BackCallbackRegistrar.registerBackCallbackEighth( getOnBackInvokedDispatcher(), backCallback );
		}

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if ( extras != null )
		{
			String s;
			s = extras.getString("ImmersiveMode");
			// Digits only: "2" parses to 2, while "-1", "yes" or an empty string leave 0.
			if ( s != null )
				immersiveMode = s.matches("\\d+") ? Integer.parseInt(s) : 0;
		}

		Window myWindow = getWindow();

		// From API 30 the bars are driven through the insets controller rather than the decor-view
		// flags of the else branch.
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
					// API 30 gets transient bars even in non-immersive mode; API 31 and later get
					// the default behaviour.
					if (sdk == Build.VERSION_CODES.R)
						SystemUiHelper.setTransientBars(controller);
					if (sdk >= Build.VERSION_CODES.S)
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

		ImageView image = new ImageView(this);
		image.setAdjustViewBounds(true);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Drawable drawable = null;
		// The raw stream is closed by try-with-resources on both success and exception.
		try (InputStream inputStream = getResources().openRawResource(R.raw.victory_axe_tech_j_exchange))
		{
			drawable = Drawable.createFromStream(inputStream, null);
		}
		catch (IOException e) {loadFailed = 1;}
		// A null drawable means the data could not be decoded; that is treated the same as an
		// IOException.
		if ( drawable != null)
		{
			image.setImageDrawable(drawable);
			image.setClickable(false);
			layout.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		else
		{
			loadFailed = 1;
		}

		// The activity closes only after onCreate has finished building its views.
		if ( loadFailed > 0 )
			finish();
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		final int sdk = Build.VERSION.SDK_INT;
		// Unregisters only a callback that onCreate actually registered, which happens on API 33
		// and later.
		if ( sdk >= Build.VERSION_CODES.TIRAMISU && backCallback != null )
			getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback( backCallback );
	}

	@Override
	public final void onBackPressed()
	{
		this.finish();
	}

	public ActivityBackCallback backCallback;
};
