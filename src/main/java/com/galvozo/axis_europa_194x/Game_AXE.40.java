/*
 * Decodes the game's terrain, city, unit and map-marker icons into a 78-slot bitmap table held by
 * the activity. Most icons come from one zip archive in the app assets, and six come from packaged
 * drawables. loadIcons walks the archive entry by entry, and a string switch maps each entry name
 * to a slot and a condition on shared settings. hintsEnabled picks between the real_ and nato_
 * image families, and other fields pick one variant per slot. countryFlagged marks the slots
 * written in the current pass, and a full reload ends with a scan for null slots.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import unnamed.GameMath;

/**
 * Being an Activity is what supplies the getAssets and getResources calls used in loadIcons, so
 * loading must run on an instance that already has its context. The static fields below belong to
 * the class, not the instance: every instance reads and changes the same variant choices, and a
 * change made by one is seen by the next reload of any other.
 */
public class Game_AXE extends Activity {
    /**
     * Folded into the numeric code built when the first missing icon is reported. It plays no part
     * in deciding which icons are decoded.
     */
    public static int bonusScore2;
    public static int difficulty2 = 1;
    public static int hudHeight = 28;
    /**
     * Chosen once, when the class is initialised, as 11 plus random.nextInt(5). With the usual
     * 0..4 result of nextInt(5) the value lies in 11..15. loadIcons maps 11 or less to map_red1
     * and 12, 13, 14, 15 to map_red2..map_red5, all written to slot 10. Because the field is
     * static, the pick holds until it is reassigned or the process ends.
     */
    public static int initialCount = random.nextInt(5) + 11;
    /**
     * One plus nextInt(6), so 1..6 under the usual nextInt range, picked once per process. It
     * chooses the shape pair for slots 1 and 2: 1 or less shield, 2 circle, 3 square, 4 hexagon, 5
     * group, 6 settlement. A value above 6 matches no city entry, and neither slot is written.
     */
    public static int cityVariant = random.nextInt(6) + 1;
    /**
     * Switches between the two image families in the archive: 1 takes entries whose names start
     * with real_, 2 takes those starting with nato_. A slot that tests this field under any other
     * value gets neither entry, so that slot is not written in that pass.
     */
    public static int hintsEnabled = 1;
    /**
     * Picks which of the 24 z_background_pattern entries goes into slot 3. A value of 1 or less,
     * including 0 and negatives, takes pattern 01; 2 to 24 take the pattern with that number;
     * anything above 24 takes none. The default 22 loads z_background_pattern_22.png.
     */
    public static int maxTurns = 22;
    /**
     * Chooses the general icon for slot 25: 1 takes nato_pl_sup_general, 2 takes
     * real_pl_ger_sup_general_generic, and 0 defers to hintsEnabled (1 gives the real_ entry, 2
     * the nato_ entry). With the defaults, 0 and hintsEnabled 1, the real_ entry is used.
     */
    public static int ammoCount = 0;
    /**
     * Drawn the same way as initialCount, 11..15, and decides slot 19: 11 map_uphill_old, 12
     * map_uphill_outline, 13 map_uphill_text, 14 map_uphill_range, 15 map_hills_200. Every one of
     * these tests is an exact match, so a value outside 11..15 fills nothing.
     */
    public static int escortCount = random.nextInt(5) + 11;
    public static int mapWidth2 = 700;
    public static int defaultDifficulty = 4;
    /**
     * Chooses the minefield icon for slot 31: 1 takes the real_ entry, 2 takes the nato_ entry,
     * and 0 follows hintsEnabled. The mapping of 1 and 2 is the reverse of ammoCount's. With the
     * defaults, 0 and hintsEnabled 1, real_pl_sup_minefield.png is used.
     */
    public static int travelCount = 0;
    public static int ammoPerUnit = 3;
    /**
     * Selects the water tile for slot 5: 1 or less map_water_basic, 2 map_water, 3
     * map_water_ocean, 4 map_water_turquoise, 5 map_water_perlin. The default 5 takes the perlin
     * entry. A value above 5 matches no water entry, so slot 5 is not written.
     */
    public static int coastalLevel = 5;
    /**
     * Used by loadIcons as a per-slot "written in this pass" marker, one flag per tileBitmaps
     * slot. A full reload clears all 78 flags first. A single-slot reload leaves every other flag
     * as it was and only sets the one it decodes.
     */
    public final boolean[] countryFlagged = new boolean[78];
    /**
     * Decoded icons by slot number 0..77. loadIcons writes this array in place, so any code
     * holding a reference to it sees new bitmaps after a reload. A slot stays null when no entry
     * or drawable matched the settings at the time of loading, or when decoding failed.
     */
    public final Bitmap[] tileBitmaps = new Bitmap[78];
    public final int[] reserveCounts = new int[12];
    /**
     * Twelve labels indexed 0..11, with Enemy at 0 and Axis at 1. An index outside that range
     * throws ArrayIndexOutOfBoundsException.
     */
    public final String[] nationNames = {"Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish", "Spanish",
            "Turkish", "South American", "American", "Soviet"};
    /**
     * When non-zero, the null scan at the end of a full reload lists every empty icon slot in the
     * developer log. When zero, it reports only the first empty slot through reportError.
     */
    public int debugMode2 = 0;
    public int lastHexIndex = -2;
    public int cityCount5 = 0;
    public int selectedUnit2 = -1;
    public int hoverUnit = -1;
    public int killCount = 0;
    public int alertCount = 0;
    public int lastEventCode = -9;
    public int scrollOffset = 0;
    public int focusIndex2 = -1;
    /**
     * Selects the real_ family image for slot 45. Before 1942 real_ai_l_rus_tank_t26 is used, 1942
     * to 1944 the t34 entry, and after 1944 the is2 entry. The default 1940 takes the t26 entry.
     * The nato_ family ignores the year.
     */
    public int currentYear = 1940;
    /**
     * A threshold of 10 decides the tank images for slots 23 and 58. Below 10 the pz4 entries are
     * used, and 10 or more the pz5 entries. The default 0 gives pz4. The nato_ tank for slot 23
     * does not look at this field.
     */
    public int fatigue = 0;
    public int scrollX = 0;
    public int pendingEvents2 = 0;
    /**
     * Above 7, slot 40 switches to the entries ending in _new. At 7 or below, including the
     * default 1, it uses the plain ita_inf_army entries of whichever family hintsEnabled selects.
     */
    public int aiDifficulty = 1;
    public int aiMode2 = 0;
    public final int[] cityRow = new int[164];
    public final int[] battleshipCounts = new int[20];

