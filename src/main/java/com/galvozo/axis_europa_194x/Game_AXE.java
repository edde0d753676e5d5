/*
 * Holds an Android Activity's game data: many static display and rule settings shared across the
 * process, per-instance counters, parallel arrays indexed by country, province, city or unit, and
 * eleven 80 by 56 grid layers built in the constructor. Static helpers turn setting values into
 * menu labels, test tile codes for membership in fixed sets, measure distance between grid cells,
 * pick random values, fit text to a box, write an integer to a private file and choose a colour
 * for a month. All random choices, including the starting values of several style and palette
 * settings, come from the one shared Random. stormSettingText and waypointSettingText read static
 * settings as well as their arguments, and stormSettingText builds its label through strengthName.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayDeque;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import unnamed.ActivityBackCallback;
import unnamed.GameRef;
import unnamed.GameView;
import unnamed.StringUtil;

/**
 * Static fields belong to the class, so they persist for the whole process and are shared by every
 * instance of this Activity. Instance fields, arrays and grids start fresh each time Android
 * constructs a new activity object. The static helpers below read only their arguments, the shared
 * random generator and a few of these static settings.
 */
public class Game_AXE extends Activity {
    public static int startupState;
    /**
     * One unseeded generator feeds the static initialisers of the randomised settings and also
     * pickDescription, pickRandom and randomTileVariant, so all of them draw from the same
     * sequence and results differ between runs.
     */
    public static final Random random = new Random();
    public static boolean settingsLoaded = false;
    public static int brightnessLevel = 143;
    public static int soundMode = 0;
    public static int showGrid = 1;
    public static int showFlags = 1;
    public static int fontScale = 3;
    public static int textSize = 28;
    /**
     * nextInt(5)+11 yields 11 to 15, exactly the values mountainStyleName has names for; any other
     * stored value would show as an ERROR label there.
     */
    public static int hillStyle = random.nextInt(5) + 11;
    public static int animationMode = 0;
    /**
     * Drawn once when the class initialises: nextInt(6)+1 gives 1 to 6.
     */
    public static int mapPalette = random.nextInt(6) + 1;
    public static int scrollSpeed = 80;
    public static int showCityNames = 1;
    public static int showUnitStrength = 1;
    public static int showSupplyLines = 1;
    public static int showFog = 1;
    public static int autoEndTurn = 0;
    public static int confirmMoves = 1;
    public static int aiAggression = 3;
    public static int showCoastlines = 1;
    public static int showRivers = 1;
    public static int unitIconSize = 22;
    public static int zoomLevel = 0;
    public static int debugOverlay = 0;
    public static int tutorialStep = 0;
    public static int difficulty = 2;
    public static int showCombatOdds = 1;
    public static int hardcoreMode = 0;
    /**
     * With the default 10, storms read as off because stormSettingText's check is below 11; values
     * 11 to 15 map through strengthName(stormSetting - 10) to Weakest through Strongest.
     */
    public static int stormSetting = 10;
    public static int showWeather = 1;
    public static int showBorders = 1;
    public static int showRoads = 1;
    public static int autoSaveSlot = 0;
    public static int showDamage = 1;
    /**
     * Same 11 to 15 range as hillStyle but drawn separately, so the two can differ on first start.
     */
    public static int mountainStyle = random.nextInt(5) + 11;
    public static int colorBlindMode = 0;
    public static int aiSpeed = 4;
    public static int skipIntro = 0;
    public static int showMinimap = 1;
    public static int showLabels = 1;
    public static int messageDelay = 700;
    public static int cheatsUsed = 0;
    public static int showHexNumbers = 1;
    public static int panelScale = 4;
    public static int showSupplyRange = 1;
    public static int buttonSize = 2;
    public static int highlightMoves = 1;
    public static int invertScroll = 0;
    public static int menuLayout = 2;
    public static int showTooltips = 1;
    public static int lefthandMode = 0;
    public static int arrowStyle = 3;
    public static int showAirRange = 1;
    public static int showNavalRange = 1;
    public static int showStacks = 1;
    public static int showReinforcements = 1;
    public static int scrollDelay = 700;
    public static int fullScreen = 0;
    public static int keepScreenOn = 0;
    public static int soundEffects = 1;
    public static int vibrationEnabled = 1;
    public static int showObjectives = 1;
    public static int showVictoryPoints = 1;
    public static int borderWidth = 4;
    public static int showTerrainEffects = 1;
    public static int unitStackLimit = 2;
    public static int nightPalette = 0;
    public static int mapOffsetX = -123;
    public static int autoSaveInterval = 15;
    public static int showPartisans = 1;
    /**
     * nextInt(3)+1 gives 1 to 3, whereas skyPalette uses nextInt(3) with no offset and so ranges 0
     * to 2.
     */
    public static int seaPalette = random.nextInt(3) + 1;
    public static int tapMode = 0;
    public static int dragMode = 0;
    public static int showCapitals = 1;
    public static int showPorts = 1;
    public static int landscapeLock = 0;
    public static int zoomStep = 10;
    public static int showAirfields = 1;
    public static int maxZoom = 7;
    public static int showFortifications = 1;
    public static int fastAnimations = 0;
    public static int dialogStyle = 3;
    public static int hexOutlineAlpha = 7;
    public static int showEnemyMoves = 1;
    public static int showOwnMoves = 1;
    public static int textAlpha = 125;
    public static int showBattleReports = 1;
    public static int showProductionReports = 1;
    public static int showDiplomacyReports = 1;
    public static int showWeatherReports = 1;
    /**
     * waypointSettingText shows this value as the minimum range, so the default gives "Waypoints:
     * IF RANGE>=2".
     */
    public static int waypointRange = 2;
    public static int showSupplyReports = 1;
    public static int showMoraleReports = 1;
    public static int strictSupply = 0;
    public static int eventsDisabled = 0;
    public static int showFlagsOnUnits = 1;
    public static int showUnitType = 1;
    public static int selectionStyle = 2;
    public static int showMoveArrows = 1;
    public static int compactHud = 0;
    public static int hudPosition = 3;
    public static int reverseColors = 0;
    public static int soundTheme = 0;
    public static int showNeutralUnits = 1;
    public static int labelFont = 3;
    public static int overlayAlpha = 87;
    public static int maxMessages = 5;
    public static int logLength = 20;
    public static int slowScroll = 0;
    public static int showHexShading = 1;
    public static int cityIconStyle = 3;
    public static int showCoastalGuns = 1;
    public static int hidePanels = 0;
    public static int showUnitCounts = 1;
    public static int skyPalette = random.nextInt(3);
    public static int saveVersion = 301;
    public static int demoMode = 0;
    public static int showLegend = 1;
    public static int showClock = 1;
    public static int unitIconStyle = 3;
    public int screenWidth;
    public int screenHeight;
    public int mapWidthPx;
    public int mapHeightPx;
    public int hexSize;
    public int hexHalfWidth;
    public int hexRowHeight;
    public int panelWidth;
    public int panelHeight;
    public int buttonHeight;
    public int textHeight;
    public int statusBarHeight;
    public int touchStartX;
    public Vibrator vibrator;
    public int touchStartY;
    public ActivityBackCallback backCallback;
    public int lastTouchX;
    public int lastTouchY;
    public GameView gameState;
    public GameRef audio;
    public int viewportLeft;
    public int viewportTop;
    public int viewportRight;
    public int viewportBottom;
    public int fontSizeSmall;
    public boolean surfaceReady;
    public int fontSizeLarge;
    public int menuWidth;
    public int menuHeight;
    /**
     * Raw ArrayDeque, so elements come out as plain Objects and readers must cast; the field is
     * final, so only the queue's contents change, never the queue itself.
     */
    public final ArrayDeque pendingEvents = new ArrayDeque<>();
    /**
     * Paint and Rect are allocated once per instance; since the same objects are shared, any
     * setting changed on this paint stays in effect for every later user of the field.
     */
    public final Paint paint = new Paint();
    public final Rect clipRect = new Rect();
    /**
     * A single-thread executor runs submitted tasks one at a time in submission order on its own
     * worker thread; with the default thread factory that thread is not a daemon and stays alive
     * until the executor is shut down.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Both arrays hold 78 slots; flags start false and bitmap slots start null until something
     * fills them.
     */
    public final boolean[] countryFlagged = new boolean[78];
    public final Bitmap[] tileBitmaps = new Bitmap[78];
    public final int[] buttonStates = new int[32];
    public Bitmap mapBitmap = null;
    public Canvas mapCanvas = null;
    /**
     * These four arrays have 12 slots, the same count as countryCodes, countryNames and
     * nationNames.
     */
    public final int[] tensions = new int[12];
    public final int[] countryReserve = new int[12];
    public final int[] battleshipCounts = new int[12];
    public final int[] carrierCounters = new int[12];
    /**
     * The three name arrays are parallel: one index gives the short code, the full name and the
     * adjective for the same entry, with index 0 as the catch-all ALL or Enemy entry and index 1
     * as Axis.
     */
    public final String[] countryCodes = {"ALL", "Axis", "UK", "FR", "GRE", "NOR", "SWE", "SPA", "TUR", "SAM", "USA", "USSR"};
    public final String[] countryNames = {"ALL", "Axis", "UK", "France", "Greece", "Norway", "Sweden", "Spain", "Turkey",
            "South America", "USA", "USSR"};
    public final String[] nationNames = {"Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish", "Spanish",
            "Turkish", "South American", "American", "Soviet"};
    public final int[] nationWeights = {5, 15, 3, 55, 30, 40, 30, 90, 60, 7, 25};
    public final int[] nationIncome = {2, 20, 15, 40, 50, 60, 30, 60, 70, 7, 35};
    public int selectedMenu = 0;
    public boolean busy = false;
    public boolean dialogOpen = false;
    public String statusText = "";
    public String titleText = "";
    public String spacerText = " ";
    /**
     * Each log starts as a single dash rather than an empty string.
     */
    public String battleLog = "-";
    public String moveLog = "-";
    public String supplyLog = "-";
    public String weatherLog = "-";
    public String productionLog = "-";
    public String diplomacyLog = "-";
    public String eventLog = "-";
    public String navalLog = "-";
    public String airLog = "-";
    public String reinforcementLog = "-";
    public String moraleLog = "-";
    public String partisanLog = "-";
    public String convoyLog = "-";
    public String victoryLog = "-";
    /**
     * A single final StringBuilder per instance, so text building reuses the same buffer;
     * StringBuilder is not synchronised.
     */
    public final StringBuilder textBuffer = new StringBuilder();
    /**
     * Starts at -2, while most selection indexes below start at -1 and lastDialog at -3; all are
     * negative and so lie outside any array index, which keeps them apart from a real selection.
     */
    public int selectedProvince = -2;
    public int dragOffsetX = 0;
    public int dragOffsetY = 0;
    public int scrollX = 0;
    public int scrollY = 0;
    public int zoomOffset = 0;
    public int lastDialog = -3;
    public int frameDelay = 10;
    public int pendingMoves = 0;
    public int movesMade = 0;
    public int attacksMade = 0;
    public int selectedCity = -1;
    public int selectedUnit = -1;
    public int targetX = 0;
    public int targetY = 0;
    public int originX = 0;
    public int originY = 0;
    public int pathLength = 0;
    public int hoverProvince = -1;
    public int combatRound = 0;
    public int activePlayer = 1;
    public int attackerLosses = 0;
    public int defenderLosses = 0;
    public int attackerStrength = 0;
    public int defenderStrength = 0;
    public int combatOdds = 0;
    public int retreatCount = 0;
    public int captureCount = 0;
    public int supplyPoints = 0;
    public int maxSupply = 9;
    public int reinforcementRate = 5;
    public int airMissions = 0;
    public int navalMissions = 0;
    public int partisanCount = 0;
    public int convoyCount = 0;
    public int dragStartX = -1;
    public int dragStartY = -1;
    public int dragEndX = -1;
    public int dragEndY = -1;
    public int lastTappedUnit = -1;
    public int animationFrame = 0;
    public int animationStep = 0;
    public int animationX = 0;
    public int animationY = 0;
    public int animatingUnit = -1;
    public int messageIndex = 0;
    public int messageCount = 0;
    public int popupType = 0;
    public int popupPage = 1;
    public int popupScroll = 0;
    public int listOffset = 0;
    public int listSelection = 0;
    public int buildTarget = -1;
    public int buildProvince = -1;
    public int buildCost = 0;
    public int transportUnit = -1;
    public int transportTarget = -1;
    public int airTarget = -1;
    public int navalTarget = -1;
    public int axisScore = 0;
    public int alliedScore = 0;
    public int axisCasualties = 0;
    public int alliedCasualties = 0;
    public int axisProduction = 0;
    public int alliedProduction = 0;
    public int productionRate = 5;
    public int axisReserves = 0;
    public int alliedReserves = 0;
    public int bombingDamage = 0;
    public int lastCombatProvince = -1;
    public int victoryPoints = 0;
    public int objectivesHeld = 0;
    public int citiesCaptured = 0;
    public int invasionTarget = -1;
    public int invasionSource = -1;
    public int invasionStrength = 0;
    public int uBoatCount = 0;
    public int convoysSunk = 0;
    public int strategicBombing = 0;
    public int partisanActivity = 0;
    public int rebellionLevel = 0;
    public int alliedTarget = -1;
    public int alliedSource = -1;
    public int alliedFocus = -1;
    public int alliedStrength = 0;
    public int alliedMorale = 0;
    public int alliedSupply = 0;
    public int alliedAirPower = 0;
    public int alliedNavalPower = 0;
    public int sovietStrength = 0;
    public int sovietMorale = 0;
    public int sovietProduction = 0;
    public int americanStrength = 0;
    public int americanEntryTurn = 0;
    public int aiTarget = -1;
    public int aiSource = -1;
    /**
     * aiPlan starts at -9, also outside any valid index.
     */
    public int aiPlan = -9;
    public int aiStep = 0;
    public int aiTimer = 0;
    public int aiMovesLeft = 0;
    public int aiAttacksLeft = 0;
    public int aiReserve = 0;
    public int aiThreat = 0;
    public int aiFocusProvince = -1;
    public int lastTileType = 73;
    public int weatherState = 0;
    public int stormRow = 0;
    public int stormIntensity = 50;
    public int stormCol = 0;
    public int stormDuration = 0;
    public int rainTurns = 0;
    public int snowTurns = 0;
    public int mudTurns = 0;
    public int frostTurns = 0;
    public int clearTurns = 0;
    public int fogTurns = 0;
    public int eventModifier = 0;
    public int eventChance = 0;
    public int eventProvince = 0;
    public int eventCountry = 0;
    public int eventTurn = 0;
    public int eventValue = 0;
    public int eventFlags = 0;
    public int eventCounter = 0;
    public int diplomacyState = 0;
    public int diplomacyTurns = 0;
    public int diplomacyTension = 6;
    public long lastFrameTime = 0L;
    public long lastTouchTime = 0L;
    public long turnStartTime = 0L;
    public long gameStartTime = 0L;
    public int year = 1940;
    public int month = 4;
    public int day = 1;
    public int turnLimit = 40;
    public int turnHours = 24;
    public int turnNumber = 0;
    public int winningSide = -1;
    public int axisWins = 0;
    public int alliedWins = 0;
    public int drawnGames = 0;
    public int gamesPlayed = 0;
    public int highScore = 0;
    public int bestTurn = 0;
    public int endReason = -2;
    public int endTurn = 0;
    public int bonusPoints = 0;
    public int penaltyPoints = 0;
    public int axisVp = 0;
    public int alliedVp = 0;
    public int neutralVp = 0;
    public int scenarioId = 1;
    public int scenarioVariant = 0;
    public int campaignStage = 0;
    public int campaignScore = 0;
    public int campaignTurns = 0;
    public int saveSlot = 0;
    public int loadSlot = 0;
    public int axisMorale = 100;
    public int alliedMoraleLoss = 0;
    public int axisMoraleLoss = 0;
    public final int[] objectiveValues = new int[15];
    public final int[] cityFlags = new int[15];
    public final int[] objectiveCols = new int[15];
    public final int[] slotLimits = new int[15];
    public final int[] armyHealth = new int[11];
    public final int[] industryProgress = new int[11];
    public final int[] airStrength = new int[11];
    public final int[] armyCols = new int[11];
    public final int[] airfieldCaps = new int[11];
    public final int[] armorCaps = new int[11];
    public int regionCount = 0;
    public final int[] activeUnits = new int[20];
    public final int[] armorCount = new int[16];
    public final int[] cityIndustry = new int[16];
    public final int[] cityDefence = new int[16];
    /**
     * All arrays sized 82 share one length, so one number can index them in parallel.
     */
    public final int[] provinceOwner = new int[82];
    public final int[] infantry = new int[82];
    public final int[] maxHealth = new int[82];
    public final int[] tankCount = new int[82];
    public final int[] airbaseStrength = new int[82];
    public final int[] canAttackFlags = new int[82];
    public final int[] provinceRegion = new int[82];
    public final String[] unitNames = new String[82];
    public final int[] unitHealth = new int[82];
    public final int[] unitSide = new int[82];
    public final int[] unitAttack = new int[82];
    public final int[] provinceAir = new int[82];
    public final int[] unitDefense = new int[82];
    public final int[] countryCityCount = new int[82];
    public final int[] countryLosses = new int[82];
    public final int[] nationTension = new int[82];
    public final int[] provinceOwner2 = new int[82];
    public final int[] disbandedCount = new int[82];
    public final int[] bonusByRegion = new int[82];
    /**
     * The city arrays likewise share a length of 164 and can be indexed in parallel.
     */
    public final int[] cityCountry = new int[164];
    public final int[] borderTerrain2 = new int[164];
    public final int[] cityRow = new int[164];
    public final int[] cityCol = new int[164];
    public final int[] cityType = new int[164];
    public final int[] cityPopulation = new int[164];
    public final int[] cityOwner = new int[164];
    public final int[] borderRail = new int[164];
    public final String[] cityNames = new String[164];
    public final int[] reserveCounts = new int[20];
    public final String[] cityLabels = new String[20];
    public final int[] cityRows = new int[10];
    public final int[] cityCols = new int[10];
    public final int[] armyOrders = new int[10];
    public final int[] armyRows = new int[30];
    public final int[] armyCols2 = new int[30];
    public final int[] armyStrength = new int[30];
    public final int[] armyFlags = new int[90];
    /**
     * The 980-slot arrays form parallel columns for one entry per index, covering names, types,
     * position in unitRow and unitCol, and combat values; ints start at zero and strings start
     * null.
     */
    public final String[] unitNames2 = new String[980];
    public final int[] unitTypes = new int[980];
    public final int[] unitOrder = new int[980];
    public final int[] unitBattles = new int[980];
    public final int[] itemPrices = new int[980];
    public final int[] unitFlags = new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitMorale = new int[980];
    public final int[] unitHp = new int[980];
    public final int[] unitExperience = new int[980];
    public final int[] unitStrength = new int[980];
    public final int[] unitAction = new int[980];
    public final int[] unitFuel = new int[980];
    public final int[] unitFatigue2 = new int[980];
    public final int[] unitCountry = new int[980];
    public final int[] unitAmmo = new int[980];
    public final int[] cityStrength = new int[250];
    public final int[] eventTargets = new int[250];
    /**
     * The grid layers are final, so each is assigned once in the constructor and never replaced,
     * though their cells can change.
     */
    public final int[][] terrainMap;
    public final int[][] ownerMap;
    public final int[][] unitMap;
    public final int[][] supplyMap;
    public final int[][] controlMap;
    public final int[][] cityMap;
    public final int[][] riverMap;
    public final int[][] roadMap;
    public final int[][] railMap;
    public final int[][] coastMap;
    public final int[][] fogMap;

