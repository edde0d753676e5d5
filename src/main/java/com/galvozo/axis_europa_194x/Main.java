/*
 * Builds the main menu screen entirely in code, keeps menu state in small text files in
 * app-private storage, and turns button taps into a game launch, in-app text screens, web pages or
 * an e-mail. onCreate must read the version asset first, because versionString, refreshLabels and
 * the change-log check all depend on the static appVersionCode. The view ids saved in fields while
 * the layout is built are what onClick compares against. Each time the window gains focus, a
 * pending crash file is encoded and handed to a background executor, a throttled Hall of Fame
 * upload is scheduled through a timestamp file, and the labels are rebuilt from the turn file and
 * the score file.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galvozo.axis_europa_194x_tldm.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BackgroundTask;
import unnamed.ErrorReportTask;
import unnamed.GameMath;
import unnamed.HallOfFameStore;
import unnamed.WindowManagerProvider;

/**
 * The activity is its own click listener: every button and the developer image register this, and
 * onClick works out which one was tapped by comparing view ids.
 */
public class Main extends android.app.Activity implements View.OnClickListener {  
	
	/**
	 * Filled with View.generateViewId values while onCreate builds the layout. Until then they are
	 * all 0, so onClick comparisons only mean something once the views exist.
	 */
	public int playButtonId, hallOfFameButtonId, privacyPolicyButtonId, changeLogButtonId; 
	public int developerImageId, faqButtonId, devLogButtonId;
	/**
	 * Created in onCreate and rewritten by refreshLabels, so refreshLabels must not run before the
	 * layout is built.
	 */
	public TextView versionLabel, turnStatusLabel;
	/**
	 * Set in onCreate. The dev log, FAQ and Hall of Fame addresses are appended straight onto it
	 * with no separator added.
	 */
	public String serverUrl = ""; 
	/**
	 * Static, so every instance shares it. onCreate resets it to -1 and keeps -1 when the asset is
	 * missing or holds a value outside 900..9999.
	 */
	public static int appVersionCode;
	
	
	/**
	 * Only a string made entirely of ASCII digits is parsed; "12" gives 12, while "", " 7" and
	 * "-5" all give 0. A digit run too large for an int still reaches Integer.parseInt, which
	 * throws NumberFormatException.
	 */
	public static int parseIntOrZero(String value) {
		int result = 0;
		if (value.matches("\\d+")) result = Integer.parseInt(value);
		return result;
	}
	
	/**
	 * Reads the whole file, trims it and parses it, returning -1 when the file is missing or
	 * unreadable or the text is not an integer. A leading sign is accepted, so "-3" gives -3.
	 * Callers differ in their tests: "!= 0" treats a missing file as set, while "> 0" treats it as
	 * unset.
	 */
	public static int readIntFile(Main act, String fileName) {
		File file = new File(act.getFilesDir(), fileName);
		int result = -1;
		String stringResult;		
		try (FileInputStream inputStream = new FileInputStream(file)) {
	        StringBuilder stringBuilder = new StringBuilder();
	        byte[] buffer = new byte[16];
	        int bytesRead;

	        while ((bytesRead = inputStream.read(buffer)) != -1) {
	            stringBuilder.append(new String(buffer, 0, bytesRead, "UTF-8"));
	        }
	        stringResult = stringBuilder.toString();
	        result = Integer.parseInt(stringResult.trim());
	    } catch (IOException | NumberFormatException exception) {
	    	// do nothing
	    }
		return result;
	}
	/**
	 * Never returns null: a missing or unreadable file gives "-", and an empty file gives "".
	 */
	public static String readFileText(Main act, String fileName) {
		File file = new File(act.getFilesDir(), fileName);
		String result = "-";
		
		try (FileInputStream inputStream = new FileInputStream(file)) {
	        StringBuilder stringBuilder = new StringBuilder();
	        byte[] buffer = new byte[32456];
	        int bytesRead;

	        while ((bytesRead = inputStream.read(buffer)) != -1) {
	            stringBuilder.append(new String(buffer, 0, bytesRead, "UTF-8"));
	        }
	        result = stringBuilder.toString();
	    } catch (IOException exception) {
	    	// do nothing
	    }		
		return result;
	}

	/**
	 * Zero-pads for widths 2, 3 and 4 only, picking the number of zeros from the value's size. For
	 * example, formatPadded(76, 3) takes the value < 100 branch and passes one "0" to
	 * GameMath.concatInt. Values that already fill the width, and any other maxDigits, come back
	 * as Integer.toString. Negative values fall into the smallest band.
	 */
	public static String formatPadded(int value, int maxDigits) {
		String result;
		switch(maxDigits) {
			case 4: {
				if(value < 10) result = GameMath.concatInt(value, "000");
				else if(value < 100) result = GameMath.concatInt(value, "00");
				else if(value < 1000) result = GameMath.concatInt(value, "0");
				else result = Integer.toString(value);
				break;
			}
			case 3: {
				if(value < 10) result = GameMath.concatInt(value, "00");
				else if(value < 100) result = GameMath.concatInt(value, "0");
				else result = Integer.toString(value);
				break;
			}
			case 2: {
				if(value < 10) result = GameMath.concatInt(value, "0");
				else result = Integer.toString(value); 
				break;
			}
			default: {
				result = Integer.toString(value); 
				break;
			}
		}
		return result;
	}
	
