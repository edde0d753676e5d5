/*
 * Holds a game's state as public scalars, parallel arrays and two-index grids, and rebuilds that
 * state from one pipe-delimited save string. loadSaveData first resets the 980 unit slots to
 * defaults. It then walks the string with a single cursor that always points at the delimiter
 * before the next field, so every section must appear in exactly the order it is read.
 * Fixed-length blocks come first, then count-prefixed sparse overlays for unit flags, owners and
 * forts, then unit names, armies and text. Every field, including the last, must be closed by a
 * "|".
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;

/**
 * An Android Activity whose public fields hold the game state. The parallel arrays share one index
 * per entity, so slot k of unitRow, unitCol, unitHp and the other 980-entry arrays always
 * describes the same unit.
 */
public class Game_AXE extends Activity {
    /**
     * Read as 32 consecutive fields, directly after the fort overlay in the save string.
     */
    public final int[] resourceCounts = new int[32];
    /**
     * These four 12-entry arrays are saved interleaved rather than one array after another: record
     * k holds tensions[k], countryReserve[k], battleshipCounts[k] and carrierCounters[k], in that
     * order.
     */
    public final int[] tensions = new int[12];
    public final int[] countryReserve = new int[12];
    public final int[] battleshipCounts = new int[12];
    public final int[] carrierCounters = new int[12];
    /**
     * This field and the other thirteen text fields start as "-". A text field is replaced only
     * when its guard in loadSaveData finds the delimiters around it.
     */
    public String eventsText = "-";
    public String citiesText = "-";
    public String eventLog = "-";
    public String dashSeparator = "-";
    public String encircledText = "-";
    public String hintText = "-";
    public String infoLine7 = "-";
    public String hintText2 = "-";
    public String headline = "-";
    public String bannerText = "-";
    public String infoLine11 = "-";
    public String alertText = "-";
    public String captionText = "-";
    public String statusText2 = "-";
    /**
     * loadSaveData restores all 46 int scalars below, in an order unlike this declaration order,
     * so the loader's sequence, not this list, defines the save layout. Only currentYear and
     * borderTurns are read behind a delimiter check. The initial values here hold only until a
     * load replaces them.
     */
    public int goldCount = 0;
    public int turnNumber2 = 1;
    public int defenceBonus = 9;
    public int attackBonus = 5;
    public int cityCount4 = 0;
    public int combatCount2 = 0;
    public int animTimer = 0;
    public int bonusC = 0;
    public int destroyedCount = 0;
    public int debtLevel = 5;
    public int extraLives = 0;
    public int lastEventCode = -9;
    public int airfieldOps = 0;
    public int cursorColumn = 0;
    public int bombingRuns = 0;
    public int fuelLevel = 0;
    public int appeaseAttempts = 0;
    public int borderTurns = 6;
    public int currentYear = 1940;
    public int season = 4;
    public int campaignStage = 1;
    /**
     * Restored from the save, but no loop in loadSaveData is bounded by mapWidth or mapHeight; the
     * grid section always walks 80 by 56 cells.
     */
    public int mapWidth = 40;
    public int mapHeight = 24;
    public int ironCoalStock = 0;
    public int fatigue = 0;
    public int dayCounter = 0;
    public int dayCount = 0;
    public int italianBattleshipCount = 0;
    public int attackCount2 = 0;
    public int lastNation = -2;
    public int scrollX = 0;
    public int eventStep = 0;
    public int cruiserSpawns = 0;
    public int eventFlag2 = 0;
    public int pendingEvents2 = 0;
    public int aiPhase = 0;
    public int aiDifficulty = 1;
    public int aiMode2 = 0;
    public int difficulty3 = 0;
    public int alertLevel4 = 0;
    public int eventLimit = 0;
    public int eventCooldown = 0;
    public int eventBonus = 0;
    public int convoyChance = 100;
    public int alertTurns = 0;
    /**
     * Saved right after the per-country records as 15 plain fields. The 11 armyHealth and
     * industryProgress pairs follow it, alternating health then progress for each index.
     */
    public final int[] objectiveValues = new int[15];
    public final int[] armyHealth = new int[11];
    public final int[] industryProgress = new int[11];
    public int airCapTotal = 0;
    /**
     * These five 82-entry arrays are read as 82 records of five fields each: city count, losses,
     * tension, provinceOwner2, then disbandedCount.
     */
    public final int[] countryCityCount = new int[82];
    public final int[] countryLosses = new int[82];
    public final int[] nationTension = new int[82];
    public final int[] provinceOwner2 = new int[82];
    public final int[] disbandedCount = new int[82];
    /**
     * loadSaveData neither resets nor reads slot 0 of these 164-entry arrays, so that slot keeps
     * whatever it held before the load. Each other slot is a record of borderRail, cityType,
     * cityPopulation and cityCountry.
     */
    public final int[] cityCountry = new int[164];
    public final int[] cityType = new int[164];
    public final int[] cityPopulation = new int[164];
    public final int[] borderRail = new int[164];
    /**
     * Army k is saved as strength, row, then column, so these three 30-entry arrays share one
     * index.
     */
    public final int[] armyRows = new int[30];
    public final int[] armyCols2 = new int[30];
    public final int[] armyStrength = new int[30];
    /**
     * Read as 90 plain fields after resourceCounts.
     */
    public final int[] armyFlags = new int[90];
    /**
     * Names are copied raw. Unlike the text fields, "{}" is not turned into a line break here, and
     * a name can never contain "|" because that is the delimiter.
     */
    public final String[] unitNames2 = new String[980];
    public final int[] unitTypes = new int[980];
    public final int[] unitOrder = new int[980];
    public final int[] unitBattles = new int[980];
    public final int[] itemPrices = new int[980];
    /**
     * The only per-unit array saved sparsely. Slots not listed in the save keep the 0 written by
     * the reset loop.
     */
    public final int[] unitFlags = new int[980];
    /**
     * Each unit is saved as 14 fields in this order: row, col, move points, hp, type, battles,
     * fatigue, itemPrices, order, fatigue2, strength, fuel, country, ammo.
     */
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitMovePoints = new int[980];
    public final int[] unitHp = new int[980];
    public final int[] unitFatigue = new int[980];
    public final int[] unitStrength = new int[980];
    /**
     * Never read from the save; after a load it is 0 in every slot.
     */
    public final int[] unitAction = new int[980];
    public final int[] unitFuel = new int[980];
    public final int[] unitFatigue2 = new int[980];
    public final int[] unitCountry = new int[980];
    public final int[] unitAmmo = new int[980];
    /**
     * Read as 250 pairs, each giving cityStrength then eventTargets for the same index.
     */
    public final int[] cityStrength = new int[250];
    public final int[] eventTargets = new int[250];
    /**
     * loadSaveData zeroes cellValue and ownerMap for every cell it walks. It then refills ownerMap
     * from its overlay, but nothing in the load refills cellValue.
     */
    public final int[][] cellValue;
    /**
     * Written only at the cells listed in the fort overlay, so a load does not clear entries left
     * from earlier state.
     */
    public final int[][] fortGrid;
    public final int[][] ownerGrid;
    public final int[][] ownerMap;
    /**
     * The loader indexes these grids with a first index 0..79 and a second 0..55, so each must
     * have at least that size.
     */
    public final int[][] terrainGrid2;
    /**
     * After a load, a cell holds 1 where the decoded terrain is 1 or the save marked the cell, and
     * otherwise 0, unless the cell already held 3 or more.
     */
    public final int[][] unitGrid;

