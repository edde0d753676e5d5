/*
 * Drives the game screen's menu dialogs as a player would. pick() clicks the latest dialog's item
 * by label prefix, and started() finds the activity a pick opened. Each test finds a fitting unit
 * or city on the new game's board, then uses the menu to revive it, drop a mine, place an item,
 * open a report or change a setting. The same goes for ending the free version and capturing a
 * city. It then checks the game's fields, the files it writes and the screens it starts.
 */
package com.galvozo.axis_europa_194x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game screen's menu, from Main's P L A Y, picked as a player picks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class MenuTest {
  private static final int CITY_VARIANT = Game_AXE.cityMarkerStyle;

  @After
  public void restoreStatics() {
    Game_AXE.cityMarkerStyle = CITY_VARIANT;
  }

  // Clicks the item of the latest dialog whose label starts with text; returns its index.
  static int pick(String text) {
    // Only the most recent dialog is searched, so each pick must follow the one that opened this
    // menu.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    CharSequence[] items = shadowOf(dialog).getItems();
    for (int i = 0; i < items.length; i++) {
      if (items[i].toString().startsWith(text)) {
        // clickOnItem runs the item's listener, which may open the next dialog that a later pick
        // reads.
        shadowOf(dialog).clickOnItem(i);
        return i;
      }
    }
    // Lists every label, so a failing pick shows what the menu offered.
    throw new AssertionError("no item " + text + " in " + Arrays.toString(items));
  }

  private static String[] latestItems() {
    CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
    String[] out = new String[items.length];
    for (int i = 0; i < items.length; i++) out[i] = items[i].toString();
    return out;
  }

  // Brings the cell into view and taps its middle, as BoardTest does.
  private static void tapCell(Game_AXE game, int x, int y) {
    // BoardTest.tapCell needs the cell in view, so the view is centred on it first.
    game.setViewCentre(x, y);
    BoardTest.tapCell(game, x, y);
  }

  private static boolean ownOnMap(Game_AXE g, int i) {
    return g.unitTypes[i] > -1 && g.unitRow[i] > -1 && g.unitCol[i] > -1 && g.unitSide[g.unitTypes[i]] == 1;
  }

  // The first started screen of the given class, skipping the others started before it.
  private static Intent started(Game_AXE game, Class<?> screen) {
    // Intents skipped here are taken off the queue too; the method returns null when none is of
    // the wanted class.
    for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; ) {
      if (i.getComponent().getClassName().equals(screen.getName())) return i;
    }
    return null;
  }

  @Test
  public void reviveHalvesFatigueAndIsRefusedWithoutMovePoints() {
    Game_AXE game = GameScreenTest.play().get();
    int unit = -1;
    for (int i = 1; i < 980 && unit < 0; i++) {
      // Picks an unflagged own unit with between 1 MP and its type's maximum, whose action list
      // offers REVIVE.
      if (ownOnMap(game, i) && game.unitFlags[i] == 0 && game.unitMovePoints[i] > 0
          && game.unitMovePoints[i] <= game.typeMaxMovePoints[game.unitTypes[i]] && game.unitActionLabels(i).contains("REVIVE")) {
        unit = i;
      }
    }
    assertTrue("no own unit that may revive", unit > 0);
    // 60 is set so the halving can be seen: 60 becomes 30.
    game.unitFatigue[unit] = 60;
    BoardTest.select(game, unit);
    game.openGameMenu();
    pick("UNIT ACTIONS");
    pick("REVIVE");
    assertEquals(30, game.unitFatigue[unit]);
    // Reviving spends all the unit's MPs, so the second try below has none left.
    assertTrue(game.unitMovePoints[unit] < 1);
    assertEquals("to halve fatigue (now 30%)", game.messageLine2);

    // The second revive is refused, and fatigue stays at 30.
    game.openGameMenu();
    pick("UNIT ACTIONS");
    pick("REVIVE");
    assertEquals(30, game.unitFatigue[unit]);
    assertEquals("Cannot carry out Revive action", game.statusText);
    assertEquals("without move points (MPs)", game.messageLine2);
  }

  @Test
  public void dropMineTakesTheTappedSeaCell() {
    Game_AXE game = GameScreenTest.play().get();
    int ship = -1;
    int target = -1;
    for (int i = 1; i < 980 && target < 0; i++) {
      // Only type 51 with at least 2 MPs, 2 HP and 1 fuel is tried; the assert message calls it a
      // destroyer.
      if (!ownOnMap(game, i) || game.unitTypes[i] != 51 || game.unitMovePoints[i] < 2 || game.unitHp[i] < 2
          || game.unitFuel[i] < 1) {
        continue;
      }
      for (int y = game.unitCol[i] - 2; y <= game.unitCol[i] + 2 && target < 0; y++) {
        for (int x = game.unitRow[i] - 2; x <= game.unitRow[i] + 2 && target < 0; x++) {
          // The target is 1 or 2 cells from the ship, off the map's edge rows, water other than
          // -7, empty and without adjacent land.
          if (x > 0 && y > 0 && x < 79 && y < 55 && Game_AXE.hexDistance(game.unitRow[i], game.unitCol[i], x, y) > 0
              && game.terrainMap[x][y] < 1 && game.terrainMap[x][y] != -7 && game.unitCountGrid[x][y] == 0
              && game.hasAdjacentLand(x, y) == 0) {
            ship = i;
            target = x * 100 + y;
          }
        }
      }
    }
    assertTrue("no own destroyer with open sea near it", target > 0);
    int x = target / 100;
    int y = target % 100;
    // Dropping the mine must cost one iron/coal.
    int ironCoal = game.ironCoalStock;
    BoardTest.select(game, ship);
    game.openGameMenu();
    pick("UNIT ACTIONS");
    pick("DROP MINE");
    tapCell(game, x, y);
    int mines = 0;
    // Exactly one type-18 unit, the new mine, must stand on the tapped cell.
    for (int i = 1; i < 980; i++) if (game.unitTypes[i] == 18 && game.unitRow[i] == x && game.unitCol[i] == y) mines++;
    assertEquals(1, mines);
    assertEquals(ironCoal - 1, game.ironCoalStock);
    // 13 and -3 are the values the drop leaves in messageCode and phase.
    assertEquals(13, game.messageCode);
    assertEquals(-3, game.phase);
  }

  @Test
  public void anItemFromThePlaceItemListGoesToTheTappedUnit() {
    Game_AXE game = GameScreenTest.play().get();
    int holder = -1;
    for (int i = 1; i < 980 && holder < 0; i++) {
      // findUnitAt2 returning the unit itself means a tap on its cell lands on this holder.
      if (ownOnMap(game, i) && game.unitTypes[i] == 5 && game.findUnitAt2(game.unitRow[i], game.unitCol[i]) == i) holder = i;
    }
    assertTrue("no own infantry", holder > 0);
    // Placing the item must lower the idle-unit count by one.
    int idle = game.countIdleUnits();
    game.openGameMenu();
    pick("PLACE ITEM");
    String[] items = latestItems();
    // The label is read from the list taken before the pick, and must pair the name with
    // itemDescription(7).
    int k = pick("Pontoons: ");
    assertEquals("Pontoons: " + Game_AXE.itemDescription(7), items[k]);
    assertEquals(Game_AXE.itemDescription(7), game.messageLine2);
    tapCell(game, game.unitRow[holder], game.unitCol[holder]);
    // hasUnitOfType gives 1 once item 7 is held by the tapped unit.
    assertEquals(1, game.hasUnitOfType(holder, 7));
    assertEquals(idle - 1, game.countIdleUnits());
  }

  @Test
  public void eachReportOpensInTheTextPopUp() {
    Game_AXE game = GameScreenTest.play().get();
    for (String panel : new String[] {"STATISTICS", "STATUS", "PRODUCTION", "RECRUITING"}) {
      // Clearing the queue makes started() find this panel's popup and not one from an earlier
      // round.
      shadowOf(game).clearNextStartedActivities();
      game.openGameMenu();
      pick("REPORTS");
      pick(panel);
      Intent popup = started(game, Anyview.class);
      assertTrue(panel, popup != null && popup.getStringExtra("iiString").startsWith(panel));
    }
  }

  @Test
  public void aChangedSettingShowsItsLabelIsSavedAndHoldsAfterARestart() throws Exception {
    Game_AXE game = GameScreenTest.play().get();
    // Each pick of the item moves the style away from its current value.
    int before = Game_AXE.cityMarkerStyle;
    game.openGameMenu();
    pick("SETTINGS");
    String[] items = latestItems();
    int k = pick("City markers: ");
    assertEquals("City markers: " + Game_AXE.markerShapeName(game, before), items[k]);
    int after = Game_AXE.cityMarkerStyle;
    assertNotEquals(before, after);
    // The reopened settings dialog shows the new label at the same index k.
    assertEquals("City markers: " + Game_AXE.markerShapeName(game, after), latestItems()[k]);
    // cityMarkerStyle is the ninth value after the record key of settings.txt.
    String saved = Files.readString(new File(game.getFilesDir(), "settings.txt").toPath());
    // The record key is at index 0, so index 9 is the ninth value after it.
    assertEquals(String.valueOf(after), saved.split("\\|")[9]);

    // Resetting the value and settingsLoaded makes the next start read settings.txt again, which
    // must restore the saved value.
    Game_AXE.cityMarkerStyle = before;
    Game_AXE.settingsLoaded = false;
    GameScreenTest.play();
    assertEquals(after, Game_AXE.cityMarkerStyle);
  }

  @Test
  public void theEndOfTheFreeVersionWritesAnUnsentHallOfFameScore() throws Exception {
    Game_AXE game = GameScreenTest.play().get();
    // The alias becomes the last field of the score record.
    Files.writeString(new File(game.getFilesDir(), "alias.txt").toPath(), "Tester\n");
    int owned = game.ownedCityPopulation();
    assertTrue(owned >= 21);
    // Turn 21 with fleetCount2 at 0 makes this nextTurn end the free version and write its score.
    game.turnNumber2 = 21;
    game.fleetCount2 = 0;
    game.nextTurn();
    String hof = Files.readString(new File(game.getFilesDir(), "hof.txt").toPath());
    // The record holds the owned city population and turn 21 after its key, and ends with the
    // alias.
    assertTrue(hof, hof.startsWith("|1003|" + owned + "|21|") && hof.endsWith("|Tester|\n"));
    Main title = Robolectric.buildActivity(Main.class).setup().get();
    // The label starts with " :: ", with no turn text before it, and counts the one new record.
    assertEquals(" :: 1 unsent scores", title.turnStatusLabel.getText().toString());
  }

  @Test
  public void capturingUkCOpensTheArmadaCard() {
    Game_AXE game = GameScreenTest.play().get();
    int city = Arrays.asList(game.cityNames).indexOf("UK C");
    // Index 0 is not taken as a city, so a found index must be above 0.
    assertTrue("no UK C", city > 0);
    int x = game.cityRow[city];
    int y = game.cityCol[city];
    // Before capture, the city has borderRail 0 and terrainGrid2 of 2, so the capture has
    // something to change.
    assertEquals(0, game.borderRail[city]);
    assertEquals(2, game.terrainGrid2[x][y]);
    int unit = -1;
    for (int i = 1; i < 980 && unit < 0; i++) {
      if (ownOnMap(game, i) && game.unitTypes[i] == 5) unit = i;
    }
    assertTrue("no own infantry", unit > 0);
    // The infantry is put on the city's cell first, then captureHex takes the cell with it.
    game.placeUnit(unit, x, y);
    shadowOf(game).clearNextStartedActivities();
    game.captureHex(unit, x, y);
    Intent card = started(game, ShowCard_ARMADA.class);
    assertTrue(card != null);
    // The card gets the game's immersiveMode, with a "0" before it, as a string extra.
    assertEquals("0" + Game_AXE.immersiveMode, card.getStringExtra("ImmersiveMode"));
  }
}