	public static String versionString() {
		int versionCode = appVersionCode;
		int major = versionCode / 1000;
		int minor = versionCode % 1000 / 100;
		int subMinor = versionCode % 100 / 10;
		int patch = versionCode % 10;
		String result = major + "." + minor + "." + subMinor + "." + patch;
		return result;
	}
	
	
	/**
	 * Counts qualifying lines in hof.txt and returns "" when sending is switched off, when nothing
	 * qualifies or when the file cannot be read.
	 */
	public final String unsentScoresSuffix(Main callerActivity) {
	    String resultString = "";
	    int resultPendingScoresInt = 0;
	    String checkFileName = "hof.txt";
	    int statusStart, ownedCount;
	    int suffixIndex, localDelimiterInt;
	    FileInputStream fileInputStream = null;
	    InputStreamReader inputStreamReader = null;
	    BufferedReader bufferedReader = null;
	    
	    
	    // Because readIntFile returns -1 for a missing setting file, counting also runs when that
	    // file is absent; only an explicit 0 skips it.
	    if (readIntFile(this, "setting_hof_send.txt") != 0) {
		    try {
		    	// When hof.txt does not exist, openFileInput throws FileNotFoundException, which
		    	// the IOException handler absorbs, so the count stays 0.
		    	fileInputStream = callerActivity.openFileInput(checkFileName);
	            if (fileInputStream != null) {
	                inputStreamReader = new InputStreamReader(fileInputStream);
	                bufferedReader = new BufferedReader(inputStreamReader, 99000); 
	                String line; 
	                // the ownedCount of the last matching line carries over to the next lines
	                ownedCount = 0;
	                while ((line = bufferedReader.readLine()) != null) {
		            	// With no '|' in the line, indexOf gives -1, so the start is 0. The search
		            	// below then also finds no '|', and the line is skipped. The length check
		            	// also drops lines whose only '|' is the last character.
		            	int stringStartPosition = line.indexOf("|") + 1;
		            	if (stringStartPosition < line.length()) {
		            		suffixIndex = line.indexOf("|", stringStartPosition);		            		
		            		// Only lines whose second field is 1003 are counted, and their third
		            		// field is the ownedCount. Lines without a '|' after the second field are
		            		// skipped.
		            		if ((suffixIndex > 0) && (parseIntOrZero(line.substring(stringStartPosition, suffixIndex)) == 1003)) {
		            			suffixIndex += 1;
		            			localDelimiterInt = line.indexOf("|", suffixIndex);
		            			if (localDelimiterInt > 0) {
		            				ownedCount = parseIntOrZero(line.substring(suffixIndex, localDelimiterInt));
		            			}
		            			// When the third field has no closing '|', this becomes 0. The
		            			// delimiter walk then starts from the beginning of the line, while
		            			// ownedCount keeps the value carried over from an earlier line.
		            			localDelimiterInt += 1;
		            			// Walks four more '|' delimiters from the start of the fourth
		            			// field, so statusStart lands at the start of the eighth
		            			// field (index 7). A 0 or non-numeric value there counts the line
		            			// as unsent.
		            			statusStart = line.indexOf("|", line.indexOf("|", line.indexOf("|", line.indexOf("|", localDelimiterInt) + 1) + 1) + 1) + 1;
		            			localDelimiterInt = line.indexOf("|", statusStart);
		            			// An ownedCount of 10000 or more is never counted. Example:
		            			// "x|1003|5|a|b|c|d|0|" gives ownedCount 5 and field 7 = 0, so it counts
		            			// once. The '|' after field 7 is required.
		            			if ((localDelimiterInt > 0) && (ownedCount < 10000)
		            					&& (parseIntOrZero(line.substring(statusStart, localDelimiterInt)) < 1)) {
		            				resultPendingScoresInt += 1;
		            			}
		            		}
		            	}
	                }
	            }
	        } catch (IOException exception) {
	        	//do nothing
	        } finally {
	            // Only the underlying stream is closed, which releases the file handle that the
	            // reader and decoder were wrapping.
	            if (fileInputStream != null) {
	                try {
	                    fileInputStream.close();
	                } catch (IOException exception) {
	                	//do nothing
	                }
	            }
	        }
		    // For example, two qualifying lines give " :: 2 unsent scores". The leading separator
		    // lets refreshLabels append the result directly after the turn text.
		    if (resultPendingScoresInt >= 1) {
				resultString = " :: " + resultPendingScoresInt + " unsent scores";
			}
	    } 

	    return resultString;
	}
	