    // i < 0 loads every icon; otherwise only the icon with index i is reloaded
    public final void loadIcons(int i) {
        // Local aliases of the instance arrays. Writes through bitmaps and loaded land directly in
        // tileBitmaps and countryFlagged, with no copying.
        Bitmap[] bitmaps = this.tileBitmaps;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Collects developer notes while loading. Each note is put in front of the existing text,
        // so the log lists the newest first. The notes are written out once, at the very end of
        // the method.
        String messages = "";
        // With density scaling off, each decoded bitmap keeps the pixel size stored in its PNG. A
        // 64 by 64 image stays 64 by 64 on every screen instead of being resized for the device
        // density.
        options.inScaled = false;
        // ARGB_8888 asks for 32-bit pixels with an alpha channel, 4 bytes each, so a 64 by 64 icon
        // takes 16384 bytes. The same options object is reused for every decode below, including
        // the six drawable icons at the end.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Asset manager of this activity. The whole archive is read from one asset through it.
        AssetManager assets = getAssets();
        boolean[] loaded = this.countryFlagged;
        // Only a full reload resets the flags. A reload of one slot must keep the other slots'
        // flags so they still describe the earlier full pass. The bitmaps themselves are not
        // cleared here: a slot that matches nothing this time keeps whatever bitmap it already
        // held.
        if (i < 0) {
            // The bound 78 is written out here and again in the null scan, and must follow the
            // lengths of tileBitmaps and countryFlagged.
            for (int i2 = 0; i2 < 78; i2++) {
                loaded[i2] = false;
            }
        }
        try {
            // Opens the single archive asset holding the icon PNGs. If it cannot be opened, open
            // throws IOException, which the outermost catch logs, and the method goes on to the
            // drawable icons with no archive icons loaded.
            InputStream stream = assets.open("i6700335269/67");
            try {
                // Wraps the raw asset stream. Reads from a ZipInputStream return only the bytes of
                // the current entry, which is why decodeStream can be handed the shared stream for
                // one icon at a time without reading into the next one.
                ZipInputStream zipStream = new ZipInputStream(stream);
                // Walks every entry in archive order. If two entries could fill the same slot
                // under the current settings, the one later in the archive overwrites the earlier
                // bitmap.
                while (true) {
                    try {
                        // getNextEntry also positions the stream at the start of that entry's
                        // data. A null result marks the end of the archive and is the only normal
                        // way out of this loop.
                        ZipEntry nextEntry = zipStream.getNextEntry();
                        if (nextEntry == null) {
                            break;
                        }
                        // Entry name exactly as stored in the archive. Matching below is exact and
                        // case-sensitive, so an entry whose name differs in any way, including a
                        // folder prefix, falls through to the not-used note.
                        String name = nextEntry.getName();
                        // a recognised entry skips the "not used" note below
                        iconUsed:
                        {
                            // Dispatches on the name's String.hashCode and then confirms with
                            // equals, because different names can share a hash. Each recognised
                            // case first tests the slot filter (i below 0, or i equal to that
                            // case's slot) together with its variant condition, and decodes only
                            // if both hold. It then leaves the labelled block either way, so a
                            // recognised entry that was not selected produces no note.
                            switch (name.hashCode()) {
                                // Start of the slot 3 background group, which runs through
                                // pattern_24. This first case accepts any maxTurns of 1 or less,
                                // while the others need an exact match, so at most one pattern is
                                // chosen for any value up to 24.
                                case -2128555017:
                                    if (name.equals("z_background_pattern_01.png")) {
                                        if ((i < 0 || i == 3) && maxTurns <= 1) {
                                            loaded[3] = true;
                                            // decodeStream reads the rest of the current entry. It
                                            // returns null when the bytes are not a decodable
                                            // image; the flag is then already true while the slot
                                            // is null, and only the final null scan will notice.
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        // Breaks out of the labelled block, not just the switch,
                                        // so a recognised entry skips the ICON NOT USED note
                                        // whether or not it was decoded.
                                        break iconUsed;
                                    }
                                    // Reached only when the hash matched but the name did not. The
                                    // plain break leaves the switch and drops to the not-used
                                    // note.
                                    break;
                                case -2127631496:
                                    if (name.equals("z_background_pattern_02.png")) {
                                        if ((i < 0 || i == 3) && maxTurns == 2) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2126707975:
                                    if (name.equals("z_background_pattern_03.png")) {
                                        if ((i < 0 || i == 3) && maxTurns == 3) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2125784454:
                                    if (name.equals("z_background_pattern_04.png")) {
                                        // Worked example: with maxTurns at its default 22 and a
                                        // full reload, this entry and every other pattern entry
                                        // fail their test and are skipped. Only
                                        // z_background_pattern_22.png, further down, is decoded
                                        // into slot 3.
                                        if ((i < 0 || i == 3) && maxTurns == 4) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2124860933:
                                    if (name.equals("z_background_pattern_05.png")) {
                                        if ((i < 0 || i == 3) && maxTurns == 5) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2123937412:
                                    if (name.equals("z_background_pattern_06.png")) {
                                        if ((i < 0 || i == 3) && maxTurns == 6) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2123013891:
                                    if (name.equals("z_background_pattern_07.png")) {
                                        if ((i < 0 || i == 3) && maxTurns == 7) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2122090370:
                                    if (name.equals("z_background_pattern_08.png")) {
                                        if ((i < 0 || i == 3) && maxTurns == 8) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2121166849:
                                    if (name.equals("z_background_pattern_09.png")) {
                                        if ((i < 0 || i == 3) && maxTurns == 9) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2116874927:
                                    // Slot 5 water variant for coastalLevel 4. With the default 5
                                    // this entry is skipped and map_water_perlin fills the slot.
                                    if (name.equals("map_water_turquoise.png")) {
                                        if ((i < 0 || i == 5) && coastalLevel == 4) {
                                            loaded[5] = true;
                                            bitmaps[5] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2110389169:
                                    if (name.equals("real_pl_r_ita_inf_army_new.png")) {
                                        // Slot 40 has four candidates: a real_ and a nato_ entry,
                                        // each in a plain and a _new form, split by aiDifficulty
                                        // between 7 and 8. For hintsEnabled 1 or 2 exactly one of
                                        // the four applies. Example: aiDifficulty 9 with
                                        // hintsEnabled 1 picks this entry.
                                        if (aiDifficulty > 7 && (i < 0 || i == 40) && hintsEnabled == 1) {
                                            loaded[40] = true;
                                            bitmaps[40] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2100849387:
                                    if (name.equals("z_background_pattern_10.png")) {
                                        if ((i < 0 || i == 3) && maxTurns == 10) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2099925866:
                                    if (name.equals("z_background_pattern_11.png")) {
                                        if ((i < 0 || i == 3) && maxTurns == 11) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2099002345:
                                    if (name.equals("z_background_pattern_12.png")) {
                                        if ((i < 0 || i == 3) && maxTurns == 12) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2098682274:
                                    if (name.equals("city_shield_player.png")) {
                                        // City pair: player entries go to slot 1 and the matching
                                        // ai entries to slot 2, both keyed on cityVariant. This
                                        // shield case accepts 1 or less, so 0 or a negative value
                                        // also gets shields; 2..6 need exact matches.
                                        if ((i < 0 || i == 1) && cityVariant <= 1) {
                                            loaded[1] = true;
                                            bitmaps[1] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2098078824:
                                    if (name.equals("z_background_pattern_13.png")) {
                                        if ((i < 0 || i == 3) && maxTurns == 13) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2097155303:
                                    if (name.equals("z_background_pattern_14.png")) {
                                        if ((i < 0 || i == 3) && maxTurns == 14) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2096231782:
                                    if (name.equals("z_background_pattern_15.png")) {
                                        if ((i < 0 || i == 3) && maxTurns == 15) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2095308261:
                                    if (name.equals("z_background_pattern_16.png")) {
                                        if ((i < 0 || i == 3) && maxTurns == 16) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2094384740:
                                    if (name.equals("z_background_pattern_17.png")) {
                                        if ((i < 0 || i == 3) && maxTurns == 17) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2093461219:
                                    if (name.equals("z_background_pattern_18.png")) {
                                        if ((i < 0 || i == 3) && maxTurns == 18) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2092537698:
                                    if (name.equals("z_background_pattern_19.png")) {
                                        if ((i < 0 || i == 3) && maxTurns == 19) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2085668902:
                                    if (name.equals("nato_ai_rus_tank.png")) {
                                        // Slot 45 in the nato_ family takes this one image for
                                        // every year. Only the real_ family splits slot 45 by
                                        // currentYear.
                                        if ((i < 0 || i == 45) && hintsEnabled == 2) {
                                            loaded[45] = true;
                                            bitmaps[45] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2072220236:
                                    if (name.equals("z_background_pattern_20.png")) {
                                        if ((i < 0 || i == 3) && maxTurns == 20) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2071296715:
                                    if (name.equals("z_background_pattern_21.png")) {
                                        if ((i < 0 || i == 3) && maxTurns == 21) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2070373194:
                                    if (name.equals("z_background_pattern_22.png")) {
                                        if ((i < 0 || i == 3) && maxTurns == 22) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2069449673:
                                    if (name.equals("z_background_pattern_23.png")) {
                                        if ((i < 0 || i == 3) && maxTurns == 23) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2068526152:
                                    if (name.equals("z_background_pattern_24.png")) {
                                        if ((i < 0 || i == 3) && maxTurns == 24) {
                                            loaded[3] = true;
                                            bitmaps[3] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2061386465:
                                    if (name.equals("nato_ai_local_arabia.png")) {
                                        // Slots that come in real_ and nato_ pairs follow this
                                        // pattern. The nato_ entry needs hintsEnabled 2 and its
                                        // real_ twin needs 1, so at most one of the pair is
                                        // decoded in a pass, whatever the archive order.
                                        if ((i < 0 || i == 69) && hintsEnabled == 2) {
                                            loaded[69] = true;
                                            bitmaps[69] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2041435834:
                                    if (name.equals("map_iron_coal.png")) {
                                        // No variant condition: slot 13 is filled on every full
                                        // reload and on a reload of slot 13 alone.
                                        if (i < 0 || i == 13) {
                                            loaded[13] = true;
                                            bitmaps[13] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2027442530:
                                    if (name.equals("city_settlement_player.png")) {
                                        // cityVariant 6 selects the settlement shape for the
                                        // player slot. Its ai twin, city_settlement_ai, fills slot
                                        // 2 under the same test.
                                        if ((i < 0 || i == 1) && cityVariant == 6) {
                                            loaded[1] = true;
                                            bitmaps[1] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -2027121801:
                                    if (name.equals("city_group_ai.png")) {
                                        // cityVariant 5 gives the group shape on the ai side.
                                        // city_group_player uses the same value for slot 1, so
                                        // both sides always show the same shape.
                                        if ((i < 0 || i == 2) && cityVariant == 5) {
                                            loaded[2] = true;
                                            bitmaps[2] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -1863331390:
                                    if (name.equals("nato_pl_sup_air.png")) {
                                        // Slot 37 pair: this nato_ entry with hintsEnabled 2, and
                                        // real_pl_r_ger_sup_air_stuka with hintsEnabled 1.
                                        if ((i < 0 || i == 37) && hintsEnabled == 2) {
                                            loaded[37] = true;
                                            bitmaps[37] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -1832865641:
                                    if (name.equals("map_black.png")) {
                                        // Slot 0 is filled unconditionally on a full reload and
                                        // whenever slot 0 alone is asked for.
                                        if (i < 0 || i == 0) {
                                            loaded[0] = true;
                                            bitmaps[0] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -1757208052:
                                    if (name.equals("nato_ai_sup_general.png")) {
                                        if ((i < 0 || i == 25) && (ammoCount == 1 || (ammoCount == 0 && hintsEnabled == 2))) {
                                            loaded[26] = true;
                                            bitmaps[26] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -1736963078:
                                    if (name.equals("real_ai_sup_dugout.png")) {
                                        // Slot 32 dugout for the ai side in the real_ family.
                                        // nato_ai_sup_dugout covers hintsEnabled 2, and the player
                                        // dugouts go to slot 36.
                                        if ((i < 0 || i == 32) && hintsEnabled == 1) {
                                            loaded[32] = true;
                                            bitmaps[32] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -1702715938:
                                    if (name.equals("city_circle_ai.png")) {
                                        if ((i < 0 || i == 2) && cityVariant == 2) {
                                            loaded[2] = true;
                                            bitmaps[2] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -1696724893:
                                    if (name.equals("real_ai_r_usa_naval_carrier.png")) {
                                        // Naval entries such as this carrier in slot 50 have no
                                        // family test and load under either hintsEnabled setting.
                                        if (i < 0 || i == 50) {
                                            loaded[50] = true;
                                            bitmaps[50] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -1602627585:
                                    if (name.equals("real_ai_r_usa_naval_battleship.png")) {
                                        // Slot 20 battleship image, loaded unconditionally. The
                                        // other side's battleship entry goes to slot 28.
                                        if (i < 0 || i == 20) {
                                            loaded[20] = true;
                                            bitmaps[20] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -1556309923:
                                    if (name.equals("real_pl_ger_sup_general_generic.png")) {
                                        // Slot 25 real_ general: ammoCount 2, or ammoCount 0 with
                                        // hintsEnabled 1. Example: ammoCount 0 with hintsEnabled 2
                                        // skips this entry and lets nato_pl_sup_general fill the
                                        // slot.
                                        if ((i < 0 || i == 25) && (ammoCount == 2 || (ammoCount == 0 && hintsEnabled == 1))) {
                                            loaded[25] = true;
                                            bitmaps[25] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -1532701048:
                                    if (name.equals("map_uphill_text.png")) {
                                        // Slot 19 variant for escortCount 13. The other four
                                        // values from 11 to 15 pick the old, outline, range and
                                        // hills_200 entries.
                                        if ((i < 0 || i == 19) && escortCount == 13) {
                                            loaded[19] = true;
                                            bitmaps[19] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -1489952551:
                                    if (name.equals("real_ai_r_bri_tank_matilda2.png")) {
                                        if ((i < 0 || i == 48) && hintsEnabled == 1) {
                                            loaded[48] = true;
                                            bitmaps[48] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -1436771931:
                                    if (name.equals("real_pl_r_ger_sup_air_stuka.png")) {
                                        if ((i < 0 || i == 37) && hintsEnabled == 1) {
                                            loaded[37] = true;
                                            bitmaps[37] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -1411480993:
                                    if (name.equals("real_ai_l_ind_inf_army.png")) {
                                        if ((i < 0 || i == 51) && hintsEnabled == 1) {
                                            loaded[51] = true;
                                            bitmaps[51] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -1352910499:
                                    if (name.equals("map_hills_200.png")) {
                                        if ((i < 0 || i == 19) && escortCount == 15) {
                                            loaded[19] = true;
                                            bitmaps[19] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -1301469041:
                                    if (name.equals("real_pl_sup_minefield.png")) {
                                        // Slot 31 real_ minefield: travelCount 1, or travelCount 0
                                        // with hintsEnabled 1. The defaults, travelCount 0 and
                                        // hintsEnabled 1, land here.
                                        if ((i < 0 || i == 31) && (travelCount == 1 || (travelCount == 0 && hintsEnabled == 1))) {
                                            loaded[31] = true;
                                            bitmaps[31] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -1147341904:
                                    if (name.equals("city_group_player.png")) {
                                        if ((i < 0 || i == 1) && cityVariant == 5) {
                                            loaded[1] = true;
                                            bitmaps[1] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -1143513964:
                                    if (name.equals("real_pl_l_ger_naval_stuka.png")) {
                                        // Slot 49 has no family test, so both hintsEnabled
                                        // settings share this one image.
                                        if (i < 0 || i == 49) {
                                            loaded[49] = true;
                                            bitmaps[49] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -1096870870:
                                    if (name.equals("city_square_player.png")) {
                                        if ((i < 0 || i == 1) && cityVariant == 3) {
                                            loaded[1] = true;
                                            bitmaps[1] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -1079456475:
                                    if (name.equals("city_shield_ai.png")) {
                                        // The ai shield follows the same 1-or-less rule as the
                                        // player shield, so slots 1 and 2 change together whenever
                                        // cityVariant is 1 or lower.
                                        if ((i < 0 || i == 2) && cityVariant <= 1) {
                                            loaded[2] = true;
                                            bitmaps[2] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -1072128134:
                                    if (name.equals("real_ai_tur_inf_army.png")) {
                                        if ((i < 0 || i == 30) && hintsEnabled == 1) {
                                            loaded[30] = true;
                                            bitmaps[30] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -1051028208:
                                    if (name.equals("real_pl_l_ger_tank_pz4.png")) {
                                        // Slot 58 depends only on fatigue and the slot filter. At
                                        // the default fatigue 0 this pz4 entry is decoded and the
                                        // pz5 entry is skipped.
                                        if (fatigue < 10 && (i < 0 || i == 58)) {
                                            loaded[58] = true;
                                            bitmaps[58] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -1050104687:
                                    if (name.equals("real_pl_l_ger_tank_pz5.png")) {
                                        // fatigue 10 or more. Together with the pz4 test, every
                                        // integer value of fatigue selects exactly one of the two,
                                        // so slot 58 always has a candidate.
                                        if (fatigue > 9 && (i < 0 || i == 58)) {
                                            loaded[58] = true;
                                            bitmaps[58] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -1015768611:
                                    if (name.equals("map_uphill_outline.png")) {
                                        if ((i < 0 || i == 19) && escortCount == 12) {
                                            loaded[19] = true;
                                            bitmaps[19] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -996158548:
                                    if (name.equals("map_flag_axis_fictional.png")) {
                                        // Slot 12 flag marker, loaded on every full reload with no
                                        // condition.
                                        if (i < 0 || i == 12) {
                                            loaded[12] = true;
                                            bitmaps[12] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -984462652:
                                    if (name.equals("nato_pl_ger_inf_engineers.png")) {
                                        if ((i < 0 || i == 64) && hintsEnabled == 2) {
                                            loaded[64] = true;
                                            bitmaps[64] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -964070761:
                                    if (name.equals("city_circle_player.png")) {
                                        if ((i < 0 || i == 1) && cityVariant == 2) {
                                            loaded[1] = true;
                                            bitmaps[1] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -958052161:
                                    if (name.equals("nato_pl_sup_minefield.png")) {
                                        // Slot 31 nato_ minefield: travelCount 2, or travelCount 0
                                        // with hintsEnabled 2.
                                        if ((i < 0 || i == 31) && (travelCount == 2 || (travelCount == 0 && hintsEnabled == 2))) {
                                            loaded[31] = true;
                                            bitmaps[31] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -922502838:
                                    if (name.equals("nato_ai_tur_inf_army.png")) {
                                        if ((i < 0 || i == 30) && hintsEnabled == 2) {
                                            loaded[30] = true;
                                            bitmaps[30] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -848198146:
                                    if (name.equals("real_ai_r_gre_inf_army.png")) {
                                        if ((i < 0 || i == 63) && hintsEnabled == 1) {
                                            loaded[63] = true;
                                            bitmaps[63] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -825886431:
                                    if (name.equals("nato_ai_gre_inf_army.png")) {
                                        if ((i < 0 || i == 63) && hintsEnabled == 2) {
                                            loaded[63] = true;
                                            bitmaps[63] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -802526498:
                                    if (name.equals("nato_ai_naval_dive_bomber.png")) {
                                        if ((i < 0 || i == 43) && hintsEnabled == 2) {
                                            loaded[43] = true;
                                            bitmaps[43] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -768763144:
                                    if (name.equals("map_hexagon.png")) {
                                        // Slot 4 is loaded unconditionally.
                                        if (i < 0 || i == 4) {
                                            loaded[4] = true;
                                            bitmaps[4] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -753234366:
                                    if (name.equals("real_pl_l_ger_naval_carrier.png")) {
                                        // Slot 29 naval carrier for the player side, loaded with
                                        // no condition. The ai carrier goes to slot 50.
                                        if (i < 0 || i == 29) {
                                            loaded[29] = true;
                                            bitmaps[29] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -748278890:
                                    if (name.equals("nato_ai_bri_tank_matilda2.png")) {
                                        if ((i < 0 || i == 48) && hintsEnabled == 2) {
                                            loaded[48] = true;
                                            bitmaps[48] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -684731146:
                                    if (name.equals("real_ai_l_rus_tank_t26.png")) {
                                        // Year split for the real_ slot 45 images: currentYear
                                        // below 1942 here, 1942 to 1944 in the t34 case, above
                                        // 1944 in the is2 case. Every year matches exactly one of
                                        // them when hintsEnabled is 1.
                                        if (currentYear < 1942 && (i < 0 || i == 45) && hintsEnabled == 1) {
                                            loaded[45] = true;
                                            bitmaps[45] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -657949037:
                                    if (name.equals("real_ai_l_rus_tank_t34.png")) {
                                        if ((currentYear == 1942 || currentYear == 1943 || currentYear == 1944) && (i < 0 || i == 45) && hintsEnabled == 1) {
                                            loaded[45] = true;
                                            bitmaps[45] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -623683163:
                                    if (name.equals("real_pl_l_naval_freighter.png")) {
                                        // Slot 77 freighter, loaded unconditionally.
                                        if (i < 0 || i == 77) {
                                            loaded[77] = true;
                                            bitmaps[77] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -602410857:
                                    if (name.equals("nato_pl_rom_inf_army.png")) {
                                        if ((i < 0 || i == 66) && hintsEnabled == 2) {
                                            loaded[66] = true;
                                            bitmaps[66] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -541939907:
                                    if (name.equals("real_ai_r_usa_tank_sherman.png")) {
                                        // Slot 21 pair: this real_ sherman entry with hintsEnabled
                                        // 1, and nato_ai_usa_tank_sherman with hintsEnabled 2.
                                        if ((i < 0 || i == 21) && hintsEnabled == 1) {
                                            loaded[21] = true;
                                            bitmaps[21] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -450796188:
                                    if (name.equals("nato_pl_ger_inf_aux.png")) {
                                        if ((i < 0 || i == 39) && hintsEnabled == 2) {
                                            loaded[39] = true;
                                            bitmaps[39] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -445075342:
                                    if (name.equals("real_ai_bri_inf_army.png")) {
                                        if ((i < 0 || i == 52) && hintsEnabled == 1) {
                                            loaded[52] = true;
                                            bitmaps[52] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -436250166:
                                    if (name.equals("nato_ai_sup_dugout.png")) {
                                        if ((i < 0 || i == 32) && hintsEnabled == 2) {
                                            loaded[32] = true;
                                            bitmaps[32] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -427723454:
                                    if (name.equals("map_uphill_old.png")) {
                                        // escortCount 11, the low end of its random range, picks
                                        // map_uphill_old for slot 19.
                                        if ((i < 0 || i == 19) && escortCount == 11) {
                                            loaded[19] = true;
                                            bitmaps[19] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -414858604:
                                    if (name.equals("real_pl_ger_inf_engineers.png")) {
                                        if ((i < 0 || i == 64) && hintsEnabled == 1) {
                                            loaded[64] = true;
                                            bitmaps[64] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -406993109:
                                    if (name.equals("nato_ai_rus_inf_army.png")) {
                                        if ((i < 0 || i == 44) && hintsEnabled == 2) {
                                            loaded[44] = true;
                                            bitmaps[44] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -396231358:
                                    if (name.equals("real_ai_l_local_arabia.png")) {
                                        if ((i < 0 || i == 69) && hintsEnabled == 1) {
                                            loaded[69] = true;
                                            bitmaps[69] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -355295260:
                                    if (name.equals("map_sabotage.png")) {
                                        // Slot 15 is loaded unconditionally.
                                        if (i < 0 || i == 15) {
                                            loaded[15] = true;
                                            bitmaps[15] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -342322752:
                                    if (name.equals("real_pl_l_ger_naval_battleship.png")) {
                                        // Slot 28 battleship for the player side, loaded with no
                                        // condition.
                                        if (i < 0 || i == 28) {
                                            loaded[28] = true;
                                            bitmaps[28] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -342318331:
                                    if (name.equals("real_pl_sup_fuel_carriage.png")) {
                                        // Slot 76 is loaded unconditionally.
                                        if (i < 0 || i == 76) {
                                            loaded[76] = true;
                                            bitmaps[76] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -337663969:
                                    if (name.equals("real_ai_r_fre_inf_army.png")) {
                                        if ((i < 0 || i == 54) && hintsEnabled == 1) {
                                            loaded[54] = true;
                                            bitmaps[54] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -315352254:
                                    if (name.equals("nato_ai_fre_inf_army.png")) {
                                        if ((i < 0 || i == 54) && hintsEnabled == 2) {
                                            loaded[54] = true;
                                            bitmaps[54] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -295450046:
                                    if (name.equals("nato_ai_bri_inf_army.png")) {
                                        if ((i < 0 || i == 52) && hintsEnabled == 2) {
                                            loaded[52] = true;
                                            bitmaps[52] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -264211227:
                                    if (name.equals("real_ai_l_local_military.png")) {
                                        if ((i < 0 || i == 33) && hintsEnabled == 1) {
                                            loaded[33] = true;
                                            bitmaps[33] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -212866824:
                                    if (name.equals("map_swamp.png")) {
                                        if (i < 0 || i == 14) {
                                            loaded[14] = true;
                                            bitmaps[14] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -205763097:
                                    if (name.equals("real_pl_r_ger_inf_sailor.png")) {
                                        if ((i < 0 || i == 75) && hintsEnabled == 1) {
                                            loaded[75] = true;
                                            bitmaps[75] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -202505612:
                                    if (name.equals("real_pl_r_rom_inf_army.png")) {
                                        if ((i < 0 || i == 66) && hintsEnabled == 1) {
                                            loaded[66] = true;
                                            bitmaps[66] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -194623880:
                                    if (name.equals("map_hospital.png")) {
                                        // Slot 11 is loaded unconditionally.
                                        if (i < 0 || i == 11) {
                                            loaded[11] = true;
                                            bitmaps[11] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -170923019:
                                    if (name.equals("real_ai_r_usa_inf_army.png")) {
                                        if ((i < 0 || i == 42) && hintsEnabled == 1) {
                                            loaded[42] = true;
                                            bitmaps[42] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -148789338:
                                    if (name.equals("real_pl_sup_dugout.png")) {
                                        if ((i < 0 || i == 36) && hintsEnabled == 1) {
                                            loaded[36] = true;
                                            bitmaps[36] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -148611304:
                                    if (name.equals("nato_ai_usa_inf_army.png")) {
                                        if ((i < 0 || i == 42) && hintsEnabled == 2) {
                                            loaded[42] = true;
                                            bitmaps[42] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -100240734:
                                    if (name.equals("map_cloud_blue.png")) {
                                        // Slot 34 takes the blue cloud and slot 35 the red cloud.
                                        // Both are loaded with no condition.
                                        if (i < 0 || i == 34) {
                                            loaded[34] = true;
                                            bitmaps[34] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -73939950:
                                    if (name.equals("real_ai_r_usa_naval_destroyer.png")) {
                                        // Slot 59 destroyer for the ai side, loaded
                                        // unconditionally. The player-side destroyer goes to slot
                                        // 57.
                                        if (i < 0 || i == 59) {
                                            loaded[59] = true;
                                            bitmaps[59] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -68307919:
                                    if (name.equals("real_both_unknown_unit.png")) {
                                        // Slot 6 holds the unknown-unit image for land. Its water
                                        // counterpart, slot 65, comes from the packaged drawables
                                        // after the archive pass.
                                        if (i < 0 || i == 6) {
                                            loaded[6] = true;
                                            bitmaps[6] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case -136314:
                                    if (name.equals("real_ai_l_rus_tank_is2.png")) {
                                        if (currentYear > 1944 && (i < 0 || i == 45) && hintsEnabled == 1) {
                                            loaded[45] = true;
                                            bitmaps[45] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 24790996:
                                    if (name.equals("nato_both_supply_depot_land.png")) {
                                        // Slot 18 supply depot pair: this nato_ entry with
                                        // hintsEnabled 2, and real_both_supply_depot_land with
                                        // hintsEnabled 1.
                                        if ((i < 0 || i == 18) && hintsEnabled == 2) {
                                            loaded[18] = true;
                                            bitmaps[18] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 61091160:
                                    if (name.equals("map_uphill_range.png")) {
                                        if ((i < 0 || i == 19) && escortCount == 14) {
                                            loaded[19] = true;
                                            bitmaps[19] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 203029107:
                                    if (name.equals("real_ai_r_sup_oil_tanker.png")) {
                                        // Slot 62 is loaded unconditionally.
                                        if (i < 0 || i == 62) {
                                            loaded[62] = true;
                                            bitmaps[62] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 231537632:
                                    if (name.equals("nato_pl_sup_general.png")) {
                                        if ((i < 0 || i == 25) && (ammoCount == 1 || (ammoCount == 0 && hintsEnabled == 2))) {
                                            loaded[25] = true;
                                            bitmaps[25] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 267108451:
                                    if (name.equals("real_ai_r_fre_tank_r35.png")) {
                                        if ((i < 0 || i == 72) && hintsEnabled == 1) {
                                            loaded[72] = true;
                                            bitmaps[72] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 267780337:
                                    if (name.equals("city_square_ai.png")) {
                                        if ((i < 0 || i == 2) && cityVariant == 3) {
                                            loaded[2] = true;
                                            bitmaps[2] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 268097084:
                                    if (name.equals("nato_pl_fin_inf_army.png")) {
                                        if ((i < 0 || i == 67) && hintsEnabled == 2) {
                                            loaded[67] = true;
                                            bitmaps[67] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 278357942:
                                    if (name.equals("city_hexagon_ai.png")) {
                                        if ((i < 0 || i == 2) && cityVariant == 4) {
                                            loaded[2] = true;
                                            bitmaps[2] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 289420166:
                                    if (name.equals("nato_ai_fre_tank_r35.png")) {
                                        if ((i < 0 || i == 72) && hintsEnabled == 2) {
                                            loaded[72] = true;
                                            bitmaps[72] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 295055763:
                                    if (name.equals("nato_pl_ger_inf_army.png")) {
                                        if ((i < 0 || i == 38) && hintsEnabled == 2) {
                                            loaded[38] = true;
                                            bitmaps[38] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 310508126:
                                    if (name.equals("map_water_basic.png")) {
                                        // coastalLevel 1 or less, so 0 and negatives also take the
                                        // basic water tile.
                                        if ((i < 0 || i == 5) && coastalLevel <= 1) {
                                            loaded[5] = true;
                                            bitmaps[5] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 382357041:
                                    if (name.equals("real_pl_l_ger_naval_destroyer.png")) {
                                        if (i < 0 || i == 57) {
                                            loaded[57] = true;
                                            bitmaps[57] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 416990097:
                                    if (name.equals("nato_pl_ita_inf_army.png")) {
                                        // Plain nato_ ita infantry for slot 40: aiDifficulty 7 or
                                        // less with hintsEnabled 2.
                                        if (aiDifficulty < 8 && (i < 0 || i == 40) && hintsEnabled == 2) {
                                            loaded[40] = true;
                                            bitmaps[40] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 456521061:
                                    if (name.equals("city_settlement_ai.png")) {
                                        if ((i < 0 || i == 2) && cityVariant == 6) {
                                            loaded[2] = true;
                                            bitmaps[2] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 495143623:
                                    if (name.equals("real_ai_spa_inf_army.png")) {
                                        if ((i < 0 || i == 68) && hintsEnabled == 1) {
                                            loaded[68] = true;
                                            bitmaps[68] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 543766416:
                                    if (name.equals("map_oilfield_2025.png")) {
                                        // Slot 17 is loaded unconditionally.
                                        if (i < 0 || i == 17) {
                                            loaded[17] = true;
                                            bitmaps[17] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 563150775:
                                    if (name.equals("real_ai_r_swe_inf_army.png")) {
                                        if ((i < 0 || i == 55) && hintsEnabled == 1) {
                                            loaded[55] = true;
                                            bitmaps[55] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 585462490:
                                    if (name.equals("nato_ai_swe_inf_army.png")) {
                                        if ((i < 0 || i == 55) && hintsEnabled == 2) {
                                            loaded[55] = true;
                                            bitmaps[55] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 644768919:
                                    if (name.equals("nato_ai_spa_inf_army.png")) {
                                        if ((i < 0 || i == 68) && hintsEnabled == 2) {
                                            loaded[68] = true;
                                            bitmaps[68] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 668002329:
                                    if (name.equals("real_pl_r_fin_inf_army.png")) {
                                        if ((i < 0 || i == 67) && hintsEnabled == 1) {
                                            loaded[67] = true;
                                            bitmaps[67] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 683743260:
                                    if (name.equals("map_industry.png")) {
                                        // Slot 16 takes map_industry, and map_industry_red goes
                                        // separately to slot 60. Both are unconditional.
                                        if (i < 0 || i == 16) {
                                            loaded[16] = true;
                                            bitmaps[16] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 694961008:
                                    if (name.equals("real_pl_r_ger_inf_army.png")) {
                                        if ((i < 0 || i == 38) && hintsEnabled == 1) {
                                            loaded[38] = true;
                                            bitmaps[38] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 787845231:
                                    if (name.equals("city_hexagon_player.png")) {
                                        if ((i < 0 || i == 1) && cityVariant == 4) {
                                            loaded[1] = true;
                                            bitmaps[1] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 791482555:
                                    if (name.equals("map_forest_2025.png")) {
                                        // Slot 7 is loaded unconditionally.
                                        if (i < 0 || i == 7) {
                                            loaded[7] = true;
                                            bitmaps[7] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 793361978:
                                    if (name.equals("map_water_perlin.png")) {
                                        // The default coastalLevel 5 matches this entry, so
                                        // map_water_perlin is the usual slot 5 tile.
                                        if ((i < 0 || i == 5) && coastalLevel == 5) {
                                            loaded[5] = true;
                                            bitmaps[5] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 816895342:
                                    if (name.equals("real_pl_r_ita_inf_army.png")) {
                                        // Plain real_ ita infantry for slot 40: aiDifficulty 7 or
                                        // less with hintsEnabled 1. With both defaults this is the
                                        // entry used.
                                        if (aiDifficulty < 8 && (i < 0 || i == 40) && hintsEnabled == 1) {
                                            loaded[40] = true;
                                            bitmaps[40] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 870364636:
                                    if (name.equals("real_ai_sup_general.png")) {
                                        if ((i < 0 || i == 25) && (ammoCount == 2 || (ammoCount == 0 && hintsEnabled == 1))) {
                                            loaded[26] = true;
                                            bitmaps[26] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 915642799:
                                    if (name.equals("map_water.png")) {
                                        if ((i < 0 || i == 5) && coastalLevel == 2) {
                                            loaded[5] = true;
                                            bitmaps[5] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 952987675:
                                    if (name.equals("real_ai_can_inf_army.png")) {
                                        if ((i < 0 || i == 70) && hintsEnabled == 1) {
                                            loaded[70] = true;
                                            bitmaps[70] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1102612971:
                                    if (name.equals("nato_ai_can_inf_army.png")) {
                                        if ((i < 0 || i == 70) && hintsEnabled == 2) {
                                            loaded[70] = true;
                                            bitmaps[70] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1151923574:
                                    if (name.equals("nato_pl_sup_dugout.png")) {
                                        if ((i < 0 || i == 36) && hintsEnabled == 2) {
                                            loaded[36] = true;
                                            bitmaps[36] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1156567021:
                                    if (name.equals("nato_pl_ger_tank_pz4.png")) {
                                        // The nato_ pz4 tank for slot 23 has no fatigue test, so
                                        // under hintsEnabled 2 slot 23 shows the same image at
                                        // every fatigue level.
                                        if ((i < 0 || i == 23) && hintsEnabled == 2) {
                                            loaded[23] = true;
                                            bitmaps[23] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1218331196:
                                    if (name.equals("nato_ai_ind_inf_army.png")) {
                                        if ((i < 0 || i == 51) && hintsEnabled == 2) {
                                            loaded[51] = true;
                                            bitmaps[51] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1235626226:
                                    if (name.equals("nato_pl_ita_inf_army_new.png")) {
                                        if (aiDifficulty > 7 && (i < 0 || i == 40) && hintsEnabled == 2) {
                                            loaded[40] = true;
                                            bitmaps[40] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1257041546:
                                    if (name.equals("map_anchor_ai.png")) {
                                        // Slot 74 takes the ai anchor, and map_anchor_pl goes to
                                        // slot 8. Both are unconditional.
                                        if (i < 0 || i == 74) {
                                            loaded[74] = true;
                                            bitmaps[74] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1258161998:
                                    if (name.equals("real_ai_l_rus_inf_army.png")) {
                                        if ((i < 0 || i == 44) && hintsEnabled == 1) {
                                            loaded[44] = true;
                                            bitmaps[44] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1480994472:
                                    if (name.equals("real_pl_l_ger_naval_tanker_fuel.png")) {
                                        // Slot 27 is loaded unconditionally.
                                        if (i < 0 || i == 27) {
                                            loaded[27] = true;
                                            bitmaps[27] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1499297567:
                                    if (name.equals("real_ai_r_usa_naval_dive_bomber_hellcat.png")) {
                                        if ((i < 0 || i == 43) && hintsEnabled == 1) {
                                            loaded[43] = true;
                                            bitmaps[43] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1501766631:
                                    if (name.equals("real_pl_r_ger_inf_aux.png")) {
                                        if ((i < 0 || i == 39) && hintsEnabled == 1) {
                                            loaded[39] = true;
                                            bitmaps[39] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1509886367:
                                    if (name.equals("map_cloud_red.png")) {
                                        if (i < 0 || i == 35) {
                                            loaded[35] = true;
                                            bitmaps[35] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1535700666:
                                    if (name.equals("real_ai_nor_inf_army.png")) {
                                        if ((i < 0 || i == 47) && hintsEnabled == 1) {
                                            loaded[47] = true;
                                            bitmaps[47] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1544532354:
                                    if (name.equals("nato_ai_local_military.png")) {
                                        if ((i < 0 || i == 33) && hintsEnabled == 2) {
                                            loaded[33] = true;
                                            bitmaps[33] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1556472266:
                                    if (name.equals("real_pl_r_ger_tank_pz4.png")) {
                                        // Slot 23 real_ tank: needs hintsEnabled 1 as well as
                                        // fatigue below 10. The pz5 case covers fatigue 10 and
                                        // above.
                                        if (fatigue < 10 && (i < 0 || i == 23) && hintsEnabled == 1) {
                                            loaded[23] = true;
                                            bitmaps[23] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1557395787:
                                    if (name.equals("real_pl_r_ger_tank_pz5.png")) {
                                        if (fatigue > 9 && (i < 0 || i == 23) && hintsEnabled == 1) {
                                            loaded[23] = true;
                                            bitmaps[23] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1685325962:
                                    if (name.equals("nato_ai_nor_inf_army.png")) {
                                        if ((i < 0 || i == 47) && hintsEnabled == 2) {
                                            loaded[47] = true;
                                            bitmaps[47] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1689249374:
                                    if (name.equals("map_anchor_pl.png")) {
                                        if (i < 0 || i == 8) {
                                            loaded[8] = true;
                                            bitmaps[8] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1700456574:
                                    if (name.equals("map_red1.png")) {
                                        // Slot 10 variant from initialCount: 11 or less here, and
                                        // 12 to 15 in the next four cases. Any value in the random
                                        // range 11..15 finds exactly one entry.
                                        if ((i < 0 || i == 10) && initialCount <= 11) {
                                            loaded[10] = true;
                                            bitmaps[10] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1701380095:
                                    if (name.equals("map_red2.png")) {
                                        if ((i < 0 || i == 10) && initialCount == 12) {
                                            loaded[10] = true;
                                            bitmaps[10] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1702303616:
                                    if (name.equals("map_red3.png")) {
                                        if ((i < 0 || i == 10) && initialCount == 13) {
                                            loaded[10] = true;
                                            bitmaps[10] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1703227137:
                                    if (name.equals("map_red4.png")) {
                                        if ((i < 0 || i == 10) && initialCount == 14) {
                                            loaded[10] = true;
                                            bitmaps[10] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1704150658:
                                    if (name.equals("map_red5.png")) {
                                        // initialCount 15 takes map_red5. A value above 15 matches
                                        // none of the five, and slot 10 is left untouched.
                                        if ((i < 0 || i == 10) && initialCount == 15) {
                                            loaded[10] = true;
                                            bitmaps[10] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1814948898:
                                    if (name.equals("map_unknown.png")) {
                                        // Slot 24 is loaded unconditionally.
                                        if (i < 0 || i == 24) {
                                            loaded[24] = true;
                                            bitmaps[24] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1837289696:
                                    if (name.equals("nato_ai_usa_tank_sherman.png")) {
                                        if ((i < 0 || i == 21) && hintsEnabled == 2) {
                                            loaded[21] = true;
                                            bitmaps[21] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1876389777:
                                    if (name.equals("real_pl_r_sup_truck_fuel.png")) {
                                        // Slot 46 is loaded unconditionally.
                                        if (i < 0 || i == 46) {
                                            loaded[46] = true;
                                            bitmaps[46] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1886809710:
                                    if (name.equals("map_industry_red.png")) {
                                        if (i < 0 || i == 60) {
                                            loaded[60] = true;
                                            bitmaps[60] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1893970420:
                                    if (name.equals("real_both_supply_ship_transport.png")) {
                                        // Slot 22 supply transport is shared by both families and
                                        // loaded unconditionally.
                                        if (i < 0 || i == 22) {
                                            loaded[22] = true;
                                            bitmaps[22] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 1953434532:
                                    if (name.equals("real_both_supply_depot_land.png")) {
                                        if ((i < 0 || i == 18) && hintsEnabled == 1) {
                                            loaded[18] = true;
                                            bitmaps[18] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 2007247641:
                                    if (name.equals("real_ai_r_sam_inf_army.png")) {
                                        if ((i < 0 || i == 41) && hintsEnabled == 1) {
                                            loaded[41] = true;
                                            bitmaps[41] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 2015033134:
                                    if (name.equals("map_water_ocean.png")) {
                                        if ((i < 0 || i == 5) && coastalLevel == 3) {
                                            loaded[5] = true;
                                            bitmaps[5] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 2029559356:
                                    if (name.equals("nato_ai_sam_inf_army.png")) {
                                        if ((i < 0 || i == 41) && hintsEnabled == 2) {
                                            loaded[41] = true;
                                            bitmaps[41] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 2032353098:
                                    if (name.equals("nato_pl_ger_inf_sailor.png")) {
                                        if ((i < 0 || i == 75) && hintsEnabled == 2) {
                                            loaded[75] = true;
                                            bitmaps[75] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                case 2064638766:
                                    if (name.equals("map_airfield.png")) {
                                        // Slot 9 is loaded unconditionally.
                                        if (i < 0 || i == 9) {
                                            loaded[9] = true;
                                            bitmaps[9] = BitmapFactory.decodeStream(zipStream, null, options);
                                        }
                                        break iconUsed;
                                    }
                                    break;
                                // A name whose hash matches no case goes straight to the not-used
                                // note.
                                default:
                                    break;
                            }
                            // Reached only through a plain break: no case, or a hash match with a
                            // different name. Putting the note in front keeps the newest first,
                            // and two newlines separate notes in the log.
                            messages = "ICON NOT USED: " + nextEntry.getName() + "\n\n" + messages;
                        }
                        // Skips any bytes of this entry that were not read, or the whole entry
                        // when it was not decoded, so the next getNextEntry starts at the
                        // following entry header.
                        zipStream.closeEntry();
                    } catch (Throwable error) {
                        try {
                            zipStream.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                        // Rethrown unchanged. An IOException travels out through the outer
                        // handlers to the logging catch; runtime exceptions and Errors such as
                        // OutOfMemoryError propagate out of loadIcons.
                        throw error;
                    }
                }
                // Normal end of the archive. Closing the ZipInputStream also closes the asset
                // stream it wraps, so the later close on stream acts on an already closed stream.
                zipStream.close();
                if (stream != null) {
                    stream.close();
                }
            } catch (Throwable error) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                }
                throw error;
            }
        } catch (IOException e) {
            // A missing asset or an I/O failure while reading is logged through devLog with the
            // InitGraph prefix and not rethrown. Slots decoded before the failure keep their
            // bitmaps, and the method goes on to the drawable icons and the null scan.
            devLog("InitGraph\n\n" + e);
        }
        // Six icons come from the app's packaged drawables rather than the archive, with no
        // variant test. They load after the archive pass, so they are filled even when the archive
        // could not be read.
        if (i < 0 || i == 65) {
            loaded[65] = true;
            // decodeResource takes its drawable IDs from the R class of the
            // com.galvozo.axis_europa_194x_tldm package. The shared options keep these icons
            // unscaled at 32 bits per pixel like the archive icons.
            bitmaps[65] = BitmapFactory.decodeResource(getResources(),
                    com.galvozo.axis_europa_194x_tldm.R.drawable.real_both_unknown_unit_water, options);
        }
        // Slots 53, 61, 56, 71 and 73 follow the same rule as slot 65: each is loaded on a full
        // reload or when that exact slot is asked for.
        if (i < 0 || i == 53) {
            loaded[53] = true;
            bitmaps[53] = BitmapFactory.decodeResource(getResources(),
                    com.galvozo.axis_europa_194x_tldm.R.drawable.real_pl_naval_divebase, options);
        }
        if (i < 0 || i == 61) {
            loaded[61] = true;
            bitmaps[61] = BitmapFactory.decodeResource(getResources(),
                    com.galvozo.axis_europa_194x_tldm.R.drawable.real_pl_sup_mine_naval, options);
        }
        if (i < 0 || i == 56) {
            loaded[56] = true;
            bitmaps[56] = BitmapFactory.decodeResource(getResources(),
                    com.galvozo.axis_europa_194x_tldm.R.drawable.real_ai_r_usa_naval_submarine, options);
        }
        if (i < 0 || i == 71) {
            loaded[71] = true;
            bitmaps[71] = BitmapFactory.decodeResource(getResources(),
                    com.galvozo.axis_europa_194x_tldm.R.drawable.real_pl_l_ger_naval_submarine_9, options);
        }
        if (i < 0 || i == 73) {
            loaded[73] = true;
            bitmaps[73] = BitmapFactory.decodeResource(getResources(),
                    com.galvozo.axis_europa_194x_tldm.R.drawable.real_ai_r_naval_liberty_ship, options);
        }
        // The null scan runs only after a full reload. A single-slot reload never reports gaps,
        // even if the slot it asked for is still empty.
        if (i < 0) {
            // Counts empty slots in the non-debug path, so that only the first one becomes an
            // error report.
            int i3 = 0;
            for (int i4 = 0; i4 < 78; i4++) {
                // Tests the bitmap, not the flag, so a slot whose entry was found but failed to
                // decode is also caught. Example: with cityVariant 3, if the archive lacked
                // city_square_ai.png and slots 0 and 1 were filled, slot 2 would be the first
                // empty slot and the one reported.
                if (bitmaps[i4] == null) {
                    if (debugMode2 != 0) {
                        // Debug mode adds a note for every empty slot, newest first, and sends no
                        // reports.
                        messages = "Missing ICON number " + i4 + "\n\n" + messages;
                    } else {
                        i3++;
                        // only the first missing icon is reported
                        if (i3 < 2) {
                            // Builds a numeric code from fixed inputs, bonusScore2 and the slot
                            // number i4, using GameMath.appendNumber and padNumber, then passes it
                            // to reportError. The slot number enters three times, twice through
                            // appendNumber and once through padNumber.
                            StringBuilder builder = new StringBuilder();
                            GameMath.appendNumber(76, 3, builder, "00");
                            GameMath.appendNumber(bonusScore2, 4, builder, "0089800");
                            GameMath.appendNumber(i4, 4, builder, "00");
                            GameMath.appendNumber(i4, 3, builder, "00");
                            reportError(builder.append(padNumber(i4, 3)).append("00123456789").toString());
                        }
                    }
                }
            }
        }
        // A length above 2 means at least one note was added, since every note is longer than
        // that; an empty string logs nothing. Underscores in entry names appear as hyphens in the
        // logged text.
        if (messages.length() > 2) {
            devLog(messages.replace("_", "-"));
        }
    }
}
