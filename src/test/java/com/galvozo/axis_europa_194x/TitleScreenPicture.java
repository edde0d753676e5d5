package com.galvozo.axis_europa_194x;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program as its launcher does (Main, under Robolectric) and writes a picture of the
 * screen it shows to target/title-screen.png. Not part of the test run: README names its command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class TitleScreenPicture {
  @Test
  public void writePicture() throws Exception {
    View screen = Robolectric.buildActivity(Main.class).setup().visible().get().getWindow().getDecorView();
    Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(picture));
    try (FileOutputStream out = new FileOutputStream(new File("target", "title-screen.png"))) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