    /**
     * Java requires every final field to be assigned in each constructor, so all eleven layers are
     * built here. Array.newInstance with two lengths makes a rectangular zero-filled int array,
     * the same as new int[80][56], with first indexes 0 to 79 and second indexes 0 to 55.
     */
    public Game_AXE() {
        // 80 x 56 map layers
        terrainMap = (int[][]) Array.newInstance(int.class, 80, 56);
        ownerMap = (int[][]) Array.newInstance(int.class, 80, 56);
        unitMap = (int[][]) Array.newInstance(int.class, 80, 56);
        supplyMap = (int[][]) Array.newInstance(int.class, 80, 56);
        controlMap = (int[][]) Array.newInstance(int.class, 80, 56);
        cityMap = (int[][]) Array.newInstance(int.class, 80, 56);
        riverMap = (int[][]) Array.newInstance(int.class, 80, 56);
        roadMap = (int[][]) Array.newInstance(int.class, 80, 56);
        railMap = (int[][]) Array.newInstance(int.class, 80, 56);
        coastMap = (int[][]) Array.newInstance(int.class, 80, 56);
        fogMap = (int[][]) Array.newInstance(int.class, 80, 56);
    }

    /**
     * The argument only picks OFF when below 11; otherwise the strength word comes from the static
     * stormSetting minus 10. For example, stormSetting 13 gives strengthName(3), so the text ends
     * in "Medium"; a stormSetting outside 11 to 15 ends in strengthName's "OFF" fallback.
     */
    public static String stormSettingText(int i) {
        if (i < 11) {
            return "Storms: OFF";
        }
        return "Storms ON: Graphic strength: ".concat(strengthName(stormSetting - 10));
    }

