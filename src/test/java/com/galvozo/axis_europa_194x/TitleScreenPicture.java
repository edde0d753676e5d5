package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program as its launcher does (Main, under Robolectric) and writes a picture of the
 * screen it shows to target/title-screen.png; then presses P L A Y, starts the game screen from that
 * intent and writes its picture to target/game-screen.png. Not part of the test run: README names
 * its command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class TitleScreenPicture {
  @Test
  public void writePicture() throws Exception {
    Main main = Robolectric.buildActivity(Main.class).setup().visible().get();
    write(main, "title-screen.png");
    ViewTree.withText(main, Button.class, "P L A Y").performClick();
    Intent play = Shadows.shadowOf(main).getNextStartedActivity();
    write(Robolectric.buildActivity(Game_AXE.class, play).setup().visible().get(), "game-screen.png");
  }

  private static void write(Activity activity, String name) throws Exception {
    View screen = activity.getWindow().getDecorView();
    Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(picture));
    try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
