/*
 * Holds the state of a turn-based map game as one Android activity, and supplies the rules and
 * messages that query and change it. Each unit has a slot from 1 to 979 in parallel arrays holding
 * its type, position, move points, hp, fuel and country. Each unit type indexes 82-entry tables
 * such as side and defense. Map arrays are indexed [x][y] over 80 by 56 cells. Status helpers
 * return prompt strings and set messageCode. Popups launch separate activities through intents,
 * with display settings taken from static fields shared by all instances.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Vibrator;
import java.util.Random;
import unnamed.GameMath;

public class Game_AXE extends Activity
  {

    public static final Random random = new Random();
    public int phase = -3;
    public int messageCode = 0;
    public String statusText = "";
    public String messageLine2 = " ";
    public int cellSize;
    public Vibrator vibrator;
    public int currentPlayer2;
    public final Bitmap[] tileBitmaps = new Bitmap[78];
    public int fatigue = 0;
    /**
     * Index 16 is the budget that airliftStatus compares with unitCost.
     */
    public final int[] resourceCounts = new int[32];
    /**
     * Entry 11 gates advanceRepairs, and entries 3 to 11 are counted by countActiveUnits.
     */
    public final int[] tensions = new int[12];
    public final String[] countryNames = {"ALL", "Axis", "UK", "France", "Greece", "Norway", "Sweden", "Spain", "Turkey", "South America", "USA", "USSR"};
    public String hintText = "-";
    public String bannerText = "-";
    public int alertLevel2 = 0;
    public int turnNumber2 = 1;
    public int lastPopupLength = 0;
    public int buildQueue = 0;
    public int embarkedCount = 0;
    public int pendingEvents2 = 0;
    public int selectedIndex = -1;
    public int eventCounter = 0;
    public int turnCounter = 0;
    public int stepCounter = 0;
    public int moveCounter = 0;
    public int actionCounter = 0;
    public int roundCounter = 0;
    public int targetIndex = -1;
    public int pendingCount = 0;
    public int debugMode = 0;
    public int mapWidth = 40;
    public int mapHeight = 24;
    public int extraCount = 0;
    public int spareCount = 0;
    /**
     * These four tables are indexed by unit type (unitTypes values), not by unit slot.
     */
    public final int[] unitHealth = new int[82];
    public final int[] unitSide = new int[82];
    public final int[] unitDefense = new int[82];
    public final int[] countryLosses = new int[82];
    public final int[] pairedTypeValues = new int[164];
    /**
     * No initializer, so Java requires every constructor to assign these final grids. terrainMap
     * and terrainGrid2 are read as [x][y] with x below 80 and y below 56.
     */
    public final int[][] terrainGrid, terrainMap, blockedGrid;
    public final int[][] terrainGrid2, unitGrid;

    public final String airliftStatus(int unit)
      {
        // Every test must pass: a placed unit with move points, hp at most 1, a type with positive
        // defense and health above 1, enough of resourceCounts[16] to pay unitCost, and terrain
        // code 11 under it. Failing any test returns an empty prompt and leaves messageCode as it
        // was.
        if (unit >= 1 && unitMovePoints[unit] >= 1 && unitTypes[unit] >= 0 && unitRow[unit] >= 0 && unitCol[unit] >= 0 && unitHp[unit] <= 1 && unitDefense[unitTypes[unit]] >= 1 && resourceCounts[16] >= unitCost(unit) && terrainMap[unitRow[unit]][unitCol[unit]] == 11 && unitHealth[unitTypes[unit]] > 1)
          {
            messageCode = 8513;
            return "Can AIRLIFT!  ";
          }
        return "";
      }

    public final int supplyWarning()
      {
        // Returns 1 when countOwned() minus 60 falls below 90% of turnNumber2. For example, at
        // turn 10 the threshold is 9, so 68 owned gives 8 and returns 1, while 70 owned gives 10
        // and returns 0.
        return countOwned() - 60 < turnNumber2 * 0.90 + 0.00 + 0.00 ? 1 : 0;
      }

    public final int countNearbyTargets(int rowi, int coli, int maxDistance, int terrain1, int terrain2, int terrain3)
      {
        int count = 0;
        // Scans only the 3x3 block around the cell, skipping the centre and off-map cells, so at
        // most 8 cells can count. maxDistance can only filter within that block.
        for (int yy = coli - 1; yy < coli + 2; ++yy)
          {
            for (int xx = rowi - 1; xx < rowi + 2; ++xx)
              {
                if (xx > -1 && yy > -1 && xx < 80 && yy < 56 && (xx != rowi || yy != coli))
                  {
                    int tt = terrainMap[xx][yy];
                    if (tt == terrain1 || tt == terrain2 || tt == terrain3)
                      {
                        if (distance(rowi, coli, xx, yy) <= maxDistance) ++count;
                      }
                  }
              }
          }
        return count;
      }

    public final int countActiveUnits()
      {
        int count = 0;
        // Slots 0 to 2 are never counted, so the result ranges from 0 to 9.
        for (int ii = 3; ii < 12; ++ii)
          {
            if (tensions[ii] < 100) ++count;
          }
        return count;
      }

    public final int rollReinforcement()
      {
        // Fatigue raises the first argument by one for every three points. For example, fatigue 7
        // gives 1 + 2 = 3, passed with bounds 1 and 4.
        return clampRandom(1 + fatigue / 3, 1, 4);
      }

    public final String describeUnitStatus(int uid, int side)
      {
        String lok = "";
        int row = unitTypes[uid];
        // Types 42, 49 and 39 use the first phrase list whatever the terrain. Other types read
        // terrainMap at the unit's position, so they need a non-negative row and column.
        if (row == 42 || row == 49 || row == 39)
          {
            // Every list has ten cases matching nextInt(10), so a non-empty phrase is always
            // chosen.
            switch (random.nextInt(10))
              {
                case 0:
                  lok = "flew away";
                  break;
                case 1:
                  lok = "flew off";
                  break;
                case 2:
                  lok = "broke contact";
                  break;
                case 3:
                  lok = "disengaged";
                  break;
                case 4:
                  lok = "slipped away";
                  break;
                case 5:
                  lok = "escaped";
                  break;
                case 6:
                  lok = "ducked out";
                  break;
                case 7:
                  lok = "yielded the airspace";
                  break;
                case 8:
                  lok = "broke off the action";
                  break;
                case 9:
                  lok = "turned away";
                  break;
              }
          }
        else if (terrainMap[unitRow[uid]][unitCol[uid]] < 1)
          {
            if (side > 0)
              {
                switch (random.nextInt(10))
                  {
                    case 0:
                      lok = "retreated";
                      break;
                    case 1:
                      lok = "disengaged";
                      break;
                    case 2:
                      lok = "fell back";
                      break;
                    case 3:
                      lok = "pulled back";
                      break;
                    case 4:
                      lok = "fled";
                      break;
                    case 5:
                      lok = "limped away";
                      break;
                    case 6:
                      lok = "turned away";
                      break;
                    case 7:
                      lok = "broke contact";
                      break;
                    case 8:
                      lok = "broke off the action";
                      break;
                    case 9:
                      lok = "withdrew";
                      break;
                  }
              }
            else
              {
                switch (random.nextInt(10))
                  {
                    case 0:
                      lok = "retreated";
                      break;
                    case 1:
                      lok = "abandoned the area";
                      break;
                    case 2:
                      lok = "left the area";
                      break;
                    case 3:
                      lok = "sailed away";
                      break;
                    case 4:
                      lok = "evaded";
                      break;
                    case 5:
                      lok = "disengaged";
                      break;
                    case 6:
                      lok = "fled";
                      break;
                    case 7:
                      lok = "departed";
                      break;
                    case 8:
                      lok = "exited";
                      break;
                    case 9:
                      lok = "withdrew";
                      break;
                  }
              }
          }
        else if (side > 0)
          {
            switch (random.nextInt(10))
              {
                case 0:
                  lok = "retreated";
                  break;
                case 1:
                  lok = "pulled back";
                  break;
                case 2:
                  lok = "conducted a fighting withdrawal";
                  break;
                case 3:
                  lok = "stepped back";
                  break;
                case 4:
                  lok = "relocated";
                  break;
                case 5:
                  lok = "fell back";
                  break;
                case 6:
                  lok = "gave ground";
                  break;
                case 7:
                  lok = "recoiled";
                  break;
                case 8:
                  lok = "backed away";
                  break;
                case 9:
                  lok = "withdrew";
                  break;
              }
          }
        else
          {
            switch (random.nextInt(10))
              {
                case 0:
                  lok = "pulled back";
                  break;
                case 1:
                  lok = "disengaged";
                  break;
                case 2:
                  lok = "stepped back";
                  break;
                case 3:
                  lok = "relocated";
                  break;
                case 4:
                  lok = "ceded territory";
                  break;
                case 5:
                  lok = "yielded ground";
                  break;
                case 6:
                  lok = "vacated the area";
                  break;
                case 7:
                  lok = "refused battle";
                  break;
                case 8:
                  lok = "evaded combat";
                  break;
                case 9:
                  lok = "withdrew";
                  break;
              }
          }
        return lok;
      }

    public final void prependMessage(String text)
      {
        // New text goes in front, so the latest message reads first. prependLog2 does the same for
        // bannerText.
        hintText = GameMath.newBuilder(text).append(hintText).toString();
      }

    public final int findUnitAt2(int row, int col)
      {
        // Returns the lowest slot at the cell whose type has unitSide 1 and positive defense. 0
        // means none, because slot 0 is never scanned.
        for (int ii = 1; ii < 980; ++ii)
          {
            if (unitRow[ii] == row && unitCol[ii] == col)
              {
                int uid = unitTypes[ii];
                if (uid > -1 && unitSide[uid] == 1 && unitDefense[uid] > 0)
                  {
                    return ii;
                  }
              }
          }
        return 0;
      }

    public final void destroyEnemyShipping()
      {
        int count = 0;
        for (int yy = 0; yy < 56; ++yy)
          {
            for (int xx = 0; xx < 80; ++xx)
              {
                if (terrainMap[xx][yy] == -5 && terrainGrid2[xx][yy] == 2)
                  {
                    // Each success raises the denominator quadratically, so later hits grow rarer.
                    // For example, with command level 3 the first roll is nextInt(3), which hits
                    // with blockedGrid 0 on a result of 0. After one hit it is nextInt(4), and
                    // after two it is nextInt(7). nextInt needs a positive bound, so the first
                    // roll requires getCommandLevel() below 6.
                    int roll = count * count + (6 - getCommandLevel());
                    if (random.nextInt(roll) < blockedGrid[xx][yy] + 1)
                      {
                        // The cell is cleared to terrain 0 and counted only if findUnitAt3 reports
                        // a positive value, so a passed roll alone changes nothing.
                        if (findUnitAt3(xx, yy) > 0)
                          {
                            terrainMap[xx][yy] = 0;
                            ++count;
                          }
                      }
                  }
              }
          }
        if (count > 0) logMessage(GameMath.buildWithInt(count, "\u2014 Enemy forces destroyed ", " piece").append(pluralSuffix(count)).append(" of shipping lanes under their control.\n").toString());
      }

    public final void showDialog(int uid, String title, String text)
      {
        // The unit id is stored in a field before the dialog starts, because the activity launch
        // returns without an answer.
        currentPlayer2 = uid;
        Intent intent = new Intent(this, YesNo.class);
        intent.putExtra("iTitle", title);
        intent.putExtra("iText", text);
        // Prefixing "0" sends the setting as a string of digits, for example "00" for mode 0.
        intent.putExtra("ImmersiveMode", "0" + immersiveMode);
        this.startActivity(intent);
        copyAssetFile(0, this, "yes_no.txt");
      }

    /**
     * The parameter is compared with unitTypes, so it is a type code, not a unit slot.
     */
    public final int countUnitsOfType(int uid)
      {
        int count = 0;
        for (int ii = 1; ii < 980; ++ii)
          {
            if (unitTypes[ii] == uid) ++count;
          }
        return count;
      }

    public final int countAdjacentFriendly(int rowi, int coli, int side)
      {
        int count = 0;
        // The 5x5 scan is wider than needed, since only cells at distance exactly 1 count. Counted
        // cells have positive terrain and a terrainGrid2 value different from side.
        for (int yy = coli - 2; yy < coli + 3; ++yy)
          {
            for (int xx = rowi - 2; xx < rowi + 3; ++xx)
              {
                if (xx > -1 && yy > -1 && xx < 80 && yy < 56 && terrainMap[xx][yy] > 0)
                  {
                    if (terrainGrid2[xx][yy] != side && (xx != rowi || yy != coli) && distance(rowi, coli, xx, yy) == 1)
                      {
                        ++count;
                      }
                  }
              }
          }
        return count;
      }

    public final int countNearbyUnits2(int rowi, int coli, int side, int range)
      {
        if (range < 1)
          {
            // An invalid range or an off-map centre returns range * 5 instead of a count. For
            // example, range 0 returns 0, and an off-map call with range 2 returns 10.
            devLog("EMAPTO_COUNT para range =" + range + "\n\n");
            return range * 5;
          }
        if (rowi < 0 || coli < 0 || rowi >= 80 || coli >= 56)
          {
            devLog("EMAPTO_COUNT out of map XY=" + rowi + ":" + coli + "\n\n");
            return range * 5;
          }
        int count = 0;
        for (int yy = coli - range; yy < coli + range + 1; ++yy)
          {
            for (int xx = rowi - range; xx < rowi + range + 1; ++xx)
              {
                if (xx > -1 && yy > -1 && xx < 80 && yy < 56 && terrainGrid2[xx][yy] != side)
                  {
                    // Only cells in the same class as the centre count: positive with positive, or
                    // zero with zero. A centre with negative terrain therefore always yields 0.
                    int tt = terrainMap[rowi][coli];
                    if (tt > 0 && terrainMap[xx][yy] > 0 || tt == 0 && terrainMap[xx][yy] == 0)
                      {
                        if ((xx != rowi || yy != coli) && distance(rowi, coli, xx, yy) <= range) ++count;
                      }
                  }
              }
          }
        return count;
      }

    public final int enemyAlignmentPercent(int rowi, int coli, int owner)
      {
        if (rowi < 0 || coli < 0 || rowi >= 80 || coli >= 56) return 100;
        int total = 0;
        int mismatchCount = 0;
        // The range-1 cells are visited again in the range-2 pass, so neighbours at distance 1
        // weigh double. An interior cell whose neighbours all match the class gives total 8 + 24 =
        // 32, and 8 mismatches give 8 * 100 / 32 = 25.
        for (int range = 1; range < 3; ++range)
          {
            for (int yy = coli - range; yy < coli + range + 1; ++yy)
              {
                for (int xx = rowi - range; xx < rowi + range + 1; ++xx)
                  {
                    if (xx > -1 && yy > -1 && xx < 80 && yy < 56)
                      {
                        int tt = terrainMap[rowi][coli];
                        // Unlike countNearbyUnits2, negative terrain counts with zero, so this
                        // splits positive cells from all others.
                        if (tt > 0 && terrainMap[xx][yy] > 0 || tt < 1 && terrainMap[xx][yy] < 1)
                          {
                            if (xx != rowi || yy != coli)
                              {
                                total++;
                                if (owner != terrainGrid2[xx][yy]) mismatchCount++;
                              }
                          }
                      }
                  }
              }
          }
        if (total > 0) return mismatchCount * 100 / total;
        // Returns 100 both off the map and when no neighbour shares the centre's class.
        return 100;
      }

    public final String embarkStatus(int unit)
      {
        // Embarks are capped at fatigue / 2 + 1 unless the type is 48; for example, fatigue 4
        // allows 3. Types 76 and 39 are excluded, and the unit must stand on positive terrain. It
        // also needs either both countFriendlyAdjacent and hasAdjacentFreeLand positive, or
        // hasNearbyMine positive.
        if (unit >= 1 && unitTypes[unit] >= 0 && unitRow[unit] >= 0 && unitCol[unit] >= 0 && (embarkedCount < fatigue / 2 + 1 || unitTypes[unit] == 48) && unitMovePoints[unit] > 0 && unitSide[unitTypes[unit]] == 1 && unitDefense[unitTypes[unit]] > 0 && unitTypes[unit] != 76 && unitTypes[unit] != 39 && terrainMap[unitRow[unit]][unitCol[unit]] > 0 && (countFriendlyAdjacent(unitRow[unit], unitCol[unit]) > 0 && hasAdjacentFreeLand(unitRow[unit], unitCol[unit]) > 0 || hasNearbyMine(unitRow[unit], unitCol[unit]) > 0))
          {
            messageCode = 8513;
            return "Can EMBARK!  ";
          }
        return "";
      }

    public final void prependLog2(String text)
      {
        bannerText = GameMath.newBuilder(text).append(bannerText).toString();
      }

    public final int findNearestAlly(int uid)
      {
        // Lowering the threshold from 300 returns the stacked unit of a listed type with the most
        // fuel, capped at 300. Ties go to the lowest slot. Units with fuel 0 or less are never
        // returned, giving -1.
        for (int fuel = 300; fuel > 0; --fuel)
          {
            for (int ii = 1; ii < 980; ++ii)
              {
                if (unitFuel[ii] >= fuel)
                  {
                    int unitType = unitTypes[ii];
                    if (unitType == 51 || unitType == 43 || unitType == 32 || unitType == 33 || unitType == 34 || unitType == 40 || unitType == 76)
                      {
                        if (ii != uid && unitRow[ii] == unitRow[uid] && unitCol[ii] == unitCol[uid])
                          {
                            return ii;
                          }
                      }
                  }
              }
          }
        return -1;
      }

    public final void showMessage(int startDay, String text)
      {
        // Null text and text of one character or less show nothing and leave the repeat-guard
        // fields unchanged.
        if (text == null || text.length() <= 1) return;

        // Block the same popup from showing twice in a row
        if (lastPopupLength == text.length() && 1000 * mapHeight + mapWidth == buildQueue)
          {
            messageCode = 8510;
            statusText = "Blocking showing the same exact";
            messageLine2 = "popup dialog twice in a row";
            return;
          }

        // Post-increment: the first five developer popups pass while debugMode is 0 to 4, and
        // later ones return. The counter still grows on each call.
        if (text.contains("D E V E L O P E R") && debugMode++ > 4) return;
        Intent intent = new Intent(this, Anyview.class);
        // The length is recorded before the replacements below, so the repeat test uses the
        // caller's raw text.
        lastPopupLength = text.length();
        buildQueue = 1000 * mapHeight + mapWidth;
        // "##" becomes a blank line and "_" a line break. Runs of four and then three newlines are
        // then each cut to two, in one pass apiece.
        text = text.replace("##", "\n\n").replace("_", "\n").replace("\n\n\n\n", "\n\n").replace("\n\n\n", "\n\n");
        intent.putExtra("iiString", text);

        intent.putExtra("extraTime", "0" + startDay);
        intent.putExtra("ImmersiveMode", "0" + immersiveMode);
        intent.putExtra("DialogColorShade", "0" + dialogColorShade);
        startActivity(intent);
      }

    public final void advanceRepairs()
      {
        // Each call raises at most one unit by one hp. It picks the lowest hp first and then the
        // lowest slot among placed type-3 units of country 11. The loop stops at hp 8, so a unit
        // at 9 or more is never raised.
        if (tensions[11] > 99) return;
        for (int hp = 0; hp < 9; ++hp)
          {
            for (int ii = 1; ii < 980; ++ii)
              {
                if (unitTypes[ii] == 3 && unitRow[ii] > -1 && unitCol[ii] > -1 && unitCountry[ii] == 11)
                  {
                    if (unitHp[ii] == hp)
                      {
                        unitHp[ii] = hp + 1;
                        return;
                      }
                  }
              }
          }
      }

    /**
     * Slot 0 is never scanned by the unit loops, so 0 can serve as a no-unit result.
     */
    public final int[] unitTypes = new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitMovePoints = new int[980];
    public final int[] unitHp = new int[980];
    public final int[] unitFuel = new int[980];
    public final int[] unitCountry = new int[980];

    /**
     * Static fields, so one value is shared by every instance. This one and escortCount are drawn
     * once, when the class loads, from 11 to 15.
     */
    public static int initialCount = 11 + random.nextInt(5);
    public static int debugLevel2 = 1;
    public static int autoSaveMode = 1;
    public static int immersiveMode = 0;
    public static int bombardCount = 0;
    public static int escortCount = 11 + random.nextInt(5);
    public static int aiMode = 1;
    public static int nightMode = 0;
    public static int eventFlag = 1;
    public static int pendingKind = 0;
    public static int dialogColorShade = 3;
    public static int idleTurns = 0;
  }