    /**
     * Covers exactly the 11 to 15 range that hillStyle and mountainStyle are drawn from.
     */
    public static String mountainStyleName(int i) {
        if (i == 11) {
            return "black silhouet";
        }
        if (i == 12) {
            return "white hex outline";
        }
        if (i == 13) {
            return "green hex 'hill' text";
        }
        if (i == 14) {
            return "mountain range";
        }
        if (i == 15) {
            return "triangle plus outline";
        }
        // Any other value goes to StringUtil.withPrefix with the ERROR: string, so an out-of-range
        // setting shows up rather than being mapped to a real style.
        return StringUtil.withPrefix(i, "ERROR:");
    }

    /**
     * The argument only switches between the OFF text and the ON text; the number shown always
     * comes from the static waypointRange.
     */
    public static String waypointSettingText(int i) {
        if (i < 1) {
            return "Waypoints: OFF";
        }
        return "Waypoints: IF RANGE>=" + waypointRange;
    }

    /**
     * Returns 1 when the code is one of seven listed values and 0 otherwise, as an int like the
     * other predicates here, so results can be added or multiplied directly.
     */
    public static int isRoughTile(int i) {
        if (i != 31 && i != 44 && i != 53 && i != 49 && i != 50 && i != 55 && i != 73) {
            return 0;
        }
        return 1;
    }

