/*
 * Starts the game screen the way the title screen's P L A Y does, and checks that a new game shows
 * its board and comes back after the activity is destroyed. Two further tests build a small board
 * by hand and drive the yes/no prompt. The move prompt and the supply-depot split each open YesNo
 * and hold their effect until answer() writes the reply to a file and gives the game focus again.
 */
package com.galvozo.axis_europa_194x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
  // Starts the game screen as P L A Y on the title screen does.
  static ActivityController<Game_AXE> play() {
    // play() is shared by the other test classes, so that each of them starts the game from the
    // same title-screen intent.
    Main main = Robolectric.buildActivity(Main.class).setup().get();
    ViewTree.withText(main, Button.class, "P L A Y").performClick();
    Intent intent = shadowOf(main).getNextStartedActivity();
    // Building from Main's intent gives the game the same extras a real start would get.
    return Robolectric.buildActivity(Game_AXE.class, intent).setup();
  }

  @Test
  public void newGameStartsOnItsBoardAndResumesAfterPause() {
    ActivityController<Game_AXE> controller = play();
    Game_AXE game = controller.get();
    assertTrue(game.gameView.isShown());
    assertTrue(game.turnNumber2 > 0);
    int units = 0;
    for (int i = 1; i < 980; i++) if (game.unitTypes[i] > -1) units++;
    assertTrue(units > 0);
    // Taking the activity through pause, stop and destroy must write savegame.txt.
    controller.pause().stop().destroy();
    assertTrue(new File(game.getFilesDir(), "savegame.txt").exists());

    // A second start loads that save, so the turn and every unit slot's type and position must
    // match the first game.
    Game_AXE resumed = play().get();
    assertEquals(game.turnNumber2, resumed.turnNumber2);
    for (int i = 1; i < 980; i++) {
      assertEquals(game.unitTypes[i], resumed.unitTypes[i]);
      assertEquals(game.unitRow[i], resumed.unitRow[i]);
      assertEquals(game.unitCol[i], resumed.unitCol[i]);
    }
  }

  // Makes the cells own land of the Berlin province, with no unit on them.
  private static void ownLand(Game_AXE game, int... cells) {
    // The varargs are read as x, y pairs, so k steps by 2; an odd count would index past the end.
    for (int k = 0; k < cells.length; k += 2) {
      int x = cells[k], y = cells[k + 1];
      game.terrainMap[x][y] = 1;
      game.terrainGrid2[x][y] = 1;
      // Copying the id of cell (42, 24) gives these cells that cell's province.
      game.cellIds[x][y] = game.cellIds[42][24];
      // Every unit standing on the cell is passed to setUnitState with 0, so that no unit is left
      // on it.
      for (int i = 1; i < 980; i++) if (game.unitRow[i] == x && game.unitCol[i] == y) game.setUnitState(i, 0);
    }
  }

  // The prompt's answer as YesNo leaves it, read back when the game screen regains focus.
  private static void answer(Game_AXE game, int yes) {
    // The next started activity must be YesNo; if none was started, this line fails with a null
    // pointer.
    assertEquals(YesNo.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    // 1 stands for yes and 0 for no; the game reads the reply only when it gets focus back.
    Game_AXE.writeIntFile(yes, game, "yes_no.txt");
    game.onWindowFocusChanged(true);
  }

  @Test
  public void movePromptMovesOnYesOnly() {
    Game_AXE game = play().get();
    ownLand(game, 40, 20, 41, 20);
    int unit = game.createUnit(40, 20, 5, "German Army T", -8, -7, 1, 1, 0);
    // Flags set to 1 and HP one below the type's full health make moveUnit2 ask before it moves,
    // as the YesNo checked in answer() shows.
    game.unitFlags[unit] = 1;
    game.unitHp[unit] = game.unitHealth[5] - 1;
    shadowOf(game).clearNextStartedActivities();
    game.moveUnit2(unit, 41, 20, 0, 0, 1);
    // 84 is the value this prompt leaves in currentPlayer2 while it waits.
    assertEquals(84, game.currentPlayer2);
    answer(game, 0);
    assertEquals(40, game.unitRow[unit]);
    // Clearing pendingRow lets the second moveUnit2 call open a fresh prompt.
    game.pendingRow = -1;
    game.moveUnit2(unit, 41, 20, 0, 0, 1);
    answer(game, 1);
    assertEquals(41, game.unitRow[unit]);
    // After the game has read a reply, yes_no.txt no longer reads as 1.
    assertEquals(0, Game_AXE.readIntFromFileDefault(game, "yes_no.txt"));
  }

  @Test
  public void supplyDepotEmbarksPartOnYesOnly() {
    Game_AXE game = play().get();
    // Seven cells around (40, 20) are made own land; (41, 20) is then turned to empty sea for the
    // ship.
    ownLand(game, 40, 20, 39, 20, 39, 19, 40, 19, 39, 21, 40, 21, 41, 20);
    int depot = game.createUnit(40, 20, 30, "Supply Depot A", -8, -7, 1, 1, 0);
    game.unitFuel[depot] = 10;
    game.terrainMap[41][20] = 0;
    game.unitCountGrid[41][20] = 0;
    shadowOf(game).clearNextStartedActivities();
    // Asks to embark 4 of the depot's 10 fuel.
    game.splitSupplyDepot(depot, 4);
    assertEquals(76, game.currentPlayer2);
    answer(game, 0);
    assertEquals(10, game.unitFuel[depot]);
    game.splitSupplyDepot(depot, 4);
    answer(game, 1);
    // A yes answer takes 4 from the depot's 10, leaving 6.
    assertEquals(6, game.unitFuel[depot]);
    int ships = 0;
    // Exactly one type-29 ship must now stand at (41, 20) and carry the 4 that were split off.
    for (int i = 1; i < 980; i++)
      if (game.unitTypes[i] == 29 && game.unitRow[i] == 41 && game.unitCol[i] == 20 && game.unitFuel[i] == 4) ships++;
    assertEquals(1, ships);
  }
}