    // Restores the game state from a pipe-delimited save string, reading the fields after index i.
    public final void loadSaveData(int i, String str) {
        // Reset every unit slot before parsing. The per-unit section below overwrites most of
        // these values, but unitFlags, unitNames2 and unitAction depend on this pass for slots the
        // save does not fill. unitAmmo is not reset because the per-unit section always reads it.
        int i5 = 0;
        while (true) {
            int[] iArr21 = this.itemPrices;
            int[] iArr22 = unitStrength;
            int[] iArr23 = unitFuel;
            int[] iArr24 = unitFatigue2;
            int[] iArr25 = this.unitBattles;
            int[] iArr26 = unitFatigue;
            int[] iArr27 = this.unitOrder;
            String[] strArr3 = this.unitNames2;
            int[] iArr28 = this.unitTypes;
            int[] iArr29 = unitMovePoints;
            int[] iArr30 = this.unitFlags;
            int[] iArr31 = unitHp;
            int[] iArr32 = unitCountry;
            int[] iArr33 = unitCol;
            int[] iArr34 = unitRow;
            if (i5 >= 980) {
                break;
            }
            iArr34[i5] = -1;
            iArr33[i5] = -1;
            iArr32[i5] = 0;
            iArr31[i5] = -1;
            iArr30[i5] = 0;
            iArr29[i5] = 0;
            iArr28[i5] = -1;
            strArr3[i5] = "-";
            iArr27[i5] = 0;
            iArr26[i5] = 0;
            iArr25[i5] = 0;
            iArr24[i5] = 0;
            iArr23[i5] = -1;
            this.unitAction[i5] = 0;
            iArr22[i5] = 2;
            iArr21[i5] = -999;
            i5++;
        }
        // Every field uses the same step: start one past the previous delimiter, find the next
        // "|", and parse the text between them. For str "X|1941|3|" with i = 1, currentYear
        // becomes 1941, the cursor moves to 6, and season then reads "3".
        int i6 = i + 1;
        int indexOf2 = str.indexOf("|", i6);
        // currentYear keeps its previous value when no delimiter follows it.
        if (indexOf2 > 0) {
            this.currentYear = Integer.parseInt(str.substring(i6, indexOf2));
        }
        int i7 = indexOf2 + 1;
        int indexOf3 = str.indexOf("|", i7);
        // From here on, Integer.parseInt throws NumberFormatException on an empty or non-numeric
        // field, and substring throws when indexOf returns -1. Either way the load stops with the
        // object partly overwritten and nothing restored.
        this.season = Integer.parseInt(str.substring(i7, indexOf3));
        int i8 = indexOf3 + 1;
        int indexOf4 = str.indexOf("|", i8);
        this.campaignStage = Integer.parseInt(str.substring(i8, indexOf4));
        int i9 = indexOf4 + 1;
        int indexOf5 = str.indexOf("|", i9);
        this.turnNumber2 = Integer.parseInt(str.substring(i9, indexOf5));
        int i10 = indexOf5 + 1;
        int indexOf6 = str.indexOf("|", i10);
        this.aiDifficulty = Integer.parseInt(str.substring(i10, indexOf6));
        int i11 = indexOf6 + 1;
        int indexOf7 = str.indexOf("|", i11);
        this.aiMode2 = Integer.parseInt(str.substring(i11, indexOf7));
        int i12 = indexOf7 + 1;
        int indexOf8 = str.indexOf("|", i12);
        this.mapWidth = Integer.parseInt(str.substring(i12, indexOf8));
        int i13 = indexOf8 + 1;
        int indexOf9 = str.indexOf("|", i13);
        this.mapHeight = Integer.parseInt(str.substring(i13, indexOf9));
        int i14 = indexOf9 + 1;
        int indexOf10 = str.indexOf("|", i14);
        this.combatCount2 = Integer.parseInt(str.substring(i14, indexOf10));
        int i15 = indexOf10 + 1;
        int indexOf11 = str.indexOf("|", i15);
        this.animTimer = Integer.parseInt(str.substring(i15, indexOf11));
        int i16 = indexOf11 + 1;
        int indexOf12 = str.indexOf("|", i16);
        this.bonusC = Integer.parseInt(str.substring(i16, indexOf12));
        int i17 = indexOf12 + 1;
        int indexOf13 = str.indexOf("|", i17);
        this.destroyedCount = Integer.parseInt(str.substring(i17, indexOf13));
        int i18 = indexOf13 + 1;
        int indexOf14 = str.indexOf("|", i18);
        this.ironCoalStock = Integer.parseInt(str.substring(i18, indexOf14));
        int i19 = indexOf14 + 1;
        int indexOf15 = str.indexOf("|", i19);
        this.fatigue = Integer.parseInt(str.substring(i19, indexOf15));
        int i20 = indexOf15 + 1;
        int indexOf16 = str.indexOf("|", i20);
        this.airCapTotal = Integer.parseInt(str.substring(i20, indexOf16));
        int i21 = indexOf16 + 1;
        int indexOf17 = str.indexOf("|", i21);
        this.cityCount4 = Integer.parseInt(str.substring(i21, indexOf17));
        int i22 = indexOf17 + 1;
        int indexOf18 = str.indexOf("|", i22);
        this.lastEventCode = Integer.parseInt(str.substring(i22, indexOf18));
        int i23 = indexOf18 + 1;
        int indexOf19 = str.indexOf("|", i23);
        this.dayCounter = Integer.parseInt(str.substring(i23, indexOf19));
        int i24 = indexOf19 + 1;
        int indexOf20 = str.indexOf("|", i24);
        this.dayCount = Integer.parseInt(str.substring(i24, indexOf20));
        int i25 = indexOf20 + 1;
        int indexOf21 = str.indexOf("|", i25);
        this.aiPhase = Integer.parseInt(str.substring(i25, indexOf21));
        int i26 = indexOf21 + 1;
        int indexOf22 = str.indexOf("|", i26);
        this.cruiserSpawns = Integer.parseInt(str.substring(i26, indexOf22));
        int i27 = indexOf22 + 1;
        int indexOf23 = str.indexOf("|", i27);
        this.eventStep = Integer.parseInt(str.substring(i27, indexOf23));
        int i28 = indexOf23 + 1;
        int indexOf24 = str.indexOf("|", i28);
        this.eventFlag2 = Integer.parseInt(str.substring(i28, indexOf24));
        int i29 = indexOf24 + 1;
        int indexOf25 = str.indexOf("|", i29);
        this.pendingEvents2 = Integer.parseInt(str.substring(i29, indexOf25));
        int i30 = indexOf25 + 1;
        int indexOf26 = str.indexOf("|", i30);
        this.eventLimit = Integer.parseInt(str.substring(i30, indexOf26));
        int i31 = indexOf26 + 1;
        int indexOf27 = str.indexOf("|", i31);
        this.alertLevel4 = Integer.parseInt(str.substring(i31, indexOf27));
        int i32 = indexOf27 + 1;
        int indexOf28 = str.indexOf("|", i32);
        this.eventCooldown = Integer.parseInt(str.substring(i32, indexOf28));
        int i33 = indexOf28 + 1;
        int indexOf29 = str.indexOf("|", i33);
        this.eventBonus = Integer.parseInt(str.substring(i33, indexOf29));
        int i34 = indexOf29 + 1;
        int indexOf30 = str.indexOf("|", i34);
        this.appeaseAttempts = Integer.parseInt(str.substring(i34, indexOf30));
        int i35 = indexOf30 + 1;
        int indexOf31 = str.indexOf("|", i35);
        this.bombingRuns = Integer.parseInt(str.substring(i35, indexOf31));
        int i36 = indexOf31 + 1;
        int indexOf32 = str.indexOf("|", i36);
        this.defenceBonus = Integer.parseInt(str.substring(i36, indexOf32));
        int i37 = indexOf32 + 1;
        int indexOf33 = str.indexOf("|", i37);
        this.attackBonus = Integer.parseInt(str.substring(i37, indexOf33));
        int i38 = indexOf33 + 1;
        int indexOf34 = str.indexOf("|", i38);
        this.debtLevel = Integer.parseInt(str.substring(i38, indexOf34));
        int i39 = indexOf34 + 1;
        int indexOf35 = str.indexOf("|", i39);
        this.extraLives = Integer.parseInt(str.substring(i39, indexOf35));
        int i40 = indexOf35 + 1;
        int indexOf36 = str.indexOf("|", i40);
        this.cursorColumn = Integer.parseInt(str.substring(i40, indexOf36));
        int i41 = indexOf36 + 1;
        int indexOf37 = str.indexOf("|", i41);
        this.airfieldOps = Integer.parseInt(str.substring(i41, indexOf37));
        int i42 = indexOf37 + 1;
        int indexOf38 = str.indexOf("|", i42);
        this.difficulty3 = Integer.parseInt(str.substring(i42, indexOf38));
        int i43 = indexOf38 + 1;
        int indexOf39 = str.indexOf("|", i43);
        this.fuelLevel = Integer.parseInt(str.substring(i43, indexOf39));
        int i44 = indexOf39 + 1;
        int indexOf40 = str.indexOf("|", i44);
        this.italianBattleshipCount = Integer.parseInt(str.substring(i44, indexOf40));
        int i45 = indexOf40 + 1;
        int indexOf41 = str.indexOf("|", i45);
        this.attackCount2 = Integer.parseInt(str.substring(i45, indexOf41));
        int i46 = indexOf41 + 1;
        int indexOf42 = str.indexOf("|", i46);
        this.lastNation = Integer.parseInt(str.substring(i46, indexOf42));
        int i47 = indexOf42 + 1;
        int indexOf43 = str.indexOf("|", i47);
        this.scrollX = Integer.parseInt(str.substring(i47, indexOf43));
        int i48 = indexOf43 + 1;
        int indexOf44 = str.indexOf("|", i48);
        this.goldCount = Integer.parseInt(str.substring(i48, indexOf44));
        int i49 = indexOf44 + 1;
        int indexOf45 = str.indexOf("|", i49);
        this.convoyChance = Integer.parseInt(str.substring(i49, indexOf45));
        int i50 = indexOf45 + 1;
        int indexOf46 = str.indexOf("|", i50);
        this.alertTurns = Integer.parseInt(str.substring(i50, indexOf46));
        int i51 = indexOf46 + 1;
        int indexOf47 = str.indexOf("|", i51);
        // borderTurns is read only when a closing delimiter is found after the previous field.
        // Otherwise it keeps its current value.
        if (indexOf46 > 0 && indexOf47 > indexOf46) {
            this.borderTurns = Integer.parseInt(str.substring(i51, indexOf47));
        }
        int i52 = 0;
        int i54 = indexOf47;
        // Twelve records of four fields, 48 fields in all. i54 carries the cursor from one record
        // to the next.
        while (i52 < 12) {
            int i55 = i54 + 1;
            int indexOf48 = str.indexOf("|", i55);
            this.tensions[i52] = Integer.parseInt(str.substring(i55, indexOf48));
            int i56 = indexOf48 + 1;
            int indexOf49 = str.indexOf("|", i56);
            this.countryReserve[i52] = Integer.parseInt(str.substring(i56, indexOf49));
            int i57 = indexOf49 + 1;
            int indexOf50 = str.indexOf("|", i57);
            this.battleshipCounts[i52] = Integer.parseInt(str.substring(i57, indexOf50));
            int i58 = indexOf50 + 1;
            int indexOf51 = str.indexOf("|", i58);
            this.carrierCounters[i52] = Integer.parseInt(str.substring(i58, indexOf51));
            i52++;
            i54 = indexOf51;
        }
        int i59 = i54;
        int i60 = 0;
        int[] objectiveValuesGame;
        // Fifteen objective values, read one field each.
        while (true) {
            objectiveValuesGame = this.objectiveValues;
            if (i60 >= 15) {
                break;
            }
            int i61 = i59 + 1;
            int indexOf52 = str.indexOf("|", i61);
            objectiveValuesGame[i60] = Integer.parseInt(str.substring(i61, indexOf52));
            i60++;
            i59 = indexOf52;
        }
        // Eleven pairs, 22 fields. Each pair reads armyHealth first, then industryProgress.
        for (int i62 = 0; i62 < 11; i62++) {
            int i63 = i59 + 1;
            int indexOf53 = str.indexOf("|", i63);
            this.armyHealth[i62] = Integer.parseInt(str.substring(i63, indexOf53));
            int i64 = indexOf53 + 1;
            i59 = str.indexOf("|", i64);
            this.industryProgress[i62] = Integer.parseInt(str.substring(i64, i59));
        }
        // Entry 0 of the 164-entry tables is not stored in the save string.
        for (int i65 = 1; i65 < 164; i65++) {
            // Each index reads four fields, so this section spans 163 × 4 = 652 fields.
            int i66 = i59 + 1;
            int indexOf54 = str.indexOf("|", i66);
            this.borderRail[i65] = Integer.parseInt(str.substring(i66, indexOf54));
            int i67 = indexOf54 + 1;
            int indexOf55 = str.indexOf("|", i67);
            this.cityType[i65] = Integer.parseInt(str.substring(i67, indexOf55));
            int i68 = indexOf55 + 1;
            int indexOf56 = str.indexOf("|", i68);
            this.cityPopulation[i65] = Integer.parseInt(str.substring(i68, indexOf56));
            int i69 = indexOf56 + 1;
            i59 = str.indexOf("|", i69);
            this.cityCountry[i65] = Integer.parseInt(str.substring(i69, i59));
        }
        // 82 records of five fields, 410 fields in all.
        for (int i70 = 0; i70 < 82; i70++) {
            int i71 = i59 + 1;
            int indexOf57 = str.indexOf("|", i71);
            this.countryCityCount[i70] = Integer.parseInt(str.substring(i71, indexOf57));
            int i72 = indexOf57 + 1;
            int indexOf58 = str.indexOf("|", i72);
            this.countryLosses[i70] = Integer.parseInt(str.substring(i72, indexOf58));
            int i73 = indexOf58 + 1;
            int indexOf59 = str.indexOf("|", i73);
            this.nationTension[i70] = Integer.parseInt(str.substring(i73, indexOf59));
            int i74 = indexOf59 + 1;
            int indexOf60 = str.indexOf("|", i74);
            this.provinceOwner2[i70] = Integer.parseInt(str.substring(i74, indexOf60));
            int i75 = indexOf60 + 1;
            i59 = str.indexOf("|", i75);
            this.disbandedCount[i70] = Integer.parseInt(str.substring(i75, i59));
        }
        // All 980 slots appear in the save whether in use or not: 14 fields per slot, 13,720
        // fields in total. Their values replace the reset defaults.
        for (int i76 = 0; i76 < 980; i76++) {
            int i77 = i59 + 1;
            int indexOf61 = str.indexOf("|", i77);
            this.unitRow[i76] = Integer.parseInt(str.substring(i77, indexOf61));
            int i78 = indexOf61 + 1;
            int indexOf62 = str.indexOf("|", i78);
            this.unitCol[i76] = Integer.parseInt(str.substring(i78, indexOf62));
            int i79 = indexOf62 + 1;
            int indexOf63 = str.indexOf("|", i79);
            this.unitMovePoints[i76] = Integer.parseInt(str.substring(i79, indexOf63));
            int i80 = indexOf63 + 1;
            int indexOf64 = str.indexOf("|", i80);
            this.unitHp[i76] = Integer.parseInt(str.substring(i80, indexOf64));
            int i81 = indexOf64 + 1;
            int indexOf65 = str.indexOf("|", i81);
            this.unitTypes[i76] = Integer.parseInt(str.substring(i81, indexOf65));
            int i82 = indexOf65 + 1;
            int indexOf66 = str.indexOf("|", i82);
            this.unitBattles[i76] = Integer.parseInt(str.substring(i82, indexOf66));
            int i83 = indexOf66 + 1;
            int indexOf67 = str.indexOf("|", i83);
            this.unitFatigue[i76] = Integer.parseInt(str.substring(i83, indexOf67));
            int i84 = indexOf67 + 1;
            int indexOf68 = str.indexOf("|", i84);
            this.itemPrices[i76] = Integer.parseInt(str.substring(i84, indexOf68));
            int i85 = indexOf68 + 1;
            int indexOf69 = str.indexOf("|", i85);
            this.unitOrder[i76] = Integer.parseInt(str.substring(i85, indexOf69));
            int i86 = indexOf69 + 1;
            int indexOf70 = str.indexOf("|", i86);
            this.unitFatigue2[i76] = Integer.parseInt(str.substring(i86, indexOf70));
            int i87 = indexOf70 + 1;
            int indexOf71 = str.indexOf("|", i87);
            this.unitStrength[i76] = Integer.parseInt(str.substring(i87, indexOf71));
            int i88 = indexOf71 + 1;
            int indexOf72 = str.indexOf("|", i88);
            this.unitFuel[i76] = Integer.parseInt(str.substring(i88, indexOf72));
            int i89 = indexOf72 + 1;
            int indexOf73 = str.indexOf("|", i89);
            this.unitCountry[i76] = Integer.parseInt(str.substring(i89, indexOf73));
            int i90 = indexOf73 + 1;
            i59 = str.indexOf("|", i90);
            this.unitAmmo[i76] = Integer.parseInt(str.substring(i90, i59));
        }
        // 250 pairs, 500 fields.
        for (int i91 = 0; i91 < 250; i91++) {
            int i92 = i59 + 1;
            int indexOf74 = str.indexOf("|", i92);
            this.cityStrength[i91] = Integer.parseInt(str.substring(i92, indexOf74));
            int i93 = indexOf74 + 1;
            i59 = str.indexOf("|", i93);
            this.eventTargets[i91] = Integer.parseInt(str.substring(i93, i59));
        }
        // Sparse unit flags: a count n, then n pairs of slot index and flag value. For
        // "2|5|1|40|3|", slot 5 gets 1 and slot 40 gets 3. A count of 0 or less reads nothing
        // more, so the next section starts right after the count field. The slot index is not
        // range-checked, so a value outside 0..979 throws ArrayIndexOutOfBoundsException.
        int i94 = i59 + 1;
        int indexOf75 = str.indexOf("|", i94);
        int parseInt = Integer.parseInt(str.substring(i94, indexOf75));
        if (parseInt > 0) {
            for (int i95 = 0; i95 < parseInt; i95++) {
                int i96 = indexOf75 + 1;
                int indexOf76 = str.indexOf("|", i96);
                int parseInt2 = Integer.parseInt(str.substring(i96, indexOf76));
                int i97 = indexOf76 + 1;
                indexOf75 = str.indexOf("|", i97);
                this.unitFlags[parseInt2] = Integer.parseInt(str.substring(i97, indexOf75));
            }
        }
        // Full grid section: two fields per cell, owner then stored terrain, walked with the first
        // index outermost, 8,960 fields in all. ownerMap and cellValue are zeroed cell by cell
        // here so that the overlays below start from zero.
        for (int i98 = 0; i98 < 80; i98++) {
            for (int i99 = 0; i99 < 56; i99++) {
                this.ownerMap[i98][i99] = 0;
                this.cellValue[i98][i99] = 0;
                int i100 = indexOf75 + 1;
                int indexOf77 = str.indexOf("|", i100);
                this.ownerGrid[i98][i99] = Integer.parseInt(str.substring(i100, indexOf77));
                int i101 = indexOf77 + 1;
                indexOf75 = str.indexOf("|", i101);
                this.terrainGrid2[i98][i99] = Integer.parseInt(str.substring(i101, indexOf75));
                // Stored values above 2 carry an extra marker of 3 that is moved into unitGrid.
                int[][] iArr35 = this.terrainGrid2;
                if (iArr35[i98][i99] > 2) {
                    this.unitGrid[i98][i99] = 3;
                    iArr35[i98][i99] = iArr35[i98][i99] - 3;
                }
                // Traced decode: stored 4 gives terrain 1 and unitGrid 1; stored 5 gives terrain
                // 2, unitGrid 3 and then 1; stored 3 gives terrain 0 and unitGrid 1; stored 0 or 2
                // gives unitGrid 0. The 3 is only an intermediate value and never survives this
                // block.
                if (this.terrainGrid2[i98][i99] == 1) {
                    this.unitGrid[i98][i99] = 1;
                } else {
                    int[][] iArr36 = this.unitGrid;
                    if (iArr36[i98][i99] < 3) {
                        iArr36[i98][i99] = 0;
                    } else {
                        iArr36[i98][i99] = 1;
                    }
                }
            }
        }
        // Owner overlay: a count, then that many triples of first index, second index and value.
        // Triples with a negative index are skipped, and so are zero values, which would only
        // rewrite the zero already set above. This block must follow the grid section, because
        // that loop clears ownerMap.
        int i102 = indexOf75 + 1;
        int indexOf78 = str.indexOf("|", i102);
        int parseInt3 = Integer.parseInt(str.substring(i102, indexOf78));
        if (parseInt3 > 0) {
            int i103 = 0;
            while (i103 < parseInt3) {
                int i104 = indexOf78 + 1;
                int indexOf79 = str.indexOf("|", i104);
                int parseInt4 = Integer.parseInt(str.substring(i104, indexOf79));
                int i105 = indexOf79 + 1;
                int indexOf80 = str.indexOf("|", i105);
                int parseInt5 = Integer.parseInt(str.substring(i105, indexOf80));
                int i106 = indexOf80 + 1;
                indexOf78 = str.indexOf("|", i106);
                int parseInt6 = Integer.parseInt(str.substring(i106, indexOf78));
                // Indices are checked only for being negative. A value beyond the grid bounds
                // throws ArrayIndexOutOfBoundsException.
                if (parseInt4 > -1 && parseInt5 > -1) {
                    if (parseInt6 != 0) {
                        this.ownerMap[parseInt4][parseInt5] = parseInt6;
                    }
                }
                i103++;
            }
        }
        // Fort overlay, in the same triple format and with the same skips, written into fortGrid,
        // which this method never clears.
        int i107 = indexOf78 + 1;
        int indexOf81 = str.indexOf("|", i107);
        int parseInt7 = Integer.parseInt(str.substring(i107, indexOf81));
        if (parseInt7 > 0) {
            int i108 = 0;
            while (i108 < parseInt7) {
                int i109 = indexOf81 + 1;
                int indexOf82 = str.indexOf("|", i109);
                int parseInt8 = Integer.parseInt(str.substring(i109, indexOf82));
                int i110 = indexOf82 + 1;
                int indexOf83 = str.indexOf("|", i110);
                int parseInt9 = Integer.parseInt(str.substring(i110, indexOf83));
                int i111 = indexOf83 + 1;
                indexOf81 = str.indexOf("|", i111);
                int parseInt10 = Integer.parseInt(str.substring(i111, indexOf81));
                if (parseInt8 > -1 && parseInt9 > -1) {
                    if (parseInt10 != 0) {
                        this.fortGrid[parseInt8][parseInt9] = parseInt10;
                    }
                }
                i108++;
            }
        }
        // i112 carries the cursor through two plain blocks: 32 resource values, then 90 army
        // flags.
        int i112 = indexOf81;
        int i113 = 0;
        int[] resourceCountsGame;
        while (true) {
            resourceCountsGame = this.resourceCounts;
            if (i113 >= 32) {
                break;
            }
            int i114 = i112 + 1;
            int indexOf84 = str.indexOf("|", i114);
            resourceCountsGame[i113] = Integer.parseInt(str.substring(i114, indexOf84));
            i113++;
            i112 = indexOf84;
        }
        for (int i115 = 0; i115 < 90; i115++) {
            int i116 = i112 + 1;
            int indexOf85 = str.indexOf("|", i116);
            this.armyFlags[i115] = Integer.parseInt(str.substring(i116, indexOf85));
            i112 = indexOf85;
        }
        // Unit names, one field per slot. A name is stored only when the cursor is positive and a
        // delimiter follows it, so an empty field stores an empty string, not "-".
        int i117 = 0;
        int i118 = i112;
        while (i117 < 980) {
            int i119 = i118 + 1;
            int indexOf86 = str.indexOf("|", i119);
            if (i118 > 0 && indexOf86 > i118) {
                this.unitNames2[i117] = str.substring(i119, indexOf86);
            }
            i117++;
            i118 = indexOf86;
        }
        // Thirty army records, each read as strength, row, then column.
        for (int i120 = 0; i120 < 30; i120++) {
            int i121 = i118 + 1;
            int indexOf87 = str.indexOf("|", i121);
            this.armyStrength[i120] = Integer.parseInt(str.substring(i121, indexOf87));
            int i122 = indexOf87 + 1;
            int indexOf88 = str.indexOf("|", i122);
            this.armyRows[i120] = Integer.parseInt(str.substring(i122, indexOf88));
            int i123 = indexOf88 + 1;
            i118 = str.indexOf("|", i123);
            this.armyCols2[i120] = Integer.parseInt(str.substring(i123, i118));
        }
        // Text fields store line breaks as "{}".
        int i124 = i118 + 1;
        int indexOf89 = str.indexOf("|", i124);
        if (i118 > 0 && indexOf89 > i118) {
            // A stored "a{}b" becomes "a", a line break, then "b".
            this.bannerText = str.substring(i124, indexOf89).replace("{}", "\n");
        }
        int i125 = indexOf89 + 1;
        int indexOf90 = str.indexOf("|", i125);
        if (indexOf89 > 0 && indexOf90 > indexOf89) {
            this.eventsText = str.substring(i125, indexOf90).replace("{}", "\n");
        }
        int i126 = indexOf90 + 1;
        int indexOf91 = str.indexOf("|", i126);
        if (indexOf90 > 0 && indexOf91 > indexOf90) {
            this.citiesText = str.substring(i126, indexOf91).replace("{}", "\n");
        }
        int i127 = indexOf91 + 1;
        int indexOf92 = str.indexOf("|", i127);
        if (indexOf91 > 0 && indexOf92 > indexOf91) {
            this.dashSeparator = str.substring(i127, indexOf92).replace("{}", "\n");
        }
        int i128 = indexOf92 + 1;
        int indexOf93 = str.indexOf("|", i128);
        if (indexOf92 > 0 && indexOf93 > indexOf92) {
            this.eventLog = str.substring(i128, indexOf93).replace("{}", "\n");
        }
        int i129 = indexOf93 + 1;
        int indexOf94 = str.indexOf("|", i129);
        if (indexOf93 > 0 && indexOf94 > indexOf93) {
            this.encircledText = str.substring(i129, indexOf94).replace("{}", "\n");
        }
        int i130 = indexOf94 + 1;
        int indexOf95 = str.indexOf("|", i130);
        if (indexOf94 > 0 && indexOf95 > indexOf94) {
            this.hintText = str.substring(i130, indexOf95).replace("{}", "\n");
        }
        int i131 = indexOf95 + 1;
        int indexOf96 = str.indexOf("|", i131);
        if (indexOf95 > 0 && indexOf96 > indexOf95) {
            this.hintText2 = str.substring(i131, indexOf96).replace("{}", "\n");
        }
        int i132 = indexOf96 + 1;
        int indexOf97 = str.indexOf("|", i132);
        if (indexOf96 > 0 && indexOf97 > indexOf96) {
            this.headline = str.substring(i132, indexOf97).replace("{}", "\n");
        }
        int i133 = indexOf97 + 1;
        int indexOf98 = str.indexOf("|", i133);
        if (indexOf97 > 0 && indexOf98 > indexOf97) {
            this.infoLine11 = str.substring(i133, indexOf98).replace("{}", "\n");
        }
        int i134 = indexOf98 + 1;
        int indexOf99 = str.indexOf("|", i134);
        if (indexOf98 > 0 && indexOf99 > indexOf98) {
            this.alertText = str.substring(i134, indexOf99).replace("{}", "\n");
        }
        int i135 = indexOf99 + 1;
        int indexOf100 = str.indexOf("|", i135);
        if (indexOf99 > 0 && indexOf100 > indexOf99) {
            this.captionText = str.substring(i135, indexOf100).replace("{}", "\n");
        }
        int i136 = indexOf100 + 1;
        int indexOf101 = str.indexOf("|", i136);
        if (indexOf100 > 0 && indexOf101 > indexOf100) {
            this.statusText2 = str.substring(i136, indexOf101).replace("{}", "\n");
        }
        int i137 = indexOf101 + 1;
        int indexOf102 = str.indexOf("|", i137);
        // infoLine7 is the last field read, so the save must end with a "|" after it for this
        // field to load.
        if (indexOf101 > 0 && indexOf102 > indexOf101) {
            this.infoLine7 = str.substring(i137, indexOf102).replace("{}", "\n");
        }
    }
}