    /**
     * Integer AND: 1 only when both values are strictly positive, so zero counts as false; (3, 0)
     * gives 0 and (3, 1) gives 1.
     */
    public static int bothPositive(int i, int i2) {
        if (i > 0 && i2 > 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Rounds to a multiple of 10 and clamps to -30..30. Math.round rounds halves upward, so 14
     * becomes 1.4 and then 10, 15 becomes 1.5 and then 20, but -15 becomes -1.5 and then -1,
     * giving -10.
     */
    public static int roundToNearest10(int i) {
        int rounded = Math.round(i / 10.0F) * 10;
        // Clamping follows rounding, so every input from 25 up ends at 30 (25 rounds to 30, 47 to
        // 50 and is cut to 30), and from -35 down ends at -30.
        if (rounded > 30) {
            rounded = 30;
        }
        if (rounded < -30) {
            return -30;
        }
        return rounded;
    }

    /**
     * Same rule as bothPositive for three values: any zero or negative argument gives 0.
     */
    public static int allThreePositive(int i, int i2, int i3) {
        if (i > 0 && i2 > 0 && i3 > 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Four-value form of the same rule.
     */
    public static int allFourPositive(int i, int i2, int i3, int i4) {
        if (i > 0 && i2 > 0 && i3 > 0 && i4 > 0) {
            return 1;
        }
        return 0;
    }

    // Binary search for the largest text size whose bounds fit into width x height
    public static int fitTextSize(int width, int height, String s) {
        // Binary search over sizes 7 to 390: a size whose bounds fit both width and height becomes
        // best and the search moves up, otherwise it moves down. best starts at 7, so 7 comes back
        // even when nothing fits, such as a zero width. A fresh default Paint is made per call, so
        // a paint with another typeface may measure differently. s must not be null because its
        // length is read. The 999-round cap is far above the roughly nine rounds a range of 384
        // sizes needs.
        Rect rect = new Rect();
        Paint paint = new Paint();
        int low = 7;
        int best = 7;
        int high = 390;
        int iterations = 0;
        while (low <= high) {
            int next = iterations + 1;
            if (iterations >= 999) {
                break;
            }
            int mid = (low + high) / 2;
            paint.setTextSize(mid);
            paint.getTextBounds(s, 0, s.length(), rect);
            if (rect.width() <= width && rect.height() <= height) {
                low = mid + 1;
                best = mid;
            } else {
                // If mid does not fit, no larger size will, so the upper bound drops just below
                // it.
                mid--;
                high = mid;
            }
            iterations = next;
        }
        return best;
    }

    /**
     * If s contains "Varies between", s is returned with chance 1/3. Otherwise, if s2 contains it,
     * s is returned with chance 2/3, leaving s2 at 1/3. With neither, each gets even odds. So a
     * text with the phrase wins one time in three against one without it, and if both have it, s
     * still gets 1/3. s is always read, so it must not be null; s2 is read only when s lacks the
     * phrase.
     */
    public static String pickDescription(String s, String s2) {
        boolean contains = s.contains("Varies between");
        Random rng = Game_AXE.random;
        if (contains ? rng.nextInt(3) == 0 : s2.contains("Varies between") ? rng.nextInt(3) != 0 : rng.nextInt(2) == 0) {
            return s;
        }
        return s2;
    }

    /**
     * The zero string is chosen by magnitude: below 10 the "00" string goes to
     * StringUtil.withPrefix, below 100 the "0" string, and 100 or more is plain Integer.toString.
     * Negative numbers land in the first branch because they are below 10.
     */
    public static String zeroPad3(int i) {
        if (i < 10) {
            return StringUtil.withPrefix(i, "00");
        }
        if (i < 100) {
            return StringUtil.withPrefix(i, "0");
        }
        return Integer.toString(i);
    }

    /**
     * Four-digit form of zeroPad3 with cut points at 10, 100 and 1000.
     */
    public static String zeroPad4(int i) {
        if (i < 10) {
            return StringUtil.withPrefix(i, "000");
        }
        if (i < 100) {
            return StringUtil.withPrefix(i, "00");
        }
        if (i < 1000) {
            return StringUtil.withPrefix(i, "0");
        }
        return Integer.toString(i);
    }

    // Euclidean distance when far apart, hex-grid distance when close
    public static int hexDistance(int x1, int y1, int x2, int y2) {
        // Identical cells return 0 at once. Pairs whose squared separation exceeds 50 get the
        // straight-line distance truncated toward zero: (0,0) to (10,0) gives sqrt(100) = 10, and
        // (0,0) to (6,5) gives sqrt(61), which is 7. Closer pairs use the exact step count below.
        // Squares are taken in long so large coordinates cannot overflow them.
        if (x1 == x2 && y1 == y2) {
            return 0;
        }
        int dy = y2 - y1;
        long dxLong = x2 - x1;
        long dyLong = dy;
        long squared = dyLong * dyLong + dxLong * dxLong;
        if (squared > 50L) {
            return (int) Math.sqrt(squared);
        }
        // Subtracting half the second coordinate (y >> 1) from x shifts offset rows into axial
        // form, and the step count is the largest of |dq|, |dy| and |dq + dy|. Example: (0,0) to
        // (1,2) gives dy 2 and dq = (1 - 1) - 0 = 0, so dq + dy is 2 and the result is 2. The >>
        // shift floors for negative y (-1 >> 1 is -1), so rows below zero shift the same way.
        int dq = x2 - (y2 >> 1) - (x1 - (y1 >> 1));
        int distance;
        if (dq < 0) {
            distance = -dq;
        } else {
            distance = dq;
        }
        int absDy;
        if (dy < 0) {
            absDy = -dy;
        } else {
            absDy = dy;
        }
        int ds = dq + dy;
        if (ds < 0) {
            ds = -ds;
        }
        if (absDy > distance) {
            distance = absDy;
        }
        if (ds > distance) {
            return ds;
        }
        return distance;
    }

    /**
     * Levels 1 to 5 map to Weakest through Strongest; every other value, including 0 and
     * negatives, reads "OFF".
     */
    public static String strengthName(int i) {
        if (i == 1) {
            return "Weakest";
        }
        if (i == 2) {
            return "Weak";
        }
        if (i == 3) {
            return "Medium";
        }
        if (i == 4) {
            return "Strong";
        }
        if (i == 5) {
            return "Strongest";
        }
        return "OFF";
    }

    /**
     * A level below 1 returns the text untouched, even when it is null. Otherwise a fixed chain of
     * case-sensitive replacements runs, each on the previous result; that is why "Defences" and
     * "defences" both appear. Example: "Infantry barrage on the province of X" becomes "Inf hit on
     * X".
     */
    public static String abbreviate(int i, String s) {
        if (i < 1) {
            return s;
        }
        return s.replace("Infantry", "Inf").replace("Task Force", "TF").replace("Defences", "Def")
                .replace("the provinces of ", "").replace("the province of ", "").replace("defences", "def")
                .replace("southwest", "SW").replace("southeast", "SE").replace("northwest", "NW")
                .replace("northeast", "NE").replace("Bombarded", "hit").replace("barrage", "hit");
    }

    /**
     * Level 0 takes abbreviate's early return, so the text comes back unchanged.
     */
    public static String keepFullText(String s) {
        return abbreviate(0, s);
    }

    /**
     * Even odds between tile codes 46 and 45.
     */
    public static int randomTileVariant() {
        if (random.nextInt(2) == 0) {
            return 46;
        }
        return 45;
    }

    /**
     * Indexes 0 to 10 map to eleven region labels; any other value yields "ERROR".
     */
    public static String regionName(int i) {
        switch (i) {
            case 0:
                return "UK SOUTH";
            case 1:
                return "FRANCE";
            case 2:
                return "UK NORTH";
            case 3:
                return "ITALY WEST";
            case 4:
                return "GERMANY WEST";
            case 5:
                return "ITALY EAST";
            case 6:
                return "GERMANY EAST";
            case 7:
                return "TURKEY";
            case 8:
                return "USSR KHARKOV";
            case 9:
                return "USSR STALINGRAD";
            case 10:
                return "USSR URALS";
            default:
                return "ERROR";
        }
    }

    /**
     * nextInt(6) is uniform over 0 to 5, so each argument comes back with chance 1/6; passing the
     * same value twice doubles its odds.
     */
    public static int pickRandom(int i, int i2, int i3, int i4, int i5, int i6) {
        int nextInt = random.nextInt(6);
        if (nextInt != 0) {
            if (nextInt != 1) {
                if (nextInt != 2) {
                    if (nextInt != 3) {
                        if (nextInt != 4) {
                            return i6;
                        }
                        return i5;
                    }
                    return i4;
                }
                return i3;
            }
            return i2;
        }
        return i;
    }

    /**
     * The strict comparisons make the box x from 31 to 51 and y from 17 to 28 inclusive; cells at
     * 30, 52, 16 or 29 fall outside.
     */
    public static int isInCoreRegion(int x, int y) {
        if (x > 30 && x < 52 && y > 16 && y < 29) {
            return 1;
        }
        return 0;
    }

    /**
     * Same 1 or 0 membership test as isRoughTile, over a different set of seven codes.
     */
    public static int isFortifiedTile(int i) {
        if (i != 32 && i != 51 && i != 71 && i != 10 && i != 43 && i != 42 && i != 39) {
            return 0;
        }
        return 1;
    }

    /**
     * Writes the number as decimal text in UTF-8, so 143 becomes the three bytes of "143". The
     * file of the given name sits in the app's private files directory, and its earlier content is
     * replaced because append is false. try-with-resources closes the stream even when the write
     * fails. Any IOException is caught and dropped, so the caller gets no signal whether the value
     * was saved.
     */
    public static void writeIntFile(int i, Context context, String s) {
        File file = new File(context.getFilesDir(), s);
        try {
            try (FileOutputStream stream = new FileOutputStream(file, false)) {
                stream.write(Integer.toString(i).getBytes("UTF-8"));
                stream.flush();
            }
            return;
        } catch (IOException ignored) {
            return;
        }
    }

    /**
     * Values below 1 read OFF; others get an ms suffix, so 700 gives "700ms".
     */
    public static String delayText(int i) {
        if (i < 1) {
            return "OFF";
        }
        return i + "ms";
    }

    // Background colour per season of the given month
    public static int seasonColor(int i) {
        // Months 12, 1 and 2 give white; 3 to 5 pale blue (206,206,255); 6 to 8 pale green
        // (206,255,206); 9 to 11 pale yellow (255,255,206). Any value outside 1 to 12 falls
        // through to mid grey (176,176,176). Color.argb takes alpha first, and 255 keeps every
        // colour fully opaque.
        if (i != 12 && i != 1 && i != 2) {
            if (i != 3 && i != 4 && i != 5) {
                if (i != 6 && i != 7 && i != 8) {
                    if (i != 9 && i != 10 && i != 11) {
                        return Color.argb(255, 176, 176, 176);
                    }
                    return Color.argb(255, 255, 255, 206);
                }
                return Color.argb(255, 206, 255, 206);
            }
            return Color.argb(255, 206, 206, 255);
        }
        return Color.argb(255, 255, 255, 255);
    }
}
