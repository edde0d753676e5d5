package com.galvozo.axis_europa_194x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.GameView;

/** Plays the board by touch, from Main's P L A Y, with MotionEvents sent to the board view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class BoardTest {
  // The game's one random generator is seeded, so each run plays the same game.
  private static Game_AXE play() {
    Game_AXE.rng.setSeed(1940);
    return GameScreenTest.play().get();
  }

  private static void touch(GameView view, float x, float y, long heldMs) {
    long down = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(down, down + heldMs, MotionEvent.ACTION_UP, x, y, 0));
  }

  // Taps the middle of cell (x, y), which must be in view.
  static void tapCell(Game_AXE game, int x, int y) {
    GameView view = game.gameView;
    int size = Game_AXE.tileSize;
    touch(view, view.cellLeft(x, y) + size / 2f, view.cellTop(y) + size / 2f, 50);
  }

  // END TURN, pressed a second time when the first press only warned.
  private static void endTurn(Game_AXE game) {
    GameView view = game.gameView;
    int turn = game.turnNumber2;
    for (int press = 0; press < 2 && game.turnNumber2 == turn; press++) {
      touch(view, view.endTurnControl.exactCenterX(), view.endTurnControl.exactCenterY(), 50);
    }
  }

  private static boolean onMap(Game_AXE g, int i) {
    return g.unitTypes[i] > -1 && g.unitRow[i] > -1 && g.unitCol[i] > -1;
  }

  // An empty own land cell next to (x, y), with no river between, other than (notX, notY), packed
  // as x * 100 + y, or -1.
  private static int freeNeighbour(Game_AXE g, int x, int y, int notX, int notY) {
    for (int ny = y - 1; ny <= y + 1; ny++) {
      for (int nx = x - 1; nx <= x + 1; nx++) {
        if (nx > 0 && ny > 0 && nx < 79 && ny < 55 && !(nx == notX && ny == notY)
            && Game_AXE.hexDistance(x, y, nx, ny) == 1 && g.terrainMap[nx][ny] > 0
            && g.terrainGrid2[nx][ny] == 1 && g.unitCountGrid[nx][ny] == 0 && g.terrainGrid[nx][ny] == 0
            && g.neutralNationAt(nx, ny) == 0) {
          return nx * 100 + ny;
        }
      }
    }
    return -1;
  }

  // An own infantry unit with MPs on river-free land that has a free neighbour cell.
  private static int infantry(Game_AXE g) {
    for (int i = 1; i < 980; i++) {
      if (onMap(g, i) && g.unitSide[g.unitTypes[i]] == 1 && g.unitNames[g.unitTypes[i]].contains("Infantry")
          && g.unitMovePoints[i] > 0 && g.unitFlags[i] == 0 && g.terrainGrid[g.unitRow[i]][g.unitCol[i]] == 0
          && freeNeighbour(g, g.unitRow[i], g.unitCol[i], -1, -1) > -1) {
        return i;
      }
    }
    throw new AssertionError("no own infantry with a free neighbour cell");
  }

  // Taps the unit's cell until it is the selected one: a tap on the selected cell selects the
  // next own unit there.
  static void select(Game_AXE game, int unit) {
    game.setViewCentre(game.unitRow[unit], game.unitCol[unit]);
    for (int tap = 0; tap < 9 && game.selectedUnit4 != unit; tap++) {
      tapCell(game, game.unitRow[unit], game.unitCol[unit]);
    }
    assertEquals(unit, game.selectedUnit4);
  }

  @Test
  public void aTapSelectsAnInfantryAndATapNextToItMovesItOneCell() {
    Game_AXE game = play();
    int unit = infantry(game);
    select(game, unit);
    assertEquals(game.describeUnit(unit), game.statusText);
    assertEquals("Tap unit again to deselect", game.messageLine2);
    int mp = game.unitMovePoints[unit];
    int to = freeNeighbour(game, game.unitRow[unit], game.unitCol[unit], -1, -1);
    tapCell(game, to / 100, to % 100);
    assertEquals(to / 100, game.unitRow[unit]);
    assertEquals(to % 100, game.unitCol[unit]);
    assertTrue(game.unitMovePoints[unit] < mp);
  }

  // attack() beats a defender by driving it off its cell (applyShock) and otherwise reports that
  // it holds; only a withdrawal (resolveEncounter) or a forced bombardment costs HP. Any of these
  // outcomes, with the attacker's MP spent, is an attack.
  @Test
  public void aTapOnAnAdjacentEnemyAttacksIt() {
    Game_AXE game = play();
    for (int i = 1; i < 980; i++) {
      if (!onMap(game, i) || game.unitSide[game.unitTypes[i]] != 1 || game.unitAttack[game.unitTypes[i]] < 1
          || game.unitMovePoints[i] < 1 || game.unitHp[i] < 2) {
        continue;
      }
      for (int ny = game.unitCol[i] - 1; ny <= game.unitCol[i] + 1; ny++) {
        for (int nx = game.unitRow[i] - 1; nx <= game.unitRow[i] + 1; nx++) {
          int enemy = nx > -1 && ny > -1 && nx < 80 && ny < 56
              && Game_AXE.hexDistance(game.unitRow[i], game.unitCol[i], nx, ny) == 1
              && game.neutralNationAt(nx, ny) == 0 ? game.findUnitAt2(nx, ny, 2) : -1;
          if (enemy > 0) {
            int hp = game.unitHp[i] + game.unitHp[enemy];
            int mp = game.unitMovePoints[i];
            select(game, i);
            tapCell(game, nx, ny);
            boolean hurt = (onMap(game, i) ? game.unitHp[i] : -1) + (onMap(game, enemy) ? game.unitHp[enemy] : -1) < hp;
            boolean drivenOff = !onMap(game, enemy) || game.unitRow[enemy] != nx || game.unitCol[enemy] != ny;
            boolean reported = game.myStrBuilder.indexOf(game.unitNames2[enemy]) > -1;
            assertTrue(hurt || drivenOff || reported);
            assertTrue(game.unitMovePoints[i] < mp);
            return;
          }
        }
      }
    }
    throw new AssertionError("no own combat unit next to an enemy at war");
  }

  @Test
  public void aTapOnAFarOwnCellSetsAWaypointThatTheEndOfTurnWalks() {
    Game_AXE game = play();
    int unit = infantry(game);
    int ux = game.unitRow[unit];
    int uy = game.unitCol[unit];
    int target = -1;
    for (int y = uy - 3; y <= uy + 3 && target < 0; y++) {
      for (int x = ux - 3; x <= ux + 3 && target < 0; x++) {
        if (x > 0 && y > 0 && x < 80 && y < 56 && Game_AXE.hexDistance(ux, uy, x, y) == 3
            && game.terrainMap[x][y] > 0 && game.terrainGrid2[x][y] == 1 && game.unitCountGrid[x][y] == 0) {
          target = x * 100 + y;
        }
      }
    }
    assertTrue("no free own land cell three cells from the unit", target > -1);
    select(game, unit);
    tapCell(game, target / 100, target % 100);
    assertEquals(unit, game.getMarkerValue(target / 100, target % 100));
    assertEquals(ux, game.unitRow[unit]);
    endTurn(game);
    assertTrue(Game_AXE.hexDistance(game.unitRow[unit], game.unitCol[unit], target / 100, target % 100) < 3);
  }

  @Test
  public void endTurnAdvancesTheTurnAndTheDateAndTheAiMoves() {
    Game_AXE game = play();
    int turn = game.turnNumber2;
    int date = game.currentYear * 100 + game.season;
    int[] at = new int[980];
    for (int i = 1; i < 980; i++) {
      at[i] = onMap(game, i) && game.unitSide[game.unitTypes[i]] == 2 ? game.unitRow[i] * 100 + game.unitCol[i] : -1;
    }
    endTurn(game);
    assertEquals(turn + 1, game.turnNumber2);
    endTurn(game);
    assertEquals(turn + 2, game.turnNumber2);
    // A new game starts in April, whose two turns (advanceTurn) end with the second END TURN.
    assertTrue(game.currentYear * 100 + game.season > date);
    boolean moved = false;
    for (int i = 1; i < 980; i++) {
      moved |= at[i] > -1 && onMap(game, i) && game.unitRow[i] * 100 + game.unitCol[i] != at[i];
    }
    assertTrue(moved);
  }

  @Test
  public void aMoveWithNoMovePointsLeftIsRefused() {
    Game_AXE game = play();
    int unit = infantry(game);
    select(game, unit);
    int fromX = -1;
    int fromY = -1;
    for (int step = 0; step < 12 && game.unitMovePoints[unit] > 0; step++) {
      int to = freeNeighbour(game, game.unitRow[unit], game.unitCol[unit], fromX, fromY);
      assertTrue(to > -1);
      fromX = game.unitRow[unit];
      fromY = game.unitCol[unit];
      game.setViewCentre(fromX, fromY);
      tapCell(game, to / 100, to % 100);
      assertEquals(to / 100, game.unitRow[unit]);
    }
    assertTrue(game.unitMovePoints[unit] < 1);
    int x = game.unitRow[unit];
    int y = game.unitCol[unit];
    int to = freeNeighbour(game, x, y, fromX, fromY);
    assertTrue(to > -1);
    tapCell(game, to / 100, to % 100);
    assertEquals("Not enough Movement Points (MPs)", game.statusText);
    assertEquals(x, game.unitRow[unit]);
    assertEquals(y, game.unitCol[unit]);
  }

  @Test
  public void threeBackPressesLeaveTheGameAndATapStartsTheCountAgain() {
    Game_AXE game = play();
    game.backCallback.onBackInvoked();
    game.backCallback.onBackInvoked();
    assertEquals(" 'BACK' ONE more time to exit >>>", game.statusText);
    touch(game.gameView, 10, game.gameView.lineHeight, 50);
    game.backCallback.onBackInvoked();
    game.backCallback.onBackInvoked();
    assertFalse(game.isFinishing());
    game.backCallback.onBackInvoked();
    assertTrue(game.isFinishing());
  }

  @Test
  public void eachEndOfTurnSavesTheTurnsMapThatMapHistoryShows() throws Exception {
    Game_AXE game = play();
    endTurn(game);
    // The save runs on the game's one worker thread; an empty task queued after it waits for it.
    game.executor.submit(() -> { }).get(60, TimeUnit.SECONDS);
    endTurn(game);
    game.executor.submit(() -> { }).get(60, TimeUnit.SECONDS);
    assertTrue(new File(game.getFilesDir(), "turn_map_0001.jpg").length() > 0);
    assertTrue(new File(game.getFilesDir(), "turn_map_0002.jpg").length() > 0);

    // MAP HISTORY shows the last of them, and the one before.
    game.openGameMenu();
    MenuTest.pick("MAP HISTORY");
    Intent history = shadowOf(game).getNextStartedActivity();
    ScreenshotViewer viewer = Robolectric.buildActivity(ScreenshotViewer.class, history).setup().get();
    Button previous = ViewTree.all(viewer, Button.class).get(0), close = ViewTree.all(viewer, Button.class).get(1);
    assertEquals("End OF\nTURN 2\n(CLOSE MAP)", close.getText().toString());
    previous.performClick();
    assertEquals("End OF\nTURN 1\n(CLOSE MAP)", close.getText().toString());
  }
}