	/**
	 * On API 30 and up, subtracts the top and bottom system-bar insets from the window bounds;
	 * older versions use the default display height from DisplayMetrics. onCreate only compares
	 * this against getUsableWidth to pick landscape or portrait text and spacing.
	 */
	public final int getUsableHeight() {
		int usableHeight;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			final WindowManager windowManager = (WindowManager) WindowManagerProvider.getWindowManager(this);
			final WindowMetrics currentWindowMetrics = windowManager.getCurrentWindowMetrics();
			final Rect screenRect = currentWindowMetrics.getBounds();        
		    // getInsetsIgnoringVisibility counts the bars even while they are hidden, so the
		    // fullscreen flag set in onCreate does not change the result.
		    final Insets insets = currentWindowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
		    usableHeight = screenRect.height() - insets.top - insets.bottom;
		    
		} else {
		    DisplayMetrics dm = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(dm);
		    usableHeight = dm.heightPixels;
		}
		return usableHeight;
	}
	
	/**
	 * Mirrors getUsableHeight, subtracting the left and right system-bar insets on API 30 and up,
	 * and using DisplayMetrics width in pixels on older versions.
	 */
	public final int getUsableWidth() {
		int usableWidth;
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
	    	final WindowManager windowManager = (WindowManager) WindowManagerProvider.getWindowManager(this);
	    	final WindowMetrics currentWindowMetrics = windowManager.getCurrentWindowMetrics();            
	    	final Rect screenRect = currentWindowMetrics.getBounds();
	        final WindowInsets windowInsets = currentWindowMetrics.getWindowInsets();

	        final int left = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars()).left;
	        final int right = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars()).right;

	        usableWidth = screenRect.width() - left - right;
	    } else {
	        DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        usableWidth = dm.widthPixels;
	    }		
	    return usableWidth;
	}
	
	/**
	 * Reads only the first line of TUC.txt and parses the text before its first '|'; "14|..."
	 * gives 14. It returns 0 when the file is missing, the line is empty, the line has no '|', the
	 * line starts with '|', or the field is not all digits.
	 */
	public final int readTurnCount() {
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        int turnCount = 0;
        try {
			fileInputStream = openFileInput("TUC.txt");
            if (fileInputStream != null) {
                inputStreamReader = new InputStreamReader(fileInputStream);
                // The small buffer size is enough because only a single leading field is ever
                // read.
                bufferedReader = new BufferedReader(inputStreamReader, 99); 
                
                String line; 
                if((line = bufferedReader.readLine()) != null) {
                   int delimiterInt = line.indexOf("|");
                    if(delimiterInt > 0) {
                    	turnCount = parseIntOrZero(line.substring(0, delimiterInt));
                    } 
                } 
            }
        } catch (IOException exception) {
        	//do nothing
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException exception) {
                	//do nothing
                }
            }
        }    
        return turnCount;
    }
	
	/**
	 * Ignores null and strings shorter than two characters. "##" becomes a blank line and each "_"
	 * a newline, so "A##B_C" becomes "A\n\nB\nC". Runs of four newlines are collapsed before runs
	 * of three: "\n\n\n\n" becomes "\n\n", whereas doing the three-newline replacement first would
	 * leave three.
	 */
	public final void showTextScreen(String rawText) {
		if((rawText != null) && (rawText.length() > 1)) {
			Intent intent = new Intent(this, Anyview.class);
		    
			String text = rawText;
			
			text = text.replace("##", "\n\n");
			text = text.replace("_", "\n");
			text = text.replace("\n\n\n\n",  "\n\n");
			text = text.replace("\n\n\n",  "\n\n");
			
			// The text and a timing value, both as strings, are passed to Anyview as intent extras
			// under the keys "iiString" and "extraTime".
			intent.putExtra("iiString", text);
			intent.putExtra("extraTime", "2");
			startActivity(intent);
		}
	}
	
	/**
	 * Runs only when the setting file holds a positive number; a missing file reads as -1 and
	 * disables it. Submissions are throttled to one per 120000 ms through a timestamp file. For
	 * example, with a stored 1000000 and a current 1100000 the gap of 100000 returns early, while
	 * at 1120000 the new time is written and the task is submitted. A first run creates the file
	 * and submits.
	 */
	public final void scheduleHofUpdate(Main callerActivity) {
		if (readIntFile(this, "setting_hof_send.txt") > 0) {
			File file = new File(callerActivity.getFilesDir(), "last_hof_update_time.txt");
			long timeNowMilliseconds = System.currentTimeMillis();
		
			try {  
				if (file.exists()) {
					long storedTime;
					try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
						// An empty timestamp file makes readLine return null, so Long.parseLong
						// throws NumberFormatException. The broad catch below absorbs it, and the
						// task is still submitted without the timestamp being rewritten.
						storedTime = Long.parseLong(reader.readLine());
					}
					if (timeNowMilliseconds - storedTime >= 120000L) {
						try (FileWriter writer = new FileWriter(file, false)) {
				              writer.write(Long.toString(timeNowMilliseconds));
						}
					} else {
						return;
					}
				} else {
					try (FileWriter writer = new FileWriter(file, false)) {
						writer.write(Long.toString(timeNowMilliseconds));
					}
				}
			} catch (Exception e) {
				//do nothing
			}	
	        // Each call creates its own single-thread executor. shutdown lets the one queued task
	        // run and then stops the thread, and the executor accepts no further work.
	        ExecutorService executor = Executors.newSingleThreadExecutor(); 
	        HallOfFameStore store = new HallOfFameStore(); 
	        
	        executor.submit( new BackgroundTask(this, store, 3) );	        
	        executor.shutdown();		 
    	}
	}
	
	/**
	 * Called from onCreate once the labels exist, and again on every focus gain. A turn count
	 * above 1 shows the ongoing game; otherwise only the unsent-scores suffix is shown, which can
	 * be "" and then replaces the " : : : : " placeholder with nothing.
	 */
	public final void refreshLabels() {
		versionLabel.setText("v" + versionString() + "    updated June 2026"); 
		int turnCount = readTurnCount();
		
		if (turnCount > 1) {
			turnStatusLabel.setText("Ongoing game, turn " + readTurnCount() + " " + unsentScoresSuffix(this));
		}
		else {
			turnStatusLabel.setText(unsentScoresSuffix(this));
		}			 
	}
	
   @Override
   public void onClick(View v) {
       // The checks below are separate if statements, not else-if. Ids from generateViewId are
       // distinct, so at most one branch matches per tap.
       int id = v.getId();
       
       if (id == devLogButtonId) {
    	   // Any failure to open the page, such as no app handling ACTION_VIEW for the URI, is
    	   // swallowed and the tap does nothing.
    	   try {
          	 	String devLogURL = serverUrl + "devlog.html";
         	 	Uri uri = Uri.parse(devLogURL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
           } catch (Exception e) {
              	//do nothing
           }
       }
       
       if (id == changeLogButtonId) {
    	   String changeLogText = "";
    	   
    	   // Each asset line is kept with a trailing newline. When the asset is missing, the body
    	   // stays empty but the heading is still shown.
    	   try (InputStream iS = getAssets().open("cl6700451572887.txt");
    			   BufferedReader bR = new BufferedReader(new InputStreamReader(iS))) {
               String line;
               while ((line = bR.readLine()) != null) {
                   changeLogText += line + "\n" ;
               }           
           } catch (IOException e) {
        	   //do nothing
           }
    	   // Every newline followed by 'v' gets an extra blank line, so "x\nv1.0" becomes
    	   // "x\n\nv1.0" and version entries are separated. The replacement runs before the
    	   // heading is prepended, so the first line is unchanged.
    	   changeLogText = "C H A N G E   L O G:\n\n" + changeLogText.replace("\nv", "\n\nv");
    	   // showTextScreen also turns each "_" into a newline, so underscores in the change-log
    	   // asset become line breaks.
    	   showTextScreen(changeLogText);
       }
       
       if (id == playButtonId) {
           startActivity(new Intent(this, Game_AXE.class));
       }
       
       // Tapping the developer image starts an ACTION_SEND text/plain intent with a recipient,
       // subject and body that ends with the version string. When no app can handle it,
       // ActivityNotFoundException leads to an explanatory text screen instead.
       if (id == developerImageId) {
    	   try {
    		    final String feedback_recipient = "feedback@wargames.example";
    		    String feedbackString = "Hi,\n\n" 
    		    + "Send Your Feedback:\n\n\n\n"
    		    + "Thank you for helping improve this strategy series! If you're new, check the FAQ and GUIDE first, common topics are often already addressed."
    			+ "\n\nv" + versionString();

    		    Intent sendEmail = new Intent(Intent.ACTION_SEND);
    		    sendEmail.setType("text/plain");
    		    sendEmail.putExtra(Intent.EXTRA_EMAIL, new String[] {feedback_recipient});
    		    sendEmail.putExtra(Intent.EXTRA_SUBJECT, "Feedback: A X I S  EUROPA 194x");
    		    sendEmail.putExtra(Intent.EXTRA_TEXT, feedbackString);

    		    sendEmail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
    		    startActivity(sendEmail);
    		} catch (ActivityNotFoundException anfe) {
    			final String noEmailClientText = "SENDING E-MAIL FEEDBACK\n\nError!\n\nIt seems that there are no e-mail clients installed or available on your device.";
    			showTextScreen(noEmailClientText); 
    		}
       }
       
       // A positive value in the filter setting adds "&f=2" to the query; a missing file reads as
       // -1 and adds nothing.
       if (id == hallOfFameButtonId) {
    	   String consecutiveFilter;
    	   if (readIntFile(this, "setting_hof_filter_consequtive_scores_by_same_player.txt") > 0) {
    		   consecutiveFilter =  "&f=2";
    	   } else {
    		   consecutiveFilter = "";
    	   }
    	   
    	   try {
    	        StringBuilder sb=new StringBuilder();
    		    sb.append(serverUrl)
    		    	.append("AXE").append('/')
    	    		.append("AXE").append('_')
    	    		.append("hof").append('.').append("php?").append("GI=")
    	    		.append("YOUR_HOF_GAME_ID").append("&u=");
    	    	
            // Stays "--" when alias.txt is missing. An empty file makes readLine return null, and
            // StringBuilder.append then writes "null" into the query.
            String alias = "--";

            try (FileInputStream fileInputStream = openFileInput("alias.txt")) {
                try (InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                     BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 90)) {
                    alias = bufferedReader.readLine();
                }
            } catch (IOException ioException) {
                // do nothing
            }
    	        
    	        // appVersionCode is appended as it stands, so a missing or rejected version asset
    	        // sends -1.
    	        sb.append(alias).append("&a=").append(appVersionCode).append(consecutiveFilter);
    	        String newHofURL = sb.toString();
    	        
    	        Uri uri = Uri.parse(newHofURL);
    	        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    	        startActivity(intent);
    	   } catch (Exception e) {
    		   //do nothing
    	   }
       }
       
       // Uses "__" as paragraph breaks, which showTextScreen turns into "\n\n". The placeholders
       // ZZZ and QQQ are replaced just below with the game name and the update text.
       if (id == privacyPolicyButtonId) {
    	   final String privacyPolicyText = "PRIVACY POLICY__This privacy policy governs your use of this software application ZZZ by Alex Rivers. The App is a turn based strategy board game.__No information and NO account creation is required "
    	    		+ "from the player to be able to FULLY use this application. ONLY the player's scores (this can be turned off) and possible bare-bone crash logs are ever sent to the server.__The player can enter a high-score ALIAS when a play "
    	    		+ "through is finished. This text-string label is NOT an account and does not require password and is used only for the Hall of Fame listings (which in addition of the made-up alias includes the score, which consists of Turn "
    	    		+ "Count, Victory Points, Encirclement-score, and Year and Month when the score was achieved). The older scores in the Hall of Fame are automatically periodically deleted (since over the months and years the base difficulty "
    	    		+ "level of the game changes, and comparing old scores to the new ones would not be fair).__This Application does not collect information about the location of your mobile device or about the type of the device or use "
    	    		+ "any personal or device identifier (other than the non-unique text string alias). And as a result there is no data or information to sell to third parties. No ads are used or shown. No in-apps purchases are available.__In the rare "
    	    		+ "unfortunate case the app crashes or something in the underlying game engine goes fundamentally haywire (ie game tries to create a unit outside the map), the following limited non-personal data is sent to me (via web-form) "
    	    		+ "to help me quickly fix the issue: (1) Stack trace (code which failed), (2) Name of the App, (3) Version number of the App.__The application only requests the permissions it absolutely needs to function: (1) "
    	    		+ "VIBRATE, (2) INTERNET (3) ACCESS_NETWORK_STATE . Your personal account, contact list, or device identifiers are not even read as they are not needed in any shape or form.__What very little data (scores or crash logs) "
    	    		+ "are sent to the server use HTTPS and are therefore encrypted. Even the publicly available high scores are encrypted to prevent them from ending up in the server logs. There is a setting in the app to turn sending your "
    	    		+ "high scores to the online Hall of Fame ON or OFF.__By using the Application, you are consenting to the processing of your scores as set forth in this Privacy Policy now and as amended by me. Processing means using using or touching scores in the "
    	    		+ "Hall of Fame in any way, including, but not limited to, collecting, storing, deleting, using, combining and disclosing scores in the Hall of Fame.__If you have any questions regarding privacy while using the "
    	    		+ "Application, or have questions about the practices, please contact me via email at feedback@wargames.example__QQQ"; 
    	    		
    	   final String name = "A X I S  EUROPA 194x";
    	   final String updatedDate = "updated June 2026";
    	   String textWithVariables = privacyPolicyText.replace("ZZZ", name); 
    	   String finalText = textWithVariables.replace("QQQ", updatedDate);
    	   showTextScreen(finalText); 
       }
       
       if (id == faqButtonId) {
    	   try {
         	 	// Built the same way as the dev log address, and failures are swallowed in the
         	 	// same way.
         	 	String faqURL = serverUrl +  "AXE" + "/" +  "AXE" + "_concepts.html";
         	 	Uri uri = Uri.parse(faqURL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
           } catch (Exception e) {
              	//do nothing
           }
       }
   }

	@Override
    public final void onCreate(Bundle savedInstanceState) {
       // The version is read before super.onCreate. Only 900..9999 is accepted, so "1234" gives
       // 1234, while "850", "abc" or a missing asset leave -1.
       appVersionCode = -1;
       try (InputStream iS = getAssets().open("current_version.txt");
    		   BufferedReader bR = new BufferedReader(new InputStreamReader(iS))) {
           String line = bR.readLine();
           if (line != null) {
               line = line.trim();
               int parsedVersion = -1; 
               try {
            	   parsedVersion = Integer.parseInt(line); 
               } catch (NumberFormatException e) {
            	   //do nothing
               }
               if ((parsedVersion >= 900) && (parsedVersion <= 9999)) appVersionCode = parsedVersion;
           }           
       } catch (Exception e) {
    	   //do nothing
       }

       super.onCreate(savedInstanceState);
     	
       serverUrl = "https://hof.wargames.example/";
       // Must come before setContentView, because the framework rejects window feature requests
       // once content has been added.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       
       getWindow().setFlags(
    		   WindowManager.LayoutParams.FLAG_FULLSCREEN,
               WindowManager.LayoutParams.FLAG_FULLSCREEN
       );
       	
	   // A black, centred vertical LinearLayout holds a TableLayout. Each TableRow gets height 0
	   // and a weight, so the rows share the height in proportion to their weights.
	   LinearLayout layout = new LinearLayout(this);
       LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
      			 LinearLayout.LayoutParams.MATCH_PARENT); 
       layout.setLayoutParams(layoutParams);
	   layout.setBackgroundColor(Color.BLACK);
	   layout.setGravity(Gravity.CENTER);
	   layout.setOrientation(LinearLayout.VERTICAL); 
       TableLayout mainLayout = new  TableLayout(this);
       layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
	    			LinearLayout.LayoutParams.MATCH_PARENT); 
       mainLayout.setLayoutParams(layoutParams);
       mainLayout.setGravity(Gravity.CENTER);      
       
       TableRow titleRow = new TableRow(this);
       // The weighted rows are 0.20, 0.05, 0.05, 0.20, 0.05, 0.20, 0.20 and 0.40, which sum to
       // 1.35. This row therefore gets about 0.20/1.35, roughly 15% of the space left after the
       // fixed-height spacer row.
       TableLayout.LayoutParams titleRowLayoutParams = new TableLayout.LayoutParams(0, 0, 0.20f);
       titleRow.setLayoutParams(titleRowLayoutParams);
        ImageView smallImage = new ImageView(this);
        TableRow.LayoutParams smallImageLayoutParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0.20f);
        smallImage.setLayoutParams(smallImageLayoutParams);
			int icon_id = R.mipmap.axe_ic_launcher;
        smallImage.setImageResource(icon_id);        
       	titleRow.addView(smallImage);
       	// The title is a Button styled as a label; no listener is attached, so tapping it does
       	// nothing.
       	Button titleLabel = new Button(this);
            TableRow.LayoutParams titleLabelLayoutParams = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
            titleLabel.setLayoutParams(titleLabelLayoutParams);
            titleLabel.setBackgroundColor(Color.BLACK);
            titleLabel.setGravity(Gravity.CENTER);
            titleLabel.setTextColor(Color.parseColor("#BB6600"));
            titleLabel.setTextSize(20f);
            titleLabel.setTypeface(null, Typeface.BOLD);
            titleLabel.setAllCaps(false);      
           	titleRow.addView(titleLabel);
   		developerImageId = View.generateViewId();
       	ImageView smallImage2 = new ImageView(this);
   		smallImage2.setId(developerImageId);
	    TableRow.LayoutParams smallImage2LayoutParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0.20f);
   		smallImage2.setLayoutParams(smallImage2LayoutParams);
        // When the asset is missing or cannot be decoded, the image stays empty, since
        // decodeStream returns null for undecodable data.
        try (InputStream iStream = getAssets().open("developer.jpg")) {
            Bitmap iconBitmap = BitmapFactory.decodeStream(iStream);
            smallImage2.setImageBitmap(iconBitmap);
            iStream.close(); 
        } catch (IOException e) {
        	//do nothing - if the image simply fails to load, the developerImageId button will remain blank
        }        
   		// The listener is attached even when the image failed to load, so the blank area still
   		// opens the feedback e-mail.
   		smallImage2.setOnClickListener(this);
       	titleRow.addView(smallImage2);
           mainLayout.addView(titleRow);

       TableRow versionNumberRow = new TableRow(this);
       TableLayout.LayoutParams versionNumberRowLayoutParams = new TableLayout.LayoutParams(0, 0, 0.05f);
       versionNumberRow.setLayoutParams(versionNumberRowLayoutParams);
           // This field is assigned here, and refreshLabels writes to it later.
           versionLabel = new TextView(this);
           TableRow.LayoutParams versionLabelLayoutParams = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.50f);
           versionLabel.setLayoutParams(versionLabelLayoutParams);
           versionLabel.setGravity(Gravity.CENTER);
           versionLabel.setTextColor(Color.parseColor("#AA7700")); 
           versionLabel.setText("version");
           versionNumberRow.addView(versionLabel);
       mainLayout.addView(versionNumberRow);
       
       TableRow gameSeriesRow = new TableRow(this);
       TableLayout.LayoutParams gameSeriesRowLayoutParams = new TableLayout.LayoutParams(0, 0, 0.05f);
       gameSeriesRow.setLayoutParams(gameSeriesRowLayoutParams);
           // Kept as a local variable because later in onCreate its text is replaced, depending on
           // the turn count.
           TextView gameSeriesLabel = new TextView(this);
           TableRow.LayoutParams gameSeriesLabelLayoutParams = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.40f);
           gameSeriesLabel.setLayoutParams(gameSeriesLabelLayoutParams);
           gameSeriesLabel.setGravity(Gravity.CENTER);
           gameSeriesLabel.setTextColor(Color.parseColor("#777777"));
           gameSeriesLabel.setLineSpacing(0, 0.9f);
           gameSeriesLabel.setText("wargame series");
           gameSeriesRow.addView(gameSeriesLabel);
       mainLayout.addView(gameSeriesRow);
       
   	TableRow buttonRow = new TableRow(this);
   	TableLayout.LayoutParams buttonRowLayoutParams = new TableLayout.LayoutParams(0, 0, 0.20f);
   	buttonRow.setLayoutParams(buttonRowLayoutParams);
	   	Button buttonPlay = new Button(this); 
		    playButtonId = View.generateViewId();
		    buttonPlay.setId(playButtonId);
            TableRow.LayoutParams buttonPlayLayoutParams = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
            buttonPlay.setLayoutParams(buttonPlayLayoutParams);
            buttonPlay.setBackgroundColor(Color.BLACK);
            buttonPlay.setTextColor(Color.WHITE);
            buttonPlay.setTextSize(20f);
            buttonPlay.setLetterSpacing(0.6f);
            buttonPlay.setText("P L A Y");
            buttonPlay.setTypeface(null, Typeface.BOLD);
            buttonPlay.setOnClickListener(this);
            buttonRow.addView(buttonPlay);
    mainLayout.addView(buttonRow);	
    
       TableRow turnStatusRow = new TableRow(this);
       TableLayout.LayoutParams turnStatusRowLayoutParams = new TableLayout.LayoutParams(0, 0, 0.05f);
       turnStatusRow.setLayoutParams(turnStatusRowLayoutParams);
           // This field is assigned here, and refreshLabels fills it in later.
           turnStatusLabel = new TextView(this);
           TableRow.LayoutParams turnStatusLabelLayoutParams = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.1f);
           turnStatusLabel.setLayoutParams(turnStatusLabelLayoutParams);
           turnStatusLabel.setGravity(Gravity.CENTER);
           turnStatusLabel.setTextColor(Color.parseColor("#777777")); 
           turnStatusLabel.setText(" : : : : ");
           turnStatusRow.addView(turnStatusLabel);
       mainLayout.addView(turnStatusRow);       
       
	TableRow buttonRow2 = new TableRow(this);
	TableLayout.LayoutParams buttonRow2LayoutParams = new TableLayout.LayoutParams(0, 0, 0.20f);
	buttonRow2.setLayoutParams(buttonRow2LayoutParams);
	  	Button hallOfFameButton = new Button(this); 
            hallOfFameButtonId = View.generateViewId();
            hallOfFameButton.setId(hallOfFameButtonId);
            TableRow.LayoutParams hallOfFameButtonLayoutParams = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
            hallOfFameButton.setLayoutParams(hallOfFameButtonLayoutParams);
            hallOfFameButton.setBackgroundColor(Color.BLACK);
            hallOfFameButton.setTextColor(Color.parseColor("#BBBB55"));
            hallOfFameButton.setAllCaps(false);
            hallOfFameButton.setOnClickListener(this);
            buttonRow2.addView(hallOfFameButton);   
     mainLayout.addView(buttonRow2);
     
	     TableRow buttonRow3 = new TableRow(this);
	     TableLayout.LayoutParams buttonRow3LayoutParams = new TableLayout.LayoutParams(0, 0, 0.20f);
	     buttonRow3.setLayoutParams(buttonRow3LayoutParams);
	      	Button faqButton = new Button(this); 
	          faqButtonId = View.generateViewId();
	          faqButton.setId(faqButtonId);
	          TableRow.LayoutParams faqButtonLayoutParams = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.8f);
	          faqButton.setLayoutParams(faqButtonLayoutParams);
	          faqButton.setBackgroundColor(Color.BLACK);
	          faqButton.setTextColor(Color.parseColor("#CCCCCC"));
	          faqButton.setAllCaps(false);
	          faqButton.setOnClickListener(this);
	          buttonRow3.addView(faqButton);   
	     mainLayout.addView(buttonRow3);
	     
       TableRow buttonRow4 = new TableRow(this);
       // The largest row, weight 0.40, holds a vertical sub-layout. In it, the Privacy Policy and
       // Change Log buttons side by side and the full-width dev log button below each take half
       // the height, since both have weight 1.0.
       TableLayout.LayoutParams buttonRow4LayoutParams = new TableLayout.LayoutParams(
               TableLayout.LayoutParams.MATCH_PARENT, 0, 0.40f
       );
       buttonRow4.setLayoutParams(buttonRow4LayoutParams);
       	LinearLayout subLayout = new LinearLayout(this);
           subLayout.setOrientation(LinearLayout.VERTICAL);
           TableRow.LayoutParams subLayoutLayoutParams = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f); 
           subLayout.setLayoutParams(subLayoutLayoutParams);
           	LinearLayout mRow2 = new LinearLayout(this);
           	mRow2.setOrientation(LinearLayout.HORIZONTAL);
           	LinearLayout.LayoutParams mRow2LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
           	mRow2.setLayoutParams(mRow2LayoutParams);
               Button privacyButton = new Button(this);
               privacyPolicyButtonId = View.generateViewId();
               privacyButton.setId(privacyPolicyButtonId);
               LinearLayout.LayoutParams privacyButtonLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.5f);
               privacyButton.setLayoutParams(privacyButtonLayoutParams);
               privacyButton.setBackgroundColor(Color.BLACK);
               privacyButton.setTextColor(Color.parseColor("#CCCCCC"));
               privacyButton.setText("Privacy Policy");
               privacyButton.setAllCaps(false);
               privacyButton.setOnClickListener(this);
               mRow2.addView(privacyButton);
               Button changeLogButton = new Button(this);
               changeLogButtonId = View.generateViewId();
               changeLogButton.setId(changeLogButtonId);
               LinearLayout.LayoutParams changeLogButtonLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.5f);
               changeLogButton.setLayoutParams(changeLogButtonLayoutParams);
               changeLogButton.setBackgroundColor(Color.BLACK);
               changeLogButton.setTextColor(Color.parseColor("#BBBBBB"));
               changeLogButton.setText("CHANGE LOG");
               changeLogButton.setAllCaps(false);
               changeLogButton.setOnClickListener(this); 
               mRow2.addView(changeLogButton);
               subLayout.addView(mRow2);

           	Button DevLogButton = new Button(this); 
              	devLogButtonId = View.generateViewId();
              	DevLogButton.setId(devLogButtonId);
           	LinearLayout.LayoutParams DevLogButtonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
           			0, 1.0f);
           	DevLogButton.setLayoutParams(DevLogButtonLayoutParams);
           	DevLogButton.setBackgroundColor(Color.BLACK);
           	DevLogButton.setTextColor(Color.parseColor("#FF9955"));
	        DevLogButton.setAllCaps(false);
           	DevLogButton.setOnClickListener(this); 
           subLayout.addView(DevLogButton);
       buttonRow4.addView(subLayout);
       mainLayout.addView(buttonRow4);
       
       TableRow buttonRow5 = new TableRow(this);
       // A fixed-height spacer with no weight: 31 dp in landscape or 41 dp in portrait, converted
       // with the display density. At density 2.0 that is 62 or 82 pixels.
       Space spaceView = new Space(this);
       if(getUsableWidth() > getUsableHeight()) {
    	   spaceView.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, (int) (31*getResources().getDisplayMetrics().density)));
       } else {
    	   spaceView.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, (int) (41*getResources().getDisplayMetrics().density)));
       }
       buttonRow5.addView(spaceView);
       mainLayout.addView(buttonRow5);
       
       layout.addView(mainLayout);
       setContentView(layout);
       // Texts that depend on orientation are chosen by comparing usable width to height. The
       // portrait versions break the title and the dev log text across lines.
       hallOfFameButton.setText("H A L L   o f   F A M E   (webpage)");
       faqButton.setText("FAQ, DOCS, GUIDE, COMBAT (webpage)");
       if(getUsableWidth() > getUsableHeight()) {
	      	titleLabel.setText("A X I S  EUROPA 194x");	      	
	      	DevLogButton.setText("DEVELOPER LOG (series and history tidbits page)");
      } else {
        titleLabel.setText("A X I S\nEUROPA\n194x");
        DevLogButton.setText("DEVELOPER LOG\n(series and history tidbits page)");
      }
       
       // Runs only now, after turnStatusLabel and versionLabel exist.
       refreshLabels();     		
     final String tagFileName = "tag.txt";
     File tagFile = new File(getFilesDir(), tagFileName);
     // Overwrites the file with "AXE" on every launch, before the sync below reads it.
     try (FileOutputStream out = new FileOutputStream(tagFile, false)) {
         out.write("AXE".getBytes("UTF-8"));
         out.flush();
     } catch (IOException e) {
    	 // do nothing if failed tag saving
     }
	 // Error reporting runs on its own executor, separate from the one scheduleHofUpdate creates,
	 // so the order of the two background tasks is not fixed.
	 ExecutorService executor = Executors.newSingleThreadExecutor(); 
     executor.submit( new ErrorReportTask(this, 3) );	        
     executor.shutdown();
     

     // The same throttled update runs again on focus gain; the 120000 ms timestamp written here
     // makes the call right after launch return early.
     scheduleHofUpdate(this);  
     
     // Only the file's existence is checked and it is not deleted here, so the warning appears on
     // every launch while the file remains.
     File checkFile = new File(getFilesDir(), "loadgameinprogress.txt");
     if (checkFile.exists()) {
         showTextScreen("WARNING\n\nThere was an issue loading the saved game data...");
     }
     
     // After more than 13 turns, the series label shows three_latest_games.txt with underscores
     // turned into spaces in landscape or newlines in portrait. A missing file shows "-".
     if(readTurnCount() > 13) {
    	 String text4Label;
	     if(getUsableWidth() > getUsableHeight()) {
	    	 text4Label = readFileText(this, "three_latest_games.txt").replace("_", " ");
	      } else {
	    	  text4Label = readFileText(this, "three_latest_games.txt").replace("_", "\n");
	      }
    	 gameSeriesLabel.setText(text4Label);
     } else {
 		gameSeriesLabel.setText("strategy game series by Alex Rivers :: For the wargamers by a wargamer since 2011 :: wargames.example");
 	 }
     
     // A stored value that differs from the current code is overwritten with the current code. The
     // change-log button is highlighted only when the old value is above 900. For example, stored
     // 1203 and current 1204 writes 1204 and highlights the button, while a first run, where the
     // missing file reads as -1, writes the code without highlighting.
     int storedChangeLogVersion = readIntFile(this, "change_log_app_version_number.txt");
     if (appVersionCode != storedChangeLogVersion) {
	     File file = new File(getFilesDir(), "change_log_app_version_number.txt");
	     try (FileOutputStream out = new FileOutputStream(
	             file, false)) {
	         out.write(Integer.toString(appVersionCode).getBytes("UTF-8"));
	         out.flush();
	     } catch (IOException e) {
	         //do nothing
	     }
	     if (storedChangeLogVersion > 900) changeLogButton.setTextColor(Color.argb(255, 255, 251, 134));
     }

   }
     
   @Override
   public final void onWindowFocusChanged(boolean hasFocus) {
       if(hasFocus) {
       	   File crashFile = new File(getFilesDir(), "crash.txt");
           if (crashFile.exists()) {
               String stackContents = readFileText(this, "crash.txt");
               String crashReport = ""; 
               // Only the first 5000 characters of the crash text are sent, which bounds the
               // Base64 payload at about 6668 characters.
               if (stackContents.length() > 5000) {
               	stackContents = stackContents.substring(0, 5000);
               }
               // The report header is built from formatPadded(76, 3), "00", the version padded by
               // formatPadded(appVersionCode, 4) and a fixed run of digits; the Base64 stack text
               // is appended after it.
               crashReport = formatPadded(76, 3) + "00" + formatPadded(appVersionCode, 4) + new StringBuilder().append('0').append('0').append('3').append('9').append('3').append('0').append('0').toString();
               try {
            	   // URL_SAFE and NO_WRAP give a single line without '+' or '/' characters, which
            	   // can be placed into a request without extra escaping.
            	   crashReport += Base64.encodeToString(stackContents.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
               } catch (UnsupportedEncodingException e) {
            	   // UTF-8 is a charset every Java platform must support, so this branch cannot be
            	   // reached in practice.
            	   throw new java.lang.AssertionError("UTF-8 fail", e);
               }
    	       ExecutorService executor = Executors.newSingleThreadExecutor(); 
    	       executor.submit( new BackgroundTask(this, crashReport, 4) );  
    	       executor.shutdown(); 
    	       // The file is deleted right after submission. The report is already a complete
    	       // string in memory, so the background task does not need the file.
    	       deleteFile("crash.txt"); 
           }
    	   // Runs on every focus gain. Returning from a game refreshes the turn count and
    	   // unsent-score text, and the throttle keeps repeated focus changes from submitting
    	   // repeatedly.
    	   scheduleHofUpdate(this);
           refreshLabels();
       }
       super.onWindowFocusChanged(hasFocus);
   }
}
