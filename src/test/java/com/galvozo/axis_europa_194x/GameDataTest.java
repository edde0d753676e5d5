/*
 * Builds the game activity directly and checks its loaded data. Every icon slot must be loaded,
 * each listed text id and general line must be non-empty, and each unit must stand on the kind of
 * cell its type allows. Each nation fielding units must own a land province. Restarting with the
 * developer log on must show no map-reader error. A second test runs five turns and checks the
 * turn count and a home cell.
 */
package com.galvozo.axis_europa_194x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {
  // Ships, tankers, convoys and sea mines stand at sea; bases and air wings (33, 42, 49) either way.
  private static final Set<Integer> SEA = Set.of(18, 29, 31, 32, 34, 43, 44, 50, 51, 53, 55, 71, 73, 77);
  private static final Set<Integer> EITHER = Set.of(33, 42, 49);

  @Test
  public void newGameFindsItsDataAndPutsEveryUnitOnItsKindOfCell() {
    Game_AXE game = Robolectric.buildActivity(Game_AXE.class).setup().get();
    // Slots 0 to 77, so 78 icons in all.
    for (int slot = 0; slot < 78; slot++) assertNotNull("icon slot " + slot, game.tileBitmaps[slot]);
    // Each pair is an inclusive range of text ids; {8000, 8010} covers 11 ids, and {9997, 9997} is
    // a single id.
    int[][] textIds = {{8000, 8010}, {8040, 8050}, {8060, 8070}, {8080, 8090}, {8100, 8110}, {9980, 9981},
        {9997, 9997}};
    for (int[] ids : textIds) {
      for (int id = ids[0]; id <= ids[1]; id++) assertFalse("text " + id, game.loadTextString(id, 0).isEmpty());
    }
    for (String mood : new String[] {"defense", "attack", "even"}) {
      for (int k = 0; k < 37; k++) {
        assertFalse(mood + " " + k, game.readAssetText(k, "general_strings/general_" + mood + ".txt").isEmpty());
      }
    }

    Set<Integer> nations = new TreeSet<>();
    for (int i = 1; i < 980; i++) {
      int type = game.unitTypes[i];
      int x = game.unitRow[i];
      int y = game.unitCol[i];
      // A negative type or position marks a free slot or a unit off the map, which has no cell to
      // check.
      if (type < 0 || x < 0 || y < 0) continue;
      nations.add(game.unitCountry[i]);
      String name = game.unitNames2[i];
      boolean land = game.terrainMap[x][y] > 0;
      // Units carried at sea under these names stand on water though their type is a land one, so
      // neither rule applies to them.
      boolean embarked = name.contains("assault group") || name.startsWith("Crew of")
          || name.equals("General Falkenhorst");
      if (SEA.contains(type)) assertFalse(name + " at " + x + "," + y, land);
      else if (!EITHER.contains(type) && !embarked) assertTrue(name + " at " + x + "," + y, land);
    }
    for (int nation : nations) {
      boolean owns = false;
      for (int x = 0; x < 80; x++) {
        for (int y = 0; y < 56; y++) {
          // cellIds can be negative; the absolute value indexes cityCountry, and zero means no
          // city.
          int city = Math.abs(game.cellIds[x][y]);
          if (game.terrainMap[x][y] > 0 && city > 0 && game.cityCountry[city] == nation) owns = true;
        }
      }
      assertTrue("provinces of nation " + nation, owns);
    }

    // With the developer log on, the map readers show a bad or missing map file as a new game starts.
    game.debugMode2 = 1;
    // With the developer log on and debugMode off, initGame reports map-file problems as started
    // popups instead of staying silent.
    game.debugMode = 0;
    game.initGame();
    // Drains every activity the restart started; each popup's text must name none of the map
    // readers' errors.
    for (Intent shown; (shown = shadowOf(game).getNextStartedActivity()) != null; ) {
      String text = String.valueOf(shown.getStringExtra("iiString"));
      assertFalse(text, text.contains("map_data") || text.contains("load-city-data")
          || text.contains("XY out of map"));
    }
  }

  @Test
  public void fiveTurnsRunWithoutTheGameBeingLost() {
    Game_AXE game = Robolectric.buildActivity(Game_AXE.class).setup().get();
    int turn = game.turnNumber2;
    for (int i = 0; i < 5; i++) {
      // nextTurn runs a whole turn directly, with no END TURN touches.
      game.nextTurn();
      assertEquals("turn " + game.turnNumber2, 0, game.fleetCount2);
    }
    assertEquals(turn + 5, game.turnNumber2);
    // Cell (42, 24), whose id GameScreenTest copies to make Berlin-province land, still has
    // terrainGrid2 of 1 after the five turns.
    assertEquals(1, game.terrainGrid2[42][24]);
  }
}
