/*
 * Holds an Android Activity's game data: many static display and rule settings shared across the
 * process, per-instance counters, parallel arrays indexed by country, province, city or unit, and
 * eleven 80 by 56 grid layers built in the constructor. Static helpers turn setting values into
 * menu labels, test tile codes for membership in fixed sets, measure distance between grid cells,
 * pick rng values, fit text to a box, write an integer to a private file and choose a colour
 * for a season. All rng choices, including the starting values of several style and palette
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
import android.os.Build;
import unnamed.ReportFormatter;
import java.io.FileInputStream;
import java.io.OutputStreamWriter;
import unnamed.GameMath;
import android.content.Intent;
import unnamed.GameUtil;
import unnamed.StringHelper;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import unnamed.VibrationHelper;
import android.os.SystemClock;
import java.util.Objects;
import unnamed.LabelBuilder;
import unnamed.Controller;
import unnamed.StringBuilders;
import android.os.Handler;
import android.util.DisplayMetrics;
import java.io.FileReader;
import unnamed.TextUtil;

/**
 * Static fields belong to the class, so they persist for the whole process and are shared by every
 * instance of this Activity. Instance fields, arrays and grids start fresh each time Android
 * constructs a new activity object. The static helpers below read only their arguments, the shared
 * rng generator and a few of these static settings.
 */
public class Game_AXE extends Activity {
    public static int bonusScore2;
    /**
     * One unseeded generator feeds the static initialisers of the randomised settings and also
     * pickDescription, pickRandom and randomTileVariant, so all of them draw from the same
     * sequence and results differ between runs.
     */
    public static final Random rng = new Random();
    public static boolean settingsLoaded = false;
    public static int bombardDelay = 143;
    public static int initCount = 0;
    public static int difficulty2 = 1;
    public static int cityStep = 1;
    public static int aiStrength = 3;
    public static int hudHeight = 28;
    /**
     * nextInt(5)+11 yields 11 to 15, exactly the values mountainStyleName has names for; any other
     * stored value would show as an ERROR label there.
     */
    public static int initialCount = rng.nextInt(5) + 11;
    public static int bonusRound = 0;
    /**
     * Drawn once when the class initialises: nextInt(6)+1 gives 1 to 6.
     */
    public static int cityVariant = rng.nextInt(6) + 1;
    public static int mapWidth3 = 80;
    public static int gameSpeed = 1;
    public static int hintsEnabled = 1;
    public static int debugLevel2 = 1;
    public static int autosaveMode = 1;
    public static int elapsedTicks2 = 0;
    public static int autoSaveMode = 1;
    public static int difficulty4 = 3;
    public static int fuelUsage = 1;
    public static int difficultyLevel3 = 1;
    public static int maxTurns = 22;
    public static int ammoCount = 0;
    public static int bonusRate = 0;
    public static int immersiveMode = 0;
    public static int attackCost = 2;
    public static int carrierStackAllowed = 1;
    public static int bombardCount = 0;
    /**
     * With the default 10, storms read as off because stormSettingText's check is below 11; values
     * 11 to 15 map through strengthName(difficultyLevel - 10) to Weakest through Strongest.
     */
    public static int difficultyLevel = 10;
    public static int playerSide = 1;
    public static int aiLevel = 1;
    public static int cursorStyle = 1;
    public static int randomEvents = 0;
    public static int blockadeEnabled = 1;
    /**
     * Same 11 to 15 range as initialCount but drawn separately, so the two can differ on first start.
     */
    public static int escortCount = rng.nextInt(5) + 11;
    public static int battleResult = 0;
    public static int maxRetries = 4;
    public static int fleetCount = 0;
    public static int colorTheme = 1;
    public static int difficulty = 1;
    public static int baseCost = 700;
    public static int partisanMode = 0;
    public static int instantMoveEnabled = 1;
    public static int unitLimit = 4;
    public static int airDefense = 1;
    public static int fortLevel = 2;
    public static int armorFlag = 1;
    public static int eventFlag = 0;
    public static int airFlag = 2;
    public static int aiMode = 1;
    public static int nightMode = 0;
    public static int bombCount = 3;
    public static int difficultyLevel2 = 1;
    public static int turnNumber = 1;
    public static int buildMode = 1;
    public static int logMode = 1;
    public static int mapWidth2 = 700;
    public static int bonus = 0;
    public static int fadeLevel = 0;
    public static int currentPhase = 1;
    public static int phase2 = 1;
    public static int showObjectives = 1;
    public static int mode = 1;
    public static int airCoverRange = 4;
    public static int fogLevel2 = 1;
    public static int phaseCount = 2;
    public static int cursorStyle2 = 0;
    public static int seedOffset = -123;
    public static int maxStack = 15;
    public static int coastalMode = 1;
    /**
     * nextInt(3)+1 gives 1 to 3, whereas kitLevel uses nextInt(3) with no offset and so ranges 0
     * to 2.
     */
    public static int weatherLevel = rng.nextInt(3) + 1;
    public static int travelCount = 0;
    public static int blockadeFlag = 0;
    public static int hostileMode = 1;
    public static int alliedMode = 1;
    public static int bonusScore3 = 0;
    public static int maxTurns2 = 10;
    public static int cityMode = 1;
    public static int bridgeLevel = 7;
    public static int alertLevel3 = 1;
    public static int combatCount = 0;
    public static int cityLimit = 3;
    public static int airRange = 7;
    public static int damageMode = 1;
    public static int bonusMode = 1;
    public static int bombardRange = 125;
    public static int ammoReserve = 1;
    public static int checkpointFlag = 1;
    public static int airEnabled = 1;
    public static int dockMode = 1;
    /**
     * waypointSettingText shows this value as the minimum range, so the default gives "Waypoints:
     * IF RANGE>=2".
     */
    public static int anchorMoveLimit = 2;
    public static int armyLevel = 1;
    public static int aiEnabledFlag = 1;
    public static int currentPlayer = 0;
    public static int bonusScore = 0;
    public static int eventMode = 1;
    public static int stackMode = 1;
    public static int cargoFlag = 2;
    public static int supplyMode = 1;
    public static int blockadeMode = 0;
    public static int ammoPerUnit = 3;
    public static int hpIconSizeStep = 0;
    public static int messageCount = 0;
    public static int aiLevel2 = 1;
    public static int loadoutSize = 3;
    public static int maxFuel = 87;
    public static int coastalLevel = 5;
    public static int defaultTurnLimit = 20;
    public static int airPower = 0;
    public static int autoSaveEnabled = 1;
    public static int dialogColorShade = 3;
    public static int flagA = 1;
    public static int debugLevel = 0;
    public static int aiEnabled = 1;
    public static int kitLevel = rng.nextInt(3);
    public static int dayCounter3 = 301;
    public static int bunkerLevel = 0;
    public static int captureBonusEnabled = 1;
    public static int combatEnabled = 1;
    public static int cloudMode = 3;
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
    public GameView gameView;
    public GameRef gameRef;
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
    public final int[] resourceCounts = new int[32];
    public Bitmap mapBitmap = null;
    public Canvas mapCanvas = null;
    /**
     * These four arrays have 12 slots, the same count as countryCodes, countryNames and
     * nationNames.
     */
    public final int[] tensions = new int[12];
    public final int[] countryReserve = new int[12];
    public final int[] battleshipCounts = new int[12];
    public final int[] stockpiles = new int[12];
    /**
     * The three name arrays are parallel: one index gives the short code, the full name and the
     * adjective for the same entry, with index 0 as the catch-all ALL or Enemy entry and index 1
     * as Axis.
     */
    public final String[] countryCodes = {"ALL", "Axis", "UK", "FR", "GRE", "NOR", "SWE", "SPA", "TUR", "SAM", "USA", "USSR"};
    public final String[] countryNames = {"ALL", "Axis", "UK", "France", "Greece", "Norway", "Sweden", "Spain", "Turkey", "South America", "USA", "USSR"};
    public final String[] nationNames = {"Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish", "Spanish", "Turkish", "South American", "American", "Soviet"};
    public final int[] nationWeights = {5, 15, 3, 55, 30, 40, 30, 90, 60, 7, 25};
    public final int[] nationIncome = {2, 20, 15, 40, 50, 60, 30, 60, 70, 7, 35};
    public int debugMode2 = 0;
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
    public final StringBuilder myStrBuilder = new StringBuilder();
    /**
     * Starts at -2, while most selection indexes below start at -1 and phase at -3; all are
     * negative and so lie outside any array index, which keeps them apart from a real selection.
     */
    public int transitionState = -2;
    public int lastClickY = 0;
    public int clickCount = 0;
    public int dragCount = 0;
    public int cooldownA = 0;
    public int alertLevel2 = 0;
    public int phase = -3;
    public int frameDelay = 10;
    public int cursorX = 0;
    public int movesMade = 0;
    public int attacksMade = 0;
    public int selectedCity = -1;
    public int selectedUnit = -1;
    public int targetX = -1;
    public int targetY = -1;
    public int originX = 0;
    public int originY = 0;
    public int pathLength = 0;
    public int hoverProvince = -1;
    public int combatRound = 0;
    public int turnNumber2 = 1;
    public int attackerLosses = 0;
    public int defenderLosses = 0;
    public int attackerStrength = 0;
    public int defenderStrength = 0;
    public int combatOdds = 0;
    public int retreatCount = 0;
    public int captureCount = 0;
    public int supplyPoints = 0;
    public int defenceBonus = 9;
    public int attackBonus = 5;
    public int airMissions = 0;
    public int navalMissions = 0;
    public int partisanCount = 0;
    public int convoyCount = 0;
    public int dragStartX = -1;
    public int dragStartY = -1;
    public int dragEndX = -1;
    public int dragEndY = -1;
    public int lastTappedUnit = -1;
    public int combatCount2 = 0;
    public int animTimer = 0;
    public int bonusC = 0;
    public int destroyedCount = 0;
    public int animatingUnit = -1;
    public int messageIndex = 0;
    public static int messageCount = 0;
    public int popupType = 0;
    public int dayCounter2 = 1;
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
    public int debtLevel = 5;
    public int extraLives = 0;
    public int alliedReserves = 0;
    public int bombingDamage = 0;
    public int lastCombatProvince = -1;
    public int actionCount = 0;
    public int objectivesHeld = 0;
    public int citiesCaptured = 0;
    public int invasionTarget = -1;
    public int invasionSource = -1;
    public int invasionStrength = 0;
    public int actionCount2 = 0;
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
     * lastEventCode starts at -9, also outside any valid index.
     */
    public int lastEventCode = -9;
    public int airfieldOps = 0;
    public int cursorColumn = 0;
    public int bombingRuns = 0;
    public int aiAttacksLeft = 0;
    public int aiReserve = 0;
    public int aiThreat = 0;
    public int focusIndex2 = -1;
    public int lastTileType = 73;
    public int weatherState = 0;
    public int stormRow = 0;
    public int morale = 50;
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
    public int borderTurns = 6;
    public long lastFrameTime = 0L;
    public long lastTouchTime = 0L;
    public long turnStartTime = 0L;
    public long gameStartTime = 0L;
    public int currentYear = 1940;
    public int season = 4;
    public int turnOfMonth = 1;
    public int mapWidth = 40;
    public int mapHeight = 24;
    public int ironCoalStock = 0;
    public int winningSide = -1;
    public int fatigue = 0;
    public int dayCounter = 0;
    public int dayCount = 0;
    public int italianBattleshipCount = 0;
    public int attackCount2 = 0;
    public int seasonTicks = 0;
    public int lastRebelTurn = -2;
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
    public int airCapTotal = 0;
    public final int[] activeUnits = new int[20];
    public final int[] armorCount = new int[16];
    public final int[] cityIndustry = new int[16];
    public final int[] cityDefence = new int[16];
    /**
     * All arrays sized 82 share one length, so one number can index them in parallel.
     */
    public final int[] provinceOwner = new int[82];
    public final int[] infantry = new int[82];
    public final int[] provinceCity = new int[82];
    public final int[] provinceYield = new int[82];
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
    public final int[] borderTerrain = new int[164];
    public final int[] cityRow = new int[164];
    public final int[] cityCol = new int[164];
    public final int[] cityType = new int[164];
    public final int[] cityPopulation = new int[164];
    public final int[] cellData = new int[164];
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
    public final int[] unitMovePoints = new int[980];
    public final int[] unitHp = new int[980];
    public final int[] unitFatigue = new int[980];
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
    public final int[][] blockedGrid;
    public final int[][] supplyMap;
    public final int[][] controlMap;
    public final int[][] cellIds;
    public final int[][] terrainGrid;
    public final int[][] roadMap;
    public final int[][] railMap;
    public final int[][] coastMap;
    public final int[][] fogMap;
    public int selectedUnit2 = -1;
    public int hoverUnit = -1;
    public int selectedUnit4 = -1;
    public int focusIndex = -1;
    public boolean paused = false;
    public String messageLine2 = " ";
    public String statusText2 = "-";
    public int seedA = 0;
    public int seedB = 0;
    public int seedC = 0;
    public int seedD = 0;
    public int activeSide = 0;
    public int markedUnit = -1;
    public int moveCount = 0;
    public int blinkTimer = 0;
    public int targetId = -1;
    public final int[][] terrainGrid2 = new int[80][56];
    public final int[][] unitGrid = new int[80][56];
    public String eventsText = "-";
    public String citiesText = "-";
    public int radius = 0;
    public int extraMoves = 0;
    public int cityCount2 = 0;
    public int frontCol = -1;
    public int fogLevel = 0;
    public int messageCode = 0;
    public final int[][] cellThreat = new int[80][56];
    public final int[][] fortGrid = new int[80][56];
    public int debugMode = 0;
    public int viewWidth;
    public boolean gameOver = false;
    public String infoText = "-";
    public int lastHitRow = -1;
    public int viewHeight = -1;
    public int moveResult = 0;
    public final int[][] cellValue = new int[80][56];
    public int gameState2 = 0;
    public int orderRow = -1;
    public int bestScore = -1;
    public int orderTarget = -1;
    public int casualtyCount = 0;
    public int alertLevel = 0;
    public int attackCount = 0;
    public int attacks = 0;
    public int enemyAreaCount = 0;
    public int convoyCount2 = 0;
    public int lastEventTurn = -1;
    public int attackSupport = 0;
    public int displayMode = 0;
    public int appeaseAttempts = 0;
    public String headline = "-";
    public String bannerText = "-";
    public int goldCount = 0;
    public int airCount = 0;
    public int lastTurnNation = 0;
    public int lastDefender = 0;
    public int lastAttacker = 0;
    public int prevDefender = 0;
    public int prevAttacker = 0;
    public int olderDefender = 0;
    public int olderAttacker = 0;
    public int oldestDefender = 0;
    public int oldestAttacker = 0;
    public int radarChance = 0;
    private static final int MAP_W = 56;
    private static final int MAP_H = 80;
    public String headerText = "-";
    public String footerText = "-";
    public int pendingUnit;
    public long lastTickTime = 0L;
    public boolean activeFlag = false;
    public String alertText = "-";
    public long elapsedMillis = 0L;
    public String captionText = "-";
    public int cityCount4 = 0;
    public long lastBattleTime = 0L;
    public final int[][] distanceMap = new int[80][56];
    public boolean running = false;
    public String leftLabel = "-";
    public String rightLabel = "-";
    public int lastDamage = 0;
    public long elapsedTicks = 0L;
    public static int showRiverCostInfo = 1;
    public static int confirmStackMove = 0;
    public static int vibrationStrength = 1;
    public static int autoEndTurn2 = 1;
    public static int confirmRestingMove = 1;
    public int pendingPlanData;
    public int pendingRow;
    public int pendingCol;
    public int secondaryCost;
    public int terrainCost;
    public int primaryCost;
    public int adjCost;
    public int lastAiRow;
    public int lastAiCol;
    public String dashSeparator = "-";
    public int aiAttackCount = 0;
    public int airFuelSkipUnit = 0;
    public int lastShippingLaneUnit = 0;
    public int lastPlayerRow = -1;
    public int lastPlayerCol = -1;
    public int embarkedCount = 0;
    public int hoverSlot = -1;
    public int readyUnit = -1;
    public int readyTarget = -1;
    public int previousMarkedUnit = -1;
    public int riverCrossConfirmed = 0;
    public int airUnitMoves = 0;
    public int railMoveCount = 0;
    public int railBonusCount = 0;
    public int railMissCount = 0;
    public int aiIncursions = 0;
    public long lastPromptTime = 0L;
    public final int[][] cellAlly = new int[80][56];
    public static int reserveFlag = 1;
    public String encircledText = "-";
    public String hintText = "-";
    public String infoLine7 = "-";
    public String hintText2 = "-";
    public String infoLine11 = "-";
    public int fuelLevel = 0;
    public int completedOrders = 0;
    public Controller controller;
    public int bombCount2;
    public String newsLog = "-";
    public int lootCount = 0;
    public int cursorRow3 = -1;
    public int blueScore;
    public int friendlyCount = 0;
    public int industryBonus;
    public int gestureState;
    public int fatigue2;
    public int hexOwner = 0;
    public static int Am = 1;
    public String statusLine = "-";
    public int nextSackTurn = 0;
    public int combatUnitCount = 0;
    public int sackCount = 0;
    public int currentPlayer2;
    public int lastPopupLength = 0;
    public int buildQueue = 0;
    public int lastEvent = -1;
    public int armadaTimer = 0;
    public boolean animating = false;
    public String headline2 = "";
    public int hoverCounter = 0;
    public int delayTurns = 0;
    public String dashLabel = "-";
    public int fleetCount2 = 0;


    /**
     * Java requires every final field to be assigned in each constructor, so all eleven layers are
     * built here. Array.newInstance with two lengths makes a rectangular zero-filled int array,
     * the same as new int[80][56], with first indexes 0 to 79 and second indexes 0 to 55.
     */
    public Game_AXE() {
        // 80 x 56 map layers
        terrainMap = (int[][]) Array.newInstance(int.class, 80, 56);
        ownerMap = (int[][]) Array.newInstance(int.class, 80, 56);
        blockedGrid = (int[][]) Array.newInstance(int.class, 80, 56);
        supplyMap = (int[][]) Array.newInstance(int.class, 80, 56);
        controlMap = (int[][]) Array.newInstance(int.class, 80, 56);
        cellIds = (int[][]) Array.newInstance(int.class, 80, 56);
        terrainGrid = (int[][]) Array.newInstance(int.class, 80, 56);
        roadMap = (int[][]) Array.newInstance(int.class, 80, 56);
        railMap = (int[][]) Array.newInstance(int.class, 80, 56);
        coastMap = (int[][]) Array.newInstance(int.class, 80, 56);
        fogMap = (int[][]) Array.newInstance(int.class, 80, 56);
    }

    /**
     * The argument only picks OFF when below 11; otherwise the strength word comes from the static
     * difficultyLevel minus 10. For example, difficultyLevel 13 gives strengthName(3), so the text ends
     * in "Medium"; a difficultyLevel outside 11 to 15 ends in strengthName's "OFF" fallback.
     */
    public static String stormSettingText(int i) {
        if (i < 11) {
            return "Storms: OFF";
        }
        return "Storms ON: Graphic strength: ".concat(strengthName(difficultyLevel - 10));
    }

    /**
     * Covers exactly the 11 to 15 range that initialCount and escortCount are drawn from.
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
     * comes from the static anchorMoveLimit.
     */
    public static String waypointSettingText(int i) {
        if (i < 1) {
            return "Waypoints: OFF";
        }
        return "Waypoints: IF RANGE>=" + anchorMoveLimit;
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
        Random rng = Game_AXE.rng;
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
        if (rng.nextInt(2) == 0) {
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
        int nextInt = rng.nextInt(6);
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

    // Background colour per season of the given season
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

    /**
     * Returns 1 for one fixed set of seven codes and 0 for anything else, as an int rather than a
     * boolean; every code it accepts is also accepted by isGroundUnit.
     */
    public static int getAirFlag(int x) {
        if (x != 32 && x != 43 && x != 51 && x != 71 && x != 42 && x != 34 && x != 33) {
            return 0;
        }
        return 1;
    }

    // Left-pads the number with zeros to the given number of digits (2 to 4).
    public static String padNumber(int value, int digits) {
        // The digits argument picks a branch, then the value's size picks how many zeros go in
        // front; for example digits 3 and value 7 sends 7 with "00", and digits 4 and value 250
        // sends 250 with "0". Negative values are below every threshold, so they get the full
        // prefix for their branch.
        if (digits != 2) {
            if (digits != 3) {
                if (digits != 4) {
                    // Any width other than 2, 3 or 4 gets no padding at all.
                    return Integer.toString(value);
                }
                if (value < 10) {
                    return ReportFormatter.withPrefix(value, "000");
                }
                if (value < 100) {
                    return ReportFormatter.withPrefix(value, "00");
                }
                if (value < 1000) {
                    return ReportFormatter.withPrefix(value, "0");
                }
                // At 1000 or more the value already fills four digits, so it is returned
                // unchanged; the same holds for 100 in the three-digit branch and 10 in the
                // two-digit one.
                return Integer.toString(value);
            }
            if (value < 10) {
                return ReportFormatter.withPrefix(value, "00");
            }
            if (value < 100) {
                return ReportFormatter.withPrefix(value, "0");
            }
            return Integer.toString(value);
        }
        if (value < 10) {
            return ReportFormatter.withPrefix(value, "0");
        }
        return Integer.toString(value);
    }

    /**
     * Each pass wraps the name in one space on each side and the loop stops once the length
     * reaches 8. The cap of 44 passes ends the loop even if a pass does not lengthen the name.
     * When concat joins its three parts, "Axis" becomes " Axis " and then "  Axis  ", length 8,
     * and stops.
     */
    public static String padToWidth(String name) {
        int i = 0;
        for (; i < 44 && name.length() < 8; name = ReportFormatter.concat(" ", name, " "), i++) {}
        return name;
    }

    /**
     * Gives a two-letter tag for eight item codes and an empty string for every other code, so
     * callers can test for empty to know an item has no tag.
     */
    public static String bonusCode(int item) {
        if (item == 52) {
            return "RA";
        }
        if (item == 8) {
            return "FL";
        }
        if (item == 7) {
            return "PO";
        }
        if (item == 19) {
            return "SO";
        }
        if (item == 21) {
            return "MR";
        }
        if (item == 35) {
            return "MG";
        }
        if (item == 2) {
            return "AT";
        }
        if (item == 61) {
            return "TS";
        }
        return "";
    }

    /**
     * nextInt(18) yields 0 to 17; cases 0 to 16 are explicit and 17 falls to the default, so each
     * of the 18 sentences is equally likely. Four of them (cases 5, 10, 12 and 14) do not use the
     * nation argument.
     */
    public static String navalThreatText(String nation) {
        switch (rng.nextInt(18)) {
            case 0:
                return ReportFormatter.concat("Deploying a fleet in a menacing formation within striking distance of ", nation,
                        " coastal waters.");
            case 1:
                return ReportFormatter.concat("Assembling a task force near ", nation, " shores, keeping intentions deliberately ambiguous.");
            case 2:
                return ReportFormatter.concat("Steering a squadron dangerously close to ", nation, " naval patrol zones, raising alarms.");
            case 3:
                return ReportFormatter.concat("Conducting aggressive naval exercises within striking distance of key ", nation, " bases.");
            case 4:
                return ReportFormatter.concat("Positioning a task force ominously along ", nation, " trade routes, testing their response.");
            case 5:
                return "Executing a bold naval incursion towards contested waters.";
            case 6:
                return ReportFormatter.concat("Mobilizing warships along ", nation, "-controlled waters, projecting power and uncertainty.");
            case 7:
                return ReportFormatter.concat("Staging a high-seas blockade drill perilously close to ", nation, " maritime defenses.");
            case 8:
                return ReportFormatter.concat("Deploying a naval task force in a provocative and strategic position near ", nation, " waters.");
            case 9:
                return ReportFormatter.concat("Patrolling a heavily armed naval force alarmingly close to ", nation, " territory.");
            case 10:
                return "Directing a menacing naval armada into strategically sensitive waters.";
            case 11:
                return ReportFormatter.concat("Moving a suspiciously large naval contingent into proximity with ", nation, " borders.");
            case 12:
                return "Sailing a threatening naval force into sensitive maritime zones.";
            case 13:
                return ReportFormatter.concat("Stationing a powerful naval group ominously near ", nation, " territory.");
            case 14:
                return "Advancing a menacing naval squadron into strategically important waters.";
            case 15:
                return ReportFormatter.concat("Positioning a battle-ready armada in a calculated move near ", nation, " shores.");
            case 16:
                return ReportFormatter.concat("Deploying a formidable naval fleet provocatively close to ", nation, " waters.");
            default:
                return ReportFormatter.concat("Maneuvering a naval force threateningly and suspiciously near ", nation, " territory.");
        }
    }

    /**
     * nextInt(19) yields 0 to 18 and there is no case 0, so a roll of 0 takes the default; the 19
     * quotes are equally likely. Each begins with two newlines so it can be appended to a message
     * as its own paragraph.
     */
    public static String adjutantQuote() {
        switch (rng.nextInt(19)) {
            case 1:
                return "\n\nYou hear one of your adjutants mutter: I can handle my enemies, but save me from my friends.";
            case 2:
                return "\n\nYou hear one of your adjutants mutter: A false friend is more dangerous than an open enemy.";
            case 3:
                return "\n\nYou hear one of your adjutants mutter: Keep your friends close, but your 'frenemies' closer.";
            case 4:
                return "\n\nYou hear one of your adjutants mutter: He\u2019s the kind of friend who\u2019d throw you a life jacket made of lead.";
            case 5:
                return "\n\nYou hear one of your adjutants mutter: I don\u2019t need an antagonist; I have my best friend for that.";
            case 6:
                return "\n\nYou hear one of your adjutants mutter: An insincere friend is a shadow: only there while the sun shines, and gone the moment it clouds over.";
            case 7:
                return "\n\nYou hear one of your adjutants mutter: With allies like him, we might as well surrender now.";
            case 8:
                return "\n\nYou hear one of your adjutants mutter: I\u2019d rather have a wolf at my door than a snake in my house.";
            case 9:
                return "\n\nYou hear one of your adjutants mutter: His support feels suspiciously like a trap.";
            case 10:
                return "\n\nYou hear one of your adjutants mutter: With friends like these, who needs enemies?";
            case 11:
                return "\n\nYou hear one of your adjutants mutter: Every coalition contains at least one nation sharpening a knife behind the map table.";
            case 12:
                return "\n\nYou hear one of your adjutants mutter: Our ally arrives just in time to claim the victory parade.";
            case 13:
                return "\n\nYou hear one of your adjutants mutter: He promises reinforcements the way desert clouds promise rain.";
            case 14:
                return "\n\nYou hear one of your adjutants mutter: The enemy shells our front; our allies shell our patience.";
            case 15:
                return "\n\nYou hear one of your adjutants mutter: A nervous ally can collapse a flank faster than any assault.";
            case 16:
                return "\n\nYou hear one of your adjutants mutter: Some alliances are merely ceasefires wrapped in handshakes.";
            case 17:
                return "\n\nYou hear one of your adjutants mutter: One more strategic withdrawal like this and we\u2019ll reach the capital.";
            case 18:
                return "\n\nYou hear one of your adjutants mutter: The communique says 'temporary setback'; the map says catastrophe.";
            default:
                return "\n\nYou hear one of your adjutants mutter: An ally requesting urgent aid usually means he ignored yesterday\u2019s warnings.";
        }
    }

    /**
     * The game argument is ignored; the call just forwards to levelLabel.
     */
    public static String levelLabelFor(Game_AXE game, int value) {
        return levelLabel(value);
    }

    /**
     * Rolls 0 to 13, with 13 taking the default, so all 14 adjectives are equally likely.
     */
    public static String praiseAdjective() {
        switch (rng.nextInt(14)) {
            case 0:
                return "unprecedented";
            case 1:
                return "divine";
            case 2:
                return "momentous";
            case 3:
                return "ground-breaking";
            case 4:
                return "unrivaled";
            case 5:
                return "extraordinary";
            case 6:
                return "phenomenal";
            case 7:
                return "outstanding";
            case 8:
                return "unparalleled";
            case 9:
                return "unsurpassed";
            case 10:
                return "supreme";
            case 11:
                return "first-class";
            case 12:
                return "marvelous";
            default:
                return "fantastic";
        }
    }

    /**
     * Rolls 0 to 14 with no case 0, so a roll of 0 gives the default "pretentious"; all 15 words
     * are equally likely.
     */
    public static String pompousAdjective() {
        switch (rng.nextInt(15)) {
            case 1:
                return "bombastic";
            case 2:
                return "grandiose";
            case 3:
                return "pompous";
            case 4:
                return "ostentatious";
            case 5:
                return "flamboyant";
            case 6:
                return "extravagant";
            case 7:
                return "highfaluting";
            case 8:
                return "glamourous";
            case 9:
                return "melodramatic";
            case 10:
                return "self-important";
            case 11:
                return "embellished";
            case 12:
                return "vainglorious";
            case 13:
                return "egotistical";
            case 14:
                return "hyperbolic";
            default:
                return "pretentious";
        }
    }

    /**
     * Known styles are 0, 1 and 2; any other stored value is shown with an "ERROR " prefix and the
     * number so a bad setting is visible in the menu.
     */
    public static String minefieldSymbolName(Game_AXE game, int style) {
        if (style == 1) {
            return "Minefield (REAL)";
        }
        if (style == 2) {
            return "Triangle (NATO)";
        }
        if (style == 0) {
            return "Default";
        }
        return ReportFormatter.withPrefix(style, "ERROR ");
    }

    /**
     * Months are numbered from 1; 0, 13 or any other value reads "ERROR".
     */
    public static String monthName(int month) {
        switch (month) {
            case 1:
                return "Jan";
            case 2:
                return "Feb";
            case 3:
                return "March";
            case 4:
                return "April";
            case 5:
                return "May";
            case 6:
                return "June";
            case 7:
                return "July";
            case 8:
                return "Aug";
            case 9:
                return "Sept";
            case 10:
                return "Oct";
            case 11:
                return "Nov";
            case 12:
                return "Dec";
            default:
                return "ERROR";
        }
    }

    /**
     * Only 0 and 1 have their own text; every other value, negatives included, reads MAX.
     */
    public static String highlightDotLabel(int mode) {
        if (mode == 0) {
            return "Add highlight MP-dot: OFF";
        }
        if (mode == 1) {
            return "Add highlight MP-dot: Default";
        }
        return "Add highlight MP-dot: MAX";
    }

    /**
     * Runs from -1 (HIGHEST) to 4 (LOWEST), so a smaller number means a higher priority; values
     * outside that range show an error string with the number.
     */
    public static String priorityName(Game_AXE game, int priority) {
        if (priority == -1) {
            return "HIGHEST";
        }
        if (priority == 0) {
            return "HIGH";
        }
        if (priority == 1) {
            return "NORMAL";
        }
        if (priority == 2) {
            return "LOW";
        }
        if (priority == 3) {
            return "LOWER";
        }
        if (priority == 4) {
            return "LOWEST";
        }
        return ReportFormatter.withPrefix(priority, "ERROR: ");
    }

    /**
     * Pins a value into 0..max; for example clamp(-3, 10) is 0 and clamp(12, 10) is 10. The lower
     * bound is checked first, so with a negative max a negative value still returns 0.
     */
    public static int clamp(int value, int max) {
        if (value < 0) {
            return 0;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * The sign of direction only chooses the wording; the level text always comes from the
     * magnitude of the static hpIconSizeStep, not from direction.
     */
    public static String hpIconSizeLabel(int direction) {
        if (direction >= 0) {
            return "HPs INCREASE unit-icon size: ".concat(levelLabel(Math.abs(hpIconSizeStep)));
        }
        return "HP loss DECREASES unit-icon size: ".concat(levelLabel(Math.abs(hpIconSizeStep)));
    }

    /**
     * Any type below 2, including negatives, reads LCD; everything else reads AMOLED.
     */
    public static String screenTypeName(Game_AXE game, int type) {
        if (type < 2) {
            return "LCD";
        }
        return "AMOLED";
    }

    /**
     * min is tested before max, so clampBetween(15, 0, 10) returns 10 and clampBetween(-4, 0, 10)
     * returns 0.
     */
    public static int clampBetween(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Each phrase starts with a verb so it can follow a ship name in a sentence; rolls 0 to 12
     * with 12 taking the default, all equally likely.
     */
    public static String commissionPhrase() {
        switch (rng.nextInt(13)) {
            case 0:
                return "is now operational";
            case 1:
                return "has completed sea trials and is combat-ready";
            case 2:
                return "has been declared fit for duty";
            case 3:
                return "has joined the fleet";
            case 4:
                return "has been welcomed into the Navy";
            case 5:
                return "is now in active service";
            case 6:
                return "is ready for deployment";
            case 7:
                return "has been placed into commission";
            case 8:
                return "sets sail to defend the seas";
            case 9:
                return "is now at the Navy's disposal";
            case 10:
                return "stands ready to answer the call of duty";
            case 11:
                return "is prepared to serve with honor";
            default:
                return "is ready";
        }
    }

    /**
     * As with hpIconSizeLabel, direction only chooses the wording; the level text comes from the
     * magnitude of messageCount.
     */
    public static String mpIconSizeLabel(int direction) {
        if (direction >= 0) {
            return "MPs INCREASE unit-icon size: ".concat(levelLabel(Math.abs(messageCount)));
        }
        return "Less than full MPs SHRINK unit-icon: ".concat(levelLabel(Math.abs(messageCount)));
    }

    /**
     * Known modes get a leading space so they can be appended straight after a label; other values
     * show an error string with the number.
     */
    public static String combatInfoName(Game_AXE game, int mode) {
        if (mode == 0) {
            return " OFF";
        }
        if (mode == 1) {
            return " Strength";
        }
        if (mode == 2) {
            return " HPs";
        }
        if (mode == 3) {
            return " Result";
        }
        return ReportFormatter.withPrefix(mode, "ERROR: ");
    }

    /**
     * Returns 0 or 1 with equal chance.
     */
    public static int randomOf2() {
        return rng.nextInt(2);
    }

    // Names of five characters or fewer are never treated as existing files.
    public static boolean fileExists(Game_AXE game, String name) {
        if (name.length() <= 5) {
            return false;
        }
        // The name is resolved relative to the app's files directory, not to any working
        // directory.
        return new File(game.getFilesDir(), name).exists();
    }

    /**
     * Three values mean OFF: 0, -1 and -123. Any positive value means ON, and any other negative
     * value shows an error string with the number.
     */
    public static String onOffLabel(Game_AXE game, int value) {
        if (value != 0 && value != -1 && value != -123) {
            if (value > 0) {
                return " ON";
            }
            return ReportFormatter.withPrefix(value, " ERROR ");
        }
        return " OFF";
    }

    /**
     * Only the five exact delays of 1000 to 3000 ms in steps of 500 are named; any other value,
     * such as 0 or 1200, reads OFF.
     */
    public static String delayLabel(Game_AXE game, int millis) {
        if (millis == 1000) {
            return " after 1 second";
        }
        if (millis == 1500) {
            return " after 1.5 seconds";
        }
        if (millis == 2000) {
            return " after 2 seconds";
        }
        if (millis == 2500) {
            return " after 2.5 seconds";
        }
        if (millis == 3000) {
            return " after 3 seconds";
        }
        return " OFF";
    }

    public static String itemDescription(int item) {
        // Ten item codes share one text about adding an HP and are caught by this first test; the
        // rest are checked one by one below, and an unknown code returns an empty string.
        if (item != 60 && item != 20 && item != 36 && item != 16 && item != 13 && item != 54 && item != 59 && item != 66
                && item != 67 && item != 74) {
            if (item == 61) {
                return "Tap a ground combat unit with HPs+MPs";
            }
            if (item == 23) {
                return "Increases MPs by 1 (any non-frontline unit)";
            }
            if (item == 33) {
                return "Holds fuel and dive bombers";
            }
            if (item == 28) {
                return "Place Hospital on empty/airfield hexagon";
            }
            if (item == 38) {
                return "Place Airfield on empty/hospital hexagon";
            }
            if (item == 58) {
                return "Place on water hexagon to speed up ships";
            }
            if (item == 18) {
                return "Consumes MPs from enemy units";
            }
            if (item == 8) {
                return "Bonus vs immobile units, in cities.txt/forest";
            }
            if (item == 7) {
                return "Halves the next river crossing cost";
            }
            if (item == 52) {
                return "Increased visibility around the unit";
            }
            if (item == 19) {
                return "Combat bonus: Lasts over enemy turn";
            }
            if (item == 11) {
                return "Lowers fatigue by 2/3 (60% >> 20%)";
            }
            if (item == 26) {
                return "Transfer 1 HP to selected unit from";
            }
            if (item == 24) {
                return "Regular defensive fortification dugout";
            }
            if (item == 21) {
                return "Battle bonus vs Infantry";
            }
            if (item == 35) {
                return "Attack bonus vs Infantry";
            }
            if (item == 2) {
                return "Battle bonus vs Tanks";
            }
            return "";
        }
        return "Increases HP by 1 (if HP under maximum)";
    }

    /**
     * 0 is OFF, 1 Selected, 2 All; any other value shows an error string with the number.
     */
    public static String selectionModeName(Game_AXE game, int mode) {
        if (mode == 1) {
            return "Selected";
        }
        if (mode == 2) {
            return "All";
        }
        if (mode == 0) {
            return "OFF";
        }
        return ReportFormatter.withPrefix(mode, "ERROR ");
    }

    /**
     * The roll is 0 to 8: 0 or 1 gives "seized" (2 in 9), 2 "took control of" (1 in 9), 3 "now
     * rule" (1 in 9), and 4 to 8 "captured" (5 in 9).
     */
    public static String captureVerb() {
        int roll = rng.nextInt(9);
        if (roll != 0 && roll != 1) {
            if (roll != 2) {
                if (roll != 3) {
                    return "captured";
                }
                return "now rule";
            }
            return "took control of";
        }
        return "seized";
    }

    // 1 -> "A", 26 -> "Z", 27 -> "1A": a letter with the number of completed alphabets in front.
    public static String columnLabel(int index) {
        // An index of 0 or below is shown as "0".
        if (index < 1) {
            return "0";
        }
        // Tracing 28: zeroBased is 27, 27 % 26 is 1, which gives 'B' because 65 is the code of
        // 'A', and 27 / 26 is 1, so the result is "1B".
        int zeroBased = index - 1;
        char letter = (char) (zeroBased % 26 + 65);
        int rounds = zeroBased / 26;
        if (rounds == 0) {
            return String.valueOf(letter);
        }
        // Converting rounds to a String first forces text joining; int plus char would otherwise
        // add the character code to the number.
        return String.valueOf(rounds) + letter;
    }

    // 1 on Samsung devices running an API level above 29, else 0.
    public static int samsungFlag() {
        // Only API levels of 30 and up are checked; on older devices the result is 0 whatever the
        // maker.
        if (Build.VERSION.SDK_INT > 29) {
            String manufacturer = Build.MANUFACTURER;
            String brand = Build.BRAND;
            // && binds tighter than ||, so either a non-null manufacturer or a non-null brand
            // equal to "samsung" in any letter case is enough.
            if (manufacturer != null && manufacturer.equalsIgnoreCase("samsung") || brand != null && brand.equalsIgnoreCase("samsung")) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Shapes run from 1 (Shields) to 6 (Settlement); other values show an error string with the
     * number.
     */
    public static String markerShapeName(Game_AXE game, int shape) {
        if (shape == 2) {
            return "Circles";
        }
        if (shape == 3) {
            return "Squares";
        }
        if (shape == 4) {
            return "Hexagons";
        }
        if (shape == 5) {
            return "Blocks";
        }
        if (shape == 6) {
            return "Settlement";
        }
        if (shape == 1) {
            return "Shields";
        }
        return ReportFormatter.withPrefix(shape, "ERROR ");
    }

    /**
     * 0 is Default, 1 the real style and 2 the NATO style; other values show an error string.
     */
    public static String hqSymbolName(Game_AXE game, int style) {
        if (style == 1) {
            return "General (REAL)";
        }
        if (style == 2) {
            return "HQ (NATO)";
        }
        if (style == 0) {
            return "Default";
        }
        return ReportFormatter.withPrefix(style, "ERROR ");
    }

    /**
     * Valid styles are 0 and 11 to 15; values 1 to 10 are not named and fall to the error string.
     */
    public static String enemyAreaStyleName(Game_AXE game, int style) {
        if (style == 0) {
            return "No red. Only map color.";
        }
        if (style == 11) {
            return "Solid red enemy Area";
        }
        if (style == 12) {
            return "Noisy red pattern";
        }
        if (style == 13) {
            return "Stripes red pattern";
        }
        if (style == 14) {
            return "Mosaic red pattern";
        }
        if (style == 15) {
            return "Clothify red pattern";
        }
        return ReportFormatter.withPrefix(style, "ERROR: ");
    }

    /**
     * Takes the same production codes, -1 and 0 to 10, as productionName, which gives the short
     * name for each.
     */
    public static String productionDescription(int product) {
        switch (product) {
            case -1:
                return "Not set to produce anything!";
            case 0:
                return "Supply Ship (for island units)";
            case 1:
                return "Tanker: Carry fuel from oil fields";
            case 2:
                return "ZZZ Infantry: 6-HP Army";
            case 3:
                return "Tank Army plus Fuel Truck";
            case 4:
                return "Bomber Wing: Ground airforce";
            case 5:
                return "Naval Base (fuel & 1 dive-bomber)";
            case 6:
                return "Destroyer: 4-HP antisubmarine";
            case 7:
                return "Carrier plus 2 Dive Bombers";
            case 8:
                return "Battleship: 8-HP, barrage coast";
            case 9:
                return "Troopship: +1 MP to ground unit on water";
            case 10:
                return "U-boat: 2-HP, can travel undetected";
            default:
                return "ERROR";
        }
    }

    /**
     * Only 1 and 2 are named; unlike hqSymbolName, a 0 here shows an error string.
     */
    public static String symbolSetName(Game_AXE game, int set) {
        if (set == 1) {
            return " Real";
        }
        if (set == 2) {
            return " NATO";
        }
        return ReportFormatter.withPrefix(set, "ERROR: ");
    }

    /**
     * Unlisted codes, such as 6, 10, 12, 13 and 15, return an empty string, so the reason can be
     * appended without adding text.
     */
    public static String lossReason(int reason) {
        if (reason == 1) {
            return "(combat)";
        }
        if (reason == 16) {
            return "(no longer needed)";
        }
        if (reason == 14) {
            return "(surrendered)";
        }
        if (reason == 11) {
            return "(sank, earlier damage)";
        }
        if (reason == 2) {
            return "(encircled)";
        }
        if (reason == 3) {
            return "(surrounded)";
        }
        if (reason == 4) {
            return "(disband)";
        }
        if (reason == 5) {
            return "(merge)";
        }
        if (reason == 7) {
            return "(surrounded and attacked)";
        }
        if (reason == 8) {
            return "(redeployed)";
        }
        if (reason == 9) {
            return "(captured)";
        }
        return "";
    }

    /**
     * -1 means no production has been chosen; codes 0 to 10 match those in productionDescription.
     */
    public static String productionName(int product) {
        switch (product) {
            case -1:
                return "NOT SET!";
            case 0:
                return "Supply Ship";
            case 1:
                return "Fuel Tanker";
            case 2:
                return "Infantry";
            case 3:
                return "Tank Army";
            case 4:
                return "Bomber Wing";
            case 5:
                return "Naval Base";
            case 6:
                return "Destroyer";
            case 7:
                return "Carrier";
            case 8:
                return "Battleship";
            case 9:
                return "Troopship";
            case 10:
                return "U-boat";
            default:
                return "ERROR";
        }
    }

    /**
     * Modes run from 0 to 5, each with a leading space; other values show an error string with the
     * number.
     */
    public static String unitColorName(Game_AXE game, int mode) {
        if (mode == 0) {
            return " White: all units";
        }
        if (mode == 1) {
            return " Grey: all units";
        }
        if (mode == 2) {
            return " Color combat, white support";
        }
        if (mode == 3) {
            return " Color combat, grey support";
        }
        if (mode == 4) {
            return " Color: all units";
        }
        if (mode == 5) {
            return " Bright Color all units";
        }
        return ReportFormatter.withPrefix(mode, "ERROR: ");
    }

    /**
     * Only -30 to 30 in steps of 10 are named, and 0 is not tested; 0, 5 or any other value reads
     * NORMAL.
     */
    public static String difficultyName(int level) {
        if (level == -30) {
            return "ULTRA EASY";
        }
        if (level == -20) {
            return "VERY EASY";
        }
        if (level == -10) {
            return "EASY";
        }
        if (level == 30) {
            return "ULTRA HARD";
        }
        if (level == 20) {
            return "VERY HARD";
        }
        if (level == 10) {
            return "HARD";
        }
        return "NORMAL";
    }

    /**
     * Maps a production code to another index: codes 2 and 6 both give 5, codes 5 and 10 both give
     * 6, and 8, -1 or any code not listed falls to 9.
     */
    public static int remapIndex(int product) {
        switch (product) {
            case 0:
                return 2;
            case 1:
                return 4;
            case 2:
            case 6:
                return 5;
            case 3:
                return 8;
            case 4:
                return 7;
            case 5:
            case 10:
                return 6;
            case 7:
                return 12;
            case 9:
                return 3;
            default:
                return 9;
        }
    }

    /**
     * Returns 1 for thirteen fixed codes and 0 otherwise; this set contains every code getAirFlag
     * accepts.
     */
    public static int isGroundUnit(int x) {
        if (x != 32 && x != 51 && x != 71 && x != 31 && x != 43 && x != 44 && x != 42 && x != 49 && x != 29 && x != 77
                && x != 34 && x != 50 && x != 33) {
            return 0;
        }
        return 1;
    }

    /**
     * bound must be positive; Random.nextInt throws IllegalArgumentException for zero or a
     * negative bound.
     */
    public static int randomBelow(int bound) {
        return rng.nextInt(bound);
    }

    /**
     * Any action other than 1 or 2 reads OFF.
     */
    public static String gestureActionName(Game_AXE game, int action) {
        if (action == 1) {
            return " Zoom in/out";
        }
        if (action == 2) {
            return " Select next unit";
        }
        return " OFF";
    }

    // Strips the ten-thousands and thousands, keeping the sign.
    public static int normalizeStep(int step) {
        // The loops subtract rather than divide, and the result equals step % 1000 in Java, whose
        // sign follows step; for example 12345 becomes 2345 and then 345, and -2500 becomes -500.
        for (; step >= 10000; step -= 10000) {}
        for (; step <= -10000; step += 10000) {}
        for (; step >= 1000; step -= 1000) {}
        for (; step <= -1000; step += 1000) {}
        return step;
    }

    public static void deleteSaveFile(Game_AXE game, String name) {
        // Same five-character guard as fileExists, so short names are never deleted; the boolean
        // from deleteFile is ignored, so a missing file causes no error.
        if (name.length() <= 5) {
            return;
        }
        game.deleteFile(name);
    }

    /**
     * Styles 1 to 5 are named; 0 or any other value reads "ERROR".
     */
    public static String waterStyleName(Game_AXE game, int style) {
        if (style == 1) {
            return "Flat basic (tiny size)";
        }
        if (style == 2) {
            return "Regular (default)";
        }
        if (style == 3) {
            return "Ocean azure";
        }
        if (style == 4) {
            return "Turquoise";
        }
        if (style == 5) {
            return "Perlin";
        }
        return "ERROR";
    }

    public static int randomOffset() {
        // nextInt(3) gives 0, 1 or 2, which maps to 1, 0 or -1, each with a chance of one in
        // three.
        return 1 - rng.nextInt(3);
    }

    // Replaces the existing target file with the source file; 1 on success.
    public static int replaceFile(Game_AXE game, String source, String target) {
        // Giving the same name for source and target returns 0 and leaves the file untouched.
        if (!source.equals(target)) {
            File filesDir = game.getFilesDir();
            File sourceFile = new File(filesDir, source);
            File targetFile = new File(filesDir, target);
            // The && chain runs left to right and stops at the first false step: both files must
            // exist, then the target is deleted, then the source is renamed onto it. A missing
            // target gives 0 with no rename, so this never creates a new target name.
            if (sourceFile.exists() && targetFile.exists() && targetFile.delete() && sourceFile.renameTo(targetFile)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Writes every setting in a fixed order to settings.txt, and also passes hostileMode and
     * colorTheme to copyAssetFile with their own file names. I/O errors are swallowed, so the
     * caller gets no sign of failure.
     */
    public static void saveSettingsFile(Activity ctx){
        // Returns early when no save has been armed; the copyAssetFile calls and the reset below
        // are skipped too.
        if (initCount < 1){
            return;
        }
        // These calls run before settings.txt is opened, so they happen even if the main write
        // then fails.
        copyAssetFile(hostileMode, ctx, "setting_hof_send.txt");
        copyAssetFile(colorTheme, ctx, "setting_hof_filter_consequtive_scores_by_same_player.txt");
        OutputStreamWriter outputStreamWriter = null;
        try {
            // MODE_PRIVATE replaces any existing settings.txt rather than appending, so the file
            // always holds exactly one record.
            outputStreamWriter
                    = new OutputStreamWriter(ctx.openFileOutput("settings.txt",MODE_PRIVATE));
            // Position is the only key in this record: a reader that splits on '|' finds each
            // value by index, so inserting, removing or reordering a field shifts every later one.
            // The literals 6700001, 100001, 100002 and 100003 and the closing run of 87 values sit
            // at fixed positions. All values are ints, so none can contain the '|' separator.
            outputStreamWriter.write("6700001|"
                + bombardDelay + "|" + dayCounter3 + "|" + elapsedTicks2 + "|"
                + loadoutSize + "|" + cityStep + "|" + aiStrength + "|"
                + hudHeight + "|" + travelCount + "|" + cityVariant + "|"
                + bonusRate + "|" + hintsEnabled + "|" + autosaveMode + "|"
                + mode + "|" + fortLevel + "|" + maxRetries + "|"
                + instantMoveEnabled + "|" + phaseCount + "|" + battleResult + "|"
                + attackCost + "|" + initialCount + "|" + difficultyLevel2 + "|"
                + bonusRound + "|" + maxTurns + "|" + "100001" + "|"
                + cursorStyle + "|" + aiLevel + "|" + fleetCount + "|"
                + difficulty + "|" + checkpointFlag + "|" + damageMode + "|"
                + baseCost + "|" + autoSaveMode + "|" + difficulty4 + "|"
                + immersiveMode + "|" + partisanMode + "|" + armorFlag + "|"
                + bonusMode + "|" + airDefense + "|" + turnNumber + "|"
                + difficultyLevel3 + "|" + eventFlag + "|" + unitLimit + "|"
                + difficulty2 + "|" + ammoCount + "|" + mapWidth3 + "|"
                + gameSpeed + "|" + kitLevel + "|" + maxTurns2 + "|"
                + phase2 + "|" + escortCount + "|" + difficultyLevel + "|"
                + cursorStyle2 + "|" + randomEvents + "|" + bombardCount + "|"
                + bombardRange + "|" + bunkerLevel + "|" + airFlag + "|"
                + airEnabled + "|" + blockadeEnabled + "|" + dockMode + "|"
                + aiMode + "|" + seedOffset + "|" + buildMode + "|"
                + blockadeFlag + "|" + nightMode + "|" + bonusScore + "|"
                + "100002" + "|" + bombCount + "|" + logMode + "|"
                + ammoReserve + "|" + mapWidth2 + "|" + bonus + "|"
                + fadeLevel + "|" + currentPhase + "|" + fogLevel2 + "|"
                + maxStack + "|" + coastalMode + "|" + hostileMode + "|"
                + alliedMode + "|" + bonusScore3 + "|" + alertLevel3 + "|"
                + bridgeLevel + "|" + cityMode + "|" + combatCount + "|"
                + cityLimit + "|" + airRange + "|" + weatherLevel + "|"
                + playerSide + "|" + fuelUsage + "|" + armyLevel + "|"
                + cargoFlag + "|" + eventMode + "|" + aiEnabledFlag + "|"
                + currentPlayer + "|" + carrierStackAllowed + "|" + stackMode + "|"
                + supplyMode + "|" + blockadeMode + "|"
                + anchorMoveLimit + "|" + ammoPerUnit + "|" + captureBonusEnabled + "|"
                + aiLevel2 + "|" + maxFuel + "|"
                + coastalLevel + "|" + defaultTurnLimit + "|" + airPower + "|"
                + autoSaveEnabled + "|" + dialogColorShade + "|" + combatEnabled + "|"
                + hpIconSizeStep + "|" + messageCount + "|" + debugLevel + "|"
                + aiEnabled + "|" + colorTheme + "|" + showObjectives + "|"
                + debugLevel2 + "|" + cloudMode + "|" + "100003" + "|"
                + flagA + "|" + airCoverRange + "|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|");
        }
        catch (IOException e) {}
        finally
        {
            // The flush and close sit in finally so the file handle is released even when write
            // throws; a failure here is also ignored.
            try
            {
                if (outputStreamWriter != null)
                {
                    outputStreamWriter.flush();
                    outputStreamWriter.close();
                }
            }
            catch (IOException ex) {}
        }
        // The reset runs whether or not the write succeeded, so a failed save is not retried until
        // the gate is raised again.
        initCount = 0;
    } //end method
    /**
     * nextInt(5) gives 0..4, so the result is uniform over 2..-2; a roll of 0 gives 2 and a roll
     * of 4 gives -2.
     */
    public static int randomSpread5()
    {
        return 2 - rng.nextInt(5);
    }
    /**
     * Same pattern with a roll of 0..6, giving a uniform result over 3..-3.
     */
    public static int randomSpread7()
    {
        return 3 - rng.nextInt(7);
    }

    /**
     * A roll of 0..8 gives a uniform result over 4..-4.
     */
    public static int randomSpread9()
    {
        return 4 - rng.nextInt(9);
    }

    /**
     * Averages two rolls in 0..max-1. This favours middle values over the extremes; for example,
     * with max 10, rolls of 3 and 8 give 5. max must be positive or nextInt throws
     * IllegalArgumentException.
     */
    public static int randomAvgOfTwo(int max){
        int t1 = rng.nextInt(max);
        return (rng.nextInt(max) + t1) / 2;
    } //end method

    /**
     * Rolls three values in 0..max-1, drops the smallest and averages the other two, which skews
     * results upward. For example, rolls 2, 7 and 5 fail both tests and return (7+5)/2 = 6.
     */
    public static int randomAvgOfTwoHighest(int max){
        int t1 = rng.nextInt(max);
        int t2 = rng.nextInt(max);
        int t3 = rng.nextInt(max);
        // t3 is a minimum here (ties count), so the other two are kept.
        if (t3 <= t1 && t3 <= t2){
            return (t1 + t2) / 2;
        } //end if
        // t3 is not the minimum, so the minimum is t1 or t2; when t2 <= t1, t2 is dropped. For
        // example, 5, 3, 4 gives (5+4)/2 = 4.
        if (t2 <= t1){
            return (t1 + t3) / 2;
        } //end if
        return (t2 + t3) / 2;
    } //end method

    /**
     * Drops the smallest of three rolls and averages the rest, the same as randomAvgOfTwoHighest
     * but with the tests in a different order. For any three rolls both methods give the same
     * value.
     */
    public static int randomHighAverage(int max){
        int t1 = rng.nextInt(max);
        int t2 = rng.nextInt(max);
        int t3 = rng.nextInt(max);
        if (t1 >= t3 && t2 >= t3){
            return (t1 + t2) / 2;
        } //end if
        // t3 is not the minimum here, so if t2 >= t1 then t1 is dropped; otherwise t2 is.
        if (t2 >= t1){
            return (t2 + t3) / 2;
        } //end if
        return (t1 + t3) / 2;
    } //end method

    /**
     * Drops the largest of three rolls and averages the two lowest, which skews results downward.
     * For example, 9, 1, 4 fails the first test, passes t2 <= t1, and returns (1+4)/2 = 2.
     */
    public static int randomAvgOfTwoLowest(int max){
        int t1 = rng.nextInt(max);
        int t2 = rng.nextInt(max);
        int t3 = rng.nextInt(max);
        if (t1 <= t3 && t2 <= t3){
            return (t1 + t2) / 2;
        } //end if
        if (t2 <= t1){
            return (t2 + t3) / 2;
        } //end if
        return (t1 + t3) / 2;
    }

    /**
     * nextInt(11) gives 0..10. Cases 0-8 each own one phrase, and both 9 and 10 reach the default,
     * so "without engaging in combat" comes up with chance 2/11 and each other phrase with 1/11.
     */
    public static String randomNoFightPhrase()
    {
        switch (rng.nextInt(11))
        {
            case 0:
                return "without entering the fray";
            case 1:
                return "without clashing";
            case 2:
                return "without contesting the field";
            case 3:
                return "without offering resistance";
            case 4:
                return "without a single shot fired";
            case 5:
                return "before battle could commence";
            case 6:
                return "without facing your attack";
            case 7:
                return "without challenging your forces";
            case 8:
                return "without a fight breaking out";
            default:
                return "without engaging in combat";
        } //end switch
    } //end method
    /**
     * Here cases 0-9 are named and only 10 reaches the default, so all eleven phrases are equally
     * likely.
     */
    public static String randomHowPhrase()
    {
        switch (rng.nextInt(11))
        {
            case 0:
                return "uncontrolledly";
            case 1:
                return "frantically";
            case 2:
                return "in hectic manner";
            case 3:
                return "frenziedly";
            case 4:
                return "desperately";
            case 5:
                return "fervently";
            case 6:
                return "feverishly";
            case 7:
                return "panickily";
            case 8:
                return "rampantly";
            case 9:
                return "disorderly";
            default:
                return "instantly";
        } //end switch
    }
    /**
     * Codes 0 and 1 get fixed labels; any other value goes to GameMath.joinNumber with an "ERROR:
     * " prefix.
     */
    public static String describeTapAction(int action){
        final String prefix = "Tap a stack = ";
        if (action == 0){
            return prefix + "SELECT NEXT unit";
        } else if (action == 1){
            return prefix + "LIST UNITS HERE";
        } else {
            return GameMath.joinNumber(action, "ERROR: ");
        }
    }
    /**
     * Every code other than 1 or 2, including 0 and negatives, reads as "OFF".
     */
    public static String describeMpRule(int code){
        if (code == 1){
            return "If enough MPs";
        } else if (code == 2){
            return "Always";
        } else {
            return "OFF";
        } //end if
    }
    /**
     * Named codes get fixed labels; any other code falls to a numbered label. Codes 0 and below
     * are all labelled OFF, each with a different colour.
     */
    public static String describeBackgroundPattern(int code){
        if (code == -2){
            return "Background pattern OFF: Yellow-Green";
        } else if (code == -1){
            return "Background pattern OFF: Grey";
        } else if (code == 0){
            return "Background pattern OFF: Green";
        } else if (code == 1){
            return "Background pattern 01 basic dark green";
        } else if (code == 4){
            return "Background pattern 04 old yellowish map";
        } else if (code == 6){
            return "Background pattern 06 swiggly green";
        } else if (code == 14){
            return "Background pattern 14 jungle";
        } else if (code == 16){
            return "Background pattern 16 pseudo topography";
        } else if (code == 17){
            return "Background pattern 17 winter white green";
        } else if (code == 22){
            return "Background pattern 22 dirty grey map";
        } else if (code == 23){
            return "Background pattern 23 frozen-forest";
        } else if (code == 24){
            return "Background pattern 24 mosaic";
        } else {
            // Only single-character strings are padded, so 7 becomes "#07" while 30 stays "#30". A
            // negative such as -3 is already two characters and shows as "#-3".
            String num = Integer.toString(code);
            if (num.length() < 2){
                num = "0" + num;
            } //end if
            return "Background pattern #" + num;
        } //end if
    }
    /**
     * Any positive code means nearby units; zero and negatives both mean all units.
     */
    public static String describeUnitLoopMode(int code){
        if (code > 0){
            return "Unit selection: Loop nearby units";
        } else {
            return "Unit selection: Loop all units";
        } //end if
    }
    public static String describeStackLayout(int code){
        if (code == 0){
            return "Horizontally (all)";
        } else if (code == 1){
            return "Vertically (all)";
        } else if (code == 2){
            return "Horizontally if HPs";
        } else {
            return GameMath.joinNumber(code, "ERROR: ");
        } //end if
    }
    /**
     * Only -3 maps to "OFF"; every other code, including 0, goes to GameMath.joinNumber with an
     * empty prefix.
     */
    public static String describeToggleLevel(int code){
        if (code == -3){
            return "OFF";
        } else {
            return GameMath.joinNumber(code, "");
        }
    }
    /**
     * Java's % keeps the sign of the dividend, so a negative code gives a remainder of -1..-6 and
     * always lands on "Rebel". For example, 12 % 7 = 5 gives "Freedom fighter", while -2 % 7 = -2
     * gives "Rebel". For non-negative codes only remainder 6 reaches the default.
     */
    public static String describeRankName(int code){
        switch (code % 7)
        {
            case 5:
                return "Freedom fighter";
            case 4:
                return "Revolutionist";
            case 2:
                return "Resistance Force";
            case 1:
                return "Partisan";
            case 3:
                return "Insurgent";
            case 0:
                return "Guerrilla";
            default:
                return "Rebel";
        } //end switch
    }
    /**
     * Anything other than 1 or 2 yields an empty string, not an error label.
     */
    public static String describeSide(int code){
        if (code == 2){
            return "Enemy";
        } else if (code == 1){
            return "Axis";
        } else {
            return "";
        }
    }
    /**
     * Unknown codes get the prefix "ERROR" with no colon or space, unlike the other describe
     * methods.
     */
    public static String describeBackKeysMode(int code){
        if (code == 0){
            return "OFF (show back/home keys)";
        }
        if (code == 1){
            return "ON (hide back/home keys)";
        }
        if (code == 2){
            return "FIX (force no back/home)";
        }
        return GameMath.joinNumber(code, "ERROR");
    }
    /**
     * Codes below 1 turn the marker off, 1..9 each pick a distinct Unicode symbol, and codes above
     * 9 go to the error label.
     */
    public static String describeScatterMarker(int code){
        if (code < 1){
            return "Mark scattered units with: OFF";
        } else if (code == 1){
            return "Mark scattered units with: \u16AC";
        } else if (code == 2){
            return "Mark scattered units with: \u2620";
        } else if (code == 3){
            return "Mark scattered units with: \u2670";
        } else if (code == 4){
            return "Mark scattered units with: \u16EA";
        } else if (code == 5){
            return "Mark scattered units with: \u2691";
        } else if (code == 6){
            return "Mark scattered units with: \u2690";
        } else if (code == 7){
            return "Mark scattered units with: \u2694";
        } else if (code == 8){
            return "Mark scattered units with: \u2205";
        } else if (code == 9){
            return "Mark scattered units with: \u2317";
        } else {
            return GameMath.joinNumber(code, "ERROR: ");
        }
    }
    /**
     * The argument only chooses between the two labels; the percentage comes from the static
     * fadeLevel. For example, fadeLevel 3 gives "60% brightness" whatever positive code is passed.
     */
    public static String describeHpMarker(int code){
        if (code < 1){
            return "HP marker: Changing Color";
        } else {
            return "HP marker: White " + (fadeLevel * 20) + "% brightness";
        }
    }
    
    /**
     * Codes 1..25 form five bands of five. The position inside a band sets brightness in 20% steps
     * from 20 to 100, and the band sets line width from -2 to +2. For example, 13 falls in the
     * third band, giving (13-10)*20 = 60% and width 0.
     */
    public static String describeProvinceBorder(int code){
        if (code < 1){
            return "Province Border: OFF";
        } else if (code < 6){
            return "Province Border: Bright " + (code * 20) + "%, line-width: -2";
        } else if (code < 11){
            return "Province Border: Bright " + ((code - 5) * 20) + "%, line-width: -1";
        } else if (code < 16){
            return "Province Border: Bright " + ((code - 10) * 20) + "%, line-width: 0";
        } else if (code < 21){
            return "Province Border: Bright " + ((code - 15) * 20) + "%, line-width: +1";
        } else if (code < 26){
            return "Province Border: Bright " + ((code - 20) * 20) + "%, line-width: +2";
        } else {
            return GameMath.joinNumber(code, "ERROR: ");
        }
    }
    
    /**
     * Returns the empty suffix only for 1 and -1, so zero counts as plural.
     */
    public static String pluralSuffix(int count){
        return (count > 1 || count < -1 || count == 0)? "s" : "";
    } //end method
    /**
     * Same as fileExists, but with -1 as the fallback.
     */
    public static int readIntFromFileDefault(Context ctx, String file){
        return fileExists(-1, ctx, file);
    } //end method
    // Reads an int stored in a private file; returns the default if it can't be read or parsed.
    public static int fileExists(int defaultValue, Context ctx, String file) {
        // getFilesDir is the app's private directory, the same one openFileOutput writes to, so
        // files saved that way can be read here by name.
        File inputFile = new File(ctx.getFilesDir(), file);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(inputFile);
            StringBuilder entireFile = new StringBuilder();
            int read;
            byte[] chunk = new byte[16];
            // read returns -1 at end of stream; each chunk is decoded and appended until then.
            while ((read = inputStream.read(chunk)) != -1){
                String segment = new String(chunk, 0, read, "UTF-8");
                entireFile.append(segment);
            } //end while
            inputStream.close();
            // trim strips surrounding whitespace and line breaks, so "42\n" parses to 42. An empty
            // or non-numeric file throws NumberFormatException, and a missing file throws an
            // IOException; both lead to the default.
            return Integer.parseInt(entireFile.toString().trim());
        } catch (IOException | NumberFormatException e) {
            // inputStream is still null when opening the file failed, so there is nothing to close
            // in that case.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {}
            }
            return defaultValue;
        }
    } //end method
    
    /**
     * Reads a whole private file as UTF-8 text. It returns "-" on any IOException, including a
     * missing file, while an existing empty file gives an empty string.
     */
    public static String readTextFile(Game_AXE ctx, String file) {
        File inputFile = new File(ctx.getFilesDir(), file);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(inputFile);
            StringBuilder entireFile = new StringBuilder();
            int read;
            // A larger buffer than fileExists uses, so typical files are read in few passes.
            byte[] chunk = new byte[32456];
            while ((read = inputStream.read(chunk)) != -1){
                String segment = new String(chunk, 0, read, "UTF-8");
                entireFile.append(segment);
            } //end while
            inputStream.close();
            return entireFile.toString();
        } catch (IOException e) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {}
            }
            return "-";
        }
    }

    public final void move_unit(int unitId, int x, int y, int recursionDepth, int force, int srcCode) {
        String [] unitDesc = unitNames2;
        // Rejects off-map targets and ends any chain of calls that has passed recursionDepth + 1
        // more than 19 times, so moves that keep handing work back and forth cannot recurse
        // without end.
        if ( unitId < 1
          || x < 0 || y < 0
          || x >= 80 || y >= 56
          || recursionDepth > 19 )  return;

        int currentX = unitRow[unitId],
            currentY = unitCol[unitId],
            unitType = unitTypes[unitId];
        // Only single steps (distance 1 or 0) are settled here; anything farther is passed to
        // moveUnitTowards with a deeper recursion count.
        if ( distance(x, y, currentX, currentY) > 1 )  {
            moveUnitTowards(unitId, x, y, recursionDepth + 1, force, srcCode);
            return;
        }

        // A type-73 unit reaching a positive tile with x above 19 adds its HP to convoyChance, so
        // HP 3 raises 100 to 103. The player message appears only when HP is positive, but the log
        // and the state change to -9 always happen.
        if (  unitType == 73
          &&  terrainMap[x][y] > 0
          &&  x > 19 )  {
            int transportCap = unitHp[unitId];
            convoyChance += transportCap;
            if ( transportCap > 0 )
                prependMessageLine2("\u2014 Intelligence: Liberty Ship Convoy landed " + describe_location(x, y) + "\n");
            devLog("C O N V O Y!\n\nLiberty Ship Convoy ("+ unitDesc[unitId] + ", HP=" + unitHp[unitId] + ") landed " + describe_location(x, y) + "\n\nUK supply percent now: " + convoyChance + "\n\n");
            set_unit_state(unitId, -9);
            return;
        }

        // A step is allowed between tiles of the same kind, or from a non-positive tile onto a
        // positive one by a side-2 type whose transport flag is below 1; any other step is routed
        // through moveUnitTowards instead.
        if ( !(  ( terrainMap[x][y] > 0 && terrainMap[currentX][currentY] > 0)
              || ( terrainMap[x][y] < 1 && terrainMap[currentX][currentY] < 1 )
              || ( terrainMap[x][y] > 0 && terrainMap[currentX][currentY] < 1 && getTransportFlag(unitType) < 1 && unitSide[unitTypes[unitId]] == 2) ) )  {
            actionCount = moveUnitTowards(unitId, x, y, recursionDepth + 1, force, srcCode);
            return;
        }

        //Noncombat move: own territory, or no enemy at the target.
        if ( (  terrainGrid2[x][y] == unitSide[unitTypes[unitId]]
             && getTransportFlag(unitTypes[unitId]) < 1 )
          || findUnitAt(x, y, 3 - unitSide[unitTypes[unitId]]) == 0 )  {
            // A unit with no HP may not step onto another side's positive tile even when it is
            // empty, and pulls back instead.
            if (  unitHp[unitId] < 1
               && terrainGrid2[x][y] != unitSide[unitTypes[unitId]]
               && terrainMap[x][y] > 0
               && getTransportFlag(unitTypes[unitId]) < 1 )  {
                retreatUnit(unitId, recursionDepth + 1, force);
                return;
            }
            // The trailing zeros and srcCode are passed on unchanged; the result is kept in
            // actionCount like every other move outcome here.
            actionCount = moveUnit2(unitId, x, y, 0, 0, srcCode);
            return;
        }

        // From here the tile holds an enemy, so a unit without a transport flag needs at least 2
        // HP to fight and otherwise retreats.
        if ( unitHp[unitId] < 2
          && getTransportFlag(unitTypes[unitId]) < 1 )  {
            retreatUnit(unitId, recursionDepth + 1, force);
            return;
        }

        // 3 minus the mover's side gives the opposing side (1 becomes 2, 2 becomes 1); a result of
        // 0 or less means no defender was found.
        int x2 = findUnitAt2(x, y, 3 - unitSide[unitTypes[unitId]]);
        if ( x2 > 0 )  {
            //Pick another defender when certain unit types share the tile.
            if (   blockedGrid[x][y] > 1
                && findUnit(x, y, 57) > 0
                && unitTypes[x2] == 57 )
                x2 = findUnitAt2(x, y, 3 - unitSide[unitTypes[unitId]]);
            // Each of these rules applies only where blockedGrid exceeds 1 and re-runs the same
            // findUnitAt2 query, so any change of defender comes from that query.
            if ( blockedGrid[x][y] > 1 && findUnit(x, y, 24) > 0 && unitTypes[x2] != 24 )
                x2 = findUnitAt2(x, y, 3 - unitSide[unitTypes[unitId]]);
            if ( blockedGrid[x][y] > 1 && findUnit(x, y, 32) > 0 && unitTypes[x2] != 32 )
                x2 = findUnitAt2(x, y, 3 - unitSide[unitTypes[unitId]]);
            if ( blockedGrid[x][y] > 1 && findUnit(x, y, 51) > 0 && unitTypes[x2] != 51 )
                x2 = findUnitAt2(x, y, 3 - unitSide[unitTypes[unitId]]);
            if ( blockedGrid[x][y] > 1 && findUnit(x, y, 43) > 0 && unitTypes[x2] == 42 )
                x2 = findUnitAt2(x, y, 3 - unitSide[unitTypes[unitId]]);
            if ( blockedGrid[x][y] > 1 && findUnit(x, y, 33) > 0 && unitTypes[x2] == 42 )
                x2 = findUnitAt2(x, y, 3 - unitSide[unitTypes[unitId]]);
            if ( blockedGrid[x][y] > 1 && findUnit(x, y, 33) > 0 && unitTypes[x2] == 33 )
                x2 = findUnitAt2(x, y, 3 - unitSide[unitTypes[unitId]]);
            if ( blockedGrid[x][y] > 1 && terrainMap[x][y] < 1 && provinceRegion[unitTypes[x2]] > 0 )
                x2 = findUnitAt2(x, y, 3 - unitSide[unitTypes[unitId]]);

            //Unforced moves check the odds before attacking.
            oddsCheck: {
                // Only unforced moves by units with unitFlags 0 are tested; moveAiUnit passes
                // force 1, so its attacks skip this block.
                if ( force == 0 && unitFlags[unitId] == 0 )  {
                    // Side-2 units standing on a non-positive tile skip the ratio test and go
                    // straight to the cursorX test below.
                    if (  terrainMap[currentX][currentY] >= 1 || unitSide[unitTypes[unitId]] != 2 )  {
                        int combatRatio = computeCombatRatio(x, y, rng.nextInt(2) + 1);
                        // The threshold falls with canMoveBetween and with turn count. With
                        // turnNumber2 20 and canMoveBetween 1 it is 122 - 19 - 3 + 2 = 102, and a
                        // ratio at or under the modSum of it lets the attack go ahead.
                        int threshold = 122 - canMoveBetween(true, currentX, currentY, x, y) * 19 - turnNumber2 / 6 + turnNumber2 % 9;
                        if ( combatRatio <= GameMath.modSum(unitId, seedA, 9, threshold) )
                            break oddsCheck;
                    }
                    // When the odds test does not pass, the attack is called off only if cursorX
                    // is under this turn-based bound and the unit has no transport flag; otherwise
                    // it still attacks.
                    if (  cursorX < turnNumber2 % 9 + GameMath.modSum(unitId, seedA, 9, 70)
                       && getTransportFlag(unitTypes[unitId]) < 1 )  {
                        // Logs only for calls made near the top of a chain that carry a positive
                        // source code, so deeper retries do not flood the log.
                        if ( recursionDepth < 2
                          && srcCode > 0 )
                            devLog("Prevented senseless attack by " + unitDesc[unitId] + " " + describe_location(x, y) + "\n\nCode: " + srcCode + "\n\n");
                        cancelAttack(unitId, recursionDepth + 1);
                        return;
                    }
                }
            }
            // x2 is still positive here, since the whole block sits under the earlier x2 > 0
            // check.
            if ( x2 > 0 )
                actionCount = attack(unitId, x2);
            else
                actionCount = moveUnit2(unitId, x, y, 0, 0, srcCode);
        }
    }


    public final int computeIncome() {
        // Four bonus terms less the hits summed for types 34 and 33; nothing clamps the total, so
        // it can be negative.
        int total2 = industryBonus() + airCount2() + armorCount2() + airDefenseBonus() - sumUnitHitsByType(34) - sumUnitHitsByType(33);
        return  total2;
    }


    public final int countUnitsInRange(int row, int col) {
        int closestRow, count = 0;
        // Counts units of any side whose type has positive attack and readiness and that stand
        // within distance 2 of the square.
        for ( int eu = 1; eu < 980; eu++ )
            if  (  unitTypes[eu] > -1
                    && (closestRow = unitRow[eu]) > -1
                    && unitCol[eu] > -1
                    && unitAttack[unitTypes[eu]] > 0
                    && unitDefense[unitTypes[eu]] > 0
                    &&  distance(row, col, closestRow, unitCol[eu]) <= 2)
                count++;
        return count;
    }


    public final int findAdjacentUnit_New(int row, int col, int distFound, int notThisC1, int notThisC2) {
        int bribeNew = -1, distance;
        for ( int eu = 1; eu < 980; eu++ ) {
            // Skips free slots, off-map units, units at row 80 or more, the two excluded ids,
            // flagged units and units with negative unitMovePoints.
            if (  unitTypes[eu] > -1
                   && (    unitRow[eu] > -1 && unitCol[eu] > -1
                             && unitRow[eu] < 80 )
                   && eu != notThisC1 && eu != notThisC2
                   && unitFlags[eu] == 0
                   && unitMovePoints[eu] > -1 )
                if  (  unitHp[eu] * unitHp[eu]
                            < rng.nextInt(200 - provinceCity[unitTypes[eu]])
                        &&  unitAttack[unitTypes[eu]] > 0
                        &&  unitDefense[unitTypes[eu]] > 0
                        &&  terrainMap[unitRow[eu]][unitCol[eu]] > 0
                        &&  unitSide[unitTypes[eu]] == 2
                        &&  (  terrainMap[unitRow[eu]][unitCol[eu]] < 30
                             || terrainMap[unitRow[eu]][unitCol[eu]] > 194 )
                        &&  (distance = distance(row, col, unitRow[eu], unitCol[eu])) <= distFound )  {
                    // Using <= shrinks the search radius to each match, so on equal distance the
                    // later unit id wins; the result is -1 when nothing qualifies within the
                    // starting distFound.
                    distFound = distance;
                    bribeNew = eu;
                }
        } return bribeNew;
    }

    public final int rollSupplyBonus() {
        // The base rises 10 per point of fatigue, so fatigue 3 gives 130, passed to clampRandom
        // with bounds 80 and 200.
        return clampRandom(fatigue * 10 + 100, 80, 200);
    }

    public final int calcUnitCost(int unitType) {
        // The modulo term is a parity of 0 or 1 for non-negative values. With fatigue 2 and parity
        // 1 the cost is 3 * 1 + 5 = 8, then getMinMoves is added. With parity 0 it is just fatigue
        // + 3.
        int cost = (fatigue + 1) * ( ( turnNumber2 / ( seedD % 4 + turnNumber2 / 3 + 2 )
                + unitType + seedB ) % 2 ) + ( fatigue + 3 );
        return   getMinMoves() + cost;
    }

    //Returns 1 if a marked tile of the same land/sea kind lies right next to the given square.
    public final int hasAdjacentEnemy(int row, int col) {
        // Neighbours are bounds-checked before indexing, but the centre square (row, col) is read
        // directly and must be on the map. The distance test leaves out the centre itself.
        for ( int tempX = row - 1; tempX < row + 2; tempX++ )
            for ( int tempY = col - 1; tempY < col + 2; tempY++ )
                if  (  tempX > -1 && tempY > -1
                        && tempX < 80 && tempY < 56
                        && unitGrid[tempX][tempY] > 0
                        && (  terrainMap[tempX][tempY] > 0 && terrainMap[row][col] > 0
                           || terrainMap[tempX][tempY] < 1 && terrainMap[row][col] < 1 )
                        && distance(row, col, tempX, tempY) == 1 )
                    return 1;
        return 0;
    }

    public final void revealAround(int row, int col) {
        // Only unmarked positive tiles in the 3 by 3 block around the square are considered, and a
        // marked tile is never cleared.
        for ( int tempY = col - 1; tempY < col + 2; tempY++ )
            for ( int tempX = row - 1; tempX < row + 2; tempX++ )
                if  (  tempX > -1 && tempY > -1
                     && tempX < 80
                     && tempY < 56
                     && unitGrid[tempX][tempY] < 1
                     && terrainMap[tempX][tempY] > 0 ) {

                    // Tiles at distance 1 are always marked; others, including the centre, by
                    // chance. With getArmyLevel 0, rolls 5 to 9 of 0 to 9 mark the tile, half the
                    // time. getArmyLevel must stay below 10 or nextInt throws.
                    if  (  distance(tempX, tempY, row, col) == 1
                        || rng.nextInt(10 - getArmyLevel()) > 4 )
                        unitGrid[tempX][tempY] = 1; }
    }

    public final void spawnAiUnits() {
        // Each of the three blocks runs on its own and creates at most one type-17 unit, for
        // owners 3, 11 and 2. Each caps the owner's count at clampRandom(currentYear - 1938, 0, 4)
        // + 1, so the cap grows as years pass.
        if  (  countUnitsOfType(47) > 4
            && countUnitsOwnedBy(3) < clampRandom(currentYear - 1938, 0, 4) + 1
            && countCitiesOfOwner(3) > 0
            && countUnitsOfType(5) > 1 )  {
            createUnit(randomSpread5() + 31, randomSpread5() + 26, 17, nextGeneralName(3), -8, -9, 4, 3, 706867806);
        }

        if  (  countUnitsOfType(22) > 4
            &&  tensions[11] > 99
            &&  countUnitsOwnedBy(11) < clampRandom(currentYear - 1938, 0, 4) + 1
            &&  countCitiesOfOwner(11) > 0
            &&  countUnitsOfType(5) > 1 ) {
            int iTry = 0;
            while (true)  {
                // Draws x from 56 to 77 and y from 9 to 27, retrying while the tile's terrainGrid2
                // is 1.
                int tempX = rng.nextInt(22) + 56;
                int tempY = rng.nextInt(19) + 9;
                if ( terrainGrid2[tempX][tempY] == 1 )  {
                    if ( iTry++ < 999 )
                        continue;
                }
                // After 999 failed draws no unit is created this call, so the loop cannot spin
                // forever on a fully blocked area.
                if ( iTry < 999 )
                    createUnit(tempX, tempY, 17, nextGeneralName(11), -8, -9, 2, 11, 381778278);
                break;
            } }

        if  (  tensions[2] > 99
            &&   countUnitsOwnedBy(2)
            < clampRandom(currentYear - 1938, 0, 4) + 1 ) {
            int iStartCoords = -1;
            // Search order sets priority: the countNearby limit L loosens from 1 to 3, radius m
            // shrinks from 3 to 1, then rows y from 16 down the map and columns x from 32 toward
            // 0, and the first match wins.
            search:
            for ( int L = 1; L < 4; L++ )
                for ( int m = 3; m > 0; m-- )
                    for ( int tempY = 16; tempY < 56; tempY++ )
                        for ( int tempX = 32; tempX > -1; tempX-- )
                            if  (  terrainMap[tempX][tempY] > 0
                                    && terrainGrid2[tempX][tempY] == 2
                                    && unitGrid[tempX][tempY] < 1
                                    && countNearbyUnits2(tempX, tempY, 2, 4) > 0
                                    &&  countNearbyUnits2(tempX, tempY, 2, 3) < 5
                                    && countNearby(tempX, tempY, m) < L ) {
                                iStartCoords = tempY * 1000 + tempX;   //Coordinates packed as y * 1000 + x.
                                break search;
                            }
            if  (  iStartCoords > -1 ) {
                // With x 12 and y 30 the packed value is 30012, and dividing by 1000 gives back y
                // 30.
                createUnit(xFromCoords(iStartCoords), iStartCoords / 1000, 17, nextGeneralName(2), -8, -9, 2, 2, 369867535);
            }
        }
    }


    public final int sumUnitStrength() {
        int strength2 = 0;
        // Adds only positive populations of present cities, so an empty city table gives 0.
        for ( int city = 1; city < 164; city++ )
            if  ( cityRow[city] > -1
                && cityPopulation[city] > 0 )
                strength2 += cityPopulation[city];

        return strength2;
    }

    public final void openAliasScreen(String aliasName) {
        Intent inentObject;
        inentObject = new Intent(Game_AXE.this, Alias.class);
        inentObject.putExtra("iAlias", aliasName);
        // The mode is sent as text with a leading zero, so mode 1 is sent as "01".
        inentObject.putExtra("ImmersiveMode", "0" + immersiveMode);
        startActivity(inentObject);
    }


    public final int countType4Units() {
        int count = 0;
        // Counts only units that are on the map (both coordinates non-negative) and whose
        // unitCountry is 4.
        for ( int unit = 1; unit < 980; unit++ )
            if  (  unitTypes[unit] > -1 && unitRow[unit] > -1 && unitCol[unit] > -1
                && unitCountry[unit] == 4 )  {
                count++;
            }
        return count;
    }


    public final void resetSubmarineFlags() {
        // Status 4 in slot 10 is reset to 0; the clean-up below runs only when aiEnabledFlag is
        // below 1.
        if  (  resourceCounts[10] == 4 )
            resourceCounts[10] = 0;
        if  (  aiEnabledFlag < 1 )  {
            for ( int y = 0; y < 56; y++ )
                for ( int x = 0; x < 80; x++ )
                    if  (  terrainMap[x][y] == -5)  terrainMap[x][y] = 0;

            for ( int u2 = 1; u2 < 980; u2++ )
                if  (  unitTypes[u2] == 58 ) {
                    clearUnit(u2);
                }
        } }

    public final void moveAiUnit(int unitId) {
        // Acts only on type-50 units with positive unitMovePoints; other ids return at once.
        if ( unitId < 1
          || unitTypes[unitId] != 50
          || unitMovePoints[unitId] < 1 )  return;
        if ( unitRow[unitId] < 0
          || unitCol[unitId] < 0 )  {
            devLog("AiMoveSubmarines() method is trying to move sub-merged (negative x/y) AI submarine.\n\n");
            return;
        }

        // An empty unit leaves play when morale exceeds 90 or armorFlagCheck gives less than 1,
        // with an even chance of state 11 or removal.
        if  (  unitTypes[unitId] == 50
             && unitHp[unitId] == 0
             && ( morale > 90 || armorFlagCheck(unitRow[unitId], unitCol[unitId], GameMath.modSum(turnNumber2 + unitId, seedC, 2, 2)) < 1 ) ) {
            if ( rng.nextInt(2) == 0 )
                set_unit_state(unitId, 11);
            else
                clearUnit(unitId);
            return;
        }

        // A unit with 1 HP leaves the same way only on turns where the parity sum is even and
        // morale exceeds 95.
        if (  unitTypes[unitId] == 50
           && unitHp[unitId] == 1
           && ( turnNumber2 + unitId + seedA) % 2 == 0
           && morale > 95 ) {
            if ( rng.nextInt(2) == 0 )
                set_unit_state(unitId, 11);
            else clearUnit(unitId);
            return;
        }

        if (  unitTypes[unitId] == 50
           && unitHp[unitId] < 2 ) {
            //Weak units head for their country's home port and repair there.
            if  (  unitCountry[unitId] == 11 ) {
                // Each country has its own home edge: column 0 for country 11, column 55 for
                // country 2 and row 46 for country 10. At home on an unmarked, clear tile, the
                // unit gains 1 HP per call while unitMovePoints is at least the type's readiness and
                // HP is under the type's cap.
                if  (  unitCol[unitId] == 0
                    && unitGrid[unitRow[unitId]][0] < 1
                    && armorFlagCheck(unitRow[unitId], 0, GameMath.modSum(turnNumber2 + unitId, seedD, 2, 3)) < 1 ) {
                    // -998 marks the unit as in port; the next trip away resets it to -90 first.
                    itemPrices[unitId] = -998;
                    if (  unitMovePoints[unitId] >= unitDefense[unitTypes[unitId]]
                       && unitHp[unitId] < unitHealth[unitTypes[unitId]] ) {
                        unitHp[unitId]   ++;
                        unitAction[unitId]   = 99;
                    }  }
                else if ( morale <= 90
                       && itemPrices[unitId] != -98 ) {
                    // A negative itemPrices value acts as a counter that goes down 1 per call on
                    // the way home, starting at -90 after a port stay, e.g. -998 becomes -90 and
                    // then -91.
                    if  (  itemPrices[unitId] < -99 )     itemPrices[unitId] = -90;
                    if  (  itemPrices[unitId] < 0 )       itemPrices[unitId]--;
                    // The target row is a modSum over turn, unit and seeds, while the column is
                    // fixed at 0, the home edge.
                    moveTowardTarget(unitId, GameMath.modSum(turnNumber2 / ((turnNumber2 / 9 + unitId + seedC) % 4 + 4) + unitId, seedD, 14, 19), 0, 2287);
                }
                else   set_unit_state(unitId, 11);  }

            if  (  unitCountry[unitId] == 2 ) {
                if  (  unitCol[unitId] == 55
                    && unitGrid[unitRow[unitId]][55] < 1
                    && armorFlagCheck(unitRow[unitId], 55, GameMath.modSum(turnNumber2 + unitId, seedA, 2, 3)) < 1 ) {
                    itemPrices[unitId] = -998;
                    if (  unitMovePoints[unitId] >= unitDefense[unitTypes[unitId]]
                       && unitHp[unitId] < unitHealth[unitTypes[unitId]] ) {
                        unitHp[unitId]   ++;
                        unitAction[unitId]   = 99;
                    }  }
                else if ( morale <= 90
                       && itemPrices[unitId] != -98 ) {
                    if  (  itemPrices[unitId] < -99 )     itemPrices[unitId] = -90;
                    if  (  itemPrices[unitId] < 0 )       itemPrices[unitId]--;
                    moveTowardTarget(unitId, GameMath.modSum(turnNumber2 / ((turnNumber2 / 9 + unitId + seedC) % 4 + 4) + unitId, seedD, 5, 8), 55, 2286);
                }
                else   set_unit_state(unitId, 11);  }

            if  (  unitCountry[unitId] == 10 ) {
                if  (  unitRow[unitId] == 46
                    && unitGrid[46][unitCol[unitId]] < 1
                    && armorFlagCheck(46, unitCol[unitId], GameMath.modSum(turnNumber2 + unitId, seedB, 2, 3)) < 1 ) {
                    itemPrices[unitId] = -998;
                    if (  unitMovePoints[unitId] >= unitDefense[unitTypes[unitId]]
                       && unitHp[unitId] < unitHealth[unitTypes[unitId]] ) {
                        unitHp[unitId]   ++;
                        unitAction[unitId]   = 99;
                    }  }
                else if ( morale <= 90
                       && itemPrices[unitId] != -98 ) {
                    if  (  itemPrices[unitId] < -99 )     itemPrices[unitId] = -90;
                    if  (  itemPrices[unitId] < 0 )       itemPrices[unitId]--;
                    moveTowardTarget(unitId, 46, GameMath.modSum(turnNumber2 / ((turnNumber2 / 9 + unitId + seedC) % 4 + 4) + unitId, seedD, 26, 8), 2285);
                }
                else   set_unit_state(unitId, 11);  }
            // Every weak unit returns here, including countries with no home edge listed, which
            // then do nothing this call.
            return;
        }

        int errorCode;
        // Each later search runs only when the ones before it found nothing, and errorCode records
        // which one produced the target.
        int bribe = findNearestUnit3(unitRow[unitId], unitCol[unitId], GameMath.modSum(turnNumber2 + unitId, seedB, 3, 1));
        if ( bribe < 1 ) {
            bribe = findNearestUnit(unitRow[unitId], unitCol[unitId], 1, GameMath.modSum(turnNumber2 + unitId, seedC, 3, 1), 34);
            errorCode = 2282;     }
        else errorCode = 2281;

        if  (  bribe < 1
            && GameMath.cyclicIndex(turnNumber2, 8, unitId + seedC, 2) == 0 ) {
            bribe = findNearestUnit(unitRow[unitId], unitCol[unitId], 1, 1, 43);
            errorCode = 2283;   }

        if  (  bribe < 1 ) {
            bribe = findNearestUnit3(unitRow[unitId], unitCol[unitId], GameMath.modSum(turnNumber2 / 11 + unitId, seedA, 3, 1));
            errorCode = 2284;   }

        if  (  bribe < 1 ) {
            bribe = findNearestUnit(unitRow[unitId], unitCol[unitId], 1, GameMath.modSum(turnNumber2 / 11 + unitId, seedB, 3, 1), 34);
            errorCode = 2285;   }

        if  (  bribe < 1
            && GameMath.cyclicIndex(turnNumber2, 8, unitId + seedD, 2) == 0 ) {
            bribe = findNearestUnit(unitRow[unitId], unitCol[unitId], 1, (turnNumber2 / 11 + unitId + seedD) % 3 + 1, 43);
            errorCode = 2289;   }

        // Last resort: the turn, the unit's experience and seedC pick one of five searches at
        // range 40, each with its own code.
        if  (  bribe < 1 )
            switch ((turnNumber2 / (unitBattles[unitId] / 3 + 2) + unitId + seedC) % 5) {
                case 0 : bribe = findNearestUnit3(unitRow[unitId], unitCol[unitId], 40);
                    errorCode = 2291;
                    break;
                case 1 : bribe = findNearestUnit(unitRow[unitId], unitCol[unitId], 1, 40, 43);
                    errorCode = 2292;
                    break;
                case 2 : bribe = findNearestUnit(unitRow[unitId], unitCol[unitId], 1, 40, 34);
                    errorCode = 2931;
                    break;
                case 3 : bribe = findNearestUnit(unitRow[unitId], unitCol[unitId], 1, 40, 51);
                    errorCode = 2294;
                    break;
                default : bribe = findNearestUnit(unitRow[unitId], unitCol[unitId], 1, 40, 32);
                    errorCode = 2295;
                    break; }

        if ( bribe > 0 ) {
            // Passes force 1, so move_unit skips its odds check, and errorCode travels on as
            // srcCode for logging.
            move_unit(unitId, unitRow[bribe], unitCol[bribe], 1, 1, errorCode);
            return;
        }
        //No target found: head for a supply tile (packed as y * 1000 + x).
        int supplyTile = findBestSupplyTile(unitId, unitRow[unitId], unitCol[unitId], (turnNumber2 / 5 + seedC + unitId) % 3 + 2);
        if ( supplyTile > -1 )
            moveUnitTowards(unitId, xFromCoords(supplyTile), supplyTile / 1000, 1, 0, 2299);
    }

   /**
    * Returns the lowest-numbered unit of type 10 or 39 with fuel below 1 whose distance to the
    * given cell is at most 1, or 0 when none matches. uID is used as the first grid coordinate of
    * that cell.
    */
   public final int findReadyUnit(int uID, int col) {
      for(int i = 1;i < 980;i++) {
         int uType = this.unitTypes[i];
         if((uType == 10 || uType == 39) && this.unitFuel[i] < 1 && distance(this.unitRow[i], this.unitCol[i], uID, col) <= 1) {
            return i;
         }
      }

      return 0;
   }

   public final int getBombardRange() {
      return clampRandom(this.fatigue + 50, 50, 70);
   }

   /**
    * Each line gets its number from a helper or from fatigue directly. For example, the rear-area
    * chance with fatigue 9 is (9+2)*100/22 = 50. Integer division truncates, so fatigue 0 shows
    * 9%.
    */
   public final String buildStatsText() {
      return "\n\n— Ground airforce bombardment range: " + computeDefenseBonus(-9) + "\n— AA-fire range: " + rollReinforcement() + "\n— Max fuel in tank/truck/airforce: " + this.getReinforcementRate() + "\n— U-boat max dive distance: " + supplyRadius(-9) + "\n— How many units can embark per turn: 1" + this.fatigue / 2 + "\n— Max supplies per supply ship: " + clampRandom(this.fatigue * 2 + 30, 0, 90) + "\n— Rate of making synthetic fuel: 4" + this.fatigue / 10 + "\n— Chance of infantry getting extra MP in rear area: " + (this.fatigue + 2) * 100 / 22 + "%";
   }

   /**
    * Returns 1 as soon as a neighbour of the cell has a terrainMap value below 1 and lies at
    * distance exactly 1; targetCol is the first index and targetRow the second. Cells outside 80
    * by 56 are skipped, so edge cells just have fewer candidates. This is the same test as
    * hasAdjacentControl with the arguments in the other order.
    */
   public final int hasAdjacentFreeLand(int targetCol, int targetRow) {
      for(int i = targetRow - 1;i < targetRow + 2;i++) {
         for(int j = targetCol - 1;j < targetCol + 2;j++) {
            if(j > -1 && i > -1 && j < 80 && i < 56 && this.terrainMap[j][i] < 1 && distance(j, i, targetCol, targetRow) == 1) {
               return 1;
            }
         }
      }

      return 0;
   }

   /**
    * Writes fixed cellIds values into fourteen cells. The assignments are independent of each
    * other and overwrite whatever those cells held, so calling this after other cellIds setup
    * replaces the values there.
    */
   public final void setupRoadTiles() {
      this.cellIds[62][47] = 36;
      this.cellIds[39][12] = 31;
      this.cellIds[39][13] = 31;
      this.cellIds[38][49] = 66;
      this.cellIds[49][26] = 96;
      this.cellIds[45][8] = 33;
      this.cellIds[39][40] = 74;
      this.cellIds[38][41] = 74;
      this.cellIds[32][24] = 83;
      this.cellIds[24][31] = 79;
      this.cellIds[25][32] = 79;
      this.cellIds[29][47] = 54;
      this.cellIds[0][40] = 2;
      this.cellIds[1][40] = 2;
   }

   /**
    * Walks every cell. A type 3 cell whose cellIds value is negative becomes type 4 unless
    * checkContestedTile reports at least 1. A type 4 cell whose cellIds value is positive becomes
    * type 3 again. Cells with cellIds 0 are left as they are in both directions.
    */
   public final void updateControlStatus() {
      for(int i = 0;i < 56;i++) {
         for(int j = 0;j < 80;j++) {
            if(this.terrainMap[j][i] == 3 && this.cellIds[j][i] < 0) {
               if(this.checkContestedTile(j, i) < 1) {
                  this.terrainMap[j][i] = 4;
               }

               // Runs whether or not the cell just changed to 4, but only when blockedGrid is
               // positive for the cell. Each side-1 unit there that is below its type's full
               // health and has a positive flag gets a message and a queued event with code 2.
               if(this.blockedGrid[j][i] > 0) {
                  for(int k = 1;k < 980;k++) {
                     if(this.unitRow[k] == j && this.unitCol[k] == i) {
                        int uType = this.unitTypes[k];
                        if(uType > -1 && this.unitSide[uType] == 1 && this.unitHp[k] < this.unitHealth[uType] && this.unitFlags[k] > 0) {
                           this.prependMessage("— " + this.unitNames2[k] + " no longer resting " + this.describeLocation(this.unitRow[k], this.unitCol[k]) + ", the province is no longer fully controlled.\n");
                           this.queueEvent(j, i, 2);
                        }
                     }
                  }
               }
            } else if(this.terrainMap[j][i] == 4 && this.cellIds[j][i] > 0) {
               this.terrainMap[j][i] = 3;
            }
         }
      }

   }

   /**
    * Marks with 126 every cell within distance 1 of a populated city, clipped to the grid. Cells
    * already at 125 are left untouched, so that value takes precedence. Cells are never reset
    * here, so earlier marks stay.
    */
   public final void updateHotspots() {
      for(int i = 1;i < 164;i++) {
         if(this.cityRow[i] > -1 && this.cityPopulation[i] > 0) {
            for(int j = this.cityCol[i] - 1;j < this.cityCol[i] + 2;j++) {
               for(int k = this.cityRow[i] - 1;k < this.cityRow[i] + 2;k++) {
                  if(k > -1 && j > -1 && k < 80 && j < 56 && distance(k, j, this.cityRow[i], this.cityCol[i]) < 2 && this.cellThreat[k][j] != 125) {
                     this.cellThreat[k][j] = 126;
                  }
               }
            }
         }
      }

   }

   /**
    * targetRow is the giving unit's slot, and targetCol and targetFlag are passed on to
    * findUnitAt. Nothing happens unless the giver holds at least 1 fuel.
    */
   public final void transferFuel(int targetRow, int targetCol, int targetFlag) {
      if(this.unitFuel[targetRow] >= 1) {
         int receiver = -1;

         // Searches at growing range from 1 up to getReinforcementRate and keeps the first
         // receiver found. Once receiver is positive, later ranges make no further lookups.
         for(int range = 1;range < this.getReinforcementRate() + 1;range++) {
            if(receiver < 1) {
               receiver = this.findUnitAt(-1, targetCol, targetFlag, range, targetRow);
            }
         }

         if(receiver > 0) {
            // Tops the receiver up toward getReinforcementRate, limited by what the giver has.
            // Example: with rate 10, receiver at 3 and giver at 5, amount 7 is cut to 5, the giver
            // ends at 0 and the receiver at 8.
            int amount = this.getReinforcementRate() - this.unitFuel[receiver];
            int available = this.unitFuel[targetRow];
            if(amount > available) {
               amount = available;
            }

            this.unitFuel[targetRow] = available - amount;
            this.unitOrder[receiver] = 880;
            this.unitFuel[receiver] += amount;
            // Larger transfers make the giver more likely to lose a point of morale: with amount 5
            // the roll is nextInt(7) against thresholdFor(6).
            if(rng.nextInt(amount + 2) > thresholdFor(6)) {
               this.unitMovePoints[targetRow]--;
            }

            // The message is set only for a positive amount. The order change, the morale roll and
            // resetCounters still run when amount is 0.
            if(amount > 0) {
               this.messageCode = 8509;
               StringBuilder builder = new StringBuilder();
               String[] names = this.unitNames2;
               this.statusText = GameMath.appendTwoStrings(builder, names[targetRow], " gave");
               this.messageLine2 = GameMath.appendIntAndString(new StringBuilder().append(amount).append(" fuel to ").append(names[receiver]).append(" (fuel now: "), this.unitFuel[receiver], ")");
            }

            this.resetCounters();
         }

      }
   }

   /**
    * Takes a unit off the map without losing its place: it lowers the blockedGrid count of its
    * cell and stores the coordinates negated. removeFromGrid reverses both steps, so the two calls
    * must stay paired for blockedGrid to match the units on each cell.
    */
   public final void detachUnit(int fleet) {
      // Units whose coordinates are already negative are left alone, so a second call does not
      // lower the count twice.
      if(this.unitRow[fleet] > -1 && this.unitCol[fleet] > -1) {
         --this.blockedGrid[this.unitRow[fleet]][this.unitCol[fleet]];
         this.unitRow[fleet] = -this.unitRow[fleet];
         this.unitCol[fleet] = -this.unitCol[fleet];
      }

   }

   /**
    * Averages unitFatigue over side-1 units on the map whose type has positive health and
    * defense, leaving out the six listed types. Integer division truncates, so experiences 3, 4
    * and 4 give 11/3 = 3. With no match the result is 0 rather than a division by zero.
    */
   public final int averageStrength() {
      int total = 0;
      int count = 0;

      for(int unit = 1;unit < 980;unit++) {
         int uType = this.unitTypes[unit];
         if(uType > -1 && this.unitRow[unit] > -1 && this.unitCol[unit] > -1 && this.unitSide[uType] == 1 && this.unitHealth[uType] > 0 && this.unitDefense[uType] > 0 && uType != 32 && uType != 51 && uType != 71 && uType != 43 && uType != 33 && uType != 42) {
            ++count;
            total += this.unitFatigue[unit];
         }
      }

      if(count > 0) {
         return total / count;
      } else {
         return 0;
      }
   }

   /**
    * Sums the population, not the number, of populated cities whose cell has terrainGrid2 value 1.
    * The variable named owner is that running total.
    */
   public final int countOwned() {
      int owner = 0;

      for(int idx = 1;idx < 164;idx++) {
         if(this.cityRow[idx] > -1 && this.cityPopulation[idx] > 0 && this.terrainGrid2[this.cityRow[idx]][this.cityCol[idx]] == 1) {
            owner += this.cityPopulation[idx];
         }
      }

      return owner;
   }

   /**
    * Among populated cities on terrainGrid2 value 1 cells that hasAdjacentControl accepts, picks
    * the one closest to cell (40, 3). The strict comparison keeps the lower-numbered city on ties,
    * and -1 is returned when none qualifies. Unlike the other city scans, this loop also visits
    * slot 0.
    */
   public final int findNearestEnemyStack() {
      int nearest = -1;
      int bestDistance = 9999;

      for(int city = 0;city < 164;city++) {
         if(this.cityRow[city] > -1 && this.cityPopulation[city] > 0 && this.terrainGrid2[this.cityRow[city]][this.cityCol[city]] == 1 && this.hasAdjacentControl(this.cityRow[city], this.cityCol[city]) > 0 && distance(40, 3, this.cityRow[city], this.cityCol[city]) < bestDistance) {
            bestDistance = distance(40, 3, this.cityRow[city], this.cityCol[city]);
            nearest = city;
         }
      }

      return nearest;
   }

   public final int getFighterRange() {
      return clampRandom(this.fatigue + 40, 40, 60);
   }

   /**
    * Returns a value from 0 to 25, not a percentage: hp scaled against the type's full health, so
    * hp 6 of 12 gives 6*25/12 = 12. Full or above-full health, or a type with health 0, returns
    * 25. Slot 0 or an off-map unit returns 0.
    */
   public final int getStrengthPercent(int unit) {
      if(unit >= 1 && this.unitRow[unit] >= 0 && (this.unitTypes[unit] >= 0 || this.unitHp[unit] >= 1)) {
         int uType = this.unitTypes[unit];
         if(this.unitHealth[uType] > 0 && this.unitHp[unit] < this.unitHealth[uType]) {
            return this.unitHp[unit] * 25 / this.unitHealth[uType];
         } else {
            return 25;
         }
      } else {
         return 0;
      }
   }

   /**
    * targetRow is the first grid index and targetCol the second. The method returns 1 on the first
    * qualifying neighbour, otherwise 0.
    */
   public final int hasAdjacentControl(int targetRow, int targetCol) {
      for(int i = targetCol - 1;i < targetCol + 2;i++) {
         for(int j = targetRow - 1;j < targetRow + 2;j++) {
            if(j > -1 && i > -1 && j < 80 && i < 56 && this.terrainMap[j][i] < 1 && distance(j, i, targetRow, targetCol) == 1) {
               return 1;
            }
         }
      }

      return 0;
   }

   // Applies speed to the fort value of the given cell, else of the alternate cell, else of a random neighbour of the same kind.
   public final void moveOrAttachUnit(int row, int col, int speed, int altRow, int altCol) {
      // tryAlternate and searchNeighbors decide which of the three candidate cells gets the
      // change; at most one cell is changed per call.
      int tryAlternate = 0;
      int searchNeighbors;
      if(row > -1 && col > -1) {
         if(this.terrainMap[row][col] == 1) {
            // Applying speed always leaves the fort value negative, with its size grown by speed.
            // So 3 with speed 2 becomes -5, and -5 then becomes -7.
            if(this.fortGrid[row][col] >= 0) {
               this.fortGrid[row][col] = -(speed + this.fortGrid[row][col]);
            } else {
               this.fortGrid[row][col] -= speed;
            }
            searchNeighbors = 0;
         } else if(altRow <= -1 || altCol <= -1) {
            searchNeighbors = 1;
         } else {
            tryAlternate = 1;
            searchNeighbors = 0;
         }
      } else {
         tryAlternate = 1;
         searchNeighbors = 0;
      }

      if(tryAlternate > 0) {
         if(altRow > -1 && altCol > -1) {
            int here = this.terrainMap[row][col];
            // The alternate is accepted only if it is type 1 and falls on the same side of the
            // below-1 / above-0 split as the given cell. Because type 1 is above 0, the given cell
            // must also be above 0.
            if((here < 1 && this.terrainMap[altRow][altCol] < 1 || here > 0 && this.terrainMap[altRow][altCol] > 0) && this.terrainMap[altRow][altCol] == 1) {
               if(this.fortGrid[altRow][altCol] >= 0) {
                  this.fortGrid[altRow][altCol] = -(speed + this.fortGrid[altRow][altCol]);
               } else {
                  this.fortGrid[altRow][altCol] -= speed;
               }
            } else {
               searchNeighbors = 1;
            }
         } else {
            searchNeighbors = 1;
         }
      }

      // The search needs a valid given cell, so when that cell is off the grid and the alternate
      // is rejected, nothing changes.
      if(searchNeighbors > 0 && row > -1 && col > -1) {
         int foundRow = -1;
         int foundCol = -1;

         for(int i = col - 1;i < col + 2;i++) {
            for(int j = row - 1;j < row + 2;j++) {
               if(j > -1 && i > -1 && j < 80 && i < 56) {
                  int here = this.terrainMap[row][col];
                  boolean sameKind = here < 1 && this.terrainMap[j][i] < 1 || here > 0 && this.terrainMap[j][i] > 0;

                  // Each later match replaces the earlier one with chance one half, so the last
                  // neighbours scanned are favoured rather than all being equally likely.
                  if(sameKind && distance(j, i, row, col) == 1 && this.terrainMap[j][i] == 1 && (foundRow == -1 || rng.nextInt(2) == 0)) {
                     foundCol = i;
                     foundRow = j;
                  }
               }
            }
         }

         if(foundRow > -1 && this.terrainMap[foundRow][foundCol] == 1) {
            if(this.fortGrid[foundRow][foundCol] >= 0) {
               this.fortGrid[foundRow][foundCol] = -(speed + this.fortGrid[foundRow][foundCol]);
            } else {
               this.fortGrid[foundRow][foundCol] -= speed;
            }
         }
      }

   }

   // Spreads and clears type 7 cells in the first nine rows, depending on the season.
   public final void updateWeatherTiles() {
      // These locals are the same arrays as the fields, so writes through terrain and blocked
      // change the map itself.
      int currentSeason = this.season;
      int[][] blocked = this.blockedGrid;
      int[][] terrain = this.terrainMap;
      Random random = rng;
      // In seasons 4 to 9, a type 7 cell in row y clears with chance (y+1)/9, which is likelier in
      // the deeper rows. New type 7 cells appear only in rows 0 and 1, on type 0 cells with no
      // blockedGrid count.
      if(currentSeason <= 9 && currentSeason >= 4) {
         for(int x = 0;x < 80;x++) {
            // spread is drawn from 0 up to 41 - |x-40|. That is 0 to 41 at x = 40 but only 0 to 1
            // at x = 0, so columns near 40 get a larger divisor and fewer new cells.
            int spread = random.nextInt(42 - Math.abs(x - 40));

            for(int y = 0;y < 9;y++) {
               if(terrain[x][y] == 7 && random.nextInt(9) < y + 1) {
                  this.clearCell(x, y);
               }

               // The chance is 1 in countSpecialCells() + spread + 7, and that count is taken
               // again for each cell tried.
               if(terrain[x][y] == 0 && blocked[x][y] < 1 && y < 2 && random.nextInt(this.countSpecialCells() + (spread + 7)) == 0) {
                  terrain[x][y] = 7;
               }
            }
         }
      } else {
         // In other seasons, a type 7 cell clears with chance 1/4 above 9 and 1/3 below 4. New
         // cells may appear in all nine rows, with a chance of 1 in count + spread + 2 + y that
         // drops as y grows.
         for(int x = 0;x < 80;x++) {
            int spread = random.nextInt(42 - Math.abs(x - 40));

            for(int y = 0;y < 9;y++) {
               if(this.season > 9) {
                  if(terrain[x][y] == 7) {
                     if(random.nextInt(4) == 0) {
                        this.clearCell(x, y);
                     }
                  } else if(terrain[x][y] == 0 && blocked[x][y] < 1 && random.nextInt(this.countSpecialCells() + (spread + 2) + y) == 0) {
                     terrain[x][y] = 7;
                  }
               } else if(terrain[x][y] == 7) {
                  if(random.nextInt(3) == 0) {
                     this.clearCell(x, y);
                  }
               } else if(terrain[x][y] == 0 && blocked[x][y] < 1 && random.nextInt(this.countSpecialCells() + (spread + 2) + y) == 0) {
                  terrain[x][y] = 7;
               }
            }
         }
      }

      // After the random pass, a column whose rows 0 and 1 are both type 7 above a row 2 value
      // greater than 0 loses one of the two, chosen at random.
      for(int x = 1;x < 80;x++) {
         if(terrain[x][0] == 7 && terrain[x][1] == 7 && terrain[x][2] > 0) {
            this.clearCell(x, random.nextInt(2));
         }
      }

      // Same rule for a diagonal pair, with row 0 at x and row 1 at x-1; here the row 1 cell is
      // cleared. Starting at x = 1 keeps x-1 in range.
      for(int x = 1;x < 80;x++) {
         if(terrain[x][0] == 7 && terrain[x - 1][1] == 7 && terrain[x][2] > 0) {
            this.clearCell(x - 1, 1);
         }
      }

   }

   /**
    * Writes the empty-slot values every scan tests for: type -1, coordinates -1, price -999.
    * blockedGrid is not touched here, so a unit still counted on a cell stays counted unless
    * detachUnit ran first.
    */
   public final void clearUnit(int unit) {
      this.unitRow[unit] = -1;
      this.unitCol[unit] = -1;
      this.unitHp[unit] = -1;
      this.unitCountry[unit] = 0;
      this.unitFlags[unit] = 0;
      this.unitMovePoints[unit] = 0;
      this.unitTypes[unit] = -1;
      this.unitNames2[unit] = "-";
      this.unitOrder[unit] = 0;
      this.unitFatigue[unit] = 0;
      this.unitBattles[unit] = 0;
      this.unitFatigue2[unit] = 0;
      this.unitFuel[unit] = -1;
      this.unitStrength[unit] = 2;
      this.unitAction[unit] = 0;
      this.itemPrices[unit] = -999;
      // If the cleared unit was selectedUnit4, its number moves to frontCol (when above 0) and the
      // selection is dropped.
      if(unit == this.selectedUnit4) {
         if(this.selectedUnit4 > 0) {
            this.frontCol = this.selectedUnit4;
         }

         this.selectedUnit4 = -1;
      }

   }

   // Moves the unit to a random adjacent friendly cell; safer cells are listed several times so they are picked more often.
   public final int applyShock(int targetRow, int targetCol, int randomChance, int moveMode) {
      // targetRow is the unit slot, and (targetCol, randomChance) is a cell the unit must not move
      // to and prefers to stay away from. Units with no type, no defense, or outside the grid just
      // bump actionCount.
      if(targetRow >= 1 && this.unitTypes[targetRow] >= 0 && this.unitDefense[this.unitTypes[targetRow]] >= 1 && this.unitRow[targetRow] >= 0 && this.unitCol[targetRow] >= 0 && this.unitRow[targetRow] < 80 && this.unitCol[targetRow] < 56) {
         int[] newX = new int[97];
         int[] newY = new int[97];
         int count = 0;
         int morale = this.unitMovePoints[targetRow];
         // With low morale the unit may hold its ground. For example, provinceCity 35 gives a
         // floor of -3, and a morale of -4 keeps the unit in place when more units of its type
         // exist than a roll of 0 to 2.
         int moraleFloor = -this.provinceCity[this.unitTypes[targetRow]] / 10;
         Random random = rng;
         if(morale < moraleFloor && this.countUnitsOfType(this.unitTypes[targetRow]) > random.nextInt(3)) {
            return 0;
         } else {
            // A side-2 unit that moved in the previous call, marked by extraMoves holding its
            // slot, does not move again, and the marker is cleared.
            if(this.extraMoves == targetRow && this.unitSide[this.unitTypes[targetRow]] == 2) {
               this.extraMoves = 0;
               // This is a post-increment, so the old actionCount is returned and the counter
               // rises by one. Every exit works this way except the morale hold, which returns 0
               // without counting.
               return this.actionCount++;
            } else {
               // newX and newY form a weighted list: a cell is appended once per condition it
               // meets, so random.nextInt(count) picks it in proportion to that number. The 97
               // slots cap the list, and each append checks count.
               for(int i = 0; i < 97; i++) {
                  newX[i] = -1;
                  newY[i] = -1;
               }

               for(int i = this.unitCol[targetRow] - 1;i < this.unitCol[targetRow] + 2;i++) {
                  for(int j = this.unitRow[targetRow] - 1;j < this.unitRow[targetRow] + 2;j++) {
                     // Candidates are on-grid neighbours at distance 1, excluding the unit's own
                     // cell and the avoided cell. They must lie on the same side of the terrain
                     // split as the unit's cell and have a terrainGrid2 value equal to the unit's
                     // side.
                     if(j > -1 && i > -1 && j < 80 && i < 56 && (j != this.unitRow[targetRow] || i != this.unitCol[targetRow]) && (targetCol != j || randomChance != i) && (this.terrainMap[this.unitRow[targetRow]][this.unitCol[targetRow]] > 0 && this.terrainMap[j][i] > 0 || this.terrainMap[this.unitRow[targetRow]][this.unitCol[targetRow]] < 1 && this.terrainMap[j][i] < 1) && distance(j, i, this.unitRow[targetRow], this.unitCol[targetRow]) == 1 && this.terrainGrid2[j][i] == this.unitSide[this.unitTypes[targetRow]]) {
                        int k;
                        // The empty loop stops at the first unit of another side on the candidate
                        // cell. The cell is used only if none is found and countHostileAdjacent
                        // reports nothing.
                        for(k = 1; k < 980 && (this.unitRow[k] != j || this.unitCol[k] != i || this.unitTypes[k] <= -1 || this.unitSide[this.unitTypes[k]] == this.unitSide[this.unitTypes[targetRow]]); k++) {
                        }

                        // No enemy unit stands on the cell
                        if(k >= 980) {
                           k = 0;
                        }

                        if(k == 0 && this.countHostileAdjacent(j, i) < 1) {
                           if(count < 97) {
                              newX[count] = j;
                              newY[count] = i;
                              count++;
                           }

                           if(this.terrainMap[j][i] > 0) {
                              if(count < 97 && this.countAdjacentLand(j, i) > 2) {
                                 newX[count] = j;
                                 newY[count] = i;
                                 count++;
                              }
                           } else if(count < 97 && this.countAdjacentLand(j, i) < 3) {
                              newX[count] = j;
                              newY[count] = i;
                              count++;
                           }

                           // Lower computeStrength values add up to three more entries; a result
                           // of 10 passes the < 49 and < 22 tests, adding two.
                           k = this.computeStrength(j, i, this.unitSide[this.unitTypes[targetRow]], 1);
                           if(k < 49 && count < 97) {
                              newX[count] = j;
                              newY[count] = i;
                              count++;
                           }

                           if(k < 22 && count < 97) {
                              newX[count] = j;
                              newY[count] = i;
                              count++;
                           }

                           if(k < 2 && count < 97) {
                              newX[count] = j;
                              newY[count] = i;
                              count++;
                           }

                           if((this.terrainMap[j][i] == 1 || this.terrainMap[j][i] == 19 || this.terrainMap[j][i] == 17 || this.terrainMap[j][i] == 18 || this.terrainMap[j][i] >= 30) && count < 97) {
                              newX[count] = j;
                              newY[count] = i;
                              count++;
                           }

                           if(this.blockedGrid[j][i] > 0 && count < 97) {
                              newX[count] = j;
                              newY[count] = i;
                              count++;
                           }

                           if(this.blockedGrid[j][i] > 2 && count < 97) {
                              newX[count] = j;
                              newY[count] = i;
                              count++;
                           }

                           if(this.canMoveBetween(true, j, i, this.unitRow[targetRow], this.unitCol[targetRow]) == 0 && count < 97) {
                              newX[count] = j;
                              newY[count] = i;
                              count++;
                           }

                           // Cells more than 1 away from the avoided cell get two extra entries,
                           // the largest single bonus.
                           if(distance(j, i, targetCol, randomChance) > 1) {
                              if(count < 97) {
                                 newX[count] = j;
                                 newY[count] = i;
                                 count++;
                              }

                              if(count < 97) {
                                 newX[count] = j;
                                 newY[count] = i;
                                 count++;
                              }
                           }

                           // Adds one more entry when the cell is closer than the unit's current
                           // cell to the city slot that findNearestUnit2 returned.
                           k = this.findNearestUnit2(j, i, this.unitSide[this.unitTypes[targetRow]], 3);
                           if(k > 0 && distance(j, i, this.cityRow[k], this.cityCol[k]) < distance(this.unitRow[targetRow], this.unitCol[targetRow], this.cityRow[k], this.cityCol[k]) && count < 97) {
                              newX[count] = j;
                              newY[count] = i;
                              count++;
                           }
                        }
                     }
                  }
               }

               // Example weights: a cell meeting only the base condition and the distance rule has
               // 3 entries, while one also passing the strength < 49 test has 4. They are then
               // picked 3 and 4 times out of 7.
               if(count > 0) {
                  int targetXFinal = newX[0];
                  int targetYFinal = newY[0];
                  if(count > 1) {
                     int pick = random.nextInt(count);
                     targetXFinal = newX[pick];
                     targetYFinal = newY[pick];
                  }

                  if(targetXFinal > -1 && targetYFinal > -1) {
                     // extraMoves records the unit only if moveUnit2 actually left it on the
                     // chosen cell; the check before the move uses this on the next call.
                     this.actionCount = this.moveUnit2(targetRow, targetXFinal, targetYFinal, 1, moveMode, 739283040);
                     if(this.unitRow[targetRow] == targetXFinal && this.unitCol[targetRow] == targetYFinal) {
                        this.extraMoves = targetRow;
                     } else {
                        this.extraMoves = 0;
                     }

                     if(this.isMobileUnit(targetRow) > 0) {
                        --this.unitMovePoints[targetRow];
                     }

                     // Withdrawal roll: nextInt(hp³ + 2) < 2 always succeeds at hp 0, is 2 in 3 at
                     // hp 1, and only 2 in 10 at hp 2. It must then also pass a 0 to 99 roll under
                     // the unit's experience.
                     if(this.unitTypes[targetRow] > -1 && this.unitHp[targetRow] > -1 && random.nextInt(this.unitHp[targetRow] * this.unitHp[targetRow] * this.unitHp[targetRow] + 2) < 2 && random.nextInt(100) < this.unitFatigue[targetRow]) {
                        this.unitOrder[targetRow] = 17;
                        if(this.unitSide[this.unitTypes[targetRow]] == 2) {
                           this.unitFatigue2[targetRow] = 2;
                        }

                        GameMath.postFormattedMessage(this, this.unitRow[targetRow], this.unitCol[targetRow], "Withdrew ", targetRow);
                     }
                  }
               }

               return this.actionCount++;
            }
         }
      } else {
         return this.actionCount++;
      }
   }

   /**
    * This is the inverse of detachUnit: it restores positive coordinates and adds the unit back to
    * its cell's blockedGrid count. Units already on the map are left alone.
    */
   public final void removeFromGrid(int targetId) {
      if(this.unitRow[targetId] < 0 || this.unitCol[targetId] < 0) {
         this.unitRow[targetId] = -this.unitRow[targetId];
         this.unitCol[targetId] = -this.unitCol[targetId];
         this.blockedGrid[this.unitRow[targetId]][this.unitCol[targetId]]++;
      }
   }

   /**
    * Despite the name, returns the combined hp of all units of the type as a percentage of their
    * full health. With health 10 and hp 10, 5 and 0, the result is 15*100/30 = 50. A total of 0 or
    * below returns 0 before the division.
    */
   public final int countCellsOfType(int unitTypeIndex) {
      int count = 0;
      int totalHp = 0;

      for(int unit = 1;unit < 980;unit++) {
         if(this.unitTypes[unit] == unitTypeIndex) {
            ++count;
            totalHp += this.unitHp[unit];
         }
      }

      if(totalHp < 1) {
         return 0;
      } else {
         return totalHp * 100 / (count * this.unitHealth[unitTypeIndex]);
      }
   }

    public final void devLog(String message) {
        // Developer messages show only while debugMode2 is nonzero and debugMode is below 4; for
        // example debugMode2 = 1 with debugMode = 4 shows nothing.
        if (debugMode2 == 0 || debugMode >= 4) {
            return;
        }
        // The banner is put before the text, and the message goes to showMessage under id 1555.
        showMessage(1555, "D E V E L O P E R \n\n" + message);
    }

    /**
     * Returns the index of the lowest-scoring eligible slot. It searches in passes with radius 5
     * down to 0 and stops at the first pass that yields a pick above 0, else returns 1. anchorRow
     * and anchorCol are the point that distances are measured from, and mode chooses the scoring
     * formula.
     */
    public final int findBestUnit(int anchorRow, int anchorCol, int mode) {
        int bestScore = 9999;
        int bestUnit = -1;
        // bestScore and bestUnit carry over between passes, so a later, looser pass only replaces
        // the pick if it finds a strictly lower score. Scores must also fall below 9999 to count
        // at all.
        for (int radius = 5; radius > -1; radius--) {
            for (int unitId = 0; unitId < 164; unitId++) {
                // The row check, the population check and the terrain check run on every pass.
                // Only the neighbourhood test below depends on radius.
                if (cityRow[unitId] > -1) {
                    if (cityPopulation[unitId] <= 0) {
                        continue;
                    }
                    if (terrainGrid2[cityRow[unitId]][cityCol[unitId]] != 1) {
                        continue;
                    }
                    // At radius 0 the neighbourhood test is skipped, so every occupied, populated
                    // slot on terrain 1 competes in the last pass.
                    if (radius != 0) {
                        // For radius above 0 a slot is dropped if findReadyUnit reports 1 or more
                        // at that radius, or if hasAdjacentControl reports 0 or less.
                        int ready = findReadyUnit(cityRow[unitId], cityCol[unitId], radius);
                        if (ready >= 1 || hasAdjacentControl(cityRow[unitId], cityCol[unitId]) <= 0) {
                            continue;
                        }
                    }
                    int score;
                    if (mode == 2) {
                        // Score is distance to the anchor, plus distance from (42,24), plus
                        // ((turnNumber2 + seedA) * distance(anchor, (20,7))) % 6. For example turn
                        // 3, seedA 0 and a distance of 7 give 21 % 6 = 3. That jitter depends only
                        // on the anchor and the turn, so it adds the same amount to every slot in
                        // a call.
                        score = distance(anchorRow, anchorCol, cityRow[unitId], cityCol[unitId])
                                + (((turnNumber2 + seedA) * distance(anchorRow, anchorCol, 20, 7)) % 6)
                                + distance(42, 24, cityRow[unitId], cityCol[unitId]);
                    } else if (mode == 10) {
                        // Cycles through 0, 1 and 2 as turnNumber2 + seedA grows. For example turn
                        // 5 with seedA 1 gives 6 % 3 = 0. The mode-10 jitter itself uses seedB.
                        int resizeMode2 = (turnNumber2 + seedA) % 3;
                        if (resizeMode2 == 0) {
                            // Jitter here is taken from the anchor's distance to (10,28), and the
                            // distance from (42,24) is still added.
                            score = distance(anchorRow, anchorCol, cityRow[unitId], cityCol[unitId])
                                    + ((((turnNumber2 + seedB) * distance(anchorRow, anchorCol, 10, 28)) % 6))
                                    + distance(42, 24, cityRow[unitId], cityCol[unitId]);
                        } else if (resizeMode2 == 0) {
                            score = distance(anchorRow, anchorCol, cityRow[unitId], cityCol[unitId])
                                    + ((((turnNumber2 + seedB) * distance(anchorRow, anchorCol, 26, 2)) % 6));
                        } else {
                            // Jitter here is taken from the anchor's distance to (26,54), and no
                            // (42,24) term is added, so slots near the anchor win outright.
                            score = distance(anchorRow, anchorCol, cityRow[unitId], cityCol[unitId])
                                    + ((((turnNumber2 + seedB) * distance(anchorRow, anchorCol, 26, 54)) % 6));
                        }
                    } else {
                        // Any other mode adds the two distances and no jitter.
                        score = distance(anchorRow, anchorCol, cityRow[unitId], cityCol[unitId])
                                + distance(42, 24, cityRow[unitId], cityCol[unitId]);
                    }
                    // The comparison is strict and slots are scanned in ascending order, so on
                    // equal scores the lowest index is kept.
                    if (score < bestScore) {
                        bestUnit = unitId;
                        bestScore = score;
                    }
                }
            }
            // The method returns as soon as a pass leaves bestUnit above 0. Otherwise it tries the
            // next, smaller radius.
            if (bestUnit > 0) {
                return bestUnit;
            }
        }
        // Reached when all six passes end without such a pick.
        return 1;
    }

    public final int pickSupportUnit() {
        // For example fatigue 0 passes 80 and fatigue 4 passes 100, along with the fixed values 70
        // and 140.
        return clampRandom(fatigue * 5 + 80, 70, 140);
    }

    /**
     * Maps a note id to display text and returns an empty string for 0 or for ids it cannot match.
     * Some texts are shortened once turnNumber2 passes 8, 10 or 20.
     */
    public final String getNoteText(int noteId) {
        StringBuilder noteText;
        if (noteId == 0) {
            return "";
        } else if (noteId == 778) {
            return "Tap unit again to deselect";
        }
        // Ids -1 to -99 are built by GameMath.buildWithInt, and pluralSuffix is called with the
        // same id.
        if (noteId < 0 && noteId > -100) {
            return GameMath.buildWithInt(noteId, "-", " MP").append(pluralSuffix(noteId)).toString();
        } else if (noteId == 1) {
            return "Merged";
        }
        switch (noteId) {
        case 2:
            return "Strafed -1 MP";
        case 3:
            return "Strafed -2 MPs";
        case 4:
            // Up to turn 8 the full wording is used, and from turn 9 the abbreviation. Cases 23
            // and 30 switch at turn 11 instead.
            if (turnNumber2 < 9) {
                return "Fatigue halved: lost MPs";
            }
            return "FA 1/2 -MPs";
        case 5:
            if (turnNumber2 < 9) {
                return "Fatigue 100%: Lost MPs";
            }
            return "FA 100% -MPs";
        case 6:
            return "Break out";
        case 7:
            return "Scatters soon";
        case 8:
            return "+1 HP";
        case 9:
            return "Rest done";
        case 10:
            return "Rest prepared";
        case 12:
            return "Most battles";
        case 13:
            return "Swamp -2 MPs";
        case 14:
            return "Swamp -1 MP";
        case 15:
            return "Mountain: -2 MPs";
        case 16:
            return "Mountain: -1 MP";
        case 17:
            return "Withdrew";
        case 18:
            return "Was pushed back";
        case 19:
            return "-1 HP";
        case 20:
            if (turnNumber2 < 9) {
                return "Repelled attack";
            }
            return "Repelled";
        case 22:
            return "+2 MPs";
        case 23:
            if (turnNumber2 < 11) {
                return "Fatigue=1/3";
            }
            return "FA 1/3";
        case 24:
            return "+1 HP support";
        case 25:
            return "Mortars";
        case 26:
            return "-1 HP support";
        case 27:
            return "Pontoon";
        case 28:
            return "-3 MPs";
        case 29:
            return "+1 MP";
        case 30:
            if (turnNumber2 < 11) {
                return "Special Order";
            }
            return "SO";
        case 31:
            return "Was bombed HP";
        case 32:
            return "Was bombed MP";
        case 33:
            return "Was bombed FA";
        case 34:
            return "Was bombed IE";
        case 36:
            return "Minefield -1 MP";
        case 37:
            return "Minefield -2 MPs";
        case 38:
            return "Flamethrowers";
        case 39:
            return "Lost some supplies";
        default:
            // Ids 41 to 69 carry a river cost of noteId - 40. For example 43 gives noteMps 3, and
            // pluralSuffix(3) is appended.
            if (noteId > 40 && noteId < 70) {
                int noteMps = noteId - 40;
                return GameMath.buildWithInt(noteMps, "River: -", " MP").append(pluralSuffix(noteMps)).toString();
            } else if (noteId == 71) {
                return "Forest: -1 MP";
            } else if (noteId == 72) {
                return "Forest: -2 MPs";
            }
            switch (noteId) {
            case 73:
                return "Storm -1 MP";
            case 74:
                return "Storm -2 MPs";
            case 75:
                return "Storm -3 MPs";
            case 76:
                return "Storm -4 MPs";
            case 77:
                return "Storm -5 MPs";
            case 79:
                return "New Unit";
            default:
                // Ids 81 to 100 give a fatigue rise of (noteId - 80) * 3 percent. For example 85
                // reads "Fatigue +15%" through turn 10 and "FA +15%" after that.
                if (noteId > 80 && noteId < 101) {
                    if (turnNumber2 > 10) {
                        return "FA +" + (noteId - 80) * 3 + "%";
                    }
                    return "Fatigue +" + (noteId - 80) * 3 + "%";
                } else if (noteId <= 100 || noteId >= 200) {
                    // Ids 201 to 299 use steps of 5 percent, so 204 gives 20%.
                    if (noteId > 200 && noteId < 300) {
                        if (turnNumber2 > 10) {
                            return "FA +" + (noteId - 200) * 5 + "%";
                        }
                        return "Fatigue +" + (noteId - 200) * 5 + "%";
                    } else if (noteId > 400 && noteId < 500) {
                        if (turnNumber2 > 10) {
                            return "Lost Depot, FA up " + (noteId - 400);
                        }
                        return "Lost Depot, fatigue +" + (noteId - 400);
                    }
                    switch (noteId) {
                    case 504:
                        return "Bombarded -1 MP";
                    case 505:
                        return "Bombarded -2 MPs";
                    case 506:
                        return "Bombarded -1 HP";
                    case 507:
                        return "MG";
                    case 508:
                        return "Supply reset";
                    case 509:
                        return "Intel";
                    case 510:
                        return "Rest disturbed";
                    case 511:
                        return "Aerial Supply";
                    case 512:
                        return "+3 MPs";
                    case 513:
                        return "Barrage";
                    default:
                        switch (noteId) {
                        case 520:
                            return "Clear terrain";
                        case 521:
                            return "Build Hospital";
                        case 522:
                            return "Build Airfield";
                        case 523:
                            return "Build Dugout";
                        case 524:
                            return "Strengthen Dugout";
                        case 525:
                            return "Placed Minefield";
                        case 526:
                            return "Build Road";
                        case 527:
                            return "Destroy Road";
                        case 528:
                            return "Flew in Supplies";
                        case 529:
                            return "Lost HP Shelled";
                        case 530:
                            return "Bombarded -1 MP";
                        case 531:
                            return "Bombarded -2 MPs";
                        case 532:
                            return "Bombarded -1 HP";
                        case 533:
                            return "Bombarded Fatigue";
                        case 534:
                            return "Bombarded IE";
                        case 535:
                            return "Barrage -1 MP";
                        case 536:
                            return "Barrage -2 MPs";
                        case 537:
                            return "Barrage -1 HP";
                        case 538:
                            return "Barrage Fatigue";
                        case 539:
                            return "Barrage IE";
                        case 540:
                            return "Bombarded -3 MPs";
                        case 541:
                            return "Bombarded -4 MPs";
                        case 542:
                            return "Barrage -3 MPs";
                        case 543:
                            return "Barrage -4 MPs";
                        case 544:
                            return "Bombarded -2 HPs";
                        case 545:
                            return "Bombarded -3 HPs";
                        case 546:
                            return "Bombarded -4 HPs";
                        case 547:
                            return "Permanently Done";
                        default:
                            switch (noteId) {
                                case 549: return "-1 MP Infighting";
                                case 550: return "Naval Strafing -1 MP";
                                case 551: return "Strafed -1 MP";
                                case 552: return "Strafed -2 MPs";
                                case 553: return "Strafed -3 MPs";
                                case 554: return "Strafed -1 HP";
                                case 555: return "Strafed -2 HPs";
                                case 556: return "Forest: -1 MP";
                                case 557: return "Forest: -2 MPs";
                                case 558: return "Forest: -3 MPs";
                                case 559: return "Forest: -4 MPs";
                                case 569: return "-1 HP cut off";
                                case 580: return "Relocated";
                                case 581: return "Chaos";
                                case 585: return "Out of fuel";
                                case 586: return "No fuel";
                                case 587: return "-1 MP fuel issues";
                                case 588: return "Low on fuel";
                                case 589: return "fuel delivery turned off";
                                case 590: return "Too cold -1 MP";
                                case 730: return "No torpedoes";
                                case 731: return "Emergency Fuel";
                                case 732: return "+1 fuel scramble";
                                case 733: return "-1 HP long-term no-fuel";
                                case 735: return "-1 MP: Low Fuel";
                                case 736: return "-2 MPs: Low Fuel";
                                case 741: return "-1 MP mines";
                                case 742: return "-2 MPs mines";
                                case 743: return "-3 MPs mines";
                                case 744: return "-4 MPs mines";
                                case 745: return "-5 MPs mines";
                                case 746: return "-6 MPs mines";
                                case 747: return "-7 MPs mines";
                                case 748: return "-8 MPs mines";
                                case 749: return "-9 MPs mines";
                                case 750: return "Antitank Guns";
                                case 751: return "-1 MP Hill";
                                case 752: return "-2 MPs Hill";
                                case 753: return "-3 MPs Hill";
                                case 754: return "-4 MPs Hill";
                                case 755: return "Landing";
                                case 763: return "Mobilizing";
                                case 764: return "Rear area MPs";
                                case 766: return "Collide -1 MP";
                                case 771: return "+1 MP rubber";
                                case 772: return "+1 MP Greenland";
                                case 773: return "+1 MP Greenland";
                                case 779: return "smokescreen";
                                case 780: return "fuel use:warship repair";
                                case 781: return "fuel use:seaplane recon";
                                case 782: return "fuel use:new dive bomber";
                                case 783: return "fuel use:appease";
                                case 784: return "fuel use:tech success";
                                case 785: return "fuel use:tech fail";
                                case 786: return "fuel use:new airfield";
                                case 787: return "fuel use:new fuel truck";
                                case 788: return "fuel use:new carriage";
                                case 790: return "fuel use:new supply ship";
                                case 791: return "fuel use:new tanker";
                                case 792: return "fuel use:new infantry";
                                case 793: return "fuel use:new tank unit";
                                case 794: return "fuel use:new airforce";
                                case 795: return "fuel use:new base";
                                case 796: return "fuel use:new destroyer";
                                case 797: return "fuel use:new carrier";
                                case 798: return "fuel use:new battleship";
                                case 799: return "fuel use:new troopship";
                                case 800: return "fuel use:new u-boat";
                                case 880: return "refueled";
                                case 881: return "Slowdown-zone";
                                case 882: return "Lost fuel: Storm";
                                case 883: return "Oil Trade Tanker";
                                case 884: return "Radar";
                                case 885: return "+1 MP tech/water";
                                case 886: return "Far from oilfield";
                                case 887: return "-1 fuel (passive)";
                                case 888: return "-1 HP no fuel";
                                case 889: return "1 fuel from planes";
                                case 890: return "Waypoint movement";
                                case 891: return "FA up: Navy-Army Rift";
                                case 892: return "+2 MPs tech/water";
                                case 893: return "Floating";
                                case 894: return "Surfaced";
                                case 895: return "plead";
                                case 896: return "Synthetic Fuel";
                                case 897: return "Arrived";
                                case 898: return "Troopship";
                                case 899: return "Docked";
                            }

                            // Integer division gives the part after the slash, so 3500 shows "/3".
                            // The number before the slash comes from restHp for the same id.
                            if (noteId > 999) {
                                return "Rest HP:" + restHp(noteId) + "/" + noteId / 1000;
                            } else if (debugMode2 != 0) {
                                devLog("GetUnitNoteID cannot find match for given note-ID = " + noteId);
                                return "";
                            }
                            // Unknown note id outside developer mode: send an encoded report
                            noteText = new StringBuilder();
                            // The report joins fixed padded fields, bonusScore2 and the note id in
                            // several widths, and passes the result to reportError; the caller
                            // still gets empty text.
                            GameMath.appendPaddedAndText(76, 3, noteText, "00");
                            GameMath.appendPaddedAndText(bonusScore2, 4, noteText, "0087900");
                            GameMath.appendPaddedAndText(noteId, 4, noteText, "00");
                            GameMath.appendPaddedAndText(noteId, 3, noteText, "00");
                            noteText.append(padNumber(noteId, 3)).append("00123456789");
                            String result = noteText.toString();
                            reportError(result);
                            return "";
                        }
                    }
                } else if (turnNumber2 > 20) {
                    // Only ids 101 to 199 reach this point, and the count shown is noteId - 100.
                    // For example 103 gives 3, with the shorter "EN " prefix after turn 20.
                    return GameMath.concatInt(noteId - 100, "EN ");
                } else {
                    return GameMath.concatInt(noteId - 100, "Encircled ");
                }
            }
        }
    }

    /**
     * Returns 0 or 1. A rng roll against the turn can give 0, and so can a start inside a fixed
     * block of rows and columns.
     */
    public final int rollEncounter(int startRow, int startCol) {
        int scaledChance = resourceCounts[0] + 111;
        // nextInt returns 0 to scaledChance - 1, so the chance of 0 is turnNumber2 / scaledChance.
        // For example resourceCounts[0] = 0 on turn 11 gives 11/111, about 10%; from turn 111 on,
        // this always returns 0.
        if (rng.nextInt(scaledChance) < turnNumber2) {
            return 0;
        }
        // Starts in rows 30 to 57 and columns 10 to 33 give 0 whatever the roll. The roll still
        // happens first and uses up a value from the shared Random.
        if (startRow >= 30 && startRow <= 57 && startCol >= 10 && startCol <= 33) {
            return 0;
        }
        return 1;
    }

    /**
     * Rewrites every cell equal to oldValue or to its negation. The sign is not kept, so with
     * oldValue 5 a cell holding -5 also becomes newValue.
     */
    public final void replaceMapValue(int oldValue, int newValue) {
        for (int row = 0; row < 56; row++) {
            for (int col = 0; col < 80; col++) {
                // The bounds are fixed at 56 rows by 80 columns, so this reads
                // cellIds[0..79][0..55] whatever the grid's actual size.
                if (cellIds[col][row] == oldValue || -cellIds[col][row] == oldValue) {
                    cellIds[col][row] = newValue;
                }
            }
        }
    }

    // Picks a move for the given unit; returns 1 once a move was issued, else 0.
    public final int planUnitMove(int unit, int depth, int targetX, int targetY) {
        // Reports 1 without issuing a move, so a caller treats the chain as done.
        if (depth > 19) {
            return 1;
        }
        // attack a nearby enemy city that looks weak enough
        for (int city = 0; city < 164; city++) {
            int cx = cityRow[city];
            if (cx > -1) {
                int health = cityPopulation[city];
                if (health > 0) {
                    int cy = cityCol[city];
                    if (terrainGrid2[cx][cy] == 1 && blockedGrid[cx][cy] < 6) {
                        // The city qualifies if cycleCheck is positive or if its health beats a
                        // threshold of 3 to 5. For example, seedC 0, unit 4 and turn 8 give 12 % 3
                        // + 3 = 3, so health 4 passes. It must also lie closer than the
                        // clampRandom result, whose last argument grows by one every 50 turns, for
                        // example 8 on turn 120.
                        if ((GameUtil.cycleCheck(turnNumber2, 9, city + unit + seedB, 2) > 0
                                || health > (seedC + unit + turnNumber2) % 3 + 3)
                                && distance(unitRow[unit], unitCol[unit], cx, cy)
                                < clampRandom(cityPopulation[city] / 2 + unitDefense[unitTypes[unit]], 2, turnNumber2 / 50 + 6)) {
                            // The point two thirds of the way from the unit to the city is tested.
                            // A unit at (0,1) and a city at (30,10) give (20,7).
                            int midX = (cityRow[city] * 2 + unitRow[unit]) / 3;
                            int midY = (cityCol[city] * 2 + unitCol[unit]) / 3;
                            // The third argument runs from 1 to 3 and moves on every 20 turns.
                            int ratio = computeCombatRatio(midX, midY, (turnNumber2 / 20 + seedA + unit) % 3 + 1);
                            // The threshold is built in two stages: a limit that depends on the
                            // turn, then a per-unit value drawn with that limit.
                            int limit = GameUtil.seededRange(turnNumber2, seedC, 20, 70);
                            if (ratio < GameUtil.seededRange(unit, seedB, 20, limit)) {
                                // Each branch passes its own constant as the last argument, which
                                // tells apart which goal issued the move.
                                moveResult = moveUnitTowards(unit, cityRow[city], cityCol[city], depth + 1, randomBinary(), 7480);
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        // move onto a special tile close by
        for (int y = unitCol[unit] - 1 - (unit + turnNumber2 + seedA) % 2;
             y < (seedD + unit + turnNumber2) % 2 + unitCol[unit] + 1 + 1; y++) {
            for (int x = unitRow[unit] - 1 - (unit + turnNumber2 + seedC) % 2;
                 x < (unit + turnNumber2 + seedB) % 2 + unitRow[unit] + 1 + 1; x++) {
                // The window can reach past the map edge, so the bounds are checked before any
                // grid is indexed.
                if (x > -1 && y > -1 && x < 80 && y < 56 && terrainGrid2[x][y] == 1) {
                    int feature = terrainMap[x][y];
                    // The tile qualifies if it has feature 17, 18 or 19, or is one of four fixed
                    // coordinates. The combat threshold is 132 plus 4 times a value from 0 to 4,
                    // which gives 132 to 148.
                    if ((feature == 19 || feature == 18 || feature == 17 || x == 49 && y == 4 || x == 1 && y == 52
                            || x == 25 && y == 33 || x == 40 && y == 6)
                            && computeCombatRatio(x, y, 1) < (unit + turnNumber2 + seedD) % 5 * 4 + 132) {
                        moveResult = moveUnitTowards(unit, x, y, depth + 1, randomBinary(), 7469);
                        return 1;
                    }
                }
            }
        }
        // When this code is -30, all the remaining goals are skipped and the method returns 0.
        if (resourceCounts[0] != -30) {
            // join a land unit that has used up its moves
            for (int other = 1; other < 980; other++) {
                // The threshold is -2 minus 0, 1 or 2, so a unit counts as stalled below -2, -3 or
                // -4 depending on its index and the turn.
                if (unitMovePoints[other] < -2 - (other + turnNumber2 + seedC) % 3) {
                    if (unitAction[other] < 77) {
                        int type = unitTypes[other];
                        if (type > -1) {
                            int ox = unitRow[other];
                            if (ox > -1) {
                                int oy = unitCol[other];
                                // The target must be a land unit with attack, or of type 57, on a
                                // land tile with a feature. findUnitAt must return 0 for it, and
                                // it must be no more than 6 tiles away.
                                if (oy > -1 && ox < 80 && oy < 56 && (canAttackFlags[type] > 0 || type == 57)
                                        && unitSide[type] == 1
                                        && terrainMap[ox][oy] > 0 && terrainGrid2[ox][oy] == 1
                                        && findUnitAt(ox, oy, 1, GameUtil.seededRange(unit + turnNumber2, seedA, 3, 1)) == 0
                                        && distance(unitRow[other], unitCol[other], unitRow[unit], unitCol[unit]) <= 6) {
                                    // The unit is claimed before the move, so later searches
                                    // through this loop pass over it.
                                    unitAction[other] = 77;
                                    moveResult = moveUnitTowards(unit, unitRow[other], unitCol[other], depth + 1, randomBinary(), 722);
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
            // join a land unit within a growing range
            for (int range = 1;
                 range < ((turnNumber2 + seedB) / 5 + unit + seedA) % 4 + unitMovePoints[unit] - 1; range++) {
                for (int other = 1; other < 980; other++) {
                    int type = unitTypes[other];
                    if (type > -1) {
                        int ox = unitRow[other];
                        if (ox > -1) {
                            int oy = unitCol[other];
                            if (oy > -1 && ox < 80 && oy < 56 && unitSide[type] == 1) {
                                // The unary minus binds before %, so for a non-negative inner sum
                                // the threshold is 0, -1, -2 or -3.
                                if ((unitMovePoints[other] > -((turnNumber2 + seedD) / 3 + unit + seedC) % 4 || type == 99)
                                        && (canAttackFlags[type] > 0 || type == 57)
                                        && terrainMap[ox][oy] > 0 && terrainGrid2[ox][oy] == 1
                                        && findUnitAt(ox, oy, 1, (other + turnNumber2 + seedD) % 3 + 2) == 0
                                        && distance(unitRow[other], unitCol[other], unitRow[unit], unitCol[unit]) <= range
                                        && computeCombatRatio(unitRow[other], unitCol[other], 1)
                                        < GameUtil.seededRange(unit + turnNumber2, seedD, 11, 144)) {
                                    moveResult = moveUnitTowards(unit, unitRow[other], unitCol[other], depth + 1, randomBinary(), 7481);
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
            // board a ship next to the target
            for (int other = 1; other < 980; other++) {
                // This is the only goal that reads targetX and targetY. It wants a ship, or a
                // type-30 unit on water, on a tile with control 1 exactly one tile from the
                // target.
                int ox = unitRow[other];
                if (ox > -1) {
                    int oy = unitCol[other];
                    if (oy > -1) {
                        int type = unitTypes[other];
                        if (type > -1 && (unitSide[type] == 2 && canAttackFlags[type] > 0 || type == 30 && terrainGrid2[ox][oy] == 2)
                                && blockedGrid[ox][oy] == 1
                                && (distance(targetX, targetY, ox, oy) == 1 && findNearestUnit(unitRow[other], unitCol[other], 1, 1) > 0)) {
                            moveResult = moveUnitTowards(unit, unitRow[other], unitCol[other], depth + 1, randomBinary(), 7159);
                            return 1;
                        }
                    }
                }
            }
            int code = resourceCounts[0];
            // Codes -20 and -10 stop planning here, after the ship goal. Code -30 has already
            // stopped at the check above.
            if (code == -20 || code == -10) {
                return 0;
            }
            // move towards a naval unit within range
            for (int range = 1; range < unitBattles[unit] % 2 + unitMovePoints[unit] + 1; range++) {
                for (int other = 1; other < 980; other++) {
                    if (other != unit) {
                        int type = unitTypes[other];
                        if (type > -1) {
                            int ox = unitRow[other];
                            if (ox > -1) {
                                int oy = unitCol[other];
                                if (oy > -1 && unitSide[type] == 2) {
                                    // The unit may go only while cursorX is under 80, and only if
                                    // its own tile's ratio is below a threshold that rises by 13
                                    // per level of the naval unit. Level 2 gives 136.
                                    // findMoveTarget must also return a negative result from the
                                    // naval unit's tile.
                                    if (unitMovePoints[other] > -((turnNumber2 + seedA) / 5 + seedD + unit) % 3 && cursorX < 80
                                            && distance(ox, oy, unitRow[unit], unitCol[unit]) <= range
                                            && computeCombatRatio(unitRow[unit], unitCol[unit], unitBattles[unit] % 2 + 1)
                                            < unitHp[other] * 13 + 110
                                            && findMoveTarget(unitRow[other], unitCol[other], 2, 0, -1, -30, true, 0, 0, 471181602) < 0) {
                                        moveResult = moveUnitTowards(unit, unitRow[other], unitCol[other], depth + 1, randomBinary(), 7483);
                                        return 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // take cover on an adjacent tile
            for (int y = unitCol[unit] - 1; y < unitCol[unit] + 2; y++) {
                for (int x = unitRow[unit] - 1; x < unitRow[unit] + 2; x++) {
                    if (x > -1 && y > -1 && x < 80 && y < 56 && ownerMap[x][y] > 0 && terrainGrid2[x][y] == 1
                            && findUnitAt(x, y, 1, GameUtil.seededRange(unit + turnNumber2, seedB, 2, 1)) == 0
                            && computeCombatRatio(x, y, 1) < GameUtil.seededRange(unit + turnNumber2, seedA, 11, 111)) {
                        moveResult = moveUnitTowards(unit, x, y, depth + 1, randomBinary(), 7484);
                        return 1;
                    }
                }
            }
            // step onto land where a nearby helper could no longer reach by water
            for (int y = unitCol[unit] - 1; y < unitCol[unit] + 2; y++) {
                for (int x = unitRow[unit] - 1; x < unitRow[unit] + 2; x++) {
                    if (x > -1 && y > -1 && x < 80 && y < 56 && terrainMap[x][y] > 0 && terrainGrid2[x][y] == 1
                            && blockedGrid[x][y] < 4 && cursorX < 80 && distance(x, y, unitRow[unit], unitCol[unit]) == 1
                            && findUnitAt(x, y, 1, GameUtil.seededRange(unit + turnNumber2, seedC, 3, 1)) == 0) {
                        int helper = findNearestUnit(x, y, 1, unitBattles[unit] % 2 + 1);
                        if (helper > 0) {
                            // Before any map change, the helper must still have moves and
                            // non-negative supply. Fewer than 5 units may be counted near the
                            // tile, and findMoveTarget must give a non-negative result from the
                            // helper's tile.
                            if (unitMovePoints[helper] > -((turnNumber2 + seedA) / 5 + unit + seedD) % 3 && unitFlags[helper] >= 0
                                    && countNearbyUnits2(x, y, 2, 1) < 5
                                    && findMoveTarget(unitRow[helper], unitCol[helper], 1, 0, -1, -30, true, 0, 0, 196917451) > -1) {
                                // test the route with this tile temporarily turned into water
                                terrainGrid2[x][y] = 2;
                                int result = findMoveTarget(unitRow[helper], unitCol[helper], 1, 0, -1, -30, true, 0, 0, 690780825);
                                // The tile is restored before the result is used. The move fires
                                // only when the result was non-negative with land here and
                                // negative with water.
                                terrainGrid2[x][y] = 1;
                                if (result < 0) {
                                    moveResult = moveUnitTowards(unit, x, y, depth + 1, randomBinary(), 7485);
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
            // step onto an adjacent water tile that blocks the unit's own route
            for (int y = unitCol[unit] - 1; y < unitCol[unit] + 2; y++) {
                for (int x = unitRow[unit] - 1; x < unitRow[unit] + 2; x++) {
                    if (x > -1 && y > -1 && x < 80 && y < 56 && terrainMap[x][y] > 0 && terrainGrid2[x][y] == 2
                            && findUnitAt(x, y, 2, GameUtil.seededRange(unit + turnNumber2, seedA, 3, 2)) == 0 && cursorX < 80
                            && distance(x, y, unitRow[unit], unitCol[unit]) == 1) {
                        int helper = findNearestUnit(x, y, 1, unitBattles[unit] % 2 + 1);
                        // Here at least two nearby units are needed, and the route is tested from
                        // the unit's own tile rather than from the helper's.
                        if (helper > 0 && unitFlags[helper] >= 0 && countNearbyUnits2(x, y, 2, 1) > 1
                                && findMoveTarget(unitRow[unit], unitCol[unit], 2, 0, -1, -30, true, 0, 0, 617607828) > -1) {
                            // test the route with this tile temporarily turned into land
                            terrainGrid2[x][y] = 1;
                            int result = findMoveTarget(unitRow[unit], unitCol[unit], 2, 0, -1, -30, true, 0, 0, 286863305);
                            // The move fires only when the result turns negative once this water
                            // tile counts as land. The branch passes 0 where the others pass
                            // randomBinary().
                            terrainGrid2[x][y] = 2;
                            if (result < 0) {
                                moveResult = moveUnitTowards(unit, x, y, depth + 1, 0, 7486);
                                return 1;
                            }
                        }
                    }
                }
            }
            // move to a valuable tile close by
            for (int y = unitCol[unit] - 1 - (unit + seedA + turnNumber2) % 2;
                 y < (unit + seedB + turnNumber2) % 2 + unitCol[unit] + 1 + 1; y++) {
                for (int x = unitRow[unit] - 1 - (unit + seedC + turnNumber2) % 2;
                     x < (unit + seedD + turnNumber2) % 2 + unitRow[unit] + 1 + 1; x++) {
                    // The value threshold is 0 or 10 by a coin flip from the shared rng, drawn
                    // once for each in-bounds tile that gets this far. The tile must either have
                    // control below 1 or give 0 from findUnitAt. The unit's own tile must have
                    // control above 1, or more than one unit must be counted near the target.
                    if (x > -1 && y > -1 && (x < 80 && (y < 56 && cellValue[x][y] > rng.nextInt(2) * 10
                            && (terrainGrid2[x][y] == 1 && ((blockedGrid[x][y] < 1
                            || findUnitAt(x, y, 1, GameUtil.seededRange(unit + turnNumber2, seedA, 3, 2)) == 0)
                            && (blockedGrid[unitRow[unit]][unitCol[unit]] > 1 || countNearbyUnits2(x, y, 2, 1) > 1)
                            && computeCombatRatio(x, y, 1) < GameUtil.seededRange(unit + turnNumber2, seedD, 11, 97)))))) {
                        moveResult = moveUnitTowards(unit, x, y, depth + 1, 0, 7487);
                        return 1;
                    }
                }
            }
            return 0;
        }
        return 0;
    }

    /**
     * Counts land units with positive range and defense on featured tiles strictly inside x 26 to
     * 67 and y 41 to 53.
     */
    public final int countUnitsInRegion() {
        int count = 0;
        for (int unit = 1; unit < 980; unit++) {
            int x = unitRow[unit];
            if (x > 25 && x < 68) {
                int y = unitCol[unit];
                if (y > 40 && y < 54) {
                    int type = unitTypes[unit];
                    if (type > -1 && unitDefense[type] > 0 && unitHealth[type] > 0 && terrainMap[x][y] > 0 && unitSide[type] == 1) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Returns the first type-42 unit below level 2 on the exact tile. Because the scan starts at
     * slot 1, the result 0 can only mean none was found.
     */
    public final int findWeakUnitAt(int x, int y) {
        for (int unit = 1; unit < 980; unit++) {
            if (unitTypes[unit] == 42 && unitHp[unit] < 2 && unitRow[unit] == x && unitCol[unit] == y) {
                return unit;
            }
        }
        return 0;
    }

    // Index of the city closest to (40, 53) that passes the checks, or -1.
    public final int findClosestCity() {
        // Starting at 9999 lets the first candidate win. The strict < keeps the lower index on a
        // tie.
        int bestDistance = 9999;
        int bestCity = -1;
        for (int city = 0; city < 164; city++) {
            int x = cityRow[city];
            if (x > -1 && cityPopulation[city] > 0) {
                int y = cityCol[city];
                if (terrainGrid2[x][y] == 1 && hasAdjacentControl(x, y) > 0) {
                    int dist = distance(40, 53, cityRow[city], cityCol[city]);
                    if (dist < bestDistance) {
                        bestCity = city;
                        bestDistance = dist;
                    }
                }
            }
        }
        return bestCity;
    }

    public final int getBonusRange() {
        // The first argument is fatigue + 40, so fatigue 5 passes 45 with the bounds 40 and
        // 60.
        return clampRandom(fatigue + 40, 40, 60);
    }

    // Percentage left after the three counts are taken from the total.
    public final int getSuccessRate() {
        int total = this.combatCount2;
        if (total < 1) {
            // A total below 1 returns a fixed 66 rather than dividing by zero.
            return 66;
        }
        // Each share is divided on its own, so rounding adds up. A total of 3 with 1 loss, 1 draw
        // and 0 retreats gives 100 - 33 - 33 - 0 = 34.
        return clampRandom(100 - animTimer * 100 / total - bonusC * 100 / total - destroyedCount * 100 / total, 0, 99);
    }

    /**
     * Returns the first type-30 unit with strength above minStrength within maxDistance. It
     * returns 0 whenever the tile's feature is not 2, since that tile test is the same for every
     * unit.
     */
    public final int findNavalUnitNear(int x, int y, int minStrength, int maxDistance) {
        for (int unit = 1; unit < 980; unit++) {
            if (unitTypes[unit] == 30 && terrainMap[x][y] == 2 && unitFuel[unit] > minStrength
                    && distance(x, y, unitRow[unit], unitCol[unit]) <= maxDistance) {
                return unit;
            }
        }
        return 0;
    }

    public final int getAttackCount(int unit) {
        int type = unitTypes[unit];
        if (type == 48) {
            return 3;
        }
        // Types 40, 76 and 10 with strength below 1 get 2. Past this check, 57, 40 and 76 get 1,
        // and type 10 gets 1 only when rng.nextInt(3 - getMinMoves()) is positive. For example,
        // a minimum of 1 gives nextInt(2), so half the time. All other types get 0.
        if (type != 40 && type != 76 && type != 10 || unitFuel[unit] >= 1) {
            if (type != 57 && type != 40 && type != 76) {
                if (type == 10) {
                    int bound = 3 - getMinMoves();
                    if (rng.nextInt(bound) > 0) {
                        return 1;
                    }
                }
                return 0;
            }
            return 1;
        }
        return 2;
    }

    // Resets every tile marked -6.
    public final void clearMarkedTiles() {
        for (int y = 0; y < 56; y++) {
            for (int x = 0; x < 80; x++) {
                // The grids are indexed [x][y], so the column is fetched once and then written
                // through.
                int[] column = terrainMap[x];
                if (column[y] == -6) {
                    column[y] = 0;
                }
            }
        }
    }

    /**
     * Zeroes every entry equal to flag. A flag of 0 changes nothing.
     */
    public final void clearArmyFlags(int flag) {
        for (int i = 0; i < 90; i++) {
            if (armyFlags[i] == flag) {
                armyFlags[i] = 0;
            }
        }
    }

    /**
     * Reorders the arguments so the name goes fourth, and fills the two slots between moves and
     * fuel with -7.
     */
    public final int createUnitSimple(int x, int y, int nation, int moves, int fuel, int quality, String name) {
        return createUnit(x, y, nation, name, moves, -7, -7, fuel, quality);
    }

    public final void zoomIn() {
        // With debugMode2 above 0, the tile grows with no size check and no status text.
        if (debugMode2 > 0) {
            initCount++;
            Game_AXE.bombardDelay += 8;
            return;
        }
        statusText = GameUtil.buildText(new StringBuilder("Zoomed in ("), Game_AXE.bombardDelay, "px)");
        int size = Game_AXE.bombardDelay;
        // only grow while more than four tiles still fit each way
        if (viewWidth / size > 4 && viewHeight / size > 4) {
            initCount++;
            size += 8;
            Game_AXE.bombardDelay = size;
            return;
        }
        // Replaces the status text set above and raises message code 8510.
        statusText = GameUtil.buildText(new StringBuilder("Cannot zoom out any more ("), Game_AXE.bombardDelay, "px)");
        messageCode = 8510;
    }

    // Hands strength to support units of types 31, 44, 53 and 50 on the tile, at the given unit's cost.
    public final void transferSupplies(int unit, int x, int y) {
        // For each of the four types, the first unit found on the tile has its strength set, not
        // increased. The giving unit loses randomAvgOfTwoTop of a second, separate call to the
        // same helper.
        int found = findUnit(x, y, 31);
        if (found > 0) {
            unitFuel[found] = getBombardRange();
            unitFuel[unit] -= randomAvgOfTwoTop(getBombardRange());
        }
        int found44 = findUnit(x, y, 44);
        if (found44 > 0) {
            unitFuel[found44] = pickSupportUnit();
            unitFuel[unit] -= randomAvgOfTwoTop(pickSupportUnit());
        }
        int found53 = findUnit(x, y, 53);
        if (found53 > 0) {
            unitFuel[found53] = getBonusRange();
            unitFuel[unit] -= randomAvgOfTwoTop(getBonusRange());
        }
        int found50 = findUnit(x, y, 50);
        if (found50 > 0) {
            unitFuel[found50] = getSupplyDelay();
            unitFuel[unit] -= randomAvgOfTwoTop(getSupplyDelay());
        }
        // A negative strength is reset to 0 or 1, so the giver never ends below zero.
        if (unitFuel[unit] < 0) {
            unitFuel[unit] = rng.nextInt(2);
        }
    }

    public final int countCoastalCities(int owner) {
        int count = 0;
        for (int city = 1; city < 164; city++) {
            int x = cityRow[city];
            // Counts only live cities of the given owner that stand on terrain code 2.
            if (x > -1 && cityPopulation[city] > 0 && cityCountry[city] == owner && terrainGrid2[x][cityCol[city]] == 2) {
                count++;
            }
        }
        return count;
    }

	public final void interceptUnit(int unitId, int row, int col, int flag) {
		// Only the row is range-checked here; col is used unchecked.
		if (unitId >= 1 && row >= 0 && row < 80) {
			int unitType = unitTypes[unitId];
			// The type is checked before it indexes unitSide, and side-2 units never trigger an
			// intercept.
			if (unitType >= 0 && unitSide[unitType] != 2) {
				// shock notes are kept across generals found in the same pass
				String shockNote1 = "";
				String shockNote2 = "";
				for (int general = 1; general < 980; general++) {
					// Every unit id is scanned, and only type-17 units standing exactly on (row,
					// col) go on.
					if (unitTypes[general] != 17 || unitRow[general] != row || unitCol[general] != col)
						continue;

					// Example: 3 move points give baseChance 26. With resourceCounts[0] = 10,
					// clampRandom receives 28 with bounds 2 and 99.
					int baseChance = unitMovePoints[general] * 2 + 20;
					int limit = clampRandom(resourceCounts[0] / 5 + baseChance, 2, 99);
					int roll = rng.nextInt(limit);
					// && binds tighter than ||, so flag only gates the 2-in-3 roll. Any one of the
					// four chances is enough, but only while countNearby reports fewer than 3.
					if ((roll > 8 || rng.nextInt(turnNumber2 + 1) == 0 || rng.nextInt(3) > 0 && flag > 0
							|| unitNames2[general].contains("The Duce")) && countNearby(row, col, 1) < 3) {
						actionCount = applyShock(general, unitRow[unitId], unitCol[unitId], 0);
					}

					// This is a same-kind-of-cell search for a type-48 unit within 5 -
					// getMinMoves(), accepting any hp.
					int nearest = findNearestUnit(unitRow[general], unitCol[general], 5 - getMinMoves(), -9, 48, -1, 1);
					// A unit below 3 move points always gains one, otherwise half the time. A
					// second point follows with chance 2 in getArmyLevel() + 5.
					if (nearest > 0 && (unitMovePoints[nearest] < 3 || rng.nextInt(2) == 0)) {
						unitMovePoints[nearest]++;
						addLogEntry(nearest, "Gained extra MPs after " + unitNames2[general] + " was captured nearby " + describeLocation(row, col));
						if (rng.nextInt(getArmyLevel() + 5) < 2) ++unitMovePoints[nearest];
					}

					// The capture branch runs when the unit is still type 17 on the hex after the
					// steps above; otherwise the evade message is shown.
					if (unitTypes[general] == 17 && unitRow[general] == row && unitCol[general] == col) {
						exploreHexes(row, col, rng.nextInt(2) + 1, false);
						addLogEntry(unitId, "Took " + unitNames2[general] + " POW " + describeLocation(row, col));
						// The second search is passed nearby1, and each unit found is shocked and
						// noted in the message.
						int nearby1 = findAdjacentUnit(row, col, 2, -9, -9);
						if (nearby1 > 0) {
							actionCount = applyShock(nearby1, row, col, 0);
							shockNote1 = "\n\nNearby enemy unit " + unitNames2[nearby1] + " " + describeUnitStatus(nearby1, 0) + " in shock.";
						}
						int nearby2 = findAdjacentUnit(row, col, 1, nearby1, -10);
						if (nearby2 > 0) {
							actionCount = applyShock(nearby2, row, col, 0);
							shockNote2 = "\n\nNearby enemy unit " + unitNames2[nearby2] + " " + describeUnitStatus(nearby2, 0) + " in shock.";
						}
						showMessage(
							0,
							"I N T E R C E P T:\n\n"
									+ unitNames2[general]
									+ " taken POW "
									+ describeLocation(row, col)
									+ " by "
									+ unitNames2[unitId]
									+ ". Captured documents might reveal location of nearby units. The closest own General might have received extra move points.\n\n"
									+ shockNote1 + shockNote2);
						// State 9 is set only after the message has been built from the unit's
						// name.
						setUnitState(general, 9);
						// The same nested computeSpread expression is used in the evade path.
						addResourceUnit(computeSpread(18, 19, 11,
							computeSpread(8, 7, 26, 21, 35,
							computeSpread(28, 28, 38, 38, 2, 23)),
							computeSpread(8, 7, 26, 21, 35,
							computeSpread(28, 28, 38, 38, 2, 23)),
							computeSpread(8, 7, 26, 21, 35,
							computeSpread(28, 28, 38, 38, 2, 23))));
					} else {
						String message = "I N T E R C E P T:\n\n"
								+ unitNames2[general] + " ";

						// No default case is needed, because nextInt(12) only yields 0 to 11.
						switch (rng
								.nextInt(12)) {
						case 0:
							message += "narrowly ";
							break;
						case 1:
							message += "barely ";
							break;
						case 2:
							message += "only just ";
							break;
						case 3:
							message += "just barely ";
							break;
						case 4:
							message += "luckily ";
							break;
						case 5:
							message += "with seconds to spare ";
							break;
						case 6:
							message += "at the last moment ";
							break;
						case 7:
							message += "on the verge of disaster ";
							break;
						case 8:
							message += "against all odds ";
							break;
						case 9:
							message += "miraculously ";
							break;
						case 10:
							message += "through sheer luck ";
							break;
						case 11:
							message += "at the eleventh hour ";
						}

						showMessage(
							0,
							message
									+ "evades capture by "
									+ unitNames2[unitId]
									+ ".\n\nThe closest General might have received extra move points and you might have gained a resource.\n\n");
						// Chance is 3 in getArmyLevel() + 6, so level 0 gives 1 in 2.
						if (rng
								.nextInt(getArmyLevel() + 6) < 3) {
							addResourceUnit(computeSpread(18, 19, 11,
								computeSpread(8, 7, 26, 21, 35,
								computeSpread(28, 28, 38, 38, 2, 23)),
								computeSpread(8, 7, 26, 21, 35,
								computeSpread(28, 28, 38, 38, 2, 23)),
								computeSpread(8, 7, 26, 21, 35,
								computeSpread(28, 28, 38, 38, 2, 23))));
						}
					}
				}
			}
		}
	}

	/**
	 * A linear scan over all ids. Because <= replaces the candidate, ties go to the highest id,
	 * and -1 is returned when no unit lies within bestDist.
	 */
	public final int findNearestUnit(int row, int col, int bestDist, int excludeId, int type, int minHp, int checkCells) {
		int minDist = bestDist;
		int candidate = -1;

		for (int unit = 1; unit < 980; unit++) {
			if (unitTypes[unit] == type && unitRow[unit] > -1 && unitCol[unit] > -1
					&& unit != excludeId) {
				if (unitHp[unit] >= minHp) {
					if (checkCells >= 1) {
						int here = terrainMap[row][col];
						// skip units whose cell is not of the same kind as the start cell
						if ((here >= 1 || terrainMap[unitRow[unit]][unitCol[unit]] >= 1)
								&& (here <= 0 || terrainMap[unitRow[unit]][unitCol[unit]] <= 0))
							continue;
					}

					int distance = distance(row, col, unitRow[unit], unitCol[unit]);
					if (distance <= minDist) {
						minDist = distance;
						candidate = unit;
					}
				}
			}
		}
		return candidate;
	}

	public final int rollSeedStat() {
		// Passes fatigue + 8 with bounds 8 and 16.
		return clampRandom(fatigue + 8, 8, 16);
	}

	/**
	 * Returns 1 on the first matching pair. Unset entries hold 0, so (0, 0) matches while any pair
	 * is still unset.
	 */
	public final int containsPoint(int row, int col) {
		for (int index = 0; index < 250; index++) {
			if (cityStrength[index] == row && eventTargets[index] == col)
				return 1;
		}
		return 0;
	}

	public final void planMove(int unitId, int row, int col) {
		int selectedCol;
		int selectedRow;

		int type = unitTypes[unitId];
		int side = unitSide[type];

		// Side-2 units with more than 1 move point return here, so the spare-moves block below
		// only runs for other sides.
		if (side == 2 && unitMovePoints[unitId] > 1)
			return;

		// Example: 35 owned cells give 35 / 7 + 2 = 7, so the move is skipped 2 times in 7.
		if (side == 2
				&& rng
						.nextInt(countOwnedCells()
								/ 7 + 2) < 2)
			return;

		type = unitTypes[unitId];
		// Type 39 never gets a direction, and type 48 gets one only at 1 move point or fewer.
		if (type == 48 && unitMovePoints[unitId] > 1 || type == 39)
			return;

		if (unitMovePoints[unitId] > 1) {
			// with moves to spare, only turn when an enemy stands nearby on the same kind of cell
			selectedCol = 3 - unitSide[type];
			selectedRow = rng.nextInt(2) + 2;
			boolean enemyNear = false;

			if (row >= 0 && row < 80
					&& col >= 0
					&& col < 56) {

				for (int y = col - selectedRow; y < col + selectedRow + 1 && !enemyNear; y++) {
					for (int x = row - selectedRow; x < row
							+ selectedRow + 1 && !enemyNear; x++) {

						if (x > -1 && y > -1 && x < 80 && y < 56
								&& terrainGrid2[x][y] == selectedCol) {
							enemyNear = terrainMap[row][col] > 0
									&& terrainMap[x][y] > 0
									|| terrainMap[row][col] < 1
									&& terrainMap[x][y] < 1;
						}
					}
				}
			}
			if (!enemyNear)
				return;
		}

		// The code stored at the unit's own cell depends on where the target lies: 20 one row
		// below, 50 one row above, and 10, 30, 40 or 60 for the side neighbours. Any other target
		// leaves cellValue unchanged.
		selectedCol = unitCol[unitId];
		if (col == selectedCol
				&& unitRow[unitId] == row - 1) {
			cellValue[unitRow[unitId]][selectedCol] = 20;
		} else if (col == selectedCol
				&& unitRow[unitId] == row + 1) {
			cellValue[unitRow[unitId]][selectedCol] = 50;
		} else {
			// Side neighbours shift with column parity, and the field selectedCity is overwritten
			// as scratch. Example: a unit at (5, 3), an odd column, with target (6, 2) gives
			// selectedCity 6 and code 10.
			selectedCity = selectedCol % 2 == 1
					? unitRow[unitId] + 1
					: unitRow[unitId];

			if (col < selectedCol
					&& selectedCity == row) {
				cellValue[unitRow[unitId]][selectedCol] = 10;
			} else {
				selectedCity = selectedCol % 2 == 1
						? unitRow[unitId] + 1
						: unitRow[unitId];

				if (col > selectedCol
						&& selectedCity == row) {
					cellValue[unitRow[unitId]][selectedCol] = 30;
				} else {
					selectedCity = selectedCol % 2 == 1
							? unitRow[unitId]
							: unitRow[unitId] - 1;

					if (col > selectedCol
							&& selectedCity == row) {
						cellValue[unitRow[unitId]][selectedCol] = 40;
					} else {
						selectedCity = selectedCol % 2 == 1
								? unitRow[unitId]
								: unitRow[unitId] - 1;

						if (col < selectedCol
								&& selectedCity == row) {
							cellValue[unitRow[unitId]][selectedCol] = 60;
						}
					}
				}
			}
		}
	}

	public final void updateUnitStates() {
		for (int unit = 1; unit < 980; unit++) {
			int type = unitTypes[unit];
			if (type > -1) {
				int x = unitRow[unit];
				if (x > -1) {
					int y = unitCol[unit];
					if (y > -1 && x < 80 && y < 56 && unitSide[type] == 2 && unitFlags[unit] >= 0) {
						// The counter can fall by two in one call, once for the alignment test and
						// once for an owned cell.
						int current = unitFatigue2[unit];
						if (current > 0) {
							if (unitGrid[x][y] < 1) {
								int percent = enemyAlignmentPercent(x, y, 2);
								int base = turnNumber2 / 50 + 11;
								// Example: resourceCounts[0] = 10 and turn 100 give clampRandom(2
								// + 13, 11, 44).
								if (percent < clampRandom(resourceCounts[0] / 5 + base, 11, 44))
									unitFatigue2[unit]--;
							}

							if (ownerMap[unitRow[unit]][unitCol[unit]] > 0) {
								unitFatigue2[unit]--;
							}
						} else if (current < 1 && ownerMap[x][y] < 1
								&& computeCombatRatio(x, y, 2) > resourceCounts[0] + 50
								&& enemyAlignmentPercent(unitRow[unit], unitCol[unit], 2) > resourceCounts[0] + 33) {
							unitFatigue2[unit] = 1;
						}
					}
				}
			}
		}

		// Counts side-2 units on the map whose counter is positive.
		int activeCount = 0;
		for (int unit = 1; unit < 980; unit++) {
			int type = unitTypes[unit];
			if (type > -1) {
				int x = unitRow[unit];
				if (x > -1) {
					int y = unitCol[unit];
					if (y > -1 && x < 80 && y < 56 && unitSide[type] == 2 && unitFatigue2[unit] > 0) {
						++activeCount;
					}
				}
			}
		}

		// With fewer than 3 active, the sweep runs range 1 to 3 and threshold 49, 39, 29, 19 and
		// 9. It only resets already-positive counters to 1, so one unit can match in several
		// passes.
		if (activeCount < 3)
			for (int range = 1; range < 4; range++) {
				for (int threshold = 49; threshold > 8; threshold -= 10) {
					for (int unit = 1; unit < 980; unit++) {
						int type = unitTypes[unit];
						if (type > -1) {
							int x = unitRow[unit];
							if (x > -1) {
								int y = unitCol[unit];
								if (y > -1 && x < 80 && y < 56
										&& unitSide[type] == 2 && unitFatigue2[unit] > 0
										&& computeStrength(x, y, 2, range) > threshold) {
									unitFatigue2[unit] = 1;
									int next = activeCount + 1;
									// Example: from activeCount 2, the third match sets its
									// counter and then returns.
									if (activeCount > 3) {
										return;
									}
									activeCount = next;
								}
							}
						}
					}
				}
			}
	}

	/**
	 * Restores the order fields to -1 and the tallies to 0. actionCount and moveCount keep their
	 * values.
	 */
	public final void resetCounters() {
		orderRow = -1;
		bestScore = -1;
		orderTarget = -1;
		casualtyCount = 0;
		alertLevel = 0;
		attackCount = 0;
		attacks = 0;
		fogLevel = 0;
	}

//==========================================================================================================
// MINES
//==========================================================================================================

    public final void dropMine(int unitIndex, int row, int col) {
        // Only units of type 51 can lay mines. The checks run in a fixed order: fuel, iron-coal,
        // at least 2 move points, at least 2 HP, map edge, then placement. The first check that
        // fails sets messageCode and statusText and returns without spending anything.
        if (unitIndex >= 1) {
            int unitType = unitTypes[unitIndex];
            if (unitType >= 0) {
                if (unitType == 51) {
                    if (unitFuel[unitIndex] < 1) {
                        messageCode = 8509;
                        statusText = "Drop Mine: Out of fuel!";
                    } else if (ironCoalStock < 1) {
                        messageCode = 8506;
                        statusText = "Drop Mine: Out of Iron-Coal!";
                    } else if (unitMovePoints[unitIndex] < 2) {
                        messageCode = 8506;
                        statusText = "Drop Mine: Not enough move points!";
                    } else if (unitHp[unitIndex] < 2) {
                        messageCode = 8506;
                        statusText = "Drop Mine: Not enough HPs!";
                    } else if (row != 0 && col != 0 && col != 55 && row != 79) {
                        if (isMined(row, col) > 0) {
                            messageCode = 8506;
                            statusText = "Drop Mine: Cannot put mines on own harbor!";
                        } else if (hasNearbyOwned(row, col) > 0) {
                            messageCode = 8506;
                            statusText = "Drop Mine: Cannot put mines adjacent to land!";
                        } else {
                            // The fixed cost is one iron-coal, one HP and one move point. Random
                            // and supply-based losses are added after this.
                            --ironCoalStock;
                            --unitHp[unitIndex];
                            --unitMovePoints[unitIndex];
                            // The short-circuit chain makes up to three rolls. Each roll,
                            // rng.nextInt(6 - getArmyLevel()), must come in below MP + 3 +
                            // countUnitsOfType(18)/5. Each passing roll costs one more MP, and the
                            // chain stops at the first failed roll or when MP reaches 0. Example:
                            // army level 0, MP 1, count 0. The roll must be below 4, which is a 4
                            // in 6 chance; it then drops MP to 0 and ends. nextInt throws if
                            // getArmyLevel() returns 6 or more.
                            if (unitMovePoints[unitIndex] > 0 && rng.nextInt(6 - getArmyLevel()) < unitMovePoints[unitIndex] + 3 + countUnitsOfType(18) / 5 && --unitMovePoints[unitIndex] > 0 && rng.nextInt(6 - getArmyLevel()) < unitMovePoints[unitIndex] + 3 + countUnitsOfType(18) / 5 && --unitMovePoints[unitIndex] > 0 && rng.nextInt(6 - getArmyLevel()) < unitMovePoints[unitIndex] + 3 + countUnitsOfType(18) / 5) {
                                --unitMovePoints[unitIndex];
                            }

                            // Each supply threshold passed costs one more MP. For example, a value
                            // of 55 passes 30 and 50, so it costs 2.
                            int supply = countUnsuppliedUnits();
                            if (supply > 30) {
                                --unitMovePoints[unitIndex];
                            }

                            if (supply > 50) {
                                --unitMovePoints[unitIndex];
                            }

                            if (supply > 60) {
                                --unitMovePoints[unitIndex];
                            }

                            // When findUnitAt3 reports a unit at the target cell, a roll of
                            // nextInt(8 - getArmyLevel()) below 5 costs one more MP. The message
                            // is then replaced with the warship warning.
                            if (findUnitAt3(row, col) > 0 && rng.nextInt(8 - getArmyLevel()) < 5) {
                                --unitMovePoints[unitIndex];
                                statusText = "Mines deployed!";
                                messageLine2 = "Extra -1 MP nearby enemy warship";
                            } else {
                                statusText = "Naval minefield successfully deployed!";
                            }

                            decrementSmokeCount(selectedUnit4);
                            // The mine is created as a type 18 unit at the target cell. This
                            // raises the countUnitsOfType(18) term for later lays, and messageCode
                            // 13 marks success.
                            this.createUnitAt(row, col, 18, -8, 1, 863369079, "");
                            messageCode = 13;
                        }
                    } else {
                        messageCode = 8506;
                        statusText = "Drop Mine: Edges of map can't be mined!";
                    }
                }
            }
        }
    }
//==========================================================================================================


    public final int findNearestUnitOfType(int unitType) {
        // Measures distance from the fixed cell (41, 26). Only on-map units of the requested type
        // whose fuel is below unitTypeBonus(i) qualify. Units farther than 75 are never chosen,
        // and because the test is <=, the later slot wins a tie. Returns -1 when no unit
        // qualifies.
        int best = 75;
        int bestIdx = -1;

        for(int i = 1; i < 980; ++i) {
            if (unitTypes[i] == unitType && unitRow[i] > -1 && unitCol[i] > -1 && unitFuel[i] < this.unitTypeBonus(i)) {
                int dist = distance(41, 26, unitRow[i], unitCol[i]);
                if (dist <= best) {
                    best = dist;
                    bestIdx = i;
                }
            }
        }

        return bestIdx;
    }

    public final int getSupplyDelay() {
        // Passes fatigue*2+30 to clampRandom with bounds 30 and 70. For example, fatigue 10 gives
        // a base of 50.
        return clampRandom(fatigue * 2 + 30, 30, 70);
    }

    /**
     * Returns the first slot, in scan order, standing on the cell whose type has a positive
     * canAttackFlags entry, or 0 if there is none.
     */
    public final int findUnitAt(int row, int col) {
        for(int i = 1; i < 980; ++i) {
            if (unitRow[i] == row && unitCol[i] == col) {
                int type = unitTypes[i];
                if (type > -1 && canAttackFlags[type] > 0) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Matches the first slot on the cell whose type has unitSide 2 and a positive unitDefense.
     * Returns 0 if there is no match.
     */
    public final int findShipAt(int row, int col) {
        for(int i = 1; i < 980; ++i) {
            if (unitRow[i] == row && unitCol[i] == col) {
                int type = unitTypes[i];
                if (type > -1 && unitSide[type] == 2 && unitDefense[type] > 0) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Requires the target to be within distance 1. Four transfers are tried in order: drawing from
     * an oil field, receiving from a refueller on the target cell, and two ways of giving fuel to
     * a unit there. The first one that succeeds calls resetCounters and returns 1. Otherwise the
     * method returns 0 with no change.
     */
    public final int tryResupply(int unitIdx, int targetRow, int targetCol) {
        int originRow = unitRow[unitIdx];
        int originCol = unitCol[unitIdx];
        if (distance(originRow, originCol, targetRow, targetCol) <= 1) {
            int type = unitTypes[unitIdx];
            // The oil field case applies only to the listed types, and only when the target has
            // terrainMap value 19 and terrainGrid2 value 1.
            if ((type == 40 || type == 76 || type == 10 || type == 34 || type == 32 || type == 51 || type == 71 || type == 43) && terrainMap[targetRow][targetCol] == 19 && terrainGrid2[targetRow][targetCol] == 1) {
                int cityIndex = findUnitSlotIndex(targetRow, targetCol);
                if (objectiveValues[cityIndex] > 0) {
                    cityIndex = findUnitSlotIndex(targetRow, targetCol);
                    if (cityIndex > -1) {
                        // The amount moved is the unit's free capacity, capped by the stock.
                        // Example: unitTypeBonus 20, fuel 5, stock 10. The unit needs 15 but only
                        // 10 is available, so 10 moves; the stock ends at 0 and the fuel at 15.
                        int needed = this.unitTypeBonus(unitIdx) - unitFuel[unitIdx];
                        if (needed > 0) {
                            int available = objectiveValues[cityIndex];
                            if (needed > available) {
                                needed = available;
                            }

                            objectiveValues[cityIndex] = available - needed;
                            unitFuel[unitIdx] += needed;
                            unitOrder[unitIdx] = 880;
                            messageCode = 8509;
                            statusText = unitNames2[unitIdx] + " refueled from oil field.";
                            GameMath.postFormattedMessage(this, originRow, originCol, "Refueled from oilfield ", unitIdx);
                            // After refuelling at an oil field, type 40 keeps half its move points
                            // if countRestingUnits() is at least 1. Every other type loses all of
                            // them.
                            if (unitTypes[unitIdx] == 40) {
                                if (this.countRestingUnits() < 1) {
                                    unitMovePoints[unitIdx] = 0;
                                } else {
                                    unitMovePoints[unitIdx] /= 2;
                                }
                            } else {
                                unitMovePoints[unitIdx] = 0;
                            }

                            this.resetCounters();
                            return 1;
                        }
                    }
                }
            }

            // Types 40, 76 and 10 that are below capacity and standing where terrainMap is
            // positive look on the target cell for a type 34 refueller, then type 33, then type
            // 76. The type 76 search is skipped when the unit is itself type 76.
            if ((type == 40 || type == 76 || type == 10) && terrainMap[originRow][originCol] > 0 && unitFuel[unitIdx] < this.unitTypeBonus(unitIdx)) {
                int refuelerIdx = findUnitSlot2(targetRow, targetCol, 34);
                if (refuelerIdx < 1) {
                    refuelerIdx = findUnitSlot2(targetRow, targetCol, 33);
                }

                if (refuelerIdx < 1 && unitTypes[unitIdx] != 76) {
                    refuelerIdx = findUnitSlot2(targetRow, targetCol, 76);
                }

                // The transfer is capped like the oil field case, but it is drained from the
                // refueller's own fuel.
                if (refuelerIdx > 0 && unitFuel[refuelerIdx] > 0) {
                    int needed = this.unitTypeBonus(unitIdx) - unitFuel[unitIdx];
                    if (needed > 0) {
                        int available = unitFuel[refuelerIdx];
                        if (needed > available) {
                            needed = available;
                        }

                        unitFuel[refuelerIdx] = available - needed;
                        unitFuel[unitIdx] += needed;
                        unitOrder[unitIdx] = 880;
                        messageCode = 8509;
                        statusText = unitNames2[unitIdx] + " refueled from " + unitNames2[refuelerIdx];
                        // Type 10 always loses all its move points after refuelling. Others follow
                        // the same rule as type 40 above.
                        if (unitTypes[unitIdx] == 10) {
                            unitMovePoints[unitIdx] = 0;
                        } else if (this.countRestingUnits() < 1) {
                            unitMovePoints[unitIdx] = 0;
                        } else {
                            unitMovePoints[unitIdx] /= 2;
                        }

                        this.resetCounters();
                        return 1;
                    }
                }
            }

            Random rand = rng;
            int fuel;
            // Types 40 and 76 on positive terrainMap with fuel to spare give fuel to a unit on a
            // target cell whose terrainMap is 0 or less. Receivers are sought in the order 32, 43,
            // 51, 71, 34. Only a type 76 giver goes on to try 10, 39 and 40.
            if ((type == 40 || type == 76) && terrainMap[originRow][originCol] > 0 && terrainMap[targetRow][targetCol] < 1 && unitFuel[unitIdx] > 0) {
                fuel = this.findUnit(targetRow, targetCol, 32);
                if (fuel < 1) {
                    fuel = this.findUnit(targetRow, targetCol, 43);
                }

                if (fuel < 1) {
                    fuel = this.findUnit(targetRow, targetCol, 51);
                }

                if (fuel < 1) {
                    fuel = this.findUnit(targetRow, targetCol, 71);
                }

                if (fuel < 1) {
                    fuel = this.findUnit(targetRow, targetCol, 34);
                }

                if (fuel < 1 && unitTypes[unitIdx] == 76) {
                    fuel = this.findUnit(targetRow, targetCol, 10);
                }

                if (fuel < 1 && unitTypes[unitIdx] == 76) {
                    fuel = this.findUnit(targetRow, targetCol, 39);
                }

                if (fuel < 1 && unitTypes[unitIdx] == 76) {
                    fuel = this.findUnit(targetRow, targetCol, 40);
                }

                if (fuel > 0) {
                    // The amount given is the receiver's unitTypeBonus value, capped by the
                    // giver's fuel. For example, a bonus of 12 with a giver holding 8 moves 8.
                    int amount = this.unitTypeBonus(fuel);
                    if (amount > 0) {
                        if (amount > unitFuel[unitIdx]) {
                            amount = unitFuel[unitIdx];
                        }

                        unitFuel[fuel] += amount;
                        unitFuel[unitIdx] -= amount;
                        messageCode = 8509;
                        statusText = unitNames2[unitIdx] + " gave " + amount + " fuel to " + unitNames2[fuel];
                        if (this.countRestingUnits() < 1) {
                            unitMovePoints[unitIdx] = 0;
                        } else {
                            unitMovePoints[unitIdx] /= 2;
                        }

                        // The receiver loses one MP on a roll of 0 from nextInt with the
                        // clampRandom bound. A bound of 2 gives even odds.
                        if (unitMovePoints[fuel] > 0 && rand.nextInt(clampRandom(6 - unitMovePoints[fuel], 2, 222)) == 0) {
                            --unitMovePoints[fuel];
                        }

                        this.resetCounters();
                        return 1;
                    }
                }
            }

            // This mirrors the branch above in the other direction. A type 34 unit where
            // terrainMap is below 1 gives fuel to a type 10, 39, 40 or 76 unit, tried in that
            // order, on a target cell with positive terrainMap.
            if (unitTypes[unitIdx] == 34 && terrainMap[originRow][originCol] < 1 && terrainMap[targetRow][targetCol] > 0 && unitFuel[unitIdx] > 0) {
                fuel = this.findUnit(targetRow, targetCol, 10);
                if (fuel < 1) {
                    fuel = this.findUnit(targetRow, targetCol, 39);
                }

                if (fuel < 1) {
                    fuel = this.findUnit(targetRow, targetCol, 40);
                }

                if (fuel < 1) {
                    fuel = this.findUnit(targetRow, targetCol, 76);
                }

                if (fuel > 0) {
                    int amount = this.unitTypeBonus(fuel);
                    if (amount > 0) {
                        if (amount > unitFuel[unitIdx]) {
                            amount = unitFuel[unitIdx];
                        }

                        unitFuel[fuel] += amount;
                        unitFuel[unitIdx] -= amount;
                        messageCode = 8509;
                        statusText = unitNames2[unitIdx] + " gave " + amount + " fuel to " + unitNames2[fuel];
                        if (this.countRestingUnits() < 1) {
                            unitMovePoints[unitIdx] = 0;
                        } else {
                            unitMovePoints[unitIdx] /= 2;
                        }

                        if (unitMovePoints[fuel] > 0 && rand.nextInt(clampRandom(6 - unitMovePoints[fuel], 2, 222)) == 0) {
                            --unitMovePoints[fuel];
                        }

                        this.resetCounters();
                        return 1;
                    }

                }
            }
        }

        return 0;
    }

    public final void spawnConvoys() {
        // Convoys spawn only if all three gates pass. The count of type 73 units must not exceed
        // currentYear - 1934 (in 1942, up to 8). computeShareBonus must be at most 50, and
        // computeStrength(25, 17, 2, 5) at most 71.
        if (countUnitsOfType(73) <= currentYear - 1934 && computeShareBonus() <= 50 && computeStrength(25, 17, 2, 5) <= 71) {
            // Both convoys share one attempt counter; running out of attempts ends the spawning
            int i = 0;
            for(; ; ++i) {
                // Attempts 0 to 99 use row 5, attempts 100 to 199 use row 6, and attempt 200 uses
                // row 7. The column is random in 23 to 42. A cell is accepted when terrainGrid2 is
                // not 1 there and at row i/100+1, and terrainMap there is 0 or less.
                int row = i / 100 + 5;
                int col = rng.nextInt(20) + 23;
                if (i > 200) {
                    return;
                }
                if (terrainGrid2[row][col] != 1 && terrainGrid2[i / 100 + 1][col] != 1 && terrainMap[row][col] <= 0) {
                    createUnitAt(row, col, 73, -8, 2, 425362605, "Liberty Ship Convoy AL" + turnNumber2);
                    break;
                }
            }

            // The second search continues the same counter, so a slow first placement leaves fewer
            // tries for the second one.
            for(++i; ; ++i) {
                int row = i / 100 + 5;
                int col = rng.nextInt(20) + 23;
                if (i > 200) {
                    return;
                }
                if (terrainGrid2[row][col] != 1 && terrainGrid2[i / 100 + 1][col] != 1 && terrainMap[row][col] <= 0) {
                    createUnitAt(row, col, 73, -8, 2, 556184282, "Liberty Ship Convoy 1US" + turnNumber2);
                    // One time in three, when convoyChance is at least 66, a single extra convoy
                    // is placed either on row 3 or on column 55 in rows 20 to 28. That placement
                    // skips the cell test. Otherwise the departure is announced and the 2US
                    // convoy, plus any further tiers, spawn on the accepted cell.
                    int zone = rng.nextInt(3);
                    if (zone <= 0 && convoyChance >= 66) {
                        if (rng.nextInt(2) == 0) {
                            createUnitAt(3, GameMath.randomScaledWith(rng, 2, 7, 13), 73, -8, 2, 814200339, "Liberty Ship Convoy CA" + turnNumber2);
                        } else {
                            createUnitAt(rng.nextInt(9) + 20, 55, 73, -8, 2, 299628063, "Liberty Ship Convoy SA" + turnNumber2);
                        }
                    } else {
                        // Each randomSpread7() call is separate, so the northern and southern
                        // limits are rolled independently on every spawn.
                        String originArea = col < this.randomSpread7() + 25 ? "northern" : (col > this.randomSpread7() + 35 ? "southern" : "central");
                        prependMessageLine2("— New convoy leaving from " + originArea + " US east-coast towards the UK!\n");
                        // From here on, i holds the slot returned by createUnitAt, and a value
                        // above 0 means the convoy was created. The function returns right after,
                        // so the loop counter is no longer needed. The move adjustments are -1 for
                        // 2US, -2 for 3US, -3 for 4US and +1 for 5US. For example, convoyChance 20
                        // spawns all four.
                        i = this.createUnitAt(row, col, 73, -8, 2, 522228273, "Liberty Ship Convoy 2US" + turnNumber2);
                        if (i > 0) {
                            --unitMovePoints[i];
                        }

                        if (convoyChance < 100) {
                            i = this.createUnitAt(row, col, 73, -8, 2, 729496307, "Liberty Ship Convoy 3US" + turnNumber2);
                            if (i > 0) {
                                --unitMovePoints[i];
                            }

                            if (i > 0) {
                                --unitMovePoints[i];
                            }
                        }

                        if (convoyChance < 100) {
                            i = this.createUnitAt(row, col, 73, -8, 2, 399431191, "Liberty Ship Convoy 4US" + turnNumber2);
                            if (i > 0) {
                                --unitMovePoints[i];
                            }

                            if (i > 0) {
                                --unitMovePoints[i];
                            }

                            if (i > 0) {
                                --unitMovePoints[i];
                            }
                        }

                        if (convoyChance < 33) {
                            i = this.createUnitAt(row, col, 73, -8, 2, 958954200, "Liberty Ship Convoy 5US" + turnNumber2);
                            if (i > 0) {
                                ++unitMovePoints[i];
                            }
                        }
                    }
                    return;
                }
            }

        }
    }

    /**
     * Runs fixed passes over on-map side-1 units whose readiness is at most 96, so readiness above
     * 96 is left alone by those passes. A later pass overwrites an earlier one, so the last
     * matching rule wins. Setting a value of 96 does not shield a unit from later passes, because
     * those passes still test <= 96.
     */
    public final void updateUnitStates2() {
        for(int i = 1; i < 980; ++i) {
            int type = unitTypes[i];
            if (type > -1 && unitRow[i] > -1 && unitCol[i] > -1 && unitFatigue2[i] <= 96 && unitSide[type] == 1) {
                // Every eligible unit starts from a readiness of 1.
                unitFatigue2[i] = 1;
            }
        }

        for(int i = 1; i < 980; ++i) {
            int type = unitTypes[i];
            if (type > -1 && unitRow[i] > -1 && unitCol[i] > -1 && unitFatigue2[i] <= 96 && unitSide[type] == 1 && unitDefense[type] > 0 && unitAttack[type] < 1 && unitHealth[type] < 1) {
                // Types with defence but no attack and no health take the current cityMode value.
                unitFatigue2[i] = cityMode;
            }
        }

        if (nightMode > 0) {
            for(int i = 1; i < 980; ++i) {
                int type = unitTypes[i];
                // In night mode, flagged units whose HP is below their type's unitHealth are set
                // to 96.
                if (type > -1 && unitRow[i] > -1 && unitCol[i] > -1 && unitFatigue2[i] <= 96 && unitFlags[i] > 0 && unitSide[type] == 1 && unitHealth[type] > 0 && unitDefense[type] > 0 && unitHp[i] < unitHealth[type]) {
                    unitFatigue2[i] = 96;
                }
            }
        }

        for(int i = 1; i < 980; ++i) {
            int type = unitTypes[i];
            if (type > -1 && unitRow[i] > -1 && unitCol[i] > -1 && unitFatigue2[i] <= 96 && unitSide[type] == 1 && unitFlags[i] < 0) {
                unitFatigue2[i] = 0;
            }
        }

        for(int i = 1; i < 980; ++i) {
            int type = unitTypes[i];
            // An action value from -98 to -1 is copied straight into readiness.
            if (type > -1 && unitRow[i] > -1 && unitCol[i] > -1 && unitFatigue2[i] <= 96 && unitSide[type] == 1 && unitAction[i] > -99 && unitAction[i] < 0) {
                unitFatigue2[i] = unitAction[i];
            }
        }

        for(int i = 1; i < 980; ++i) {
            int type = unitTypes[i];
            // From turn 2 onward, a defended unit with no battles and no travel file, named from
            // its slot number, is reset to 0.
            if (type > -1 && unitRow[i] > -1 && unitCol[i] > -1 && unitFatigue2[i] <= 96 && unitSide[type] == 1 && unitDefense[type] > 0 && unitBattles[i] < 1 && turnNumber2 > 1 && fileExists(-1, this, "unit_travel_" + formatThreeDigits(i) + ".txt") < 1) {
                unitFatigue2[i] = 0;
            }
        }

        if (dockMode > 0) {
            for(int i = 1; i < 980; ++i) {
                int type = unitTypes[i];
                // In dock mode, a type 42 unit sharing its cell with a type 43 or type 33 unit is
                // set to 96.
                if (type > -1 && unitRow[i] > -1 && unitCol[i] > -1 && unitFatigue2[i] < 96 && type == 42 && (findUnit(unitRow[i], unitCol[i], 43) > 0 || findUnit(unitRow[i], unitCol[i], 33) > 0)) {
                    unitFatigue2[i] = 96;
                }
            }
        }

        if (blockadeFlag > 0) {
            for(int i = 1; i < 980; ++i) {
                // This pass ignores position, side and current readiness. Any slot of the listed
                // types with fuel below 1 is set to 96. Empty slots have type -1, which is not in
                // the list, so they are never touched.
                if (unitFuel[i] < 1) {
                    int type = unitTypes[i];
                    if (type == 32 || type == 51 || type == 71 || type == 43 || type == 42 || type == 10 || type == 39) {
                        unitFatigue2[i] = 96;
                    }
                }
            }
        }

    }

    /**
     * Fills one row of the per-type tables at index id. The assignments do not follow the
     * parameter names: defense goes to unitSide, side to provinceYield, armor to unitDefense, cost
     * to canAttackFlags, flags to provinceOwner and fuel to provinceRegion. Callers must pass
     * values in the order these assignments read them.
     */
    public final void setUnitData(int id, String name, int hp, int defense, int attack, int air, int armor, int movement, int side, int yield, int cost, int attackIndex, int flags, int fuel) {
        unitNames[id] = name;
        unitHealth[id] = hp;
        unitSide[id] = defense;
        unitAttack[id] = attack;
        provinceAir[id] = air;
        unitDefense[id] = armor;
        infantry[id] = movement;
        provinceOwner[id] = flags;
        provinceYield[id] = side;
        airbaseStrength[id] = yield;
        canAttackFlags[id] = cost;
        provinceCity[id] = attackIndex;
        provinceRegion[id] = fuel;
    }

    public final int countNearbyUnits(int x, int y, int side, int unitIdx) {
        int count = 0;
        for(int i = 1; i < 980; ++i) {
            int type = unitTypes[i];
            // Counts live on-map units other than unitIdx whose type is not on the given side and
            // has positive attack and health, at distance below 2 (that is, 0 or 1) from (x, y).
            if (type > -1 && unitRow[i] > -1 && unitCol[i] > -1 && i != unitIdx && unitHp[i] > 0 && unitSide[type] != side && unitAttack[type] > 0 && unitHealth[type] > 0 && distance(x, y, unitRow[i], unitCol[i]) < 2) {
                ++count;
            }
        }
        return count;
    }

    public final void reportSetupIssues() {
        // Runs only when debugMode2 is nonzero. It lists every pair where a side-1 unit (other
        // than type 30) shares a cell with a side-2 unit. Each entry is inserted at the front, so
        // the report lists pairs in reverse scan order.
        if (debugMode2 != 0) {
            StringBuilder report = new StringBuilder();

            for(int i = 1; i < 980; ++i) {
                int type = unitTypes[i];
                if (type > -1 && unitRow[i] > -1 && unitCol[i] > -1 && unitSide[type] == 1 && type != 30) {
                    for(int j = 1; j < 980; ++j) {
                        int other = unitTypes[j];
                        if (other > -1 && unitRow[j] == unitRow[i] && unitCol[j] == unitCol[i] && unitSide[other] == 2) {
                            report.insert(0, "— " + unitNames2[i] + " vs " + unitNames2[j] + " at " + unitRow[i] + ":" + unitCol[i] + "\n");
                        }
                    }
                }
            }

            // Any single entry is at least 14 characters long from its fixed text, so a report
            // with even one pair passes this length test.
            if (report.length() > 9) {
                this.devLog("ISSUES WITH INITIAL UNIT SETUP:\n\n" + report);
            }

        }
    }

    public final int findNearestUnit(int x, int y, int side, int maxDist) {
        int best = maxDist;
        int bestIdx = -1;

        for(int i = 1; i < 980; ++i) {
            int type;
            // Candidates are limited by maxDist, and because the test is <=, the later slot wins a
            // tie. A negative side matches any side. In debug mode with maxDist 0, side is
            // ignored, but only units on (x, y) itself can match. Type 30 and types with neither
            // defence nor health are skipped.
            if (unitHp[i] > -1 && (type = unitTypes[i]) > -1 && unitRow[i] > -1 && unitCol[i] > -1 && type != 30 && (unitDefense[type] > 0 || unitHealth[type] > 0) && (unitSide[type] == side || side < 0 || debugMode2 > 0 && maxDist == 0)) {
                int dist = distance(x, y, unitRow[i], unitCol[i]);
                if (dist <= best) {
                    best = dist;
                    bestIdx = i;
                }
            }
        }

        return bestIdx;
    }

    public final int getRangeLimit() {
        // Passes fatigue*20+200 to clampRandom with bounds 200 and 400. For example, fatigue 5
        // gives a base of 300.
        return clampRandom(fatigue * 20 + 200, 200, 400);
    }

    public final int hasSpecialEvent(int cityId) {
        for(int i = 0; i < 250; ++i) {
            // Returns 1 for the first entry targeting cityId whose cityStrength is from 9000 to
            // 9999, and 0 if there is none.
            if (eventTargets[i] == cityId && cityStrength[i] >= 9000 && cityStrength[i] <= 9999) {
                return 1;
            }
        }
        return 0;
    }

    public final int isFlagSet(int flagBit) {
        // Returns 1 whenever convoyCount2 is above 0, whatever the bit. Otherwise it tests bit
        // flagBit of airCapTotal. Example: airCapTotal 5 (binary 101) gives 1 for bit 2 and 0 for
        // bit 1. Java masks an int shift to its low five bits, so a flagBit of 33 tests bit 1.
        return convoyCount2 <= 0 && (1 << flagBit & airCapTotal) == 0 ? 0 : 1;
    }

    /**
     * Halves fatigue by spending unitDefense[type] move points; for example, fatigue 60 with cost
     * 3 and 5 MP leaves fatigue 30 and 2 MP, and integer halving turns 3 into 1. When show_message
     * is 0 (the automatic path taken when fatigue reaches 100), the MP check is skipped, so MP can
     * go negative; autoRetreatUnits looks for exactly those units.
     */
    public final void reviveUnit(int i, int show_message) { // REVI VE
        if (unitMovePoints[i] > 0 || show_message == 0) {
            if (unitFatigue[i] > 1) {
                int t = unitTypes[i];
                int m = unitDefense[t];
                if (m > 0 && unitHealth[t] > 0) {
                    int pwr = unitAttack[t];
                    if (pwr > 0) {
                        // A unit with unitFlags of 1 or more falls to the else branch, which only
                        // explains that its fatigue already drops while resting.
                        if (unitFlags[i] < 1) {
                            // an enemy within two tiles skips the hospital check
                            checkHospital:
                            {
                                int ux = unitCol[i], uy = unitRow[i];
                                if (i >= 1 && uy > -1 && ux > -1) {
                                    if (uy + 1 < MAP_H && unitSide[t] != terrainGrid2[uy + 1][ux] && terrainMap[uy + 1][ux] > 0)
                                        break checkHospital;
                                    if (uy - 1 > -1 && unitSide[t] != terrainGrid2[uy - 1][ux] && terrainMap[uy - 1][ux] > 0)
                                        break checkHospital;
                                    if (ux + 1 < MAP_W && unitSide[t] != terrainGrid2[uy][ux + 1] && terrainMap[uy][ux + 1] > 0)
                                        break checkHospital;
                                    if (ux - 1 > -1 && unitSide[t] != terrainGrid2[uy][ux - 1] && terrainMap[uy][ux - 1] > 0)
                                        break checkHospital;
                                    if (uy + 2 < MAP_H && unitSide[t] != terrainGrid2[uy + 2][ux] && terrainMap[uy + 2][ux] > 0)
                                        break checkHospital;
                                    if (uy - 2 > -1 && unitSide[t] != terrainGrid2[uy - 2][ux] && terrainMap[uy - 2][ux] > 0)
                                        break checkHospital;
                                    if (ux + 2 < MAP_W && unitSide[t] != terrainGrid2[uy][ux + 2] && terrainMap[uy][ux + 2] > 0)
                                        break checkHospital;
                                    if (ux - 2 > -1 && unitSide[t] != terrainGrid2[uy][ux - 2] && terrainMap[uy][ux - 2] > 0)
                                        break checkHospital;
                                }
                                // On tile terrain 3 where isMined reports at least 1, a player
                                // request is answered with an explanation and returns before any
                                // MP is spent; automatic calls never stop here.
                                if (terrainMap[unitRow[i]][unitCol[i]] == 3 && isMined(unitRow[i], unitCol[i]) >= 1 && show_message != 0) {
                                    showMessage(0, "R E V I V E:\n\nHALVE FATIGUE:\n\n" + "The unit is located in an active hospital and the HP-recovery (resting & repair) " + "process will start soon and that process will also automatically reduce Fatigue, so there is " + "no need to separately carry out Revive action to reduce fatigue.\n\n");
                                    return;
                                }
                            }
                            // The tip is shown once per game, because flag 3 is set before the
                            // message appears, and only to side 0 when difficultyLevel2 is above
                            // 0.
                            if (activeSide == 0 && difficultyLevel2 > 0 && show_message > 0 && isFlagSet(3) < 1) {
                                setFlag(3);
                                showMessage(0, loadTextString(9981, 0));
                            }
                            actionCount2++;
                            unitFatigue[i] /= 2;
                            unitMovePoints[i] -= m;
                            // Order code 4 marks a player-issued Revive and 5 an automatic one; in
                            // debug mode the order is left untouched.
                            if (debugMode2 < 1) {
                                if (show_message > 0) unitOrder[i] = 4;
                                else unitOrder[i] = 5;
                            }
                            if (show_message > 0) {
                                statusText = "REVIVE: " + unitNames2[i] + " used " + m + " MP" + pluralSuffix(m);
                                messageLine2 = "to halve fatigue (now " + unitFatigue[i] + "%)";
                            }
                            if (show_message == 0)
                                GameMath.postFormattedMessage(this, unitRow[i], unitCol[i], "Fatigue reached 100%: lost MPs halving it ", i);
                        } else
                            showMessage(0, "R E V I V E:\n\nHALVE FATIGUE:\n\n" + "No point carrying out the Revive action (=halve fatigue) on this particular unit as it is already " + "resting, repairing, and refitting, and fatigue will automatically decrease during this process.\n\n");

                    } else {
                        // The failure branches are reached in this order: no MP, fatigue at most
                        // 1, type without defense or health, type without attack.
                        messageCode = 8510;
                        statusText = "Fatigue does not apply to this type of unit";
                    }
                } else {
                    messageCode = 8510;
                    statusText = "Fatigue does not apply to this type of unit";
                }
            } else {
                messageCode = 8510;
                statusText = "Fatigue is already below 2%";
            }

        } else {
            messageCode = 8510;
            statusText = "Cannot carry out Revive action";
            messageLine2 = "without move points (MPs)";
        }

    }

    /**
     * Clears a unit's facing code at a cost of one MP. The checks run in order: slot and type
     * bounds return silently, then type ability, MP and an already-cleared facing each set an 8510
     * message. For example, a unit with 3 MP and facing 40 ends with 2 MP and facing 0.
     */
    public final void resetFacing(int unit) {
        if (unit < 1 || unit >= 980) {
            return;
        }
        int unitType = unitTypes[unit];
        if (unitType < 0 || unitType >= 82) {
            return;
        }
        if (unitDefense[unitType] < 1 || unitHealth[unitType] < 1) {
            messageCode = 8510;
            statusText = "This particular unit type cannot";
            messageLine2 = "reset Front/Flank direction";
            return;
        }
        if (unitMovePoints[unit] < 1) {
            messageCode = 8510;
            statusText = "Not enough Movement Points (MPs)";
            messageLine2 = "to reset Front/Flank direction";
            return;
        }
        if (unitAmmo[unit] == 0) {
            messageCode = 8510;
            statusText = "Front/Flank direction is already";
            messageLine2 = "not pointing to any direction";
            return;
        }
        unitMovePoints[unit]--;
        unitAmmo[unit] = 0;
        statusText = "Front/Flank direction has been reset";
        messageLine2 = "no front/flank/rear bonuses/penalties";
        actionCount2++;
    }

    /**
     * Adds the positive unitFuel of every type-33 unit; slot 0 and negative values are skipped, so
     * the result is never below 0.
     */
    public final int sumStrengthType33() {
        int sum = 0;
        for (int i = 1; i < 980; i++)
            if (unitTypes[i] == 33) {
                if (unitFuel[i] > 0)
                    sum += unitFuel[i];
            }
        return sum;
    }

    /**
     * Maps resourceCounts[0] onto -1, 0 or 1 with the cut-off at plus or minus 20; for example, 25
     * gives 1, -20 gives -1 and 19 gives 0.
     */
    public final int getMinMoves() {
        int individualDeviation = resourceCounts[0];
        if (individualDeviation > 19) return 1;
        if (individualDeviation < -19) return -1;
        return 0;
    }

    /**
     * Any value below 100, including an unset 0, is rewritten to 102 in the array first, so it
     * reads as USE:YES from then on. Values above 103 are left unchanged and return ERROR, with a
     * dev log only in debug mode.
     */
    public final String describeFuelPriority(int unit) {
        if (unitStrength[unit] < 100)
            unitStrength[unit] = 102;
        if (unitStrength[unit] == 100)
            return "USE:NO";
        if (unitStrength[unit] == 101)
            return "USE:FIRST";
        if (unitStrength[unit] == 102)
            return "USE:YES";
        if (unitStrength[unit] == 103)
            return "USE:LAST";
        if (debugMode2 != 0) {
            devLog("GetFuelUsePriority has bad para!\n\n" + "Unit ID= " + unit + "\n\n" + "Name: " + unitNames2[unit] + "\n\n" + "value = " + unitStrength[unit] + "\n\n");
        }
        return "ERROR";
    }

    /**
     * Note that x is matched against unitRow and y against unitCol. Returns the lowest matching
     * slot whose hp is at least minHp and whose type has attack, health and the given side; 0
     * means none was found, since slot 0 is never scanned.
     */
    public final int findUnitAt(int x, int y, int side, int minHp) {
        for (int i = 1; i < 980; i++)
            if (unitRow[i] == x)
                if (unitCol[i] == y)
                    if (unitHp[i] >= minHp) {
                        int t = unitTypes[i];
                        if (unitAttack[t] > 0)
                            if (unitHealth[t] > 0)
                                if (unitSide[t] == side)
                                    return i;
                    }
        return 0;
    }

    /**
     * Returns 0 when both side 1 and side 2 own tiles of the same cell id (either sign) within
     * radius of that cell's city centre, and 1 otherwise. Tiles whose terrainMap is below 1 are
     * never contested. The scan stops at the first moment both counts are non-zero.
     */
    public final int checkContestedTile(int xx, int yy) {

        int c0 = Math.abs(cellIds[xx][yy]), a = 0, d = 0; // 0 = both sides present, 1 = not
        if (terrainMap[xx][yy] < 1) return 1;

        for (int y = cityCol[c0] - radius; y < cityCol[c0] + radius + 1; y++)
            for (int x = cityRow[c0] - radius; x < cityRow[c0] + radius + 1; x++) {
                if (x > -1 && y > -1 && x < MAP_H && y < MAP_W) {
                    if (terrainMap[x][y] > 0) {
                        int c1 = cellIds[x][y];
                        if (c1 == cellIds[xx][yy] || -c1 == cellIds[xx][yy]) {
                            int n8 = terrainGrid2[x][y];
                            if (n8 == 1) a++;
                            if (n8 == 2) d++;
                            if (a > 0 && d > 0) return 0;
                        }
                    }
                }
            }
        return 1;
    }

    /**
     * Stores in unitAmmo a direction code for the neighbour at row x, col y, using column-parity
     * offsets. For an odd column the side neighbours sit at rows r and r+1, and for an even column
     * at rows r-1 and r. For example, a unit at row 5, col 3 facing row 6, col 2 gets 10, and
     * facing row 5, col 4 gets 40. A non-adjacent target leaves the code unchanged.
     */
    public final void computeFacing(int unit, int x, int y) {
        if (unit < 1 || unitTypes[unit] < 0) return;
        if (unitHealth[unitTypes[unit]] < 1) return;
        int x1, y1;
        x1 = unitCol[unit];
        y1 = unitRow[unit];

        if (y == x1 && y1 == x - 1) {
            unitAmmo[unit] = 20;
            return;
        }

        if (y == x1 && y1 == x + 1) {
            unitAmmo[unit] = 50;
            return;
        }

        selectedCity = x1 % 2 == 1 ? unitRow[unit] + 1 : unitRow[unit];
        if (y < x1 && selectedCity == x) {
            unitAmmo[unit] = 10;
            return;
        }
        selectedCity = x1 % 2 == 1 ? unitRow[unit] + 1 : unitRow[unit];
        if (y > x1 && selectedCity == x) {
            unitAmmo[unit] = 30;
            return;
        }
        selectedCity = x1 % 2 == 1 ? unitRow[unit] : unitRow[unit] - 1;
        if (y > x1 && selectedCity == x) {
            unitAmmo[unit] = 40;
            return;
        }
        selectedCity = x1 % 2 == 1 ? unitRow[unit] : unitRow[unit] - 1;
        if (y < x1 && selectedCity == x) unitAmmo[unit] = 60;

    }

    /**
     * The first pass finds the side-1 unit with defense whose MP is most negative; the strict
     * comparison keeps the lowest slot on ties, and that unit's tile is queued as event type 1.
     * The second pass gives every idle side-1 unit with MP below -1 an order equal to its MP
     * deficit, so MP -3 becomes order 3; a unit at -1 can be queued but never ordered.
     */
    public final void autoRetreatUnits() {
        int ix = 0, eni;
        int topL = 0;
        eni = 1;
        while (eni < 980) {
            if (unitTypes[eni] > -1) {
                if (unitRow[eni] > -1)
                    if (unitCol[eni] > -1) {
                        if (unitSide[unitTypes[eni]] == 1) {
                            if (unitDefense[unitTypes[eni]] > 0) {
                                int pts = unitMovePoints[eni];
                                if (unitMovePoints[eni] < 0 && unitMovePoints[eni] < topL) {
                                    topL = pts;
                                    ix = eni;
                                }
                            }
                        }
                    }
            }
            eni++;
        }
        if (ix > 0) queueEvent(unitRow[ix], unitCol[ix], 1);

        eni = 1;
        while (eni < 980) {
            if (unitTypes[eni] > -1) {
                if (unitMovePoints[eni] < -1) {
                    if (unitRow[eni] > -1)
                        if (unitCol[eni] > -1) {
                            if (unitOrder[eni] == 0) {
                                if (unitSide[unitTypes[eni]] == 1) {
                                    if (unitDefense[unitTypes[eni]] > 0) {
                                        unitOrder[eni] = -unitMovePoints[eni];
                                    }
                                }
                            }
                        }
                }
            }
            eni++;
        }
    }

    /**
     * Each mobile side with MP left loses one MP, but the attacker is not charged when the
     * defender is type 49 or 50. Both battle counters rise and the unit of the non-side-2 party
     * gets unitFatigue2 of 2. The history then shifts by one pair, so the oldest pair is dropped.
     */
    public final void recordUnitMove(int unit, int unit0) {// records a fight between unit and unit0
        if (isMobileUnit(unit) > 0)
            if (unitMovePoints[unit] > 0)
                if (unitTypes[unit0] != 49) if (unitTypes[unit0] != 50) unitMovePoints[unit]--;


        if (isMobileUnit(unit0) > 0)
            if (unitMovePoints[unit0] > 0) unitMovePoints[unit0]--;


        unitBattles[unit]++;
        unitBattles[unit0]++;
        if (unitSide[unitTypes[unit]] == 2) unitFatigue2[unit] = 2;
        else unitFatigue2[unit0] = 2;

        actionCount++;

        oldestAttacker = olderAttacker;
        oldestDefender = olderDefender;
        olderAttacker = prevAttacker;
        olderDefender = prevDefender;
        prevAttacker = lastAttacker;
        prevDefender = lastDefender;
        lastAttacker = unit;
        lastDefender = unit0;

        if (terrainMap[unitRow[unit0]][unitCol[unit0]] > 0)
            resourceCounts[3]++;
        else
            resourceCounts[15]++;
    }

    /**
     * Returns 0 at once for a tile owned by side 1. Otherwise it returns 1 if any neighbour at
     * distance 1 is marked in blockedGrid, is owned by side 2, and countNearbyUnits2 for the
     * centre tile gives exactly 1. Here xx runs over columns and yy over rows.
     */
    public final int isAdjacentToEnemy(int x, int y) {
        int yy, xx, ix = 0;
        if (terrainGrid2[x][y] == 1) return 0;
        for (xx = y - 1; xx < y + 2; xx++)
            for (yy = x - 1; yy < x + 2; yy++) {
                if (xx > -1 && yy > -1 && xx < MAP_W && yy < MAP_H)
                    if (yy != x || xx != y)
                        if (blockedGrid[yy][xx] > 0)
                            if (terrainGrid2[yy][xx] == 2)
                                if (distance(yy, xx, x, y) == 1)
                                    if (countNearbyUnits2(x, y, 2, 1) == 1)
                                        return 1;
            }
        return ix;
    }

    public final int sumStrengthType76() {
        int sum = 0;
        for (int i = 1; i < 980; i++)
            if (unitTypes[i] == 76) {
                if (unitFuel[i] > 0)
                    sum += unitFuel[i];
            }
        return sum;
    }

    /**
     * Finer version of getMinMoves with a second step at plus or minus 30; for example, 35 gives
     * 2, 25 gives 1, -25 gives -1 and 10 gives 0.
     */
    public final int getCommandLevel() {
        int individualDeviation = resourceCounts[0];
        if (individualDeviation > 29) return 2;
        if (individualDeviation < -29) return -2;
        if (individualDeviation > 19) return 1;
        if (individualDeviation < -19) return -1;
        else return 0;
    }

    /**
     * Changes six fixed coordinates from terrain 2 to 5, but only where they currently hold 2. The
     * tile at row 1, col 52 is set to 1 whatever it held before.
     */
    public final void fixSpecialTiles() {
        int x, y;
        for (x = 0; x < MAP_H; x++)
            for (y = 0; y < MAP_W; y++) {
                if (terrainMap[x][y] == 2)
                    if ((x == 78 && y == 3) || (x == 9 && y == 54) || (x == 49 && y == 4) || (x == 25 && y == 33) || (x == 40 && y == 6) || (x == 64 && y == 36))
                        terrainMap[x][y] = 5;
                if (x == 1 && y == 52) terrainMap[x][y] = 1;
            }
    }

    /**
     * Converts the 3..11 result of findFreeUnitSlot into a two-letter code; any other result,
     * including 0 or below, gives an empty string. These codes differ from the countryCodes
     * entries, for example RU rather than USSR.
     */
    public final String getCountryCode(int unit) {
        String s = "";
        int ix = findFreeUnitSlot(unit);
        if (ix > 0)
            switch (ix) {
                case 3:
                    s = "FR";
                    break;
                case 4:
                    s = "GR";
                    break;
                case 5:
                    s = "NO";
                    break;
                case 6:
                    s = "SE";
                    break;
                case 7:
                    s = "SP";
                    break;
                case 8:
                    s = "TU";
                    break;
                case 9:
                    s = "SA";
                    break;
                case 10:
                    s = "US";
                    break;
                case 11:
                    s = "RU";
                    break;
                default:
                    break;
            }
        return s;
    }

    /**
     * Returns 1 as soon as one slot has itemPrices equal to type and unitTypes equal to type2, and
     * 0 if no slot does.
     */
    public final int hasUnitOfType(int type, int type2) {
        for (int i = 1; i < 980; i++)
            if (itemPrices[i] == type) {
                if (unitTypes[i] == type2)
                    return 1;
            }
        return 0;
    }

    /**
     * Only unit types 3 and 24 roll rollRandomStat(13); every other type returns 0 without a roll.
     */
    public final int getBonusForUnitType(int unit) {
        int n3 = unitTypes[unit];
        if (n3 != 3)
            if (n3 != 24)
                return 0;
        return rollRandomStat(13);
    }

    /**
     * Acts only when the tile's owner differs from the unit's side, and does not change the owner
     * itself. Terrains 19, 17 and 18 each produce a log line and a map message. Any capture by
     * side 2 queues event type 9 at the tile, whatever the terrain.
     */
    public final void handleSeizedTile(int unit, int x, int y) {
        if (terrainGrid2[x][y] != unitSide[unitTypes[unit]]) {
            if (terrainMap[x][y] == 19) {
                prependMessageLine2("— " + describeSide(unitSide[unitTypes[unit]]) + " seized oilfield " + describeLocation(x, y) + ".\n");
                GameMath.postFormattedMessage(this, x, y, "Seized oilfield ", unit);
            }
            if (terrainMap[x][y] == 17) {
                prependMessageLine2("— " + describeSide(unitSide[unitTypes[unit]]) + " seized industry " + describeLocation(x, y) + ".\n");
                GameMath.postFormattedMessage(this, x, y, "Seized industry ", unit);
            }
            if (terrainMap[x][y] == 18) {
                prependMessageLine2("— " + describeSide(unitSide[unitTypes[unit]]) + " seized Iron-Coal mine " + describeLocation(x, y) + ".\n");
                GameMath.postFormattedMessage(this, x, y, "Seized Iron-Coal mine ", unit);
            }
            if (unitSide[unitTypes[unit]] == 2) queueEvent(x, y, 9);
        }
    }

    /**
     * Runs the per-turn supply rolls. For radar, the bound is the cube of the radar count plus 7;
     * with one radar and radarChance 4 that is nextInt(8) < 4, a 50% chance. Each pending pontoon
     * request i is granted with chance 2/(2+i), so the first always succeeds, the second 2/3 and
     * the third 1/2. The granted count is subtracted from goldCount whether or not addResourceUnit
     * succeeded.
     */
    public final void triggerRandomEvents() {
        int amount2;
        if (turnNumber2 > 2)
            if (countUnitsOfType(52) < countUnitsOfType(32) + countUnitsOfType(33))
                if ((turnNumber2 + seedA) % 2 == 0)
                    if (rng.nextInt(countUnitsOfType(52) * countUnitsOfType(52) * countUnitsOfType(52) + 7) < radarChance)
                        if (addResourceUnit(52) > 0)
                            appendHint("— RADAR [RA] for bases or battleships.\n");

        if (goldCount > 0) {
            amount2 = 0;
            int ix = 0;
            while (ix < goldCount) {
                if (rng.nextInt(2 + ix) < 2) {
                    amount2++;
                    addResourceUnit(7);
                }
                ix++;
            }
        } else amount2 = 0;

        if (amount2 > 0)
            appendHint("— " + amount2 + "X Pontoon" + pluralSuffix(amount2) + " [PO] available as requested.\n");

        goldCount -= amount2;
        // The flamethrower period grows with the turn: turn 12 uses 12 % 8 = 4 and matches when
        // seedA % 6 is 4. Each type is capped at four unplaced units.
        if (turnNumber2 > (getArmyLevel()) + 5)
            if (turnNumber2 % ((turnNumber2 / 10) + 7) == seedA % 6)
                if (countUnplacedOfType(8) < 4)
                    if (addResourceUnit(8) > 0)
                        appendHint("— Flamethrowers [LF].\n");

        if (turnNumber2 > (getArmyLevel()) + 4)
            if ((turnNumber2 + seedA) % ((getArmyLevel()) + 6) < 2)
                if (countUnitsOfType(11) < 4)
                    if (addResourceUnit(11) > 0)
                        appendHint("— First Aid.\n");

        // The period is 3 + turn/30, so turn 32 (32 % 4 = 0) grants an order while turn 33 does
        // not.
        if (turnNumber2 > (getArmyLevel()) + 3)
            if (turnNumber2 % (3 + (turnNumber2 / 30)) == 0)
                if (countUnplacedOfType(19) < 4)
                    if (addResourceUnit(19) > 0)
                        appendHint("— Special Order [SO].\n");

        if (turnNumber2 > (getArmyLevel()) + 4)
            if (turnNumber2 % 5 == seedB % 4)
                if (countUnplacedOfType(21) < 4)
                    if (rng.nextInt(100) < 75 - resourceCounts[0])
                        if (addResourceUnit(21) > 0)
                            appendHint("— Mortars [MR].\n");

        if (turnNumber2 > (getArmyLevel()) + 4)
            if (turnNumber2 % 10 == seedC % 9)
                if (countUnplacedOfType(35) < 4)
                    if (addResourceUnit(35) > 0) {
                        // The plural wording is used once type 35's countryCityCount entry is
                        // above 4.
                        if (countryCityCount[35] > 4)
                            appendHint("— Machine Guns [MG].\n");
                        else
                            appendHint("— Machine Gun [MG] -Attack bonus vs infantry.\n");
                    }

        if (turnNumber2 > (getArmyLevel()) + 5)
            if (turnNumber2 % 9 == 0)
                if (countUnplacedOfType(2) < 4)
                    if (countUnitsOfType(41) > 0 || countUnitsOfType(4) > 0 || countUnitsOfType(25) > 1)
                        if (addResourceUnit(2) > 0)
                            appendHint("— Anti-tank guns [AT].\n");
    }

    /**
     * Loads icon set 40, moves unit type 14 to side 2 and renames nation index 4 in all three
     * label arrays.
     */
    public final void enableItalians() {
        loadIcons(40);
        unitSide[14] = 2;
        countryCodes[4] = "ITA";
        countryNames[4] = "Italy";
        nationNames[4] = "Italian";
    }

    /**
     * Returns 1 if any of the eight neighbours at distance 1 has the same owner and the same
     * terrain class as the centre, where both terrainMap values above 0 or both below 1 count as
     * one class.
     */
    public final int hasAdjacentSameSide(int x, int y) {
        int ix = 0, xx, yy;
        for (xx = y - 1; xx < y + 2; xx++)
            for (yy = x - 1; yy < x + 2; yy++) {
                if (yy > -1 && xx > -1 && yy < MAP_H && xx < MAP_W)
                    if (yy != x || xx != y) {
                        if ((terrainMap[yy][xx] > 0 && terrainMap[x][y] > 0) || (terrainMap[yy][xx] < 1 && terrainMap[x][y] < 1))
                            if (terrainGrid2[yy][xx] == terrainGrid2[x][y])
                                if (distance(yy, xx, x, y) == 1)
                                    return 1;
                    }
            }
        return ix;
    }

    /**
     * Adds objectiveValues[i], passed through clampRandom with bounds 0 and 99999, but only for
     * objectives on terrain 19 owned by side 1.
     */
    public final int sumObjectiveValues() {
        int total = 0, i = 0;
        while (i < 15) {
            int r = cityFlags[i];
            if (terrainMap[r][objectiveCols[i]] == 19)
                if (terrainGrid2[r][objectiveCols[i]] == 1)
                    total += clampRandom(objectiveValues[i], 0, 99999);
            i++;
        }
        return total;
    }

    /**
     * Integer division truncates toward zero, so 25 gives 2, -15 gives -1 and 9 gives 0.
     */
    public final int getArmyLevel() {
        return resourceCounts[0] / 10;
    }

    /**
     * Writes into the first slot holding the smallest armyOrders value; for example, with orders
     * {3, 0, 5, ...} the pass for jj=1 picks slot 1. Slots holding 8 or more are never replaced,
     * so if every slot does, the event is dropped, and slot 9 is never scanned.
     */
    public final void queueEvent(int x, int y, int type) {
        int jj = 0;
        while (jj < 9) {
            int ii = 0;
            while (ii < 9) {
                if (armyOrders[ii] < jj) {
                    cityRows[ii] = x;
                    cityCols[ii] = y;
                    armyOrders[ii] = type;
                    return;
                }
                ii++;
            }
            jj++;
        }
    }

    public final String waterLabel(int unit) {
        // An empty slot, which has a negative type, or a unit whose row is negative gets an empty
        // label.
        if (unit >= 1 && unitTypes[unit] >= 0) {
            int x = unitRow[unit];
            if (x >= 0 && terrainMap[x][unitCol[unit]] == 0) {
                // The two leading spaces let a caller append the label straight after other text.
                return "  WATER";
            }
        }
        return "";
    }

    // Flood-fills outward from (x, y) over the side's own land looking for a supply point
    // (airfield, carrier or owned city) within range.
    public final int findMoveTarget(int x, int y, int side, int consume, int unitIndex, int extraRange,
            boolean ignoreAdjacency, int airMode, int skipAirfields, int debugTag) {
        // A start off the map returns -1 at once, the same value as a search that finds nothing.
        if (x >= 0 && y >= 0 && x < 80 && y < 56) {
            // Cell codes: -1 cannot be entered, 0 is own land not yet reached, small positive
            // values are search rings, 126 is city supply and 127 is an airfield or a carrier.
            int[][] distance = new int[80][56];
            // After turn 35 the search runs only while isSideEngaged returns non-zero for this
            // side; otherwise the method returns -1.
            if (turnNumber2 <= 35 || isSideEngaged(side) != 0) {
                int cityTile = terrainMap[x][y];
                // Standing in an own city is supply at once, and the city number is returned. The
                // city must be under 92 percent enemy-aligned, unless it is before turn 4.
                if (cityTile >= 30 && cellData[cityTile - 30] == side
                        && (enemyAlignmentPercent(x, y, side) < 92 || turnNumber2 < 4)) {
                    return terrainMap[x][y] - 30;
                }
                // an airfield on the starting tile
                for (int u = 1; u < 980; u++) {
                    // Only an airfield with fuel left on the side's own non-water tile counts. 127
                    // tells the caller the supply came from an air unit, not a city, and a
                    // positive consume spends one fuel.
                    if (unitTypes[u] == 30 && unitRow[u] == x && unitCol[u] == y && terrainGrid2[x][y] == side
                            && terrainMap[x][y] > 0 && unitFuel[u] > 0) {
                        if (consume > 0) {
                            unitFuel[u]--;
                        }
                        return 127;
                    }
                }
                // empty the grid, own land is passable
                for (int row = 0; row < 56; row++) {
                    for (int col = 0; col < 80; col++) {
                        // Tiles of other sides and terrain 0 stay at -1, so the fill never crosses
                        // them.
                        distance[col][row] = -1;
                        if (terrainGrid2[col][row] == side && terrainMap[col][row] > 0) {
                            distance[col][row] = 0;
                        }
                    }
                }
                // marks the unit's starting position
                distance[x][y] = 2;
                // In ground mode, fuelled airfields on own land and owned cities are targets. In
                // air mode only fuelled carriers are, and their tile needs no owner and no terrain
                // check.
                if (airMode < 1) {
                    // When skipAirfields is 1 or more, airfields stay plain land and only cities
                    // can supply.
                    if (skipAirfields < 1) {
                        for (int u = 1; u < 980; u++) {
                            if (unitTypes[u] == 30) {
                                int ux = unitRow[u];
                                if (ux > -1) {
                                    int uy = unitCol[u];
                                    if (uy > -1 && terrainMap[ux][uy] > 0 && unitFuel[u] > 0
                                            && terrainGrid2[ux][uy] == side) {
                                        distance[ux][uy] = 127;
                                    }
                                }
                            }
                        }
                    }
                    // regular supply from owned cities
                    for (int c = 1; c < 164; c++) {
                        int cx = cityRow[c];
                        if (cx > -1) {
                            int cy = cityCol[c];
                            if (terrainGrid2[cx][cy] == side && cellData[c] == side
                                    && (enemyAlignmentPercent(cx, cy, side) < 92 || turnNumber2 < 4)) {
                                // The code 126 makes the expansion return this city's number
                                // instead of the air code 127.
                                distance[cityRow[c]][cityCol[c]] = 126;
                            }
                        }
                    }
                } else {
                    for (int u = 1; u < 980; u++) {
                        if (unitTypes[u] == 29) {
                            int ux = unitRow[u];
                            if (ux > -1) {
                                int uy = unitCol[u];
                                if (uy > -1 && unitFuel[u] > 0) {
                                    distance[ux][uy] = 127;
                                }
                            }
                        }
                    }
                }

                // shorter search range for a side pushed back towards its own edge of the map
                int rangePenalty = 0;
                // The later ifs overwrite the earlier ones, so the deepest threshold wins. For
                // example, side 2 at cursorX 85 gets -10, because 85 is over 70 and over 80
                // but not over 90.
                if (side == 2 && cursorX > 70) {
                    rangePenalty = -5;
                }
                if (side == 2 && cursorX > 80) {
                    rangePenalty = -10;
                }
                if (side == 2 && cursorX > 90) {
                    rangePenalty = -20;
                }
                if (side == 1 && cursorX < 30) {
                    rangePenalty = -5;
                }
                if (side == 1 && cursorX < 20) {
                    rangePenalty = -10;
                }
                if (side == 1 && cursorX < 10) {
                    rangePenalty = -20;
                }

                int overflowRange = 0;
                // With a penalty of -10 and extraRange 0, limit is 48, so rings 2 to 47 are tried;
                // each ring is one more tile from the start.
                int limit = rangePenalty + 58 + extraRange;
                // Each pass expands only cells whose value equals dist. The start cell holds 2, so
                // the first pass grows from it, and each reached neighbour is stored as dist+1 for
                // the next pass.
                for (int dist = 2; dist < limit; dist++) {
                    // A square of radius dist around the start is the only area where a ring-dist
                    // cell can lie, because each ring grows by one tile.
                    for (int j = y - dist; j < y + dist + 1; j++) {
                        for (int i = x - dist; i < x + dist + 1; i++) {
                            if (j > -1 && i > -1 && j < 56 && i < 80 && distance[i][j] == dist) {
                                // This records overflowRange when a cell is still being expanded
                                // on the ring two below the limit and the search is wider than 13
                                // tiles. For example, with limit 48 that ring is 46.
                                if (dist > 13 && overflowRange == 0 && dist == limit - 2) {
                                    overflowRange = extraRange + 58;
                                }
                                // Lowering the cell to dist-1 stops it from matching dist again,
                                // so it is never expanded twice.
                                distance[i][j] = dist - 1;
                                for (int nj = j - 1; nj < j + 2; nj++) {
                                    for (int ni = i - 1; ni < i + 2; ni++) {
                                        if (nj > -1 && ni > -1 && nj < 56 && ni < 80) {
                                            int cell = distance[ni][nj];
                                            if (cell == 127 && airMode > 0) {
                                                // Unless ignoreAdjacency is set, a marked neighbour
                                                // counts only when distXYDiag returns 1 for it,
                                                // which leaves out the centre cell.
                                                if (ignoreAdjacency || distXYDiag(ni, nj, i, j) == 1) {
                                                    if (consume > 0) {
                                                        // The first carrier with fuel on the target tile
                                                        // pays one fuel.
                                                        int carrier = -1;
                                                        for (int u = 1; u < 980; u++) {
                                                            if (unitTypes[u] == 29 && unitRow[u] == ni && unitCol[u] == nj
                                                                    && unitFuel[u] > 0) {
                                                                carrier = u;
                                                                break;
                                                            }
                                                        }
                                                        if (carrier > 0) {
                                                            unitFuel[carrier]--;
                                                        }
                                                        // A carrier whose fuel reaches zero is cleared, and
                                                        // tile occupancy is recounted so that findUnit's
                                                        // count stays right.
                                                        if (carrier > 0 && unitFuel[carrier] < 1) {
                                                            clearUnit(carrier);
                                                            recountTileOccupancy();
                                                            return 127;
                                                        }
                                                    }
                                                    return 127;
                                                }
                                            } else if (cell == 127 && airMode < 1) {
                                                if (ignoreAdjacency || distXYDiag(ni, nj, i, j) == 1) {
                                                    if (consume > 0) {
                                                        int useAirfield;
                                                        // A unit with more than 1 hp always draws on the
                                                        // airfield, and a unit below 1 hp never does. At
                                                        // exactly 1 hp it draws with a chance of 1 in
                                                        // (count+2), where count is the number of placed
                                                        // side-1 units with a negative flag.
                                                        if (unitIndex > 0) {
                                                            int hp = unitHp[unitIndex];
                                                            if (hp <= 1) {
                                                                if (hp != 1) {
                                                                    useAirfield = 0;
                                                                } else {
                                                                    int count = 0;
                                                                    for (int n = 1; n < 980; n++) {
                                                                        int type = unitTypes[n];
                                                                        if (type > -1 && unitRow[n] > -1 && unitCol[n] > -1
                                                                                && unitFlags[n] < 0 && unitSide[type] == 1) {
                                                                            count++;
                                                                        }
                                                                    }
                                                                    count += 2;
                                                                    // For example, with 3 such units nextInt(5) is used,
                                                                    // so the airfield pays in one case out of five.
                                                                    if (rng.nextInt(count) != 0) {
                                                                        useAirfield = 0;
                                                                    } else {
                                                                        useAirfield = 1;
                                                                    }
                                                                }
                                                            } else {
                                                                useAirfield = 1;
                                                            }
                                                        } else {
                                                            useAirfield = 0;
                                                        }
                                                        // With no unit given, the airfield fuel is always
                                                        // spent.
                                                        if (unitIndex < 1 || useAirfield == 1) {
                                                            int airfield = -1;
                                                            for (int u = 1; u < 980; u++) {
                                                                if (unitTypes[u] == 30 && unitRow[u] == ni
                                                                        && unitCol[u] == nj && unitFuel[u] > 0) {
                                                                    airfield = u;
                                                                    break;
                                                                }
                                                            }
                                                            if (airfield > 0) {
                                                                unitFuel[airfield]--;
                                                            }
                                                            if (airfield > 0 && unitFuel[airfield] < 1) {
                                                                clearUnit(airfield);
                                                                recountTileOccupancy();
                                                            }
                                                        }
                                                    }
                                                    // 127 is returned whether or not any fuel was spent.
                                                    return 127;
                                                }
                                            } else if (cell == 126 && airMode < 1) {
                                                if (ignoreAdjacency || distXYDiag(ni, nj, i, j) == 1) {
                                                    // The city tile's terrain value minus 30 gives the
                                                    // city number, the same result as starting inside a
                                                    // city.
                                                    return terrainMap[ni][nj] - 30;
                                                }
                                            } else if (cell == 0 && (ignoreAdjacency || distXYDiag(ni, nj, i, j) == 1)) {
                                                // Own land not yet reached joins the next ring.
                                                distance[ni][nj] = dist + 1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Only a search that reached its outer rings reports, and only when extraRange+58
                // exceeds 44. The report joins fixed padded fields, bonusScore2, the turn, the
                // scenario, the range and debugTag.
                if (overflowRange > 44) {
                    StringBuilder builder = new StringBuilder();
                    StringHelper.appendPadded(76, 3, builder, "00");
                    StringHelper.appendPadded(bonusScore2, 4, builder, "0088800");
                    builder.append(padNumber(turnNumber2, 4));
                    builder.append("00");
                    StringHelper.appendPadded(currentScenario(), 3, builder, "00");
                    showError(builder.append(padNumber(overflowRange, 3)).append("00").append(debugTag).toString());
                }
                return -1;
            }
        }
        return -1;
    }

    /**
     * Returns the lowest-numbered unit on the tile that matches. A negative type accepts types 10
     * or 39, a negative maxFuel turns off the fuel limit, and type 18 and excludeUnit are never
     * returned.
     */
    public final int findUnit(int type, int x, int y, int maxFuel, int excludeUnit) {
        // This depends on blockedGrid being current, which recountTileOccupancy keeps it.
        if (blockedGrid[x][y] >= 1) {
            for (int u = 1; u < 980; u++) {
                if (unitRow[u] == x && unitCol[u] == y) {
                    int unitType = unitTypes[u];
                    if (unitType != 18 && u != excludeUnit && (unitFuel[u] <= maxFuel || maxFuel < 0)
                            && (type == unitType || type < 0 && (unitType == 10 || unitType == 39))) {
                        return u;
                    }
                }
            }
        }
        return -1;
    }

    // Moving onto a hill (terrain 5) costs move points.
    public final void applyMoveCost(int unit, int x, int y) {
        // Type 48 never pays a hill cost.
        if (unitTypes[unit] != 48) {
            int fromTerrain = terrainMap[unitRow[unit]][unitCol[unit]];
            // Entering a hill from other terrain always costs. Moving hill to hill costs only when
            // nextInt(7-getArmyLevel()) is below 3, so at army level 2 that is 3 chances in 5.
            if (fromTerrain == 5 && terrainMap[x][y] == 5 && rng.nextInt(7 - getArmyLevel()) < 3
                    || terrainMap[unitRow[unit]][unitCol[unit]] != 5 && terrainMap[x][y] == 5) {
                // A side-1 unit for which containsPoint(923, unit) is positive still pays 51 times
                // in 100; all other units always pay.
                if (unitSide[unitTypes[unit]] != 1 || containsPoint(923, unit) <= 0 || rng.nextInt(100) <= 50) {
                    int type = unitTypes[unit];
                    // Types with unitHealth of 1 or more pay only while the unit has hp left.
                    if (unitHealth[type] < 1 || unitHealth[type] > 0 && unitHp[unit] > 0) {
                        unitMovePoints[unit] = unitMovePoints[unit] - unitDefense[type];
                        int currentType = unitTypes[unit];
                        // A side-1 type that loses more than 1 point gets one back when
                        // supplyWarning is positive and the roll passes.
                        if (unitDefense[currentType] > 1 && unitSide[currentType] == 1 && supplyWarning() > 0
                                && rng.nextInt(getArmyLevel() + 7) < 3) {
                            unitMovePoints[unit]++;
                        }
                        int attackerType = unitTypes[unit];
                        if (unitAttack[attackerType] > 0 && unitHealth[attackerType] > 0) {
                            int oldFatigue = unitFatigue[unit];
                            // For example, old fatigue 20 and 3 nearby units give 26, a reserve of
                            // 9 adds 3 to make 29, and the roll of 0 to 9 brings the total to
                            // between 29 and 38 before clampRandom bounds it with 0 and 100.
                            int withNearby = countNearbyUnits2(x, y, unitSide[attackerType], 1) * 2 + oldFatigue;
                            int withResources = resourceCounts[0] / 3 + withNearby;
                            unitFatigue[unit] = clampRandom(rng.nextInt(10) + withResources, 0, 100);
                        }
                        // Records the hill move in unitOrder as 750 plus clampRandom of the type's
                        // defense value with bounds 1 and 4.
                        unitOrder[unit] = clampRandom(unitDefense[unitTypes[unit]], 1, 4) + 750;
                        // The message shows only on the player's turn for side-1 units, and it
                        // never replaces message code 11.
                        if (unitSide[unitTypes[unit]] == 1 && activeSide == 0 && messageCode != 11) {
                            messageCode = 1;
                            statusText = StringHelper.joinWith(new StringBuilder("Hill: Lost "),
                                    unitDefense[unitTypes[unit]], " move points (MPs)");
                            messageLine2 = "Loss set by max MPs of this unit type";
                        }
                    }
                }
            }
        }
    }

    // Income from oil fields (terrain 19) and mines (terrain 18).
    public final void updateIncome() {
        // The score is read once, so every tile in this pass compares against the same value.
        int score = totalResourceScore();
        for (int row = 0; row < 56; row++) {
            for (int col = 0; col < 80; col++) {
                if (terrainGrid2[col][row] == 1) {
                    if (terrainMap[col][row] == 19) {
                        int slot = findUnitSlotIndex(col, row);
                        if (slot >= 0) {
                            // This lifts low stocks. With difficulty 2, p runs from 1 to 3 against
                            // the thresholds 3, 9 and 27, so a score of 5 adds 2.
                            for (int p = 1; p < 6 - difficultyLevel(); p++) {
                                if (score < (int) Math.pow(3.0, p)) {
                                    objectiveValues[slot]++;
                                }
                            }
                            if (score > 1999) {
                                objectiveValues[slot] += rollRandomStat(clampRandom(currentYear - 1939, 2, 2222));
                            }
                            // tankers nearby
                            int tankers = 0;
                            for (int u = 1; u < 980; u++) {
                                // Only tankers within one tile count, and only those whose fuel is
                                // below a roll that shrinks as resourceCounts[0] grows.
                                if (unitTypes[u] == 34 && unitRow[u] > -1 && unitCol[u] > -1
                                        && unitFuel[u] < rollRandomStat(13 - resourceCounts[0] / 3)
                                        && distXYDiag(col, row, unitRow[u], unitCol[u]) <= 1) {
                                    tankers++;
                                }
                            }
                            if (tankers > 0) {
                                objectiveValues[slot] = tankers * 2 + objectiveValues[slot] - difficultyLevel();
                            }
                            // A positive cellId gets the full roll. Otherwise the roll is scaled
                            // by the control factor and the limit is reported with the city at the
                            // absolute cellId.
                            if (cellIds[col][row] > 0) {
                                int base = objectiveValues[slot] + 3 - difficultyLevel();
                                objectiveValues[slot] = rollRandomStat(rng.nextInt(fatigue + 2) + 19) + base;
                            } else {
                                int control = getControlPercent(col, row);
                                int lost = 100 - control;
                                // For example, 60 percent control gives lost 40 and factor
                                // (10000-1600)/100 = 84, which is the divisor of the roll times
                                // 100.
                                int factor = clampRandom((10000 - lost * lost) / 100, 0, 100);
                                prependMessageLine2("\u2014 Limited income from oil fields in "
                                        + cityNames[Math.abs(cellIds[col][row])]
                                        + " due to only controlling " + control + "% of the province.\n");
                                int current = objectiveValues[slot];
                                int bonus = 3 - difficultyLevel();
                                objectiveValues[slot] = (rollRandomStat(rng.nextInt(fatigue + 2) + 19) + bonus) * 100 / factor
                                        + current;
                                queueEvent(col, row, 7);
                            }
                        }
                    }
                    if (terrainMap[col][row] == 18) {
                        // The same threshold climb applies, but this time it is measured against
                        // ironCoalStock itself.
                        for (int p = 1; p < 6 - difficultyLevel(); p++) {
                            if (ironCoalStock < (int) Math.pow(3.0, p)) {
                                ironCoalStock++;
                            }
                        }
                        if (cellIds[col][row] > 0) {
                            int base = ironCoalStock + 3;
                            int spread = 13 - difficultyLevel();
                            ironCoalStock = rollRandomStat(rng.nextInt(fatigue + 2) + spread) + base;
                        } else {
                            int control = getControlPercent(col, row);
                            int lost = 100 - control;
                            int factor = clampRandom((10000 - lost * lost) / 100, 0, 100);
                            prependMessageLine2("\u2014 Limited income from mines in "
                                    + cityNames[Math.abs(cellIds[col][row])]
                                    + " due to only controlling " + control + "% of the province.\n");
                            int current = ironCoalStock;
                            int spread = 13 - difficultyLevel();
                            ironCoalStock = (rollRandomStat(rng.nextInt(fatigue + 2) + spread) + 3) * 100 / factor + current;
                        }
                    }
                } else if (terrainMap[col][row] == 19) {
                    int slot = findUnitSlotIndex(col, row);
                    if (slot >= 0) {
                        objectiveValues[slot] = objectiveValues[slot] + 3 + rollRandomStat(28);
                        if (objectiveValues[slot] > rollRandomStat(13)) {
                            int value = objectiveValues[slot];
                            int spread = 5 - getArmyLevel();
                            // For example, with value 40, army level 2 and (turn+seedC)%4 equal to
                            // 1, the divisor is 3 to 5, so the tile loses 13 to 8.
                            objectiveValues[slot] = value - value / (rng.nextInt((turnNumber2 + seedC) % 4 + 2) + spread);
                        }
                    }
                }
            }
        }
    }

    // Advances the calendar by one turn, spawns oil trade tankers and saves the turn number.
    public final void advanceTurn() {
        // step keeps the turn of the month before the increment. Months 3, 4, 9 and 10 add one
        // extra, so they take two turns, and the other months take three.
        int step = turnOfMonth++;
        int month = season;
        // winter months take a single turn
        if (month == 11 || month == 12 || month == 1 || month == 2) {
            turnOfMonth = step + 3;
        }
        if (month == 9 || month == 10 || month == 3 || month == 4) {
            turnOfMonth++;
        }
        if (turnOfMonth > 3) {
            turnOfMonth = 1;
            season = month + 1;
        }
        if (season > 12) {
            season = 1;
            currentYear++;
        }
        // Tankers can appear only after getArmyLevel()+6 turns, and then on the turns that match a
        // cycle.
        if (++turnNumber2 > getArmyLevel() + 6) {
            int turn = turnNumber2;
            // For example, at army level 2, turn 27 and offset 0, the cycle is 27/22+7 = 8 and
            // 27%8 = 3, so that turn qualifies.
            if ((seedA + turn) % (turn / (getArmyLevel() + 20) + 7) == 3) {
                int oilEvent = eventState(25);
                // eventState and markEvent make the dialog show once. Its status test is the
                // opposite of the spawn test below, so a turn that shows it spawns no tanker.
                if (oilEvent == 0 && tensions[11] > 99) {
                    markEvent(25);
                    showDialog(0, "TRADE OIL/FUEL\n\nWith the Axis powers now engaged in war against the Soviet Union, the vital flow of oil (fuel) has been severed. The Axis Navy must adapt its strategy to secure alternative resources, conserve fuel, and outmaneuver the Allied fleets. \n\n");
                }
                if (tensions[11] < 100) {
                    int tile;
                    // Four times in five the tanker is placed at the first spawn area, and
                    // otherwise at a spread around the second.
                    if (rng.nextInt(5) > 0) {
                        tile = findSpawnTile(rng.nextInt(2) + 45, rng.nextInt(2) + 15, rng.nextInt(2) + 4);
                    } else {
                        tile = findSpawnTile(rollSpread(6) + 42, rollSpread(6) + 38, rng.nextInt(3) + 3);
                    }
                    if (tile >= 0) {
                        int score = totalResourceScore();
                        // Entry 11 counts five times here and once more in the loop, so 14 weights
                        // are divided by 12 below.
                        int total = clampRandom(tensions[11], 0, 100) * 5;
                        for (int c = 3; c < 12; c++) {
                            total += clampRandom(tensions[c], 0, 100);
                        }
                        int capacity = tankerCapacity();
                        int base = (100 - total / 12) * capacity;
                        int reserve = resourceCounts[0];
                        // The fuel is the capacity share scaled down by the reserve, then bounded
                        // by clampRandom between 40 minus the reserve and the capacity.
                        int fuel = clampRandom(base / (reserve / 3 + 111), 40 - reserve, tankerCapacity());
                        if (fuel < tankerCapacity()) {
                            fuel += rollRandomStat(102 - clampRandom(score, 0, 100));
                        }
                        int level = resourceCounts[0];
                        int threshold = level * 3;
                        // The cuts stack. With a reserve of 30 and a score of 700, the tests
                        // against 810, 510 and 210 give 80 then 90 percent, which is 72 percent; a
                        // score below 20 gets both boosts, which is 143 percent.
                        if (score > 900 - threshold) {
                            fuel = fuel * 70 / 100;
                        }
                        if (score > 600 - threshold) {
                            fuel = fuel * 80 / 100;
                        }
                        if (score > 300 - threshold) {
                            fuel = fuel * 90 / 100;
                        }
                        if (score < 100 - level) {
                            fuel = fuel * 110 / 100;
                        }
                        if (score < 30 - level / 3) {
                            fuel = fuel * 130 / 100;
                        }
                        // The tile packs two coordinates, with the one passed second held in
                        // thousands.
                        int tanker = spawnUnit(lowerCoordinate(tile), tile / 1000, 34,
                                "Oil Trade Tanker " + countryCityCount[34], -8, 1, -9, 1, 142272662);
                        if (tanker > 0) {
                            queueEvent(unitRow[tanker], unitCol[tanker], 2);
                            prependMessageLine2("\u2014 New Tanker carrying fuel (" + clampRandom(fuel, 0, tankerCapacity())
                                    + ") from Oil Trade " + locationName(unitRow[tanker], unitCol[tanker]) + ".\n");
                            // The same bounded value that was shown in the message is stored, so
                            // the two always agree.
                            unitFuel[tanker] = clampRandom(fuel, 0, tankerCapacity());
                            unitOrder[tanker] = 883;
                        }
                    }
                }
            }
        }
        // Mode 0 opens the app's private file and replaces its contents, so only the latest turn
        // is kept.
        if (debugMode2 <= 0) {
            OutputStreamWriter writer = null;
            try {
                writer = new OutputStreamWriter(openFileOutput("TUC.txt", 0));
                // The writer uses the platform's default charset; the trailing fields are written
                // as fixed text.
                writer.write(turnNumber2 + "|87|87|87");
            } catch (IOException e) {
                // saving the turn number is best effort
            } finally {
                if (writer != null) {
                    try {
                        writer.flush();
                        writer.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }
        }
    }

    public final void prependMessages(String status, String line2) {
        // Texts of two characters or fewer are dropped, and new text goes in front of the old.
        if (status.length() > 2) {
            statusText = StringHelper.builderOf(status).append(statusText).toString();
        }
        if (line2.length() > 2) {
            messageLine2 = StringHelper.builderOf(line2).append(messageLine2).toString();
        }
    }

    public final int totalTankerFuel() {
        int total = 0;
        // Counts every tanker of any side and any position, but ignores zero or negative fuel.
        for (int u = 1; u < 980; u++) {
            if (unitTypes[u] == 34) {
                int fuel = unitFuel[u];
                if (fuel > 0) {
                    total += fuel;
                }
            }
        }
        return total;
    }

    // Moves the camera to the marker with the highest priority.
    public final void centerOnTopMarker() {
        // The highest priority from 29 down to 0 wins, ties go to the lowest marker, and only
        // markers 0 to 8 are checked. If nothing matches, the camera does not move.
        for (int priority = 29; priority > -1; priority--) {
            for (int marker = 0; marker < 9; marker++) {
                if (armyOrders[marker] == priority) {
                    mapWidth = cityRows[marker];
                    mapHeight = cityCols[marker];
                    return;
                }
            }
        }
    }


    /**
     * Returns the first slot of the wanted parity, searching upward from the chosen seed mod 980
     * and wrapping to slot 1, that is on the map and whose type is owned by owner with positive
     * max health, defense and attack. Example: seed 1005 gives start 25, so parity 1 checks even
     * slots 26, 28 … 978, then 2 … 24. Returns 0 if nothing qualifies.
     */
    public final int findUnitSlot (int seedSlot, int parity, int owner) {

        int seed;

        // Any seedSlot other than 1 or 2 uses seedC.
        if (seedSlot == 1) seed = seedA;
        else if (seedSlot == 2) seed = seedB;
        else seed = seedC;

        int[] side = unitSide;
        int[] attack = unitAttack;
        int[] defend = unitDefense;
        int[] hp = unitHealth;
        int[] type = unitTypes;
        int[] row = unitCol;
        int[] col = unitRow;

        // even slots for parity 1, odd slots otherwise; search wraps around from the seed
        if (parity == 1) {

            for (int i = seed % 980; i < 980; i++) {
            	if (i % 2 == 0 && col[i] > -1 && row[i] > -1) {
                    int t = type[i];
                    // Health, attack and defense are looked up by type t, so the unit's current hp
                    // plays no part.
                    if (t > -1 && hp[t] > 0 && defend[t] > 0 &&
                            attack[t] > 0 && side[t] == owner) return i;
                }
            }

            // The wrap pass stops before the start index, which the first loop already covered.
            for (int i = 1; i < seed % 980; i++) {

            	if (i % 2 == 0 && col[i] > -1 && row[i] > -1) {
                    int t = type[i];
                    if (t > -1 && hp[t] > 0 && defend[t] > 0 &&
                            attack[t] > 0 && side[t] == owner)  return i;
            	}
            }

        } else {
            for (int i = seed % 980; i < 980; i++) {
            	if (i % 2 == 1 && col[i] > -1 && row[i] > -1) {

            		int t = type[i];
                    if (t > -1 && hp[t] > 0 && defend[t] > 0 &&
                            attack[t] > 0 && side[t] == owner) return i;
            	}
            }

            for (int i = 1; i < seed % 980; i++) {
            	if (i % 2 == 1 && col[i] > -1 && row[i] > -1) {
                    int t = type[i];
                    if (t > -1 && hp[t] > 0 && defend[t] > 0 &&
                            attack[t] > 0 && side[t] == owner) return i;
                }
            }
        }


        return 0;
    }

    /**
     * Reads the app's files-directory file line by line as four comma-separated integers and takes
     * the fourth field of the first line whose first field is key, second is the current turn and
     * third is 201. Returns 1 only when that value equals the current turn. Example: turn 7 and
     * line "5,7,201,7" with key 5 give 1. A missing file, no match, or a non-integer field (the
     * exception ends reading) all give 0.
     */
    public final int countEnemiesNear(int key) {

        String w;
        // Sentinel meaning no matching line was found.
        int z = -8787;
        int tn = turnNumber2;

        File f = new File(getFilesDir(), "rare_variables.txt");
        if (f.exists()) {

            try {
                BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));

                while ((w = r.readLine()) != null) {
                    String[] p = w.split(",");
                    // Lines without exactly four fields are skipped rather than parsed.
                    if (p.length == 4) {

                        int a = Integer.parseInt(p[0]);
                        int b = Integer.parseInt(p[1]);
                        int c = Integer.parseInt(p[2]);
                        int d = Integer.parseInt(p[3]);

                        if (a == key && c == 201 && b == tn) {
                            z = d;
                            break;
                        }
                    }
                }
                r.close();
            } catch (Exception e) {
            }
        }

        if (z == turnNumber2) return 1;
        else return 0;
    }


    /**
     * Returns 1 exactly when the terrain value at [ox][oy] is -7, otherwise 0.
     */
    public final int isMined(int ox, int oy) {
        if (terrainMap[ox][oy] == -7) return 1;
        else return 0;

    }

    /**
     * Acts only when bonus is below 1 and the unit stands on terrain -2. It rolls a penalty below
     * the clampRandom bound derived from fatigue, may lower it by one, and subtracts it from the
     * unit's move points. It then sets the unit's order to 881 and writes the slowdown message.
     */
    public final void applySlowdown(int t2, int ox, int oy, int bonus) {

        if (bonus < 1 && terrainMap[ox][oy] == -2) {

            int penalty = clampRandom((6 - (fatigue / 2)), 2, 234);
            penalty = rng.nextInt(penalty);

            // A first roll of 5 is rerolled once over the same range, so the result can still be
            // 5.
            if (penalty == 5) {
                penalty = rng.nextInt(clampRandom((6 - (fatigue / 2)), 2, 234));
            }

            // Type 42 units, or units whose hp is under a 1–2 roll, lose one penalty point with
            // chance penalty/9, e.g. 3/9 when the penalty is 3.
            if (penalty > 0 &&
                    (unitTypes[t2] == 42 || unitHp[t2] < rng.nextInt(2) + 1) &&
                    rng.nextInt(9) < penalty) penalty--;

            // There is no floor, so move points can go negative; chooseMoveTargets then zeroes the
            // unit's range when they drop below -rng.nextInt(5).
            unitMovePoints[t2] = unitMovePoints[t2] - penalty;
            unitOrder[t2] = 881;

            messageCode = 77;
            statusText = "SLOWDOWN!";
            // pluralSuffix is passed the penalty so the unit word agrees with the count.
            messageLine2 = "" + unitNames2[t2] + " lost EXTRA " + penalty + " MP" + pluralSuffix(penalty);
        }
    }

    /**
     * Makes two passes over slots. Both consider side-1 units, other than types 42, 51, 71 and 57,
     * that have more than half their type's max health, at least as many move points as their
     * type's defense value, and flags of 0. For each such unit and each country still under 100
     * tension, it finds a city and raises that country's tension when the city's combat ratio
     * exceeds 92.
     */
    public final void reportAdjacentThreats() {

        int[] un = this.unitFlags;
        int[] unmdef = this.unitDefense;
        int[] unmp = this.unitMovePoints;
        int[] unmhp = this.unitHealth;
        int[] unhp = this.unitHp;
        int[] unside = this.unitSide;
        int[] untype = this.unitTypes;
        String[] stn = this.cityNames;
        String[] unnm = this.unitNames2;
        int[] ctpop = this.cityPopulation;
        int[] ctcol = this.cityCol;
        int[] ctrow = this.cityRow;
        int[] trstat = this.tensions;
        int[] ouy = this.unitCol;
        int[] oux = this.unitRow;

        int cr = 0;
        int cl = 0;

        for (int i = 1; i < 980; i++) {

            if (oux[i] > -1 && ouy[i] > -1) {
                int a = untype[i];
                if (a > -1 && unside[a] == 1 &&
                        a != 42 && a != 51 && a != 71 && a != 57) {
                    if (unhp[i] > unmhp[a] / 2 && unmp[i] >= unmdef[a] && un[i] == 0) {

                        // Countries 2, 11 and 10 are checked independently, so one unit can raise
                        // several tensions in the same call.
                        if (trstat[2] < 100) {
                            cr = findMatchingUnit(oux[i], ouy[i], 2);
                            if (cr > 0) {
                                // The ratio is always taken for side 2, even when country 11 or 10
                                // is checked.
                                int b = computeCombatRatio(ctrow[cr], ctcol[cr], 2);
                                if (b > 92) {
                                    // Larger cities give a larger roll; the +2 makes each raise at
                                    // least 2 above whatever rollRandomStat returns.
                                    cl = rollRandomStat(1 + ctpop[cr]) + 2;
                                    raiseTension(cl, cr, 0, 2, -9, unnm[i] + " adjacent to " + stn[cr] + "!");
                                }
                            }
                        }
                        if (trstat[11] < 100) {
                            cr = findMatchingUnit(oux[i], ouy[i], 11);
                            if (cr > 0) {
                                int b = computeCombatRatio(ctrow[cr], ctcol[cr], 2);
                                if (b > 92) {
                                    cl = rollRandomStat(1 + ctpop[cr]) + 2;
                                    raiseTension(cl, cr, 0, 11, -9, unnm[i] + " adjacent to " + stn[cr] + "!");
                                }
                            }
                        }
                        if (trstat[10] < 100) {
                            cr = findMatchingUnit(oux[i], ouy[i], 10);
                            if (cr > 0) {
                                int b = computeCombatRatio(ctrow[cr], ctcol[cr], 2);
                                if (b > 92) {
                                    cl = rollRandomStat(1 + ctpop[cr]) + 2;
                                    raiseTension(cl, cr, 0, 10, -9, unnm[i] + " adjacent to " + stn[cr] + "!");
                                }
                            }
                        }
                    }
                }
            }
        }

        // Second pass covers only units with x above 40 and raises only country 10, using
        // findCardIndex with 2 and then 3.
        for (int i = 1; i < 980; i++) {

            if (oux[i] > 40) {
                int a = untype[i];
                if (a > -1 && unside[a] == 1 &&
                        a != 42 && a != 51 && a != 71 && a != 57) {
                    if (unhp[i] > unmhp[a] / 2 && unmp[i] >= unmdef[a] && un[i] == 0) {

                        if (trstat[10] < 100) {
                            cr = findCardIndex(oux[i], ouy[i], 2);
                            if (cr > 0) {
                                int b = computeCombatRatio(ctrow[cr], ctcol[cr], 2);
                                if (b > 92) {
                                    // Population is divided before rolling: a city of 8 gives
                                    // rollRandomStat(5) here and rollRandomStat(3) in the next
                                    // block (1 + 8/3 = 3).
                                    cl = rollRandomStat(1 + ctpop[cr] / 2) + 2;
                                    raiseTension(cl, cr, 0, 10, -9, unnm[i] + " near " + stn[cr] + "!");
                                }
                            }
                        }
                        if (trstat[10] < 100) {
                            cr = findCardIndex(oux[i], ouy[i], 3);
                            if (cr > 0) {
                                int b = computeCombatRatio(ctrow[cr], ctcol[cr], 2);
                                if (b > 92) {
                                    cl = rollRandomStat(1 + ctpop[cr] / 3) + 2;
                                    raiseTension(cl, cr, 0, 10, -9, unnm[i] + " in the neighborhood of " + stn[cr] + "!");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks line r of one of three asset files: defense when morale exceeds a, attack when it is
     * below b, even otherwise.
     */
    public final String pickGeneralMessage(int side, int morale) {

        String s;

        int r = rng.nextInt(37);
        // With chance 8/9 the line index is deterministic; e.g. turn 5, side 2, seedD 40 gives 47
        // % 37 = 10.
        if (rng.nextInt(9) > 0) r = (turnNumber2 + side + seedD) % 37;

        // compare morale to reference thresholds
        int a = GameMath.modSum(side + turnNumber2, seedB, 11, 150);
        // For a non-negative sum this threshold lies in 60..66; if a is not above b, the defense
        // branch takes precedence.
        int b = 66 - ((side + turnNumber2 + seedC) % 7);
        if (morale > a) {
            s = readAssetText(r, "general_strings/general_defense.txt");
        } else if (morale < b) {
            s = readAssetText(r, "general_strings/general_attack.txt");
        } else {
            s = readAssetText(r, "general_strings/general_even.txt");
        }

        return s;
    }

    /**
     * Marks in unitGrid the tiles an AI unit t may move into, and sets unitFatigue2 on enemy units
     * found there. It skips slot 0, empty slots, units on the map edge as x < 0, side-2 types and
     * type 30. Argument c > 0 limits the search to the unit's own tile, e adds to every score and
     * d subtracts from it.
     */
    public final void chooseMoveTargets(int t, int c, int d, int e) {

        if (t < 1) return;
        int[] type = this.unitTypes;
        int a = type[t];
        if (a < 0) return;
        int ok = this.unitRow[t];
        if (ok < 0) return;
        if (this.unitSide[a] == 2 || a == 30) return;

        int[][] gr = this.unitGrid;
        // The own tile is marked before any early return, so it counts as reachable even for units
        // that cannot score tiles.
        gr[ok][unitCol[t]] = 1;

        // Types that cannot attack, have no health, or stand on terrain below 1 (other than the
        // listed types) stop here with only their own tile marked.
        if (type[t] == 43 ||
                unitAttack[type[t]] < 1 ||
                unitHealth[type[t]] < 1 ||
                (terrainMap[ok][unitCol[t]] < 1 && type[t] != 33 && type[t] != 32 && type[t] != 51 && type[t] != 71 &&
                        type[t] != 43 && type[t] != 42)) return;

        boolean isExposed;

        // Types 32 and 33 with a type-52 unit can reach 2 or 3 after a roll against 9 + fatigue;
        // type 42 may later override this with 2.
        int inRange = 1;            // default targeting radius
        if (type[t] == 32 || type[t] == 33) {
            if (hasUnitOfType(t, 52) > 0 && rng.nextInt(33) < (9 + fatigue)) {
                if (rng.nextInt(33) >= (9 + fatigue) &&
                        (unitTypes[t] != 33 || rng.nextInt(30) >= (11 + fatigue))) inRange = 2;
                else inRange = 3;
            }
        }

        if (unitTypes[t] == 42 &&
                unitHp[t] >= unitHealth[type[t]] &&
                unitFuel[t] >= rollSeedStat() - 2 &&
                rng.nextInt(9 + getArmyLevel()) < 3) inRange = 2;

        // Any of these conditions sets the radius to 0, so only the own tile is visited; a
        // negative unitFlags value always does.
        if (c > 0 || (isSpecialTile(unitTypes[t]) > 0 &&
                unitFuel[t] < 2 + rng.nextInt(3)) ||
                unitHp[t] < 2 ||
                unitMovePoints[t] < -rng.nextInt(5) ||
                unitFlags[t] < 0) inRange = 0;

        int i4;
        int[][] trp = this.terrainMap;
        int[] unow = this.unitFatigue2;
        int[] unfat = this.unitFatigue;
        int[] unmdef = this.unitDefense;
        int[] untype = this.unitTypes;
        int[] ucol = this.unitRow;
        int[] urow = this.unitCol;


        // Square window of side 2·range+1, clipped to 80×56; range 2 at (10,5) visits x 8..12 and
        // y 3..7, 25 tiles.
        for (int oy = unitCol[t] - inRange; oy < unitCol[t] + 1 + inRange; oy++) {
            for (int ox = ok - inRange; ox < ok + 1 + inRange; ox++) {

                if ((ox > -1 && oy > -1 && ox < 80 && oy < 56)) {

                    // Already-marked, unblocked tiles, including the own tile, only bump
                    // actionCount and are not rescored.
                    if ((gr[ox][oy] > 0 && blockedGrid[ox][oy] < 1)) {
                        actionCount++;
                    } else {

                        // same terrain class as the origin tile
                        if ((trp[ok][unitCol[t]] > 0 && trp[ox][oy] > 0) ||
                                (trp[ok][unitCol[t]] < 1 && trp[ox][oy] < 1)) {

                            if (distance(ok, unitCol[t], ox, oy) <= inRange &&
                                    trp[ox][oy] != -2 &&
                                    countHostileAdjacent(ox, oy) < 1) {

                                // Base score, e.g. hp 5, turn 14, fatigue 30: 25 + 107 + 2 - 3 =
                                // 131.
                                int score = unitHp[t] * unitHp[t] + 107 + turnNumber2 / 7 - unfat[t] / 10;

                                score = score - resourceCounts[0];

                                if (trp[ox][oy] < 1) score = score + rollRandomStat(66);

                                if (e > 0) score = score + rollRandomStat(e * 33);

                                if (elapsedMillis < 2) score = score + rollRandomStat(77);

                                if (turnNumber2 < 9) {
                                    if (trp[ox][oy] > 0 && ox >= 32 && ox < 42 && oy < 16)
                                        score = score + randomAvgOfTwoTop(22);
                                }

                                if (checkLowMorale() > 0) score = score - rng.nextInt(7);

                                if (supplyWarning() > 0) score = score + rng.nextInt(7);

                                if (unitTypes[t] == 32 || unitTypes[t] == 33)
                                    if (hasUnitOfType(t, 52) > 0 && rng.nextInt(31) < 11 + fatigue)
                                        score = score + rng.nextInt(19 + 2 * fatigue);

                                if (d > 0) score = score - rollRandomStat(13) - rng.nextInt(11);

                                if (turnNumber2 > 4)
                                    if (computeTypeBalance() > 96 - getArmyLevel())
                                        score = score - rng.nextInt(9);

                                // This local shadows the moveCount field; it counts side-2 units
                                // standing on marked tiles with terrain above 0.
                                int moveCount = 0;
                                for (i4 = 1; i4 < 980; i4++) {
                                    if (untype[i4] > -1 && ucol[i4] > -1 && urow[i4] > -1 &&
                                            ucol[i4] < 80 && urow[i4] < 56) {
                                        if (unitSide[untype[i4]] == 2 && gr[ucol[i4]][urow[i4]] > 0 &&
                                                trp[ucol[i4]][urow[i4]] > 0) moveCount++;
                                    }
                                }

                                // With no such units there is a bonus; otherwise a bonus applies
                                // only if none lies within a rng 1–3 of the candidate.
                                if (moveCount < 1) score = score + randomAvgOfTwoTop(44);
                                else {

                                    isExposed = true;
                                    int moveRange = 1 + rng.nextInt(3);

                                    for (i4 = 1; i4 < 980; i4++) {
                                        if (untype[i4] > -1 && ucol[i4] > -1 && urow[i4] > -1 &&
                                                ucol[i4] < 80 && urow[i4] < 56) {
                                            if (unitSide[untype[i4]] == 2 && gr[ucol[i4]][urow[i4]] > 0 &&
                                                    trp[ucol[i4]][urow[i4]] > 0)
                                                if (distance(ox, oy, ucol[i4], urow[i4]) <= moveRange)
                                                    isExposed = false;

                                        }
                                    }
                                    if (isExposed) score = score + rng.nextInt(22);
                                }

                                if (inTheaterBox(ox, oy) > 0) score = score + rollRandomStat(22);

                                if (rollEncounter(ox, oy) > 0) score = score - rollRandomStat(22);

                                if (trp[ok][unitCol[t]] == 5 && trp[ox][oy] != 5) {
                                    score = score + rng.nextInt(9);
                                    score = score + randomAvgOfTwoTop(9);
                                    score = score + randomAvgOfTwoLowest(9);
                                    score = score + rng.nextInt(9);
                                }

                                if (difficultyLevel > 10 && ownerMap[ox][oy] > 0) {
                                    score = score - rng.nextInt(11) -
                                            randomAvgOfTwoTop(11) -
                                            randomAvgOfTwoLowest(11) -
                                            rollRandomStat(31);
                                }

                                if (isAdjacentToEnemy(ox, oy) > 0) score = score - rollRandomStat(19);

                                if (canMoveBetween(false, ox, oy, ok, unitCol[t]) > 0)
                                    score = score - (resourceCounts[0] + 30) / 3 - rng.nextInt(11) - rng.nextInt(11);

                                if ((trp[ox][oy] != 1 && trp[ox][oy] != 0 && trp[ox][oy] < 30)) {
                                    score = score - randomAvgOfTwoTop(13) - randomAvgOfTwoLowest(13);
                                } else score++;

                                //************ CALCULATE FINAL SCORE *************

                                int finalScore = (enemyAlignmentPercent(ox, oy, 2) + enemyAlignmentPercent(ok, unitCol[t], 2)) / 2 *
                                        score * computeCombatRatio(ox, oy, 2);

                                // The strength is scaled by hp out of 25 and divided by 100000,
                                // then compared with 30 + fatigue/6 - turn/10. A weak tile is left
                                // unmarked, and if it is blocked cellValue is set to -7. Otherwise
                                // the tile is marked.
                                if ((unitHp[t] * 25 / unitHealth[unitTypes[t]]) *
                                        finalScore / 100000 <= 30 + unfat[t] / 6 - turnNumber2 / 10 &&
                                        (untype[t] != 71 || rng.nextInt(2) != 0) &&
                                        (rng.nextInt(2) != 0 || countFriendlyAdjacent(ok, unitCol[t]) <= 0)) {

                                    if (gr[ox][oy] < 1 && blockedGrid[ox][oy] > 0)
                                        cellValue[ox][oy] = -7;
                                } else {
                                    gr[ox][oy] = 1;
                                    for (i4 = 1; i4 < 980; i4++) {
                                        if (urow[i4] == oy && ucol[i4] == ox && untype[i4] > -1 && unow[i4] < 1 &&
                                                unitSide[untype[i4]] != unitSide[untype[t]]) {

                                            int strength = (enemyAlignmentPercent(ox, oy, 2) + enemyAlignmentPercent(ok, unitCol[t], 2)) / 2 *
                                                    score * computeCombatRatio(ox, oy, 2);

                                            // Enemies on the tile are flagged in unitFatigue2 only
                                            // past the stricter 60 threshold, or on a coin flip
                                            // for type 71, or often when the enemy's type has no
                                            // defense.
                                            if ((unitHp[t] * 25 / unitHealth[untype[t]]) * strength / 100000 >
                                                    60 + unfat[t] / 6 - turnNumber2 / 10 ||
                                                    untype[t] == 71 && rng.nextInt(2) == 0 ||
                                                    unmdef[untype[i4]] < 1 && rng.nextInt(3) > 0) {

                                                if ((trp[ox][oy] >= 30 && unmdef[untype[i4]] > 0) ||
                                                        untype[i4] == 69 || untype[i4] == 37) {

                                                    // nextInt needs a positive bound, so getArmyLevel()
                                                    // must stay below 5 here; type 50 is always flagged.
                                                    if (rng.nextInt(5 - getArmyLevel()) != 0 ||
                                                            untype[i4] == 50) unow[i4] = 1;
                                                    else actionCount++;
                                                } else unow[i4] = 1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // returns 1 if the side holds one of its cities, or for side 1 a type 30 unit on its own ground
    public final int isSideEngaged(int side) {

        // Cities are looked up as [cityRow][cityCol], while units below use [unitRow][unitCol].
        int[][] tm = this.terrainGrid2;

        for (int i = 0; i < 164; i++) {
            if (this.cityRow[i] > -1 && this.cityPopulation[i] > 0) {
                if (this.cellData[i] == side && tm[this.cityRow[i]][this.cityCol[i]] == side &&
                        (enemyAlignmentPercent(this.cityRow[i], this.cityCol[i], side) < 92 || turnNumber2 < 4)) return 1;
            }
        }
        if (side == 1) {
            for (int i = 1; i < 980; i++) {
                if (this.unitTypes[i] == 30 && this.unitRow[i] > -1 && this.unitCol[i] > -1 &&
                        tm[this.unitRow[i]][this.unitCol[i]] == side &&
                        this.terrainMap[this.unitRow[i]][this.unitCol[i]] > 0) return 1;
            }
        }

        return 0;
    }

    /**
     * Sums the positive unitFuel values of all type-40 units; gives 0 when there are none.
     */
    public final int sumArtilleryStrength() {
        int s = 0;

        for (int i = 1; i < 980; i++) {
            if (unitTypes[i] == 40) {
                if (unitFuel[i] > 0) s = s + unitFuel[i];
            }
        }

        return s;

    }

    /**
     * Returns the distance from (x,y) to the nearest populated city whose terrainGrid2 owner is
     * side, or to any populated city when side is below 1. City 0 is never considered. Returns 68
     * when no city is closer than 68.
     */
    public final int findNearestStack(int x, int y, int side) {

        int d = 68;
        int c = -1;     // index of nearest city

        for (int i = 1; i < 164; i++) {
            if (this.cityRow[i] > -1 && this.cityPopulation[i] > 0) {
                if (terrainGrid2[this.cityRow[i]][this.cityCol[i]] == side || side < 1) {
                    int f = distance(x, y, this.cityRow[i], this.cityCol[i]);
                    if (f < d) {
                        c = i;
                        d = f;
                    }
                }
            }
        }

        // d only shrinks on a strictly smaller distance from 68, so both branches give 68 when
        // nothing closer was found.
        if (c > -1) return d;
        else return 68;

    }

    /**
     * Both dimensions go through clampRandom with lower bound 2 and upper bounds 77 and 53.
     */
    public final void setGridSize(int width, int height) {

        mapWidth = clampRandom(width, 2, 77);
        mapHeight = clampRandom(height, 2, 53);

    }

    /**
     * Check if at least one movable unit of side 1 exists
     *
     * @return 1: movable unit exists
     */
    public final int hasUnitReadyToMove() {
        // Returns on the first match. A unit qualifies only if it is live, on the map, has move
        // points left, has unitFatigue2 below 96, belongs to side 1 and its type has positive
        // defense. While nightMode is on, units with positive unitFlags are also left out.
        for (int x = 1; x < 980; x++) {
            if (this.unitTypes[x] > -1
                    && this.unitRow[x] > -1
                    && this.unitCol[x] > -1
                    && this.unitMovePoints[x] > 0
                    && this.unitFatigue2[x] < 96
                    && unitSide[unitTypes[x]] == 1
                    && unitDefense[unitTypes[x]] > 0
                    && (nightMode < 1 || this.unitFlags[x] < 1)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Checks whether the terrain of the tile is of type 3 or 4.
     *
     * @return 1: type 3 or 4, 0: otherwise
     */
    public final int isSeaTile(int x, int y) {
        // Only terrain codes 3 and 4 give 1. Every other code, including zero and negative ones,
        // gives 0.
        int result = this.terrainMap[x][y];
        return result != 3 && result != 4 ? 0 : 1;
    }

    /**
     * Causes weather damage for specified unit on a stormy day.
     */
    public final void applyStormDamage(int x, int y, int z) {
        int type = this.unitTypes[x];
        // The penalty is skipped only when all three hold: the unit is type 48, a roll of
        // nextInt(8 + armyLevel) is below 4, and the tile is land. With getArmyLevel() returning
        // 2, a type-48 unit on land escapes 4 times in 10.
        if (type != 48 || rng.nextInt(8 + this.getArmyLevel()) >= 4 || this.terrainMap[y][z] <= 0) {
            // This check is off at the default difficultyLevel of 10. Above that it needs an owned
            // tile in ownerMap and hits on 2 rolls out of 3.
            if (difficultyLevel > 10
                    && this.ownerMap[y][z] > 0
                    && rng.nextInt(3) > 0) {
                // Move points are decremented with no floor, so they can go negative. tryMoveUnit
                // later compares them against a negative roll.
                --this.unitMovePoints[x];
                this.unitOrder[x] = 73;
                // The status line changes only while activeSide is 0 and never overwrites
                // messageCode 11.
                if (this.activeSide == 0 && this.messageCode != 11) {
                    this.messageCode = 8514;
                    this.statusText = "Storm: Lost 1 Move Point";
                }
            }
        }
    }

    /**
     * General event. Occuring frequency may vary.
     */
    public final void maybeSpawnGeneral() {
        // Caps the number of type-48 units at 6 - getMinMoves().
        if (this.countUnitsOfType(48) > 6 - this.getMinMoves()) {
            return;
        }
        if (this.turnNumber2 > 22 && this.countNearbyUnits2(42, 24, 1, 2) > 9) {
            return;
        }
        // Spawns happen only on turns where (turnNumber2 + seedA) is a multiple of getMinMoves() +
        // (year - 1935). With year 1940 and getMinMoves() at 1, that is every 6th turn, shifted by
        // seedA. The count must also stay below 1940 - 1935 - 1 = 4.
        if ((this.turnNumber2 + seedA) % (this.getMinMoves() + (currentYear - 1935)) != 0
                || this.countUnitsOfType(48) >= currentYear - 1935 - this.getMinMoves()) {
            return;
        }
        // One time in five, scrollX acts as a running counter into the fixed name list and the
        // unit is placed through createUnit. Otherwise it goes to the fixed tile (42, 24) with a
        // name from nextGeneralName.
        if (rng.nextInt(5) == 0) {
            this.scrollX++;
            int j2 = GameMath.randomScaledWith(rng, 4, 4, 33);
            String generalName = switch (this.scrollX) {
                case 1 -> "Messe";
                case 2 -> "Cavallero";
                case 3 -> "Gariboldi";
                case 4 -> "Roatta";
                case 5 -> "Ambrosio";
                case 6 -> "Bergonzoli";
                case 7 -> "Navarini";
                case 8 -> "Guzzoni";
                case 9 -> "Pintor";
                case 10 -> "Carboni";
                case 11 -> "Zingales";
                case 12 -> "Dalmazzo";
                case 13 -> "Vercellino";
                case 14 -> "Rossi";
                case 15 -> "Frattini";
                case 16 -> "Soddu";
                case 17 -> "Geloso";
                case 18 -> "Castellano";
                default -> "ERROR";
            };
            this.createUnit(39, j2, 48, "General " + generalName, -8, 1, -9, 1, 365789569);
            return;
        }
        this.createUnitAt(42, 24, 48, -8, 1, 808042593, "General " + this.nextGeneralName(1));
    }

    /**
     * Attempts to make a move with a single unit and updates tile ownership around the destination.
     *
     * @return 1 if tile ownership changed for side 1, otherwise 0
     */
    public final int tryMoveUnit(int handle, int destRow, int destCol, int friendly, int extraPenalty) {
        // Rejects handle 0, free slots, units off the map and type 30. Type 50 also needs a
        // non-negative column. Any rejected call returns 0.
        if (handle >= 1 && this.unitTypes[handle] >= 0 && this.unitRow[handle] >= 0 && this.unitTypes[handle] != 30 && (this.unitTypes[handle] != 50 || this.unitRow[handle] >= 0 && this.unitCol[handle] >= 0)) {
            int mySide = this.unitSide[this.unitTypes[handle]];
            // Starts as 1 when a side-1 unit on land moves to a tile whose owner differs from the
            // owner of its current tile.
            int result = mySide == 1 && this.terrainMap[this.unitRow[handle]][this.unitCol[handle]] > 0 && this.terrainGrid2[this.unitRow[handle]][this.unitCol[handle]] != this.terrainGrid2[destRow][destCol] ? 1 : 0;
            // The current tile is claimed for the mover's side before anything else. This happens
            // even for the types excluded below, which then return 0.
            this.terrainGrid2[this.unitRow[handle]][this.unitCol[handle]] = mySide;
            if (this.unitTypes[handle] != 29 && this.unitTypes[handle] != 77 && this.unitTypes[handle] != 34 && this.unitTypes[handle] != 55 && this.unitTypes[handle] != 73 && this.unitTypes[handle] != 43 && this.unitTypes[handle] != 42 && this.unitTypes[handle] != 40 && this.unitTypes[handle] != 76) {
                // Side-2 units start with a radius of 1 and side-1 units with 0. A side-1 unit on
                // land can still reach radius 1 when a roll falls below hp squared. With a roll
                // bound of 15 and hp 3, 9 of the 15 outcomes succeed.
                boolean axisValue = this.unitSide[this.unitTypes[handle]] == 2;
                int moveRadius = axisValue ? 1 : 0;
                if (this.unitHp[handle] > 1 && this.unitSide[this.unitTypes[handle]] == 1 && rng.nextInt(clampRandom(20 - this.turnNumber2 / 9, 2, 435)) < this.unitHp[handle] * this.unitHp[handle] && this.terrainMap[this.unitRow[handle]][this.unitCol[handle]] > 0) {
                    moveRadius = 1;
                }
                // A unit with a range bonus can widen to radius 2 on a similar hp-squared roll,
                // bounded by a value derived from the fatigue field.
                if (this.hasRangeBonus(handle) > 0 && rng.nextInt(clampRandom(30 - this.fatigue, 2, 222)) < this.unitHp[handle] * this.unitHp[handle]) {
                    moveRadius = 2;
                }

                // Only the destination tile itself is affected in these cases
                if (friendly > 0 || isSpecialTile(this.unitTypes[handle]) > 0 && this.unitFuel[handle] < rng.nextInt(3) + 2) {
                    moveRadius = 0;
                } else if (this.unitHp[handle] < 2) {
                    moveRadius = 0;
                } else if (this.unitHp[handle] == 2 && rng.nextInt(30303) < this.unitFatigue[handle] * this.unitFatigue[handle]) {
                    moveRadius = 0;
                } else if (this.unitMovePoints[handle] < -rng.nextInt(4) || this.unitFlags[handle] < 0) {
                    moveRadius = 0;
                }

                // Scans the square of half-width moveRadius around the destination. Radius 0
                // visits only the destination tile.
                for (int realMove = destCol - moveRadius; realMove < destCol + moveRadius + 1; ++realMove) {
                    for (int n2 = destRow - moveRadius; n2 < destRow + moveRadius + 1; ++n2) {
                        // A candidate must be on the map and in the same land-or-water class as
                        // the unit's current tile. Its terrain code must be below 30 and not 17,
                        // 18 or 19, it must have no count in blockedGrid, and it must not already
                        // belong to the mover's side.
                        if (n2 > -1 && realMove > -1 && n2 < 80 && realMove < 56
                                && (this.terrainMap[this.unitRow[handle]][this.unitCol[handle]] > 0 && this.terrainMap[n2][realMove] > 0
                                || this.terrainMap[this.unitRow[handle]][this.unitCol[handle]] < 1 && this.terrainMap[n2][realMove] < 1)
                                && this.terrainMap[n2][realMove] < 30 && this.terrainMap[n2][realMove] != 19
                                && this.terrainMap[n2][realMove] != 18 && this.terrainMap[n2][realMove] != 17
                                && this.blockedGrid[n2][realMove] == 0
                                && this.unitSide[this.unitTypes[handle]] != this.terrainGrid2[n2][realMove]) {
                            // These fixed tiles never change owner here. Reaching one only
                            // increments actionCount.
                            if (n2 == 78 && realMove == 3 || n2 == 9 && realMove == 54
                                    || n2 == 49 && realMove == 4 || n2 == 25 && realMove == 33
                                    || n2 == 40 && realMove == 6 || n2 == 64 && realMove == 36
                                    || n2 == 41 && realMove == 26 || n2 == 39 && realMove == 20
                                    || n2 == 1 && realMove == 52) {
                                ++this.actionCount;
                            } else if (distance(destRow, destCol, n2, realMove) < moveRadius + 1
                                    && distance(this.unitRow[handle], this.unitCol[handle], n2, realMove) < moveRadius + 1
                                    && this.canMoveBetween(false, n2, realMove, destRow, destCol) == 0) {
                                // A side-1 unit does not capture a tile next to an enemy. It only
                                // counts the tile in actionCount.
                                if (this.unitSide[this.unitTypes[handle]] == 1 && this.isAdjacentToEnemy(n2, realMove) > 0) {
                                    ++this.actionCount;
                                } else if (this.terrainMap[n2][realMove] != -2 && this.hasActiveUnitAt(this.unitRow[handle], this.unitCol[handle]) < 1 && this.hasActiveUnitAt(n2, realMove) < 1) {
                                    // The capture score starts at hp × 5, so a unit with hp 3
                                    // starts at 15. The modifiers below add to it or subtract from
                                    // it.
                                    int captureScore = this.unitHp[handle] * 5;
                                    if (this.unitSide[this.unitTypes[handle]] == 1) {
                                        if (this.checkLowMorale() > 0) {
                                            captureScore -= rng.nextInt(4);
                                        }

                                        if (this.supplyWarning() > 0) {
                                            captureScore += rng.nextInt(4);
                                        }
                                    }

                                    if (this.terrainMap[n2][realMove] == 13 || this.terrainMap[n2][realMove] == 16 || this.terrainMap[n2][realMove] == 11 || this.terrainMap[n2][realMove] == 19) {
                                        captureScore -= rollRandomStat(22);
                                    }

                                    // Time helps side 1 and hurts side 2. At turn 38 side 1 gains
                                    // 4 while side 2 loses 2.
                                    if (this.unitSide[this.unitTypes[handle]] == 1) {
                                        captureScore += this.turnNumber2 / 9;
                                    } else {
                                        captureScore -= this.turnNumber2 / 19;
                                    }

                                    if (inTheaterBox(n2, realMove) > 0) {
                                        if (this.unitSide[this.unitTypes[handle]] == 1) {
                                            captureScore += rollRandomStat(22);
                                        } else {
                                            captureScore -= rollRandomStat(22);
                                        }
                                    }

                                    if (this.unitSide[this.unitTypes[handle]] == 1 && this.turnNumber2 > 4 && this.computeTypeBalance() > 96 - this.getArmyLevel()) {
                                        captureScore -= rng.nextInt(9);
                                    }

                                    if (this.rollEncounter(n2, realMove) > 0) {
                                        if (this.unitSide[this.unitTypes[handle]] == 2) {
                                            captureScore += rollRandomStat(22);
                                        } else {
                                            captureScore -= rollRandomStat(22);
                                        }
                                    }

                                    if (extraPenalty > 0) {
                                        // Three rolls of 0 to 10 are subtracted, averaging a loss
                                        // of 15.
                                        captureScore = captureScore - rng.nextInt(11) - rng.nextInt(11) - rng.nextInt(11);
                                    }

                                    int type = this.unitTypes[handle];
                                    if (type == 6 || type == 37 || type == 69 || type == 57) {
                                        captureScore -= rollRandomStat(33);
                                    }

                                    // Uses the same difficultyLevel > 10 gate and ownerMap test as
                                    // storm damage.
                                    if (difficultyLevel > 10 && this.ownerMap[n2][realMove] > 0) {
                                        captureScore = captureScore - rng.nextInt(11) - rng.nextInt(11) - rollRandomStat(31);
                                    }

                                    if (this.canMoveBetween(false, n2, realMove, this.unitRow[handle], this.unitCol[handle]) > 0) {
                                        captureScore = rng.nextInt(11) + captureScore - rng.nextInt(11) - rng.nextInt(11) - rng.nextInt(11);
                                    }

                                    // Terrain codes 0 and 1 add 1. Other codes below 30 subtract
                                    // two rolls.
                                    if (this.terrainMap[n2][realMove] != 1
                                            && this.terrainMap[n2][realMove] != 0
                                            && this.terrainMap[n2][realMove] < 30) {
                                        captureScore = captureScore - randomAvgOfTwoTop(13) - randomAvgOfTwoLowest(13);
                                    } else {
                                        ++captureScore;
                                    }

                                    // Side 1 captures when the combat ratio exceeds 124 - score.
                                    // With a score of 15, the ratio must be over 109, so side-1
                                    // value has to beat side-2 value by roughly 10% or more.
                                    if (this.unitSide[this.unitTypes[handle]] == 1 && this.computeCombatRatio(n2, realMove, 1) > 124 - captureScore) {
                                        this.terrainGrid2[n2][realMove] = 1;
                                        this.unitGrid[n2][realMove] = 1;
                                        result = 1;
                                    }

                                    // Side-2 captures mark cellValue with -8 but leave result
                                    // alone, so the return value reports only side-1 gains.
                                    if (this.unitSide[this.unitTypes[handle]] == 2 && this.computeCombatRatio(n2, realMove, 1) < captureScore + 79) {
                                        this.terrainGrid2[n2][realMove] = 2;
                                        this.cellValue[n2][realMove] = -8;
                                    }
                                }
                            }
                        }
                    }
                }
                return result;
            }
        }
        return 0;
    }

    /**
     * Records a new skill
     *
     * @param gid skill gid (skillIndex)
     * @param hnd unit handle
     */
    public final void recordNewSkill(int gid, int hnd) {
        // Fills the first free slot and stops. When all 250 slots are taken, nothing is recorded
        // and no message is shown.
        for (int x = 0; x < 250; ++x) {
            if (this.cityStrength[x] == 0 && this.eventTargets[x] == 0) {
                this.cityStrength[x] = gid;
                this.eventTargets[x] = hnd;
                // Only side-1 units with an id from 901 to 999 produce text. The caption is
                // prepended, so the newest entry comes first.
                if (this.unitSide[this.unitTypes[hnd]] == 1 && gid > 900 && gid < 1000) {
                    this.captionText = "— " + this.unitNames2[hnd] + ": New skill: " + this.getBonusDescription(gid) + "\n" + this.captionText;
                    this.showMessage(0, "NEW SKILL!\n\n" + this.unitNames2[hnd] + ": " + this.getBonusDescription(gid) + ".\n\n");
                    String message = "New skill: " + this.getBonusDescription(gid) + " " + this.describeLocation(this.unitRow[hnd], this.unitCol[hnd]);
                    this.addLogEntry(hnd, message);
                }
                break;
            }
        }
    }

    /**
     * Adds unitFuel over every handle of the given type that has positive unitFuel and
     * unitStrength exactly 100. The result is 0 when none match.
     */
    public final int sumUnitHitsByType(int typeId) {
        int totalHits = 0;
        for (int unitId = 1; unitId < 980; ++unitId) {
            if (this.unitTypes[unitId] == typeId && this.unitFuel[unitId] > 0 && this.unitStrength[unitId] == 100) {
                totalHits += this.unitFuel[unitId];
            }
        }
        return totalHits;
    }

    /**
     * Finds the distance from the tile to the nearest land tile owned by side 1.
     *
     * @return the distance, or 68 if none is found
     */
    public final int findDistanceToEnemy(int r, int c) {
        // Each pass rescans the whole square of the current radius, including the centre, and
        // returns radius - 1. An owned land tile at the centre or next to it gives 0. The last
        // radius tried is 67, which returns 66, so 68 means nothing was found.
        for (int radius = 1; radius < 68; ++radius) {
            for (int i2 = c - radius; i2 < c + radius + 1; ++i2) {
                for (int i3 = r - radius; i3 < r + radius + 1; ++i3) {
                    if (i3 > -1 && i2 > -1 && i3 < 80 && i2 < 56 && this.terrainMap[i3][i2] > 0 && this.terrainGrid2[i3][i2] == 1) {
                        return radius - 1;
                    }
                }
            }
        }
        return 68;
    }

    /**
     * Describe if unit is encircled
     */
    public final String describeEncirclement(int hnd) {
        // A negative unitFlags value is read as the number of turns encircled. For example, -3
        // gives ", Encircled: 3 turn" plus pluralSuffix(3).
        return this.unitFlags[hnd] < 0 ? ", Encircled: " + -this.unitFlags[hnd] + " turn" + pluralSuffix(-this.unitFlags[hnd]) : "";
    }

    /**
     * Describe the unit's defense stance.
     */
    public final String describeDefenseStance(int hnd) {
        // Types 42 and 49 always get "persists". Other units pick a phrase by the terrain code of
        // their current tile.
        if (this.unitTypes[hnd] != 42 && this.unitTypes[hnd] != 49) {
            int defense = this.terrainMap[this.unitRow[hnd]][this.unitCol[hnd]];
            // Water tiles roll nextInt(11), and only the value 10 reaches the default. Land tiles
            // roll nextInt(13), so values 10, 11 and 12 all give "holds its ground", a chance of 3
            // in 13.
            return defense < 1 ? switch (rng.nextInt(11)) {
                case 0 -> "stands firm";
                case 1 -> "holds its position at sea.";
                case 2 -> "stands firm against the tide.";
                case 3 -> "maintains its formation.";
                case 4 -> "refuses to yield the waters.";
                case 5 -> "repels the naval assault.";
                case 6 -> "holds the line at sea.";
                case 7 -> "stands fast in the waves.";
                case 8 -> "endures the naval onslaught.";
                case 9 -> "anchors its defense.";
                default -> "remains unbroken on the high seas.";
            } : switch (rng.nextInt(13)) {
                case 0 -> "stands firm.";
                case 1 -> "maintains its position.";
                case 2 -> "refuses to retreat.";
                case 3 -> "holds the line.";
                case 4 -> "digs in.";
                case 5 -> "stands fast.";
                case 6 -> "repels the assault.";
                case 7 -> "remains unbroken.";
                case 8 -> "resists fiercely.";
                case 9 -> "endures the onslaught.";
                default -> "holds its ground.";
            };
        } else {
            return "persists";
        }
    }

    /**
     * Checks whether a unit of the same type as the specified unit exists at the location.
     */
    public final int hasUnitAt(int handle, int distance, int x) {
        // The handle passed in can match itself, so a unit standing on the given tile gives 1.
        for (int i = 1; i < 980; ++i) {
            if (this.unitTypes[i] == this.unitTypes[handle] && this.unitRow[i] == distance && this.unitCol[i] == x) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * Picks a random matching unit at the location with the specified side;
     * a side below 1 matches any side.
     *
     * @return the unit handle, or -1 if none is found
     */
    public final int findUnitAt2(int distance, int x, int side) {
        // The blockedGrid count picks a target position among the matches. The rand-th matching
        // handle, in handle order, is returned; if fewer units match, the first match is kept.
        // With a count of 3 and a roll of 2, the second match is returned.
        int max = this.blockedGrid[distance][x];
        int rand = max > 1 ? rng.nextInt(max) + 1 : 1;
        int counter = 0;
        int found = -1;

        for (int i = 1; i < 980; ++i) {
            if (distance == this.unitRow[i] && x == this.unitCol[i]) {
                int type = this.unitTypes[i];
                if (type > -1 && this.unitAttack[type] > 0 && this.unitHealth[type] > 0 && (this.unitSide[type] == side || side < 1)) {
                    if (found == -1) {
                        found = i;
                    }
                    if (++counter == rand) {
                        found = i;
                    }
                }
            }
        }

        return found;
    }

    /**
     * Apply swamp penalties to units.
     */
    public final void applySwampPenalty(int hnd, int distance, int x) {
        int type = this.unitTypes[hnd];
        // Type-48 units never take swamp penalties.
        if (type != 48) {
            int tile = this.terrainMap[distance][x];
            // Only terrain codes 2 and 12 apply, and only to unit types with positive defense.
            if ((tile == 2 || tile == 12) && this.unitDefense[type] > 0) {
                if (this.unitAttack[type] > 0 && this.unitHealth[type] > 0) {
                    // Fatigue rises by twice the count of adjacent same-side units plus a roll
                    // below 10 + resourceCounts[0] / 5. The sum is passed through clampRandom with
                    // limits 0 and 100.
                    this.unitFatigue[hnd] = clampRandom(this.unitFatigue[hnd] + 2 * this.countAdjacentUnits(distance, x, this.unitSide[type], 1) + rng.nextInt(10 + this.resourceCounts[0] / 5), 0, 100);
                }

                // A side-1 unit with containsPoint(921, hnd) > 0 takes the move-point loss only
                // when nextInt(100) is 50 or less, which happens 51 times in 100.
                if (this.unitSide[this.unitTypes[hnd]] != 1 || this.containsPoint(921, hnd) <= 0 || rng.nextInt(100) <= 50) {
                    // Types with positive airbaseStrength lose 2 move points, and all others lose
                    // 1. As with storm damage, the total can go below zero.
                    if (this.airbaseStrength[this.unitTypes[hnd]] > 0) {
                        this.unitMovePoints[hnd] -= 2;
                        if (this.unitSide[this.unitTypes[hnd]] == 1) {
                            this.unitOrder[hnd] = 13;
                            if (this.activeSide == 0 && this.messageCode != 11) {
                                this.messageCode = 1;
                                this.statusText = "Swamp: Lost 2 move points (MPs)";
                            }
                        }
                    } else {
                        --this.unitMovePoints[hnd];
                        if (this.unitSide[this.unitTypes[hnd]] == 1) {
                            this.unitOrder[hnd] = 14;
                            if (this.activeSide == 0 && this.messageCode != 11) {
                                this.messageCode = 1;
                                this.statusText = "Swamp: Lost 1 move point (MP)";
                            }
                        }

                    }
                }
            }
        }
    }

    public final void reportRandomUnitEvents() {
        if (this.turnNumber2 > 2) {
            // Each of the five checks has its own seed offset and period, caps the count of its
            // type at 4 and needs an active unit of a linked type. This first one runs only after
            // turn 2. With getMinMoves() at 1 and turn 10, its period is 1 + 1 + 0 + 6 = 8.
            if ((this.turnNumber2 + this.seedA) % (this.getMinMoves() + 1 + this.turnNumber2 / 30 + 6) == 0 && this.countUnitsOfType(13) < 4 && this.hasActiveUnit(10) > 0) {
                int handle = this.addResourceUnit(13);
                if (handle > 0) {
                    this.appendHint("— " + unitNames[this.unitTypes[handle]] + ".\n");
                }
            }
        }

        if ((this.turnNumber2 + this.seedB) % (this.getMinMoves() + turnNumber2 / 30 + 6) == 0 && this.countUnitsOfType(20) < 4 && this.hasActiveUnit(14) > 0) {
            int handle = this.addResourceUnit(20);
            if (handle > 0) {
                this.appendHint("— " + unitNames[this.unitTypes[handle]] + ".\n");
            }
        }

        if ((this.turnNumber2 + this.seedC) % (this.getMinMoves() + this.turnNumber2 / 30 + 5) == 0 && this.countUnitsOfType(36) < 4 && this.hasActiveUnit(5) > 0) {
            int handle = this.addResourceUnit(36);
            if (handle > 0) {
                this.appendHint("— " + unitNames[this.unitTypes[handle]] + ".\n");
            }
        }

        if ((this.turnNumber2 + this.seedD) % (this.getMinMoves() + this.turnNumber2 / 30 + 8) == 0 && this.countUnitsOfType(16) < 4 && this.hasActiveUnit(6) > 0) {
            int handle = this.addResourceUnit(16);
            if (handle > 0) {
                this.appendHint("— " + unitNames[this.unitTypes[handle]] + ".\n");
            }
        }

        // Shares seedD with the previous check but uses a period one longer, so the two fire on
        // different turns.
        if ((this.turnNumber2 + this.seedD) % (turnNumber2 / 30 + this.getMinMoves() + 9) == 0 && this.countUnitsOfType(54) < 4 && this.hasActiveUnit(33) > 0) {
            int handle = this.addResourceUnit(54);
            if (handle > 0) {
                this.appendHint("— " + unitNames[this.unitTypes[handle]] + ".\n");
            }
        }
    }

    /**
     * Vibrate the device
     */
    public final void vibrateDevice() {
        // Needs the stored vibrator to exist and report hardware. On API 26 and later the effect
        // comes from VibrationHelper through the system service.
        if (this.vibrator != null && this.vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= 26) {
                ((Vibrator) this.getSystemService(VIBRATOR_SERVICE)).vibrate(VibrationHelper.shortVibration());
            } else {
                // The pattern waits 0 ms, vibrates 111 ms and pauses 0 ms. The repeat index -1
                // means it plays once.
                long[] a = new long[]{0L, 111L, 0L};
                this.vibrator.vibrate(a, -1);
            }
        }
    }

    /**
     * Determines the combat ratio.
     */
    public final int computeCombatRatio(int distance, int x, int i3) {
        // Coordinates pass through clampRandom with the grid limits before both sides' values are
        // summed.
        int e1 = this.sumUnitValue(1, clampRandom(distance, 0, 79), clampRandom(x, 0, 55), i3);
        int e2 = this.sumUnitValue(2, clampRandom(distance, 0,  79), clampRandom(x, 0, 55), i3);
        // With values on both sides the ratio is 100 × e1 / e2, truncated, so 300 against 200
        // gives 150. Only side 1 present gives 200, only side 2 gives 20, and neither gives 100.
        if (e1 > 0 && e2 > 0) {
            return 100 * e1 / e2;
        } else if (e1 > 0) {
            return 200;
        } else {
            return e2 > 0 ? 20 : 100;
        }
    }

    /**
     * Sums the strength of the units at the location.
     */
    public final int sumStrengthAt(int distance, int x) {
        int totalStrength = 0;

        for (int i = 1; i < 980; ++i) {
            // Only units with unitFlags exactly 0, positive hp and a type with positive attack
            // count.
            if (this.unitRow[i] == distance && this.unitCol[i] == x && this.unitHp[i] > 0 && this.unitTypes[i] > -1 && this.unitFlags[i] == 0 && this.unitAttack[this.unitTypes[i]] > 0) {
                int strength = 300 - this.unitFatigue[i];
                // Each unit adds (300 - fatigue) × hp × attack / 300 / 3. With hp 3 and attack 4,
                // fatigue 0 gives 4 and fatigue 100 gives 2400 / 300 / 3 = 2, truncated.
                // Multiplying before dividing keeps precision that early division would lose.
                totalStrength += strength * (this.unitHp[i] * this.unitAttack[this.unitTypes[i]]) / 300 / 3;
            }
        }

        return totalStrength;
    }

    // Decides whether the defending unit withdraws from the attacker at (x, y): 1 if it does, 0 if it stands.
    public final int resolveEncounter(int x, int y, int attacker, int defender) {
        // Unit 0 and negative indices never withdraw.
        if (defender < 1) {
            return 0;
        }
        // A negative kind marks an empty slot, as the scans below also skip it; such a defender,
        // one with negative unitHp, a kind not marked ready, or one with no same-side neighbour
        // stays put.
        int kind = unitTypes[defender];
        if (kind < 0 || unitHp[defender] < 0 || unitDefense[kind] < 1 || hasAdjacentSameSide(x, y) < 1) {
            return 0;
        }
        int side = unitSide[unitTypes[defender]];
        // Only side-2 defenders get this early hold, driven by the global morale and cursorX
        // against modSum values that vary with the defender index and turn.
        if (side == 2 && (morale > GameMath.modSum(seedB + defender, turnNumber2, 6, 95)
                || cursorX > GameMath.modSum(turnNumber2 + defender, seedA, 22, 80))) {
            return 0;
        }
        int owner = terrainMap[x][y];
        // Side-2 defenders on tiles with owner 30 to 193 hold when cursorX beats a small
        // per-defender, per-turn limit, for example defender 10 on turn 4 gives 1 + 4 + 65 = 70.
        if (owner >= 30 && owner < 194 && side == 2 && cursorX > defender % 9 + turnNumber2 % 9 + 65) {
            return 0;
        }
        // Morale -1 passes half the time and cursorX of -2 or below always passes; at -2 the next
        // roll is nextInt(6) > 1, true four times in six.
        if (unitMovePoints[defender] < -rng.nextInt(2)) {
            int moraleValue = unitMovePoints[defender];
            if (rng.nextInt(moraleValue * moraleValue + 2) > 1) {
                int hp = unitHp[defender];
                if ((rng.nextInt(hp * hp + 2) < 9 || unitMovePoints[defender] < -3 - rng.nextInt(4))
                        && (unitSide[unitTypes[defender]] == 2 || rng.nextInt(7 - getArmyLevel()) == 0)) {
                    return 0;
                }
            }
        }
        // With provinceCity 30 the defender needs cursorX below -3, and more units of its kind than a
        // roll of 0 to 2.
        int currentKind = unitTypes[defender];
        if (unitMovePoints[defender] < -provinceCity[currentKind] / 10 && countUnitsOfType(currentKind) > rng.nextInt(3)) {
            return 0;
        }
        int defenderKind = unitTypes[defender];
        // These four kinds skip every hold check up to the closing brace, though the later checks
        // still apply to them.
        if (defenderKind != 42 && defenderKind != 49 && defenderKind != 50 && defenderKind != 71) {
            if (findUnit(x, y, 30) > 0 && rng.nextInt(clampRandom(8 - unitHp[defender], 2, 222)) == 0) {
                return 0;
            }
            // Roll on the squared unitHp value, which the log prints as HP: at 3 HP nextInt(11)
            // > 4 holds six times in eleven, at 1 HP nextInt(3) never exceeds 4.
            if (airbaseStrength[unitTypes[defender]] > 0 && canAttackFlags[unitTypes[attacker]] > 0) {
                int hp = unitHp[defender];
                if (rng.nextInt(hp * hp + 2) > 4) {
                    return 0;
                }
            }
            if (unitSide[unitTypes[defender]] == 1 && isBlockedTile(x, y) > 0 && rng.nextInt(clampRandom(8 - unitHp[defender], 2, 222)) == 0) {
                return 0;
            }
            if (unitSide[unitTypes[defender]] == 1) {
                int turn = turnNumber2;
                // A hold chance limited to early turns, with the cut-off falling as resourceCounts[0]
                // rises; turn 1 passes nextInt(3) < 2 two times in three, turn 3 only two in
                // eleven.
                if (turn < 13 - resourceCounts[0] / 5 && rng.nextInt(turn * turn + 2) < 2) {
                    int hp = unitHp[defender];
                    if (rng.nextInt(clampRandom(hp * hp + 2, 2, 222)) > 7 && rng.nextInt(110) > unitFatigue[defender]) {
                        return 0;
                    }
                }
            }
            if (unitSide[unitTypes[defender]] == 1 && unitStrength[defender] == 3 && rng.nextInt(unitHp[defender] + 2) > 0 && rollEncounter(x, y) == 0) {
                return 0;
            }
            if (unitSide[unitTypes[defender]] == 2) {
                int hp = unitHp[defender];
                if (rng.nextInt(hp * hp + 2) > 9 && isAdjacentToEnemy(x, y) > 0) {
                    return 0;
                }
            }
            if (unitSide[unitTypes[defender]] == 1) {
                int hp = unitHp[defender];
                if (rng.nextInt(hp * hp + 2) > 4 && rng.nextInt(100) > unitFatigue[defender] && inTheaterBox(x, y) > 0) {
                    return 0;
                }
            }
            if (unitSide[unitTypes[defender]] == 2) {
                int hp = unitHp[defender];
                // The unit's own stored position is tested here, not (x, y); any of the edge tests
                // or rollEncounter is enough once both rolls pass.
                if (rng.nextInt(hp * hp + 2) > 6 && rng.nextInt(100) > unitFatigue[defender] && (unitRow[defender] < rollRandomStat(5)
                        || unitCol[defender] < rollRandomStat(8) || unitRow[defender] > 80 - rollRandomStat(13) || rollEncounter(x, y) > 0)) {
                    return 0;
                }
            }
            int navalKind = unitTypes[defender];
            if (((navalKind == 32 || navalKind == 31) && rng.nextInt(3) == 0)
                    || (unitSide[unitTypes[defender]] == 2 && unitHp[defender] > rng.nextInt(3) + 1 && cursorX > rng.nextInt(33) + 66)
                    || (unitSide[unitTypes[defender]] == 1 && unitHp[defender] > rng.nextInt(3) + 1 && cursorX < 33 - rng.nextInt(33))) {
                return 0;
            }
            int landKind = unitTypes[defender];
            // The bound grows slowly with the turn, for example turn 40 gives nextInt(14), so more
            // HP makes holding likelier.
            if (unitSide[landKind] == 2 && landKind != 37 && landKind != 69 && landKind != 15 && inTheaterBox(x, y) == 0
                    && unitHp[defender] > rng.nextInt(turnNumber2 / 20 + 12) && (terrainGrid[x][y] > 0 || terrainMap[x][y] == 5)) {
                return 0;
            }
            int bonusKind = unitTypes[defender];
            int bonus = unitHealth[bonusKind];
            // With bonus 5 and 3 HP the roll nextInt(5) < 3 passes three times in five, and only
            // then is the tile scanned for support.
            if (bonus > 1 && unitSide[bonusKind] == 2 && rng.nextInt(bonus) < unitHp[defender]) {
                // Another supplied land unit on the same tile keeps the defender in place
                boolean supported = false;
                for (int other = 1; other < 980; other++) {
                    if (unitRow[other] == x && unitCol[other] == y) {
                        int otherKind = unitTypes[other];
                        if (otherKind > -1 && provinceRegion[otherKind] > 0 && unitSide[otherKind] == 2) {
                            supported = true;
                            break;
                        }
                    }
                }
                if (supported) {
                    return 0;
                }
            }
            int tileOwner = terrainMap[x][y];
            if ((tileOwner == 19 || tileOwner == 18 || tileOwner == 17) && unitSide[unitTypes[defender]] == 2
                    && rng.nextInt(unitHp[defender] + 2) > 4) {
                return 0;
            }
        }
        if (unitTypes[defender] == 73 && (rng.nextInt(6) > unitHp[defender] || unitMovePoints[defender] < 1)) {
            return 0;
        }
        // Holding here does not depend on the defender's kind; a defender with 0 HP holds only
        // when nextInt(2) is 1.
        if (findUnitExcluding(x, y, 30, -18) > 0 && rng.nextInt(unitHp[defender] + 2) > 0) {
            return 0;
        }
        // From here the returns of 0 still win over any evade flag set earlier, so moving a return
        // below an evade line changes outcomes.
        int attackerKind = unitTypes[attacker];
        boolean evade = (attackerKind == 50 && unitTypes[defender] == 71 || attackerKind == 71 && unitTypes[defender] == 50)
                && rng.nextInt(9) > 0;
        if (unitTypes[defender] == 71 && unitTypes[attacker] == 53 && rng.nextInt(2) == 0) {
            return 0;
        }
        if (unitTypes[attacker] == 71 && unitTypes[defender] == 49 && rng.nextInt(11) > 0) {
            evade = true;
        }
        int heavyKind = unitTypes[attacker];
        // An attacker of kind 50 or 71 makes any defender hold two times in three, even if evade
        // was just set.
        if ((heavyKind == 50 || heavyKind == 71) && rng.nextInt(3) > 0) {
            return 0;
        }
        int fleetKind = unitTypes[defender];
        if ((fleetKind == 50 || fleetKind == 71) && rng.nextInt(9) > 0) {
            evade = true;
        }
        if (unitTypes[attacker] == 25 && unitTypes[defender] == 14 && rng.nextInt(unitHp[defender] + 2) == 0) {
            evade = true;
        }
        if (unitTypes[attacker] == 25 && unitTypes[defender] == 64 && rng.nextInt(unitHp[defender] + 2) == 0) {
            evade = true;
        }
        if (turnNumber2 < 19 && unitTypes[defender] == 27 && rng.nextInt(unitHp[defender] + 2) < 3) {
            evade = true;
        }
        if (unitTypes[defender] == 50 && unitTypes[attacker] == 51 && rng.nextInt(2) == 0) {
            return 0;
        }
        if (unitTypes[attacker] == 50 && unitTypes[defender] == 42 && rng.nextInt(11) > 0) {
            evade = true;
        }
        if (unitTypes[attacker] == 75 && rng.nextInt(unitHp[defender] + 2) > 0) {
            return 0;
        }
        if (unitTypes[defender] == 47) {
            int turn = turnNumber2;
            // Chance falls fast with the turn: turn 1 gives one in two, turn 3 one in ten.
            if (rng.nextInt(turn * turn + 1) == 0) {
                evade = true;
            }
        }
        if (unitTypes[defender] == 47 && turnNumber2 < 9) {
            int hp = unitHp[defender];
            // The hp <= 1 test runs first, so nextInt never gets a bound of 0 or 1; at 2 HP
            // nextInt(4) < 4 always passes.
            if (hp <= 1 || rng.nextInt(hp * hp) < 4) {
                evade = true;
            }
        }
        int lightKind = unitTypes[defender];
        if ((lightKind == 6 || lightKind == 57 || lightKind == 37 || lightKind == 69) && rng.nextInt(unitHp[defender] + 2) == 0) {
            evade = true;
        }
        // Six lookups, slots 1 to 3 by rows 1 and 2; each match gets its own roll.
        for (int slot = 1; slot < 4; slot++) {
            for (int row = 1; row < 3; row++) {
                if (defender == findUnitSlot(slot, 2, row) && rng.nextInt(unitHp[defender] + 2) == 0) {
                    evade = true;
                }
            }
        }
        if (unitSide[unitTypes[defender]] == 2) {
            int hp = unitHp[defender];
            if (rng.nextInt(hp * hp + 2) < 7 && inTheaterBox(x, y) > 0) {
                evade = true;
            }
        }
        if (unitSide[unitTypes[defender]] == 1) {
            int hp = unitHp[defender];
            if (rng.nextInt(hp * hp + 2) < 6 && rollEncounter(x, y) > 0) {
                evade = true;
            }
        }
        // Needs all five counted neighbours plus a weak total strength within radius 2.
        if (blockedGrid[x][y] == 1 && countAdjacent(x, y, unitSide[unitTypes[defender]], 1) == 5) {
            int hp = unitHp[defender];
            if (rng.nextInt(hp * hp + 2) < 6 && sumNearbyStrength(x, y, 2, unitSide[unitTypes[defender]]) < 91) {
                evade = true;
            }
        }
        if (airbaseStrength[unitTypes[defender]] > 0 && infantry[unitTypes[attacker]] > 0) {
            int hp = unitHp[defender];
            if (rng.nextInt(hp * hp + 2) > 4) {
                evade = true;
            }
        }
        if (unitSide[unitTypes[defender]] == 1 && unitStrength[defender] == 1 && rng.nextInt(unitHp[defender] + 2) < 3) {
            evade = true;
        }
        if (canAttackFlags[unitTypes[attacker]] > 0 && infantry[unitTypes[defender]] > 0) {
            int attackerHp = unitHp[attacker];
            if (rng.nextInt(attackerHp * attackerHp + 2) > 17) {
                int hp = unitHp[defender];
                if (rng.nextInt(hp * hp + 2) < 7 && rng.nextInt(2) == 0) {
                    evade = true;
                }
            }
        }
        if (unitSide[unitTypes[attacker]] == 1 && unitStrength[attacker] == 9 && rng.nextInt(unitHp[defender] + 2) < 2
                && rollEncounter(x, y) == 0) {
            evade = true;
        }
        // The chance drops as turns and HP grow, for example turn 10 with 3 HP gives nextInt(15) <
        // 2.
        if (unitSide[unitTypes[defender]] == 2 && blockedGrid[x][y] < 2 && rng.nextInt(turnNumber2 + 2 + unitHp[defender]) < 2) {
            // Without a ready combat unit close by, the defender gives way
            boolean covered = false;
            // The scan covers the 3 by 3 square around the defender's stored position and can
            // count the defender itself when its own kind qualifies.
            for (int other = 1; other < 980; other++) {
                int otherKind = unitTypes[other];
                if (otherKind > -1 && unitRow[other] > unitRow[defender] - 2 && unitRow[other] < unitRow[defender] + 2
                        && unitCol[other] > unitCol[defender] - 2 && unitCol[other] < unitCol[defender] + 2
                        && unitSide[otherKind] == 2 && unitDefense[otherKind] > 0 && unitHealth[otherKind] > 0) {
                    covered = true;
                    break;
                }
            }
            if (!covered) {
                evade = true;
            }
        }
        if (unitSide[unitTypes[defender]] == 1) {
            int hp = unitHp[defender];
            if (rng.nextInt(clampRandom(hp * hp, 2, 88)) == 0 && rng.nextInt(200 - unitFatigue[defender]) < cursorX) {
                evade = true;
            }
        }
        if (unitSide[unitTypes[defender]] == 1) {
            // The radius passed on is 1 to 3, from two separate rolls.
            int radius = rng.nextInt(2) + 1;
            if (sumNearbyStrength(x, y, rng.nextInt(2) + radius, 1) < 30
                    && rng.nextInt(clampRandom(3 - unitMovePoints[defender], 2, 222)) == 0) {
                evade = true;
            }
        }
        if (unitSide[unitTypes[defender]] == 2) {
            int radius = rng.nextInt(2) + 1;
            int strength = sumNearbyStrength(x, y, rng.nextInt(2) + radius, 1);
            // Three draws of nextInt(33) put the strength limit between 300 and 396.
            int limit = rng.nextInt(33) + 300;
            limit = rng.nextInt(33) + limit;
            if (strength > rng.nextInt(33) + limit
                    && rng.nextInt(clampRandom(3 - unitMovePoints[defender], 2, 222)) == 0) {
                evade = true;
            }
        }
        int shipKind = unitTypes[defender];
        if (shipKind == 50) {
            int raiderKind = unitTypes[attacker];
            if ((raiderKind == 32 || raiderKind == 51 || raiderKind == 71 || raiderKind == 43)
                    && rng.nextInt(clampRandom(unitMovePoints[defender] + 5, 2, 234)) < 2) {
                evade = true;
            }
        }
        int escortKind = unitTypes[attacker];
        if (escortKind == 32 || escortKind == 31) {
            int targetKind = unitTypes[defender];
            if ((targetKind == 44 || targetKind == 43 || targetKind == 53 || targetKind == 51 || targetKind == 71)
                    && rng.nextInt(clampRandom(3 - unitMovePoints[defender], 2, 222)) == 0) {
                evade = true;
            }
        }
        if (unitTypes[attacker] == 31 && unitTypes[defender] == 51
                && rng.nextInt(clampRandom(3 - unitMovePoints[defender], 2, 222)) == 0) {
            evade = true;
        }
        if (unitTypes[attacker] == 31 && unitTypes[defender] == 71
                && rng.nextInt(clampRandom(3 - unitMovePoints[defender], 2, 222)) == 0) {
            evade = true;
        }
        if (unitTypes[defender] == 50 && unitTypes[attacker] != 51
                && rng.nextInt(clampRandom(3 - unitMovePoints[defender], 2, 222)) == 0) {
            evade = true;
        }
        if (unitTypes[attacker] == 42 && unitTypes[defender] == 50
                && rng.nextInt(clampRandom(3 - unitMovePoints[defender], 2, 222)) == 0) {
            evade = true;
        }
        int pursuerKind = unitTypes[attacker];
        if (pursuerKind == 42 || pursuerKind == 49) {
            int fleeingKind = unitTypes[defender];
            if ((fleeingKind == 49 || fleeingKind == 42)
                    && rng.nextInt(clampRandom(3 - unitMovePoints[defender], 2, 222)) == 0) {
                evade = true;
            }
        }
        int groundOwner = terrainMap[x][y];
        // On tiles owned 17 to 19 a side-1 defender is pushed out regardless of the flags, always
        // at 0 HP and half the time at 2 HP.
        boolean forced = (groundOwner == 19 || groundOwner == 18 || groundOwner == 17) && unitSide[unitTypes[defender]] == 1
                && rng.nextInt(unitHp[defender] + 2) < 2;
        // Final gate: 0 HP always withdraws, 1 HP withdraws one time in five, and higher HP stands
        // unless a flag was set.
        if (!forced && !evade) {
            int hp = unitHp[defender];
            if (hp != 0 && (hp != 1 || rng.nextInt(5) != 0)) {
                return 0;
            }
        }
        // Uses the attacker's stored position; the defender's position is read again only after
        // this call.
        lastDamage = computeDamage(defender, unitRow[attacker], unitCol[attacker], 0);
        int fromX = unitRow[defender];
        if (fromX == x && unitCol[defender] == y) {
            // Could not move away: the failed withdrawal costs cursorX
            unitMovePoints[defender] = unitMovePoints[defender] - rng.nextInt(2) - rng.nextInt(2) - rng.nextInt(2) - rng.nextInt(2);
            return 0;
        }
        int defenderSide = unitSide[unitTypes[defender]];
        // Side-1 withdrawals raise both counters together.
        if (defenderSide == 1) {
            destroyedCount++;
            combatCount2++;
        }
        // Without a valid attacker the withdrawal still returns 1 but writes no text and starts no
        // follow-up.
        if (attacker > 0 && unitTypes[attacker] > -1) {
            if (defenderSide == 1) {
                // fromX and unitCol hold the position after computeDamage, so the owner of the tile
                // the defender reached chooses between "evaded" and retreat wording.
                if (terrainMap[fromX][unitCol[defender]] < 1) {
                    appendLog("\u2014 " + unitNames2[defender] + " (" + unitHp[defender] + " HP" + hpSuffix(unitHp[defender])
                            + ") evaded " + unitNames2[attacker] + " " + locationName(x, y) + "\n");
                } else {
                    // HP below 2 gets the short line and HP above 1 the longer one, so each
                    // withdrawal writes exactly one of them.
                    if (unitHp[defender] < 2) {
                        appendLog("\u2014 " + unitNames2[defender] + " (" + unitHp[defender] + " HP"
                                + hpSuffix(unitHp[defender]) + ") " + retreatVerb(defender, 0) + " in front of "
                                + unitNames2[attacker] + " " + locationName(x, y) + "\n");
                    }
                    if (unitHp[defender] > 1) {
                        StringBuilder builder = new StringBuilder("\u2014 ")
                                .append(unitNames2[defender]).append(" (").append(unitHp[defender])
                                .append(" HP").append(hpSuffix(unitHp[defender])).append(") ")
                                .append(retreatVerb(defender, 0)).append(" in front of ");
                        String strength;
                        // Six equally likely adjectives, with the default covering roll 5.
                        switch (rng.nextInt(6)) {
                            case 0:
                                strength = "overwhelming";
                                break;
                            case 1:
                                strength = "superior";
                                break;
                            case 2:
                                strength = "unbeatable";
                                break;
                            case 3:
                                strength = "unstoppable";
                                break;
                            case 4:
                                strength = "far stronger";
                                break;
                            default:
                                strength = "overpowering";
                                break;
                        }
                        appendLog(builder.append(strength).append(" enemy force ")
                                .append(locationName(x, y)).append("\n").toString());
                    }
                }
            } else if (cityStep > 0) {
                // Side-2 withdrawals go to showMessage while cityStep is positive.
                showMessage(0, "B A T T L E:\n\n" + unitNames2[defender] + " " + retreatVerb(defender, 0) + " " + battleOutcomePhrase()
                        + ".\n\n");
            } else {
                // Otherwise the text is stored in the battle fields for later display, together
                // with messageCode.
                messageCode = 8516;
                statusText = "BATTLE: " + unitNames2[defender];
                messageLine2 = retreatVerb(defender, 0) + " " + battleOutcomePhrase();
            }
            // For sides 1 and 2, 3 minus the attacker's side is the other side; if it has no units
            // left on the tile, resolveCombat runs and its result replaces lastDamage.
            if (countSideUnits(x, y, 3 - unitSide[unitTypes[attacker]]) == 0) {
                lastDamage = resolveCombat(attacker, x, y, 1, 0, 3399);
                return 1;
            }
        }
        return 1;
    }

    public final void hastenUnit(int paramInt)
    {
        int i1;

        // The first search counts only a result of 1 or more as a hit, while the fallback search
        // accepts any result above -1, including 0.
        i1 = findNearbyUnit(unitRow[paramInt], unitCol[paramInt], 0);
        lastEventTurn = i1;

        // nothing found: search again in the other mode
        if (i1 < 1) { lastEventTurn = findNearbyUnit(unitRow[paramInt], unitCol[paramInt], -98); }

        if (lastEventTurn > -1) {

            // Creates the unit's travel file only when it is not already present; the name embeds
            // the giving unit's index as three digits.
            if (fileExists(0, this, "unit_travel_" + formatThreeDigits(paramInt) + ".txt") < 1) { copyAssetFile(1, this, "unit_travel_" + formatThreeDigits(paramInt) + ".txt"); }
            addLogEntry(selectedUnit4, "Extra movement to " + unitNames2[lastEventTurn] + " " + describeLocation(unitRow[lastEventTurn], unitCol[lastEventTurn]));
            addLogEntry(lastEventTurn, "Under the command of " + unitNames2[paramInt] + " (extra MPs)" + " " + describeLocation(unitRow[lastEventTurn], unitCol[lastEventTurn]));

            // The receiver's gain shrinks as it gets healthier and stronger. It gets +1 MP (order
            // 29) when hp is at least 2 and both strength checks reach 13. It gets +2 (order 22)
            // when only the first check holds, and +3 (order 512) otherwise. A unit with 0 hp
            // always falls into the +3 branch.
            if ((unitHp[lastEventTurn] >= 1) && (computeStrength(unitRow[lastEventTurn], unitCol[lastEventTurn], unitSide[unitTypes[lastEventTurn]], 6) >= 13)) {

                if ((unitHp[lastEventTurn] >= 2) && (computeStrength(unitRow[lastEventTurn], unitCol[lastEventTurn], unitSide[unitTypes[lastEventTurn]], 4) >= 13)) {

                    unitMovePoints[lastEventTurn]++;
                    unitOrder[lastEventTurn] = 29;

                    // The tests hp > 1 and hp < 2 cover every hp value without overlap, so exactly
                    // one of the two messages is written in each branch.
                    if (unitHp[lastEventTurn] > 1) {

                        statusText = GameMath.appendTwoStrings(new StringBuilder(), unitNames2[paramInt], " leading attack: gave up 3 MPs");
                        // unitMovePoints was already raised above, so the message reports the
                        // receiver's new total.
                        messageLine2 = "to " + abbreviateText(0, unitNames2[lastEventTurn]) + " which now has " + unitMovePoints[lastEventTurn] + " MP" + pluralSuffix(unitMovePoints[lastEventTurn]);
                        // If the strength around the giver for side 1 is below 9, the attack
                        // wording is replaced with the rear-area wording.
                        if (computeStrength(unitRow[paramInt], unitCol[paramInt], 1, 4) < 9) {
                            statusText = statusText.replace("leading attack", "organizing rear area");
                        }
                    }

                    if (unitHp[lastEventTurn] < 2) {

                        statusText = GameMath.appendTwoStrings(new StringBuilder(), unitNames2[paramInt], " organizing retreat: gave up 3 MPs");
                        messageLine2 = "to " + abbreviateText(0, unitNames2[lastEventTurn]) + " which now has " + unitMovePoints[lastEventTurn] + " MP" + pluralSuffix(unitMovePoints[lastEventTurn]);
                        if (computeStrength(unitRow[paramInt], unitCol[paramInt], 1, 4) < 9) {
                            statusText = statusText.replace("leading attack", "organizing rear area");
                        }
                    }
                }
                else {

                    // Same reporting as the +1 branch; only the amount granted and the order code
                    // differ.
                    unitMovePoints[lastEventTurn] += 2;
                    unitOrder[lastEventTurn] = 22;

                    if (unitHp[lastEventTurn] > 1) {

                        statusText = GameMath.appendTwoStrings(new StringBuilder(), unitNames2[paramInt], " leading attack: gave up 3 MPs");
                        messageLine2 = "to " + abbreviateText(0, unitNames2[lastEventTurn]) + " which now has " + unitMovePoints[lastEventTurn] + " MP" + pluralSuffix(unitMovePoints[lastEventTurn]);
                        if (computeStrength(unitRow[paramInt], unitCol[paramInt], 1, 4) < 9) {
                            statusText = statusText.replace("leading attack", "organizing rear area");
                        }
                    }

                    if (unitHp[lastEventTurn] < 2) {

                        statusText = GameMath.appendTwoStrings(new StringBuilder(), unitNames2[paramInt], " organizing retreat: gave up 3 MPs");
                        messageLine2 = "to " + abbreviateText(0, unitNames2[lastEventTurn]) + " which now has " + unitMovePoints[lastEventTurn] + " MP" + pluralSuffix(unitMovePoints[lastEventTurn]);
                        if (computeStrength(unitRow[paramInt], unitCol[paramInt], 1, 4) < 9) {
                            statusText = statusText.replace("leading attack", "organizing rear area");
                        }
                    }
                }
            }
            else {

                // Fallback branch: the receiver failed the first health-and-strength test, so it
                // gets the largest grant.
                unitMovePoints[lastEventTurn] += 3;
                unitOrder[lastEventTurn] = 512;

                if (unitHp[lastEventTurn] > 1) {

                    statusText = GameMath.appendTwoStrings(new StringBuilder(), unitNames2[paramInt], " leading attack: gave up 3 MPs");
                    messageLine2 = "to " + abbreviateText(0, unitNames2[lastEventTurn]) + " which now has " + unitMovePoints[lastEventTurn] + " MP" + pluralSuffix(unitMovePoints[lastEventTurn]);
                    if (computeStrength(unitRow[paramInt], unitCol[paramInt], 1, 4) < 9) {
                        statusText = statusText.replace("leading attack", "organizing rear area");
                    }
                }

                if (unitHp[lastEventTurn] < 2) {

                    statusText = GameMath.appendTwoStrings(new StringBuilder(), unitNames2[paramInt], " organizing retreat: gave up 3 MPs");
                    messageLine2 = "to " + abbreviateText(0, unitNames2[lastEventTurn]) + " which now has " + unitMovePoints[lastEventTurn] + " MP" + pluralSuffix(unitMovePoints[lastEventTurn]);
                    if (computeStrength(unitRow[paramInt], unitCol[paramInt], 1, 4) < 9) {
                        statusText = statusText.replace("leading attack", "organizing rear area");
                    }
                }
            }

            // The giver always pays 3 MPs, whatever the receiver gained. Example: a giver with 7
            // MPs on a hex whose terrainMap value is 0 ends at 7 - 3 - 3 = 1.
            unitMovePoints[paramInt] = unitMovePoints[paramInt] - 3;

            if (terrainMap[unitRow[paramInt]][unitCol[paramInt]] < 1) { unitMovePoints[paramInt] = unitMovePoints[paramInt] - 3; }
            unitOrder[paramInt] = 28;
            actionCount2++;

            // Fatigue is cleared only when the receiver ends with a positive total.
            if (unitMovePoints[lastEventTurn] > 0) { unitFatigue2[lastEventTurn] = 0; }

            // cap the receiving unit at 8 MPs
            if (unitMovePoints[lastEventTurn] > 8) {
                showMessage(0, "G E N E R A L:\n\nLIMITATION:\n\nGiving extra MPs to a unit has been limited so that a unit can only have at max 8 MPs. This is done to prevent a player from piling up unrealistic number of MPs to one unit and then wreaking a havoc with that unit. There is also a small combat penalty for attacking with an excessive number of MPs, as these units can be considered to be more in a transport-mode.\n\n");
                unitMovePoints[lastEventTurn] = 8;
            }
        }
        else {

            // Reached only when neither search returned a usable index, so no MPs change hands.
            showMessage(0, "G E N E R A L:\n\nHASTEN\n\nFailed to locate own ground combat unit type nearby enough (within the range of 3 hexagons) to carry out this action.\n\nPlease note that the unit needs to be on the same 'elevation', meaning if the general is located on land, the receiving unit must also be located on land hexagon. And similarly, a general located on water hexagon, can only give extra MPs to other (non warship) units also located on water hexagons.");
        }
    }

    /**
     * Every branch uses the same multiplier and divides by 100 minus a clamped count of a
     * nation-specific unit type, so more of that type means more income.
     */
    public final int computeIncome(int index)
    {
        int i2;

        // UK
        if (index == 2) {
            // The first term, (seedC + turn/4) % 11, runs 0 to 10 for non-negative inputs, and 100
            // - (seedD + turn/6) % 4 runs 97 to 100. Example for the UK (base 15) with both seeds
            // 0 on turn 8: 8/4 = 2 and 8/6 = 1, giving (2 + 99) * 15 = 1515. With no counted
            // units, 1515 / 100 = 15; with 10 units of types 5 and 14, 1515 / 90 = 16 by integer
            // division. The clamp keeps the divisor between 20 and 100.
            i2 = (((seedC + (turnNumber2 / 4)) % 11 + (100 - (seedD + (turnNumber2 / 6)) % 4)) * nationIncome[index]) / (100 - clamp(countUnitsOfType(5) + countUnitsOfType(14), 0, 80));
        }
        else {
            // France
            if (index == 3) {
                i2 = (((seedC + (turnNumber2 / 4)) % 11 + (100 - (seedD + (turnNumber2 / 6)) % 4)) * nationIncome[index]) / (100 - clamp(countUnitsOfType(10), 0, 80));
            }
            else {
                // Greece
                if (index == 4) {
                    // The Greek count is doubled, so 40 units already reach the clamp of 80 and
                    // give the maximum fivefold boost.
                    i2 = (((seedC + (turnNumber2 / 4)) % 11 + (100 - (seedD + (turnNumber2 / 6)) % 4)) * nationIncome[index]) / (100 - clamp(countUnitsOfType(39) * 2, 0, 80));
                }
                else {
                    // Norway
                    if (index == 5) {
                        i2 = (((seedC + (turnNumber2 / 4)) % 11 + (100 - (seedD + (turnNumber2 / 6)) % 4)) * nationIncome[index]) / (100 - clamp(countUnitsOfType(33), 0, 80));
                    }
                    else {
                        // Sweden
                        if (index == 6) {
                            i2 = (((seedC + (turnNumber2 / 4)) % 11 + (100 - (seedD + (turnNumber2 / 6)) % 4)) * nationIncome[index]) / (100 - clamp(countUnitsOfType(51), 0, 80));
                        }
                        else {
                            // Spain
                            if (index == 7) {
                                i2 = (((seedC + (turnNumber2 / 4)) % 11 + (100 - (seedD + (turnNumber2 / 6)) % 4)) * nationIncome[index]) / (100 - clamp(countUnitsOfType(43), 0, 80));
                            }
                            else {
                                // Turkey
                                if (index == 8) {
                                    i2 = (((seedC + (turnNumber2 / 4)) % 11 + (100 - (seedD + (turnNumber2 / 6)) % 4)) * nationIncome[index]) / (100 - clamp(countUnitsOfType(32), 0, 80));
                                }
                                else {
                                    // USA
                                    if (index == 10) {
                                        i2 = (((seedC + (turnNumber2 / 4)) % 11 + (100 - (seedD + (turnNumber2 / 6)) % 4)) * nationIncome[index]) / (100 - clamp(countUnitsOfType(71), 0, 80));
                                    }
                                    else {
                                        // Indices 0, 1 and 9 have no counted unit type and always
                                        // divide by a flat 100.
                                        i2 = (((seedC + (turnNumber2 / 4)) % 11 + (100 - (seedD + (turnNumber2 / 6)) % 4)) * nationIncome[index]) / 100;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return i2;
    }

    public final int hasActiveUnit(int paramInt)
    {
        int i2;
        int i4;

        i2 = countUnitsOfType(paramInt);

        // With no units of the type at all, the answer is always 0.
        if (i2 < 1) {
            return 0;
        }
        else if ((i2 != 1) || (paramInt == 33)) {

            {
                for (i4=1;i4<980;i4++) {
                    // A hit needs a unit of this type that is on the map (row and column above -1)
                    // and below its type's full health.
                    if ((unitTypes[i4] == paramInt) && (unitRow[i4] > -1) && (unitCol[i4] > -1) && (unitHp[i4] < unitHealth[unitTypes[i4]])) {
                        return 1;
                    }
                }
            }

            // With no damaged unit found, the outcome is left to chance. If resourceCounts[0] is
            // 0, nextInt(9) gives 6 chances in 9; if it is 30, the bound is 12 and the chance is 6
            // in 12. The bound must stay positive, so resourceCounts[0] must be above -90.
            if (rng.nextInt(9 + resourceCounts[0] / 10) < 6) { return 1; }
            else { return 0; }
        }
        else { return 1; }
    }

    public final int hasPendingChanges()
    {
        // Returns 1 once any listed field rises above its starting value; alertLevel2 must exceed
        // 1, not 0. A freshly built instance returns 0.
        if ((transitionState > -2) || (alertLevel2 > 1) || (dragCount > 0) || (phase > -3) || (clickCount > 0) || (cooldownA > 0) || (lastClickY > 0)) { return 1; }
        else { return 0; }
    }

    /**
     * Tries to move unit to the adjacent hex (row, col), where forced and escorted above 0 bypass
     * several rng refusals and prompts, and logicId only appears in the log. Every refusal or
     * prompt returns early, so the code after each check only runs for moves that passed it. The
     * method returns actionCount before its increment, except on the naval-onto-land path.
     */
    public final int moveUnit2(int unit, int row, int col, int forced, int escorted, int logicId) {
        // The origin is saved because unitRow and unitCol are overwritten later, while the river test,
        // the carrier escort, resolveCombat and tryMoveUnit still need the starting hex.
        int origR = unitRow[unit];
        int origU = unitCol[unit];
        // Invalid input, meaning unit 0 or a hex outside 80 rows by 56 columns, skips everything
        // and falls through to the final return.
        if (unit > 0 && row > -1 && col > -1 && row < 80 && col < 56) {
            // In the opening turns, side-2 units may not enter side-1 land that belongs to a
            // nation-1 region. With getArmyLevel() at 1, this holds for turns 1 to 3.
            if (unitSide[unitTypes[unit]] == 2 && turnNumber2 < 5 - getArmyLevel() && terrainGrid2[row][col] == 1
                    && terrainMap[row][col] > 0) {
                int region = cellIds[row][col];
                if (region > 0 && cityCountry[region] == 1) {
                    return actionCount++;
                }
            }
            // These classes refuse a hex when hasNearbyUnitOfType finds another unit of the same
            // class, which keeps such units apart.
            if (unitTypes[unit] == 73 && hasNearbyUnitOfType(unit, row, col, 73) > 0) {
                return actionCount++;
            }
            if (unitTypes[unit] == 44 && hasNearbyUnitOfType(unit, row, col, 44) > 0) {
                return actionCount++;
            }
            if (unitTypes[unit] == 55 && hasNearbyUnitOfType(unit, row, col, 55) > 0) {
                return actionCount++;
            }
            if (unitTypes[unit] == 55 && hasNearbyUnitOfType(unit, row, col, 55) > 0) {
                return actionCount++;
            }
            if (unitTypes[unit] == 17 && hasNearbyUnitOfType(unit, row, col, 17) > 0) {
                return actionCount++;
            }
            // A freighter reaching a carrier or dive-bomber base delivers its cargo as a dive bomber unit
            if (unitTypes[unit] == 77 && (findUnit(row, col, 33) > 0 || findUnit(row, col, 43) > 0)) {
                messageCode = 8513;
                statusText = "Freighter: cargo of naval dive bombers";
                messageLine2 = "delivered after travel of " + readIntFromFileDefault(this, "unit_travel_" + formatThreeDigits(unit) + ".txt") + " hexagons";
                unitTypes[unit] = 42;
                copyAssetFile(0, this, "unit_travel_" + formatThreeDigits(unit) + ".txt");
                unitNames2[unit] = "Dive Bombers F" + randomBelow(99);
                unitHp[unit] = 2;
                unitFuel[unit] = maxDiveBomberFuel();
                unitMovePoints[unit] = 0;
                placeUnit(unit, row, col);
                actionCount2++;
                return actionCount++;
            }
            // A class-71 unit reaching the corner hex 79:55 triggers grantTechExchange while bit 4
            // of difficulty3 is clear. The move itself then continues normally.
            if (unitTypes[unit] == 71 && (difficulty3 & 4) == 0 && row == 79 && col == 55) {
                grantTechExchange(unit);
            }
            // From campaign stage 8 on, country-4 units cannot come within a rng distance of
            // hex 42:24. The threshold is rolled anew on each call through rollRandomStat(7).
            if (aiDifficulty >= 8 && unitCountry[unit] == 4 && distance(42, 24, row, col) < rollRandomStat(7)) {
                return actionCount++;
            }
            // Before 1945, units of countries 5 and 6 are kept out of any region whose name
            // contains "FINLAND". Region numbers may be negative, hence the Math.abs.
            if (currentYear < 1945) {
                int country = unitCountry[unit];
                if (country == 6 || country == 5) {
                    int region = cellIds[row][col];
                    if (region != 0 && cityNames[Math.abs(region)].contains("FINLAND")) {
                        return actionCount++;
                    }
                }
            }
            // A class-53 unit cannot enter hex 56:33's neighbour 55:33 before turn 19.
            if (unitTypes[unit] == 53 && row == 55 && col == 33 && turnNumber2 < 19) {
                return actionCount++;
            }
            // A naval class aimed at a land hex (terrainMap above 0) is only logged. This path returns
            // actionCount without incrementing it.
            if ((unitTypes[unit] == 31 || unitTypes[unit] == 53 || unitTypes[unit] == 50 || unitTypes[unit] == 44
                    || unitTypes[unit] == 49) && terrainMap[row][col] > 0) {
                devLog("AI naval unit '" + unitNames2[unit] + "' (at " + unitRow[unit] + ":" + unitCol[unit] + " dist:" + distance(row, col, unitRow[unit], unitCol[unit])
                        + ") moving to land " + row + ":" + col + "\n\nLogicID:" + logicId + "\n");
                return actionCount;
            }
            // countHostileAdjacent returns a nation index, with 0 for none. A side-1 unit next to
            // such a nation gets the declare-war dialog, with the target stored in pendingRow and
            // pendingCol, and unitGrid is marked when the target is water.
            int neutralNation = countHostileAdjacent(row, col);
            if (unitSide[unitTypes[unit]] == 1 && neutralNation > 0) {
                pendingRow = row;
                pendingCol = col;
                pendingPlanData = 0;
                showDialog(85, "DECLARE WAR vs " + countryNames[neutralNation].toUpperCase().replace("UK", "BRITISH EMPIRE") + "?",
                        "Are you certain you wish to cross into neutral not-yet-in-war territory, knowing it will trigger an open conflict?\n\nOnce this decision is made, there is no turning back!!\n\n");
                if (terrainMap[row][col] < 1) {
                    unitGrid[row][col] = 1;
                }
                return actionCount++;
            }
            // Class 39 never enters water. The explanation only appears on side 0's turn, but the
            // refusal applies to both sides.
            if (unitTypes[unit] == 39 && terrainMap[row][col] < 1) {
                if (activeSide < 1) {
                    messageCode = 8508;
                    statusText = "Air force cannot move over water";
                    messageLine2 = "Game engine limitation";
                }
                return actionCount++;
            }
            // A side-2 unit stepping straight back onto the hex it just left is refused half the
            // time, and a class-17 unit always, unless the move is forced or escorted.
            if (unitSide[unitTypes[unit]] == 2 && lastAiRow == row && lastAiCol == col && activeSide > 0 && escorted < 1 && forced < 1
                    && (randomBelow(2) == 0 || unitTypes[unit] == 17)) {
                return actionCount++;
            }
            // A fuel-less class-49 unit that has travelled more than 9 hexes, sits next to an
            // enemy and has no class-44 unit at either hex loses a flag point and may be set to
            // state 13. After the decrement, a flag value of -1 gives a 1 in 9 chance (roll 0 of
            // 0..8), and -3 makes it certain.
            if (unitTypes[unit] == 49 && unitFuel[unit] < 1 && readIntFromFileDefault(this, "unit_travel_" + formatThreeDigits(unit) + ".txt") > 9
                    && hasAdjacentEnemy(unitRow[unit], unitCol[unit]) > 0
                    && (findUnit(unitRow[unit], unitCol[unit], 44) < 1 && findUnit(row, col, 44) < 1)) {
                unitAction[unit] = 111;
                unitFlags[unit]--;
                int roll = randomBelow(9);
                int flags = unitFlags[unit];
                if (roll < Math.abs(flags * flags) || countUnitsAt2(unitRow[unit], unitCol[unit], 49) > 1) {
                    setUnitState(unit, 13);
                }
                return actionCount++;
            }
            // Class-42 rules, in order: no move without fuel, no land hex unless a class-33 unit
            // is there, no immediate return to the player's previous hex, and no landing where the
            // class-42 count already fills the capacity found by countSupportUnits2.
            if (unitTypes[unit] == 42) {
                if (unitFuel[unit] < 1) {
                    if (activeSide < 1) {
                        if (findUnit(unitRow[unit], unitCol[unit], 43) < 1 && findUnit(unitRow[unit], unitCol[unit], 33) < 1) {
                            showMessage("D I V E   B O M B E R:\n\nOut of fuel!\n\nThis plane will most likely crash land between turns and only survive until HPs run out.\n\nRemember to refuel dive bombers from Aircraft Carriers or Dive-Bomber Bases.\n");
                        } else {
                            showMessage("D I V E   B O M B E R:\n\nOut of fuel!\n\nThis plane might have been DOCKED on purpose to speed up the Carrier.\n\nRemember to refuel dive bombers from Aircraft Carriers or Dive-Bomber Bases.\n");
                        }
                    }
                    return actionCount++;
                }
                if (terrainMap[row][col] > 0 && findUnit(row, col, 33) < 1) {
                    if (activeSide < 1) {
                        showMessage("D I V E   B O M B E R:\n\nThis type of unit cannot move over land!\n\nIn opposite, the regular airforce unit operates only in land.");
                    }
                    return actionCount++;
                }
                if (activeSide < 1 && row == lastPlayerRow && col == lastPlayerCol) {
                    showMessage("D I V E   B O M B E R:\n\nCannot make 190 degree turn and return to the hexagon the unit just flew from.\n");
                    return actionCount++;
                }
                if ((findUnit(row, col, 43) > 0 || findUnit(row, col, 33) > 0) && countUnitsAt2(row, col, 42) >= countSupportUnits2(row, col)) {
                    showMessage("D I V E   B O M B E R:\n\nThere is not enough free capacity in the units located at the target hexagon to take in this dive bomber unit!\n\n");
                    return actionCount++;
                }
            }
            // Without forced or escorted, a class-17 unit is refused 4 times in 5 when hasUnitAt
            // reports a unit at the target.
            if (unitTypes[unit] == 17 && forced < 1 && escorted == 0 && hasUnitAt(unit, row, col) > 0 && randomBelow(5) > 0) {
                return actionCount++;
            }
            // Only single-hex steps are allowed, with class 39 exempt. The status text is only set
            // for side-1 units on side 0's turn.
            if (distance(row, col, unitRow[unit], unitCol[unit]) > 1 && unitTypes[unit] != 39) {
                if (activeSide == 0 && unitSide[unitTypes[unit]] == 1) {
                    statusText = "Cannot move several hexagons at once";
                }
                return actionCount++;
            }
            // Classes 48, 39, 40 and 76 cannot enter a hex controlled by side 2 if it is land or
            // already occupied.
            if ((unitTypes[unit] == 48 || unitTypes[unit] == 39 || unitTypes[unit] == 40 || unitTypes[unit] == 76) && terrainGrid2[row][col] == 2
                    && (terrainMap[row][col] > 0 || blockedGrid[row][col] > 0)) {
                if (activeSide < 1) {
                    messageCode = 8508;
                    statusText = "This type of non-combat unit cannot move";
                    messageLine2 = "into enemy-held area on its own";
                }
                return actionCount++;
            }
            // When a side-1 unit enters a bonus hex registered to itself, every slot that names
            // this unit is cleared, not just the one that matched.
            if (unitSide[unitTypes[unit]] == 1 && findBonus(row, col) == unit) {
                for (int slot = 0; slot < 30; slot++) {
                    if (armyStrength[slot] == unit) {
                        armyStrength[slot] = 0;
                        armyRows[slot] = 0;
                        armyCols2[slot] = 0;
                    }
                }
            }
            // This else-if chain only lets the out-of-fuel refusal hit units not caught by an
            // earlier branch. For example, a class-10 unit heading onto water just bumps
            // actionCount and goes on, even with no fuel.
            if (unitTypes[unit] == 32 && terrainMap[row][col] > 0 && terrainGrid2[row][col] == 1) {
                actionCount++;
            } else if (unitTypes[unit] == 10 && terrainMap[row][col] < 1 && terrainGrid2[row][col] == 1) {
                actionCount++;
            } else if (unitTypes[unit] == 10 && terrainMap[unitRow[unit]][unitCol[unit]] < 1 && terrainMap[row][col] > 0 && terrainGrid2[row][col] == 1) {
                actionCount++;
            } else if (isSpecialTile(unitTypes[unit]) > 0 && unitFuel[unit] < 1) {
                messageCode = 8509;
                int outOfFuelType = unitTypes[unit];
                if (outOfFuelType == 10 || outOfFuelType == 39) {
                    statusText = "Out of fuel!";
                    messageLine2 = "Refuel with trucks!";
                }
                if (outOfFuelType == 42) {
                    statusText = "Out of fuel!";
                    messageLine2 = "Should have returned to carrier in time!";
                }
                if (outOfFuelType == 32 || outOfFuelType == 51 || outOfFuelType == 71 || outOfFuelType == 43) {
                    statusText = "Out of fuel!";
                    messageLine2 = "Refuel from Oilfield or Tanker!";
                }
                return actionCount++;
            }
            // The move-back prompt is spaced out by whole seconds. After a prompt at second 100,
            // the next one needs uptime above 102, so it appears at 103 at the earliest; inside
            // that window the step back goes ahead without asking.
            if (row == lastPlayerRow && col == lastPlayerCol && instantMoveEnabled > 0 && activeSide < 1 && SystemClock.uptimeMillis() / 1000L > lastPromptTime + 2L
                    && unitSide[unitTypes[unit]] == 1 && escorted < 1 && forced < 1 && activeSide < 1) {
                lastPromptTime = SystemClock.uptimeMillis() / 1000L;
                pendingUnit = unit;
                pendingRow = row;
                pendingCol = col;
                pendingPlanData = forced;
                showDialog(89, "MOVE BACK?",
                        "Are you sure you want to instantly move back to where you just came from?".concat(getDisableHint()));
                return actionCount++;
            }
            // These prompts are skipped when the target equals the pending hex left by an earlier
            // dialog, so repeating that move does not ask again. The exclusions keep generals, air
            // units and a few support classes out of the first three prompts.
            if (pendingRow != row || pendingCol != col) {
                int movingType = unitTypes[unit];
                if (unitSide[movingType] == 1 && escorted < 1 && forced < 1 && movingType != 39 && movingType != 48 && movingType != 42 && movingType != 34) {
                    if (movingType == 43 && supplyMode > 0 && findUnitExcluding(row, col, 43, unit) > 0) {
                        pendingUnit = unit;
                        pendingRow = row;
                        pendingCol = col;
                        pendingPlanData = forced;
                        showDialog(91, "MOVE CARRIER OVER CARRIER?",
                                "Are you sure you want to move a carrier over another carrier? This might result in dive bomber units mixing."
                                .concat(getDisableHint()));
                        return actionCount++;
                    }
                    if (blockadeMode > 0 && raisesTensions(unit, row, col) > 0) {
                        pendingUnit = unit;
                        pendingRow = row;
                        pendingCol = col;
                        pendingPlanData = forced;
                        showDialog(90, "MOVE AND RAISE TENSIONS?",
                                "Are you sure you want to make this movement, as it is likely to increase tensions?"
                                .concat(getDisableHint()));
                        return actionCount++;
                    }
                    if (confirmStackMove > 0 && findUnitAt(row, col, unitSide[unitTypes[unit]]) > 0 && blockedGrid[row][col] - countBlockingUnits(row, col) > 0) {
                        pendingUnit = unit;
                        pendingRow = row;
                        pendingCol = col;
                        pendingPlanData = forced;
                        showDialog(82, "MOVE INTO A HEXAGON WITH UNITS?",
                                "Are you sure you want to move into a hexagon which already has one or more units in it?"
                                .concat(getDisableHint()));
                        return actionCount++;
                    }
                }
                int restingType = unitTypes[unit];
                // A unit counts as resting while unitFlags is positive and it is below full
                // health. Moving clears unitFlags near the end of the method, which ends the rest.
                if (unitSide[restingType] == 1 && escorted < 1 && forced < 1 && confirmRestingMove > 0 && unitFlags[unit] > 0
                        && unitHp[unit] < unitHealth[restingType]) {
                    pendingUnit = unit;
                    pendingRow = row;
                    pendingCol = col;
                    pendingPlanData = forced;
                    showDialog(84, "MOVE A RESTING UNIT?",
                            "Are you sure you want to move a unit that is currently resting (regaining HPs)?"
                            .concat(getDisableHint()));
                    return actionCount++;
                }
            }
            // The river prompt needs a land-to-land step that canMoveBetween reports as a
            // crossing, with friendly-adjacency counted at the target. riverCrossConfirmed set to
            // anything but 0 suppresses it once.
            if (unitTypes[unit] != 39 && unitTypes[unit] != 48) {
                int fromRow = unitRow[unit];
                int fromCol = unitCol[unit];
                if (terrainMap[fromRow][fromCol] > 0 && terrainMap[row][col] > 0 && (canMoveBetween(true, row, col, fromRow, fromCol) == 1
                        && unitSide[unitTypes[unit]] == 1 && riverCrossConfirmed == 0 && escorted < 1 && airDefense > 0
                        && countAdjacentFriendly(row, col, 1) > 0)) {
                    pendingUnit = unit;
                    pendingRow = row;
                    pendingCol = col;
                    pendingPlanData = forced;
                    showDialog(3, "CROSS RIVER?",
                            "Are you sure you want to cross the river?\n\nThe adjacent enemy units mean there will be an extra MP cost. Pontoons assigned to the crossing unit would reduce the cost of the crossing.\n\n"
                            .concat(getDisableHint()));
                    return actionCount++;
                }
            }
            // Cleared here because the move is now past all prompts, so a confirmed crossing
            // cannot carry over to the next move.
            riverCrossConfirmed = 0;
            int enteredEnemyArea;
            // Records whether a side-1 unit is stepping into side-2 territory; the final block
            // uses this to open cards and run the interception. Class 57 additionally gains 0 to
            // 100 fatigue there.
            if (unitSide[unitTypes[unit]] == 1 && terrainGrid2[row][col] == 2) {
                if (unitTypes[unit] == 57) {
                    int fatigue = unitFatigue[unit];
                    unitFatigue[unit] = clampRandom(rollRandomStat(55) + fatigue, 0, 100);
                }
                enteredEnemyArea = 1;
            } else {
                enteredEnemyArea = 0;
            }
            // Counts side-2 entries into side-1 hexes.
            if (unitSide[unitTypes[unit]] == 2 && terrainGrid2[row][col] == 1) {
                aiIncursions++;
            }
            // Labelled block: breaking out of it skips all fuel deduction for this move, which is
            // what a shipping-lane saving does.
            fuelUse: {
                int fuelType = unitTypes[unit];
                if ((fuelType == 31 || fuelType == 53 || fuelType == 44 || fuelType == 49 || isSpecialTile(fuelType) > 0) && unitFuel[unit] > 0) {
                    // Shipping lanes may save the fuel of the move
                    if (terrainMap[row][col] == -5) {
                        int laneType = unitTypes[unit];
                        // A lane saving needs a side-1 unit on a side-1 lane hex, and class 42
                        // also has to win a rare extra roll. Any one of three rolls then suffices;
                        // at full health 3 the middle one is randomBelow(11) == 0.
                        if (unitSide[laneType] == 1 && terrainGrid2[row][col] == 1 && (laneType != 42 || randomBelow(getArmyLevel() + 9) == 0)
                                && (randomBelow(resourceCounts[0] / 2 + 100 + extraLives) < 50 - turnNumber2 / 20 + blockedGrid[row][col]
                                || randomBelow(unitHp[unit] * unitHp[unit] + 2) == 0 || defenceBonus() + 2 < rollRandomStat(33))) {
                            messageCode = 8838;
                            statusText = "Moved via a Shipping Lane saving fuel";
                            extraLives++;
                            break fuelUse;
                        }
                    }
                    // A class-10 unit that is currently on water spends no fuel; it only bumps
                    // actionCount.
                    if (unitTypes[unit] == 10 && terrainMap[unitRow[unit]][unitCol[unit]] < 1) {
                        actionCount++;
                    } else if (unitFuel[unit] > 0) {
                        // Air force uses fuel on every other move
                        if (unitTypes[unit] == 39 && airFuelSkipUnit == unit) {
                            // Class 39 pays on alternate moves. The first move costs 1 fuel and
                            // records the unit, the second is free and resets the marker to -9,
                            // and the third costs again. A different class-39 move in between
                            // takes over the marker.
                            airFuelSkipUnit = -9;
                        } else {
                            unitFuel[unit]--;
                            if (unitTypes[unit] == 39) {
                                airFuelSkipUnit = unit;
                            }
                        }
                    }
                }
            }
            if (unitTypes[unit] == 55 && unitFuel[unit] > 0) {
                assignUnitStats(unit, row, col);
            }
            if (unitTypes[unit] == 31 || unitTypes[unit] == 53 || unitTypes[unit] == 44 || unitTypes[unit] == 50) {
                refreshUnitStat(unit, row, col);
            }
            if (unitTypes[unit] == 34 && unitFuel[unit] > 0) {
                refuelUnit(unit, row, col);
            }
            if (unitTypes[unit] == 40) {
                transferFuel(unit, row, col);
            }
            if (unitTypes[unit] == 76) {
                transferFuel2(unit, row, col);
            }
            // On land, a class-10 or class-39 unit below getReinforcementRate() fuel refuels from
            // the nearest class-40 unit, and failing that from a class-76 unit. Each search widens
            // its range one step at a time and stops at the first source found.
            if (unitTypes[unit] != 40 && unitTypes[unit] != 76 && terrainMap[row][col] > 0 && unitFuel[unit] < getReinforcementRate()) {
                if (unitTypes[unit] == 10 || unitTypes[unit] == 39) {
                    int source = -1;
                    for (int range = 1; range < getReinforcementRate() + 1; range++) {
                        if (source < 1) {
                            source = findFuelSource(40, row, col, range, unit);
                        }
                    }
                    for (int range = 1; range < pickSupportUnit() + 1; range++) {
                        if (source < 1) {
                            source = findFuelSource(76, row, col, range, unit);
                        }
                    }
                    if (source > 0) {
                        // The transfer fills the unit up to the rate but never takes more than the
                        // source holds. For example, rate 6, own fuel 2 and source fuel 3 gives a
                        // transfer of 3; the source then has 0 and the unit 5.
                        int transfer = getReinforcementRate() - unitFuel[unit];
                        if (transfer > unitFuel[source]) {
                            transfer = unitFuel[source];
                        }
                        unitFuel[unit] += transfer;
                        unitOrder[unit] = 880;
                        unitFuel[source] -= transfer;
                        if (randomBelow(transfer + 2) > randomBelow(6)) {
                            unitMovePoints[source]--;
                        }
                        messageCode = 8509;
                        statusText = unitNames2[unit] + " took " + transfer + " fuel to";
                        messageLine2 = GameMath.appendIntAndString(new StringBuilder().append(unitNames2[source]).append(" (fuel now: "), unitFuel[unit], ")");
                        resetCounters();
                    }
                }
            }
            // Classes 32, 51, 71 and 43 draw fuel from a class-34 unit in the target hex, up to a
            // per-class cap. For example, with a cap of 20, own fuel 15 and tanker fuel 10, 5 is
            // transferred.
            if (unitTypes[unit] == 32 || unitTypes[unit] == 51 || unitTypes[unit] == 71 || unitTypes[unit] == 43) {
                int tanker = findUnitExcluding(row, col, 34, unit);
                if (tanker > 0) {
                    int tankerHp = unitFuel[tanker];
                    if (unitTypes[unit] == 43) {
                        if (unitFuel[unit] + tankerHp > armorCaps()) {
                            tankerHp = armorCaps() - unitFuel[unit];
                        }
                    } else if (unitTypes[unit] == 51) {
                        if (unitFuel[unit] + tankerHp > computeReserveLimit()) {
                            tankerHp = computeReserveLimit() - unitFuel[unit];
                        }
                    } else if (unitTypes[unit] == 71) {
                        if (unitFuel[unit] + tankerHp > getSupplyDelay()) {
                            tankerHp = getSupplyDelay() - unitFuel[unit];
                        }
                    } else {
                        if (unitFuel[unit] + tankerHp > getBombardRange()) {
                            tankerHp = getBombardRange() - unitFuel[unit];
                        }
                    }
                    // A result at or below 0, meaning the unit is already at its cap, transfers
                    // nothing. Otherwise both units may lose 0 to 2 move points each.
                    if (tankerHp > 0) {
                        unitFuel[tanker] -= tankerHp;
                        unitFuel[unit] += tankerHp;
                        int tankerMoves = unitMovePoints[tanker];
                        if (tankerMoves > 0) {
                            unitMovePoints[tanker] = tankerMoves - randomBelow(2) - randomBelow(2);
                        }
                        int ownMoves = unitMovePoints[unit];
                        if (ownMoves > 0) {
                            unitMovePoints[unit] = ownMoves - randomBelow(2) - randomBelow(2);
                        }
                        messageCode = 8509;
                        statusText = GameMath.appendTwoStrings(new StringBuilder(), unitNames2[tanker], " gave");
                        messageLine2 = GameMath.appendTwoStrings(new StringBuilder().append(tankerHp).append(" fuel to "), unitNames2[unit], "!");
                        resetCounters();
                    }
                }
            }
            // A class-29 unit may only enter land held by side 1. Owner values 17, 18 and 19 are
            // refused with their own message, and other values are checked against a list of
            // allowed types.
            if (unitTypes[unit] == 29) {
                int terrain = terrainMap[row][col];
                if (terrain > 0) {
                    if (terrainGrid2[row][col] == 1) {
                        if (terrain == 17 || terrain == 19 || terrain == 18) {
                            if (activeSide < 1) {
                                showMessage("S U P P L Y   S H I P:\n\nSupply Ship can not land on top of busy activity and infrastructure, like oilfield, iron-coal mines, or industry.\n\n");
                            }
                            return actionCount++;
                        }
                        // The allowed landing types are terrainMap values 1, 15, 3, 4 and 11, plus
                        // anything above 30.
                        if (terrain != 1 && terrain != 15 && terrain <= 30 && terrain != 3 && terrain != 4 && terrain != 11) {
                            if (activeSide < 1) {
                                showMessage("S U P P L Y   S H I P:\n\nSupply Ship can only land on normal clear terrain or city/hospital/airfield! Forest, hill, swamp, hospital, airfield, etc. are not allowed landing areas.\n\n");
                            }
                            return actionCount++;
                        }
                        // The landing succeeds with at most one ground combat unit in the hex. The
                        // ship becomes a class-30 depot and moves directly with its own blockedGrid
                        // update, then returns early, which skips fuel use, the travel file and
                        // combat resolution.
                        if (blockedGrid[row][col] - countBlockingUnits(row, col) < 2) {
                            unitTypes[unit] = 30;
                            addLogEntry(unit, "Landed " + describeLocation(row, col) + ", and turned into a supply depot.");
                            unitNames2[unit] = unitNames2[unit].replace("Ship", "Depot");
                            unitMovePoints[unit] = 0;
                            statusText = "Supply Ship landed";
                            messageLine2 = "and turned into a supply depot";
                            messageCode = 7;
                            resetCounters();
                            if (markedUnit > 0) {
                                previousMarkedUnit = markedUnit;
                            }
                            markedUnit = -1;
                            blockedGrid[unitRow[unit]][unitCol[unit]]--;
                            unitRow[unit] = row;
                            unitCol[unit] = col;
                            blockedGrid[unitRow[unit]][col]++;
                            recountTileOccupancy();
                            return actionCount++;
                        }
                        if (activeSide < 1) {
                            showMessage("S U P P L Y   S H I P:\n\nThis hexagon is overcrowded with ground combat units. Supply Ship can only land on hexagons with at most 1 ground combat unit already in it!\n\n");
                        }
                        return actionCount++;
                    }
                    if (activeSide < 1) {
                        showMessage("S U P P L Y   S H I P:\n\nSupply Ship cannot land on enemy controlled hexagon as it would instantly be seized by the enemy forces!\n\n");
                    }
                    return actionCount++;
                }
            }
            // Class 76 may only enter terrainMap-15 hexes, which the message calls railways.
            if (unitTypes[unit] == 76 && terrainMap[row][col] != 15) {
                messageCode = 8510;
                statusText = "Fuel Carriage only moves on railways EXCEPT";
                messageLine2 = "to bump adjacent units to give fuel";
                return actionCount++;
            }
            // Classes approved by isTrainingAvailable, and classes 34 and 55, may not enter land.
            // A class-32 unit in that group gets the scuttle offer instead, stored in the pending
            // fields.
            if (isTrainingAvailable(unit) > 0 || unitTypes[unit] == 34 || unitTypes[unit] == 55) {
                int terrain = terrainMap[row][col];
                if (terrain > 0) {
                    if (unitTypes[unit] == 32) {
                        pendingUnit = unit;
                        pendingRow = row;
                        pendingCol = col;
                        showDialog(66, "SCUTTLE BATTLESHIP?",
                                "The battleship will be sunk and lost forever, you will gain small weak sailor unit and a tiny supply depot.\n\nOther naval ship types cannot be scuttled, only battleships.");
                    } else if (activeSide == 0 && unitSide[unitTypes[unit]] == 1) {
                        messageCode = 8508;
                        statusText = "This type of naval unit type";
                        messageLine2 = terrain == 7 ? "Cannot move on ice" : "Cannot move on land";
                    }
                    return actionCount++;
                }
            }
            // Side-2 checks: entering a hex with side-1 units is logged and refused, because
            // combat is handled elsewhere. The stacking limit comes from GameMath.modSum of turn
            // plus unit and seedB, so it varies by unit and turn.
            if (unitSide[unitTypes[unit]] == 2) {
                if (findUnitAt(row, col, 1) > 0) {
                    devLog("AI unit " + unitNames2[unit] + " trying to move into a hexagon with plr combat units " + describeLocation(row, col)
                            + "!\n\nPlr UT here: " + findUnitOfType(row, col)
                            + "\n\nBattle-Units-method should have been called WTF!\n\n");
                    return actionCount++;
                }
                // A side-2 unit at health 1 or below, or a forced or escorted one, ignores this
                // stacking limit.
                if (blockedGrid[row][col] > GameMath.modSum(turnNumber2 + unit, seedB, 5, 2) && forced < 1 && escorted < 1 && unitHp[unit] > 1) {
                    return actionCount++;
                }
                if (terrainGrid2[row][col] == 1) {
                    if (unitHp[unit] == 0) {
                        return actionCount++;
                    }
                    if (unitTypes[unit] == 55 || unitTypes[unit] == 73) {
                        return actionCount++;
                    }
                }
            }
            // Embarking: moving from land to water
            int fromRow = unitRow[unit];
            int fromCol = unitCol[unit];
            if (terrainMap[fromRow][fromCol] > 0 && terrainMap[row][col] < 1) {
                int embarkType = unitTypes[unit];
                if (unitSide[embarkType] == 2 || embarkType == 39 || embarkType == 30 || embarkType == 24) {
                    return actionCount++;
                }
                // The embark limit per turn is fatigue / 2 + 1; fatigue 4 allows 3
                // units. Class 48 is exempt and not counted. Side-2 units and classes 39, 30 and
                // 24 never embark.
                if (embarkedCount >= fatigue / 2 + 1 && embarkType != 48) {
                    showMessage("E M B A R K:\n\nYou had already embarked the maximum number of units per turn during this ongoing turn.\n\nOnly "
                            + (fatigue / 2 + 1) + " unit" + pluralSuffix(fatigue / 2 + 1)
                            + " per turn can re-embark (move from land to water). Generals are excluded from this count.\n\nFunding technology will increase embarking limitation.\n\n");
                    return actionCount++;
                }
                // Unless hasSpecialEvent finds something at the origin or countTilesOfOwner finds
                // something at the target, the embark becomes an emergency prompt stored in the
                // pending fields.
                if (hasSpecialEvent(fromRow, fromCol) <= 0 && countTilesOfOwner(row, col) <= 0) {
                    pendingUnit = unit;
                    pendingRow = row;
                    pendingCol = col;
                    pendingPlanData = forced;
                    showDialog(73, "EMERGENCY EMBARK?",
                            "Units can only orderly embark by moving from city to water or from land to harbor.\n\nAttempting to desperately move from land to water will likely cause HP, MP, fuel losses and is only advised as a last resort action.");
                    return actionCount++;
                }
                actionCount++;
                if (unitTypes[unit] != 48) {
                    embarkedCount++;
                }
                if (airEnabled > 0) {
                    showMessage("E M B A R K:\n\nUnit successfully moved from land to water.\n\n" + (fatigue / 2 + 1 - embarkedCount)
                            + " more unit" + pluralSuffix(fatigue / 2 + 1 - embarkedCount)
                            + " can embark during this turn.\n\nFunding technology will increase this limitation.\n\nGenerals are excluded from this count.\n\n");
                }
                GameMath.postFormattedMessage(this, row, col, "Embarked ", unit);
                // Two separate rolls can each cost a move point while more than 1 remains. With
                // supplyWarning() 2, checkLowMorale2() 0 and getArmyLevel() 1, each roll is
                // randomBelow(8) < 3, a 3-in-8 chance.
                if (unitMovePoints[unit] > 1) {
                    int moraleFactor = 7 - checkLowMorale2();
                    if (randomBelow(supplyWarning() + moraleFactor - getArmyLevel()) < 3) {
                        unitMovePoints[unit]--;
                    }
                }
                if (unitMovePoints[unit] > 1) {
                    int moraleFactor = 7 - checkLowMorale2();
                    if (randomBelow(supplyWarning() + moraleFactor - getArmyLevel()) < 3) {
                        unitMovePoints[unit]--;
                    }
                }
                if (unitMovePoints[unit] > 0 && terrainGrid2[row][col] == 2) {
                    unitMovePoints[unit]--;
                }
                if (unitFlags[unit] != 0) {
                    unitFlags[unit] = 0;
                }
            }
            // Landing: moving from water to land
            int landed;
            // Landing applies when moving from water onto land, except for classes flagged by
            // getAirFlag or getTransportFlag. The result is recorded in landed, which is later
            // passed to chooseMoveTargets and tryMoveUnit.
            if (terrainMap[unitRow[unit]][unitCol[unit]] < 1 && terrainMap[row][col] > 0 && getAirFlag(unitTypes[unit]) < 1 && getTransportFlag(unitTypes[unit]) < 1) {
                if (unitAttack[unitTypes[unit]] > 0 && blockedGrid[row][col] - countBlockingUnits(row, col) > 0 && unitSide[unitTypes[unit]] == 1) {
                    showMessage("L A N D I N G:\n\nCombat unit can only land on hexagon without other ground combat units!\n\n");
                    return actionCount++;
                }
                if (unitSide[unitTypes[unit]] == 1 && difficultyLevel2 > 0 && terrainMap[row][col] == 5 && (difficulty3 & 8) == 0) {
                    difficulty3 |= 8;
                    showMessage("L A N D I N G:\n\nNOTICE!\n\nIf you land on a hill/mountain, then any possible supply ships CANNOT land on this same hexagon!\n\nThis is a once-per-game notice that can be disabled from settings via switching the Include Intro Dialogs OFF.");
                    return actionCount++;
                }
                unitOrder[unit] = 755;
                if (unitSide[unitTypes[unit]] == 1) {
                    removeUnitAt(unit, 61);
                }
                GameMath.postFormattedMessage(this, row, col, "Landed ", unit);
                // Side-2 landings on side-1 ground in regions named after those countries spawn
                // local rebels. lastRebelTurn is updated for any nonzero region, even one without
                // rebels, which blocks rebels this turn and next.
                if (unitSide[unitTypes[unit]] == 2 && terrainGrid2[row][col] == 1 && turnNumber2 != lastRebelTurn && turnNumber2 != lastRebelTurn + 1) {
                    int region = Math.abs(cellIds[row][col]);
                    if (region > 0) {
                        if (cityNames[region].contains("NORWAY") || cityNames[region].contains("UK ") || cityNames[region].contains("FRANCE")
                                || cityNames[region].contains("SPAIN") || cityNames[region].contains("ALGERIA")
                                || cityNames[region].contains("ITALY")) {
                            createUnit(row, col, 37, "Local Rebels supporting landing " + randomBelow(99), 5 - randomBelow(3 - rebelLevel()), -9, 1,
                                    unitCountry[unit], 399102592);
                        }
                        lastRebelTurn = turnNumber2;
                    }
                }
                unitFatigue[unit] = 0;
                int landingTerrain = terrainMap[row][col];
                // The landing penalty takes 1 move point, or 2 if that would still leave more than
                // 2. With 5 points the unit ends with 3, and with 3 it ends with 2. Hill and
                // terrainMap-2 hexes, escorts and high landingRisk always cost.
                if (landingTerrain == 5 || landingTerrain == 2 || randomBelow(7 - getArmyLevel()) == 0 || escorted > 0
                        || landingRisk(row, col, randomAvgOfTwoLowest(3) + 1, unitSide[unitTypes[unit]]) > 179) {
                    int moves = unitMovePoints[unit];
                    if ((unitMovePoints[unit] = moves - 1) > 2) {
                        unitMovePoints[unit] = moves - 2;
                    }
                }
                landed = 1;
            } else {
                landed = 0;
            }
            // When a depot in the hex holds more than 3 fuel and an enemy is near, part of its
            // fuel moves to a new rescue depot at findSupplyHex. With fuel 20 and roll 3 the new
            // depot gets 15 and the old keeps 5; with fuel 10 and roll 1 integer division leaves 2
            // and 7.
            if (unitSide[unitTypes[unit]] == 2 && terrainGrid2[row][col] == 1 && findUnit(row, col, 30) > 0) {
                int depot = findUnit(row, col, 30);
                int supportRoll = randomBelow(3) + 1;
                if (depot > 0 && unitFuel[depot] > 3 && countEnemyNear(row, col, 1, 1) > 0) {
                    int supplyHex = findSupplyHex(row, col);
                    if (supplyHex > -1) {
                        int rescueDepot = createUnitAt(normalizeStep(supplyHex), supplyHex / 1000, 30, -8, 1, 277863149, "Rescue Depot R" + randomBelow(999));
                        if (rescueDepot > 0) {
                            unitFuel[rescueDepot] = unitFuel[depot] * supportRoll / 4;
                            decrementSmokeCount(rescueDepot);
                            unitFuel[depot] = (4 - supportRoll) * unitFuel[depot] / 4;
                        }
                    }
                }
            }
            // The origin is still in unitRow here. A side-2 unit landing with unitStrength between 1
            // and 163 creates a landing depot, unless it is class 17 or findGuardUnit finds a
            // guard. It also logs and queues the event, clears unitStrength, and pays an extra move
            // point on terrainMap 5.
            if (terrainMap[unitRow[unit]][unitCol[unit]] < 1 && terrainMap[row][col] > 0) {
                int landingType = unitTypes[unit];
                if (unitSide[landingType] == 2) {
                    int status = unitStrength[unit];
                    if (status > 0 && status < 164 && getTransportFlag(landingType) < 1) {
                        if (unitTypes[unit] != 17 && findGuardUnit(row, col, rollRandomStat(22), GameMath.modSum(turnNumber2 + unit, seedD, 3, 1)) < 1) {
                            String depotName = nationNames[unitCountry[unit]] + " Landing Depot " + randomBelow(999);
                            int landingDepot = createUnitAt(row, col, 30, -8, unitCountry[unit], 738237968, depotName);
                            if (landingDepot > 0) {
                                unitFatigue2[landingDepot] = 0;
                            }
                        }
                        prependMessageLine2("\u2014 Enemy landed " + describeLocation(row, col) + ".\n");
                        queueEvent(row, col, 9);
                        unitStrength[unit] = 0;
                        if (terrainMap[row][col] == 5) {
                            unitMovePoints[unit]--;
                        }
                    }
                }
            }
            if (unitSide[unitTypes[unit]] == 1) {
                int playerType = unitTypes[unit];
                // The healing hint appears once per game: flag 2 is set before the dialog, so
                // later moves skip it.
                if (activeSide == 0 && difficultyLevel2 > 0 && unitHp[unit] < unitHealth[playerType] && isHealingHex(row, col) > 0 && isFlagSet(2) == 0) {
                    setFlag(2);
                    showInfoDialog(787, loadTextString(9997, 0));
                }
                if (row == 1 && col == 52 && terrainGrid2[1][52] == 2) {
                    showMessage("RUBBER\n\nCongratulations! You now control the plantations producing rubber, this allows infantry to automatically get extra MPs from time to time.\n\nRubber was essential for producing tires for trucks, tanks, and aircraft, which were vital for mobility and logistics. Plus, rubber was used in aircraft tires, seals, and insulation, critical for maintaining and expanding air force. Not to forget that Rubber was used in various seals and gaskets for engines, vehicles, and ships, ensuring their proper functioning.\n\n");
                }
                // At 39:20, an undamaged carrier with no class 31, 53 or 44 unit present may buy a
                // dive bomber. The fewer-than-2 check counts bombers at its origin hex. With 5
                // dive bombers the price is 5 / 2 + 2 = 4 oil and 4 iron-coal; the dialog returns
                // early, but a refusal lets the move continue.
                if (row == 39 && col == 20 && unitTypes[unit] == 43) {
                    if (findUnit(row, col, 31) < 1 && findUnit(row, col, 53) < 1 && findUnit(row, col, 44) < 1) {
                        if (unitHp[unit] >= unitHealth[unitTypes[unit]]) {
                            if (countUnitsAt2(unitRow[unit], unitCol[unit], 42) < 2) {
                                int costOil = countUnitsOfType(42) / 2 + 2;
                                int cost2 = countUnitsOfType(42) / 2 + 2;
                                if (computeIncome() >= costOil && ironCoalStock >= cost2) {
                                    showDialog(78, "ADD 1 MORE DIVE BOMBER TO THIS CARRIER?",
                                            "COST: " + costOil + " oil and " + cost2
                                            + " iron-coal.\n\nResources available:\n\u2014 " + computeIncome()
                                            + " oil (not locked in tankers/bases)\n\u2014 " + ironCoalStock
                                            + " iron-coal.\n\nYou currently have " + countUnitsOfType(43) + " carriers and " + countUnitsOfType(42)
                                            + " dive bombers.\n\n");
                                    return actionCount++;
                                }
                                showMessage("CARRIER: ADD MORE DIVE BOMBERS\n\nNot enough fuel (oil) or iron-coal to produce dive bombers at the moment.\n\n");
                            } else {
                                showMessage("CARRIER: ADD MORE DIVE BOMBERS\n\nThe selected carrier is already holding a maximum number of dive bombers.\n\nPlease fly the already existing dive bombers to another carrier or dive-bomber base.\n\n");
                            }
                        } else {
                            showMessage("CARRIER: ADD MORE DIVE BOMBERS\n\nThe selected carrier must have FULL HPs to be able to purchase new dive bombers.\n\nPlease rest and repair in Harbor (anchor symbol) to regain full HPs.\n\n");
                        }
                    } else {
                        showMessage("CARRIER: ADD MORE DIVE BOMBERS\n\nEnemy activity so close to Germany renders this function invalid!\n\n");
                    }
                }
                // Warships and bombers in enemy waters near neutral borders raise tensions
                int shipType = unitTypes[unit];
                // Healthy warships in side-2 hexes inside three map boxes raise tensions[8], [11]
                // or [10], each only while below 100. The health test against a parity value means
                // units at health 1 pass only on some turn-and-unit combinations.
                if ((shipType == 32 || shipType == 43 || shipType == 51 || shipType == 71) && unitHp[unit] > (turnNumber2 + unit + seedD) % 2
                        && terrainGrid2[row][col] == 2) {
                    if (row > 55 && col > 30 && col < 40 && tensions[8] < 100) {
                        raiseTension(rollRandomStat(countEnemyNear(row, col, 1, 2) + 2) + 2, countSupportUnitsAt(row, col), 1, 8, 8, describeNavalDeployment("British"));
                    }
                    if (row > 46 && col < 30 && tensions[11] < 100) {
                        raiseTension(rollRandomStat(countEnemyNear(row, col, 1, 1) + 2) + 2, countSupportUnitsAt(row, col), 1, 11, -9, describeNavalDeployment("Soviet"));
                    }
                    if (row < getArmyLevel() + 13 && tensions[10] < 100) {
                        if (unitTypes[unit] == 43 && randomBelow(getArmyLevel() + 8) < 5 && distance(31, 15, unitRow[unit], unitCol[unit]) < 6) {
                            raiseTension(rollRandomStat(countEnemyNear(row, col, 1, 2) / 2 + 2) + 1, countSupportUnitsAt(row, col), 1, 10, -9, describeNavalDeployment("American"));
                        } else {
                            raiseTension(rollRandomStat(countEnemyNear(row, col, 1, 2) + 2) + 2, countSupportUnitsAt(row, col), 1, 10, -9, describeNavalDeployment("American"));
                        }
                    }
                }
                // Healthy land forces gathering near neutral borders raise tensions
                int landType = unitTypes[unit];
                if (landType == 5 || landType == 14 || landType == 10) {
                    int health = unitHp[unit];
                    int healthSeedBase = turnNumber2 + unit;
                    // Land classes 5, 14 and 10 count only near full health. With a maximum of 10,
                    // the required health is 9 or 8 depending on the parity of turn, unit and
                    // seedB.
                    if (health > (seedC + healthSeedBase) % 2 && health >= unitHealth[landType] - 1 - (healthSeedBase + seedB) % 2) {
                        if (row > 55 && col > 30 && col < 40 && tensions[8] < 100 && countNearbyUnitsOfType(row, col, 8) > 2) {
                            raiseTension(rollRandomStat(countEnemyNear(row, col, 1, 2) + 2) + 2, countSupportUnitsAt(row, col), 1, 8, 8,
                                    "Gathering a military force near British borders!");
                        }
                        if (row > 46 && col < 30 && tensions[11] < 100 && countNearbyUnitsOfType(row, col, 11) > GameMath.modSum(turnNumber2 + unit, seedA, 2, 2)) {
                            raiseTension(rollRandomStat(countEnemyNear(row, col, 1, 1) + 2) + 2, countSupportUnitsAt(row, col), 1, 11, -9,
                                    "Gathering a military force near Soviet borders!");
                        }
                        if (row < getArmyLevel() + 13 && tensions[10] < 100 && countNearbyUnitsOfType(row, col, 10) > 1) {
                            raiseTension(rollRandomStat(countEnemyNear(row, col, 1, 2) + 2) + 2, countSupportUnitsAt(row, col), 1, 10, -9,
                                    "Gathering a military force near American borders!");
                        }
                    }
                }
            }
            if (unitSide[unitTypes[unit]] == 1 && findUnit(row, col, 55) > 0) {
                handleEnemyFuelTanker(unit, row, col);
            }
            // From here the move is committed. Facing and planning are computed before the
            // position changes, and a unit's animation is cleared unless it holds 896.
            computeFacing(unit, row, col);
            planMove(unit, row, col);
            if (unitOrder[unit] != 896) {
                unitOrder[unit] = 0;
            }
            actionCount2++;
            // Sea mines (type 18) in the target hex
            for (int mine = 1; mine < 980; mine++) {
                if (unitTypes[mine] == 18 && unitRow[mine] == row && unitCol[mine] == col && mine != unit) {
                    int victimType = unitTypes[unit];
                    if (victimType != 49 && victimType != 42 && (victimType != 50 || randomBelow(5) == 0)
                            && (unitSide[unitTypes[unit]] == 2 || randomBelow(100 - resourceCounts[0] / 2) < bonusScore * 2)) {
                        unitMovePoints[unit] -= unitDefense[unitTypes[unit]];
                        readyUnit = unit;
                        readyTarget = unit;
                        int hitType = unitTypes[unit];
                        int evictionDelta;
                        if (unitSide[hitType] == 2 && terrainMap[unitRow[unit]][unitCol[unit]] < 1) {
                            evictionDelta = randomBelow(clampRandom(unitDefense[hitType] + 1, 2, 222));
                            unitMovePoints[unit] -= evictionDelta;
                        } else {
                            evictionDelta = 0;
                        }
                        // A side-2 unit that is hit may also lose health when above 2 (class 50
                        // always) and not on land. Dropping below 0 sinks it with state 10 and
                        // ends the move at once; otherwise the animation is set from the
                        // move-point loss, clamped to 1..8, plus 740.
                        if (unitSide[unitTypes[unit]] == 2 && randomBelow(getCommandLevel() + 5) < supplyWarning() + 1) {
                            int health = unitHp[unit];
                            if ((health > 2 || unitTypes[unit] == 50) && terrainMap[row][col] < 1) {
                                health--;
                                unitHp[unit] = health;
                                if (health < 0) {
                                    setUnitState(unit, 10);
                                    setUnitState(mine, 0);
                                    return actionCount++;
                                }
                            } else {
                                unitOrder[unit] = clampRandom(unitDefense[unitTypes[unit]] + evictionDelta, 1, 8) + 740;
                            }
                        } else {
                            unitOrder[unit] = clampRandom(unitDefense[unitTypes[unit]] + evictionDelta, 1, 8) + 740;
                        }
                        setUnitState(mine, 0);
                    }
                }
            }
            // unitRow and unitCol still hold the origin, so these fields receive the hex the unit is
            // leaving, not the target.
            int movedType = unitTypes[unit];
            int side = unitSide[movedType];
            if (side == 1) {
                lastPlayerRow = unitRow[unit];
            } else {
                lastAiRow = unitRow[unit];
            }
            if (side == 1) {
                lastPlayerCol = unitCol[unit];
            } else {
                lastAiCol = unitCol[unit];
            }
            // A side-1 unit on a lane hex may get the step free of move points. If the fuel saving
            // already fired (found by searching statusText), the message is rewritten to report
            // both savings.
            if (side == 1 && terrainGrid2[row][col] == 1 && (movedType != 42 && terrainMap[row][col] == -5)
                    && ((randomBelow(resourceCounts[0] / 2 + 100 + extraLives) < 50 - turnNumber2 / 20 + blockedGrid[row][col]
                    || randomBelow(unitHp[unit] * unitHp[unit] + 2) == 0) && (unit != lastShippingLaneUnit || randomBelow(2) == 0))) {
                extraLives++;
                lastShippingLaneUnit = unit;
                messageCode = 8838;
                if (statusText.contains("saving fuel")) {
                    statusText = "Moved via a Shipping Lane";
                    messageLine2 = "saving BOTH fuel and MP";
                } else {
                    statusText = "Moved via a Shipping Lane saving MP";
                }
            } else {
                lastShippingLaneUnit = 0;
                // Railway moves may cost no MP
                if (unitSide[unitTypes[unit]] == 1 && (terrainMap[row][col] == 15 && terrainMap[unitRow[unit]][unitCol[unit]] == 15)) {
                    // Free rail moves need both hexes to be railway. For example, with
                    // railMoveCount 6 and blockedGrid 1 the first roll is randomBelow(5), which must
                    // stay below airDefenseLevel2 + railMissCount + 2. A miss costs the normal
                    // point.
                    int climbRate = blockedGrid[row][col] + 2;
                    int railRoll = randomBelow(railMoveCount / 3 + climbRate);
                    int missBonus = railMissCount + 2;
                    if (railRoll < airDefenseLevel2(unit) + missBonus && randomBelow(blockedGrid[row][col] + 2 + railBonusCount) < airDefenseLevel2(unit) + 3) {
                        railMoveCount++;
                        railBonusCount++;
                        railMissCount = 0;
                        if (unitTypes[unit] == 10) {
                            unitFuel[unit]++;
                        }
                    } else {
                        if (countNearbyUnits(row, col, 1, 1) < 20) {
                            railMissCount++;
                        }
                        unitMovePoints[unit]--;
                    }
                } else {
                    unitMovePoints[unit]--;
                }
            }
            moveUnitTowards(unit, row, col, escorted);
            // Storms only hurt classes flagged by getAirFlag or getTransportFlag in an occupied
            // hex. With airCoverRange 4 and 1 other unit there, the roll is randomBelow(99) < 4.
            if (airCoverRange > 0 && randomBelow(clampRandom(100 - countUnitsAt(row, col), 2, 222)) < airCoverRange) {
                int stormType = unitTypes[unit];
                if ((getAirFlag(stormType) > 0 || getTransportFlag(stormType) > 0) && countUnitsAt(row, col) > 0) {
                    unitMovePoints[unit]--;
                    unitOrder[unit] = 766;
                }
            }
            int crossingType = unitTypes[unit];
            // River crossing applies when canMoveBetween reports one between the origin and
            // target, except for classes 48, 39 and 57 and classes with no move points.
            if (crossingType != 48 && crossingType != 39 && crossingType != 57 && unitDefense[crossingType] > 0 && canMoveBetween(true, row, col, origR, origU) > 0) {
                int costType = unitTypes[unit];
                primaryCost = unitDefense[costType];
                // Passing 3 - unitSide swaps side 1 and 2, so the value is the own-side
                // findBonusRow result minus the enemy one, clamped to 0..9 and doubled.
                secondaryCost = clampRandom(findBonusRow(row, col, unitSide[costType], unit) - findBonusRow(row, col, 3 - unitSide[unitTypes[unit]], unit), 0, 9) * 2;
                terrainCost = countAdjacentFriendly(row, col, unitSide[unitTypes[unit]]);
                adjCost = enemyZoneCost2(row, col, unitSide[unitTypes[unit]]);
                // The cost never falls below the class maximum or rises above 20. For example,
                // with primary 3, secondary 4, terrain 1 and adj 2 the cost is 6; pontoons halve
                // it to 3 and use up the pontoon through removeUnitAt(unit, 7).
                int riverCost = clampRandom(primaryCost + secondaryCost + terrainCost - adjCost, unitDefense[unitTypes[unit]], 20);
                if (riverCost > 1) {
                    int pontoonType = unitTypes[unit];
                    if (unitDefense[pontoonType] > 1 && unitSide[pontoonType] == 1 && supplyWarning() > 0 && randomBelow(getArmyLevel() + 7) < 3) {
                        riverCost--;
                    }
                }
                // Pontoons halve the crossing cost
                if (riverCost > unitDefense[unitTypes[unit]] && (hasUnitOfType(unit, 7) > 0 || unitSide[unitTypes[unit]] == 2 && randomBelow(riverCost / 3 + 2) > 0 && forced < 1)) {
                    riverCost = clampRandom(riverCost / 2, 1, 20);
                    removeUnitAt(unit, 7);
                }
                // The + 1 credits back the normal step point, which the lane or rail branch has
                // already spent or saved.
                unitMovePoints[unit] = unitMovePoints[unit] - riverCost + 1;
                if (showRiverCostInfo > 0) {
                    int infoType = unitTypes[unit];
                    if (unitSide[infoType] == 1 && activeSide == 0 && riverCost > unitDefense[infoType]) {
                        showMessage("River CROSSING COST:\n\n- " + primaryCost + " MP" + pluralSuffix(primaryCost)
                                + " (max move points of the unit type)\n\n- " + secondaryCost + " MP" + pluralSuffix(secondaryCost)
                                + " (2 MPs per enemy unit adjacent to the hexagon you are moving into, effect of enemy units can be blocked by own units)\n\n- "
                                + terrainCost + " MP" + pluralSuffix(terrainCost)
                                + " (1 MP per enemy controlled hexagon adjacent to the hexagon you are moving to)\n\n+ "
                                + adjCost + " MP" + pluralSuffix(adjCost)
                                + " (Each own unit in the target hexagon reduces cost by 1, but not below max MPs of the unit type)\n\nPlease note that there might be extra terrain related MP costs.\n\nPontoons assigned to unit can halve river crossing cost (but pontoons are only activated if river crossing cost is more than max MPs of the unit type, which indicates there is enemy area nearby)!\n\n");
                    }
                }
                if (unitSide[unitTypes[unit]] == 1) {
                    if (riverCost > 0) {
                        unitOrder[unit] = riverCost + 40;
                    }
                    if (riverCost < 1) {
                        int fatigueType = unitTypes[unit];
                        if (unitHealth[fatigueType] > 0 && unitAttack[fatigueType] > 0) {
                            int extraFatigueLoss = unitFatigue[unit] + 15;
                            unitFatigue[unit] = clampRandom(resourceCounts[0] / 2 + extraFatigueLoss, 0, 100);
                        }
                    }
                    if (activeSide == 0) {
                        messageCode = 8514;
                        statusText = GameMath.buildWithInt(riverCost, "River: Lost ", " move point").append(pluralSuffix(riverCost)).toString();
                    }
                }
            }
            computeSupplyDelay(unit, row, col);
            applySlowdown(unit, row, col);
            applyStormDamage(unit, row, col);
            applyMoveCost(unit, row, col);
            applyForestEffect(unit, row, col);
            applySwampPenalty(unit, row, col);
            if (unitTypes[unit] == 71 && terrainMap[row][col] == -7) {
                unitStrength[unit] = 4;
            }
            int airType = unitTypes[unit];
            if (airType == 32 || airType == 51 || airType == 71 || airType == 43) {
                airUnitMoves++;
            }
            if (unitFatigue2[unit] >= 96) {
                unitFatigue2[unit] = 0;
            }
            // The unit's count leaves the origin here and is added back at the final hex after the
            // paired-hex jump.
            blockedGrid[unitRow[unit]][unitCol[unit]]--;
            // The capture checks compare the hex's controller in terrainGrid2 with the mover's
            // side. Oil (19), iron-coal (18) and industry (17) captured by side 1 open cards and,
            // for the last two, raise tension; losses to side 2 queue event 8.
            if (terrainMap[row][col] == 19) {
                int controller = terrainGrid2[row][col];
                int moverSide = unitSide[unitTypes[unit]];
                if (controller != moverSide) {
                    if (moverSide == 1) {
                        if (autoSaveEnabled > 0) {
                            openOilCard();
                        }
                        prependMessageLine2("\u2014 Captured Oil Field " + describeLocation(row, col) + "!\n");
                    } else {
                        prependMessageLine2("\u2014 Lost Oil Field " + describeLocation(row, col) + "!\n");
                        queueEvent(row, col, 8);
                    }
                }
            }
            if (terrainMap[row][col] == 18) {
                int controller = terrainGrid2[row][col];
                int moverSide = unitSide[unitTypes[unit]];
                if (controller != moverSide) {
                    if (moverSide == 1) {
                        if (autoSaveEnabled > 0) {
                            openMinesCard();
                        }
                        prependMessageLine2("\u2014 Captured Iron and Coal mine " + describeLocation(row, col) + "!\n");
                        raiseTension(randomAvgOfTwoHighest(12) + 3, -9, 1, -9, -9, "Captured Iron and Coal mines!");
                    } else {
                        prependMessageLine2("\u2014 Lost Iron & Coal mines " + describeLocation(row, col) + "!\n");
                        queueEvent(row, col, 8);
                    }
                }
            }
            if (terrainMap[row][col] == 17) {
                int controller = terrainGrid2[row][col];
                int moverSide = unitSide[unitTypes[unit]];
                if (controller != moverSide) {
                    if (moverSide == 1) {
                        if (autoSaveEnabled > 0) {
                            openShowCard();
                        }
                        raiseTension(randomAvgOfTwoHighest(12) + 5, -9, 1, -9, -9, "Captured industrial area!");
                    } else {
                        queueEvent(row, col, 8);
                    }
                }
            }
            // Take-offs wear the carrier or base left behind
            if (unitTypes[unit] == 42) {
                int carrier = findUnit(unitRow[unit], unitCol[unit], 43);
                if (carrier > 0) {
                    // Take-off wear uses the carrier at the origin. With getArmyLevel() 1 the roll
                    // is randomBelow(6) < moves + 2, so a carrier with 4 points always loses one,
                    // and one with 0 points loses one in 3 cases.
                    int roll = randomBelow(7 - getArmyLevel());
                    int carrierMoves = unitMovePoints[carrier];
                    if (roll < carrierMoves + 2) {
                        carrierMoves--;
                        unitMovePoints[carrier] = carrierMoves;
                    }
                }
            }
            if (unitTypes[unit] == 49) {
                int base = findUnit(unitRow[unit], unitCol[unit], 44);
                if (base > 0) {
                    int roll = randomBelow(getArmyLevel() + 9);
                    int baseMoves = unitMovePoints[base];
                    if (roll < baseMoves + 2) {
                        baseMoves--;
                        unitMovePoints[base] = baseMoves;
                    }
                }
            }
            unitRow[unit] = row;
            unitCol[unit] = col;
            // Arriving on one end of a canal or strait places the unit on the paired hex
            if (row == 60 && col == 41) {
                unitRow[unit] = 61;
                unitCol[unit] = 43;
            }
            // The pairs test the parameters row and col, not unitRow, so after the first jump the
            // matching reverse test stays false and the unit does not bounce back.
            if (row == 61 && col == 43) {
                unitRow[unit] = 60;
                unitCol[unit] = 41;
            }
            if (row == 56 && col == 33) {
                unitRow[unit] = 57;
                unitCol[unit] = 31;
            }
            if (row == 57 && col == 31) {
                unitRow[unit] = 56;
                unitCol[unit] = 33;
            }
            if (row == 64 && col == 31) {
                unitRow[unit] = 65;
                unitCol[unit] = 29;
            }
            if (row == 65 && col == 29) {
                unitRow[unit] = 64;
                unitCol[unit] = 31;
            }
            // This increment is the second half of the blockedGrid move begun at the origin.
            blockedGrid[unitRow[unit]][unitCol[unit]]++;
            // The unit's per-unit travel file is read, incremented and written back. The freighter
            // branch earlier reads the same file for its message and then resets it to 0.
            String travelFile = "unit_travel_" + formatThreeDigits(unit) + ".txt";
            copyAssetFile(travelCount2(0, this, "unit_travel_" + formatThreeDigits(unit) + ".txt") + 1, this, travelFile);
            if (unitSide[unitTypes[unit]] == 1 && activeSide == 0) {
                int vibDecrease = vibrationStrength;
                if (vibDecrease > 0) {
                    vibrate2(vibDecrease * 20);
                }
            }
            // A carrier entering a hex with a bomber and no other carrier tops that bomber up from
            // its own fuel. With a maximum of 10 and bomber fuel 4, the carrier pays 6, floored at
            // 0.
            if (unitTypes[unit] == 43) {
                if (countUnitsAt2(origR, origU, 42) < 2 && findUnitExcluding(row, col, 43, unit) < 1) {
                    int bomber = findUnit(row, col, 42);
                    if (bomber > -1) {
                        unitFuel[unit] = clampRandom(unitFuel[unit] - (maxDiveBomberFuel() - unitFuel[bomber]), 0, 999);
                        unitFuel[bomber] = maxDiveBomberFuel();
                        unitMovePoints[bomber] = 0;
                        if (unitMovePoints[unit] > randomBelow(2)) {
                            unitMovePoints[unit]--;
                        }
                        messageCode = 8506;
                        statusText = GameMath.appendTwoStrings(new StringBuilder(), unitNames2[unit], " picked up");
                        messageLine2 = unitNames2[bomber];
                        resetCounters();
                    }
                }
                // Dive bombers at the carrier's former hex follow it, own-named ones first
                int slots = 2;
                for (int pass = 0; pass < 2; pass++) {
                    for (int other = 1; other < 980; other++) {
                        if (slots > 0 && unitTypes[other] == 42 && unitRow[other] == origR && unitCol[other] == origU) {
                            // In pass 0 only bombers whose names contain the carrier's name
                            // without the prefixes move; pass 1 moves any bombers still at the
                            // origin. Both passes share the two slots, and bombers already moved
                            // are no longer at the origin.
                            if ((pass != 0 || !unitNames2[other]
                                    .contains(unitNames2[unit].replace("Carrier ", "").replace("USS ", "").replace("HMS ", "")))
                                    && pass != 1) {
                                continue;
                            }
                            slots--;
                            blockedGrid[unitRow[other]][unitCol[other]]--;
                            unitRow[other] = row;
                            unitCol[other] = col;
                            blockedGrid[unitRow[other]][col]++;
                            int moves = unitMovePoints[other];
                            if (moves > 0) {
                                moves++;
                                // A following bomber with move points may lose one. With 3 points
                                // both rolls must be nonzero, a 3/4 × 3/4 = 9/16 chance.
                                if (randomBelow(moves) != 0 && randomBelow(unitMovePoints[other] + 1) != 0) {
                                    unitMovePoints[other]--;
                                }
                            }
                        }
                    }
                }
            }
            // Same pickup and escort for class 44 and class-49 bombers, with 3 slots, half the
            // refuelling cost and no status message.
            if (unitTypes[unit] == 44) {
                if (countUnitsAt2(origR, origU, 49) < 2 && findUnitExcluding(row, col, 44, unit) < 1) {
                    int bomber = findUnit(row, col, 49);
                    if (bomber > -1) {
                        unitFuel[unit] = clampRandom(unitFuel[unit] - (maxDiveBomberFuel() - unitFuel[bomber]) / 2, 0, 999);
                        unitFuel[bomber] = maxDiveBomberFuel();
                        unitMovePoints[bomber] = 0;
                        if (unitMovePoints[unit] > randomBelow(3)) {
                            unitMovePoints[unit]--;
                        }
                        resetCounters();
                    }
                }
                int slots = 3;
                for (int pass = 0; pass < 2; pass++) {
                    for (int other = 1; other < 980; other++) {
                        if (slots > 0 && unitTypes[other] == 49 && unitRow[other] == origR && unitCol[other] == origU) {
                            if ((pass != 0 || !unitNames2[other]
                                    .contains(unitNames2[unit].replace("Carrier ", "").replace("USS ", "").replace("HMS ", "")))
                                    && pass != 1) {
                                continue;
                            }
                            slots--;
                            blockedGrid[unitRow[other]][unitCol[other]]--;
                            unitRow[other] = row;
                            unitCol[other] = col;
                            blockedGrid[unitRow[other]][col]++;
                            int moves = unitMovePoints[other];
                            if (moves > 0) {
                                moves++;
                                if (randomBelow(moves) != 0 && randomBelow(unitMovePoints[other] + 1) != 0) {
                                    unitMovePoints[other]--;
                                }
                            }
                        }
                    }
                }
            }
            // A class-42 bomber ending on a class-43 carrier, or else a class-33 base, refuels
            // there, and the host loses a move point.
            if (unitTypes[unit] == 42) {
                int carrier = findUnit(row, col, 43);
                if (carrier < 1) {
                    carrier = findUnit(row, col, 33);
                }
                if (carrier > 0) {
                    // The host pays half of the missing fuel. With a maximum of 10 and bomber fuel
                    // 2, it pays 5 - 1 = 4, floored at 0.
                    unitFuel[carrier] = clampRandom(unitFuel[carrier] - (maxDiveBomberFuel() / 2 - unitFuel[unit] / 2), 0, 999);
                    unitFuel[unit] = maxDiveBomberFuel();
                    unitMovePoints[unit] = 0;
                    unitMovePoints[carrier]--;
                    messageCode = 8506;
                    statusText = GameMath.appendTwoStrings(new StringBuilder(), unitNames2[unit], " landed on");
                    messageLine2 = unitNames2[carrier];
                    resetCounters();
                }
            }
            if (unitTypes[unit] == 49) {
                int base = findUnit(row, col, 44);
                if (base > 0) {
                    unitFuel[base] = clampRandom(unitFuel[base] - (maxDiveBomberFuel() / 2 - unitFuel[unit] / 2), 0, 999);
                    unitFuel[unit] = maxDiveBomberFuel();
                    unitMovePoints[unit] = 0;
                    unitMovePoints[base]--;
                    resetCounters();
                }
            }
            // Moving turns status 3 into 2 for side-1 units other than classes 39, 42, 71 and 34.
            int finalType = unitTypes[unit];
            if (unitSide[finalType] == 1 && finalType != 39 && finalType != 42 && finalType != 71 && finalType != 34 && unitStrength[unit] == 3) {
                unitStrength[unit] = 2;
            }
            // Clearing the positive flags ends resting, which the resting prompt checks.
            if (unitFlags[unit] > 0) {
                unitFlags[unit] = 0;
            }
            // Combat, capture and target choice run only after the position, fuel and move points
            // are final, and receive the origin and the landed flag.
            resolveCombat(unit, row, col, origR, origU);
            captureHex(unit, row, col);
            chooseMoveTargets(unit, forced, landed, escorted);
            // Side-2 moves mark cellValue at the target, with -8 instead of -3 on side-1 land, and
            // record the origin as the hex to avoid next time.
            if (unitSide[unitTypes[unit]] == 2) {
                int[] cellColumn = cellValue[row];
                cellColumn[col] = -3;
                if (terrainGrid2[row][col] == 1) {
                    cellColumn[col] = -8;
                }
                lastAiRow = origR;
                lastAiCol = origU;
            }
            // A positive result from tryMoveUnit refreshes the units of the target's region.
            int mPoints = tryMoveUnit(unit, origR, origU, forced, landed);
            resolveEnemyPressure(row, col, unit, origR, origU);
            // Side-1 units entering enemy area may open the stage card or check achievements, then
            // recompute front distances in the 9 × 9 window around the target before interceptUnit
            // runs.
            if (unitSide[unitTypes[unit]] == 1 && enteredEnemyArea > 0) {
                if (escorted < 1 && terrainMap[row][col] >= 30) {
                    openStageCard();
                }
                if (escorted < 1 && blockedGrid[row][col] < 1 && terrainMap[row][col] == 1) {
                    checkAchievements();
                }
                computeFrontDistances(row - 4, row + 4, col - 4, col + 4, 0);
                interceptUnit(unit, row, col, escorted);
            }
            if (mPoints > 0) {
                refreshUnits(Math.abs(cellIds[row][col]));
            }
        }
        // This return also serves the invalid-input case. The caller gets the counter value from
        // before the increment.
        return actionCount++;
    }


    /**
     * Destroy railway tiles held by owner 2, each with a chance.
     */
    public final void destroyEnemyRailways(){

        // Each destruction raises the dice bound for later tiles, so odds fall as more track is
        // cut, and tiles scanned first get the best odds.
        int counter = 0;
        for(int row = 0; row< 56; row++)
            for (int col = 0; col< 80; col++) {
                if ((terrainMap[col][row] == 15)&&(terrainGrid2[col][row]==2)) {

                    // Succeeds when a roll in 0..bound-1 is under blockedGrid+1. Example: command
                    // level 2, counter 0, blockedGrid 0 gives nextInt(4) < 1, a 1 in 4 chance. The
                    // bound stays positive only while getCommandLevel() is below 6 plus counter.
                    if (rng.nextInt(6-(getCommandLevel())+counter) < blockedGrid[col][row]+1) {

                        terrainMap[col][row] = 1; counter++;

                    }
                }

            }

        // Nothing is logged when no tile was destroyed.
        if (counter>0)
            logMessage(GameMath.buildWithInt(counter, "— Enemy troops destroyed ", " piece").append(pluralSuffix(counter))
                    .append(" of railway network under their control.\n").toString());
    }


    /**
     * Append an achievement record to achievements.txt unless debugMode2 is set.
     */
    public final void logEvent(int code, int level2, int level3) {
        // Any positive debugMode2 turns off the file log entirely.
        if (debugMode2>0) return;
        // Try-with-resources closes the writer; MODE_APPEND keeps earlier records. Each line reads
        // |code|level2|level3|date| and a write failure is dropped silently.
        try (OutputStreamWriter log = new OutputStreamWriter(openFileOutput("achievements.txt", MODE_APPEND));) {
            log.append("|").append(String.valueOf(code)).append("|").append(String.valueOf(level2)).append("|").append(String.valueOf(level3)).append("|")
                    .append(currentDate(0)).append("|").append("\n");

        } catch (IOException ex) {

        }
    }

    /**
     * Does nothing when no vibrator field is set or the device has no vibrator.
     */
    public final void vibrate2(int length) {
        if ((vibrator != null) && (vibrator.hasVibrator())){
            // From API 26 the effect is built by VibrationHelper.vibrateFor and sent through a
            // freshly fetched system service, not through the vibrator field.
            if (Build.VERSION.SDK_INT >= 26)
                ((Vibrator) Objects.requireNonNull(getSystemService("vibrator"))).vibrate(VibrationHelper.vibrateFor(length));
            else {
                // Zero start delay, then length milliseconds on, then a zero pause.
                long[] pattern = {0, length, 0};
                vibrator.vibrate(pattern, -1); // -1 indicates the pattern will not repeat
            }
        }
    }

    /**
     * Compares the summed unit value of one side with the opposing side (3 - index) inside the
     * given range, as a percentage.
     */
    public final int combatRatio(int row, int column, int range,
                                 int countryListIndex) {
        int cnt1, cnt2, cnt;
        cnt1 = sumUnitValue(countryListIndex, row, column, range);
        cnt2 = sumUnitValue(3 - countryListIndex, row, column, range);
        // Example: 150 against 100 gives 150. Fixed values cover the empty cases: only own units
        // 220, only enemy 40, neither 100.
        if (cnt1 > 0 && cnt2 > 0) cnt = (cnt1 * 100) / cnt2;
        else if (cnt1 > 0) cnt = 220;
        else if (cnt2 > 0) cnt = 40;
        else cnt = 100;
        return cnt;
    }


    /**
     * Count tiles with value 125 held by an owner.
     */
    public final int countTilesOfOwner(int owner) {

        int found=0;


        // Scans the whole 80 by 56 grid and returns 0 when nothing matches.
        for(int col = 0; col< 80; col++)
            for (int row = 0; row< 56; row++) {
                if ((cellThreat[col][row] == 125)&&(terrainGrid2[col][row]==owner)) {found++;}

            }


        return found;
    }

    /**
     * Returns 1 if a GREENLAND city in the north-west corner is held by owner 1.
     */
    public final int checkGreenland() {
        // Needs the city's first coordinate 9..19, its second below 8, side 1 owning the tile and
        // the name containing GREENLAND; the first such city ends the search.
        for (int i = 1; i < 164; i++)
            if ((cityRow[i] > 8) && (cityCol[i] < 8))
                if ((cityRow[i] < 20) && (terrainGrid2[cityRow[i]][cityCol[i]] == 1))
                    if (cityNames[i].contains("GREENLAND")) return 1;
        return 0;
    }


    /**
     * Validate whether Naval Transport might be able to execute this action.
     */
    public final int validateNavalTransport(int unit, int partialSituation,int outOfSupply) {


        // Any unit slot below 1 or any type other than 48 fails quietly, without setting a
        // message.
        if ((unit<1)||(unitTypes[unit]<0)||(unitTypes[unit]!=48)) return 0;
        // The checks run in a fixed order and the first failure sets the message and returns 0, so
        // only one reason is ever shown.
        if (outOfSupply>0)
            if (unitFlags[unit]<0) {
                messageCode = 8510; statusText="Cannot be out of supply while"; messageLine2 ="carrying out this particular action"; return 0;
            }

        // The message wording is built from partialSituation using pluralSuffix.
        if (unitMovePoints[unit]<partialSituation) {
            messageCode = 8510; statusText = GameMath.buildWithInt(partialSituation, "Need at least ", " move point ")
                    .append(pluralSuffix(partialSituation)).append(" (MP").append(pluralSuffix(partialSituation)).append(")")
                    .toString();
            messageLine2 = "to carry out this particular action";
            return 0;
        }
        // Fails when the terrain under the unit is below 1.
        if (terrainMap[unitRow[unit]][unitCol[unit]]<1) {
            messageCode = 8510; statusText="Cannot carry out this action while"; messageLine2 ="being transporter in naval mode"; return 0;}
        return 1;
    }



    /**
     * Find the index of a (row, col) pair in the 11-entry table, -1 if not found.
     */
    public final int findUnitPairIndex(int row, int col) {


        // Linear scan; with duplicate pairs the lowest index wins.
        for (int i =0; i<11; i++)  if ((airStrength[i]==row)&&(armyCols[i]==col)) return (i);
        return -1;
    }




    /**
     * Find the first unit of type 53 whose name contains the given text.
     */
    public final int findUnitByName(String name) {

        // An empty name returns 0 at once; otherwise only type-53 units with a name are tested, by
        // substring match, first hit wins.
        if (name.isEmpty()) return 0;
        for (int i =1; i<980; i++)
            if ( (unitTypes[i]==53)&&(unitNames2[i]!=null)&&(unitNames2[i].contains(name))) return i;

        return 0;
    }

    /**
     * Find CityIndex, returns -1 if not found.
     */
    public final int findUnitSlotIndex(int row, int col) {


        // Same lowest-index-first scan as findUnitPairIndex, over the 15 city pairs.
        for (int i =0; i<15; i++)  if ((cityFlags[i]==row)&&(objectiveCols[i]==col)) return (i);
        return -1;
    }


    /**
     * Move the Unit towards the Tile at Column, Row, choosing the next tile by an AI rating.
     */
    public final int moveUnitTowards(int plr_type, int defender_col, int row_init, int col_in, int moveMode, int logic) {
        // plr_type is the unit slot, defender_col and row_init the target's first and second grid
        // index, and col_in the attempt count. ToS is a tile rating where lower is better, and
        // brw/bcl record the best tile.
        int ToS; int bst; int bcl; int brw; int i, j;
        // Rejects a bad unit, an off-grid target, or more than 19 attempts; the attempt limit is
        // what ends the retries further down.
        if (plr_type<1 || unitTypes[plr_type]<0 || col_in>19 ||defender_col<0 || row_init<0
                || defender_col>=80 || row_init>=56) {
            // The diagnostic is built only in developer mode, and array reads go through
            // clampRandom with the array bounds.
            if ((debugMode2!=0) && (debugMode==0) && (col_in<20)){

                StringBuilder sb = GameMath.buildWithInt(col_in, "MoveTowards BAD parameters\n\nTryC=", "\n\nUnit-Name=");
                sb.append(unitNames2[clampRandom(plr_type, 0, 979)]);
                sb.append("\nUT=");
                int ut = clampRandom(unitTypes[clampRandom(plr_type, 0, 979)], 0, 81);
                GameMath.appendWithInt(sb, unitNames[ut], "\nToX=", defender_col, "\nToY=");
                devLog(sb.append(row_init).append("\nAi-Logic-ID=").append(logic).append("\n\nTryC=").append(col_in)
                        .append("\n\n").toString());}
            return (actionCount++);
        }

        // An adjacent target is entered directly with move mode 1, ignoring moveMode.
        if (distance(unitRow[plr_type], unitCol[plr_type], defender_col, row_init)==1) {
            moveUnit(plr_type, defender_col, row_init, col_in+1, 1, logic); return (actionCount++);
        }

        // When the unit already stands on the target, a developer note is logged. The code then
        // falls to the retry below, which repeats until col_in passes 19.
        if ((defender_col==unitRow[plr_type])&&(row_init==unitCol[plr_type])&&(debugMode==0)){
            StringBuilder sb = new StringBuilder("MoveTowards\n\n");
            GameMath.appendWithInt(sb, unitNames2[plr_type], " (XY=", defender_col, ":");
            devLog(sb.append(row_init).append(") is trying to move towards the location it is already located in!" +
                    "\n\nLogic-ID: ").append(logic).append("\n\n").append("____").toString());
        }
        // Only distance 1 is accepted inside the 5 by 5 window, so just the immediate neighbours
        // are rated.
        if (distance(defender_col, row_init, unitRow[plr_type], unitCol[plr_type])>1) {
            bst=98979; bcl=-1; brw=-1;

            for (j=unitRow[plr_type]-2; j<unitRow[plr_type]+3; j++) {
                for (i=unitCol[plr_type]-2; i<unitCol[plr_type]+3; i++) {
                    // Drops tiles off the 80 by 56 grid and the unit's own tile.
                    if (j<=-1 || i<=-1 || j>= 80 || i>= 56) continue;
                    if (j==unitRow[plr_type]&&i==unitCol[plr_type]) continue;

                    // Only tiles of the same kind as the current one
                    if (!(((terrainMap[j][i]>0)&&(terrainMap[unitRow[plr_type]][unitCol[plr_type]]>0))
                            ||((terrainMap[j][i]<1)&&(terrainMap[unitRow[plr_type]][unitCol[plr_type]]<1)))) continue;
                    // Check EnemyZOC
                    if ((((terrainGrid2[j][i]==unitSide[unitTypes[plr_type]])&&(unitHp[plr_type]<1)||(unitHp[plr_type]>1))||(unitHp[plr_type]==1&&findUnitAt2(j, i, 3 - unitSide[unitTypes[plr_type]])<1)||(unitTypes[plr_type]==49&&blockedGrid[j][i]<1))
                            &&(distance(j, i, unitRow[plr_type], unitCol[plr_type])==1)) {
                        // Don't enter German Owner-Areas !
                        if ((unitTypes[plr_type]==31)&&(currentYear<1942)&&(unitCountry[plr_type]==2)
                                &&(defender_col>33)&&((row_init>15)&&(row_init<21))) {actionCount++; continue;}

                        // Side-1 units and side-2 units other than type 50 pass; type 50 passes
                        // only where findUnit finds no type 18.
                        if (!((unitSide[unitTypes[plr_type]]==1)||((unitTypes[plr_type]!=50)&&(unitSide[unitTypes[plr_type]]==2))
                                ||((unitTypes[plr_type]==50)&&(findUnit(j, i, 18)<1)))) continue;
                        // Do not attack German Owner-areas
                        if (unitSide[unitTypes[plr_type]]==1&&((terrainMap[unitRow[plr_type]][unitCol[plr_type]]<1)&&(getAirFlag(unitTypes[plr_type])<1)
                                &&((findUnit(j, i, 31)>0)||(findUnit(j, i, 44)>0)||(findUnit(j, i, 53)>0)||(findUnit(j, i, 49)>0)||(findUnit(j, i, 50)>0)))) {actionCount++; continue;}

                        // Rating of the tile, lower is better
                        ToS=distance(j, i, defender_col, row_init)*19;
                        // Units allowed to attack weigh in enemy strength around the tile, scaled
                        // down by a small random divisor.
                        if (canAttackFlags[unitTypes[plr_type]]>0) ToS=ToS+computeStrength(j, i, 3 - unitSide[unitTypes[plr_type]], rollRandomStat(3)+1)/(randomSign() + 6);

                        if (hasUnitAt(plr_type, j, i)>0) ToS++;
                        // Track-to-track moves get the biggest cut, larger for side 1, so units
                        // tend to stay on rail.
                        if (terrainMap[j][i]==15) {
                            if (terrainMap[unitRow[plr_type]][unitCol[plr_type]]==15) {
                                if (unitSide[unitTypes[plr_type]]==1) {ToS=ToS-7; ToS=ToS-rollRandomStat(22);}
                                else ToS=ToS-rollRandomStat(11);
                            } else ToS=ToS-rollRandomStat(5); // Railway
                        }

                        if ((unitTypes[plr_type]==55)||(unitTypes[plr_type]==73))
                            if ((((seedD+plr_type)+(turnNumber2+seedC)/7)%2)==0) {
                                if ((findUnitAt3(j, i, 71)>0)||(findUnitAt3(j, i, 51)>0)||(findUnitAt3(j, i, 43)>0)||(findUnitAt3(j, i, 32)>0)) ToS++;}

                        // Terrain -2 is cheap for side 2 and costs a flat 14 for others.
                        if (terrainMap[j][i]==-2) {if (unitSide[unitTypes[plr_type]]==2) ToS=ToS+1+rollRandomStat(7); else ToS=ToS+14;}

                        // Draw units of the same kinds together to form stacks
                        if ((unitTypes[plr_type]==53)&&((findUnit(j, i, 53)>0)||findUnit(j, i, 31)>0)) {ToS=ToS+rollRandomStat(19);}
                        // These positive rolls raise the rating, so they work against tiles
                        // already holding the named types.
                        if ((unitTypes[plr_type]==31)&&(findUnit(j, i, 31)>0)) {ToS=ToS+rollRandomStat(25);}
                        if ((unitTypes[plr_type]==31)&&(findUnit(j, i, 53)>0)) {ToS=ToS+rollRandomStat(11);}
                        if ((unitTypes[plr_type]==44)&&(findUnit(j, i, 44)>0)) {ToS=ToS+rollRandomStat(19);}

                        // Edges:
                        if ((isEdgeHex(j, i)>0)) ToS--;

                        // Type 49 is penalised only on tiles holding type 49 without type 44.
                        if ((unitTypes[plr_type]==49)&&(findUnit(j, i, 44)<1)&&(findUnit(j, i, 49)>0)) ToS=ToS+rollRandomStat(19);

                        // Applies to side-2 units on terrain below 1 with no transport flag: near
                        // the first type group the rating rises, near the second it falls.
                        if (((unitSide[unitTypes[plr_type]]==2))&&(terrainMap[unitRow[plr_type]][unitCol[plr_type]]<1)
                                &&(getTransportFlag(unitTypes[plr_type])<1)) {
                            if ((findNearbyUnit(j, i, 32)>0)||(findNearbyUnit(j, i, 43)>0)||(findNearbyUnit(j, i, 51)>0)||(findNearbyUnit(j, i, 71)>0)
                                    ||(findNearbyUnit(j, i, 42)>0)) ToS=ToS+rollRandomStat(11);
                            if ((findCell(j, i, 32)>0)||(findCell(j, i, 43)>0)||(findCell(j, i, 51)>0)||(findCell(j, i, 71)>0)
                                    ||(findCell(j, i, 42)>0)) ToS=ToS+rollRandomStat(4);
                        }

                        if (((unitSide[unitTypes[plr_type]]==2))&&(terrainMap[unitRow[plr_type]][unitCol[plr_type]]<1)
                                &&(getTransportFlag(unitTypes[plr_type])<1)) {
                            if ((findNearbyUnit(j, i, 31)>0)||(findNearbyUnit(j, i, 44)>0)||(findNearbyUnit(j, i, 53)>0)||(findNearbyUnit(j, i, 50)>0)) ToS=ToS-rollRandomStat(6);
                            if ((findCell(j, i, 31)>0)||(findCell(j, i, 44)>0)||(findCell(j, i, 53)>0)||(findCell(j, i, 50)>0)) ToS=ToS-rollRandomStat(3);
                        }

                        if ((unitTypes[plr_type]==25)||(unitTypes[plr_type]==41)||(unitTypes[plr_type]==4)){
                            if ((findNearbyUnit(j, i, 25)>0)||(findNearbyUnit(j, i, 41)>0)||(findNearbyUnit(j, i, 4)>0)
                            )
                                ToS=ToS+rollRandomStat(9);
                        }

                        if (unitTypes[plr_type]==44){
                            if ((findNearbyUnit(j, i, 44)>0))
                                ToS=ToS+rollRandomStat(9);
                            if ((findCell(j, i, 44)>0))
                                ToS=ToS+rollRandomStat(7);
                        }

                        if ((unitTypes[plr_type]==31)){
                            if ((findNearbyUnit(j, i, 31)>0))
                                ToS=ToS+rollRandomStat(9);
                            if ((findCell(j, i, 31)>0))
                                ToS=ToS+rollRandomStat(7);
                        }

                        if ((unitTypes[plr_type]==53)){
                            if ((findNearbyUnit(j, i, 53)>0))
                                ToS=ToS+rollRandomStat(5);
                            if ((findCell(j, i, 53)>0))
                                ToS=ToS+rollRandomStat(3);
                        }

                        if ((isBlockedTile(j, i)>0)) ToS--;

                        if ((unitSide[unitTypes[plr_type]]==2)&&(terrainMap[unitRow[plr_type]][unitCol[plr_type]]<1)
                                &&(getTransportFlag(unitTypes[plr_type])<1)&&(terrainGrid2[j][i]==1)) ToS=ToS+rng.nextInt(5);
                        // Units with unitHp below 2 avoid tiles with a blockedGrid value that
                        // their side does not own.
                        if (unitHp[plr_type]<2&&(terrainGrid2[j][i]!=unitSide[unitTypes[plr_type]])&&(blockedGrid[j][i]>0)) {ToS++; ToS=ToS+rng.nextInt(3);}
                        if (unitDefense[unitTypes[plr_type]]>0&&unitHealth[unitTypes[plr_type]]>0) {if ((findUnitAt(j, i)>0)) ToS--;}
                        // At full health a unit gets a per-turn modular rating on terrain-3 tiles
                        // with a blockedGrid value.
                        if (unitHp[plr_type]>=unitHealth[unitTypes[plr_type]]&&unitHp[plr_type]>0)
                            if ((terrainMap[j][i]==3)&&(blockedGrid[j][i]>0)) {ToS++; ToS=GameMath.modSum((turnNumber2/3)+plr_type, seedB, 5, ToS);}

                        if ((ownerMap[j][i]>0)) {ToS++; ToS=ToS+rng.nextInt(2);}
                        if ((unitHealth[unitTypes[plr_type]]<1)&&(findUnitAt(j, i)>0)) {ToS++;}
                        if ((unitSide[unitTypes[plr_type]]==2)&&(lastAiRow==j&&lastAiCol==i)&&(activeSide>0)) ToS=ToS+rollRandomStat(17);


                        if ((unitSide[unitTypes[plr_type]]==2)&&(findUnit(j, i, 18)>0)) {
                            if (unitHp[plr_type]==2) ToS--;
                            else ToS++;
                        }

                        if ((lastPlayerRow==j&&lastPlayerCol==i)) ToS=ToS+rng.nextInt((unitSide[unitTypes[plr_type]]==1)? 8 : 16);

                        // Terrain 1 or 30 and above gets one off; any other terrain costs 3.
                        if ((terrainMap[j][i]==1)||(terrainMap[j][i]>=30)) ToS--; else ToS=ToS+3;

                        // Units with defense and health pay 1 to 4 times blockedGrid. Others earn
                        // 1 to 3 times blockedGrid when they have no unit on the tile.
                        if (unitDefense[unitTypes[plr_type]]>0&&unitHealth[unitTypes[plr_type]]>0) {
                            ToS=ToS+(((turnNumber2+plr_type+seedC)%4)+1)*blockedGrid[j][i];
                        } else {
                            if (hasUnitAt(plr_type, j, i)==0)
                                ToS=ToS-(((turnNumber2+plr_type+seedA)%3)+1)*blockedGrid[j][i];
                        }
                        // Up to 5 random points are added when canMoveBetween allows the step.
                        // Side 2 pays one more if the target has a blockedGrid value and side 2
                        // does not own it.
                        if (canMoveBetween(true, j, i, unitRow[plr_type], unitCol[plr_type])>0) {ToS=rng.nextInt(6)+ToS; if ((unitSide[unitTypes[plr_type]]==2)&&(terrainGrid2[defender_col][row_init]!=2)&&(blockedGrid[defender_col][row_init]>0)) ToS++;}

                        // Keep the best rating; ties are decided by chance
                        if (ToS<bst || (ToS==bst && rng.nextInt(2)==0)) {bst=ToS; bcl=i; brw=j;}
                    }
                }
            }
        } else {bcl=-1; brw=-1;}



        // Moves to the best tile; if none passed, retries with the target passed through
        // clampRandom and the attempt count raised, so fresh random ratings may find a tile.
        if (brw>-1) moveUnit(plr_type, brw, bcl, col_in+1, moveMode, logic);
        else actionCount=moveUnitTowards(plr_type, clampRandom(defender_col, 0, 79), clampRandom(row_init, 0, 55), col_in+1, moveMode, logic);

        // Returns the count before incrementing it.
        return (actionCount++);
    }

    /**
     * Runs the eight faction blocks in order. Each block that passes its gates creates one depot
     * and its units on a single cell, so one call can create several stacks. Nothing is returned;
     * all effects go through terrainGrid2, unitFuel and the helper calls.
     */
    public final void spawnCounterattacks() {
        // Both gates must hold, or no faction spawns this call. The second caps countOwned() at
        // getArmyLevel() + 287.
        if (lastEventCode <= turnNumber2 && countOwned() <= getArmyLevel() + 287) {
            // This local copy is used only for the USA check; every later block rereads
            // cursorColumn, so it sees any change the calls in earlier blocks made to that field.
            int column = cursorColumn;
            int[] resCounts = resourceCounts;
            int[] UnitArray = unitFuel;
            int[][] mapTiles = terrainGrid2;
            int[][] playerWorldMapTiles = terrainMap;
            int[][] stateGrid = blockedGrid;
            Random rng = rng;
            // The retry counter for finding a land tile is shared by the USSR, UK and Sweden searches.
            int attempts = 0;
            if (column != 1) {
                int turn = turnNumber2;
                // Example: with seedD 0 and turnNumber2 1, 1 % 9 is 1, which is not above 4, so
                // the USA block is skipped. At turn 5 it passes, and checkRegionControl gets (5 +
                // seedC) % 19 as its second argument.
                if ((seedD + turn) % 9 > 4 && checkRegionControl(0, (turn + seedC) % 19, "USA") > 0) {
                    int strength = sumCorpsStrength("USA");
                    int level = getArmyLevel() + 4;
                    // Strength ceiling. In 1940, if getArmyLevel() gave 0, level is 4 and the
                    // bound is 1 + 4 = 5, so the stack spawns only while sumCorpsStrength("USA")
                    // is at most 4. Each later year raises the bound by one.
                    if (strength < currentYear - 1939 + level) {
                        // The USA cell is one rng draw with no retry: rows 4 to 6 and columns
                        // 22 to 39. A blocked or filtered tile skips the USA spawn for this call.
                        int a2y = rng.nextInt(3) + 4;
                        int a2x = rng.nextInt(18) + 22;
                        if (stateGrid[a2y][a2x] < 1) {
                            int tile = playerWorldMapTiles[a2y][a2x];
                            // Every block uses the same filter: tile values of 30 or more, and the
                            // values 19, 5 and 18, are refused.
                            if (tile < 30 && tile != 19 && tile != 5 && tile != 18) {
                                // The cell is marked before any unit exists, so it stays marked
                                // even if createUnitAt later returns 0 or less.
                                mapTiles[a2y][a2x] = 2;
                                int depotIndex = createUnitAt(a2y, a2x, 30, -8, 10, 585874430, "Depot USA");
                                // Only a positive index is written into unitFuel; a result of 0 or
                                // less leaves the array untouched. Example: with resourceCounts[0]
                                // at 90, the depot gets 30 + 20 plus whatever randomSpread9()
                                // returns.
                                if (depotIndex > 0) {
                                    int addFuel = randomSpread9() + 20;
                                    UnitArray[depotIndex] = resCounts[0] / 3 + addFuel;
                                }
                                // Four infantry units share the cell. Each gets a label built from
                                // c, the prefix and suffix, the year and the season, and its own
                                // number, 6036832 + c.
                                for (int c = 0; c < 4; c++) {
                                    StringBuilder builder = LabelBuilder.start(c, "Infantry-", " of US Counterattack ")
                                            .append(currentYear).append("-");
                                    createUnitAt(a2y, a2x, 12, -8, 10, 6036832 + c, LabelBuilder.finish(season, 2, builder));
                                }
                                StringBuilder builder = new StringBuilder("Tanks of US Counterattack ").append(currentYear)
                                        .append("-");
                                createUnitAt(a2y, a2x, 4, -8, 10, 393404475, LabelBuilder.finish(season, 2, builder));
                                // The last argument to spawnRebellion matches the cursorColumn
                                // value that disables this block (1 here). Each later block
                                // follows the same pattern.
                                spawnRebellion(a2y, a2x, 1);
                            }
                        }
                    }
                }
            }

            if (cursorColumn != 2) {
                int turn = turnNumber2;
                if ((seedA + turn) % 9 > 3 && checkRegionControl(0, (turn + seedC) % 11, "USSR") > 0) {
                    int strength = sumCorpsStrength("USSR");
                    int level = getArmyLevel() + 4;
                    if (strength < currentYear - 1939 + level) {
                        int a2y;
                        int a2x;
                        int tile;
                        // Samples rows 56 to 77 and columns 9 to 25 until terrainMap gives a value
                        // of 1 or more. If the retry limit is hit first, the last sample is kept
                        // and still has to pass the checks below.
                        while (true) {
                            a2y = rng.nextInt(22) + 56;
                            a2x = rng.nextInt(17) + 9;
                            tile = playerWorldMapTiles[a2y][a2x];
                            if (tile >= 1) {
                                break;
                            }
                            // Because attempts is never reset, a search that used up the limit
                            // leaves it at 1000. A later UK or Swedish search then stops after a
                            // single failed sample.
                            if (attempts++ >= 999) {
                                break;
                            }
                        }
                        // The tile filter is checked only after the search ends, so a tile found
                        // by the search can still be refused here.
                        if (stateGrid[a2y][a2x] < 1 && tile < 30 && tile != 19 && tile != 5 && tile != 18) {
                            mapTiles[a2y][a2x] = 2;
                            int depotIndex = createUnitAt(a2y, a2x, 30, -8, 11, 479722920, "Depot USSR");
                            if (depotIndex > 0) {
                                int addFuel = randomSpread9() + 20;
                                UnitArray[depotIndex] = resCounts[0] / 3 + addFuel;
                            }
                            for (int c = 0; c < 4; c++) {
                                StringBuilder builder = LabelBuilder.start(c, "Infantry-", " of Soviet Counterattack ")
                                        .append(currentYear).append("-");
                                // Each Soviet infantry unit gets its own number, 7651668 + c, in
                                // the same way as the US units.
                                createUnitAt(a2y, a2x, 22, -8, 11, c + 7651668, LabelBuilder.finish(season, 2, builder));
                            }
                            StringBuilder builder = new StringBuilder("Tanks of Soviet Counterattack ").append(currentYear)
                                    .append("-");
                            createUnitAt(a2y, a2x, 25, -8, 11, 644348588, LabelBuilder.finish(season, 2, builder));
                            spawnRebellion(a2y, a2x, 2);
                        }
                    }
                }
            }

            if (cursorColumn != 3) {
                // Unlike the USA and USSR gates, no seed other than seedC enters this test. The
                // same sum, taken mod 9 and mod 13, feeds both checks.
                int sum = turnNumber2 + seedC;
                // The faction strings, including the trailing space in "UK " and "SAM ", are
                // passed exactly as written to checkRegionControl and sumCorpsStrength.
                if (sum % 9 > 3 && checkRegionControl(0, sum % 13, "UK ") > 0) {
                    int strength = sumCorpsStrength("UK ");
                    int level = getArmyLevel() + 4;
                    if (strength < currentYear - 1939 + level) {
                        int a2y;
                        int a2x;
                        int tile;
                        while (true) {
                            // The UK search covers rows 26 to 29 and columns 11 to 21. It shares
                            // the retry counter with the USSR and Sweden searches.
                            a2y = rng.nextInt(4) + 26;
                            a2x = rng.nextInt(11) + 11;
                            tile = playerWorldMapTiles[a2y][a2x];
                            if (tile >= 1) {
                                break;
                            }
                            if (attempts++ >= 999) {
                                break;
                            }
                        }
                        if (stateGrid[a2y][a2x] < 1 && tile < 30 && tile != 19 && tile != 5 && tile != 18) {
                            mapTiles[a2y][a2x] = 2;
                            int depotIndex = createUnitAt(a2y, a2x, 30, -8, 2, 958596602, "Depot UK");
                            if (depotIndex > 0) {
                                int addFuel = randomSpread9() + 20;
                                UnitArray[depotIndex] = resCounts[0] / 3 + addFuel;
                            }
                            // The UK gets three infantry instead of four, plus one tank unit
                            // below.
                            for (int c = 0; c < 3; c++) {
                                StringBuilder builder = LabelBuilder.start(c, "Infantry-", " of UK Counterattack ")
                                        .append(currentYear).append("-");
                                createUnitAt(a2y, a2x, 46, -8, 2, c + 4355114, LabelBuilder.finish(season, 2, builder));
                            }
                            StringBuilder builder = new StringBuilder("Tanks of UK Counterattack ").append(currentYear)
                                    .append("-");
                            createUnitAt(a2y, a2x, 41, -8, 2, 185692085, LabelBuilder.finish(season, 2, builder));
                            spawnRebellion(a2y, a2x, 3);
                        }
                    }
                }
            }

            if (cursorColumn != 5) {
                int turn = turnNumber2;
                if ((seedB + turn) % 9 > 4 && checkRegionControl(0, (turn + seedC) % 17, "SAM ") > 0) {
                    int strength = sumCorpsStrength("SAM ");
                    int level = getArmyLevel() + 4;
                    // This bound uses 1938, so it is one higher than the 1939-based blocks. In
                    // 1940 with level 4, SAM spawns while strength is below 6 instead of 5.
                    if (strength < currentYear - 1938 + level) {
                        // Row 0 to 10. The column comes from randomBelow(3), not from rng, so its
                        // offset above 53 depends on that helper.
                        int a2y = rng.nextInt(11);
                        int a2x = randomBelow(3) + 53;
                        if (stateGrid[a2y][a2x] < 1) {
                            int tile = playerWorldMapTiles[a2y][a2x];
                            if (tile < 30 && tile != 19 && tile != 5 && tile != 18) {
                                mapTiles[a2y][a2x] = 2;
                                int depotIndex = createUnitAt(a2y, a2x, 30, -8, 9, 922230576, "Depot SAM");
                                if (depotIndex > 0) {
                                    int addFuel = randomSpread9() + 20;
                                    UnitArray[depotIndex] = resCounts[0] / 3 + addFuel;
                                }
                                // The SAM block creates no tank unit. Its three units are numbered
                                // 3919848 + c.
                                for (int c = 0; c < 3; c++) {
                                    StringBuilder builder = LabelBuilder.start(c, "South American resurrection ", " ")
                                            .append(currentYear).append("-");
                                    createUnitAt(a2y, a2x, 62, -8, 9, c + 3919848, LabelBuilder.finish(season, 2, builder));
                                }
                                spawnRebellion(a2y, a2x, 5);
                            }
                        }
                    }
                }
            }

            if (cursorColumn != 6) {
                int turn = turnNumber2;
                // Here seedD is tested mod 9 > 1, a looser gate than the > 4 used by the USA
                // block.
                if ((seedD + turn) % 9 > 1 && checkRegionControl(0, (turn + seedC) % 5, "TURKEY") > 0) {
                    int strength = sumCorpsStrength("TURKEY");
                    int level = getArmyLevel() + 4;
                    // This uses the 1938 base, like the SAM and Egypt blocks.
                    if (strength < currentYear - 1938 + level) {
                        // One draw with no retry: rows 57 to 79 and columns 33 to 37, the block
                        // that needs the most rows in each grid.
                        int a2y = rng.nextInt(23) + 57;
                        int a2x = rng.nextInt(5) + 33;
                        if (stateGrid[a2y][a2x] < 1) {
                            int tile = playerWorldMapTiles[a2y][a2x];
                            if (tile < 30 && tile != 19 && tile != 5 && tile != 18) {
                                mapTiles[a2y][a2x] = 2;
                                int depotIndex = createUnitAt(a2y, a2x, 30, -8, 2, 115387728,
                                        describeRankName(turnNumber2 + seedD).concat(" Depot Turkey"));
                                if (depotIndex > 0) {
                                    int addFuel = randomSpread9() + 20;
                                    UnitArray[depotIndex] = resCounts[0] / 3 + addFuel;
                                }
                                // bonusUnitCount() is called again on every pass, so the number of
                                // units is settled while the loop runs, never below... at least
                                // three if it returns 0 or more.
                                for (int c = 0; c < bonusUnitCount() + 3; c++) {
                                    createUnitAt(a2y, a2x, 15, -8, 2, c + 9802806,
                                            describeRankName(turnNumber2 + seedD) + "s-" + c + "-" + rng.nextInt(99) + " of Papua");
                                }
                                spawnRebellion(a2y, a2x, 6);
                            }
                        }
                    }
                }
            }

            if (cursorColumn != 7) {
                int sum = turnNumber2 + seedC;
                // The same sum decides both gates. Mod 3 gives checkRegionControl only the values
                // 0, 1 or 2.
                if (sum % 9 > 1 && checkRegionControl(0, sum % 3, "SPAIN") > 0) {
                    int strength = sumCorpsStrength("SPAIN");
                    int level = getArmyLevel() + 4;
                    if (strength < currentYear - 1939 + level) {
                        // One draw: rows 25 to 29 and columns 29 to 35, with no retry.
                        int a2y = rng.nextInt(5) + 25;
                        int a2x = rng.nextInt(7) + 29;
                        if (stateGrid[a2y][a2x] < 1) {
                            int tile = playerWorldMapTiles[a2y][a2x];
                            if (tile < 30 && tile != 19 && tile != 5 && tile != 18) {
                                mapTiles[a2y][a2x] = 2;
                                int depotIndex = createUnitAt(a2y, a2x, 30, -8, 7, 907749436,
                                        describeRankName(turnNumber2 + seedD).concat(" Depot Spain"));
                                if (depotIndex > 0) {
                                    int addFuel = randomSpread9() + 20;
                                    UnitArray[depotIndex] = resCounts[0] / 3 + addFuel;
                                }
                                for (int c = 0; c < 3; c++) {
                                    createUnitAt(a2y, a2x, 37, -8, 7, c + 5819729,
                                            describeRankName(turnNumber2 + seedD) + "s-" + c + "-" + rng.nextInt(99) + " of Spain");
                                }
                                spawnRebellion(a2y, a2x, 7);
                            }
                        }
                    }
                }
            }

            if (cursorColumn != 8) {
                int turn = turnNumber2;
                // A mod-9 result above 0 fails only when seedB + turnNumber2 is a multiple of 9,
                // so this is the loosest seed gate.
                if ((seedB + turn) % 9 > 0 && checkRegionControl(0, (turn + seedC) % 7, "SWEDEN") > 0) {
                    int strength = sumCorpsStrength("SWEDEN");
                    int level = getArmyLevel() + 4;
                    if (strength < currentYear - 1939 + level) {
                        int a2y;
                        int a2x;
                        int tile;
                        while (true) {
                            // Rows 39 to 42 and columns 9 to 19. This is the last search that uses
                            // the shared retry counter.
                            a2y = rng.nextInt(4) + 39;
                            a2x = rng.nextInt(11) + 9;
                            tile = playerWorldMapTiles[a2y][a2x];
                            if (tile >= 1) {
                                break;
                            }
                            if (attempts++ >= 999) {
                                break;
                            }
                        }
                        if (stateGrid[a2y][a2x] < 1 && tile < 30 && tile != 19 && tile != 5 && tile != 18) {
                            mapTiles[a2y][a2x] = 2;
                            int depotIndex = createUnitAt(a2y, a2x, 30, -8, 6, 889874471,
                                    describeRankName(turnNumber2 + seedD).concat(" Depot Sweden"));
                            if (depotIndex > 0) {
                                int addFuel = randomSpread9() + 20;
                                UnitArray[depotIndex] = resCounts[0] / 3 + addFuel;
                            }
                            for (int c = 0; c < 2; c++) {
                                createUnitAt(a2y, a2x, 1, -8, 6, c + 6237422,
                                        describeRankName(turnNumber2 + seedD) + "s-" + c + "-" + rng.nextInt(10) + " of Sweden");
                            }
                            spawnRebellion(a2y, a2x, 8);
                        }
                    }
                }
            }

            if (cursorColumn != 9) {
                int turn = turnNumber2;
                // seedA + turnNumber2 must not be a multiple of 9, and checkRegionControl gets
                // (turnNumber2 + seedC) % 9.
                if ((seedA + turn) % 9 > 0 && checkRegionControl(0, (turn + seedC) % 9, "EGYPT") > 0) {
                    int strength = sumCorpsStrength("EGYPT");
                    int level = getArmyLevel() + 4;
                    if (strength < currentYear - 1938 + level) {
                        // One draw: rows 49 to 61 and columns 44 to 48, with no retry.
                        int a2y = rng.nextInt(13) + 49;
                        int a2x = rng.nextInt(5) + 44;
                        if (stateGrid[a2y][a2x] < 1) {
                            int tile = playerWorldMapTiles[a2y][a2x];
                            if (tile < 30 && tile != 19 && tile != 5 && tile != 18) {
                                mapTiles[a2y][a2x] = 2;
                                int depotIndex = createUnitAt(a2y, a2x, 30, -8, 2, 218774152,
                                        describeRankName(turnNumber2 + seedD).concat(" Depot Egypt"));
                                if (depotIndex > 0) {
                                    int addFuel = randomSpread9() + 20;
                                    UnitArray[depotIndex] = resCounts[0] / 3 + addFuel;
                                }
                                // Egypt gets two units numbered 4317399 + c. The fifth
                                // createUnitAt argument is 2, the same value the UK and Turkey
                                // blocks pass.
                                for (int c = 0; c < 2; c++) {
                                    createUnitAt(a2y, a2x, 69, -8, 2, c + 4317399,
                                            describeRankName(turnNumber2 + seedD) + "s-" + c + "-" + rng.nextInt(99) + " of Egypt");
                                }
                                spawnRebellion(a2y, a2x, 9);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the save. A positive all_gamedata forces it; otherwise a save happens only when
     * country 0 is the player and at least one action is pending.
     */
    public final void writeSaveFile(int all_gamedata) {
        // Local aliases for grids and flags that the loops below read many times.
        int[][] fortCells = this.fortGrid;
        int[][] ownerCells = this.ownerMap;
        int[] flags = this.unitFlags;
        int[][] terrain = this.terrainGrid2;
        // Any positive debugMode2 turns off saving completely.
        if (this.debugMode2 > 0) {
            return;
        }
        // Acts as a reentrancy guard: if a save is already running, this call writes nothing and
        // leaves the flag set.
        if (!this.paused) {
            this.paused = true;
            // && binds tighter than ||, so this reads as (actionCount2 > 0 && activeSide == 0)
            // || all_gamedata > 0. For example, actionCount2 = 3, activeSide = 1 and
            // all_gamedata = 0 write nothing, but all_gamedata = 1 always writes.
            if (this.actionCount2 > 0 && this.activeSide == 0 || all_gamedata > 0) {
                StringBuilder str = new StringBuilder();
                // A fixed header token comes first. Every later field is identified only by its
                // position, so inserting or reordering a field moves every field after it.
                str.append("76000008|");
                str.append(this.currentYear);
                str.append("|");
                str.append(this.season);
                str.append("|");
                str.append(this.turnOfMonth);
                str.append("|");
                str.append(this.turnNumber2);
                str.append("|");
                str.append(this.aiDifficulty);
                str.append("|");
                str.append(this.aiMode2);
                str.append("|");
                str.append(this.mapWidth);
                str.append("|");
                str.append(this.mapHeight);
								str.append("|");
								str.append(this.combatCount2);
								str.append("|");
                str.append(this.animTimer);
								str.append("|");
                str.append(this.bonusC);
								str.append("|");
                str.append(this.destroyedCount);
								str.append("|");
                str.append(this.ironCoalStock);
								str.append("|");
                str.append(this.fatigue);
								str.append("|");
                str.append(this.airCapTotal);
								str.append("|");
								str.append(this.cityCount4);
								str.append("|");
								str.append(this.lastEventCode);
								str.append("|");
                str.append(this.dayCounter);
								str.append("|");
                str.append(this.dayCount);
								str.append("|");
								str.append(this.aiPhase);
								str.append("|");
								str.append(this.cruiserSpawns);
								str.append("|");
								str.append(this.eventStep);
								str.append("|");
								str.append(this.eventFlag2);
								str.append("|");
                str.append(this.pendingEvents2);
                str.append("|");
								str.append(this.eventLimit);
								str.append("|");
                str.append(this.alertLevel4);
								str.append("|");
                str.append(this.eventCooldown);
								str.append("|");
                str.append(this.eventBonus);
								str.append("|");
								str.append(this.appeaseAttempts);
								str.append("|");
								str.append(this.bombingRuns);
								str.append("|");
								str.append(this.defenceBonus);
								str.append("|");
								str.append(this.attackBonus);
								str.append("|");
								str.append(this.debtLevel);
								str.append("|");
								str.append(this.extraLives);
								str.append("|");
								str.append(this.cursorColumn);
								str.append("|");
								str.append(this.airfieldOps);
								str.append("|");
								str.append(this.difficulty3);
								str.append("|");
								str.append(this.fuelLevel);
								str.append("|");
								str.append(this.italianBattleshipCount);
								str.append("|");
								str.append(this.attackCount2);
								str.append("|");
								str.append(this.lastRebelTurn);
								str.append("|");
                str.append(this.scrollX);
                str.append("|");
                str.append(this.goldCount);
								str.append("|");
                str.append(this.convoyChance);
								str.append("|");
                str.append(this.alertTurns);
								str.append("|");
								str.append(this.borderTurns);
								str.append("|");
                // The four per-country arrays are interleaved, giving 12 groups of four values
                // rather than four arrays written one after another.
                for (int i = 0; i < 12; i++) {
                    str.append(this.tensions[i]);
                    str.append("|");
                    str.append(this.countryReserve[i]);
                    str.append("|");
                    str.append(this.battleshipCounts[i]);
                    str.append("|");
                    str.append(this.stockpiles[i]);
                    str.append("|");
                }
                for (int i = 0; i < 15; i++) {
                    str.append(this.objectiveValues[i]);
                    str.append("|");
                }
                for (int i = 0; i < 11; i++) {
                    str.append(this.armyHealth[i]);
                    str.append("|");
                    str.append(this.industryProgress[i]);
                    str.append("|");
                }
                // Starts at 1, so city slot 0 is never saved; this writes 163 groups of four
                // values.
                for (int i = 1; i < 164; i++) {
                    str.append(this.borderRail[i]);
                    str.append("|");
                    str.append(this.cityType[i]);
                    str.append("|");
                    str.append(this.cityPopulation[i]);
                    str.append("|");
                    str.append(this.cityCountry[i]);
                    str.append("|");
                }
                for (int i = 0; i < 82; i++) {
                    str.append(this.countryCityCount[i]);
                    str.append("|");
                    str.append(this.countryLosses[i]);
                    str.append("|");
                    str.append(this.nationTension[i]);
                    str.append("|");
                    str.append(this.provinceOwner2[i]);
                    str.append("|");
                    str.append(this.disbandedCount[i]);
                    str.append("|");
                }
                // Writes 14 values for each of the 980 slots, including empty ones, which keeps
                // this block a fixed length.
                for (int i = 0; i < 980; i++) {
                    str.append(this.unitRow[i]);
                    str.append("|");
                    str.append(this.unitCol[i]);
                    str.append("|");
                    str.append(this.unitMovePoints[i]);
                    str.append("|");
                    str.append(this.unitHp[i]);
                    str.append("|");
                    str.append(this.unitTypes[i]);
                    str.append("|");
                    str.append(this.unitBattles[i]);
                    str.append("|");
                    str.append(this.unitFatigue[i]);
                    str.append("|");
                    str.append(this.itemPrices[i]);
                    str.append("|");
                    str.append(this.unitOrder[i]);
                    str.append("|");
                    str.append(this.unitFatigue2[i]);
                    str.append("|");
                    str.append(this.unitStrength[i]);
                    str.append("|");
                    str.append(this.unitFuel[i]);
                    str.append("|");
                    str.append(this.unitCountry[i]);
										str.append("|");
                    str.append(this.unitAmmo[i]);
                    str.append("|");
                }
                for (int i = 0; i < 250; i++) {
                    str.append(this.cityStrength[i]);
                    str.append("|");
                    str.append(this.eventTargets[i]);
                    str.append("|");
                }
                // The count is written ahead of a variable-length list. Pairs of (slot index,
                // flag) are written only for slots whose type is above -1 and whose flag is
                // nonzero.
                str.append(this.countActiveUnits2());
                str.append("|");
                for (int i = 0; i < 980; i++) {
                    if (this.unitTypes[i] > -1 && flags[i] != 0) {
                        str.append(i);
                        str.append("|");
                        str.append(flags[i]);
                        str.append("|");
                    }
                }
                // terrain 2 hexes holding a unit are saved as 5, then restored
                for (int i = 0; i < 80; ++i) {
                    for (int j = 0; j < 56; ++j) {
                        // Changes the live terrain grid temporarily so the saved value also
                        // records that a unit is present. For example, a terrain 2 hex with a unit
                        // is written as 5 and then set back to 2 after writing.
                        if (terrain[i][j] == 2 && this.unitGrid[i][j] > 0)
                            terrain[i][j] += 3;
                        // Every hex writes an owner and terrain pair, so this block is always 80 ×
                        // 56 = 4480 pairs.
                        str.append(this.terrainMap[i][j]);
                        str.append("|");
                        str.append(terrain[i][j]);
                        str.append("|");
                        if (terrain[i][j] > 2)
                            terrain[i][j] -= 3;
                    }
                }
                // The count is followed by (x, y, value) triples, written only for ownerMap cells
                // above 0. ownerMap is a different grid from terrainMap above.
                str.append(this.countOccupiedTiles());
                str.append("|");
                for (int i = 0; i < 80; i++) {
                    for (int j = 0; j < 56; j++) {
                        if (ownerCells[i][j] > 0) {
                            str.append(i);
                            str.append("|");
                            str.append(j);
                            str.append("|");
                            str.append(ownerCells[i][j]);
                            str.append("|");
                        }
                    }
                }
                // Same count-then-triples layout for fortGrid, but every nonzero cell is included,
                // negative ones too.
                str.append(this.countMarkedHexes());
                str.append("|");
                for (int i = 0; i < 80; ++i) {
                    for (int j = 0; j < 56; ++j) {
                        if (fortCells[i][j] != 0) {
                            str.append(i);
                            str.append("|");
                            str.append(j);
                            str.append("|");
                            str.append(fortCells[i][j]);
                            str.append("|");
                        }
                    }
                }
                // Fixed-length blocks follow: 32 resourceCounts values and then 90 armyFlags values.
                for (int i = 0; i < 32; i++) {
                    str.append(this.resourceCounts[i]);
                    str.append("|");
                }
                for (int i = 0; i < 90; i++) {
                    str.append(this.armyFlags[i]);
                    str.append("|");
                }
                // Names are appended as they are, without escaping, and StringBuilder writes a
                // null name as the text "null".
                for (int i = 0; i < 980; i++) {
                    str.append(this.unitNames2[i]);
                    str.append("|");
                }
                // Saves all 30 waypoint slots filled by setWaypoint: the unit number, then the
                // target x and y.
                for (int i = 0; i < 30; i++) {
                    str.append(this.armyStrength[i]);
                    str.append("|");
                    str.append(this.armyRows[i]);
                    str.append("|");
                    str.append(this.armyCols2[i]);
                    str.append("|");
                }
                // Each of these 14 message strings has its newlines replaced by "{}" so the record
                // stays on one line. statusText and messageLine2 are not saved. A fixed trailer of
                // twenty "87" tokens ends the record.
                String finstr = str.append(this.bannerText.replace("\n", "{}")).append("|").append(this.eventsText.replace("\n", "{}")).append("|").append(this.citiesText.replace("\n", "{}")).append("|").append(this.dashSeparator.replace("\n", "{}")).append("|").append(this.eventLog.replace("\n", "{}")).append("|").append(this.encircledText.replace("\n", "{}")).append("|").append(this.hintText.replace("\n", "{}")).append("|").append(this.hintText2.replace("\n", "{}")).append("|").append(this.headline.replace("\n", "{}")).append("|").append(this.infoLine11.replace("\n", "{}")).append("|").append(this.alertText.replace("\n", "{}")).append("|").append(this.captionText.replace("\n", "{}")).append("|").append(this.statusText2.replace("\n", "{}")).append("|").append(this.infoLine7.replace("\n", "{}")).append("|").append("87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|").toString();
                OutputStreamWriter outputStreamWriter2 = null;
                try {
                    // Before "savegame.txt" is overwritten, it is renamed to the backup name when
                    // reserveFlag is positive; otherwise any existing backup is deleted.
                    if (reserveFlag > 0)
                        renameFile(this, "savegame.txt", "savegame01_02.txt");
                    else
                        deleteSavedFile(this, "savegame01_02.txt");
                    // Opening with MODE_PRIVATE replaces the file's old contents in the app's
                    // private storage; OutputStreamWriter encodes with the platform default
                    // charset.
                    OutputStreamWriter out = outputStreamWriter2 = new OutputStreamWriter(openFileOutput("savegame.txt", Activity.MODE_PRIVATE));
                    out.write(finstr);
                    out.flush();
										// Runs only after the write and flush succeed, because an
										// IOException jumps straight to the catch block.
										saveGame();
                } catch (IOException e) {
                    // a failed save is ignored
                }
								finally {
                    // The writer is closed on every path. A close failure is ignored, like a write
                    // failure.
                    if (outputStreamWriter2 != null) {
                        try {
                            outputStreamWriter2.flush();
                            outputStreamWriter2.close();
                        } catch (IOException e2) {
                        }
                    }
                }
				
                // Pending actions are cleared even when the write failed, so a later call without
                // all_gamedata will not try again until another action is counted.
                this.actionCount2 = 0;
            }
            // Clears the reentrancy guard only on this path; the early return above leaves paused
            // unchanged.
            this.paused = false;
        }
		

    }

    /**
     * Returns 1 when the target was stored in a waypoint slot and 0 on any rejection.
     */
    public final int setWaypoint(int unit, int x, int y) {
        // Unit 0 is never accepted; because of that, a slot value of 0 can mean "free" in the slot
        // search below.
        if (unit < 1)
            return 0;
        // Rejects empty unit slots and targets outside the 80 × 56 grid before any grid is
        // indexed.
        if (this.unitTypes[unit] < 0 || x < 0 || y < 0 || x >= 80 || y >= 56)
            return 0;
        if (anchorMoveLimit < 1)
            return 0;
        boolean preserve_fuel=false;
        // Only these unit type codes have fuel checked against the waypoint distance.
        if ((this.unitTypes[unit]==10) || (this.unitTypes[unit]==39)|| (this.unitTypes[unit]==32) || (this.unitTypes[unit]==51) || (this.unitTypes[unit]==71)|| (this.unitTypes[unit]==43)|| (this.unitTypes[unit]==42))
            preserve_fuel=true;
        // Compares the distance to the target with the unit's remaining fuel. For example, a
        // distance of 7 with fuel 5 sets message 8510, shows its own text and returns before the
        // generic failure message.
        if (preserve_fuel && distance(this.unitRow[unit], this.unitCol[unit], x, y) > this.unitFuel[unit]) {
            this.messageCode = 8510;
            statusText = "Waypoint: Not enough fuel to move";
            messageLine2 = "that far automatically";
            return 0;
        }
        // Four conditions must all hold: unitDefense indexed by the unit's type is positive; the
        // start and target hexes are both owned (terrainMap > 0) or both unowned (< 1); the target
        // terrain is 1; and the distance is at least anchorMoveLimit. With anchorMoveLimit 2, a target
        // one hex away fails.
        if (unitDefense[this.unitTypes[unit]] > 0 && (this.terrainMap[this.unitRow[unit]][this.unitCol[unit]] > 0 && this.terrainMap[x][y] > 0 || this.terrainMap[this.unitRow[unit]][this.unitCol[unit]] < 1 && this.terrainMap[x][y] < 1) && this.terrainGrid2[x][y] == 1 && distance(this.unitRow[unit], this.unitCol[unit], x, y) >= anchorMoveLimit) {
            // Takes the first slot that is free (-1 or 0) or already belongs to this unit. A
            // unit's old slot is reused only if no free slot comes before it.
            for (int i = 0; i < 30; i++) {
                if (this.armyStrength[i] == -1 || this.armyStrength[i] == 0 || this.armyStrength[i] == unit) {
                    this.armyStrength[i] = unit;
                    this.armyRows[i] = x;
                    this.armyCols2[i] = y;
                    // Shows a one-time hint to country 0 when difficultyLevel2 is on; flag 24 records
                    // that it was shown.
                    if (this.activeSide==0 && difficultyLevel2>0 && isFlagSet(24)==0) {
                        showMessage(0,loadTextString(9980,0));
                        setFlag(24);
                    }
                    return 1;
                }
            }
        }
        // Every failure after the fuel check ends here, including the case where all 30 slots are
        // held by other units.
        showMessage(0, "W A Y P O I N T:\n\nSetting the waypoint failed!\n\nIt might be be that the distance to the target hexagon was lower than the WayPoint limit chosen from the settings or the system might have maxed out at 30 way points.\n\n");
        return 0;
    }

    // Adds support strength from neighbouring units to the attacker and the defender.
    public final void resolveSupport(int p1, int p2, int xx, int yy) {
        // Holds the id of a unit that blocks a supporter, reused by both loops.
        int i5;
        // Attacking support: a candidate must be on the same side as p1's type, have attack above
        // 0, belong to a country above 99 tension, share p1's provinceRegion and stand within
        // distance 1 of the defender p2. Both p1 and p2 must hold valid types, or the side lookups
        // index out of range.
        for (int i4 = 1; i4 < 980; ++i4) {
            if (i4 != p1 && i4 != p2 && unitTypes[i4] > -1 && unitRow[i4] > -1 && unitCol[i4] > -1 && activeUnits[0] != i4 && activeUnits[1] != i4 && activeUnits[2] != i4 && activeUnits[3] != i4 && activeUnits[4] != i4 &&
                    activeUnits[5] != i4 && activeUnits[6] != i4 && activeUnits[7] != i4 && activeUnits[8] != i4 && activeUnits[9] != i4 && activeUnits[10] != i4 && activeUnits[11] != i4 && activeUnits[12] != i4 && activeUnits[13] != i4 &&
                    activeUnits[14] != i4 && activeUnits[15] != i4 && activeUnits[16] != i4 && activeUnits[17] != i4 && activeUnits[18] != i4 && activeUnits[19] != i4 &&
                    unitSide[unitTypes[i4]] == unitSide[unitTypes[p1]] && unitAttack[unitTypes[i4]] > 0 &&
                    tensions[unitCountry[i4]] > 99 && provinceRegion[unitTypes[p1]] == provinceRegion[unitTypes[i4]]
                    && distance(unitRow[i4], unitCol[i4], unitRow[p2], unitCol[p2]) < 2) {
                // The checks are nested, so a unit that fails several of them logs only the
                // outermost reason: immobile type first, then move points, HP, supply flag and
                // river.
                if (unitDefense[unitTypes[i4]] > 0) {
                    if (unitMovePoints[i4] > -3) {
                        if (unitHp[i4] > 0) {
                            if (unitFlags[i4] >= 0) {
                                // Support counts only when canMoveBetween from the supporter to
                                // the defender returns 0; any other value is logged as a river.
                                if (canMoveBetween(true, unitRow[i4], unitCol[i4], unitRow[p2], unitCol[p2]) == 0) {
                                    // A positive findTargetUnit result that is not yet in
                                    // activeUnits cancels this unit's support. Both units are
                                    // still passed to activateUnit.
                                    if ((i5 = findTargetUnit(i4, p2, xx, yy, 0)) > 0 && activeUnits[0] != i5 && activeUnits[1] != i5 && activeUnits[2] != i5 && activeUnits[3] != i5 && activeUnits[4] != i5 &&
                                            activeUnits[5] != i5 && activeUnits[6] != i5 && activeUnits[7] != i5 && activeUnits[8] != i5 && activeUnits[9] != i5 && activeUnits[10] != i5 && activeUnits[11] != i5 && activeUnits[12] != i5 &&
                                            activeUnits[13] != i5 && activeUnits[14] != i5 && activeUnits[15] != i5 && activeUnits[16] != i5 && activeUnits[17] != i5 && activeUnits[18] != i5 && activeUnits[19] != i5) {
                                        activateUnit(i5);
                                        activateUnit(i4);
                                        GameMath.insertMessage(new StringBuilder("\n\nNo attacking support from ").append(unitNames2[i4]).append(" (blocked by "), unitNames2[i5], ").", myStrBuilder, 0);
                                        continue;
                                    }
                                    activateUnit(i4);
                                    int n = attackSupport;
                                    int n2 = unitHp[i4];
                                    int n3 = unitTypes[i4];
                                    int n4 = unitAttack[n3];
                                    // Strength is HP times attack, divided by half of
                                    // clampRandom(health + attack, 1, 2222). With HP 10, attack 6
                                    // and a clampRandom result of 20, this gives 60 / 10 = 6.
                                    int n5 = n2 * n4 / (clampRandom(unitHealth[n3] + n4, 1, 2222) / 2);
                                    // The fatigue term scales the strength by (500 - f) / 500
                                    // using integer division. For example, f = 50 with strength 6
                                    // gives 2700 / 500 = 5. The total is only added to and never
                                    // reset here, so the caller must clear it between fights.
                                    attackSupport = (500 - clampRandom(unitFatigue[i4], 0, 100)) * n5 / 500 + n;
                                    GameMath.insertMessage(new StringBuilder("\n\nAttacker supported by: "), unitNames2[i4], ".", myStrBuilder, 0);
                                    continue;
                                }
                                GameMath.insertMessage(new StringBuilder("\n\nNo attacking support from "), unitNames2[i4], " (river).", myStrBuilder, 0);
                                continue;
                            }
                            GameMath.insertMessage(new StringBuilder("\n\nNo attacking support from "), unitNames2[i4], " (out of supply between turns).", myStrBuilder, 0);
                            continue;
                        }
                        GameMath.insertMessage(new StringBuilder("\n\nNo attacking support from "), unitNames2[i4], " (lack of HPs).", myStrBuilder, 0);
                        continue;
                    }
                    GameMath.insertMessage(new StringBuilder("\n\nNo attacking support from "), unitNames2[i4], " (too many negative MPs).", myStrBuilder, 0);
                    continue;
                }
                GameMath.insertMessage(new StringBuilder("\n\nNo attacking support from "), unitNames2[i4], " (immobile unit type).", myStrBuilder, 0);
            }
        }
        // Defensive support mirrors the attacking pass with the roles swapped: same side as p2,
        // same provinceRegion as p2, and within distance 1 of the attacker p1.
        for (int i6 = 1; i6 < 980; ++i6) {
            if (i6 == p1 || i6 == p2 || unitTypes[i6] <= -1 || unitRow[i6] <= -1 || unitCol[i6] <= -1 || activeUnits[0] == i6 || activeUnits[1] == i6 ||
                    activeUnits[2] == i6 || activeUnits[3] == i6 || activeUnits[4] == i6 || activeUnits[5] == i6 || activeUnits[6] == i6 || activeUnits[7] == i6 ||
                    activeUnits[8] == i6 || activeUnits[9] == i6 || activeUnits[10] == i6 || activeUnits[11] == i6 || activeUnits[12] == i6 || activeUnits[13] == i6 ||
                    activeUnits[14] == i6 || activeUnits[15] == i6 || activeUnits[16] == i6 || activeUnits[17] == i6 || activeUnits[18] == i6 || activeUnits[19] == i6 ||
                    unitSide[unitTypes[i6]] != unitSide[unitTypes[p2]] || unitAttack[unitTypes[i6]] <= 0 ||
                    tensions[unitCountry[i6]] <= 99 || provinceRegion[unitTypes[p2]] != provinceRegion[unitTypes[i6]]
                    || distance(unitRow[i6], unitCol[i6], unitRow[p1], unitCol[p1]) >= 2)
                continue;
            // Always true; it passes the same flag to canMoveBetween that the attacking pass uses.
            boolean bl = true;
            if (unitDefense[unitTypes[i6]] > 0) {
                if (unitMovePoints[i6] > -3) {
                    if (unitHp[i6] > 0) {
                        if (unitFlags[i6] >= 0) {
                            // A supporter is accepted if its crossing to p1 is 0. It is also
                            // accepted if that crossing is exactly 1 while its crossing to p2 is 0
                            // and it stands within distance 1 of p2. Every other combination is
                            // logged as a river.
                            if (canMoveBetween(bl, unitRow[i6], unitCol[i6], unitRow[p1], unitCol[p1]) != 0 && (canMoveBetween(bl, unitRow[i6], unitCol[i6], unitRow[p2], unitCol[p2]) != 0 || canMoveBetween(bl, unitRow[i6], unitCol[i6], unitRow[p1], unitCol[p1]) != 1 || distance(unitRow[i6], unitCol[i6], unitRow[p2], unitCol[p2]) > 1)) {
                                GameMath.insertMessage(new StringBuilder("\n\nNo defensive support from "), unitNames2[i6], " (river).", myStrBuilder, 0);
                                continue;
                            }
                            // Unlike the attacking pass, the blocker search targets p1's own cell
                            // instead of the xx, yy arguments.
                            if ((i5 = findTargetUnit(i6, p1, unitRow[p1], unitCol[p1], 0)) > 0 && activeUnits[0] != i5 && activeUnits[1] != i5 && activeUnits[2] != i5 && activeUnits[3] != i5 && activeUnits[4] != i5 &&
                                    activeUnits[5] != i5 && activeUnits[6] != i5 && activeUnits[7] != i5 && activeUnits[8] != i5 && activeUnits[9] != i5 && activeUnits[10] != i5 && activeUnits[11] != i5 && activeUnits[12] != i5 &&
                                    activeUnits[13] != i5 && activeUnits[14] != i5 && activeUnits[15] != i5 && activeUnits[16] != i5 && activeUnits[17] != i5 && activeUnits[18] != i5 && activeUnits[19] != i5) {
                                activateUnit(i5);
                                activateUnit(i6);
                                GameMath.insertMessage(new StringBuilder("\n\nNo defensive support from ").append(unitNames2[i6]).append(" (blocked by "), unitNames2[i5], ").", myStrBuilder, 0);
                                continue;
                            }
                            activateUnit(i6);
                            int n = completedOrders;
                            int n6 = unitHp[i6];
                            int n7 = unitTypes[i6];
                            int n8 = unitAttack[n7];
                            int n9 = n6 * n8 / (clampRandom(unitHealth[n7] + n8, 1, 2222) / 2);
                            // Defender strength accumulates in completedOrders, using the same
                            // formula and fatigue scaling as attackSupport above.
                            completedOrders = (500 - clampRandom(unitFatigue[i6], 0, 100)) * n9 / 500 + n;
                            GameMath.insertMessage(new StringBuilder("\n\nDefender supported by: "), unitNames2[i6], ".", myStrBuilder, 0);
                            continue;
                        }
                        GameMath.insertMessage(new StringBuilder("\n\nNo defensive support from "), unitNames2[i6], " (out of supply between turns).", myStrBuilder, 0);
                        continue;
                    }
                    GameMath.insertMessage(new StringBuilder("\n\nNo defensive support from "), unitNames2[i6], " (lack of HPs).", myStrBuilder, 0);
                    continue;
                }
                GameMath.insertMessage(new StringBuilder("\n\nNo defensive support from "), unitNames2[i6], " (too many negative MPs).", myStrBuilder, 0);
                continue;
            }
            GameMath.insertMessage(new StringBuilder("\n\nNo defensive support from "), unitNames2[i6], " (immobile unit type).", myStrBuilder, 0);
        }
    }

    /**
     * Counts cells equal to 7 in rows 0 to 79 and columns 0 to 8 of terrainMap, so terrainMap
     * needs at least that many rows and columns.
     */
    public final int countSpecialCells() {
        int n = 0;
        for (int row = 0; row < 80; ++row) {
            for (int col = 0; col < 9; ++col) {
                if (terrainMap[row][col] != 7) continue;
                ++n;
            }
        }
        return n;
    }

    public final void appeaseNation(int p, int nation) {
        // All guards return before any state changes. Only a placed unit of type 48 can act, and
        // only toward nations 3 and up, so indexes 0 to 2 can never be appeased.
        if (p < 1) return;
        int t = unitTypes[p];
        if (t < 0) return;
        if (t != 48) return;
        if (nation < 3) return;
        ++appeaseAttempts;
        // Move points may go negative here; resolveSupport rejects units whose move points are -3
        // or lower.
        unitMovePoints[p] = unitMovePoints[p] - computeSupplyRate();
        // The asset file is copied only when fileExists returns less than 1, so repeated attempts
        // by the same unit do not copy it again.
        if (fileExists(0, this, "unit_travel_" + formatThreeDigits(p) + ".txt") < 1) {
            copyAssetFile(1, this, "unit_travel_" + formatThreeDigits(p) + ".txt");
        }
        int stock = ironCoalStock;
        int minMoves = getMinMoves() + 3;
        // For example, turnNumber2 = 5, p = 10 and seedB = 3 give 18 % 7 = 4. With getMinMoves() =
        // 0, 4 + 3 = 7 is deducted, and no lower bound is applied.
        ironCoalStock = stock - ((turnNumber2 + p + seedB) % 7 + minMoves);
        int[] arrn = unitRow;
        // The GameMath.modSum result becomes the first argument to consumeFuel for the unit's
        // cell.
        int n4 = GameMath.modSum(turnNumber2 + p, seedA, 7, this.getMinMoves() + 3);
        int n5 = arrn[p];
        int[] arrn2 = unitCol;
        consumeFuel(n4, n5, arrn2[p], "", 783);
        String[] arrstring = countryNames;
        addLogEntry(p, "Attempted to appease " + arrstring[nation] + " " + describeLocation(arrn[p], arrn2[p]));
        // The roll is redrawn once if it falls outside 2 to 7, and the second draw is kept
        // whatever it is.
        int i = rollRandomStat(10);
        if (i < 2 || i > 7) i = rollRandomStat(10);
        // After six attempts the roll drops by attempts / 7 / years since 1939. For example, 14
        // attempts in 1941 give 14 / 7 / 2 = 1.
        if (appeaseAttempts > 6) {
            int n = 7;
            int n2 = appeaseAttempts / n / (currentYear - 1939);
            i -= n2;
        }
        if (checkLowMorale() > 0) --i;
        if (supplyWarning() > 0) ++i;
        // The reduction is at least 1 and no more than the nation's current tension, so a tension
        // of 0 forces it back to 0.
        if (i < 1) i = 1;
        if (i > tensions[nation]) i = tensions[nation];
        // Runs currentYear - 1939 - getMinMoves() passes, and each pass may remove 0 or 1. The
        // `continue` stops reductions once the value reaches 1. For example, 1942 with
        // getMinMoves() = 0 allows at most 3 points off.
        for (int n3 = 0; n3 < currentYear - 1939 - getMinMoves(); ++n3) {
            if (i <= 1) continue;
            i -= rng.nextInt(2);
        }
        // The new tension is computed from the reduced value; the messages below report both the
        // reduction and the new level.
        tensions[nation] = clampRandom(tensions[nation] - i, 0, 9999);
        StringBuilder stringBuilder = new StringBuilder("APPEASEMENT\n\n");
        String string = arrstring[nation];
        // nextInt(11) yields 0 to 10, and 10 falls through to the default wording.
        switch (rng.nextInt(11)) {
            case 0: {
                stringBuilder.append(GameMath.appendIntAndString(GameMath.buildLine("Diplomatic Triumph: Your masterful international maneuvering has eased tensions with the nation of ", string, ", reducing the strain by ", i, " points (now at "), tensions[nation], "%)."));
                break;
            }
            case 1: {
                stringBuilder.append(GameMath.appendIntAndString(GameMath.buildLine("Strategic Diplomacy: Through shrewd negotiations, you've successfully lowered tensions with ", string, " by ", i, " points, bringing the current level to "), tensions[nation], "%."));
                break;
            }
            case 2: {
                stringBuilder.append(GameMath.appendIntAndString(GameMath.buildLine("Foreign-office Victory: Your diplomatic efforts have paid off, decreasing tensions with ", string, " by ", i, " points. The current tension level stands at "), tensions[nation], "%."));
                break;
            }
            case 3: {
                stringBuilder.append(GameMath.appendIntAndString(GameMath.buildLine("Negotiation Success: Your diplomatic acumen has softened relations with ", string, ", reducing tensions by ", i, " points. The new tension level is now "), tensions[nation], "%."));
                break;
            }
            case 4: {
                stringBuilder.append(GameMath.appendIntAndString(GameMath.buildLine("Crisis Averted: Thanks to your skilled diplomacy, tensions with ", string, " have dropped by ", i, " points, settling at "), tensions[nation], "%."));
                break;
            }
            case 5: {
                stringBuilder.append(GameMath.appendIntAndString(GameMath.buildLine("Diplomatic Breakthrough: Your international strategy has led to a significant reduction in tensions with ", string, ", lowering the score by ", i, " points to "), tensions[nation], "%."));
                break;
            }
            case 6: {
                stringBuilder.append(GameMath.appendIntAndString(GameMath.buildLine("Tensions Eased: Your diplomatic negotiations have successfully de-escalated the situation with ", string, ", reducing tensions by ", i, " points (now at "), tensions[nation], "%)."));
                break;
            }
            case 7: {
                stringBuilder.append(GameMath.appendIntAndString(GameMath.buildLine("Embassy Maneuvering: Your calculated diplomatic moves have decreased tensions with ", string, " by ", i, " points, bringing the total to "), tensions[nation], "%."));
                break;
            }
            case 8: {
                stringBuilder.append(GameMath.appendIntAndString(GameMath.buildLine("Peaceful Progress: Through careful diplomatic negotiations, you've managed to lower tensions with ", string, " by ", i, " points, now at "), tensions[nation], "%."));
                break;
            }
            case 9: {
                stringBuilder.append(GameMath.appendIntAndString(GameMath.buildLine("Diplomatic Relief: Your foreign-office efforts have alleviated tensions with ", string, ", reducing the score by ", i, " points to "), tensions[nation], "%."));
                break;
            }
            default: {
                stringBuilder.append(GameMath.appendIntAndString(GameMath.buildLine("After your skillful diplomatic negotiations, tensions with the country of ", string, ", are now ", i, " points lower (at "), tensions[nation], "%)."));
            }
        }
        stringBuilder.append("\n\n");
        showMessage(0, stringBuilder.toString());
        // Counted only when an appeasement passed every guard above.
        ++actionCount2;
    }

    public final void logMessage(String message) {
        // The new message is placed in front of the old headline, so repeated calls stack the
        // newest text first.
        headline = GameMath.newBuilder(message).append(headline).toString();
    }

    public final int countHostileAdjacent(int xx, int yy) {
        // Cells with terrainMap above 0 are resolved through cities; all other cells are resolved
        // through the units standing on them.
        if (terrainMap[xx][yy] > 0) {
            if (cellIds[xx][yy] != 0) {
                // The sign of a cellIds entry is dropped, so negative and positive ids name the
                // same city.
                int n = Math.abs(cellIds[xx][yy]);
                if (n > 0) {
                    int n2 = cityCountry[n];
                    // A country at tension 100 or more yields 0, the same result as "no country".
                    if (tensions[n2] >= 100) {
                        return 0;
                    }
                    return n2;
                }
            } else {
                // With no city id on the cell, the owner comes from findDominantProvince instead.
                int n = findDominantProvince(xx, yy);
                if (n > 0) {
                    int n3 = cityCountry[n];
                    if (tensions[n3] >= 100) {
                        return 0;
                    }
                    return n3;
                }
            }
        } else {
            // Scans HP values from 12 down to 0, so the healthiest qualifying unit decides the
            // answer. Units with HP outside 0 to 12 are never matched.
            for (int n = 12; n > -1; --n) {
                for (int i = 1; i < 980; ++i) {
                    int n5;
                    // A unit qualifies only if its type has side 2, its country index is above 2
                    // and its country's tension is below 100.
                    if (unitHp[i] != n || unitRow[i] != xx || unitCol[i] != yy || unitTypes[i] <= -1 || unitSide[unitTypes[i]] != 2 || (n5 = unitCountry[i]) <= 2 || tensions[n5] >= 100) continue;
                    return n5;
                }
            }
        }
        // Returned when no city or unit yields a country.
        return 0;
    }

    // Writes the 80x56 map grid to the private save file, each value followed by "|".
    public final void saveMapToFile() {
        OutputStreamWriter writer = null;
        try {
            StringBuilder builder = new StringBuilder();
            // These two header fields come before the grid and are written verbatim.
            builder.append("868757648|0|");
            // x is the outer loop, so the values are column-major: cellValue[1][0] is the 57th grid
            // value, at position x * 56 + y, and a reader must use the same order.
            for (int x = 0; x < 80; x++) {
                for (int y = 0; y < 56; y++) {
                    builder.append(cellValue[x][y]);
                    builder.append("|");
                }
            }
            // A fixed run of zero fields follows the grid, so the file always has the same number
            // of fields.
            StringBuilder content = builder.append("0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|");
            // Mode 0 is private mode, which overwrites any earlier file of that name instead of
            // appending.
            writer = new OutputStreamWriter(openFileOutput("savegame_from_map.txt", 0));
            writer.write(content.toString());
            writer.flush();
        } catch (IOException e) {
            // saving is best effort
        } finally {
            // The finally block releases the stream even when a write throws, and the caller never
            // sees an IOException.
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Scans all 30 markers and returns the first positive value at (x, y). A marker with value 0
     * or below does not stop the scan, so a later marker on the same tile can still match. Returns
     * -1 when there is none.
     */
    public final int getMarkerValue(int x, int y) {
        for (int index = 0; index < 30; index++) {
            if (armyRows[index] == x && armyCols2[index] == y) {
                int value = armyStrength[index];
                if (value > 0) {
                    return value;
                }
            }
        }
        return -1;
    }

    // Looks for another active unit of the same category next to the given unit; a first pass
    // (allowSameTile == 0) skips units already on the target tile, then a second pass allows them.
    public final int findSupportingUnit(int unit, int otherUnit, int targetX, int targetY, int allowSameTile) {
        // Slot 0 is never a candidate, and the first slot that passes every test wins.
        for (int candidate = 1; candidate < 980; candidate++) {
            int x = unitRow[candidate];
            if (x > -1) {
                int y = unitCol[candidate];
                if (y > -1) {
                    int type = unitTypes[candidate];
                    // Types 42 and 49 are never picked as support, and the unit must have strength
                    // above zero and a status of at least zero.
                    if (type > -1 && unitHp[candidate] > 0 && unitFlags[candidate] >= 0 && type != 42 && type != 49) {
                        // The category is matched against otherUnit's type, not against the type
                        // of unit.
                        if (unitSide[type] == unitSide[unitTypes[otherUnit]] && unitDefense[type] > 0
                                && unitAttack[type] > 0 && unitHealth[type] > 0) {
                            int tileTerrain = terrainMap[x][y];
                            // The candidate's tile and the target tile must both be land (terrainMap
                            // above 0) or both be non-land (below 1).
                            if ((tileTerrain > 0 && terrainMap[targetX][targetY] > 0 || tileTerrain < 1 && terrainMap[targetX][targetY] < 1)
                                    && candidate != unit && candidate != otherUnit) {
                                int[] reserved = activeUnits;
                                if (reserved[0] != candidate && reserved[1] != candidate && reserved[2] != candidate
                                        && reserved[3] != candidate && reserved[4] != candidate && reserved[5] != candidate
                                        && reserved[6] != candidate && reserved[7] != candidate && reserved[8] != candidate
                                        && reserved[9] != candidate && reserved[10] != candidate && reserved[11] != candidate
                                        && reserved[12] != candidate && reserved[13] != candidate && reserved[14] != candidate
                                        && reserved[15] != candidate && reserved[16] != candidate && reserved[17] != candidate
                                        && reserved[18] != candidate && reserved[19] != candidate
                                        && (allowSameTile == 1 || allowSameTile == 0 && (targetX != x || targetY != y))
                                        && distance(unitRow[unit], unitCol[unit], x, y) < 2
                                        && canMoveBetween(true, unitRow[unit], unitCol[unit], unitRow[candidate], unitCol[candidate]) == 0) {
                                    return candidate;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The second pass runs only when the first finds nothing. It passes 1, so the recursion
        // goes at most one level deep before returning -1.
        if (allowSameTile == 0) {
            return findSupportingUnit(unit, otherUnit, targetX, targetY, 1);
        }
        return -1;
    }

    /**
     * Checks the 3x3 block around (x, y), so the count is at most 8. The bounds tests let edge
     * cells be passed without index errors, and only cells whose distance to (x, y) is exactly 1
     * are counted.
     */
    public final int countAdjacentLandTiles(int x, int y) {
        int count = 0;
        for (int ny = y - 1; ny < y + 2; ny++) {
            for (int nx = x - 1; nx < x + 2; nx++) {
                if (nx > -1 && ny > -1 && nx < 80 && ny < 56 && terrainMap[nx][ny] > 0 && distance(nx, ny, x, y) == 1) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Only a unit in slot 1 or higher with type 48 can loot; any other unit leaves all state
     * unchanged.
     */
    public final void lootForIronCoal(int unit) {
        if (unit >= 1) {
            int unitType = unitTypes[unit];
            if (unitType >= 0 && unitType == 48) {
                int x = unitRow[unit];
                int y = unitCol[unit];
                int region = cellIds[x][y];
                // Region codes from -4 to 4 refuse the loot before any counter or move point
                // changes.
                if (region >= -4 && region <= 4) {
                    showMessage(0, "LOOT ICON COAL\n\nFailure!\n\nCannot loot Germany proper.\n\n");
                    return;
                }
                // actionCount rises here, so it also counts attempts that then fail for lack of
                // move points or of a city.
                actionCount++;
                if (unitMovePoints[unit] < 1) {
                    statusText = "General: Need at least 1 MP";
                    messageLine2 = "To carry out this action";
                    return;
                }
                // The result indexes cityCountry and cityNames below, so values below 1
                // abort the loot.
                int city = findNearestUnit(x, y, 2);
                if (city < 1) {
                    statusText = "General: Failed to locate any city";
                    messageLine2 = "To carry out this action";
                    return;
                }
                // Creates the unit's per-unit travel file from assets when it is missing; the name
                // uses the three-digit unit number.
                if (fileExists(0, this, "unit_travel_" + formatThreeDigits(unit) + ".txt") < 1) {
                    copyAssetFile(1, this, "unit_travel_" + formatThreeDigits(unit) + ".txt");
                }
                int roll = rollRandomStat(20) + 1;
                // A first roll below 4 is replaced by a second roll, which is kept whatever its
                // value. For example, a first roll of 2 and a second of 15 gives 15, while a first
                // roll of 7 gives 7.
                int amount = roll < 4 ? rollRandomStat(20) + 1 : roll;
                ironCoalStock += amount;
                addLogEntry(unit, StringBuilders.numberBetween(amount, "Looted for Iron-Coal (+", ") ")
                        .append(describeLocation(unitRow[unit], unitCol[unit])).toString());
                // Looting costs 9 move points, even though the check above only needs 1 to start.
                unitMovePoints[unit] -= 9;
                int support = countSupportUnits(unitRow[unit], unitCol[unit]);
                int tension = raiseTension(10, support, 1, -9, cityCountry[city], "Looting and pillaging");
                // The second raiseTension call passes -9 in place of the support count. Through
                // short-circuiting it runs only when the first call returned below 1, and rebels
                // appear only when both return below 1.
                if (tension < 1 && raiseTension(10, -9, 1, -9, cityCountry[city], "Looting and pillaging") < 1) {
                    // Rebels in the desert provinces use a different unit type
                    int rebelType = !cityNames[city].contains("EGYPT") && !cityNames[city].contains("SAHARA")
                            && !cityNames[city].contains("NEAR") && !cityNames[city].contains("LIBYA") ? 37 : 69;
                    int rebelX = unitRow[unit];
                    int rebelY = unitCol[unit];
                    // The name ends in a rng 0..99 suffix, and the two rng arguments take
                    // values 1..6 and 1..3.
                    createUnit(rebelX, rebelY, rebelType, "Local Rebels angered by looting R" + rng.nextInt(100),
                            rng.nextInt(6) + 1, rng.nextInt(3) + 1, 4, 9, 203693087);
                    showMessage(0, "R E S I S T A N C E:\n\nNew local rebel group has emerged nearby as a result of this looting action!\n\n");
                }
                lootCount++;
                // The province named in the message comes from a separate lookup, and no message
                // appears when it returns 0 or less.
                int province = findNearestUnit2(unitRow[unit], unitCol[unit], -1, -9);
                if (province > 0) {
                    showMessage(0, "G E N E R A L:\n\nL O O T I N G:\n\n" + unitNames2[unit] + " (now at " + unitMovePoints[unit]
                            + " MPs) looted for icon-coal natural resources (+" + amount + ") in the province of "
                            + cityNames[province] + ".\n\nTotal Iron-Coal: " + ironCoalStock + "\n\n");
                }
            }
        }
    }

    // Searches rings of growing radius around the province for the closest suitable tile;
    // the result is encoded as y * 1000 + x, or -1 if none was found.
    public final int findNearestTargetTile(int unit, int province) {
        // A province index of 0 or out of range returns -1 without searching.
        if (province >= 1 && province < 164) {
            int bestDistance = 999;
            int bestTile = -1;
            // Each square of radius r contains the smaller squares, so inner tiles are checked
            // again. Distance is measured from the unit, not the province, and the strict < keeps
            // the first tile found at equal distance.
            for (int radius = 1; radius < 8; radius++) {
                for (int y = cityCol[province] - radius; y < cityCol[province] + radius + 1; y++) {
                    for (int x = cityRow[province] - radius; x < cityRow[province] + radius + 1; x++) {
                        if (x > -1 && y > -1 && x < 80 && y < 56 && (x != cityRow[province] || y != cityCol[province])
                                && terrainMap[x][y] > 0) {
                            boolean checkOccupation = true;
                            // On flagged tiles, the strength of enabled category-1 units there is
                            // summed. When the sum is below the roll, the blockedGrid test is
                            // skipped and an occupied tile can still be chosen.
                            if (terrainGrid2[x][y] == 1) {
                                int strength = 0;
                                for (int other = 1; other < 980; other++) {
                                    if (unitRow[other] == x && unitCol[other] == y) {
                                        int type = unitTypes[other];
                                        if (type > -1 && unitSide[type] == 1 && unitHealth[type] > 0) {
                                            strength += unitHp[other];
                                        }
                                    }
                                }
                                if (strength < rollRandomStat(13)) {
                                    checkOccupation = false;
                                }
                            }
                            if (checkOccupation && blockedGrid[x][y] >= 1) {
                                continue;
                            }
                            // Terrain 5 is never chosen, and hasAdjacentControl must be positive.
                            if (terrainMap[x][y] != 5 && hasAdjacentControl(x, y) > 0) {
                                int tileDistance = distance(x, y, unitRow[unit], unitCol[unit]);
                                if (tileDistance < bestDistance) {
                                    // For example, x = 12 and y = 34 gives 34012, which decodes as
                                    // x = v % 1000 and y = v / 1000; this works because x stays
                                    // below 80.
                                    bestTile = y * 1000 + x;
                                    bestDistance = tileDistance;
                                }
                            }
                        }
                    }
                }
            }
            return bestTile;
        }
        return -1;
    }

    public final void prependNews(String text) {
        // New text goes in front, so the initial "-" stays at the oldest end of the log.
        newsLog = StringBuilders.startingWith(text).append(newsLog).toString();
    }

    // Builds the status lines describing a hit of the attacker on the target, by unit type.
    public final void reportHit(int attacker, int target, String hitKind) {
        // messageCode is set even when no branch below writes a message.
        messageCode = 8516;
        // hitKind is inserted directly before "hit", so a caller passes either an empty string or
        // text ending in a space, such as "major ".
        boolean major = hitKind.contains("major");
        int[] movePoints = unitMovePoints;
        // A major hit gives a 3-in-7 chance that a target with move points loses one.
        if (major && movePoints[target] > 0 && rng.nextInt(7) < 3) {
            movePoints[target]--;
        }
        int attackerType = unitTypes[attacker];
        if (attackerType != 42 && attackerType != 49 && attackerType != 50 && attackerType != 71) {
            // With 1 move point the test passes only when nextInt(2) gives 0, a 1/2 chance, so the
            // total chance of the loss is 3/14; with 2 or more points it is 3/7.
            if (movePoints[attacker] > rng.nextInt(2) && rng.nextInt(7) < 3) {
                movePoints[attacker]--;
            }
            int targetType = unitTypes[target];
            // The target checks run in order and a later match overwrites statusText, so the last
            // branch that applies decides the text.
            if (targetType != 42 && targetType != 49 && targetType != 50 && targetType != 71) {
                statusText = "Barrage by " + unitNames2[attacker] + " scores a " + hitKind + "hit against";
                // bombCount2 is only read here, so the caller must set it before calling
                // reportHit.
                messageLine2 = StringBuilders.appendNumberAndText(new StringBuilder().append(unitNames2[target]).append(" (-"), bombCount2, " HP).");
            }
            int targetType2 = unitTypes[target];
            if (targetType2 == 42 || targetType2 == 49) {
                statusText = unitNames2[attacker] + " scores a " + hitKind + "AA fire hit against";
                messageLine2 = StringBuilders.appendNumberAndText(new StringBuilder().append(unitNames2[target]).append(" (-"), bombCount2, " HP).");
            }
            int targetType3 = unitTypes[target];
            if (targetType3 == 50 || targetType3 == 71) {
                statusText = unitNames2[attacker] + " scores a " + hitKind + "depth charge hit against";
                messageLine2 = StringBuilders.appendNumberAndText(new StringBuilder().append(unitNames2[target]).append(" (-"), bombCount2, " HP).");
            }
        }
        int attackerType2 = unitTypes[attacker];
        if (attackerType2 == 42 || attackerType2 == 49) {
            int nation = unitCountry[target];
            // These attackers can lose a move point only when the target's nation value is 200 or
            // more.
            if (tensions[nation] >= 200 && movePoints[attacker] > 0 && rng.nextInt(7) < 3) {
                movePoints[attacker]--;
            }
            int targetType = unitTypes[target];
            if (targetType == 42 || targetType == 49) {
                statusText = unitNames2[attacker] + " fires " + hitKind + "machine gun hits at";
                messageLine2 = StringBuilders.appendNumberAndText(new StringBuilder().append(unitNames2[target]).append(" (-"), bombCount2, " HP).");
            }
            int targetType2 = unitTypes[target];
            // Target type 71 also matches the next check, so its later "strikes" text replaces
            // this one.
            if (targetType2 == 32 || targetType2 == 31 || targetType2 == 43 || targetType2 == 44 || targetType2 == 53
                    || targetType2 == 51 || targetType2 == 71) {
                statusText = unitNames2[attacker] + " scores a " + hitKind + "torpedo hit against";
                messageLine2 = StringBuilders.appendNumberAndText(new StringBuilder().append(unitNames2[target]).append(" (-"), bombCount2, " HP).");
            }
            int targetType3 = unitTypes[target];
            if (targetType3 == 50 || targetType3 == 71) {
                statusText = unitNames2[attacker] + " strikes " + hitKind + "torpedo hit against";
                messageLine2 = StringBuilders.appendNumberAndText(new StringBuilder().append(unitNames2[target]).append(" (-"), bombCount2, " HP).");
            }
        }
        int attackerType3 = unitTypes[attacker];
        // These attackers never lose move points in this method; the final branch only sets the
        // ramming text before returning.
        if (attackerType3 == 50 || attackerType3 == 71) {
            int targetType = unitTypes[target];
            if (targetType == 42 || targetType == 49) {
                statusText = unitNames2[attacker] + " scores a " + hitKind + "AA fire hit against";
                messageLine2 = StringBuilders.appendNumberAndText(new StringBuilder().append(unitNames2[target]).append(" (-"), bombCount2, " HP).");
            }
            int targetType2 = unitTypes[target];
            if (targetType2 == 31 || targetType2 == 32 || targetType2 == 43 || targetType2 == 44 || targetType2 == 53
                    || targetType2 == 51) {
                statusText = unitNames2[attacker] + " scores a " + hitKind + "torpedo hit against";
                messageLine2 = StringBuilders.appendNumberAndText(new StringBuilder().append(unitNames2[target]).append(" (-"), bombCount2, " HP).");
            }
            int targetType3 = unitTypes[target];
            if (targetType3 == 50 || targetType3 == 71) {
                statusText = unitNames2[attacker] + " scores a " + hitKind + "ramming hit against";
                messageLine2 = StringBuilders.appendNumberAndText(new StringBuilder().append(unitNames2[target]).append(" (-"), bombCount2, " HP).");
                return;
            }
        }
    }

    /**
     * Each createUnitAt call takes a column, a row, four integers and a display name. Java
     * evaluates arguments left to right, so the column is always drawn from rng before the row,
     * and the fixed order of calls decides which random values each unit receives.
     */
    public final void addUnits() {
        if(turnNumber2 == 2) {
            int x = 45;
            int y = GameMath.randomScaledWith(rng, 3, 2, 10);
            // Only a positive returned index is used, to adjust that unit's slot in
            // unitMovePoints.
            int i = createUnitAt(x, y, 57, -8, 1, 144673766, "Finnish Engineer I");
            // Unary minus binds before %, and Java's remainder keeps the dividend's sign. For
            // non-negative seedD the result is -1, -2 or 0: seedD 0 gives -1 % 3 = -1, seedD 1
            // gives -2, and seedD 2 gives -3 % 3 = 0.
            if (i > 0) unitMovePoints[i] = -(seedD + 1) % 3;
            // x is reused: nextInt(9) puts this unit in columns 48 to 56 on row 29.
            x = rng.nextInt(9) + 48;
            y = 29;
            i = createUnitAt(x, y, 64, randomAvgOfTwoLowest(4) + 1, 1, 642142719, "Romanian Army R");
            // Sets 0 or 1, replacing any earlier value in that slot.
            if (i > 0) unitMovePoints[i] = rng.nextInt(2);

            // Three blocks of eight use column bands 58..60, 64..66 and 72..74. Their base rows
            // step by two from 12 to 26, and the result of randomAvgOfTwoLowest(2) is added to
            // each row.
            createUnitAt(rng.nextInt(3) + 58, randomAvgOfTwoLowest(2) + 12, 22, -8, 11, 297843761, "Soviet Army D1");
            createUnitAt(rng.nextInt(3) + 58, randomAvgOfTwoLowest(2) + 14, 22, -8, 11, 851146972, "Soviet Army D2");
            createUnitAt(rng.nextInt(3) + 58, randomAvgOfTwoLowest(2) + 16, 22, -8, 11, 662915873, "Soviet Army D3");
            createUnitAt(rng.nextInt(3) + 58, randomAvgOfTwoLowest(2) + 18, 22, -8, 11, 545343203, "Soviet Army D4");
            createUnitAt(rng.nextInt(3) + 58, randomAvgOfTwoLowest(2) + 20, 22, -8, 11, 663397277, "Soviet Army D5");
            createUnitAt(rng.nextInt(3) + 58, randomAvgOfTwoLowest(2) + 22, 22, -8, 11, 852170533, "Soviet Army D6");
            createUnitAt(rng.nextInt(3) + 58, randomAvgOfTwoLowest(2) + 24, 22, -8, 11, 148918047, "Soviet Army D7");
            createUnitAt(rng.nextInt(3) + 58, randomAvgOfTwoLowest(2) + 26, 22, -8, 11, 199660333, "Soviet Army D8");
            createUnitAt(rng.nextInt(3) + 64, randomAvgOfTwoLowest(2) + 12, 22, -8, 11, 390693595, "Soviet Army E1");
            createUnitAt(rng.nextInt(3) + 64, randomAvgOfTwoLowest(2) + 14, 22, -8, 11, 937414105, "Soviet Army E2");
            createUnitAt(rng.nextInt(3) + 64, randomAvgOfTwoLowest(2) + 16, 22, -8, 11, 618908086, "Soviet Army E3");
            createUnitAt(rng.nextInt(3) + 64, randomAvgOfTwoLowest(2) + 18, 22, -8, 11, 296300572, "Soviet Army E4");
            createUnitAt(rng.nextInt(3) + 64, randomAvgOfTwoLowest(2) + 20, 22, -8, 11, 369023206, "Soviet Army E5");
            createUnitAt(rng.nextInt(3) + 64, randomAvgOfTwoLowest(2) + 22, 22, -8, 11, 796263003, "Soviet Army E6");
            createUnitAt(rng.nextInt(3) + 64, randomAvgOfTwoLowest(2) + 24, 22, -8, 11, 180624414, "Soviet Army E7");
            createUnitAt(rng.nextInt(3) + 64, randomAvgOfTwoLowest(2) + 26, 22, -8, 11, 115873817, "Soviet Army E8");
            createUnitAt(rng.nextInt(3) + 72, randomAvgOfTwoLowest(2) + 12, 22, -8, 11, 408790298, "Soviet Army F1");
            createUnitAt(rng.nextInt(3) + 72, randomAvgOfTwoLowest(2) + 14, 22, -8, 11, 932509321, "Soviet Army F2");
            createUnitAt(rng.nextInt(3) + 72, randomAvgOfTwoLowest(2) + 16, 22, -8, 11, 756852035, "Soviet Army F3");
            createUnitAt(rng.nextInt(3) + 72, randomAvgOfTwoLowest(2) + 18, 22, -8, 11, 410283335, "Soviet Army F4");
            createUnitAt(rng.nextInt(3) + 72, randomAvgOfTwoLowest(2) + 20, 22, -8, 11, 423685552, "Soviet Army F5");
            createUnitAt(rng.nextInt(3) + 72, randomAvgOfTwoLowest(2) + 22, 22, -8, 11, 559743237, "Soviet Army F6");
            createUnitAt(rng.nextInt(3) + 72, randomAvgOfTwoLowest(2) + 24, 22, -8, 11, 783117109, "Soviet Army F7");
            createUnitAt(rng.nextInt(3) + 72, randomAvgOfTwoLowest(2) + 26, 22, -8, 11, 523416797, "Soviet Army F8");
            // Tank units take their column from randomAvgOfTwoTop(3) and their row from a band of
            // four starting at 24, 28 or 32. Z and R share the 28..31 band, so they can get the
            // same row.
            createUnitAt(randomAvgOfTwoTop(3), rng.nextInt(4) + 24, 4, -8, 10, 406943624, "US Homeland Tank Army Q");
            createUnitAt(randomAvgOfTwoTop(3), rng.nextInt(4) + 28, 4, -8, 10, 260946312, "US Homeland Tank Army Z");
            createUnitAt(randomAvgOfTwoTop(3), rng.nextInt(4) + 28, 4, -8, 10, 833628348, "US Homeland Tank Army R");
            createUnitAt(randomAvgOfTwoTop(3), rng.nextInt(4) + 32, 4, -8, 10, 549712371, "US Homeland Tank Army X");
            // These units sit on fixed rows between 24 and 37, and only their column is random.
            createUnitAt(randomAvgOfTwoTop(4), 24, 12, -8, 10, 197607314, "US Homeland Army A");
            createUnitAt(randomAvgOfTwoTop(4), 25, 12, -8, 10, 848379789, "US Homeland Army B");
            createUnitAt(randomAvgOfTwoTop(5), 26, 12, -8, 10, 340727074, "US Homeland Army C");
            createUnitAt(randomAvgOfTwoTop(4), 28, 12, -8, 10, 339565676, "US Homeland Army D");
            createUnitAt(randomAvgOfTwoTop(4), 29, 12, -8, 10, 792595710, "US Homeland Army E");
            createUnitAt(randomAvgOfTwoTop(5), 30, 12, -8, 10, 681103574, "US Homeland Army F");
            createUnitAt(randomAvgOfTwoTop(4), 31, 12, -8, 10, 932255131, "US Homeland Army G");
            createUnitAt(randomAvgOfTwoTop(3) + 1, 32, 12, -8, 10, 982620044, "US Homeland Army H");
            createUnitAt(randomAvgOfTwoTop(5), 33, 12, -8, 10, 730797999, "US Homeland Army J");
            createUnitAt(randomAvgOfTwoTop(4), 35, 12, -8, 10, 720619070, "US Homeland Army K");
            createUnitAt(randomAvgOfTwoTop(4), 36, 12, -8, 10, 528798119, "US Homeland Army M");
            createUnitAt(randomAvgOfTwoTop(3), 37, 12, -8, 10, 473948083, "US Homeland Army N");
            // Uses no draws, so it lands on column 1, row 40 in every game.
            createUnitAt(1, 40, 12, -8, 10, 568580480, "US Homeland Army O");

            // The random offset is drawn before getMinMoves() is called
            createUnitAt(rng.nextInt(3) + 50, rng.nextInt(12) + 14, 3, rng.nextInt(2) + 1 + getMinMoves(), 11, 308079163, "Soviet Old line A");
            // Each of these units draws a column from 50..52 and a row from 14..25, and its fourth
            // argument is 1 or 2 above getMinMoves(). getMinMoves() is called anew for every unit
            // rather than once.
            createUnitAt(rng.nextInt(3) + 50, rng.nextInt(12) + 14, 3, rng.nextInt(2) + 1 + getMinMoves(), 11, 898564431, "Soviet Old line B");
            createUnitAt(rng.nextInt(3) + 50, rng.nextInt(12) + 14, 3, rng.nextInt(2) + 1 + getMinMoves(), 11, 277109099, "Soviet Old line C");
            createUnitAt(rng.nextInt(3) + 50, rng.nextInt(12) + 14, 3, rng.nextInt(2) + 1 + getMinMoves(), 11, 852303870, "Soviet Old line D");
            createUnitAt(rng.nextInt(3) + 50, rng.nextInt(12) + 14, 3, rng.nextInt(2) + 1 + getMinMoves(), 11, 375066528, "Soviet Old line E");
            createUnitAt(rng.nextInt(3) + 50, rng.nextInt(12) + 14, 3, rng.nextInt(2) + 1 + getMinMoves(), 11, 177355397, "Soviet Old line F");
            createUnitAt(rng.nextInt(3) + 50, rng.nextInt(12) + 14, 3, rng.nextInt(2) + 1 + getMinMoves(), 11, 812930988, "Soviet Old line G");
            createUnitAt(rng.nextInt(3) + 50, rng.nextInt(12) + 14, 3, rng.nextInt(2) + 1 + getMinMoves(), 11, 652865120, "Soviet Old line H");
            // Main and reserve lines both draw rows 11..27 and use getMinMoves() + 2 with no
            // random offset. They differ only in the last argument to randomScaledWith, 54 versus
            // 60.
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 54), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 586514688, "Soviet Main line A");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 54), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 694728943, "Soviet Main line B");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 54), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 606625216, "Soviet Main line C");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 54), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 485763906, "Soviet Main line D");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 54), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 613986645, "Soviet Main line E");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 54), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 669905590, "Soviet Main line F");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 54), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 195559870, "Soviet Main line G");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 54), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 708582526, "Soviet Main line H");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 54), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 636928800, "Soviet Main line J");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 60), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 454818486, "Soviet RES line A");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 60), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 618607089, "Soviet RES line B");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 60), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 614390309, "Soviet RES line C");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 60), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 437871464, "Soviet RES line D");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 60), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 188894412, "Soviet RES line E");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 60), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 726806203, "Soviet RES line F");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 60), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 409522146, "Soviet RES line G");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 60), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 818618638, "Soviet RES line H");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 60), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 527297749, "Soviet RES line J");
            // Last-line units take columns 68..71 and rows 11..26.
            createUnitAt(rng.nextInt(4) + 68, rng.nextInt(16) + 11, 3, getMinMoves() + 2, 11, 510000430, "Soviet Last line A");
            createUnitAt(rng.nextInt(4) + 68, rng.nextInt(16) + 11, 3, getMinMoves() + 2, 11, 287620027, "Soviet Last line B");
            createUnitAt(rng.nextInt(4) + 68, rng.nextInt(16) + 11, 3, getMinMoves() + 2, 11, 107449980, "Soviet Last line C");
            createUnitAt(rng.nextInt(4) + 68, rng.nextInt(16) + 11, 3, getMinMoves() + 2, 11, 216584763, "Soviet Last line D");
            createUnitAt(rng.nextInt(4) + 68, rng.nextInt(16) + 11, 3, getMinMoves() + 2, 11, 866516247, "Soviet Last line E");
            createUnitAt(rng.nextInt(4) + 68, rng.nextInt(16) + 11, 3, getMinMoves() + 2, 11, 713113982, "Soviet Last line F");
            createUnitAt(rng.nextInt(4) + 68, rng.nextInt(16) + 11, 3, getMinMoves() + 2, 11, 261614225, "Soviet Last line G");
            createUnitAt(rng.nextInt(4) + 68, rng.nextInt(16) + 11, 3, getMinMoves() + 2, 11, 906027942, "Soviet Last line H");
            createUnitAt(rng.nextInt(4) + 68, rng.nextInt(16) + 11, 3, getMinMoves() + 2, 11, 430044497, "Soviet Last line J");
            createUnitAt(rng.nextInt(4) + 68, rng.nextInt(16) + 11, 3, getMinMoves() + 2, 11, 118031057, "Soviet Last line K");
            createUnitAt(rng.nextInt(4) + 68, rng.nextInt(16) + 11, 3, getMinMoves() + 2, 11, 191127063, "Soviet Last line L");
            // Pairs such as A and H draw from the same column range on the same row, so they can
            // share a square. Each later fort copies one of these rows and ranges but makes its
            // own draws, so a fort need not share its army's column.
            createUnitAt(rng.nextInt(3) + 75, 50, 45, -8, 2, 721831797, "Indian Army A");
            createUnitAt(rng.nextInt(4) + 74, 49, 45, -8, 2, 503037908, "Indian Army B");
            createUnitAt(rng.nextInt(5) + 74, 46, 45, -8, 2, 100554540, "Indian Army C");
            createUnitAt(rng.nextInt(5) + 73, 45, 45, -8, 2, 164843713, "Indian Army D");
            createUnitAt(rng.nextInt(2) + 72, 44, 45, -8, 2, 469796320, "Indian Army E");
            createUnitAt(71, rng.nextInt(2) + 41, 45, -8, 2, 191652852, "Indian Army F");
            createUnitAt(randomAvgOfTwoLowest(2) + 78, 38, 45, -8, 2, 193131082, "Indian Army G");
            createUnitAt(rng.nextInt(3) + 75, 50, 45, -8, 2, 271184357, "Indian Army H");
            createUnitAt(rng.nextInt(4) + 74, 49, 45, -8, 2, 683046617, "Indian Army J");
            createUnitAt(rng.nextInt(5) + 74, 46, 45, -8, 2, 798291484, "Indian Army K");
            createUnitAt(rng.nextInt(5) + 73, 45, 45, -8, 2, 550884629, "Indian Army L");
            createUnitAt(rng.nextInt(2) + 72, 44, 45, -8, 2, 934950847, "Indian Army M");
            createUnitAt(78, 43, 45, -8, 2, 314025123, "Indian Army WEA");
            createUnitAt(77, 42, 45, -8, 2, 395418013, "Indian Army WEX");
            // Forts use getMinMoves() + 3 as the fourth argument, one more than the Soviet lines.
            createUnitAt(rng.nextInt(3) + 75, 50, 3, getMinMoves() + 3, 2, 452301405, "Indian fort A");
            createUnitAt(rng.nextInt(4) + 74, 49, 3, getMinMoves() + 3, 2, 540989980, "Indian fort B");
            createUnitAt(rng.nextInt(5) + 74, 46, 3, getMinMoves() + 3, 2, 253087191, "Indian fort C");
            createUnitAt(rng.nextInt(5) + 73, 45, 3, getMinMoves() + 3, 2, 542793972, "Indian fort D");
            createUnitAt(rng.nextInt(2) + 72, 44, 3, getMinMoves() + 3, 2, 865391638, "Indian fort E");
            createUnitAt(71, rng.nextInt(2) + 41, 3, getMinMoves() + 3, 2, 529202455, "Indian fort F");
            createUnitAt(randomAvgOfTwoLowest(2) + 78, 38, 3, getMinMoves() + 3, 2, 333631390, "Indian fort G");
            // Twelve units take consecutive columns 57 to 68, one each, and the row range differs
            // per column. For example, column 62 gets row 33 or 34, and column 68 gets 35..37.
            createUnitAt(57, rng.nextInt(4) + 33, 15, -8, 8, 496294848, "Turkish Army A");
            createUnitAt(58, rng.nextInt(4) + 33, 15, -8, 8, 757980955, "Turkish Army B");
            createUnitAt(59, rng.nextInt(4) + 33, 15, -8, 8, 736486682, "Turkish Army C");
            createUnitAt(60, rng.nextInt(4) + 33, 15, -8, 8, 212219273, "Turkish Army D");
            createUnitAt(61, rng.nextInt(5) + 33, 15, -8, 8, 696133880, "Turkish Army E");
            createUnitAt(62, rng.nextInt(2) + 33, 15, -8, 8, 594783481, "Turkish Army F");
            createUnitAt(63, rng.nextInt(4) + 33, 15, -8, 8, 686039267, "Turkish Army G");
            createUnitAt(64, rng.nextInt(4) + 33, 15, -8, 8, 999343986, "Turkish Army H");
            createUnitAt(65, rng.nextInt(5) + 33, 15, -8, 8, 368045021, "Turkish Army J");
            createUnitAt(66, rng.nextInt(5) + 34, 15, -8, 8, 501420235, "Turkish Army K");
            createUnitAt(67, rng.nextInt(4) + 34, 15, -8, 8, 282535088, "Turkish Army L");
            createUnitAt(68, rng.nextInt(3) + 35, 15, -8, 8, 127923853, "Turkish Army M");
        }
    }

    /**
     * Returns |density| times 1000, integer-divided by the number of cells whose terrain code is
     * positive. For example, density -12 over 4000 such cells gives 12000 / 4000 = 3, while 3 over
     * the same cells gives 3000 / 4000 = 0. Magnitudes up to 2147483 keep the product within int
     * range.
     */
    public final int scoreFromDensity(int density) {
        int absVal = density < 0 ? -density : density;
        absVal *= 1000;
        int count = 0;

        for (int row = 0; row < 56; ++row) {
            for (int col = 0; col < 80; ++col) {
                int terrain = terrainMap[col][row];
                // Only strictly positive codes are counted; zero and negative codes are left out.
                if (terrain > 0 && terrain != -127 && terrain != -1) {
                    ++count;
                }
            }
        }

        return absVal / count;
    }

    /**
     * Writes a record only when conquests is at least 21. Below that, the method at most picks a
     * fallback name and then returns without writing anything.
     */
    public final void saveHighScore(int turns, int value, int conquests, String playerName) {
        int score = 0;
        // A null name must be replaced before length() is read, which is why this check comes
        // first. The fallback is "NoName1000" followed by 0..8999, for example "NoName10004217".
        if (playerName == null) playerName = "NoName1000" + rng.nextInt(9000);
        if (playerName.length() < 2) playerName = "NoName1000" + rng.nextInt(9000);
        // Because conquests is at least 21 here, the later aiPhase / conquests never divides by
        // zero.
        if (conquests >= 21) {
            if (combatCount2 > 0) {
                // Each term fills its own two-digit slot: millions, ten-thousands, hundreds and
                // units. With combatCount2 20, destroyedCount 5, animTimer 2 and bonusC 1, the
                // leading term is 100 - 25 - 10 - 5 = 60, followed by 10, 5 and 25. That gives
                // 60100525 if clampRandom returns these in-range values unchanged.
                score += clampRandom(100 - (destroyedCount * 100 / combatCount2) - (animTimer * 100 / combatCount2) - (bonusC * 100 / combatCount2), 0, 99) * 1000000;
                score += clampRandom(animTimer * 100 / combatCount2, 0, 99) * 10000;
                score += clampRandom(bonusC * 100 / combatCount2, 0, 99) * 100;
                score += clampRandom(destroyedCount * 100 / combatCount2, 0, 99);
            }
            // nextInt(8999) yields 0..8998, so barrel and charge each fall in 1000..9998 and
            // always have four digits.
            int barrel = rng.nextInt(8999) + 1000;
            int charge = rng.nextInt(8999) + 1000;
            OutputStreamWriter osw = null;

            // Appends one hall-of-fame record to hof.txt
            try {
                // 32768 is Context.MODE_APPEND, so each save adds a line to the app-private file
                // instead of replacing it.
                osw = new OutputStreamWriter(this.openFileOutput("hof.txt", 32768));
                // The line starts with a pipe and ends with "|\n", so every field sits between
                // pipes. barrel and charge are joined into one eight-digit field, so 1234 and 5678
                // give 12345678. The aiPhase field truncates twice: aiPhase 1260 with 21 conquests
                // gives 1260 / 21 / 6 = 10.
                osw.append("|")
                        .append("1003")
                        .append("|")
                        .append(String.valueOf(conquests))
                        .append("|")
                        .append(String.valueOf(turns))
                        .append("|")
                        .append(String.valueOf(calculateTotalValue()))
                        .append("|")
                        .append(String.valueOf(barrel))
                        .append(String.valueOf(charge))
                        .append("|")
                        .append(String.valueOf(score))
                        .append("|")
                        .append(String.valueOf(0))
                        .append("|")
                        .append(String.valueOf(bonusScore2))
                        .append("|")
                        .append(String.valueOf(value))
                        .append("|")
                        .append(String.valueOf(dayCount))
                        .append("|")
                        .append(String.valueOf(aiPhase / conquests / 6))
                        .append("|")
                        .append(this.currentDate(1))
                        .append("|")
                        .append(playerName)
                        .append("|\n");
            } catch (IOException writeError) {
            } finally {
                // If opening the file failed, osw is still null and nothing is closed. Otherwise
                // flush and close run even after a write error, and any failure there is caught
                // and dropped.
                if (osw != null) {
                    try {
                        osw.flush();
                        osw.close();
                    } catch (IOException closeError) {
                    }
                }

            }
        }
    }

    /**
     * Counts cells in the 3×3 block around (x, y) that lie on the map, have a positive terrainMap
     * value and are at distance exactly 1 from the centre.
     */
    public final int countFriendlyNeighbors(int x, int y) {
        int k = 0;
        for (int b = y - 1; b < y + 2; b++) {
            for (int a = x - 1; a < x + 2; a++) {
                // Both bounds checks are needed before indexing, since the block extends one cell
                // past each edge.
                if (a > -1 && b > -1) {
                    if (a < 80 && b < 56) {
                        if (terrainMap[a][b] > 0) {
                            if (distance(x, y, a, b) == 1) {
                                k++;
                            }
                        }
                    }
                }
            }
        }
        return k;
    }

    /* percentage of tiles within distance z on the same surface as (x, y) whose region differs from r */
    public final int pctOtherRegionNearby(int x, int y, int r, int z) {
        // An off-map origin returns 100, the same result as having no comparable tiles at all.
        if (x < 0 || y < 0 || x >= 80 || y >= 56) {
            return 100;
        }

        // q counts comparable tiles in range and w counts those whose region differs from r.
        int q = 0, w = 0;
        for (int b = y - z; b < y + z + 1; b++) {
            for (int a = x - z; a < x + z + 1; a++) {
                if (a > -1 && b > -1 && a < 80 && b < 56) {
                    // A tile counts only when it is on the same surface as the origin: both
                    // terrainMap values positive, or both at most zero.
                    if ((terrainMap[x][y] > 0 && terrainMap[a][b] > 0) || (terrainMap[x][y] < 1 && terrainMap[a][b] < 1)) {
                        if (a != x || b != y) {
                            // The square loop covers (2z+1)² cells, and this filter keeps only
                            // those within distance z of the origin.
                            if (distance(x, y, a, b) < z + 1) {
                                q++;

                                if (r != terrainGrid2[a][b]) {
                                    w++;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (q > 0) {
            // Integer percentage that truncates: 3 differing tiles out of 8 gives 300/8 = 37.
            return w * 100 / q;
        } else {
            return 100;
        }
    }

    /**
     * Loot action for unit slot i; it creates a supplies unit on i's cell, charges MP and may
     * raise tension or spawn rebels.
     */
    public final void lootSupplies(int i) {
        // Slot 0 and empty slots are ignored without any message.
        if (i < 1) return;
        int u = unitTypes[i];
        if (u < 0) return;

        // Only units of type 48 can loot; any other type falls through and returns silently.
        if (u == 48) {
            if (unitMovePoints[i] < 0) {
                statusText = "General: Need at least 0 MP";
                messageLine2 = "To carry out this action";
                return;
            }
            // The nearest-unit lookup is clamped into the city index range; a result below 1 is
            // treated as failure, so city slot 0 is never looted from.
            int cityMultiplier = findNearestUnit(unitRow[i], unitCol[i], 2);
            final int v = clampRandom(cityMultiplier, 0, 163);
            if (v < 1) {
                statusText = "General: Failed to locate any city";
                messageLine2 = "To carry out this action";
                return;
            }

            // createUnitAt returns the new unit's slot, with r > 0 meaning success; the name
            // carries a rng label and the current turn number.
            int r = createUnitAt(unitRow[i], unitCol[i], 30, -8,
                    1, 575587132, "Looted supplies " + columnLabel(Game_AXE.rng.nextInt(99)) + turnNumber2);

            if (r > 0) {
                // Makes sure this unit's travel file exists, copying it from the asset when
                // fileExists reports less than 1.
                if (fileExists(0, this, "unit_travel_" + formatThreeDigits(i) + ".txt") < 1) {
                    copyAssetFile(1, this, "unit_travel_" + formatThreeDigits(i) + ".txt");
                }

                // Fuel is rolled with 11 minus the command level and rerolled once if it falls
                // below 3 minus that level; the reroll is kept even if low. At level 2: roll with
                // 9, reroll if under 1.
                int w = rollRandomStat(11 - getCommandLevel());
                unitFuel[r] = w;
                if (unitFuel[r] < 3 - getCommandLevel()) {
                    unitFuel[r] = rollRandomStat(11 - getCommandLevel());
                }
                // The number of units in range of the looting unit is then added on top of the
                // rolled fuel.
                unitFuel[r] += countUnitsInRange(unitRow[i], unitCol[i]);

                GameMath.postFormattedMessage(this, unitRow[i], unitCol[i], "Looted for supplies ", i);

                // The cost grows with each loot: the first costs 6 MP, the next 7, and so on. MP
                // can end negative; the earlier check rejects only a unit already below 0.
                unitMovePoints[i] -= borderTurns;
                borderTurns++;

                // Escalation chain: tension is raised against the looted city's country using the
                // nearby support count; if that returns below 1, a second lookup picks a city and
                // tries again without support; only if both return below 1 do rebels appear.
                int ca = countSupportUnits(unitRow[i], unitCol[i]);
                if (raiseTension(10, ca, 1, -9, cityCountry[v], "Looting and pillaging") < 1) {
                    int vt = findNearestUnit(unitRow[i], unitCol[i], 2);
                    final int vu = clampRandom(vt, 0, 163);
                    if (raiseTension(10, -9, 1, -9, cityCountry[vu], "Looting and pillaging") < 1) {
                        /* desert and near-east cities spawn a different rebel unit type */
                        int country = (cityNames[v].contains("EGYPT") || (cityNames[v].contains("SAHARA")) || (cityNames[v].contains("NEAR")) || (cityNames[v].contains("LIBYA"))) ? 69 : 37;
                        // Rebels get rng values from nextInt(6)+1 (1 to 6) and nextInt(3)+1 (1
                        // to 3).
                        createUnit(unitRow[i], unitCol[i], country,
                                "Local Rebels angered by looting R" + Game_AXE.rng.nextInt(100), Game_AXE.rng.nextInt(6) + 1, Game_AXE.rng.nextInt(3) + 1, 4, 9, 203693087);
                        showMessage(0, "R E S I S T A N C E:\n\nNew local rebel group has emerged nearby as a result of this looting action!\n\n");
                    }
                }

                // Counted only when the supplies unit was actually created.
                actionCount2++;
            } else {
                showMessage(0, "G E N E R A L:\n\nLooting failed!\n\nThis should not happen.\n\nDeveloper note: I would appreciate a screenshot of the area where this action failed!\n\n");
            }

        }


    }

    /**
     * Passes 14 minus half the fatigue (integer division) with bounds 4 and 14 to clampRandom;
     * fatigue 6 gives 11.
     */
    public final int rollSearchRange() {
        return clampRandom(14 - (fatigue / 2), 4, 14);
    }

    /**
     * Prepends, so infoLine11 reads newest first.
     */
    public final void prependMessageLine1(String line) {
        infoLine11 = GameMath.newBuilder(line).append(infoLine11).toString();
    }

    /**
     * Writes the combat report for defender slot i hit by attacker slot atk, showing bombCount2 as
     * HP lost. The blocks run in order and a later match overwrites earlier text, so the final
     * lines come from the last branch that applies.
     */
    public final void reportCombat(int i, int atk, String type) {
        messageCode = 8516;
        int u = unitTypes[i];

        // Defenders not of types 42, 49, 50 or 71 may lose 1 MP here.
        if (u != 42 && u != 49 && u != 50 && u != 71) {
            // nextInt(2) yields 0 or 1, so a unit with 1 MP passes half the time and one with 2 or
            // more always passes; the loss then happens with chance 3/7.
            if (unitMovePoints[i] > rng.nextInt(2)) {
                if (rng.nextInt(7) < 3) {
                    unitMovePoints[i]--;
                }
            }
            int a = unitTypes[atk];
            // The attacker's type picks the wording: a barrage for other types and a torpedo hit
            // for 42, 49, 50 or 71.
            if (a != 42 && a != 49 && a != 50 && a != 71) {
                statusText = GameMath.finishWithNumber(new StringBuilder().append(unitNames2[i]).append(" (-"), bombCount2, " HPs) fought off");
                messageLine2 = GameMath.finishWithText(new StringBuilder("with ").append(type).append("hits from a barrage by "), unitNames2[atk], ".");
            }
            if (unitTypes[atk] == 42 || unitTypes[atk] == 49) {
                statusText = GameMath.finishWithNumber(new StringBuilder().append(unitNames2[i]).append(" (-"), bombCount2, " HPs)");
                messageLine2 = GameMath.finishWithText(new StringBuilder("suffers ").append(type).append("torpedo hit from "), unitNames2[atk], ".");
            }
            if (unitTypes[atk] == 50 || unitTypes[atk] == 71) {
                statusText = GameMath.finishWithNumber(new StringBuilder().append(unitNames2[i]).append(" (-"), bombCount2, " HPs)");
                messageLine2 = GameMath.finishWithText(new StringBuilder("suffers ").append(type).append("torpedo hit from "), unitNames2[atk], ".");
            }
        }

        // Types 42 and 49 can lose MP twice: once when the attacker's country tension is at least
        // 200 and once for a "direct" hit, each with chance 3/7 and only while MP is positive.
        if (u == 42 || u == 49) {
            int g = unitCountry[atk];
            if (tensions[g] >= 200) {
                if (unitMovePoints[i] > 0) {
                    if (rng.nextInt(7) < 3) {
                        unitMovePoints[i]--;
                    }
                }
            }
            if (type.contains("direct")) {
                if (unitMovePoints[i] > 0) {
                    if (rng.nextInt(7) < 3) {
                        unitMovePoints[i]--;
                    }
                }
            }
            if (unitTypes[atk] == 42 || unitTypes[atk] == 49) {
                statusText = GameMath.finishWithNumber(new StringBuilder().append(unitNames2[i]).append(" (-"), bombCount2, " HPs)");
                // type is joined to the following text without a space in every message, so any
                // needed spacing has to be inside type itself.
                messageLine2 = GameMath.finishWithText(new StringBuilder().append(type).append("ly flew into the machine gun fire by "), unitNames2[atk], ".");
            }
            if (unitTypes[atk] == 32 || unitTypes[atk] == 31 || unitTypes[atk] == 53 || unitTypes[atk] == 51 || unitTypes[atk] == 71 || unitTypes[atk] == 43 || unitTypes[atk] == 44
                    || unitTypes[atk] == 50) {
                statusText = GameMath.finishWithNumber(new StringBuilder().append(unitNames2[i]).append(" (-"), bombCount2, " HPs)");
                messageLine2 = GameMath.finishWithText(new StringBuilder().append(type).append("ly flew into the defensive fire by "), unitNames2[atk], ".");
            }
        }

        // A type-50 defender is reported as the one scoring hits on the attacker; this runs after
        // the block above, so its text replaces the earlier message.
        if (unitTypes[i] == 50) {
            if (unitTypes[atk] == 42 || unitTypes[atk] == 49) {
                statusText = unitNames2[i] + " scores " + type + "AA fire hits against";
                messageLine2 = GameMath.finishWithNumber(new StringBuilder().append(unitNames2[atk]).append(" (-"), bombCount2, " HP).");
            }
            if (unitTypes[atk] == 32 || unitTypes[atk] == 31 || unitTypes[atk] == 43 || unitTypes[atk] == 44 || unitTypes[atk] == 53 || unitTypes[atk] == 51) {
                statusText = unitNames2[i] + " scores a " + type + "torpedo hit against";
                messageLine2 = GameMath.finishWithNumber(new StringBuilder().append(unitNames2[atk]).append(" (-"), bombCount2, " HP).");
            }
            if (unitTypes[atk] == 50 || unitTypes[atk] == 71) {
                statusText = unitNames2[i] + " scores a " + type + "ramming hit against";
                messageLine2 = GameMath.finishWithNumber(new StringBuilder().append(unitNames2[atk]).append(" (-"), bombCount2, " HP).");
            }
        }
    }

    /**
     * Each block pairs a replacement type with an army type. It fires when more replacements exist
     * than half that army type's unitHealth, when its fixed cell (if any) has terrainGrid2 equal
     * to 1, and when the turn schedule matches.
     */
    public final void checkReplacementArmies() {
        // Integer halving: unitHealth 5 needs at least 3 replacements, since 5/2 = 2.
        if (countUnitsOfType(66) > unitHealth[64] / 2 && terrainGrid2[51][28] == 1) {
            // The schedule has period getArmyLevel()+7; at army level 1, (turnNumber2+seedA)
            // divisible by 8 fires, e.g. turn 13 with seedA 3.
            if ((turnNumber2 + seedA) % (getArmyLevel() + 7) == 0) {
                // The chosen pair and location are stored in shared fields for whatever handles
                // dialog 127; a later block firing in the same call overwrites them.
                gestureState = 66;
                cursorRow3 = 64;
                blueScore = 51;
                industryBonus = 28;

                showDialog(127, "FORM A NEW REPLACEMENT ARMY?", "Create a new " + unitNames[64] + " from " + countUnitsOfType(66) + " replacements of this unit type. Location: " + describeLocation(51, 28));
            }
        }

        if (countUnitsOfType(54) > unitHealth[33] / 2) {
            if ((turnNumber2 + seedC) % (getArmyLevel() + 7) == 0) {
                gestureState = 54;
                cursorRow3 = 33;
                // This army has no fixed location, so -1 is stored for both coordinates.
                blueScore = -1;
                industryBonus = -1;
                showDialog(127, "FORM A NEW REPLACEMENT ARMY?", "Create a new " + unitNames[33] + " from " + countUnitsOfType(54) + " replacements of this unit type.");
            }
        }

        if (countUnitsOfType(67) > unitHealth[65] / 2 && terrainGrid2[46][14] == 1) {
            if ((turnNumber2 + seedB) % (getArmyLevel() + 7) == 0) {
                gestureState = 67;
                cursorRow3 = 65;

                blueScore = 46;
                industryBonus = 14;

                showDialog(127, "FORM A NEW REPLACEMENT ARMY?", "Create a new " + unitNames[65] + " from " + countUnitsOfType(67) + " replacements of this unit type. Location: " + describeLocation(46, 14));
            }
        }
        if (countUnitsOfType(16) > unitHealth[6] / 2) {
            if (terrainGrid2[42][24] == 1) {
                if ((turnNumber2 + seedD) % (getArmyLevel() + 7) == 0) {
                    gestureState = 16;
                    cursorRow3 = 6;
                    blueScore = 42;
                    industryBonus = 24;

                    showDialog(127, "FORM A NEW REPLACEMENT ARMY?", "Create a new " + unitNames[6] + " from " + countUnitsOfType(16) + " replacements of this unit type. Location: " + describeLocation(42, 24));
                }
            }
        }
        if (countUnitsOfType(36) > unitHealth[5] / 2) {
            if (terrainGrid2[42][24] == 1) {
                if ((turnNumber2 + seedA + seedB) % (getArmyLevel() + 7) == 0) {
                    gestureState = 36;
                    cursorRow3 = 5;
                    blueScore = 42;
                    industryBonus = 24;

                    showDialog(127, "FORM A NEW REPLACEMENT ARMY?", "Create a new " + unitNames[5] + " from " + countUnitsOfType(36) + " replacements of this unit type. Location: " + describeLocation(42, 24));
                }
            }

        }
        if (countUnitsOfType(74) > unitHealth[75] / 2) {
            if (terrainGrid2[42][24] == 1) {
                if ((turnNumber2 + seedA + seedC) % (getArmyLevel() + 7) == 0) {
                    gestureState = 74;
                    cursorRow3 = 75;
                    blueScore = 42;
                    industryBonus = 24;

                    showDialog(127, "FORM A NEW REPLACEMENT ARMY?", "Create a new " + unitNames[75] + " from " + countUnitsOfType(74) + " replacements of this unit type. Location: " + describeLocation(42, 24));
                }
            }
        }
        if (countUnitsOfType(13) > unitHealth[10] / 2) {
            if (terrainGrid2[42][24] == 1) {
                if ((turnNumber2 + seedA + seedD) % (getArmyLevel() + 7) == 0) {
                    gestureState = 13;
                    cursorRow3 = 10;
                    blueScore = 42;
                    industryBonus = 24;

                    showDialog(127, "FORM A NEW REPLACEMENT ARMY?", "Create a new " + unitNames[10] + " from " + countUnitsOfType(13) + " replacements of this unit type. Location: " + describeLocation(42, 24));
                }
            }
        }

        if (countUnitsOfType(20) > unitHealth[14] / 2) {
            if (terrainGrid2[38][33] == 1) {
                if ((turnNumber2 + seedB + seedC) % (getArmyLevel() + 7) == 0) {
                    gestureState = 20;
                    cursorRow3 = 14;
                    blueScore = 38;
                    industryBonus = 33;

                    showDialog(127, "FORM A NEW REPLACEMENT ARMY?", "Create a new " + unitNames[14] + " from " + countUnitsOfType(20) + " replacements of this unit type. Location: " + describeLocation(38, 33));
                }
            }
        }
    }

    /* region type 1..8 weighted most around (x, y): adjacent tiles count 4, tiles at distance 2 count 1; ties decided at rng */
    public final int dominantNeighbourType(int x, int y) {
        // g[k] accumulates the weight for region type k; entries outside 0..8 are skipped at the
        // bounds check to keep this index valid.
        int[] g = new int[9];
        int f = 0, k = 0, best = 0;
        for (k = 0; k < 9; k++) {
            g[k] = 0;
        }

        for (int b = y - 2; b < y + 3; b++) {
            for (int a = x - 2; a < x + 3; a++) {
                if (a > -1 && b > -1) {
                    if (a < 80 && b < 56) {
                        if (terrainGrid2[a][b] > -1 && terrainGrid2[a][b] < 9) {
                            if (distance(a, b, x, y) == 1) {
                                g[terrainGrid2[a][b]] += 4;
                            } else {
                                if (distance(a, b, x, y) == 2) {
                                    g[terrainGrid2[a][b]]++;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Type 0 is tallied but never chosen, and 0 is returned only when every type 1..8 scores
        // zero. On a tie each later type replaces the leader with chance 1/2, so later types win
        // ties more often.
        for (k = 1; k < 9; k++) {
            if (g[k] > f) {
                f = g[k];
                best = k;
            } else {
                if (g[k] == f) {
                    if (rng.nextInt(2) == 0) {
                        best = k;
                        f = g[k];
                    }
                }
            }
        }
        return best;
    }

    /**
     * Smokescreen by unit i centred on (x, y). It is refused when enemies are near, when no target
     * can be attacked, or when MP is 0 or fuel is 2 or less.
     */
    public final void smokescreen(int i, int x, int y) {
        if (countEnemiesNear(i) > 0) {
            showBlockedAction();
            return;
        }
        if (canAttackTarget(i) < 1) {
            messageCode = 8510;
            statusText = "Smokescreen: No visible enemy units nearby";
            messageLine2 = "so no point carrying out this action";
            return;
        }

        int w2 = 0, w3 = 0, total = 0, a, b;
        StringBuilder builder = new StringBuilder();
        if (unitMovePoints[i] > 0 && unitFuel[i] > 2) {
            // Scans every unit slot for side-2 units on cells whose terrainMap value is below 1,
            // with MP of 0 or more, at distance 1 from (x, y).
            for (w2 = 1; w2 < 980; w2++) {
                if (unitTypes[w2] > -1) {
                    if (unitRow[w2] > -1) {
                        if (unitCol[w2] > -1) {
                            if (unitSide[unitTypes[w2]] == 2) {
                                if (terrainMap[unitRow[w2]][unitCol[w2]] < 1) {
                                    if (unitGrid[unitRow[i]][unitCol[i]] > 0) {
                                        if (unitMovePoints[w2] > -1) {
                                            if (distance(x, y, unitRow[w2], unitCol[w2]) == 1) {
                                                a = unitRow[w2];
                                                b = unitCol[w2];
                                                // Loss is drawn from 0 to MP+1 and redrawn once if
                                                // 0; with 3 MP, nextInt(5) gives 0 to 4, so MP can
                                                // drop below zero.
                                                w3 = rng.nextInt(unitMovePoints[w2] + 2);
                                                if (w3 == 0) {
                                                    w3 = rng.nextInt(unitMovePoints[w2] + 2);
                                                }
                                                total += w3;
                                                unitMovePoints[w2] -= w3;
                                                // Order 779 is also given to the acting unit once
                                                // the smoke takes effect.
                                                unitOrder[w2] = 779;
                                                StringBuilder line = new StringBuilder();
                                                GameMath.appendAll(line, unitNames2[w2], " lost ", w3, " MP");
                                                // Inserting at the front lists the affected units in
                                                // reverse scan order.
                                                builder.insert(0, line.append(pluralSuffix(w3)).append("\n").toString());
                                                // Clears the unitGrid entry at the affected unit's
                                                // cell.
                                                unitGrid[a][b] = 0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Costs are paid only when some MP was removed: 1 HP while HP is positive, and up to 2
            // fuel without going below 1.
            if (total > 0) {
                if (unitHp[i] > 0) {
                    unitHp[i]--;
                }
                for (int q = 0; q < 2; q++) {
                    if (unitFuel[i] > 1) {
                        unitFuel[i]--;
                    }
                }
                decrementSmokeCount(i);
                unitOrder[i] = 779;
                showMessage(0, "B A T T L E S H I P:\n\nSMOKESCREEN:\n\n" + builder + "\n\nThe smoke has reduced the ability for both side to effectively attack.\n\n");
            } else {
                messageCode = 8510;
                statusText = "Smokescreen: Misfired. No results.";
                messageLine2 = "It is possible to carry out another attempt";
                return;
            }
        } else {
            messageCode = 8510;
            // Reaching here with positive MP means fuel was the failed condition.
            statusText = (unitMovePoints[i] > 0) ? "Smokescreen: Not enough fuel" : "Smokescreen: Not enough MPs";
            messageLine2 = "to carry out this action";
            return;

        }


    }

    /**
     * Counts live units at cell (a, b) whose type has a positive air or transport flag.
     */
    public final int countUnitsAt(int a, int b) {
        int k = 0;

        for (int i = 1; i < 980; i++) {
            if (unitRow[i] == a) {
                if (unitCol[i] == b) {
                    if (unitTypes[i] > -1) {
                        if (getAirFlag(unitTypes[i]) > 0 || getTransportFlag(unitTypes[i]) > 0) {
                            k++;
                        }
                    }
                }
            }
        }
        return k;
    }

    /**
     * Like pctOtherRegionNearby but over the whole square with no distance filter; z or g below 1
     * returns 100. For z = 1 on an inland cell fully on one surface, q is 8.
     */
    public final int computeStrength(int x, int y, int g, int z) {
        if (z < 1 || g < 1 || x < 0 || y < 0 || x >= 80 || y >= 56) {
            return 100;
        }

        int q = 0, t = 0;
        for (int b = y - z; b < y + z + 1; b++) {
            for (int a = x - z; a < x + z + 1; a++) {
                if (a > -1 && b > -1 && a < 80 && b < 56) {
                    if ((terrainMap[x][y] > 0 && terrainMap[a][b] > 0) || (terrainMap[x][y] < 1 && terrainMap[a][b] < 1)) {
                        if (a != x || b != y) {
                            q++;
                            if (g != terrainGrid2[a][b]) {
                                t++;
                            }

                        }
                    }
                }
            }
        }

        if (q > 0) {
            return t * 100 / q;
        } else {
            return 100;
        }
    }

    /**
     * Pontoon request by a type-48 unit: it logs the location, makes sure the travel file exists,
     * charges MP and counts one more outstanding request.
     */
    public final void requestPontoon(int i) {
        int u;

        if (i < 1) return;
        u = unitTypes[i];
        if (u < 0) return;

        if (u == 48) {
            // A negative count is reset first, so the cost formula never sees it.
            if (goldCount < 0) goldCount = 0;
            addLogEntry(i, "Requested pontoons ".concat(describeLocation(unitRow[i], unitCol[i])));
            if (fileExists(0, this, "unit_travel_" + formatThreeDigits(i) + ".txt") < 1) {
                copyAssetFile(1, this, "unit_travel_" + formatThreeDigits(i) + ".txt");
            }
            actionCount2++;
            // The cost uses the count before the increment: 2 MP for the first request, 2 for the
            // second (1/2 = 0) and 3 for the third.
            unitMovePoints[i] -= (2 + (goldCount / 2));
            goldCount++;
            showMessage(0, "G E N E R A L:\n\nThe requested pontoon will be available in the coming turns.\n\nIn total " + goldCount + " pontoon+" + pluralSuffix(goldCount) + " currently requested.\n\n");
        }
    }

    public final int rollMoveRange() {
        // Passes 19 minus half the fatigue, with the reinforcement rate as lower bound and 19 as
        // upper, to clampRandom.
        return clampRandom(19 - (fatigue / 2), getReinforcementRate(), 19);
    }

    /**
     * Prepends, so eventsText reads newest first.
     */
    public final void prependMessageLine2(String line) {
        eventsText = GameMath.newBuilder(line).append(eventsText).toString();
    }

    /**
     * Returns the lowest-numbered slot holding a live side-1 unit within range of (a, b), not the
     * nearest one; 0 means none found.
     */
    public final int findUnitInRange(int a, int b, int range) {
        for (int i = 1; i < 980; i++) {
            if (unitTypes[i] > -1) {
                if (unitRow[i] > -1) {
                    if (unitCol[i] > -1) {
                        if (unitHp[i] > 0) {
                            if (unitSide[unitTypes[i]] == 1) {
                                if (distance(a, b, unitRow[i], unitCol[i]) <= range) {
                                    return i;
                                }
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

	/**
	 * Resolves one strike by unit targetIdx on cell (targetRow, targetCol). It returns 1 when an
	 * outcome was applied, and 0 when the strike is refused or no unit index of 1 or more is found
	 * there. targetIdx is the striking unit: its type picks the report header, its fuel and
	 * strength are spent and its battle count grows. Every refusal returns before any state
	 * changes.
	 */
	public final int bombardTarget(int targetIdx, int targetRow, int targetCol) {
		// When countHostileAdjacent reports above zero, the strike is refused with the at-peace
		// message.
		if (countHostileAdjacent(targetRow, targetCol) > 0) {
			showMessage("AT PEACE\n\nThe targeted area is out of active play, as there currently is no state of war with it.\n\n");
			return 0;
		}
		// Only type 39 is fuel-checked here, and it is also the only type that spends exactly one
		// fuel per sortie further down.
		if (targetIdx > 0 && unitTypes[targetIdx] == 39 && unitFuel[targetIdx] < 1) {
			showMessage("A I R   F O R C E:\n\nOut of fuel. No operations are possible at the moment.\n\nUse fuel trucks to refuel this airforce unit from a fuel tanker (simply 'bumping' against water hexagon with a tanker in it will suffice) or directly from an oil field.\n\n");
			return 0;
		}
		// defIdx is the struck unit as returned by findUnitIndex. Any value below 1 falls through
		// to the final return 0.
		int defIdx = findUnitIndex(targetIdx, targetRow, targetCol);
		if (defIdx >= 1) {
			int enemyCountry = unitCountry[targetIdx];
			// Countries 1 and 2 are always at war here; any other country needs a tension of 100
			// or more.
			if (enemyCountry > 2 && tensions[enemyCountry] < 100) {
				showMessage("BOMBARDMENT\n\nIt seems that we have peace with the country of the target unit.\n\n");
				return 0;
			}
			// The only combination skipped is a type-32 attacker against a type-3 defender with HP
			// below 1, which then returns 0 without any report.
			if (targetIdx <= 0 || unitTypes[targetIdx] != 32 || unitTypes[defIdx] != 3 || unitHp[defIdx] >= 1) {
				// baseDamage is a modifier, not an HP loss. It is added into ruleName, and the
				// rolls below draw from a range based on 100 - ruleName, so a larger value makes a
				// hit likelier.
				int baseDamage;
				if (unitFlags[defIdx] < 0) {
					baseDamage = randomBelow(8);
				} else {
					baseDamage = 0;
				}
				// A defender that has no recorded battle gets randomAvgOfTwoLowest(9) more.
				if (unitBattles[defIdx] < 1)
					baseDamage = randomAvgOfTwoLowest(9) + baseDamage;
				if (inTheaterBox(targetRow, targetCol) > 0)
					baseDamage = randomBelow(11) + baseDamage;
				// After turn 4, when computeTypeBalance exceeds 96 - getArmyLevel(), the modifier
				// is reduced by randomBelow(9).
				if (turnNumber2 > 4 && computeTypeBalance() > 96 - getArmyLevel())
					baseDamage -= randomBelow(9);
				int maxHp = unitHealth[unitTypes[defIdx]];
				// Health term: with maxHp 10, full HP gives -9 + 20 = +11, HP 5 gives -9 + 10 = +1
				// and HP 0 gives -9, so healthier defenders are easier to hit.
				if (maxHp > 0) {
					baseDamage -= 9;
					baseDamage = unitHp[defIdx] * 20 / maxHp + baseDamage;
				}
				int terrain = terrainMap[targetRow][targetCol];
				if (terrain == 2 || terrain == 6)
					baseDamage -= 11;
				if (targetIdx > 0 && unitStrength[targetIdx] > 0) {
					// Strength 2 adds six randomBelow(7) draws. Strength is cleared at the end, so
					// this boost lasts for one strike only.
					for (int i = 0; i < unitStrength[targetIdx]; i++) {
						baseDamage = randomBelow(7) + baseDamage;
						baseDamage = randomBelow(7) + baseDamage;
						baseDamage = randomBelow(7) + baseDamage;
					}
				}
				if (unitFatigue2[defIdx] < 1)
					baseDamage -= randomBelow(7);
				// Attacking from raised terrain into low terrain weakens with every repeated strike
				if (targetIdx > 0 && terrainMap[unitRow[targetIdx]][unitCol[targetIdx]] > 0
						&& terrainMap[targetRow][targetCol] < 1) {
					// hexOwner is raised before use, so the first such strike subtracts
					// randomBelow(9) and the second subtracts randomBelow(36).
					hexOwner++;
					baseDamage -= randomBelow(hexOwner * hexOwner * 9);
				}
				int danger = blockedGrid[targetRow][targetCol];
				// ruleName combines the danger cube with the modifier. With danger 2 and modifier
				// 11 it is 19, so 81 is handed to clampRandom for each roll's range.
				int ruleName = danger * danger * danger + baseDamage;

				// outcome: 0 = ineffective, 1 = HP loss, 2 = MP loss, 4 = fatigue
				int outcome;
				// HP hit: with unitExperienceBonus 0, turn 10, fatigue2 0 and resource 0, the
				// threshold is 34. Because hp / maxHp is integer division, the health term is 20
				// only at full health and 0 below it (HP 7 of 10 gives 0). Any of the four chances
				// can then give the hit, but only while the defender has HP above 0.
				if (unitHealth[unitTypes[defIdx]] > 0) {
					int roll = randomBelow(clampRandom(100 - ruleName, 9, 110));
					int threshold = unitExperienceBonus(targetIdx) + turnNumber2 / 5 + fatigue2 + 32
							- resourceCounts[0] / 6;
					int hp = unitHp[defIdx];
					if ((roll < hp / unitHealth[unitTypes[defIdx]] * 2000 / 100 + threshold && hp > randomBelow(2)
							|| unitDefense[unitTypes[defIdx]] < 1 && randomBelow(7 - getArmyLevel()) > 1
							|| randomBelow(turnNumber2 + 2) == 0
							|| unitFlags[defIdx] < 0 && randomBelow(3) == 0)
							&& unitHp[defIdx] > 0) {
						outcome = 1;
					} else {
						outcome = 0;
					}
				} else {
					outcome = 0;
				}
				// The MP hit uses its own roll and a higher threshold: 94 at turn 10 with fatigue2
				// and resource 0, plus 40 at full health. It applies only when no HP hit was
				// chosen, the defender's type has defense and its morale beats -randomBelow(4).
				if (unitHealth[unitTypes[defIdx]] > 0) {
					int roll = randomBelow(clampRandom(100 - ruleName, 9, 110));
					int threshold = turnNumber2 / 10 + fatigue2 + 93 - resourceCounts[0] / 3;
					if (roll < unitHp[defIdx] / unitHealth[unitTypes[defIdx]] * 4000 / 100 + threshold
							|| randomBelow(turnNumber2 + 2) == 0
							|| unitFlags[defIdx] < 0 && randomBelow(3) == 0) {
						if (unitMovePoints[defIdx] > -randomBelow(4) && unitDefense[unitTypes[defIdx]] > 0
								&& outcome == 0)
							outcome = 2;
					}
				}
				// Type 17 defenders are forced to an MP result when randomBelow(100) falls under
				// 66 - resourceCounts[0] / 3, even replacing an HP hit.
				if (unitTypes[defIdx] == 17 && randomBelow(100) < 66 - resourceCounts[0] / 3) {
					outcome = 2;
				}
				// A remaining miss on any other type becomes fatigue when randomBelow(100) falls
				// under 75 - resourceCounts[0]. It does not apply if the type lacks defense or if
				// getTransportFlag or getAirFlag is set.
				if (unitTypes[defIdx] != 17 && randomBelow(100) < 75 - resourceCounts[0] && outcome == 0) {
					int defType = unitTypes[defIdx];
					if (unitDefense[defType] > 0 && getTransportFlag(defType) < 1
							&& getAirFlag(unitTypes[defIdx]) < 1)
						outcome = 4;
				}
				if (targetIdx > 0) {
					// Counted before the reports, so the sortie total they show includes this
					// strike.
					unitBattles[targetIdx]++;
				}
				// Each case changes the defender, then reports once for each matching attacker
				// type: 39, 42 or 32. Any other attacker type changes state without producing a
				// report.
				switch (outcome) {
					case 1:
						fatigue2 = 0;
						int defType = unitTypes[defIdx];
						// Loss size: a 4-HP hit happens only for types 31, 53, 32, 51 and 71 with
						// more than 4 HP, and only when the die gives 0. The die is
						// randomBelow(getMinMoves() + 4), made one smaller when tension is under
						// 200; with getMinMoves() 2 and tension 150 it is randomBelow(5).
						// Otherwise type 31 may lose 3 or 2 HP, and every other case loses 1.
						if ((defType != 31 && defType != 53 && defType != 32 && defType != 51 && defType != 71)
								|| unitHp[defIdx] <= 4
								|| randomBelow(getMinMoves() + 4
									- (tensions[unitCountry[defIdx]] < 200 ? 1 : 0)) != 0) {
							// Type 31 with more than 3 HP gets a 3-HP hit when a die one smaller
							// than the 4-HP die gives 0.
							if (unitTypes[defIdx] == 31 && unitHp[defIdx] > 3
									&& randomBelow(getMinMoves() + 3
										- (tensions[unitCountry[defIdx]] < 200 ? 1 : 0)) == 0) {
								// unitOrder receives a result code that differs by loss size, and
								// the per-type HP tally rises by the same amount as the loss.
								unitOrder[defIdx] = 545;
								unitHp[defIdx] -= 3;
								disbandedCount[unitTypes[defIdx]] += 3;
								// The full report, used when armorFlag is above zero, contains the
								// header and the loss. It then gives the defender's HP over its
								// type's maximum via appendUnitStatus, its battles, and the
								// attacker's sortie count, which is passed to appendAndPost.
								if (unitTypes[targetIdx] == 39) {
									if (armorFlag > 0) {
										StringBuilder messageBuf = new StringBuilder("A I R   F O R C E:\n\nBOMBARDMENT:\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append(" lost 3 HPs.\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append("\nHP:");
										messageBuf.append(unitHp[defIdx]);
										messageBuf.append("/");
										GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
										messageBuf.append("Battles:");
										GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
										GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
												unitBattles[targetIdx], " bombardment sorties.\n\n", this);
									} else {
										// Short form: only statusText and messageCode change.
										messageCode = 8516;
										statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
												.append(" lost 3 HPs (HP:"), unitHp[defIdx], ").");
									}
								}
								if (unitTypes[targetIdx] == 42) {
									if (armorFlag > 0) {
										StringBuilder messageBuf = new StringBuilder("STRIKE BY NAVY DIVE BOMBERS\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append(" lost 3 HPs.\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append("\nHP:");
										messageBuf.append(unitHp[defIdx]);
										messageBuf.append("/");
										GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
										messageBuf.append("Battles:");
										GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
										GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
												unitBattles[targetIdx], " bombardment sorties.\n\n", this);
									} else {
										messageCode = 8516;
										statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
												.append(" lost 3 HPs (HP:"), unitHp[defIdx], ").");
									}
								}
								// The battleship report goes through showMessage and appends
								// describeFatigue(defIdx) in place of a sortie count.
								if (unitTypes[targetIdx] == 32) {
									if (armorFlag > 0) {
										StringBuilder messageBuf = new StringBuilder("B A T T L E S H I P:\n\nNAVAL BARRAGE!\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append(" lost 3 HPs.\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append("\nHP:");
										messageBuf.append(unitHp[defIdx]);
										messageBuf.append("/");
										GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
										showMessage(messageBuf.append("Battles:").append(unitBattles[defIdx])
												.append(describeFatigue(defIdx)).append("\n\n").toString());
									} else {
										messageCode = 8516;
										statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
												.append(" lost 3 HPs (HP:"), unitHp[defIdx], ").");
									}
								}
							} else if (unitTypes[defIdx] == 31 && unitHp[defIdx] > 2 && randomBelow(2) == 0) {
								// Two-HP hit: only for type 31 with more than 2 HP, when
								// randomBelow(2) gives 0.
								unitOrder[defIdx] = 544;
								unitHp[defIdx] -= 2;
								disbandedCount[unitTypes[defIdx]] += 2;
								if (unitTypes[targetIdx] == 39) {
									if (armorFlag > 0) {
										StringBuilder messageBuf = new StringBuilder("A I R   F O R C E:\n\nBOMBARDMENT:\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append(" lost 2 HPs.\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append("\nHP:");
										messageBuf.append(unitHp[defIdx]);
										messageBuf.append("/");
										GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
										messageBuf.append("Battles:");
										GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
										GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
												unitBattles[targetIdx], " bombardment sorties.\n\n", this);
									} else {
										messageCode = 8516;
										statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
												.append(" lost 2 HPs (HP:"), unitHp[defIdx], ").");
									}
								}
								if (unitTypes[targetIdx] == 42) {
									if (armorFlag > 0) {
										StringBuilder messageBuf = new StringBuilder("STRIKE BY NAVY DIVE BOMBERS\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append(" lost 2 HPs.\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append("\nHP:");
										messageBuf.append(unitHp[defIdx]);
										messageBuf.append("/");
										GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
										messageBuf.append("Battles:");
										GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
										GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
												unitBattles[targetIdx], " bombardment sorties.\n\n", this);
									} else {
										messageCode = 8516;
										statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
												.append(" lost 2 HPs (HP:"), unitHp[defIdx], ").");
									}
								}
								if (unitTypes[targetIdx] == 32) {
									if (armorFlag > 0) {
										StringBuilder messageBuf = new StringBuilder("B A T T L E S H I P:\n\nNAVAL BARRAGE!\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append(" lost 2 HPs.\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append("\nHP:");
										messageBuf.append(unitHp[defIdx]);
										messageBuf.append("/");
										GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
										showMessage(messageBuf.append("Battles:").append(unitBattles[defIdx])
												.append(describeFatigue(defIdx)).append("\n\n").toString());
									} else {
										messageCode = 8516;
										statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
												.append(" lost 2 HPs (HP:"), unitHp[defIdx], ").");
									}
								}
							} else {
								// One-HP fallback for every type, including the listed heavy types
								// whose 4-HP die did not give 0.
								unitOrder[defIdx] = 532;
								unitHp[defIdx]--;
								disbandedCount[unitTypes[defIdx]]++;
								// These reports mirror the ones above, with 1 HP in the text.
								if (unitTypes[targetIdx] == 39) {
									if (armorFlag > 0) {
										StringBuilder messageBuf = new StringBuilder("A I R   F O R C E:\n\nBOMBARDMENT:\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append(" lost 1 HP.\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append("\nHP:");
										messageBuf.append(unitHp[defIdx]);
										messageBuf.append("/");
										GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
										messageBuf.append("Battles:");
										GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
										GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
												unitBattles[targetIdx], " bombardment sorties.\n\n", this);
									} else {
										messageCode = 8516;
										statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
												.append(" lost 1 HP (HP:"), unitHp[defIdx], ").");
									}
								}
								if (unitTypes[targetIdx] == 42) {
									if (armorFlag > 0) {
										StringBuilder messageBuf = new StringBuilder("STRIKE BY NAVY DIVE BOMBERS\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append(" lost 1 HP.\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append("\nHP:");
										messageBuf.append(unitHp[defIdx]);
										messageBuf.append("/");
										GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
										messageBuf.append("Battles:");
										GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
										GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
												unitBattles[targetIdx], " bombardment sorties.\n\n", this);
									} else {
										messageCode = 8516;
										statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
												.append(" lost 1 HP (HP:"), unitHp[defIdx], ").");
									}
								}
								if (unitTypes[targetIdx] == 32) {
									if (armorFlag > 0) {
										StringBuilder messageBuf = new StringBuilder("B A T T L E S H I P:\n\nNAVAL BARRAGE!\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append(" lost 1 HP.\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append("\nHP:");
										messageBuf.append(unitHp[defIdx]);
										messageBuf.append("/");
										GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
										showMessage(messageBuf.append("Battles:").append(unitBattles[defIdx])
												.append(describeFatigue(defIdx)).append("\n\n").toString());
									} else {
										messageCode = 8516;
										statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
												.append(" lost 1 HP (HP:"), unitHp[defIdx], ").");
									}
								}
							}
						} else {
							// This branch requires more than 4 HP, so the defender always keeps at
							// least 1 HP after losing 4.
							unitOrder[defIdx] = 546;
							unitHp[defIdx] -= 4;
							disbandedCount[unitTypes[defIdx]] += 4;
							if (unitTypes[targetIdx] == 39) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("A I R   F O R C E:\n\nBOMBARDMENT:\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 4 HPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									messageBuf.append("Battles:");
									GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
									GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
											unitBattles[targetIdx], " bombardment sorties.\n\n", this);
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 4 HPs (HP:"), unitHp[defIdx], ").");
								}
							}
							if (unitTypes[targetIdx] == 42) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("STRIKE BY NAVY DIVE BOMBERS\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 4 HPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									messageBuf.append("Battles:");
									GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
									GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
											unitBattles[targetIdx], " bombardment sorties.\n\n", this);
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 4 HPs (HP:"), unitHp[defIdx], ").");
								}
							}
							if (unitTypes[targetIdx] == 32) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("B A T T L E S H I P:\n\nNAVAL BARRAGE!\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 4 HPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									showMessage(messageBuf.append("Battles:").append(unitBattles[defIdx])
											.append(describeFatigue(defIdx)).append("\n\n").toString());
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 4 HPs (HP:"), unitHp[defIdx], ").");
								}
							}
						}
						// vibrate2 runs only when aiStrength is above zero, and its argument grows
						// with the severity of the outcome.
						if (aiStrength > 0)
							vibrate2(1080);
						break;
					case 2:
						// An MP result halves fatigue2 rather than clearing it, so part of the
						// build-up from earlier misses carries over.
						fatigue2 /= 2;
						if (aiStrength > 0)
							vibrate2(360);
						// MP tiers: with more than 3 MP, a 0 from randomBelow(turnNumber2 / 60 +
						// 3) takes 4. The next tiers take 3 and 2 using randomBelow(turnNumber2 /
						// 60 + 2); otherwise 1 is taken. At turn 120 the 4-MP die is
						// randomBelow(5), so later MP losses tend to be smaller.
						if (unitMovePoints[defIdx] > 3 && randomBelow(turnNumber2 / 60 + 3) == 0) {
							// The result code also depends on whether the attacker is type 39.
							if (unitTypes[targetIdx] == 39)
								unitOrder[defIdx] = 541;
							else
								unitOrder[defIdx] = 543;
							unitMovePoints[defIdx] -= 4;
							if (unitTypes[targetIdx] == 39) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("A I R   F O R C E:\n\nBOMBARDMENT:\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 4 MPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									messageBuf.append("Battles:");
									GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
									GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
											unitBattles[targetIdx], " bombardment sorties.\n\n", this);
								} else {
									// The short form shows the new MP value, while the full report
									// still shows HP.
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 4 MPs (MP:"), unitMovePoints[defIdx], ").");
								}
							}
							if (unitTypes[targetIdx] == 42) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("STRIKE BY NAVY DIVE BOMBERS\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 4 MPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									messageBuf.append("Battles:");
									GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
									GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
											unitBattles[targetIdx], " bombardment sorties.\n\n", this);
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 4 MPs (MP:"), unitMovePoints[defIdx], ").");
								}
							}
							if (unitTypes[targetIdx] == 32) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("B A T T L E S H I P:\n\nNAVAL BARRAGE!\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 4 MPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									showMessage(messageBuf.append("Battles:").append(unitBattles[defIdx])
											.append(describeFatigue(defIdx)).append("\n\n").toString());
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 4 MPs (MP:"), unitMovePoints[defIdx], ").");
								}
							}
						} else if (unitMovePoints[defIdx] > 2 && randomBelow(turnNumber2 / 60 + 2) == 0) {
							// The three-MP tier needs more than 2 MP.
							if (unitTypes[targetIdx] == 39)
								unitOrder[defIdx] = 540;
							else
								unitOrder[defIdx] = 542;
							unitMovePoints[defIdx] -= 3;
							if (unitTypes[targetIdx] == 39) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("A I R   F O R C E:\n\nBOMBARDMENT:\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 3 MPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									messageBuf.append("Battles:");
									GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
									GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
											unitBattles[targetIdx], " bombardment sorties.\n\n", this);
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 3 MPs (MP:"), unitMovePoints[defIdx], ").");
								}
							}
							if (unitTypes[targetIdx] == 42) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("STRIKE BY NAVY DIVE BOMBERS\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 3 MPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									messageBuf.append("Battles:");
									GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
									GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
											unitBattles[targetIdx], " bombardment sorties.\n\n", this);
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 3 MPs (MP:"), unitMovePoints[defIdx], ").");
								}
							}
							if (unitTypes[targetIdx] == 32) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("B A T T L E S H I P:\n\nNAVAL BARRAGE!\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 3 MPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									showMessage(messageBuf.append("Battles:").append(unitBattles[defIdx])
											.append(describeFatigue(defIdx)).append("\n\n").toString());
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 3 MPs (MP:"), unitMovePoints[defIdx], ").");
								}
							}
						} else if (unitMovePoints[defIdx] > 1 && randomBelow(turnNumber2 / 60 + 2) == 0) {
							// The two-MP tier needs more than 1 MP.
							if (unitTypes[targetIdx] == 39)
								unitOrder[defIdx] = 531;
							else
								unitOrder[defIdx] = 536;
							unitMovePoints[defIdx] -= 2;
							if (unitTypes[targetIdx] == 39) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("A I R   F O R C E:\n\nBOMBARDMENT:\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 2 MPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									messageBuf.append("Battles:");
									GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
									GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
											unitBattles[targetIdx], " bombardment sorties.\n\n", this);
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 2 MPs (MP:"), unitMovePoints[defIdx], ").");
								}
							}
							if (unitTypes[targetIdx] == 42) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("STRIKE BY NAVY DIVE BOMBERS\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 2 MPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									messageBuf.append("Battles:");
									GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
									GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
											unitBattles[targetIdx], " bombardment sorties.\n\n", this);
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 2 MPs (MP:"), unitMovePoints[defIdx], ").");
								}
							}
							if (unitTypes[targetIdx] == 32) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("B A T T L E S H I P:\n\nNAVAL BARRAGE!\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 2 MPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									showMessage(messageBuf.append("Battles:").append(unitBattles[defIdx])
											.append(describeFatigue(defIdx)).append("\n\n").toString());
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 2 MPs (MP:"), unitMovePoints[defIdx], ").");
								}
							}
						} else {
							// The fallback takes 1 MP whatever the current value is.
							if (unitTypes[targetIdx] == 39)
								unitOrder[defIdx] = 530;
							else
								unitOrder[defIdx] = 535;
							unitMovePoints[defIdx]--;
							if (unitTypes[targetIdx] == 39) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("A I R   F O R C E:\n\nBOMBARDMENT:\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 1 MP.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									messageBuf.append("Battles:");
									GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
									GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
											unitBattles[targetIdx], " bombardment sorties.\n\n", this);
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 1 MP (MP:"), unitMovePoints[defIdx], ").");
								}
							}
							if (unitTypes[targetIdx] == 42) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("STRIKE BY NAVY DIVE BOMBERS\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 1 MP.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									messageBuf.append("Battles:");
									GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
									GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
											unitBattles[targetIdx], " bombardment sorties.\n\n", this);
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 1 MP (MP:"), unitMovePoints[defIdx], ").");
								}
							}
							if (unitTypes[targetIdx] == 32) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("B A T T L E S H I P:\n\nNAVAL BARRAGE!\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 1 MP.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									showMessage(messageBuf.append("Battles:").append(unitBattles[defIdx])
											.append(describeFatigue(defIdx)).append("\n\n").toString());
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 1 MP (MP:"), unitMovePoints[defIdx], ").");
								}
							}
						}
						break;
					case 4:
						// A fatigue result raises fatigue2 by one.
						fatigue2++;
						if (unitTypes[targetIdx] == 39) {
							unitOrder[defIdx] = 533;
						} else {
							unitOrder[defIdx] = 538;
						}
						// New fatigue is the old value plus 10 plus two randomBelow(11) draws. For
						// example, 50 with draws 3 and 4 becomes 67, and capValue with 100 bounds
						// the stored percentage.
						int fatigue = unitFatigue[defIdx] + 10;
						fatigue = randomBelow(11) + fatigue;
						unitFatigue[defIdx] = capValue(randomBelow(11) + fatigue, 100);
						if (unitTypes[targetIdx] == 39) {
							if (armorFlag > 0) {
								StringBuilder messageBuf = new StringBuilder("A I R   F O R C E:\n\nBOMBARDMENT:\n\n");
								messageBuf.append(unitNames2[defIdx]);
								messageBuf.append(" is more fatigued (");
								messageBuf.append(unitFatigue[defIdx]);
								messageBuf.append("%).\n\n");
								messageBuf.append(unitNames2[defIdx]);
								messageBuf.append("\nHP:");
								messageBuf.append(unitHp[defIdx]);
								messageBuf.append("/");
								GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
								messageBuf.append("Battles:");
								GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
								GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
										unitBattles[targetIdx], " bombardment sorties.\n\n", this);
							} else {
								messageCode = 8516;
								statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
										.append(" is more fatigued ("), unitFatigue[defIdx], "%).");
							}
						}
						if (unitTypes[targetIdx] == 42) {
							if (armorFlag > 0) {
								StringBuilder messageBuf = new StringBuilder("STRIKE BY NAVY DIVE BOMBERS\n\n");
								messageBuf.append(unitNames2[defIdx]);
								messageBuf.append(" is more fatigued (");
								messageBuf.append(unitFatigue[defIdx]);
								messageBuf.append("%).\n\n");
								messageBuf.append(unitNames2[defIdx]);
								messageBuf.append("\nHP:");
								messageBuf.append(unitHp[defIdx]);
								messageBuf.append("/");
								GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
								messageBuf.append("Battles:");
								GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
								GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
										unitBattles[targetIdx], " bombardment sorties.\n\n", this);
							} else {
								messageCode = 8516;
								statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
										.append(" is more fatigued ("), unitFatigue[defIdx], "%).");
							}
						}
						if (unitTypes[targetIdx] == 32) {
							if (armorFlag > 0) {
								StringBuilder messageBuf = new StringBuilder("B A T T L E S H I P:\n\nNAVAL BARRAGE!\n\n");
								messageBuf.append(unitNames2[defIdx]);
								messageBuf.append(" is more fatigued (");
								messageBuf.append(unitFatigue[defIdx]);
								messageBuf.append("%).\n\n");
								messageBuf.append(unitNames2[defIdx]);
								messageBuf.append("\nHP:");
								messageBuf.append(unitHp[defIdx]);
								messageBuf.append("/");
								GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
								showMessage(messageBuf.append("Battles:").append(unitBattles[defIdx])
										.append(describeFatigue(defIdx)).append("\n\n").toString());
							} else {
								messageCode = 8516;
								statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
										.append(" is more fatigued ("), unitFatigue[defIdx], "%).");
							}
						}
						if (aiStrength > 0)
							vibrate2(120);
						break;
					case 0:
						// A miss adds 4 - getArmyLevel() to fatigue2. At level 1 that is 3 per
						// miss, so a few misses raise both thresholds noticeably.
						fatigue2 = fatigue2 + 4 - getArmyLevel();
						if (aiStrength > 0)
							vibrate2(40);
						// Miss reports carry no loss line, only the defender's status.
						if (unitTypes[targetIdx] == 39) {
							if (armorFlag > 0) {
								StringBuilder messageBuf = new StringBuilder("A I R   F O R C E:\n\nBOMBARDMENT:\n\nAirforce bombardment was ineffective!\n\n");
								messageBuf.append(unitNames2[defIdx]);
								messageBuf.append("\nHP:");
								messageBuf.append(unitHp[defIdx]);
								messageBuf.append("/");
								GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
								messageBuf.append("Battles:");
								GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
								GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
										unitBattles[targetIdx], " bombardment sorties.\n\n", this);
							} else {
								messageCode = 8516;
								statusText = "Airforce bombardment was ineffective!";
							}
						}
						if (unitTypes[targetIdx] == 42) {
							if (armorFlag > 0) {
								StringBuilder messageBuf = new StringBuilder("STRIKE BY NAVY DIVE BOMBERS\n\nDive Bomber strike was ineffective!\n\n");
								messageBuf.append(unitNames2[defIdx]);
								messageBuf.append("\nHP:");
								messageBuf.append(unitHp[defIdx]);
								messageBuf.append("/");
								GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
								messageBuf.append("Battles:");
								GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
								GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
										unitBattles[targetIdx], " bombardment sorties.\n\n", this);
							} else {
								messageCode = 8516;
								statusText = "Strike by dive bombers was ineffective!";
							}
						}
						if (unitTypes[targetIdx] == 32) {
							if (armorFlag > 0) {
								StringBuilder messageBuf = new StringBuilder("B A T T L E S H I P:\n\nNAVAL BARRAGE!\n\nNaval Barrage was ineffective!\n\n");
								messageBuf.append(unitNames2[defIdx]);
								messageBuf.append("\nHP:");
								messageBuf.append(unitHp[defIdx]);
								messageBuf.append("/");
								GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
								showMessage(messageBuf.append("Battles:").append(unitBattles[defIdx])
										.append(describeFatigue(defIdx)).append("\n\n").toString());
							} else {
								messageCode = 8516;
								statusText = "Naval Barrage was ineffective!";
							}
						}
						break;
				}
				// Attacker bookkeeping runs only for an attacker index above 0.
				if (targetIdx > 0) {
					// The attacker's MP are spent by setting them to 0, for any index below 980.
					if (targetIdx < 980) {
						unitMovePoints[targetIdx] = 0;
					}
					// After a raised-to-low strike the attacker may lose 1 more MP, with a chance
					// that grows with hexOwner. It may then lose a second one at a lower chance,
					// leaving its morale at -1 or -2.
					if (terrainMap[unitRow[targetIdx]][unitCol[targetIdx]] > 0
							&& terrainMap[targetRow][targetCol] < 1
							&& randomBelow(8 - getArmyLevel()) < hexOwner + 3) {
						unitMovePoints[targetIdx]--;
						if (randomBelow(8 - getArmyLevel()) < hexOwner) {
							unitMovePoints[targetIdx]--;
						}
					}
					// Type 39 spends one fuel per sortie, matching the fuel check made before the
					// strike.
					if (unitTypes[targetIdx] == 39) {
						unitFuel[targetIdx]--;
					}
					int attackerType = unitTypes[targetIdx];
					// Ships and carriers burn extra fuel depending on nearby units
					if (attackerType == 32 || attackerType == 42) {
						// Example: fuel 10 with 3 nearby units gives 3 / 2 = 1 extra, so the fuel
						// becomes 10 - 1 - 1 = 8. clampRandom with 0 and 2222 then bounds the
						// result.
						unitFuel[targetIdx] = clampRandom(unitFuel[targetIdx] - 1
								- clampRandom(countNearbyUnits2(unitRow[targetIdx], unitCol[targetIdx], 1, 1) / 2, 0, 2),
								0, 2222);
					}
				}
				// A defender whose type has side 2 gets unitFatigue2 set to 1, so later strikes on
				// it skip the randomBelow(7) reduction.
				if (unitSide[unitTypes[defIdx]] == 2) {
					unitFatigue2[defIdx] = 1;
				}
				if (unitFatigue2[targetIdx] > 96) {
					unitFatigue2[targetIdx] = 96;
				}
				if (targetIdx > 0) {
					// The strength bonus is consumed by this strike.
					unitStrength[targetIdx] = 0;
				}
				unitGrid[targetRow][targetCol] = 1;
				// actionCount2 counts each resolved strike; refused strikes never reach this
				// point.
				actionCount2++;
				return 1;
			}
		}
		// Reached when no defending unit index of 1 or more is found, or when the type-32 versus
		// type-3 combination is skipped.
		return 0;
	}

    /**
     * Counts enemy-side units of types 31, 44 or 53 that are below half their type's maximum
     * strength and strictly within the distance returned by GameMath.modSum. Integer halving means
     * that with a maximum of 9 the cutoff is 4, so strength 3 counts and strength 4 does not.
     */
    public final int countNearbyWeakenedEnemies(int x, int y) {
        int count = 0;
        for (int unit = 1; unit < 980; unit++) {
            int posX = unitRow[unit];
            if (posX > -1) {
                int posY = unitCol[unit];
                if (posY > -1) {
                    int type = unitTypes[unit];
                    if (type > -1 && unitHp[unit] < unitHealth[type] / 2 && unitSide[type] == 2
                            && (type == 31 || type == 44 || type == 53)
                            && hexDistance(x, y, posX, posY) < GameMath.modSum(turnNumber2, seedA, 5, 3)) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Returns the share, as a percent, of the hexes in the square of side 2*radius+1 around (x, y)
     * that side does not own. The centre hex is left out. With radius 1 on land, 8 land neighbours
     * and 2 of them foreign, the result is 2*100/8 = 25.
     */
    public final int foreignAreaPercent(int x, int y, int side, int radius) {
        if (radius >= 1 && side >= 1 && x >= 0 && y >= 0 && x < 80 && y < 56) {
            int counted = 0;
            int foreign = 0;
            for (int ny = y - radius; ny < y + radius + 1; ny++) {
                for (int nx = x - radius; nx < x + radius + 1; nx++) {
                    if (nx > -1 && ny > -1 && nx < 80 && ny < 56) {
                        int[][] land = terrainMap;
                        int origin = land[x][y];
                        // From land only land hexes count; from sea every hex counts.
                        if ((origin > 0 && land[nx][ny] > 0 || origin < 1) && (nx != x || ny != y)) {
                            counted++;
                            if (side != terrainGrid2[nx][ny]) {
                                foreign++;
                            }
                        }
                    }
                }
            }
            if (counted > 0) {
                // Integer division truncates, so 1 foreign hex out of 3 gives 33.
                return foreign * 100 / counted;
            }
        }
        // 100 is returned both for bad arguments and when nothing was counted, such as a land hex
        // surrounded entirely by sea.
        return 100;
    }

    public final void organizeSabotage(int unit) {
        int[] xs = unitRow;
        int x = xs[unit];
        int[] ys = unitCol;
        // The unit must be near the front. With resourceCounts[0] = 30 the threshold is 30/3 + 15 = 25,
        // so a presence below 25 aborts the action before any cost is paid.
        if (enemyPresencePercent(x, ys[unit], 1, 3) < resourceCounts[0] / 3 + 15) {
            showMessage(0, "G E N E R A L:\n\nMust be located closer to the front line to carry out this particular action.\n\n");
            return;
        }
        logUnitEvent(unit, "Requested guerilla sabotage ".concat(hexLabel(xs[unit], ys[unit])));
        // The travel marker file is written with 1 only while it reads below 1, so later actions
        // leave it unchanged.
        if (readIntFile(0, this, "unit_travel_" + formatId(unit) + ".txt") < 1) {
            writeIntFile(1, this, "unit_travel_" + formatId(unit) + ".txt");
        }
        actionCount2++;
        // The fourth argument shrinks as sideScore(1) grows. A score of 0 gives 6, a score of 4
        // gives 6 - 2 = 4, and any score of 8 or more hits the floor of 2. The last argument is
        // always held between 2 and 4.
        sabotageArea(xs[unit], ys[unit], 1, clamp(6 - sideScore(1) / 2, 2, 6), clamp(roll(4 - difficultyBonus()) + 2, 2, 4));
        // The cost is held between 2 and 6 move points whatever roll returns, and it is subtracted
        // before the message is built, so the message shows the remaining points.
        int cost = clamp(roll(luckModifier() + 5) + 2, 2, 6);
        int[] movePoints = unitMovePoints;
        movePoints[unit] -= cost;
        StringBuilder builder = new StringBuilder("G E N E R A L:\n\n");
        GameMath.appendParts(builder, unitNames2[unit], " used ", cost, " MPs (now has ");
        showMessage(0, builder.append(movePoints[unit])
                .append(" MPs left) to call for and organize acts of sabotage nearby.\n\nSome hexagons changed ownership and some enemy units near flipped hexagons might have lost 1 MP.\n\n")
                .toString());
    }

    /**
     * Routes to a per-type valuation. Types 40, 10 and 39 share one function, and any type not
     * listed, including -1, yields 0.
     */
    public final int valueForUnitType(int unit) {
        int type = unitTypes[unit];
        if (type != 40 && type != 10 && type != 39) {
            if (type == 32) {
                return valueForType32();
            }
            if (type == 51) {
                return valueForType51();
            }
            if (type == 76) {
                return valueForType76();
            }
            if (type == 71) {
                return valueForType71();
            }
            if (type == 43) {
                return valueForType43();
            }
            if (type == 33) {
                return valueForType33();
            }
            if (type == 42) {
                return valueForType42();
            }
            if (type == 34) {
                return valueForType34();
            }
            return 0;
        }
        return valueForType40Group();
    }

    public final void prependMessage(String text) {
        // The newest text goes first, so the initial "-" always stays at the end of the log.
        // Nothing here trims the log.
        eventsText = GameMath.newBuilder(text).append(eventsText).toString();
    }

    /**
     * Returns the first match in slot order, not the nearest one. A match must be a friendly
     * combat type with strength above 1, a specialTypeValue below 1, and a distance of at most
     * range, inclusive. Returns 0 when nothing matches, which no scanned slot uses.
     */
    public final int findFriendlyUnitNear(int x, int y, int range) {
        for (int unit = 1; unit < 980; unit++) {
            int[] xs = unitRow;
            if (xs[unit] > -1) {
                int[] ys = unitCol;
                if (ys[unit] > -1) {
                    int type = unitTypes[unit];
                    if (type > -1 && unitSide[type] == 1 && unitHealth[type] > 0 && unitDefense[type] > 0
                            && unitHp[unit] > 1 && specialTypeValue(type) < 1
                            && hexDistance(x, y, xs[unit], ys[unit]) <= range) {
                        return unit;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns 1 when every unit on the hex is of type 18, 24 or 30, and also when the hex is
     * empty. Any other type there, including -1, returns 0 at once.
     */
    public final int onlySpecialUnitsAt(int x, int y) {
        for (int unit = 1; unit < 980; unit++) {
            if (unitRow[unit] == x && unitCol[unit] == y) {
                int type = unitTypes[unit];
                if (type != 18 && type != 24 && type != 30) {
                    return 0;
                }
            }
        }
        return 1;
    }

    // Marks enemy hexes as isolated or releases them, then re-marks enemy cities with units nearby.
    public final void updateIsolation() {
        int x = 0;
        int[][] owners;
        int[][] isolated;
        // owners and isolated are read again on each pass so that they still hold the grids after
        // the loop, where the city pass uses them.
        while (true) {
            owners = terrainGrid2;
            isolated = unitGrid;
            if (x >= 80) {
                break;
            }
            for (int y = 0; y < 56; y++) {
                int[][] resistance = ownerMap;
                // Only enemy-owned hexes with no resistance can become isolated. At turnNumber2 50 with
                // resourceCounts[0] = 10, presence must exceed 2 + 30 = 32 and areaStrength must exceed
                // 80 - 12 + 10 = 78.
                if (isolated[x][y] < 1 && owners[x][y] == 2 && resistance[x][y] < 1) {
                    int presence = areaPresence(x, y, 2);
                    int threshold = 35 - turnNumber2 / 10;
                    int[] resourceCounts = this.resourceCounts;
                    if (presence > resourceCounts[0] / 5 + threshold && areaStrength(x, y, 2) > 80 - turnNumber2 / 4 + resourceCounts[0]) {
                        isolated[x][y] = 1;
                    }
                }
                // A hex isolated earlier in this same pass is tested for release straight away.
                if (isolated[x][y] > 0 && owners[x][y] == 2) {
                    int[][] land = terrainMap;
                    int landValue = land[x][y];
                    int[][] blocked = blockedGrid;
                    int[] status = tensions;
                    Random random = rng;
                    int city;
                    int chance;
                    // The release chance starts from the hex kind. A land city of a country whose
                    // status is below 100 gets 0 to 21, and a blocked hex uses the first unit
                    // there with a country above 0 under the same rule. Any other hex gets 0 to
                    // 10.
                    if (landValue > 0 && (city = cellIds[x][y]) != 0) {
                        // cellIds can hold a negative index, so the absolute value gives the city
                        // number.
                        if (status[cityCountry[Math.abs(city)]] < 100) {
                            chance = random.nextInt(22);
                        } else {
                            chance = 0;
                        }
                    } else if (blocked[x][y] > 0) {
                        int unit = 1;
                        int country;
                        while (true) {
                            if (unit >= 980) {
                                country = -1;
                                break;
                            }
                            if (unitRow[unit] == x && unitCol[unit] == y) {
                                country = unitCountry[unit];
                                if (country > 0) {
                                    break;
                                }
                            }
                            unit++;
                        }
                        if (country > 0 && status[country] < 100) {
                            chance = random.nextInt(22);
                        } else {
                            chance = 0;
                        }
                    } else {
                        chance = random.nextInt(11);
                    }
                    // Resistance replaces the chance with the sum of five rolls of 0 to 10, giving
                    // a range of 0 to 50 that clusters around 25.
                    if (resistance[x][y] > 0) {
                        int roll1 = random.nextInt(11);
                        int sum2 = random.nextInt(11) + roll1;
                        int sum3 = random.nextInt(11) + sum2;
                        int sum4 = random.nextInt(11) + sum3;
                        chance = random.nextInt(11) + sum4;
                    }
                    // A hex whose value is not 1 and that has no supply source adds 0 to 6.
                    // Otherwise the chance drops by one, but never below 0.
                    if (land[x][y] != 1 && supplySourceAt(x, y) <= 0) {
                        chance += random.nextInt(7);
                    } else if (chance > 0) {
                        chance--;
                    }
                    // First hold test. The hex stays isolated, by skipping the release through
                    // continue, when friendly presence is at most 40 - 4*blocked - chance plus
                    // three rolls of 0 to 10. With blocked 0 and chance 10, that bar ranges from
                    // 30 to 60.
                    if (enemyPresencePercent(x, y, 1, 3) <= 95) {
                        int presence = areaPresence(x, y, 1);
                        int base = 40 - blocked[x][y] * 4 - chance;
                        int sum1 = random.nextInt(11) + base;
                        int sum2 = random.nextInt(11) + sum1;
                        if (presence <= random.nextInt(11) + sum2) {
                            continue;
                        }
                    }
                    // Second hold test, run only with at least 11 units nearby. At turnNumber2 100 with
                    // chance 5, the hex stays isolated while strength is at least 35 minus one
                    // roll of 0 to 5 plus another roll of 0 to 5.
                    if (unitsNearby(1, x, y, 2) >= 11) {
                        int strength = areaStrength(x, y, 2);
                        int base = 50 - turnNumber2 / 10 - chance - random.nextInt(6);
                        if (strength >= random.nextInt(6) + base) {
                            continue;
                        }
                    }
                    // Reached only when neither test held the hex, so the isolation is released.
                    isolated[x][y] = 0;
                }
            }
            x++;
        }
        // This pass runs after the releases, so an enemy-owned city worth victory points with a
        // unit found by findUnitNear next to it ends the call isolated even if it was released
        // above.
        for (int city = 1; city < 164; city++) {
            int[] cityRow = this.cityRow;
            int posX = cityRow[city];
            if (posX > -1 && cityPopulation[city] > 0) {
                int[] column = owners[posX];
                int[] cityCol = this.cityCol;
                int posY = cityCol[city];
                if (column[posY] == 2 && findUnitNear(posX, posY, 1, 1) > -1) {
                    isolated[cityRow[city]][cityCol[city]] = 1;
                }
            }
        }
    }

    // Appends a line to the unit's history file.
    public final void logUnitEvent(int unit, String text) {
        // Writes happen only for friendly-side combat types with a known type, and a debugMode2
        // value above 0 suspends every write.
        if (unit >= 1) {
            int type = unitTypes[unit];
            if (type >= 0 && unitSide[type] != 2 && unitDefense[type] >= 1 && Am >= 1 && debugMode2 <= 0) {
                OutputStreamWriter writer = null;
                try {
                    // MODE_APPEND keeps earlier lines, and each line is prefixed with the
                    // formatted turnNumber2 number.
                    writer = new OutputStreamWriter(openFileOutput("unit" + formatNumber(unit) + ".txt", MODE_APPEND));
                    writer.append(formatNumber(turnNumber2)).append(": ").append(text).append("\n");
                } catch (IOException e) {
                    // A failed history write is ignored.
                } finally {
                    // Closing in finally releases the writer even when the append throws.
                    if (writer != null) {
                        try {
                            writer.flush();
                            writer.close();
                        } catch (IOException e) {
                            // Ignored as well.
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns 1 when the score beats a schedule of 60 plus 1.8 per turnNumber2. At turnNumber2 10, overallScore
     * must exceed 78.
     */
    public final int scoreAboveSchedule() {
        if (overallScore() - 60 > turnNumber2 * 1.8) {
            return 1;
        }
        return 0;
    }

    /**
     * Fills every table for one city slot and resets its counter. Kind 2 overrides the given value
     * with 2.
     */
    public final void setupCity(int city, int x, int y, int kind, int victoryPoints, int value, String name) {
        cityRow[city] = x;
        cityCol[city] = y;
        cityType[city] = kind;
        cityPopulation[city] = victoryPoints;
        int[] values = this.cellData;
        values[city] = value;
        borderRail[city] = 0;
        String[] names = this.cityNames;
        names[city] = name;
        if (kind == 2) {
            values[city] = kind;
        }
        // The owning country is derived from keywords in the city name.
        boolean contains = name.contains("SAM ");
        int[] countryOf = this.cityCountry;
        // The keyword tests run in a fixed order, so the first group that matches decides the
        // country. "SAM ", "CUBA" or "DOMINIC" gives 9 ahead of everything else. A name that
        // contains both SPAIN and USA gets 7, because the Spanish test comes first.
        if (!contains && !names[city].contains("CUBA") && !names[city].contains("DOMINIC")) {
            if (names[city].contains("TURKEY")) {
                countryOf[city] = 8;
            } else if (names[city].contains("GREECE")) {
                countryOf[city] = 4;
            } else if (names[city].contains("NORWAY")) {
                countryOf[city] = 5;
            } else if (names[city].contains("SWEDEN")) {
                countryOf[city] = 6;
            } else if (!names[city].contains("SPAIN") && !names[city].contains("SPANISH") && !names[city].contains("CABO")
                    && !names[city].contains("CANAR")) {
                // Names matched by this Axis keyword list get country 1.
                if (!names[city].contains("GERMANY") && !names[city].contains("ITALY") && !names[city].contains("FINLAND")
                        && !names[city].contains("HUNGARY") && !names[city].contains("ROMANIA") && !names[city].contains("LIBYA")
                        && !names[city].contains("ERITREA") && !names[city].contains("ITA SOM") && !names[city].contains("ARGENTINA")
                        && !names[city].contains("SICILY") && !names[city].contains("SARDINIA") && !names[city].contains("POLAND")
                        && !names[city].contains("LEROS")) {
                    // USSR is tested before USA, and the French group gives 3.
                    if (names[city].contains("USSR")) {
                        countryOf[city] = 11;
                    } else if (!names[city].contains("FRANCE") && !names[city].contains("ALGERIA") && !names[city].contains("TUNIS")
                            && !names[city].contains("NETHERLANDS") && !names[city].contains("DENMARK")) {
                        if (!names[city].contains("USA") && !names[city].contains("RICO")) {
                            // Any name that matches no keyword falls through to country 2.
                            countryOf[city] = 2;
                        } else {
                            countryOf[city] = 10;
                        }
                    } else {
                        countryOf[city] = 3;
                    }
                } else {
                    countryOf[city] = 1;
                }
            } else {
                countryOf[city] = 7;
            }
        } else {
            countryOf[city] = 9;
        }
        if (countryOf[city] < 1) {
            devLog("C() does not set city-country for\n\n" + name + "\n\n");
        }
    }

    /**
     * Returns how many units on the hex are not combat units: those with zero maximum strength,
     * zero combat, or type 42. Each combat unit found instead adds to the combatUnitCount field,
     * which builds up across calls.
     */
    public final int countNonCombatUnitsAt(int x, int y) {
        int count = 0;
        for (int unit = 1; unit < 980; unit++) {
            if (unitRow[unit] == x && unitCol[unit] == y) {
                int type = unitTypes[unit];
                if (type > -1) {
                    if (unitHealth[type] > 0 && unitDefense[type] > 0 && type != 42) {
                        combatUnitCount++;
                    } else {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Like foreignAreaPercent, except that only neighbours of the same kind as the origin, land or
     * sea, are counted, and the result is the share not owned by side 2. Bad arguments or no
     * counted hexes give 0 rather than 100.
     */
    public final int nonEnemyAreaPercent(int x, int y, int radius) {
        if (radius >= 1 && x >= 0 && y >= 0 && x < 80 && y < 56) {
            int counted = 0;
            int nonEnemy = 0;
            for (int ny = y - radius; ny < y + radius + 1; ny++) {
                for (int nx = x - radius; nx < x + radius + 1; nx++) {
                    if (nx > -1 && ny > -1 && nx < 80 && ny < 56) {
                        int[][] land = terrainMap;
                        int origin = land[x][y];
                        // Only hexes of the same kind (land or sea) as the origin count.
                        if ((origin > 0 && land[nx][ny] > 0 || origin < 1 && land[nx][ny] < 1) && (nx != x || ny != y)) {
                            counted++;
                            if (2 != terrainGrid2[nx][ny]) {
                                nonEnemy++;
                            }
                        }
                    }
                }
            }
            if (counted > 0) {
                return nonEnemy * 100 / counted;
            }
        }
        return 0;
    }

    /**
     * Only type 48 can sack. The target comes from findCityNear and must be worth at least 2
     * victory points. The sack permanently removes one of them, grants a fixed set of bonuses plus
     * several coin-flip bonuses, and costs the unit 6 move points.
     */
    public final void sackCity(int unit) {
        if (unit >= 1) {
            int type = unitTypes[unit];
            if (type >= 0 && type == 48) {
                int[] xs = unitRow;
                int x = xs[unit];
                int[] ys = unitCol;
                int city = findCityNear(x, ys[unit], 1, 2);
                if (city >= 1) {
                    int[] victoryPoints = this.cityPopulation;
                    // A found city worth 1 victory point falls through to the same "could not
                    // locate" message as finding no city at all.
                    if (victoryPoints[city] >= 2) {
                        int enemyShare = enemyControlPercent(cityRow[city], cityCol[city], 1, 2);
                        int[] resourceCounts = this.resourceCounts;
                        // With resourceCounts[0] = 6, the sack is refused when the enemy controls more
                        // than 60 percent of the area.
                        if (enemyShare > 66 - resourceCounts[0]) {
                            showMessage(0, "G E N E R A L:\n\nS A C K   C I T Y:\n\nEnemy controls too much area near the target city.\n\n");
                            return;
                        }
                        if (readIntFile(0, this, "unit_travel_" + formatId(unit) + ".txt") < 1) {
                            writeIntFile(1, this, "unit_travel_" + formatId(unit) + ".txt");
                        }
                        victoryPoints[city]--;
                        String gains;
                        if (nextSackTurn < 1) {
                            spawnUnit(xs[unit], ys[unit], 48, -8, 1, 316163701, "General ".concat(randomName(1)));
                            gains = "\u2014 General (first sacking only)!\n";
                        } else {
                            gains = "";
                        }
                        grantBonus(16);
                        gains = gains.concat("\u2014 AUX replacements\n");
                        // A negative resourceCounts[0] grants the AUX replacements a second time.
                        if (resourceCounts[0] < 0) {
                            grantBonus(16);
                            gains = gains.concat("\u2014 AUX replacements\n");
                        }
                        int baseCount = countUnitsOfType(33);
                        Random random = rng;
                        // BASE replacements require at least one type 33 unit. Otherwise a coin
                        // flip chooses between extra move points and mines.
                        if (baseCount > 0) {
                            grantBonus(54);
                            gains = gains.concat("\u2014 BASE replacements\n");
                        } else if (random.nextInt(2) == 0) {
                            grantBonus(23);
                            gains = gains.concat("\u2014 Extra MP\n");
                        } else {
                            grantBonus(18);
                            gains = gains.concat("\u2014 Mines\n");
                        }
                        if (overallScore() < 70 && countUnitsOfType(10) > 0) {
                            grantBonus(13);
                            gains = gains.concat("\u2014 Tank replacements\n");
                        }
                        if (random.nextInt(2) == 0) {
                            grantBonus(36);
                            gains = gains.concat("\u2014 German replacements\n");
                        } else {
                            grantBonus(20);
                            gains = gains.concat("\u2014 Italian replacements\n");
                        }
                        if (random.nextInt(2) == 0) {
                            grantBonus(23);
                            gains = gains.concat("\u2014 Extra MP\n");
                        } else {
                            grantBonus(18);
                            gains = gains.concat("\u2014 Mines\n");
                        }
                        grantBonus(28);
                        gains = gains.concat("\u2014 Build Hospital\n");
                        if (random.nextInt(2) == 0) {
                            grantBonus(19);
                            gains = gains.concat("\u2014 Special Order\n");
                        } else {
                            grantBonus(11);
                            gains = gains.concat("\u2014 First Aid\n");
                        }
                        if (random.nextInt(2) == 0) {
                            grantBonus(26);
                            gains = gains.concat("\u2014 Call-for-Support\n");
                        } else {
                            grantBonus(21);
                            gains = gains.concat("\u2014 Mortars\n");
                        }
                        if (random.nextInt(2) == 0) {
                            grantBonus(8);
                            gains = gains.concat("\u2014 Flamethrowers\n");
                        } else {
                            grantBonus(7);
                            gains = gains.concat("\u2014 Pontoons\n");
                        }
                        if (random.nextInt(2) == 0) {
                            grantBonus(35);
                            gains = gains.concat("\u2014 Submachineguns\n");
                        } else {
                            grantBonus(2);
                            gains = gains.concat("\u2014 Anti-tank guns\n");
                        }
                        // The base gain is roll(44) + 10. While the stock is below 100 -
                        // resourceCounts[0], roll(33) is added on top.
                        int ironCoalGain = roll(44) + 10;
                        if (ironCoalStock < 100 - resourceCounts[0]) {
                            ironCoalGain += roll(33);
                        }
                        ironCoalStock += ironCoalGain;
                        gains = gains + "\u2014 " + ironCoalGain + " Iron-Coal\n";
                        int tankCount = countUnitsOfType(10);
                        // The tanker appears when the count of types 39 and 10 together beats a
                        // random 0 or 1. With none it never appears, with one it appears half the
                        // time, and with two or more it always appears.
                        if (countUnitsOfType(39) + tankCount > random.nextInt(2)) {
                            int tanker = spawnUnit(xs[unit], ys[unit], 40, -8, 1, 694228868, "Sacked fuel Tanker " + random.nextInt(999));
                            // Fuel is set and reported only when spawnUnit returned a slot above
                            // 0.
                            if (tanker > 0) {
                                int fuelAmount = roll(9 - luckModifier()) + 3;
                                int[] fuel = unitFuel;
                                fuel[tanker] = fuelAmount;
                                gains = GameMath.appendFinish(new StringBuilder().append(gains).append("\u2014 "), fuel[tanker],
                                        " fuel in a sacked fuel truck\n");
                            }
                        }
                        sackCount++;
                        int threat = this.debtLevel;
                        if (threat > 5) {
                            threat--;
                            this.debtLevel = threat;
                        }
                        int currentTurn = this.turnNumber2;
                        int extra = 4 - turnPenalty();
                        // The next sack turnNumber2 is the current turnNumber2 plus a roll whose size depends on
                        // difficultyBonus and turnPenalty.
                        nextSackTurn = roll(difficultyBonus() + extra) + currentTurn;
                        String[] names = this.cityNames;
                        showMessage(0, "SACKED " + names[city].toUpperCase() + "\n\n" + textById(random.nextInt(11) + 8040, 0)
                                + "\n\nThe size of the sacked city (" + names[city] + ") has been permanently reduced to "
                                + victoryPoints[city] + " VP" + pluralSuffix(victoryPoints[city]) + "!\n\nGained the following:\n" + gains
                                + "\nPlease note, that there is now one less VP in play, meaning reaching the ultimate victory will be even harder.");
                        logUnitEvent(unit, "Sacked " + names[city]);
                        // The 6 move points are taken after the message, so the message does not
                        // report them.
                        unitMovePoints[unit] -= 6;
                        actionCount2++;
                        return;
                    }
                }
                showMessage(0, "G E N E R A L:\n\nS A C K   C I T Y:\n\nCould not locate any city bigger than size 1 to sack!\n\n");
            }
        }
    }

    public final void prependEvent(String text) {
        // Same newest-first pattern as prependMessage, applied to the event log.
        eventLog = GameMath.newBuilder(text).append(eventLog).toString();
    }

    // Orders the first badly weakened enemy unit near the front to retreat, by category.
    public final void retreatWeakEnemy() {
        // Acts only from turnNumber2 7 onward. Categories 1 to 8 are scanned in order and slots in index
        // order within each category, so a lower category wins. The strength cutoff clamp(turnNumber2/50,
        // 0, 1) is 0 before turnNumber2 50 and 1 from then on. Strength 0 needs a presence above 29, and
        // strength 1 needs a presence above 58.
        if (turnNumber2 >= 7) {
            for (int category = 1; category < 9; category++) {
                for (int unit = 1; unit < 980; unit++) {
                    int type = unitTypes[unit];
                    if (type > -1) {
                        int[] xs = unitRow;
                        if (xs[unit] > -1) {
                            int[] ys = unitCol;
                            if (ys[unit] > -1 && unitAttack[type] == category && unitSide[type] == 2 && unitHealth[type] > 0) {
                                int[] strength = unitHp;
                                if (strength[unit] <= clamp(turnNumber2 / 50, 0, 1)
                                        && enemyPresencePercent(xs[unit], ys[unit], 2, 2) > (strength[unit] + 1) * 29) {
                                    // The return ends the call after this order, so each call
                                    // issues at most one retreat.
                                    giveOrder(unit, 14);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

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
            switch (rng.nextInt(10))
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
                switch (rng.nextInt(10))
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
                switch (rng.nextInt(10))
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
            switch (rng.nextInt(10))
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
            switch (rng.nextInt(10))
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
                    if (rng.nextInt(roll) < blockedGrid[xx][yy] + 1)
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
     * Expects unitId to index the per-unit arrays and (x, y) to index terrainMap. The method
     * returns without any effect when the hex value is outside 30–194, when unitId is below 1, or
     * when no eligible city lies on the hex.
     */
    public final void captureHex(int unitId, int x, int y) {
        StringBuilder cityList = new StringBuilder();
        final int terrainId = terrainMap[x][y];
        if (terrainId >= 30 && terrainId <= 194) {
            if (unitId >= 1) {
                // the last city on this hex with population that is not yet held by the unit's side
                int cityId = -1;
                // The loop does not stop at the first match, so the highest matching index wins.
                // For example, if cities 12 and 40 both sit on this hex with population and are
                // not held by the unit's side, city 40 is the one captured.
                for (int i = 1; i < 164; i++) {
                    if (cityRow[i] == x && cityCol[i] == y && cityPopulation[i] > 0 && terrainGrid2[cityRow[i]][cityCol[i]] != unitSide[unitTypes[unitId]]) {
                        cityId = i;
                    }
                }
                // Returning here leaves the city, the counter, the unit and the texts untouched.
                if (cityId < 1) return;
                // Ownership changes before the counter moves, so every check below already sees
                // the new owner and the raised count.
                cityType[cityId] = unitSide[unitTypes[unitId]];
                // The first capture takes the counter from 0 to 1, which opens the one-time
                // branches below. At 99 the counter stays put instead of growing further.
                if (borderRail[cityId] < 99) borderRail[cityId]++;
                if (unitSide[unitTypes[unitId]] == 1) {
                    final int nationId = cityId + 9000;
                    // The key is the city index plus 9000. recordNewSkill runs only when
                    // containsPoint returns 0 for that key and this unit.
                    if (containsPoint(nationId, unitId) == 0) {
                        recordNewSkill(nationId, unitId);
                    }
                }
                if (unitSide[unitTypes[unitId]] == 2) {
                    // The roll's bound comes from resourceCounts[0]: with a value of 30 the first
                    // argument is 30/3 + 10 = 20, passed through clampRandom with limits 2 and
                    // 2222. A roll below population + 8 costs the unit one morale, so a larger
                    // city makes the loss likelier.
                    if (randomInt(clampRandom(resourceCounts[0] / 3 + 10, 2, 2222)) < cityPopulation[cityId] + 8) unitMovePoints[unitId]--;
                    if (cityPopulation[cityId] > 2) {
                        // Only cities above 2 VP queue an event, and the amount is the population
                        // minus 2; a 5-VP city queues 3.
                        queueEvent(cityRow[cityId], cityCol[cityId], cityPopulation[cityId] - 2);
                    }
                    citiesText = "\u2014 " + describeSide(unitSide[unitTypes[unitId]]) + " troops " + captureVerb() + " " + cityNames[cityId] + " (" + cityPopulation[cityId] + " VP"
                            + pluralSuffix(cityPopulation[cityId]) + ").\n" + citiesText;
                    // Side 2 stops here, so it gains no experience, loot, status text or spawned
                    // forces. Sides other than 1 and 2 do continue, and they reach every block
                    // below that does not test the side.
                    return;
                }
                if (unitSide[unitTypes[unitId]] == 1) {
                    // When the search returns a unit index above 0, that unit gets a log entry
                    // crediting it with helping to take the city.
                    final int zoneIndex = findNearestUnit(x, y, 2, -9, 48, -99, 1);
                    if (zoneIndex > 0) {
                        addLogEntry(zoneIndex, "Helped to seize " + cityNames[cityId] + " VP" + pluralSuffix(cityPopulation[cityId]) + ")");
                    }
                }
                // onCityCaptured runs only on the first capture, and only for side 1.
                if (unitSide[unitTypes[unitId]] == 1 && borderRail[cityId] == 1) {

                    onCityCaptured(cityId, x, y);
                }
                // On a first capture by side 1 of a city above 1 VP, one support unit is created:
                // at sea near a target found by the search when one exists, otherwise on the
                // captured hex itself.
                if (cityPopulation[cityId] > 1 && unitSide[unitTypes[unitId]] == 1 && borderRail[cityId] == 1) {
                    if (countNearbyTargets(x, y, 1, 0, -88, -87) > 0) {
                        // The returned index packs a position. The thousands give the second
                        // coordinate passed to createUnitAt, and normalizeStep derives the first;
                        // for example, 27035 gives a second coordinate of 27. A result of -1 means
                        // nothing was found, and every use below is guarded against it.
                        final int supplyDepotIndex = findNearestTarget(x, y);
                        // Cities whose names contain "FRANCE" or "UK " get the "Seized Sub" unit
                        // when randomInt(3) returns 0. Every other case splits on randomInt(2)
                        // between the supply ship and the freighter.
                        if ((cityNames[cityId].contains("FRANCE") || cityNames[cityId].contains("UK ")) && randomInt(3) == 0) {
                            if (supplyDepotIndex > -1) {
                                createUnitAt(normalizeStep(supplyDepotIndex), supplyDepotIndex / 1000, 71, -8, 1, 587453084,
                                        "Seized Sub from " + cityNames[cityId]);
                            }
                        } else {
                            if (randomInt(2) == 0) {
                                if (supplyDepotIndex > -1) {
                                    createUnitAt(normalizeStep(supplyDepotIndex), supplyDepotIndex / 1000, 29, -8, 1, 872769086,
                                            "Supply Ship of " + cityNames[cityId]);
                                }
                            } else {
                                if (supplyDepotIndex > -1) {
                                    createUnitAt(normalizeStep(supplyDepotIndex), supplyDepotIndex / 1000, 77, -8, 1, 269535144,
                                            "Freighter of " + cityNames[cityId]);
                                }
                            }
                        }
                    }
                    else {
                        // With no nearby target the fuel trucks are placed on (x, y) itself, so no
                        // depot index is needed.
                        createUnitAt(x, y, 40, -8, 1, 628296244, "Fuel Trucks of " + cityNames[cityId]);
                    }
                }
                // larger cities yield one loot unit per 2 VP
                if (cityPopulation[cityId] > 3 && unitSide[unitTypes[unitId]] == 1 && borderRail[cityId] < 2 && turnNumber2 > 1) {
                    for (int i = 0; i < cityPopulation[cityId] / 2; i++)

                    {
                        // findBestSlot returns -1 when it has nothing to give, and that pass is
                        // skipped, so fewer than population/2 items can arrive.
                        final int freeUnitSlotId = findBestSlot();
                        if (freeUnitSlotId > -1) {
                            addResourceUnit(freeUnitSlotId);
                            // Each item is inserted at the front, so later loot lines appear above
                            // earlier ones.
                            cityList.insert(0, "\u2014 " + unitNames[freeUnitSlotId] + "\n");
                            appendHint("\u2014 " + unitNames[freeUnitSlotId] + " (seized from " + cityNames[cityId] + ").\n");
                        }
                    }
                    // Inserted after the loop at position 0, so the heading sits above the items.
                    // It is added even when every slot search failed.
                    cityList.insert(0, "\n\nAnd seized following loot:\n\n");
                }
                // For example, with experience 20, a 4-VP city and resourceCounts[0] = 25, the
                // bonus is 20 + 4 × (5 + 6) = 64. A roll of 0–9 is then added, and clampRandom
                // keeps the result within 0–100.
                int experienceBonus = unitFatigue[unitId] + cityPopulation[cityId] * (resourceCounts[0] / 5 + 6);
                unitFatigue[unitId] = clampRandom(randomInt(10) + experienceBonus, 0, 100);
                // "German " is stripped from the unit's name so the headline reads as troops plus
                // a short unit label.
                statusText = describeSide(unitSide[unitTypes[unitId]]) + " troops (" + unitNames2[unitId].replace("German ", "") + ") " + captureVerb();
                messageLine2 = cityNames[cityId] + " (" + cityPopulation[cityId] + " VP" + pluralSuffix(cityPopulation[cityId]) + ")";

                // A counter above 1 means the city has been taken at least once before, so this
                // capture is reported as a recapture.
                final boolean isReconquest = borderRail[cityId] > 1;
                if (isReconquest) {
                    // The swap only changes the text where captureVerb's output contains the word
                    // "captured".
                    statusText = statusText.replace("captured", "recaptured");
                    messageLine2 = messageLine2.replace("captured", "recaptured");
                }
                // Every side that reaches this point gets the news line and the unit log entry,
                // not only side 1.
                addNews("\u2014 " + statusText + " " + messageLine2 + ".\n");
                addLogEntry(unitId, "Captured " + cityNames[cityId] + " (" + cityPopulation[cityId] + " VP" + pluralSuffix(cityPopulation[cityId]) + ")");

                if (unitSide[unitTypes[unitId]] == 1) {
                    // When loot was listed, cityList ends with "\n", and the fixed text begins
                    // with "\n\n". The replace collapses the resulting triple newline to a single
                    // blank line.
                    showMessage((statusText + " " + messageLine2 + cityList
                            + "\n\nIn addition, in the case the city is significant enough, some of the nearby hexagons might have turned under your control or became visible.").replace(
                            "\n\n\n", "\n\n"));
                }
                // Names are matched with contains, so any city name holding the substring triggers
                // the spawn. The new unit is placed one row below the hex, with random drift on x.
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("SAHARA")) {
                    createUnit(randomDrift() + x, y + 1, 69, "Saharan resurgency " + randomInt(10) + "T" + turnNumber2,
                            5 - averagedRoll(4 - getMinMoves()), 1, -9, 2, 882042513);
                }
                // bases seized on the first capture of these cities
                if (borderRail[cityId] == 1 && seedA % 3 == 0 && cityNames[cityId].contains("NORWAY W")) {
                    // activateAt is called at the base's fixed hex before the base is created
                    // there. The base's health is unitHealth for type 33 minus averagedRoll(4).
                    activateAt(35, 13);
                    final int newUnit = createUnitAt(35, 13, 33, unitHealth[33] - averagedRoll(4), 1, 689967008, "Seized Norwegian Base");
                    if (newUnit > 0) {
                        // Fuel is the sum of two rolls, and it is set only when creation returned
                        // a unit id above 0.
                        unitFuel[newUnit] = rollRandomStat(33) + rollRandomStat(33);
                    }
                }
                if (borderRail[cityId] == 1 && seedA % 3 == 1 && cityNames[cityId].contains("NORWAY C")) {
                    activateAt(35, 9);
                    final int newUnit = createUnitAt(35, 9, 33, unitHealth[33] - averagedRoll(4), 1, 114311761, "Seized Norwegian Base");
                    if (newUnit > 0) {
                        unitFuel[newUnit] = rollRandomStat(33) + rollRandomStat(33);
                    }
                }
                if (borderRail[cityId] == 1 && seedA % 3 == 2 && cityNames[cityId].contains("NORWAY N")) {
                    activateAt(38, 4);
                    final int newUnit = createUnitAt(38, 4, 33, unitHealth[33] - averagedRoll(4), 1, 390524943, "Seized Norwegian Base");
                    if (newUnit > 0) {
                        unitFuel[newUnit] = rollRandomStat(33) + rollRandomStat(33);
                    }
                }
                // Unlike the Norwegian and Greek bases, the French base also requires side 1.
                if (unitSide[unitTypes[unitId]] == 1 && borderRail[cityId] == 1 && cityNames[cityId].contains("FRANCE W")) {
                    activateAt(26, 27);
                    final int newUnit = createUnitAt(26, 27, 33, unitHealth[33] - averagedRoll(4), 1, 696599150, "Seized French Base");
                    if (newUnit > 0) {
                        unitFuel[newUnit] = rollRandomStat(33) + rollRandomStat(33);
                    }
                }
                // The first capture of "GREECE E" yields this base and also launches the fleet
                // further down, because both blocks test the same condition.
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("GREECE E")) {
                    activateAt(50, 36);
                    final int newUnit = createUnitAt(50, 36, 33, unitHealth[33] - averagedRoll(4), 1, 161861313, "Seized Greek Base");
                    if (newUnit > 0) {
                        unitFuel[newUnit] = rollRandomStat(33) + rollRandomStat(33);
                    }
                }

                // allied invasion fleets triggered by the first capture of these cities
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("ARABIA W")) {
                    // Any armada sets armadaTimer back to 11, even if one is already under way.
                    armadaTimer = 11;
                    prependMessageLine2("\u2014 Intelligence: Allied Armada on its way to France!\n");
                    final int firstUnit = createUnit(randomDrift() + 15, randomDrift() + 25, 46, "D-Day Force B", -8, 2, -9, 2, 157054522);
                    if (firstUnit > 0) {
                        unitStrength[firstUnit] = findFranceStart();
                    }
                    final int newUnit2 = createUnit(randomDrift() + 15, randomDrift() + 25, 46, "D-Day Force T", -8, 2, -9, 2, 911263775);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = findFranceStart();
                    }
                    final int newUnit3 = createUnit(randomDrift() + 15, randomDrift() + 25, 41, "D-Day Force R", -8, 2, -9, 2, 182319932);
                    if (newUnit3 > 0) {
                        unitStrength[newUnit3] = findFranceStart();
                    }
                    final int newUnit4 = createUnit(randomDrift() + 15, randomDrift() + 25, 12, "D-Day Force U", -8, 2, -9, 10, 237300212);
                    if (newUnit4 > 0) {
                        unitStrength[newUnit4] = findFranceStart();
                    }
                    final int newUnit5 = createUnit(randomDrift() + 15, randomDrift() + 25, 12, "D-Day Force S", -8, 2, -9, 10, 586172570);
                    if (newUnit5 > 0) {
                        unitStrength[newUnit5] = findFranceStart();
                    }
                    final int newUnit6 = createUnit(randomDrift() + 15, randomDrift() + 25, 12, "D-Day Force A", -8, 2, -9, 10, 201604130);
                    if (newUnit6 > 0) {
                        unitStrength[newUnit6] = findFranceStart();
                    }
                    final int newUnit7 = createUnit(randomDrift() + 15, randomDrift() + 25, 12, "D-Day Force N", -8, 2, -9, 10, 854101110);
                    if (newUnit7 > 0) {
                        unitStrength[newUnit7] = findFranceStart();
                    }
                    final int newUnit8 = createUnit(randomDrift() + 15, randomDrift() + 25, 4, "D-Day Force D", -8, 2, -9, 10, 941409927);
                    if (newUnit8 > 0) {
                        unitStrength[newUnit8] = findFranceStart();
                    }
                    final int newUnit9 = createUnit(randomDrift() + 15, randomDrift() + 25, 70, "D-Day Force C", -8, 2, -9, 2, 250548733);
                    if (newUnit9 > 0) {
                        unitStrength[newUnit9] = findFranceStart();
                    }
                    final int newUnit10 = createUnit(randomDrift() + 15, randomDrift() + 25, 47, "D-Day Force F", -8, 2, -9, 3, 268839901);
                    if (newUnit10 > 0) {
                        unitStrength[newUnit10] = findFranceStart();
                    }
                    final int newUnit11 = createUnit(randomDrift() + 15, randomDrift() + 25, 44, "D-Day Force Carrier", -8, 2, -9, 10, 714398421);
                    if (newUnit11 > 0) {
                        unitStrength[newUnit11] = findFranceStart();
                    }
                    // The two dive bomber units are placed at the carrier's actual stored position
                    // rather than the requested one. Their titles drop "Carrier " from its name,
                    // which gives for example "1-Dive Bombers: D-Day Force".
                    if (newUnit11 > 0) {
                        for (int i = 1; i < 3; i++) {
                            final String title = i + "-Dive Bombers" + ": " + unitNames2[newUnit11].replace("Carrier ", "");
                            // The last argument adds randomInt(9999) to a base value plus the loop
                            // index, so the two bombers receive different values.
                            createUnitAt(unitRow[newUnit11], unitCol[newUnit11], 49, -8, 2, randomInt(9999) + (384848356 + i), title);
                        }
                    }
                    final int newUnit12 = createUnit(randomDrift() + 15, randomDrift() + 25, 31, "D-Day Force Battleship A", -8, 2, -9, 10, 997963678);
                    if (newUnit12 > 0) {
                        unitStrength[newUnit12] = findFranceStart();
                    }
                    final int newUnit13 = createUnit(randomDrift() + 15, randomDrift() + 25, 31, "D-Day Force Battleship B", -8, 2, -9, 10, 100805350);
                    if (newUnit13 > 0) {
                        unitStrength[newUnit13] = findFranceStart();
                    }
                    final int newUnit14 = createUnit(randomDrift() + 15, randomDrift() + 25, 53, "D-Day Force Destroyer O", -8, 2, -9, 10, 358300993);
                    if (newUnit14 > 0) {
                        unitStrength[newUnit14] = findFranceStart();
                    }
                    final int newUnit15 = createUnit(randomDrift() + 15, randomDrift() + 25, 53, "D-Day Force Destroyer P", -8, 2, -9, 10, 124721758);
                    if (newUnit15 > 0) {
                        unitStrength[newUnit15] = findFranceStart();
                    }
                    final int newUnit16 = createUnit(randomDrift() + 15, randomDrift() + 25, 53, "D-Day Force Destroyer Q", -8, 2, -9, 10, 922778096);
                    if (newUnit16 > 0) {
                        unitStrength[newUnit16] = findFranceStart();
                    }
                    final int newUnit17 = createUnit(randomDrift() + 15, randomDrift() + 25, 53, "D-Day Force Destroyer R", -8, 2, -9, 10, 702487129);
                    if (newUnit17 > 0) {
                        unitStrength[newUnit17] = findFranceStart();
                    }
                }
                // This fleet gathers around (13, 15). Its first ten units take their value from
                // findUkStartProvince, and the carrier and warships use findFranceStart.
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("UK C")) {
                    armadaTimer = 11;
                    prependMessageLine2("\u2014 Intelligence: Allied Armada on its way to the UK!\n");
                    final int firstUnit = createUnit(randomDrift() + 13, randomDrift() + 15, 46, "Blighty Force B", -8, 2, -9, 2, 456419748);
                    if (firstUnit > 0) {
                        unitStrength[firstUnit] = findUkStartProvince();
                    }
                    final int newUnit3 = createUnit(randomDrift() + 13, randomDrift() + 15, 41, "Blighty Force R", -8, 2, -9, 2, 842753840);
                    if (newUnit3 > 0) {
                        unitStrength[newUnit3] = findUkStartProvince();
                    }
                    final int newUnit4 = createUnit(randomDrift() + 13, randomDrift() + 15, 12, "Blighty Force U", -8, 2, -9, 10, 340518019);
                    if (newUnit4 > 0) {
                        unitStrength[newUnit4] = findUkStartProvince();
                    }
                    final int newUnit5 = createUnit(randomDrift() + 13, randomDrift() + 15, 12, "Blighty Force S", -8, 2, -9, 10, 809711046);
                    if (newUnit5 > 0) {
                        unitStrength[newUnit5] = findUkStartProvince();
                    }
                    final int newUnit6 = createUnit(randomDrift() + 13, randomDrift() + 15, 12, "Blighty Force A", -8, 2, -9, 10, 768509992);
                    if (newUnit6 > 0) {
                        unitStrength[newUnit6] = findUkStartProvince();
                    }
                    final int newUnit7 = createUnit(randomDrift() + 13, randomDrift() + 15, 12, "Blighty Force N", -8, 2, -9, 10, 774886871);
                    if (newUnit7 > 0) {
                        unitStrength[newUnit7] = findUkStartProvince();
                    }
                    final int newUnit8 = createUnit(randomDrift() + 13, randomDrift() + 15, 4, "Blighty Force D", -8, 2, -9, 10, 294697090);
                    if (newUnit8 > 0) {
                        unitStrength[newUnit8] = findUkStartProvince();
                    }
                    final int newUnit9 = createUnit(randomDrift() + 13, randomDrift() + 15, 70, "Blighty Force C", -8, 2, -9, 2, 255050093);
                    if (newUnit9 > 0) {
                        unitStrength[newUnit9] = findUkStartProvince();
                    }
                    final int newUnit18 = createUnit(randomDrift() + 13, randomDrift() + 15, 45, "Blighty Force O", -8, 2, -9, 2, 249765103);
                    if (newUnit18 > 0) {
                        unitStrength[newUnit18] = findUkStartProvince();
                    }
                    final int newUnit10 = createUnit(randomDrift() + 13, randomDrift() + 15, 47, "Blighty Force F", -8, 2, -9, 3, 849877136);
                    if (newUnit10 > 0) {
                        unitStrength[newUnit10] = findUkStartProvince();
                    }
                    final int newUnit11 = createUnit(randomDrift() + 13, randomDrift() + 15, 44, "Blighty Force Carrier", -8, 2, -9, 10, 854990219);
                    if (newUnit11 > 0) {
                        unitStrength[newUnit11] = findFranceStart();
                    }
                    if (newUnit11 > 0) {
                        for (int i = 1; i < 3; i++) {
                            final String title = i + "-Dive Bombers" + ": " + unitNames2[newUnit11].replace("Carrier ", "");
                            createUnitAt(unitRow[newUnit11], unitCol[newUnit11], 49, -8, 2, randomInt(9999) + (636278981 + i), title);
                        }
                    }
                    final int newUnit12 = createUnit(randomDrift() + 13, randomDrift() + 15, 31, "Blighty Force Battleship A", -8, 2, -9, 10, 936335388);
                    if (newUnit12 > 0) {
                        unitStrength[newUnit12] = findFranceStart();
                    }
                    final int newUnit13 = createUnit(randomDrift() + 13, randomDrift() + 15, 31, "Blighty Force Battleship B", -8, 2, -9, 10, 724096904);
                    if (newUnit13 > 0) {
                        unitStrength[newUnit13] = findFranceStart();
                    }
                    final int newUnit14 = createUnit(randomDrift() + 13, randomDrift() + 15, 53, "Blighty Force Destroyer O", -8, 2, -9, 10, 900523509);
                    if (newUnit14 > 0) {
                        unitStrength[newUnit14] = findFranceStart();
                    }
                    final int newUnit15 = createUnit(randomDrift() + 13, randomDrift() + 15, 53, "Blighty Force Destroyer P", -8, 2, -9, 10, 564740921);
                    if (newUnit15 > 0) {
                        unitStrength[newUnit15] = findFranceStart();
                    }
                    final int newUnit16 = createUnit(randomDrift() + 13, randomDrift() + 15, 53, "Blighty Force Destroyer Q", -8, 2, -9, 10, 734603866);
                    if (newUnit16 > 0) {
                        unitStrength[newUnit16] = findFranceStart();
                    }
                    final int newUnit17 = createUnit(randomDrift() + 13, randomDrift() + 15, 53, "Blighty Force Destroyer R", -8, 2, -9, 10, 970683268);
                    if (newUnit17 > 0) {
                        unitStrength[newUnit17] = findFranceStart();
                    }
                }

                // This fleet gathers around (6, 40) and has no transports or carrier. Its first
                // five units use pickStartCountry, and the warships use findFranceStart.
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("SAM M")) {
                    armadaTimer = 11;
                    prependMessageLine2("\u2014 Intelligence: American Armada on its way to South America!\n");
                    final int newUnit3 = createUnit(randomDrift() + 6, randomDrift() + 40, 12, "Emerald Force U", -8, 2, -9, 10, 268447279);
                    if (newUnit3 > 0) {
                        unitStrength[newUnit3] = pickStartCountry();
                    }
                    final int newUnit4 = createUnit(randomDrift() + 6, randomDrift() + 40, 12, "Emerald Force S", -8, 2, -9, 10, 381497335);
                    if (newUnit4 > 0) {
                        unitStrength[newUnit4] = pickStartCountry();
                    }
                    final int newUnit5 = createUnit(randomDrift() + 6, randomDrift() + 40, 12, "Emerald Force A", -8, 2, -9, 10, 283712145);
                    if (newUnit5 > 0) {
                        unitStrength[newUnit5] = pickStartCountry();
                    }
                    final int newUnit6 = createUnit(randomDrift() + 6, randomDrift() + 40, 12, "Emerald Force N", -8, 2, -9, 10, 368572004);
                    if (newUnit6 > 0) {
                        unitStrength[newUnit6] = pickStartCountry();
                    }
                    final int newUnit7 = createUnit(randomDrift() + 6, randomDrift() + 40, 4, "Emerald Force D", -8, 2, -9, 10, 836063659);
                    if (newUnit7 > 0) {
                        unitStrength[newUnit7] = pickStartCountry();
                    }
                    final int newUnit13 = createUnit(randomDrift() + 6, randomDrift() + 40, 31, "Emerald Force Battleship B", -8, 2, -9, 10, 134422915);
                    if (newUnit13 > 0) {
                        unitStrength[newUnit13] = findFranceStart();
                    }
                    final int newUnit14 = createUnit(randomDrift() + 6, randomDrift() + 40, 53, "Emerald Force Destroyer O", -8, 2, -9, 10, 678615775);
                    if (newUnit14 > 0) {
                        unitStrength[newUnit14] = findFranceStart();
                    }
                    final int newUnit15 = createUnit(randomDrift() + 6, randomDrift() + 40, 53, "Emerald Force Destroyer P", -8, 2, -9, 10, 237879782);
                    if (newUnit15 > 0) {
                        unitStrength[newUnit15] = findFranceStart();
                    }
                    final int newUnit16 = createUnit(randomDrift() + 6, randomDrift() + 40, 53, "Emerald Force Destroyer Q", -8, 2, -9, 10, 182980672);
                    if (newUnit16 > 0) {
                        unitStrength[newUnit16] = findFranceStart();
                    }
                }
                // This fleet gathers around (15, 43). Its transports and landing units use
                // findStartingUnit, and the carrier and warships use findFranceStart.
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("FRANCE A1")) {
                    armadaTimer = 11;
                    prependMessageLine2("\u2014 Intelligence: Allied Armada on its way to Africa!\n");
                    final int firstUnit = createUnit(randomDrift() + 15, randomDrift() + 43, 46, "Torch Force B", -8, 2, -9, 2, 799103450);
                    if (firstUnit > 0) {
                        unitStrength[firstUnit] = findStartingUnit();
                    }
                    final int newUnit2 = createUnit(randomDrift() + 15, randomDrift() + 43, 46, "Torch Force T", -8, 2, -9, 2, 225458697);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = findStartingUnit();
                    }
                    final int newUnit3 = createUnit(randomDrift() + 15, randomDrift() + 43, 41, "Torch Force R", -8, 2, -9, 2, 640225064);
                    if (newUnit3 > 0) {
                        unitStrength[newUnit3] = findStartingUnit();
                    }
                    final int newUnit4 = createUnit(randomDrift() + 15, randomDrift() + 43, 12, "Torch Force U", -8, 2, -9, 2, 796056952);
                    if (newUnit4 > 0) {
                        unitStrength[newUnit4] = findStartingUnit();
                    }
                    final int newUnit5 = createUnit(randomDrift() + 15, randomDrift() + 43, 12, "Torch Force S", -8, 2, -9, 2, 118962279);
                    if (newUnit5 > 0) {
                        unitStrength[newUnit5] = findStartingUnit();
                    }
                    final int newUnit6 = createUnit(randomDrift() + 15, randomDrift() + 43, 12, "Torch Force A", -8, 2, -9, 2, 226718900);
                    if (newUnit6 > 0) {
                        unitStrength[newUnit6] = findStartingUnit();
                    }
                    final int newUnit7 = createUnit(randomDrift() + 15, randomDrift() + 43, 12, "Torch Force N", -8, 2, -9, 2, 505829783);
                    if (newUnit7 > 0) {
                        unitStrength[newUnit7] = findStartingUnit();
                    }
                    final int newUnit8 = createUnit(randomDrift() + 15, randomDrift() + 43, 4, "Torch Force D", -8, 2, -9, 2, 587296248);
                    if (newUnit8 > 0) {
                        unitStrength[newUnit8] = findStartingUnit();
                    }
                    final int newUnit9 = createUnit(randomDrift() + 15, randomDrift() + 43, 70, "Torch Force C", -8, 2, -9, 2, 559883291);
                    if (newUnit9 > 0) {
                        unitStrength[newUnit9] = findStartingUnit();
                    }
                    final int newUnit10 = createUnit(randomDrift() + 15, randomDrift() + 43, 47, "Torch Force F", -8, 2, -9, 2, 849802938);
                    if (newUnit10 > 0) {
                        unitStrength[newUnit10] = findStartingUnit();
                    }
                    final int newUnit11 = createUnit(randomDrift() + 15, randomDrift() + 43, 44, "Torch Force Carrier", -8, 2, -9, 10, 635659173);
                    if (newUnit11 > 0) {
                        unitStrength[newUnit11] = findFranceStart();
                    }
                    if (newUnit11 > 0) {
                        for (int i = 1; i < 3; i++) {
                            final String title = i + "-Dive Bombers" + ": " + unitNames2[newUnit11].replace("Carrier ", "");
                            createUnitAt(unitRow[newUnit11], unitCol[newUnit11], 49, -8, 2, randomInt(9999) + (111860555 + i), title);
                        }
                    }
                    final int newUnit12 = createUnit(randomDrift() + 15, randomDrift() + 43, 31, "Torch Force Battleship A", -8, 2, -9, 10, 478416780);
                    if (newUnit12 > 0) {
                        unitStrength[newUnit12] = findFranceStart();
                    }
                    final int newUnit13 = createUnit(randomDrift() + 15, randomDrift() + 43, 31, "Torch Force Battleship B", -8, 2, -9, 10, 981875894);
                    if (newUnit13 > 0) {
                        unitStrength[newUnit13] = findFranceStart();
                    }
                    final int newUnit14 = createUnit(randomDrift() + 15, randomDrift() + 43, 53, "Torch Force Destroyer O", -8, 2, -9, 10, 713499851);
                    if (newUnit14 > 0) {
                        unitStrength[newUnit14] = findFranceStart();
                    }
                    final int newUnit15 = createUnit(randomDrift() + 15, randomDrift() + 43, 53, "Torch Force Destroyer P", -8, 2, -9, 10, 513396827);
                    if (newUnit15 > 0) {
                        unitStrength[newUnit15] = findFranceStart();
                    }
                    final int newUnit16 = createUnit(randomDrift() + 15, randomDrift() + 43, 53, "Torch Force Destroyer Q", -8, 2, -9, 10, 243138061);
                    if (newUnit16 > 0) {
                        unitStrength[newUnit16] = findFranceStart();
                    }
                    final int newUnit17 = createUnit(randomDrift() + 15, randomDrift() + 43, 53, "Torch Force Destroyer R", -8, 2, -9, 10, 552861229);
                    if (newUnit17 > 0) {
                        unitStrength[newUnit17] = findFranceStart();
                    }
                }
                // The trigger is the same "GREECE E" test as the base above, and the fleet gathers
                // around (27, 3) with findNorwayTarget for its first five units.
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("GREECE E")) {
                    armadaTimer = 11;
                    prependMessageLine2("\u2014 Intelligence: Allied Armada on its way to Norway!\n");
                    final int firstUnit = createUnit(randomDrift() + 27, randomDrift() + 3, 46, "Wilfred Force B", -8, 2, -9, 2, 369348640);
                    if (firstUnit > 0) {
                        unitStrength[firstUnit] = findNorwayTarget();
                    }
                    final int newUnit2 = createUnit(randomDrift() + 27, randomDrift() + 3, 46, "Wilfred Force T", -8, 2, -9, 2, 780938564);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = findNorwayTarget();
                    }
                    final int newUnit3 = createUnit(randomDrift() + 27, randomDrift() + 3, 41, "Wilfred Force R", -8, 2, -9, 2, 525476314);
                    if (newUnit3 > 0) {
                        unitStrength[newUnit3] = findNorwayTarget();
                    }
                    final int newUnit9 = createUnit(randomDrift() + 27, randomDrift() + 3, 70, "Wilfred Force C", -8, 2, -9, 2, 191141640);
                    if (newUnit9 > 0) {
                        unitStrength[newUnit9] = findNorwayTarget();
                    }
                    final int newUnit10 = createUnit(randomDrift() + 27, randomDrift() + 3, 47, "Wilfred Force F", -8, 2, -9, 2, 862933771);
                    if (newUnit10 > 0) {
                        unitStrength[newUnit10] = findNorwayTarget();
                    }
                    final int newUnit12 = createUnit(randomDrift() + 27, randomDrift() + 3, 31, "Wilfred Force Battleship A", -8, 2, -9, 2, 353616332);
                    if (newUnit12 > 0) {
                        unitStrength[newUnit12] = findFranceStart();
                    }
                    final int newUnit13 = createUnit(randomDrift() + 27, randomDrift() + 3, 31, "Wilfred Force Battleship B", -8, 2, -9, 2, 652930956);
                    if (newUnit13 > 0) {
                        unitStrength[newUnit13] = findFranceStart();
                    }
                    final int newUnit14 = createUnit(randomDrift() + 27, randomDrift() + 3, 53, "Wilfred Force Destroyer O", -8, 2, -9, 2, 888552776);
                    if (newUnit14 > 0) {
                        unitStrength[newUnit14] = findFranceStart();
                    }
                    final int newUnit15 = createUnit(randomDrift() + 27, randomDrift() + 3, 53, "Wilfred Force Destroyer P", -8, 2, -9, 2, 915061425);
                    if (newUnit15 > 0) {
                        unitStrength[newUnit15] = findFranceStart();
                    }
                    final int newUnit16 = createUnit(randomDrift() + 27, randomDrift() + 3, 53, "Wilfred Force Destroyer Q", -8, 2, -9, 2, 851579626);
                    if (newUnit16 > 0) {
                        unitStrength[newUnit16] = findFranceStart();
                    }
                    final int newUnit17 = createUnit(randomDrift() + 27, randomDrift() + 3, 53, "Wilfred Force Destroyer R", -8, 2, -9, 2, 860285919);
                    if (newUnit17 > 0) {
                        unitStrength[newUnit17] = findFranceStart();
                    }
                }
                // counter-forces spawned on the first capture of these cities
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("EGYPT C")) {
                    final int newUnit = createUnit(randomScatter() + 72, randomScatter() + 51, 46, "Egyptian CounterForce E", -8, 2, -9, 2, 645047998);
                    if (newUnit > 0) {
                        unitStrength[newUnit] = cityId;
                    }
                    final int newUnit2 = createUnit(randomScatter() + 72, randomScatter() + 51, 41, "Egyptian CounterForce G", -8, 2, -9, 2, 416603326);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = cityId;
                    }
                }
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("IRELAND S")) {
                    final int newUnit = createUnit(randomScatter() + 11, randomScatter() + 11, 46, "Irish CounterForce E", -8, 2, -9, 2, 941919178);
                    if (newUnit > 0) {
                        unitStrength[newUnit] = cityId;
                    }
                    final int newUnit2 = createUnit(randomScatter() + 11, randomScatter() + 11, 41, "Irish CounterForce G", -8, 2, -9, 2, 118937432);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = cityId;
                    }
                }

                // The name is matched exactly as spelled here. The pair is placed around (10, 42).
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("FRANEC A2")) {
                    final int newUnit = createUnit(randomScatter() + 10, randomScatter() + 42, 46, "AWC CounterForce R", -8, 2, -9, 2, 589725408);
                    if (newUnit > 0) {
                        unitStrength[newUnit] = cityId;
                    }
                    final int newUnit2 = createUnit(randomScatter() + 10, randomScatter() + 42, 41, "AWC CounterForce C", -8, 2, -9, 2, 881113724);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = cityId;
                    }
                }

                if (borderRail[cityId] == 1 && cityNames[cityId].contains("ARABIA C")) {
                    final int newUnit = createUnit(randomScatter() + 71, randomScatter() + 49, 46, "Near East CounterForce A", -8, 2, -9, 2, 552324021);
                    if (newUnit > 0) {
                        unitStrength[newUnit] = cityId;
                    }
                    final int newUnit2 = createUnit(randomScatter() + 71, randomScatter() + 49, 41, "Near East CounterForce T", -8, 2, -9, 2, 747019207);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = cityId;
                    }
                }

                if (borderRail[cityId] == 1 && cityNames[cityId].contains("EGYPT N")) {
                    final int newUnit = createUnit(randomDrift() + 60, randomDrift() + 43, 46, "EGY CounterForce A", -8, 2, -9, 2, 257946062);
                    if (newUnit > 0) {
                        unitStrength[newUnit] = cityId;
                    }
                    final int newUnit2 = createUnit(randomDrift() + 60, randomDrift() + 43, 41, "EGY CounterForce T", -8, 2, -9, 2, 731491080);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = cityId;
                    }
                }

                // Unlike the other pairs, these are placed around the captured hex itself rather
                // than at fixed coordinates.
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("ALGERIA S")) {
                    final int newUnit = createUnit(randomDrift() + x, randomDrift() + y, 47, "ALG CounterForce A", -8, 2, -9, 3, 130598771);
                    if (newUnit > 0) {
                        unitStrength[newUnit] = cityId;
                    }
                    final int newUnit2 = createUnit(randomDrift() + x, randomDrift() + y, 47, "ALG CounterForce T", -8, 2, -9, 3, 665973002);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = cityId;
                    }
                }

                // The Soviet pairs and trios use unit types 22 and 25 and pass 11 where the
                // western forces pass 2.
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("USSR CAU")) {
                    final int newUnit = createUnit(randomScatter() + 72, randomScatter() + 24, 22, "Caucasus CounterForce A", -8, 2, -9, 11, 340422218);
                    if (newUnit > 0) {
                        unitStrength[newUnit] = cityId;
                    }
                    final int newUnit2 = createUnit(randomScatter() + 72, randomScatter() + 24, 25, "Caucasus CounterForce T", -8, 2, -9, 11, 599603127);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = cityId;
                    }
                }

                // The Moscow capture spawns three units around (60, 16), two of type 22 and one of
                // type 25.
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("USSR MOS")) {
                    final int newUnit = createUnit(randomScatter() + 60, randomScatter() + 16, 22, "Capital CounterForce A", -8, 2, -9, 11, 503266569);
                    if (newUnit > 0) {
                        unitStrength[newUnit] = cityId;
                    }
                    final int newUnit5 = createUnit(randomScatter() + 60, randomScatter() + 16, 22, "Capital CounterForce B", -8, 2, -9, 11, 262741534);
                    if (newUnit5 > 0) {
                        unitStrength[newUnit5] = cityId;
                    }
                    final int newUnit2 = createUnit(randomScatter() + 60, randomScatter() + 16, 25, "Capital CounterForce T", -8, 2, -9, 11, 463537550);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = cityId;
                    }
                }

                // The first coordinate is fixed at 52. Each unit draws its own second coordinate
                // of 11 to 19 from randomInt(9) + 11, so the three units can land on different
                // hexes.
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("USSR LEN")) {
                    final int newUnit = createUnit(52, randomInt(9) + 11, 22, "LEN CounterForce A", -8, 2, -9, 11, 301361594);
                    if (newUnit > 0) {
                        unitStrength[newUnit] = cityId;
                    }
                    final int newUnit5 = createUnit(52, randomInt(9) + 11, 22, "LEN CounterForce B", -8, 2, -9, 11, 105685448);
                    if (newUnit5 > 0) {
                        unitStrength[newUnit5] = cityId;
                    }
                    final int newUnit2 = createUnit(52, randomInt(9) + 11, 25, "LEN CounterForce T", -8, 2, -9, 11, 956458851);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = cityId;
                    }
                }

                // The substring "USSR T" matches any city name that contains it. The trio is
                // placed around (73, 23).
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("USSR T")) {
                    final int newUnit = createUnit(randomScatter() + 73, randomScatter() + 23, 22, "STA CounterForce A", -8, 2, -9, 11, 281331772);
                    if (newUnit > 0) {
                        unitStrength[newUnit] = cityId;
                    }
                    final int newUnit5 = createUnit(randomScatter() + 73, randomScatter() + 23, 22, "STA CounterForce B", -8, 2, -9, 11, 762332919);
                    if (newUnit5 > 0) {
                        unitStrength[newUnit5] = cityId;
                    }
                    final int newUnit2 = createUnit(randomScatter() + 73, randomScatter() + 23, 25, "STA CounterForce T", -8, 2, -9, 11, 259253273);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = cityId;
                    }
                }

                // This pair is placed around (74, 40) and uses unit types 45 and 41 rather than
                // the 46/41 used by most western pairs.
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("ARABIA E")) {
                    final int newUnit = createUnit(randomScatter() + 74, randomScatter() + 40, 45, "Arabian CounterForce A", -8, 2, -9, 2, 285116071);
                    if (newUnit > 0) {
                        unitStrength[newUnit] = cityId;
                    }
                    final int newUnit2 = createUnit(randomScatter() + 74, randomScatter() + 40, 41, "Arabian CounterForce T", -8, 2, -9, 2, 400974186);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = cityId;
                    }
                }
            }
        }
    }

    // Picks and carries out the computer player's move for one unit.
    public final void actUnit(int unitId) {
        // Entry gates: the unit must exist, have morale, lie inside the 80 by 56 map and not be
        // type 17; any failure returns with no action.
        if (unitHp[unitId] <= -1 || unitTypes[unitId] <= -1) {
            return;
        }

        if (unitMovePoints[unitId] <= 0 || unitRow[unitId] <= -1 || unitCol[unitId] <= -1) {
            return;
        }

        if (unitRow[unitId] >= 80 || unitCol[unitId] >= 56 || unitTypes[unitId] == 17) {
            return;
        }

        // Types 55 and 73 pass with zero attack because they have their own branches below; the
        // type indexes the 82-entry tables, so it must be below 82.
        if (unitAttack[unitTypes[unitId]] <= 0 && unitTypes[unitId] != 55 && unitTypes[unitId] != 73) {
            return;
        }

        if (unitDefense[unitTypes[unitId]] <= 0) {
            return;
        }

        // On terrain below 1 with a ratio above 166, the unit is counted and goes on without the
        // hostile-neighbour test; otherwise any hostile neighbour ends its turn here.
        if (terrainMap[unitRow[unitId]][unitCol[unitId]] < 1 && computeCombatRatio(unitRow[unitId], unitCol[unitId], 2) > 166) {
            actionCount++;
        } else if (countHostileAdjacent(unitRow[unitId], unitCol[unitId]) > 0) {
            return;
        }

        // By precedence the inner test reads (type is neither 53 nor 50) or (tile value <= 0), so
        // only 53 and 50 on a positive unitGrid tile continue.
        if (tensions[unitCountry[unitId]] < 100) {
            if (unitTypes[unitId] != 53 && unitTypes[unitId] != 50 || unitGrid[unitRow[unitId]][unitCol[unitId]] <= 0) {
                return;
            }

            actionCount++;
        }

        if (unitTypes[unitId] == 73) {
            // Type 73 tries applyShock only on alternate phases of the unit id, seedD and half the
            // turn; a positive result ends the turn, otherwise the city search runs.
            if ((unitId + seedD + turnNumber2 / 2) % 2 == 0) {
                int enemyId = isAdjacentToEnemy2(unitRow[unitId], unitCol[unitId]);

                if (enemyId > 0 && applyShock(unitId, unitRow[enemyId], unitCol[enemyId], 0) > 0) {
                    return;
                }
            }

            int bestDist = 989;
            int bestTarget = -1;

            for (int ci = 1; ci < 164; ci++) {
                // Candidates are placed cities on a terrainGrid2 2 tile whose country has tension
                // 100 or more.
                if (cityRow[ci] <= -1 || terrainGrid2[cityRow[ci]][cityCol[ci]] != 2 || tensions[cityCountry[ci]] <= 99) {
                    continue;
                }

                // The measuring point depends only on the turn, unit id and seeds, not on ci, so
                // every city is measured from the same spot rather than from the unit; ties keep
                // the earlier city.
                int srcRow = GameMath.sumMod(turnNumber2 / 5 + unitId, seedB, 8, 25 - (turnNumber2 / 2 + unitId + seedA) % 8);
                int srcCol = GameMath.sumMod(turnNumber2 / 4 + unitId, seedD, 8, 17 - (turnNumber2 / 3 + unitId + seedC) % 8);
                int dist = distance(srcRow, srcCol, cityRow[ci], cityCol[ci]);

                if (dist < bestDist) {
                    bestDist = dist;
                    bestTarget = ci;
                }
            }

            // With no candidate, bestTarget stays -1 and the unit returns without moving.
            if (bestTarget >= 1) {
                moveUnit(unitId, cityRow[bestTarget], cityCol[bestTarget], 1, 0, 118363738);
            }

            return;
        }

        if (unitTypes[unitId] == 55) {
            if (unitFuel[unitId] >= 1) {
                // Here unitStrength holds a city slot; it is re-picked when unset or when that
                // city's tile has terrainGrid2 2.
                if (unitStrength[unitId] < 1 || terrainGrid2[cityRow[unitStrength[unitId]]][cityCol[unitStrength[unitId]]] == 2) {
                    unitStrength[unitId] = findBestUnit(unitRow[unitId], unitCol[unitId], unitCountry[unitId]);
                }

                int enemyTile = findNearestEnemyTile(unitId, unitStrength[unitId]);

                // a packed tile keeps its column in the thousands
                if (enemyTile > -1 && distance(unitRow[unitId], unitCol[unitId], normalizeStep(enemyTile), (enemyTile / 1000))
                        > GameMath.sumMod(turnNumber2 / 2 + unitId, seedA, 4, 2)) {
                    // Only a found tile that is farther than the staggered threshold draws the
                    // unit; a nearer one falls through to the unit searches.
                    moveUnit(unitId, normalizeStep(enemyTile), enemyTile / 1000, 1, 1, 2097);
                    return;
                }

                int targetId2 = -1;
                int moveCode;

                // Up to three searches run, each gated by its own scaledMod phase and run only
                // while nothing is found; moveCode names the last search run, and stays 2119 only
                // when none ran.
                if (GameMath.scaledMod(turnNumber2, 3, unitId + seedD, 3) > 0) {
                    // The centre is the midpoint of the unit and (30, 24): a unit at (50, 40)
                    // searches around (40, 32).
                    targetId2 = findNearestUnit((unitRow[unitId] + 30) / 2, (unitCol[unitId] + 24) / 2, 1,
                            (turnNumber2 / 11 + unitId + seedD) % 4 + 1, 44);
                    moveCode = 2035;
                } else {
                    moveCode = 2119;
                }

                if (targetId2 < 1 && GameMath.scaledMod(turnNumber2, 4, unitId + seedA, 3) > 0) {
                    targetId2 = findNearestUnit((unitRow[unitId] + 30) / 2, (unitCol[unitId] + 24) / 2, 1,
                            GameMath.sumMod(turnNumber2 / 11 + unitId, seedD, 4, 1), 31);
                    moveCode = 2036;
                }

                if (targetId2 < 1 && GameMath.scaledMod(turnNumber2, 4, unitId + seedB, 3) > 0) {
                    targetId2 = findNearestUnit((unitRow[unitId] + 30) / 2, (unitCol[unitId] + 24) / 2, 1,
                            GameMath.sumMod(turnNumber2 / 11 + unitId, seedC, 4, 1), 53);
                    moveCode = 2037;
                }

                if (targetId2 > 0) {
                    moveUnit(unitId, unitRow[targetId2], unitCol[targetId2], 1, 0, moveCode);
                } else {
                    // In Java -(n) % 6 is 0 to -5 for non-negative n, so with non-negative sums
                    // the row falls in 30..40 and the column in 18..28.
                    moveUnit(unitId, 40 - (turnNumber2 / 5 + unitId + seedA) % 6 + -(turnNumber2 / 2 + unitId + seedD) % 6,
                            28 - (turnNumber2 / 3 + unitId + seedC) % 6 + -(turnNumber2 / 4 + unitId + seedB) % 6, 1, 1, moveCode);
                }

                return;
            }

            // Out of fuel, a country-11 unit heads for column 0 and is reset there once the tile's
            // unitGrid is below 1 and its morale reaches the type's defense value.
            if (unitCountry[unitId] == 11) {
                if (unitCol[unitId] == 0 && unitGrid[unitRow[unitId]][unitCol[unitId]] < 1) {
                    if (unitMovePoints[unitId] >= unitDefense[unitTypes[unitId]]) {
                        unitAction[unitId] = 99;
                        unitFuel[unitId] = getRangeLimit();
                    }
                } else {
                    // The divisor n % 4 + 4 lies in 1..7 even for negative n, since Java's
                    // remainder keeps the sign, so it is never zero.
                    moveTowardTarget(unitId, GameMath.sumMod(turnNumber2 / ((turnNumber2 / 9 + unitId + seedC) % 4 + 4) + unitId,
                                    seedD, 14, 19), 0,
                            2037);
                }
            }

            // Country 2 follows the same pattern on column 55.
            if (unitCountry[unitId] == 2) {
                if (unitCol[unitId] == 55 && unitGrid[unitRow[unitId]][unitCol[unitId]] < 1) {
                    if (unitMovePoints[unitId] >= unitDefense[unitTypes[unitId]]) {
                        unitAction[unitId] = 99;
                        unitFuel[unitId] = getRangeLimit();
                    }
                } else {
                    moveTowardTarget(unitId, GameMath.sumMod(turnNumber2 / ((turnNumber2 / 9 + unitId + seedA) % 4 + 4) + unitId,
                                    seedC, 5, 8),
                            55, 2031);
                }
            }

            // This test has no else before it, so every country, 11 and 2 included, also goes
            // through the row-46 step.
            if (unitRow[unitId] != 46 || unitGrid[unitRow[unitId]][unitCol[unitId]] >= 1) {
                moveTowardTarget(unitId, 46,
                        GameMath.sumMod(turnNumber2 / ((turnNumber2 / 9 + unitId + seedD) % 4 + 4) + unitId, seedB, 26, 8),
                        2032);
            } else if (unitMovePoints[unitId] >= unitDefense[unitTypes[unitId]]) {
                unitAction[unitId] = 99;
                unitFuel[unitId] = getRangeLimit();
            }

            return;
        }

        // Types 50, 31, 53, 44 and 49 go to their own planners; 31, 53 and 44 first re-pick their
        // target city on one turn in six if that city's tile has terrainGrid2 2.
        if (unitTypes[unitId] == 50) {
            moveAiUnit(unitId);
            return;
        }

        if (unitTypes[unitId] == 31 || unitTypes[unitId] == 53) {
            if (unitStrength[unitId] > 0 && unitStrength[unitId] < 164 && (unitId + turnNumber2 + seedC) % 6 == 0
                    && terrainGrid2[cityRow[unitStrength[unitId]]][cityCol[unitStrength[unitId]]] == 2) {
                unitStrength[unitId] = findBestUnit(unitRow[unitId], unitCol[unitId], unitCountry[unitId]);
            }

            processUnitTurn(unitId);
            return;
        }

        if (unitTypes[unitId] == 44) {
            if (unitStrength[unitId] > 0 && unitStrength[unitId] < 164
                    && (turnNumber2 + unitId + seedC) % 6 == 0
                    && terrainGrid2[cityRow[unitStrength[unitId]]][cityCol[unitStrength[unitId]]] == 2) {
                unitStrength[unitId] = findBestUnit(unitRow[unitId], unitCol[unitId], unitCountry[unitId]);
            }

            planUnitAction(unitId);
            return;
        }

        if (unitTypes[unitId] == 49) {
            planMissionForUnit(unitId);
            return;
        }

        // General policy for all other types; unitX is the row and unitY the column.
        int unitX = unitRow[unitId];
        int unitY = unitCol[unitId];

        // The label lets one break from the nested scan skip the idle test.
        nearbyCheck:
        if (blockedGrid[unitX][unitY] <= 1
                && (unitStrength[unitId] <= 0 || unitStrength[unitId] >= 164 || terrainMap[unitX][unitY] >= 1)) {
            int minRadius = unitCountry[unitId] == 11 ? 0 : 1;
            // Country 11 passes a minimum of 0 and other countries 1.
            int radius = turnNumber2 / 33 + GameMath.sumMod(turnNumber2 / 5 + unitId, seedA, 2, minRadius);

            for (int y = unitY - radius; y < unitY + radius + 1; y++) {
                for (int x = unitX - radius; x < unitX + radius + 1; x++) {
                    if (x > -1 && y > -1 && x < 80 && y < 56) {
                        int here = terrainMap[unitX][unitY];

                        // When the radius is not negative the square holds the unit's own tile, so
                        // a unit on land whose own tile is not terrainGrid2 2 always breaks out
                        // here.
                        if (here > 0 && terrainMap[x][y] > 0 && terrainGrid2[x][y] != 2
                                || here < 1 && terrainMap[x][y] < 1 && terrainGrid2[x][y] != 2 && blockedGrid[x][y] > 0) {
                            break nearbyCheck;
                        }
                    }
                }
            }

            // With no such tile, a unit on land that is at full hp or unengaged, with flags at 0
            // or more and unitGrid at 0 or less, idles while countOwned() is at most 277..288 (for
            // non-negative sums).
            if ((unitHp[unitId] >= unitHealth[unitTypes[unitId]] || unitFatigue[unitId] <= 0 && unitBattles[unitId] <= 0)
                    && unitFlags[unitId] >= 0
                    && terrainMap[unitRow[unitId]][unitCol[unitId]] >= 1
                    && unitGrid[unitRow[unitId]][unitCol[unitId]] <= 0
                    && countOwned() <= 288 - (turnNumber2 / 3 + unitId + seedC) % 12) {
                return;
            }
        }

        int hp = unitHp[unitId];
        int type = unitTypes[unitId];
        int maxHp = unitHealth[type];

        // A damaged unit on terrain 3 stays there and is counted.
        if (hp < maxHp && terrainMap[unitRow[unitId]][unitCol[unitId]] == 3) {
            actionCount++;
            return;
        }

        if (unitStrength[unitId] > 0 && unitStrength[unitId] < 164 && terrainMap[unitRow[unitId]][unitCol[unitId]] < 1) {
            // setUnitState(unitId, 11) applies only when hp is below 2, the type has health and
            // getTransportFlag is below 1.
            if (hp < 2 && maxHp > 0 && getTransportFlag(type) < 1) {
                setUnitState(unitId, 11);
                return;
            }

            int bestCity = 0;
            int distLimit = GameMath.sumMod(turnNumber2 / 2 + unitId, seedD, 2, 1);
            int sourceRow = unitRow[unitId];
            int sourceCol = unitCol[unitId];

            // only the first own city in reach is tried
            for (int ci = 1; ci < 164; ci++) {
                if (cityPopulation[ci] > 0 && terrainGrid2[cityRow[ci]][cityCol[ci]] == 1
                        && distance(sourceRow, sourceCol, cityRow[ci], cityCol[ci]) <= distLimit) {
                    boolean occupied = false;

                    // The city counts as occupied when any unit from slot 1 up stands on it with
                    // hp above the staggered threshold; only an unoccupied city is kept.
                    for (int ui = 1; ui < 980; ui++) {
                        if (unitRow[ui] == cityRow[ci] && unitCol[ui] == cityCol[ci]
                                && unitHp[ui] > GameMath.sumMod(turnNumber2, seedA, 3, 1)) {
                            occupied = true;
                            break;
                        }
                    }

                    if (!occupied) {
                        bestCity = ci;
                    }

                    break;
                }
            }

            int targetCityCode = 2401;

            if (bestCity > 0) {
                moveUnit(unitId, cityRow[bestCity], cityCol[bestCity], 1, 1, targetCityCode);
                return;
            }

            // A target on a terrainGrid2 2 tile is re-picked; only a target on a 1 tile leads to
            // the move with code 2397, otherwise the unit returns without moving.
            if (terrainGrid2[cityRow[unitStrength[unitId]]][cityCol[unitStrength[unitId]]] == 2) {
                unitStrength[unitId] = findBestUnit(unitRow[unitId], unitCol[unitId], unitCountry[unitId]);
            }

            if (terrainGrid2[cityRow[unitStrength[unitId]]][cityCol[unitStrength[unitId]]] == 1) {
                int enemyTile2 = findNearestEnemyTile(unitId, unitStrength[unitId]);

                targetCityCode = 2397;
                moveUnit(unitId, normalizeStep(enemyTile2), enemyTile2 / 1000, 1, 1, targetCityCode);
            }

            return;
        }

        // Relocation: a unit on land with flags 0 leaves the remembered focus tile, or a tile with
        // blockedGrid above 2 where findReadyUnit is below 1, when a free neighbour exists and the
        // ratio is below 70.
        if (unitFlags[unitId] == 0 && unitDefense[type] > 0 && terrainMap[unitRow[unitId]][unitCol[unitId]] > 0
                && (unitRow[unitId] == focusIndex && unitCol[unitId] == targetId
                || blockedGrid[unitRow[unitId]][unitCol[unitId]] > 2
                && findReadyUnit(unitRow[unitId], unitCol[unitId], GameMath.sumMod(turnNumber2 / 7 + unitId, seedB, 3, 3)) < 1)
                && findFreeNeighbor(unitRow[unitId], unitCol[unitId]) > 0
                && computeCombatRatio(unitRow[unitId], unitCol[unitId], 5) < 70) {
            // The tile is recorded before the move, so a later unit standing on it passes the
            // position test.
            focusIndex = unitRow[unitId];
            targetId = unitCol[unitId];
            int freePos = findFreeNeighbor(focusIndex, targetId);

            if (freePos > 0) {
                int freeRow = normalizeStep(freePos);
                int freeCol = (freePos / 1000);

                if (freeRow > -1 && computeCombatRatio(freeRow, freeCol, 5) < 70) {
                    // Position is written directly, so blockedGrid must be moved by hand to stay a
                    // true count.
                    blockedGrid[unitRow[unitId]][unitCol[unitId]] -= 1;
                    unitRow[unitId] = freeRow;
                    unitCol[unitId] = freeCol;
                    blockedGrid[unitRow[unitId]][unitCol[unitId]] += 1;
                    int goCityRow = unitRow[unitId];
                    int goCityCol = unitCol[unitId];
                    int goDist = 9999;
                    int goStage2 = -1;

                    // gi runs from 5 down, and a city qualifies at level gi only if findReadyUnit
                    // with gi is below 1 and hasAdjacentControl is positive; at 0 every populated
                    // city on a terrainGrid2 1 tile qualifies. The score is (3 × distance from the
                    // unit + distance from (40, 24)) / 4, so 4 and 8 give (12 + 8) / 4 = 5, and
                    // the lowest wins.
                    for (int gi = 5; ; gi--) {
                        if (gi <= -1) {
                            // Falling past gi 0 with nothing chosen sets city slot 1.
                            goStage2 = 1;
                            break;
                        }

                        for (int ci = 0; ci < 164; ci++) {
                            if (cityRow[ci] > -1 && cityPopulation[ci] > 0
                                    && terrainGrid2[cityRow[ci]][cityCol[ci]] == 1) {
                                if (gi == 0
                                        || findReadyUnit(cityRow[ci], cityCol[ci], gi) < 1
                                        && hasAdjacentControl(cityRow[ci], cityCol[ci]) > 0) {
                                    int tmpDist = distance(goCityRow, goCityCol, cityRow[ci], cityCol[ci]) * 3;

                                    tmpDist = (distance(40, 24, cityRow[ci], cityCol[ci]) + tmpDist) / 4;

                                    if (tmpDist < goDist) {
                                        goStage2 = ci;
                                        goDist = tmpDist;
                                    }
                                }
                            }
                        }

                        if (goStage2 > 0) {
                            break;
                        }
                    }

                    unitStrength[unitId] = goStage2;
                }
            }

            // The turn ends here whether or not the unit moved.
            return;
        }

        // Pull-back applies when findMoveTarget is negative, or when few units are counted nearby
        // and the ratio beats a staggered threshold.
        if (unitHp[unitId] > 0
                && (findMoveTarget(unitRow[unitId], unitCol[unitId], unitSide[unitTypes[unitId]], 0, -1, -24, true, 0, 0, 231183033) < 0
                || countNearbyUnits2(unitRow[unitId], unitCol[unitId], 1, 1) < 3
                && countNearbyUnits2(unitRow[unitId], unitCol[unitId], 1, 2) < unitId % 2 + 7
                && computeCombatRatio(unitRow[unitId], unitCol[unitId], 2) > GameMath.sumMod(unitId, seedC, 9, turnNumber2 % 9 + 95))) {
            if (unitId >= 1 && unitTypes[unitId] >= 0 && unitMovePoints[unitId] >= 1 && unitHp[unitId] >= 1) {
                if (countFriendlyAdjacent(unitRow[unitId], unitCol[unitId]) > 0) {
                    moveUnitAlongPath(unitId, -1, 2, 1, 318708556);
                    return;
                }

                // The scan radius equals the unit's morale; the first matching tile is taken, and
                // if none matches the unit holds.
                for (int y = unitCol[unitId] - unitMovePoints[unitId]; y < unitCol[unitId] + unitMovePoints[unitId] + 1; y++) {
                    for (int x = unitRow[unitId] - unitMovePoints[unitId]; x < unitRow[unitId] + unitMovePoints[unitId] + 1; x++) {
                        if (x > -1 && y > -1 && x < 80 && y < 56
                                && countFriendlyAdjacent(x, y) > 0 && terrainGrid2[x][y] == 1
                                && (blockedGrid[x][y] < cityPopulation[terrainMap[x][y] - 30] / 3 + 2
                                || findUnitAt(x, y, 1, GameMath.sumMod(unitId + turnNumber2, seedD, 5, 2)) == 0)) {
                            // actionCount takes moveUnitTowards's return value here instead of
                            // being incremented.
                            actionCount = moveUnitTowards(unitId, x, y, 2, 1, 389821919);
                            return;
                        }
                    }
                }

                holdUnit(unitId, 1);
            }

            return;
        }

        // Units at hp 2 and types 37 and 69 step to a tile in the 3 by 3 block, their own
        // included, where findUnit(x, y, 18) is positive.
        if (unitHp[unitId] == 2 || unitTypes[unitId] == 37 || unitTypes[unitId] == 69) {
            for (int y = unitCol[unitId] - 1; y < unitCol[unitId] + 2; y++) {
                for (int x = unitRow[unitId] - 1; x < unitRow[unitId] + 2; x++) {
                    if (x > -1 && y > -1 && x < 80 && y < 56 && blockedGrid[x][y] > 0
                            && terrainGrid2[x][y] == 1 && findUnit(x, y, 18) > 0) {
                        moveUnit(unitId, x, y, 1, randomBinary(), 7999);
                        actionCount++;
                        return;
                    }
                }
            }
        }

        // Hp 0 always passes the cursorX test; any other hp also needs cursorX below 80.
        if (unitHp[unitId] < clampRandom((turnNumber2 / 6 + seedA + unitId) % 2 + 2, 2, unitHealth[unitTypes[unitId]])
                && (cursorX < 80 || unitHp[unitId] == 0)) {
            // 3 - side gives the other side, whose strength around the unit must exceed 99.
            if (unitHp[unitId] == 0 && unitHp[unitId] < unitHealth[unitTypes[unitId]]
                    && computeStrength(unitRow[unitId], unitCol[unitId], 3 - unitSide[unitTypes[unitId]], 1) > 99
                    && unitFlags[unitId] < -2 && unitSide[unitTypes[unitId]] == 2) {
                setUnitState(unitId, 3);
                return;
            }

            // The pass order outranks distance: an empty terrain-3 tile at radius 30 wins over a
            // terrain-3 tile holding one unit next door. If no pass finds a tile, the call ends
            // with no action.
            for (int preferX = 1; preferX < 4; preferX++) {
                for (int rad = 0; rad < 34; rad++) {
                    for (int y = unitCol[unitId] - rad; y < unitCol[unitId] + rad + 1; y++) {
                        for (int x = unitRow[unitId] - rad; x < unitRow[unitId] + rad + 1; x++) {
                            if (x > -1 && y > -1 && x < 80 && y < 56
                                    && terrainGrid2[x][y] == 2) {
                                if (terrainMap[x][y] > 0
                                        && ((preferX == 1 && terrainMap[x][y] == 3 && blockedGrid[x][y] < 1)
                                        || (preferX == 2 && terrainMap[x][y] == 3 && blockedGrid[x][y] < 2)
                                        || (preferX == 3 && terrainMap[x][y] == 4))) {
                                    actionCount = moveUnitTowards(unitId, x, y, 1, 0, 7475);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        } else if (planMove(unitId, rng.nextInt(2) + 1, unitRow[unitId], unitCol[unitId]) == 0) {
            // Reached only when the retreat gate fails and planMove returns 0.
            boolean unitMoved2 = false;

            // Runs on three phases in four, when the own tile holds two or more units or
            // findUnitInRange finds nothing of the other side within 1.
            supportSearch:
            if (((turnNumber2 + seedB) / 4 + unitId + seedA) % 4 != 0
                    && (blockedGrid[unitRow[unitId]][unitCol[unitId]] >= 2
                    || findUnitInRange(unitRow[unitId], unitCol[unitId], 3 - unitSide[unitTypes[unitId]], 1) <= -1)) {
                for (int y = unitCol[unitId] - 1; y < unitCol[unitId] + 2; y++) {
                    for (int x = unitRow[unitId] - 1; x < unitRow[unitId] + 2; x++) {
                        if (x > -1 && y > -1 && x < 80 && y < 56 && (x != unitRow[unitId] || y != unitCol[unitId])
                                && terrainMap[x][y] > 0 && terrainMap[unitRow[unitId]][unitCol[unitId]] > 0
                                && terrainGrid2[x][y] == unitSide[unitTypes[unitId]] && terrainMap[x][y] == 1
                                && findUnitAt(x, y, unitSide[unitTypes[unitId]], GameMath.sumMod(turnNumber2 + unitId, seedC, 4, 1)) == 0
                                && findUnitInRange(x, y, 3 - unitSide[unitTypes[unitId]], 1) > 0) {
                            int checkDirection = computeCombatRatio(x, y, rng.nextInt(2) + 1);

                            // The ratio bound drops by 10 per hp, so at hp 5 it is 140; the other
                            // side's count within 2 must be between 1 or 2 and 4.
                            if (checkDirection < 190 - unitHp[unitId] * 10
                                    && countNearbyUnits2(x, y, 3 - unitSide[unitTypes[unitId]], 2) >= rng.nextInt(2) + 1
                                    && countNearbyUnits2(x, y, 3 - unitSide[unitTypes[unitId]], 2) <= 4) {
                                // The step needs backing: a populated city of the unit's side
                                // exactly 2 away and near the target tile, or a unit of the same
                                // side with attack, exactly 2 away and next to the target.
                                for (int ci = 1; ci < 164; ci++) {
                                    if (cityRow[ci] > -1 && cityPopulation[ci] > 0
                                            && terrainGrid2[cityRow[ci]][cityCol[ci]] == unitSide[unitTypes[unitId]]
                                            && distance(unitRow[unitId], unitCol[unitId], cityRow[ci], cityCol[ci]) == 2
                                            && distance(cityRow[ci], cityCol[ci], x, y) <= GameMath.sumMod(turnNumber2 / 3 + unitId, seedB, 2, 1)) {
                                        actionCount = moveUnitTowards(unitId, x, y, 1, 0, 372921821);
                                        unitMoved2 = true;
                                        break supportSearch;
                                    }
                                }

                                for (int ui = 1; ui < 980; ui++) {
                                    if (unitTypes[ui] > -1 && unitRow[ui] > -1 && unitCol[ui] > -1 && ui != unitId
                                            && unitHp[ui] >= rng.nextInt(2)
                                            && unitMovePoints[ui] > -(turnNumber2 / 2 + ui + seedC) % 3
                                            && unitSide[unitTypes[ui]] == unitSide[unitTypes[unitId]]
                                            && unitAttack[unitTypes[ui]] > 0
                                            && unitHealth[unitTypes[ui]] > 0 && unitDefense[unitTypes[ui]] > 0
                                            && distance(unitRow[ui], unitCol[ui], unitRow[unitId], unitCol[unitId]) == 2
                                            && distance(unitRow[ui], unitCol[ui], x, y) == 1) {
                                        actionCount = moveUnitTowards(unitId, x, y, 1, 0, 851204997);
                                        unitMoved2 = true;
                                        break supportSearch;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (!unitMoved2) {
                // A unit alone on a tile with terrainMap 30 or more stays, counted, when
                // findUnitInRange finds a side-1 unit within a rng radius of 1 to 3.
                if (blockedGrid[unitRow[unitId]][unitCol[unitId]] == 1
                        && terrainMap[unitRow[unitId]][unitCol[unitId]] >= 30
                        && findUnitInRange(unitRow[unitId], unitCol[unitId], 1, rng.nextInt(3) + 1) > -1) {
                    actionCount++;
                    return;
                }

                // Holds when the tile has fewer than 5 units, a type 37 or 69 phase hits or the
                // ratio over radius 2..5 beats its threshold, and cursorX is under its own
                // threshold.
                if (blockedGrid[unitRow[unitId]][unitCol[unitId]] < 5
                        && (unitTypes[unitId] == 37 && GameMath.scaledMod(turnNumber2, 9, seedB + unitId, 2) == 0
                        || unitTypes[unitId] == 69 && GameMath.scaledMod(turnNumber2, 9, seedA + unitId, 2) == 0
                        || computeCombatRatio(unitRow[unitId], unitCol[unitId], unitBattles[unitId] % 4 + 2)
                        > GameMath.sumMod(unitId, seedA, 11, turnNumber2 % 11 + 70))
                        && cursorX < GameMath.sumMod(unitId, seedB, 9, turnNumber2 % 9 + 70)) {
                    holdUnit(unitId, 1);
                    return;
                }

                // The divisor (seedC + unitId) % 7 + 7 lies in 1..13, so it is never zero; on one
                // draw in nine an extra call with 1 runs first.
                if ((turnNumber2 / ((seedC + unitId) % 7 + 7) + unitId + seedB) % 4 == 0) {
                    if (rng.nextInt(9) == 0) {
                        moveUnitTowardTarget(unitId, -1, 1, 1);
                    }
                    moveUnitTowardTarget(unitId, -1, 1, 0);
                    return;
                }

                moveUnitAlongPath(unitId, -1, 1, 0, 524182975);
            }
        }
    }

  /**
   * Matches only units of type 18 on the given hex, whatever their hp.
   */
  public final int countUnitsAtHex(int row, int col) {
    int n = 0;
    int i = 1;
    while (i < 980) {
      if (unitTypes[i] == 18 && unitRow[i] == row && unitCol[i] == col)
        n++;
      i++;
    }

    return n;
  }
  
  /** Counts type-10 units whose fuel is below a random threshold of 1 or 2. */
  public final int countRestingUnits() {
    int n = 0;
    for(int i = 1; i < 980; i++)
      if(unitTypes[i] == 10 && unitFuel[i] < 1 + rng.nextInt(2))
          n++;
    return n;
  }
  
  /**
   * Returns 1 only for a type-57 unit that passes three checks in turn. Its flags must not be
   * negative, it must have at least the needed move points, and it must stand on a hex with
   * terrainMap of 1 or more. The first failed check writes its message and returns 0. Any other
   * unit gets 0 and no message is set.
   */
  public final int canEngineerAct(int index, int needed) {
    if(index >= 1 && unitTypes[index] >= 0 && unitTypes[index] == 57) {
      if(unitFlags[index] < 0) {
        statusText = "Engineers: Cannot be out of supply";
        messageLine2 = "while carrying out this particular action";
        return 0;
      }
      if(unitMovePoints[index] < needed) {
        messageCode = 8510;
        // The text is built from needed, with pluralSuffix(needed) added after both "move point"
        // and "MP".
        statusText = GameMath.builderWithInt(needed, "Need at least ", " move point ").append(pluralSuffix(needed)).append(" (MP").append(pluralSuffix(needed)).append(")").toString();
        messageLine2 = "to carry out this particular action";
        return 0;
      }

      // A terrainMap value below 1 is treated as being at sea on a naval move.
      if(terrainMap[unitRow[index]][unitCol[index]] < 1) {
        messageCode = 8510;
        statusText = "Cannot carry out this action while being";
        messageLine2 = "transported in naval move";
        return 0;
      }

      return 1;
    }

    return 0;
  }
  
  /**
   * The result is strength times five, limited by clampBetween to 0..50. Strength 4 gives 20, and
   * strength 12 gives 60, which is held at 50.
   */
  public final int unitExperienceBonus(int index) {
    if(index > 0)
      return clampBetween(unitStrength[index] * 5, 0, 50);
    else
      return 0;
  }
  
  public final void prependLog3(String message) {
    // The new message goes in front, so statusText2 reads newest first. No separator is added
    // between messages.
    statusText2 = GameMath.builderOf(message).append(statusText2).toString();
  }

  /** Returns 1 if a neighbouring hex holds a different cell value (sign ignored), else 0. */
  public final int isEdgeHex(int row, int col) {
    int iy = 0;
    int ix = 0;

    for(iy = col - 1; iy < col + 2; iy++) {
      for(ix = row - 1; ix < row + 2; ix++) {
        if(ix > -1 && iy > -1 && ix < 80 && iy < 56 && cellIds[ix][iy] != cellIds[row][col] && cellIds[ix][iy] != -cellIds[row][col] && -cellIds[ix][iy] != cellIds[row][col] && (row != ix || col != iy))
          return 1;
      }
    }

    return 0;
  }
  
  public final void showMessage(final String message) {
    showInfoDialog(0, message);
  }

  /** Appends the current game statistics to stats.txt. */
  public final void saveStats() {
    if(debugMode2 > 0)
      return;

    // victoryPoints is scaled against 330 and capped at 100. For example, 165 points gives 50.
    int pointsPercent = clamp(victoryPoints() * 100 / 330, 100);
    int controlPercent = clamp(calcControlPercent(1), 100);
    int coreUnitPercent = clamp(calcControlPercent(0), 100);

    OutputStreamWriter out = null;
    try {
      out = new OutputStreamWriter(openFileOutput("stats.txt", Context.MODE_APPEND));
      // Appends ten fields, each ended by '|', with no line break. Successive calls therefore run
      // into each other in the file.
      out.write(pointsPercent + "|" + turnsPlayed() + "|" + controlPercent + "|" + unitsLost() + "|" + coreUnitPercent + "|" + (resourceCount(32) + resourceCount(43)) * 5 + "|"
          + clampBetween(totalResourceScore() / 10, 0, 100) + "|" + clampBetween(ironCoalStock / 5, 0, 100) + "|" + enemyUnitsDestroyed() + "|" + clampBetween(supplyPercent(), 0, 100) + "|");
      out.flush();
    } catch(IOException e) {
      // A failed stats write is ignored
    } finally {
      if(out != null) {
        try {
          out.flush();
          out.close();
        } catch(IOException e) {
        }
      }
    }

    // These two slots are reset even when the write failed.
    resourceCounts[3] = 0;
    resourceCounts[15] = 0;
  }

  public final void setFlag(final int index) {
    // Java uses only the low five bits of the shift count, so an index of 32 sets bit 0 again.
    airCapTotal |= (1 << index);
  }

  /** Get the sub-string used to show how to disable a dialog box. */
  public final String getDisableHint() {
    // The hint is only given before turn 10. It ends mid-sentence, so callers must append the
    // rest.
    return (turnNumber2 < 10 ? "\n\nThis dialog can be disabled from " : "");
  }

  public final int countUnitsOfType2(final int type) {
    int n = 0;
    for(int i = 1; i < 980; i++) {
      // Counts only units still alive, with hp of 1 or more.
      if(unitTypes[i] == type && unitHp[i] >= 1)
        n++;
    }
    return n;
  }
  
  /** Percentage of current to full health of side-1 units; mode > 0 counts units on land, else only types 32, 51, 71 and 43. */
  public final int calcControlPercent(int mode) {
    int maxTotal = 0, current = 0;
    for(int i2 = 1; i2 < 980; i2++) {
      // Counts placed side-1 units whose type has positive attack and defence. Mode above 0 counts
      // those on land; mode below 1 counts only the four listed types, wherever they are.
      if(unitTypes[i2] > -1 && unitRow[i2] > -1 && unitCol[i2] > -1 && unitAttack[unitTypes[i2]] > 0 && unitDefense[unitTypes[i2]] > 0 && unitSide[unitTypes[i2]] == 1 && 
          (mode > 0 && terrainMap[unitRow[i2]][unitCol[i2]] > 0 || mode < 1 && (unitTypes[i2] == 32 || unitTypes[i2] == 51 || unitTypes[i2] == 71 || unitTypes[i2] == 43))) {
        maxTotal += unitHealth[unitTypes[i2]];
        current += unitHp[i2];
      }
    }
    
    // For example, a full total of 200 and a current total of 150 gives 75. When either total is
    // 0, the raw current sum is returned instead.
    return maxTotal > 0 && current > 0 ? current * 100 / maxTotal : current;
  }

  /** Lets an engineer unit build an airfield on its hex (onHex > 0) or make an airfield resource. */
  public final void buildAirfield(final int unitIndex, final int onHex) {
    if(unitIndex < 1 || unitTypes[unitIndex] != 57)
      return;

    // The free-fuel check applies only to making a resource. Building on the hex does not need
    // fuel.
    if(onHex < 1 && availableFuel() < 2) {
      showInfoDialog(0, "E N G I N E E R S:\n\nBuilding an airfield resource requires at least 2 fuel that is not locked in tanker/base.\n\n");
      return;
    }

    if(onHex > 0) {
      int temp = terrainMap[unitRow[unitIndex]][unitCol[unitIndex]];
      // Only terrain codes 1, 15, 3 and 4 may take an airfield.
      if(temp != 1 && temp != 15 && temp != 3 && temp != 4) {
        showInfoDialog(0, "E N G I N E E R S:\n\nThe selected location must be clear terrain, hospital or railway!\n\n");
        return;
      }
    }

    GameMath.postFormattedMessage(this, unitRow[unitIndex], unitCol[unitIndex], onHex > 0 ? "Building airfield  " : "Making airfield resource ", unitIndex);
    // Cost is 2 MP, plus 1 if the unit has 1 hp, plus 2 + resourceCount(38) when making a
    // resource. A 1-hp engineer making a resource with three type-38 resources already present
    // pays 2 + 1 + 5 = 8.
    unitMovePoints[unitIndex] -= 2;
    if(unitHp[unitIndex] == 1)
      unitMovePoints[unitIndex]--;

    if(onHex < 1)
      unitMovePoints[unitIndex] -= 2 + resourceCount(38);

    actionCount2++;

    if(onHex > 0)
      terrainMap[unitRow[unitIndex]][unitCol[unitIndex]] = 11;
    else {
      addResourceUnit(38);
      // Two fuel is spent at the engineer's hex, matching the amount the earlier check required.
      consumeFuel(2, unitRow[unitIndex], unitCol[unitIndex], "", 786);
    }
  }

  /** Claims up to count enemy hexes within range of (x, y) for the given side.
   * 
   * @param x The x coordinate of the centre.
   * @param y The y coordinate of the centre.
   * @param side The side that takes the hexes.
   * @param range The range of the claim.
   * @param count The maximum number of hexes to claim.
   */
  public final void claimHexes(final int x, final int y, final int side, final int range, final int count) {
    if(debugMode2 > 0) {
      if(range < 1)
        devLog("HitHex RA<1");
      if(count < 1)
        devLog("HitHex Count<1");
    }

    int claimed = 0;
    // Each ring scans the full square of side 2*ring+1, so inner hexes are visited again in later
    // rings. A hex already taken fails the owner check on the second visit.
    for(int ring = 1; ring < range + 1; ring++) {
      for(int iy = y - ring; iy < y + 1 + ring; iy++) {
        for(int ix = x - ring; ix < x + 1 + ring; ix++) {
          // Unless the range is 1, only a pseudo-random part of the hexes is tried
          if(ix > -1 && iy > -1 && ix < 80 && iy < 56 && claimed < count && (range == 1 || ((ix * 643) ^ (iy * 571) ^ ring ^ seedA ^ turnNumber2) % 3 == 0)) {
            int temp = terrainMap[ix][iy];
            // Only terrain codes 1, 6, 2 and 5 can be claimed, and only where blockedGrid is below
            // 1.
            if((temp == 1 || temp == 6 || temp == 2 || temp == 5) && blockedGrid[ix][iy] < 1) {
              // Sides are 1 and 2, so 3 - side gives the opposing side.
              final int enemy = 3 - side;
              if(terrainGrid2[ix][iy] == enemy && countFriendlyAdjacent(ix, iy) < 1) {
                if(range != 1) {
                  // Skip hexes next to an already marked hex
                  int marked = 0;
                  for(int j = iy - 1; j < iy + 2; j++) {
                    for(int k = ix - 1; k < ix + 2; k++) {
                      // The 3x3 count includes the hex itself. Because cellThreat is not cleared
                      // here, marks from earlier calls also keep new claims apart.
                      if(k > -1 && j > -1 && k < 80 && j < 56 && cellThreat[k][j] == 125)
                        marked++;
                    }
                  }
                  if(marked >= 1)
                    continue;
                }

                terrainGrid2[ix][iy] = side;
                // Value 125 marks a claimed hex. The spacing check above reads this mark.
                cellThreat[ix][iy] = 125;
                if(side == 1)
                  unitGrid[ix][iy] = 1;
                claimed++;

                // After each wider claim, every enemy land unit that has move points and stands
                // one hex away may lose a move point and have its order reset to -1.
                if(range > 1) {
                  for(int index = 1; index < 980; index++) {
                    if(unitRow[index] > -1 && unitCol[index] > -1 && unitTypes[index] > -1 && unitMovePoints[index] > 0 && unitSide[unitTypes[index]] == enemy && terrainMap[unitRow[index]][unitCol[index]] > 0) {
                      final int divisor = resourceCounts[0] / 6 + 10;
                      // The chance is 5 in resourceCounts[0]/6 + 10. For example, resourceCounts[0] of 30
                      // gives a divisor of 15, a 1-in-3 chance, and 0 gives 10, a 1-in-2 chance.
                      if(rng.nextInt(divisor) < 5 && distance(ix, iy, unitRow[index], unitCol[index]) == 1) {
                        unitMovePoints[index]--;
                        unitOrder[index] = -1;
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /** Get a label for the rest or repair status of a unit, e.g. "Repair:3". */
  public final String getRepairStatus(final int index) {
    // A label appears only when flags are positive and the unit is below full health. It reads
    // "Rest" on land and "Repair" where terrainMap is below 1.
    if(unitFlags[index] > 0 && unitHp[index] < unitHealth[unitTypes[index]]) {
      if(terrainMap[unitRow[index]][unitCol[index]] > 0)
        return GameMath.finishWithInt(new StringBuilder("Rest:"), unitFlags[index], "  ");
      else
        return GameMath.finishWithInt(new StringBuilder("Repair:"), unitFlags[index], "  ");

    } else
      return "";
  }

  /**
   * Called when a city is captured. Depending on the city's name, new units may be placed near it.
   * @param u The city index.
   * @param x The x location of the city.
   * @param y The y location of the city.
   */
  public final void onCityCaptured(final int u, final int x, final int y) {
    int xL;
    int yL;
    int attempts;

    // Tension is raised against the city's country before any units are placed.
    raiseTension(checkLowMorale() + 10 - supplyWarning(), u, 1, -9, cityCountry[u], "Captured city!"); 

    // Name tests are plain substring matches, so one city can trigger several blocks. A name
    // containing "USA " runs both USA blocks, and one containing "UK " runs two blocks as well.
    if(cityNames[u].contains("CANADA"))
      createUnit(clampBetween(x - rng.nextInt(3), 0, 79), clampBetween(rowDelta5() + y, 0, 55), 70, GameMath.concatInt(u, "Canadian Western Army "), 3 + rng.nextInt(4), -9, 2, 2, 420047384);
    if(cityNames[u].contains("SAM "))
      createUnit(clampBetween(columnDelta7() + x, 0, 79), clampBetween(y - rng.nextInt(4), 0, 55), 62, GameMath.concatInt(u, "SAM Western Army "), 3 + rng.nextInt(4), -9, 2, 9, 636766501);
    if(cityNames[u].contains("SAHARA"))
      createUnit(clampBetween(columnDelta7() + x, 0, 79), clampBetween(y - rng.nextInt(4), 0, 55), 69, GameMath.concatInt(u, "Southern Saharan Tribe "), 3 + rng.nextInt(4), -9, 2, 2, 473085605);
    if(cityNames[u].contains("NEAR EAST"))
      createUnit(clampBetween(rng.nextInt(4) + x, 0, 79), clampBetween(columnDelta7() + y, 0, 55), 69, GameMath.concatInt(u, "Near Eastern Tribe "), 3 + rng.nextInt(4), -9, 2, 2, 549766812);
    if(cityNames[u].contains("INDIA"))
      createUnit(clampBetween(rng.nextInt(4) + x, 0, 79), clampBetween(columnDelta7() + y, 0, 55), 45, GameMath.concatInt(u, "Indian Resistance Army "), 3 + rng.nextInt(4), -9, 2, 2, 215988323);

    // Each search below ends the whole routine after 100 failed tries
    if (cityPopulation[u] > 1 && cityNames[u].contains("USSR")) {
      attempts = 0;
      while (true) {
        xL = clampBetween(rng.nextInt(4) + x, 0, 79);
        yL = clampBetween(columnDelta7() + y, 0, 55);
        if (attempts++ > 99)
          return;
        // The first free land hex not owned by side 1 ends the search. Units are placed only if
        // side 2 owns that hex, so a hex with any other owner ends the search with nothing
        // created.
        if (terrainMap[xL][yL] >= 1 && terrainGrid2[xL][yL] != 1 && unitGrid[xL][yL] <= 0) {
          if (terrainGrid2[xL][yL] == 2 && terrainMap[xL][yL] > 0) {
            createUnit(xL, yL, 37, GameMath.concatInt(u, "Soviet Local Army "), 4 + rng.nextInt(3), -9, 2, 11, 553952190);
            // Above population 2, a second unit is placed on the same hex.
            if(cityPopulation[u] > 2)
              createUnit(xL, yL, 25, GameMath.concatInt(u, "Soviet Counterattack "), 4 + rng.nextInt(3), -9, 2, 11, 989592025);
          }
          break;
        }
      }
    }

    if (cityPopulation[u] > 1 && cityNames[u].contains("UK ")) {
      attempts = 0;
      while (true) {
        xL = clampBetween(columnDelta7() + x, 0, 79);
        yL = clampBetween(y - rng.nextInt(4), 0, 55);
        if (attempts++ > 99)
          return;
        if (terrainMap[xL][yL] >= 1 && terrainGrid2[xL][yL] != 1 && unitGrid[xL][yL] <= 0) {
          if (terrainGrid2[xL][yL] == 2 && terrainMap[xL][yL] > 0) {
            createUnit(xL, yL, 37, GameMath.concatInt(u, "British Local Army "), 4 + rng.nextInt(3), -9, 2, 2, 313851915);
            if(cityPopulation[u] > 2)
              createUnit(xL, yL, 41, GameMath.concatInt(u, "British Counterattack "), 4 + rng.nextInt(3), -9, 2, 2, 921752218);
          }
          break;
        }
      }
    }

    if(cityPopulation[u] > 1 && cityNames[u].contains("USA "))
    {
      attempts = 0;
      while(true) {
        xL = clampBetween(columnDelta7() + x, 0, 79);
        yL = clampBetween(y - rng.nextInt(4), 0, 55);
        if (attempts++ > 99)
          return;
        if (terrainMap[xL][yL] >= 1 && terrainGrid2[xL][yL] != 1 && unitGrid[xL][yL] <= 0)
        {
          if (terrainGrid2[xL][yL] == 2 && terrainMap[xL][yL] > 0) {
            createUnit(xL, yL, 37, GameMath.concatInt(u, "American Local Army "), 5 + rng.nextInt(3), -9, 2, 10, 764350082);
            if(cityPopulation[u] > 2)
              createUnit(xL, yL, 4, GameMath.concatInt(u, "American Counterattack "), 5 + rng.nextInt(3), -9, 2, 10, 637306966);
          }
          break;
        }
      }
    }
    
    if(cityNames[u].contains("USA")) {
      attempts = 0;
      while(true) {
        // This search looks for sea hexes, using two column offsets and a row offset of 0 to 8
        // below the city.
        xL = clampBetween(columnDelta7() + columnDelta7() + x, 0, 79);
        yL = clampBetween(rng.nextInt(9) + y, 0, 55);
        if (attempts++ > 99)
          return;
        if (terrainMap[xL][yL] <= 0 && terrainGrid2[xL][yL] != 1 && unitGrid[xL][yL] <= 0) {
          if (terrainGrid2[xL][yL] == 2 && terrainMap[xL][yL] < 1) {
            createUnit(xL, yL, 53, GameMath.concatInt(u, "American Atlantic Defense P"), -8, -9, 2, 10, 433191962);
            createUnit(xL, yL, 53, GameMath.concatInt(u, "American Atlantic Defense R"), -8, -9, 2, 10, 567531090);
          }
          break;
        }
      }
    }

    if (cityNames[u].contains("UK ") || cityNames[u].contains("INDIA ") || cityNames[u].contains("NORWAY ") || cityNames[u].contains("GREECE ") || cityNames[u].contains("EGYPT ") || cityNames[u].contains("SAHARA ")
        || cityNames[u].contains("SPAIN ") || cityNames[u].contains("CANADA ")) {
      attempts = 0;
      while(true) {
        // 6 - rng.nextInt(13) gives offsets from -6 to 6 in each direction.
        xL = clampBetween(6 - rng.nextInt(13) + x, 0, 79);
        yL = clampBetween(6 - rng.nextInt(13) + y, 0, 55);
        if (attempts++ > 99)
          return;
        if (terrainMap[xL][yL] <= 0 && terrainGrid2[xL][yL] != 1 && unitGrid[xL][yL] <= 0) {
          if (terrainGrid2[xL][yL] == 2 && terrainMap[xL][yL] < 1) {
            createUnit(xL, yL, 53, GameMath.concatInt(u, "British Fleet H"), -8, -9, 2, 2, 374670111);
            createUnit(xL, yL, 53, GameMath.concatInt(u, "British Fleet I"), -8, -9, 2, 2, 190703150);
          }
          break;
        }
      }
    }

    if (cityNames[u].contains("GIBRALTAR") || cityNames[u].contains("MALTA") || cityNames[u].contains("ICELAND") || cityNames[u].contains("CYPRUS") || cityNames[u].contains("SRI ") || cityNames[u].contains("SCOTLAND") || cityNames[u].contains("CABO"))
    {
      attempts = 0;
      while(true) {
        xL = clampBetween(6 - rng.nextInt(13) + x, 0, 79);
        yL = clampBetween(6 - rng.nextInt(13) + y, 0, 55);
        if (attempts++ > 99)
          return;
        // The same wide search as the fleet block, but it looks for land. The tanker's name is
        // built from the captured city's name.
        if (terrainMap[xL][yL] >= 1 && terrainGrid2[xL][yL] != 1 && unitGrid[xL][yL] <= 0) {
          if(terrainGrid2[xL][yL] == 2 && terrainMap[xL][yL] > 0)
            createUnit(xL, yL, 55, "British Tanker of " + cityNames[u], 4 + rng.nextInt(3), -9, 2, 2, 704196196);
          break;
        }
      }
    }

  }

	/**
	 * Runs one weather update on ownerMap and terrainMap; the mud and unit-damage passes run only
	 * when step is 0 or less. Storm centres are found, moved with wraparound, rescattered as cells
	 * around each centre, smoothed, and then units standing under storm cells lose fuel or
	 * movement points.
	 */
	public final void moveStorms(int step) {
		int[] stormX = new int[5];
		int[] stormY = new int[5];
		for (int n = 0; n < 5; n++) {
			stormX[n] = -1;
			stormY[n] = 0;
		}

		int[][] storms = ownerMap;
		int centres = 0;
		for (int x = 0; x < 80; x++) {
			for (int y = 0; y < 56; y++) {
				if (storms[x][y] == 127) {
					centres++;
				}
			}
		}

		// Allowed centres cycle from 1 to 4 every 8 turns; for example turn 20 gives 20/8=2,
		// 2%4=2, plus 1, so 3. Only one centre is added per call.
		int maxCentres = clamp(turnNumber2 / 8 % 4 + 1, 1, 4);
		if (centres < maxCentres) {
			storms[rng.nextInt(80)][rng.nextInt(56)] = 127;
		}

		int[][] terrain = terrainMap;
		if (step < 1) {
			// Mud dries out the faster the farther away the nearest storm is
			for (int x = 0; x < 80; x++) {
				for (int y = 0; y < 56; y++) {
					if (terrain[x][y] == 12 && storms[x][y] < 1) {
						// If the nearest storm is 1 ring away, radius ends as 2 and the hex dries
						// with chance 1/2. With no storm within 16 rings, radius becomes 10 and
						// then 11, giving 10/11.
						int radius = 1;
						search:
						while (true) {
							if (radius >= 17) {
								radius = 10;
								break;
							}
							for (int sy = y - radius; sy < y + radius + 1; sy++) {
								for (int sx = x - radius; sx < x + radius + 1; sx++) {
									if (sx > -1 && sy > -1 && sx < 80 && sy < 56 && storms[sx][sy] > 0) {
										break search;
									}
								}
							}
							radius++;
						}
						radius++;
						if (rng.nextInt(radius) > 0) {
							terrain[x][y] = 1;
						}
					}
				}
			}

			int mudCount = 0;
			if (season == 3 || season == 4 || season == 9 || season == 10) {
				for (int x = 0; x < 80; x++) {
					for (int y = 0; y < 56; y++) {
						// Only storm cells of one checkerboard parity are tried, and the parity
						// flips each turn with turnNumber2.
						if (storms[x][y] > 0 && (x + y + turnNumber2 + seedC) % 2 == 0 && terrain[x][y] == 1) {
							int notClear = 0;
							for (int ny = y - 1; ny < y + 2; ny++) {
								for (int nx = x - 1; nx < x + 2; nx++) {
									if (nx > -1 && ny > -1 && nx < 80 && ny < 56 && terrain[nx][ny] != 1) {
										notClear++;
									}
								}
							}
							// The 3x3 count includes the clear hex itself, so it runs 0 to 8
							// before the +3. The chance of mud is 2 over the clamped value. With
							// all neighbours clear and terrainGrid 0 that is 2/3; a positive
							// terrainGrid subtracts 3, giving 0, clamped to 2, so mud is certain.
							notClear += 3;
							if (rng.nextInt(clamp(notClear - clamp(terrainGrid[x][y], 0, 1) * 3, 2, 11)) < 2) {
								terrain[x][y] = 12;
								mudCount++;
							}
						}
					}
				}
			}

			if (mudCount > 0 && (season == 3 || season == 4)) {
				appendReport(GameMath.startBuilder(mudCount, "\u2014 Spring storms turned ", " hexagon")
						.append(pluralSuffix(mudCount))
						.append(" into mud (temporary swamp) in their wake.\n").toString());
			}
			if (mudCount > 0 && (season == 9 || season == 10)) {
				appendReport(GameMath.startBuilder(mudCount, "\u2014 Autumn storms turned ", " hexagon")
						.append(pluralSuffix(mudCount))
						.append(" into mud (temporary swamp) in their wake.\n").toString());
			}
		}

		// Collect up to five storm centres and clear the storm map
		int found = 0;
		for (int x = 0; x < 80; x++) {
			for (int y = 0; y < 56; y++) {
				int[] column = storms[x];
				// Centres beyond the fifth are dropped, and every cell, centres included, is
				// zeroed before the cells are rebuilt.
				if (column[y] == 127 && found < 5) {
					stormX[found] = x;
					stormY[found] = y;
					found++;
				}
				column[y] = 0;
			}
		}

		for (int n = 0; n < found; n++) {
			int turn = turnNumber2;
			// The turn-based test with seedA and seedD picks eastward motion unless the result is
			// 0 mod 4. Each step is 2 plus two random parts; for example turn 10, n=0: 10/4%3=2
			// gives 0..3, and 10/6%3=1 gives 0..2, so the move is 2..7 hexes.
			if ((turn / ((turn / 9 + seedA) % 4 + 3) + seedD) % 4 > 0) {
				int start = stormX[n] + 2;
				int spread = n + 3;
				int moved = rng.nextInt(turn / 4 % spread + 2) + start;
				stormX[n] = rng.nextInt(turnNumber2 / 6 % spread + 2) + moved;
			} else {
				int start = stormX[n] - 2;
				int spread = n + 3;
				stormX[n] = start - rng.nextInt(turn / 4 % spread + 2) - rng.nextInt(turnNumber2 / 6 % spread + 2);
			}
			// A step never exceeds 16 hexes, so a single add or subtract of the width wraps the
			// position back onto the map.
			if (stormX[n] < 0) {
				stormX[n] += 80;
			}
			if (stormX[n] >= 80) {
				stormX[n] -= 80;
			}

			turn = turnNumber2;
			// Same scheme on the y axis with seedB and seedC. Motion goes toward larger y unless
			// the result is 0 mod 3.
			if ((turn / ((turn / 7 + seedB) % 4 + 5) + seedC) % 3 > 0) {
				int start = stormY[n] + 2;
				int moved = rng.nextInt(turn / 4 % (n + 3) + 2) + start;
				stormY[n] = rng.nextInt(turnNumber2 / 6 % (n + 4) + 2) + moved;
			} else {
				stormY[n] = stormY[n] - 2 - rng.nextInt(turn / 4 % (n + 3) + 2)
						- rng.nextInt(turnNumber2 / 6 % (n + 4) + 2);
			}
			if (stormY[n] < 0) {
				stormY[n] += 56;
			}
			if (stormY[n] >= 56) {
				stormY[n] -= 56;
			}
		}

		// Two centres on the same hex: move the second one somewhere random
		if (found > 1) {
			// Only adjacent entries in the collected list are compared, so a clash between
			// non-adjacent centres stays.
			for (int n = 0; n < found - 1; n++) {
				if (stormX[n] > -1 && stormX[n] == stormX[n + 1] && stormY[n] == stormY[n + 1]) {
					stormX[n + 1] = rng.nextInt(80);
					stormY[n + 1] = rng.nextInt(56);
				}
			}
		}

		for (int n = 0; n < found; n++) {
			// Drops 4 to 28 cells per centre. Every six cells the box grows by one ring: cells
			// 0..5 land within 1 of the centre, and cells 6..11 land within 2. The box is clamped
			// at the map edges rather than wrapped.
			for (int cell = 0; cell < turnNumber2 % 25 + 4; cell++) {
				int centreX = stormX[n];
				int ring = cell / 6;
				int reach = ring + 1;
				int width = ring * 2 + 3;
				int[] column = storms[clamp(rng.nextInt(width) + (centreX - reach), 0, 79)];
				int top = stormY[n] - reach;
				column[clamp(rng.nextInt(width) + top, 0, 55)] = 1;
			}
		}

		// Centres are written after the scatter so a scattered 1 cannot overwrite a 127.
		for (int n = 0; n < found; n++) {
			if (stormX[n] > -1) {
				storms[stormX[n]][stormY[n]] = 127;
			}
		}

		// Smooth the storm clouds
		for (int pass = 0; pass < 7; pass++) {
			for (int x = 0; x < 80; x++) {
				for (int y = 0; y < 56; y++) {
					// The diagonal stripe shifts with pass, so over the seven passes each cell is
					// visited exactly once per call. Centres (127) are never removed or filled
					// here.
					if ((x + y + pass + turnNumber2) % 7 == 0) {
						int cell = storms[x][y];
						if (cell == 1) {
							if (stormNeighbours(x, y) < 1) {
								storms[x][y] = 0;
							}
						} else if (cell < 1) {
							int neighbours = stormNeighbours(x, y);
							// An empty cell fills when its stormNeighbours count exceeds a random
							// threshold of 1 to 3.
							int threshold = rng.nextInt(2) + 1;
							if (neighbours > rng.nextInt(2) + threshold) {
								storms[x][y] = 1;
							}
						}
					}
				}
			}
		}

		// difficultyLevel defaults to 10, so this unit pass is skipped unless the setting is raised
		// to 11 or more.
		if (step <= 0 && difficultyLevel >= 11) {
			for (int unit = 1; unit < 980; unit++) {
				if (unitMovePoints[unit] > 0 && unitTypes[unit] > -1) {
					int row = unitRow[unit];
					if (row > -1) {
						int col = unitCol[unit];
						if (col > -1 && unitFlags[unit] == 0 && terrain[row][col] != 3 && coverAt(row, col) < 1
								&& storms[unitRow[unit]][unitCol[unit]] > 0) {
							// resourceCounts[0] shifts every percentage in this block; the base chance
							// of being affected at all is 88.
							if (rng.nextInt(100) < resourceCounts[0] + 88) {
								int type = unitTypes[unit];
								if (type == 34 && rng.nextInt(2) == 0 && rng.nextInt(unitFuel[unit] + 2) > roll(13)) {
									int lost = roll(unitFuel[unit] + 2);
									int fuel = unitFuel[unit];
									// Caps the loss so at least one fuel remains; for example fuel
									// 5 with a roll of 7 loses 4 and leaves 1. The clamp below
									// keeps the floor at 1 as well.
									if (lost > fuel) {
										lost = fuel - 1;
									}
									unitFuel[unit] = clamp(fuel - lost, 1, 22222);
									unitOrder[unit] = 882;
									StringBuilder builder = new StringBuilder("\u2014 ");
									GameMath.appendParts(builder, unitNames2[unit], " lost ", lost, " fuel in the storm (");
									appendLog(builder.append(unitFuel[unit]).append(" fuel left) ")
											.append(hexName(unitRow[unit], unitCol[unit])).append("\n").toString());
								} else if (unitTypes[unit] == 29 && rng.nextInt(2) == 0
										&& rng.nextInt(unitFuel[unit] + 2) > roll(13)) {
									int lost = roll(unitFuel[unit] + 1);
									int fuel = unitFuel[unit];
									if (lost > fuel) {
										lost = fuel - 1;
									}
									unitFuel[unit] = clamp(fuel - lost, 1, 22222);
									unitOrder[unit] = 882;
									StringBuilder builder = new StringBuilder("\u2014 ");
									GameMath.appendParts(builder, unitNames2[unit], " lost ", lost, " fuel in the storm (");
									appendLog(builder.append(unitFuel[unit]).append(" fuel left) ")
											.append(hexName(unitRow[unit], unitCol[unit])).append("\n").toString());
								} else {
									// Loses one point for certain, then up to three more with
									// falling chances of 66, 44 and 22 plus resourceCounts[0].
									// unitOrder records the depth as 73..76, and reportStormDamage
									// gets the points lost.
									unitMovePoints[unit]--;
									unitOrder[unit] = 73;
									if (unitMovePoints[unit] > 0 && rng.nextInt(100) < resourceCounts[0] + 66) {
										unitMovePoints[unit]--;
										unitOrder[unit] = 74;
										if (unitMovePoints[unit] > 0 && rng.nextInt(100) < resourceCounts[0] + 44) {
											unitMovePoints[unit]--;
											unitOrder[unit] = 75;
											if (unitMovePoints[unit] > 0 && rng.nextInt(100) < resourceCounts[0] + 22) {
												unitMovePoints[unit]--;
												unitOrder[unit] = 76;
												reportStormDamage(unit, 4);
											} else {
												reportStormDamage(unit, 3);
											}
										} else {
											reportStormDamage(unit, 2);
										}
									} else {
										reportStormDamage(unit, 1);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Appends a line of unit id, turn, 201 and turn to rare_variables.txt in app storage. Before
	 * writing, it scans the existing lines and returns early if one matches this unit, the marker
	 * 201 and the current turn. Any I/O or parse error is swallowed, so nothing is written and no
	 * error reaches the caller.
	 */
	public final void decrementSmokeCount(int unitId) {

		// Guards both the unit id and its type id against the array bounds before any file work.
		if (unitId < 1 || unitId >= 980) return;

		int typeId = unitTypes[unitId];
		if (typeId < 0 || typeId >= 82) return;

		int currentTurn = turnNumber2;

		try {
			File file = new File(getFilesDir(), "rare_variables.txt");

			if (file.exists()) {

				BufferedReader reader =
						new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));

				String line;
				while ((line = reader.readLine()) != null) {

					String[] parts = line.split(",");
					// Only lines with exactly three comma-separated fields take part in the match;
					// all others are skipped.
					if (parts.length != 3) continue;

					int fileType = Integer.parseInt(parts[0]);
					int fileTurn = Integer.parseInt(parts[1]);
					int turnCount = Integer.parseInt(parts[2]);

					// Already recorded for this unit this turn
					if (fileType == unitId && turnCount == 201 && currentTurn == fileTurn) {
						reader.close();

						return;
					}
				}

				reader.close();
			}

			// Write new entry
			FileOutputStream fos = openFileOutput("rare_variables.txt", 32768);
			OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");

			String newLine = unitId + "," +
					currentTurn + "," + 201 + "," + currentTurn + "\n";

			writer.write(newLine);
			writer.flush();
			writer.close();

		} catch (Exception ignored) {
		}


	}

	/**
	 * Each check below consumes the press, with invalidate and true, as soon as one state is found
	 * open. The order sets the priority. Only when nothing is open and the exit counter has
	 * already reached 2 does it cancel the view's pending handler callbacks and fall through. An
	 * empty deque, or that fall-through, returns false.
	 */
	public final boolean advanceEventQueue() {
		for (GameRef gameRef : (ArrayDeque<GameRef>) pendingEvents) {

			GameView view = gameRef.game.gameView;
			Game_AXE game_AXE = view.game;

			// Each back press closes the topmost open screen or overlay first
			if (game_AXE.clickCount > 0) {
				game_AXE.clickCount = 0;
				view.invalidate();
				return true;
			}
			game_AXE.hoverCounter = 0;
			if (game_AXE.seasonTicks > 0) {
				game_AXE.seasonTicks = 0;
				view.invalidate();
				return true;
			}

			// delayTurns counts down by one per press, so several presses may be needed here.
			if (game_AXE.delayTurns > 0) {
				game_AXE.delayTurns--;
				view.invalidate();
				return true;
			}

			if (game_AXE.transitionState > -2) {
				if (game_AXE.transitionState > -1) {
					game_AXE.transitionState = -1;
				} else {
					game_AXE.transitionState = -2;
					// On the final step, immersive mode is reported off only when selectedUnit2
					// differs from the static immersiveMode and that setting is 0.
					// resetSubmarineFlags runs either way.
					if (game_AXE.selectedUnit2 != immersiveMode) {
						if (immersiveMode == 0) {
							game_AXE.selectedUnit2 = 0;
							game_AXE.showMessage(0, "IMMERSIVE MODE OFF\n\nRestructuring the screen estate...\n\n");
						}
					}
					game_AXE.resetSubmarineFlags();
				}
				view.invalidate();
				return true;
			}


			// Restores the static bombardDelay from lastHitRow and reapplies the view's grid size
			// before clearing the flag.
			if (game_AXE.friendlyCount > 0) {
				game_AXE.friendlyCount = 0;
				bombardDelay = game_AXE.lastHitRow;
				game_AXE.setGridSize(view.rowCount,
						view.edgeMargin);
				view.invalidate();
				return true;
			}

			// All of these selection and overlay states are cleared together by one press.
			if (game_AXE.selectedUnit4 > 0 || view.candidateCount > 0 ||
					game_AXE.lastEvent > 0 || game_AXE.alertLevel2 > 1 ||
					game_AXE.phase > -3 || game_AXE.lastClickY > 0 ||
					game_AXE.cooldownA > 0 || game_AXE.dragCount > 0) {

				game_AXE.dragCount = 0;
				game_AXE.selectedUnit4 = 0;
				game_AXE.resetState();
				view.dragStartX2 = 0;
				view.invalidate();
				view.candidateCount = 0;
				game_AXE.lastEvent = -1;
				return true;
			}

			if (game_AXE.cityCount2 != 0) {
				game_AXE.cityCount2 = 0;
				view.invalidate();
				return true;
			}

			// Clearing this does not consume the press; checking continues.
			if (game_AXE.enemyAreaCount > 0) {
				game_AXE.enemyAreaCount = 0;
			}
			// With chance 1/3 the blink is cleared and the press is consumed; otherwise the press
			// goes on to the exit counter.
			if (game_AXE.blinkTimer > 0) {
				if (rng.nextInt(3) == 0) {
					game_AXE.blinkTimer = 0;
					view.invalidate();
					return true;
				}
			}

			// Exiting takes several back presses in a row

			if (game_AXE.airCount == 1) {
				game_AXE.statusText = " 'BACK' ONE more time to exit >>>";
				game_AXE.messageCode = 8510;
				game_AXE.airCount = 2;
				view.invalidate();
				return true;
			}



			if (game_AXE.airCount == 0) {
				game_AXE.statusText = " 'BACK' TWO more times to exit >>>>>>";
				game_AXE.messageCode = 8510;
				game_AXE.airCount = 1;
				view.invalidate();
				return true;
			}



			// Callbacks are removed only from handlers whose looper thread is still alive.
			Handler boardStabilized = view.boardStabilized;
			Handler deferredClick = view.deferredClick;
			Handler fieldPainter = view.fieldPainter;
			if (boardStabilized.getLooper().getThread().isAlive())
				boardStabilized.removeCallbacks(view.boardHandler);
			if (deferredClick.getLooper().getThread().isAlive())
				deferredClick.removeCallbacks(view.redrawTask);
			if (fieldPainter.getLooper().getThread().isAlive())
				fieldPainter.removeCallbacks(view.paintTask);


		}

		return false;
	}

	/**
	 * Counts units with ids 1..979 of the given type and country whose hp is at least limit; a
	 * limit of 0 or less counts every matching unit.
	 */
	public final int countUnits(int type, int country, int limit)
	{
		int id;
		int units;

		units=0;
		for(id=1;id<980;++id)
		{
			if(unitTypes[id]==type && unitCountry[id]==country)
			{
				if(unitHp[id]>=limit)
				{
					++units;
				}
			}
		}

		return units;
	}

	/**
	 * Adds the hp of living units (hp above 1) that have movement points left and a type whose
	 * unitSide entry is 1. Units count only if they stand on a cell whose cellIds equals a
	 * populated, placed city whose name contains find. Each unit stands on one cell, so it is
	 * counted at most once even if several cities match.
	 */
	public final int sumCorpsStrength(String find)
	{
		int id;
		int type;
		int b;
        int sum;

        sum=0;
		for(b=0;b<164;++b)
		{
			if(cityPopulation[b]>0)
			{
				if(cityRow[b]>-1)
				{
					if(cityNames[b].contains(find))
					{
						for(id=1;id<980;++id)
						{
							if(unitRow[id]>-1)
							{
								if(unitCol[id]>-1)
								{
									if(unitTypes[id]>-1)
									{
										if(unitHp[id]>1)
										{
											if(unitMovePoints[id]>0)
											{
												type=unitTypes[id];
												if(unitSide[type]==1)
												{
													if(cellIds[unitRow[id]][unitCol[id]]==b)
													{
														sum+=unitHp[id];
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return sum;
	}

	/**
	 * Only type 57 units act. An action above 0 turns the unit's hex into terrain 4. An action of
	 * 0 or less spends 2 Iron-Coal and adds a type 28 resource.
	 */
	public final void buildHospital(int unitId, int action)
	{
		if(unitId<1 || unitTypes[unitId]!=57)
		{
			return;
		}

		// The Iron-Coal check applies only to the resource branch; building on the map costs none.
		if(action<1 && ironCoalStock<2)
		{
			showMessage(0, "E N G I N E E R S:\n\nBuilding a hospital resource requires at least 2 Iron-Coal.\n\n");
			return;
		}

		// Allowed ground codes are 1, 15 and 11, which the message names as clear terrain,
		// airfield and railway.
		if(action>0)
		{
			int ground=terrainMap[unitRow[unitId]][unitCol[unitId]];
			if(ground!=1 && ground!=15 && ground!=11)
			{
				showMessage(0, "E N G I N E E R S:\n\nThe selected location must be clear terrain, airfield or railway!\n\n");
				return;
			}
		}

		String text;
		if(action>0)
		{
			text="Building hospital  ";
		}
		else
		{
			text="Making hospital resource ";
		}
		GameMath.postFormattedMessage(this,unitRow[unitId], unitCol[unitId], text, unitId);

		// Cost is 3 points, plus 1 at hp 1. The resource branch adds 2 plus one per existing type
		// 28 unit; for example hp 1 with two such units costs 3+1+2+2=8. Nothing here checks that
		// the unit has enough points.
		unitMovePoints[unitId]-=3;
		if(unitHp[unitId]==1)
		{
			--unitMovePoints[unitId];
		}

		if(action<1)
		{
			unitMovePoints[unitId]-=2;
			unitMovePoints[unitId]-=countUnitsOfType(28);
		}

		actionCount2++;

		if(action>0)
		{
			terrainMap[unitRow[unitId]][unitCol[unitId]]=4;
		}
		else
		{
			addResourceUnit(28);
			ironCoalStock-=2;
		}

		return;
	}

    /**
     * Builds a one-line label for a unit and returns an empty string for index 0, a negative type
     * or an off-map unit. The type test runs before the per-type tables are read, so a negative
     * type never reaches them as an index. Supply, support and some other types get short fixed
     * formats. Other units show MP, HP and battles, and the HP is sometimes hidden as "?".
     */
    public final String describeUnit(int unitIndex) {
        // Validate the unit index, type, and position before building the label.
        if (unitIndex >= 1 && unitTypes[unitIndex] >= 0
                && unitRow[unitIndex] >= 0 && unitCol[unitIndex] >= 0) {
            // Hidden units only show details when they are known or debugging is active.
            if (unitFatigue2[unitIndex] < 1 && debugMode2 == 0) {
                // A unitFatigue2 value below 1 hides every detail unless debugMode2 is nonzero.
                return "Unknown unit (?)";
            }
            // Pick the compact label matching the unit category.
            if (unitTypes[unitIndex] == 30) {
                // For type 30 the label shows unitFuel as supplies, the same value updateUnits
                // pools when type-30 units merge.
                return abbreviateText(0, unitNames2[unitIndex]) + " ( Supplies: " + unitFuel[unitIndex] + ")";
            } else if (unitTypes[unitIndex] == 17) {
                // For type 17, unitBattles is shown as the "supported in" count, not as a battle
                // total.
                return abbreviateText(0, unitNames2[unitIndex]) + " (MP:" + unitMovePoints[unitIndex] + ", supported in " + unitBattles[unitIndex] + ")";
            } else if (unitTypes[unitIndex] == 55 || unitTypes[unitIndex] == 73) {
                return abbreviateText(0, unitNames2[unitIndex]) + " (MP:" + unitMovePoints[unitIndex] + ")";
            } else if (unitTypes[unitIndex] == 3) {
                return abbreviateText(0, unitNames2[unitIndex]) + " (HP:" + unitHp[unitIndex] + ", Ba:" + unitBattles[unitIndex] + ")";
            } else {
                // Map fog can hide enemy unit information from the player.
                if ((unitSide[unitTypes[unitIndex]] != 2 || unitDefense[unitTypes[unitIndex]] <= 0 || unitBattles[unitIndex] <= 0 || (unitIndex + turnNumber2 + seedB) % (7 - getArmyLevel()) != 0 || unitFlags[unitIndex] < 0 || unitAttack[unitTypes[unitIndex]] <= 0 || unitHealth[unitTypes[unitIndex]] <= 0)) {
                    // Types whose attack or health is 0 or less get only the abbreviated name.
                    if (unitAttack[unitTypes[unitIndex]] <= 0 || unitHealth[unitTypes[unitIndex]] <= 0) {
                        return abbreviateText(0, unitNames2[unitIndex]);
                    }
                    // Append terrain information when the defender is on land.
                    if (terrainMap[unitRow[unitIndex]][unitCol[unitIndex]] >= 1) {
                        return abbreviateText(0, unitNames2[unitIndex]) + " (MP:" + unitMovePoints[unitIndex] + ", HP:" + unitHp[unitIndex] + ", Ba:" + unitBattles[unitIndex] + ", Fa:" + unitFatigue[unitIndex] + "%" + describeEncirclement(unitIndex) + ")";
                    } else if (debugMode2 != 0) {
                        // Sea units in debug mode show unitStrength as "uTAC" in place of fatigue.
                        return abbreviateText(0, unitNames2[unitIndex]) + " (MP:" + unitMovePoints[unitIndex] + ", HP:" + unitHp[unitIndex] + ", Ba:" + unitBattles[unitIndex] + ", uTAC=" + unitStrength[unitIndex] + ")";
                    } else {
                        return abbreviateText(0, unitNames2[unitIndex]) + " (MP:" + unitMovePoints[unitIndex] + ", HP:" + unitHp[unitIndex] + ", Ba:" + unitBattles[unitIndex] + ")";
                    }
                }
                return abbreviateText(0, unitNames2[unitIndex]) + " (MP:" + unitMovePoints[unitIndex] + ", HP:" + "?" + ", Ba:" + unitBattles[unitIndex] + (describeEncirclement(unitIndex)) + ")";
            }
        }
        return "";
    }

    /**
     * Returns how many lines hof.txt holds, counting each line no matter what it contains, so an
     * empty file gives 0.
     */
    public final int countHighScores(Game_AXE axe) {
        // Get the app's private files directory
        File filesDir = axe.getFilesDir();

        // Check if the file "hof.txt" exists in the app's private files directory
        if (hasSavedFile(this, "hof.txt")) {
            // Create a File object for the "hof.txt" file
            File file = new File(filesDir, "hof.txt");

            // Initialize the line counter to 0
            int lineCount = 0;

            // Try-with-resources statement to ensure the BufferedReader is closed automatically
            // The BufferedReader is created with FileReader to read the file
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                // Read lines until there are no more lines to read
                while (reader.readLine() != null) {
                    // Increment the line counter for each line read
                    lineCount++;
                }

                // Return the total number of lines in the file
                return lineCount;
            } catch (IOException ignored) {
                // A failure while reading or closing the file counts as no entries
                return 0;
            }
        }

        // Return 0 if the file does not exist
        return 0;
    }

    /**
     * Returns 1 only when the two cells' terrainGrid values form one of two linked pairs, in
     * either direction: a value in {1, 11, 31} with one in {3, 13, 33}, or a value in {10, 11, 13}
     * with one in {30, 31, 33}. For example, 11 beside 33 passes the first test. Any coordinate
     * outside 0..79 for x or 0..55 for y gives 0.
     */
    public final int canMoveBetween(boolean checkOwner, int x1, int y1, int x2, int y2) {
        if (x1 < 0 || x1 >= 80 || x2 < 0 || x2 >= 80 || y1 < 0 || y1 >= 56 || y2 < 0 || y2 >= 56) {
            return 0;
        }
        // When checkOwner is set, two cells that both have terrainMap 15 are refused before the
        // grid pairs are looked at.
        if (checkOwner && terrainMap[x1][y1] == 15 && terrainMap[x2][y2] == 15) {
            return 0;
        }
        if ((terrainGrid[x1][y1] == 1 || terrainGrid[x1][y1] == 11 || terrainGrid[x1][y1] == 31) && (terrainGrid[x2][y2] == 3 || terrainGrid[x2][y2] == 13 || terrainGrid[x2][y2] == 33)) {
            return 1;
        }
        if ((terrainGrid[x2][y2] == 1 || terrainGrid[x2][y2] == 11 || terrainGrid[x2][y2] == 31) && (terrainGrid[x1][y1] == 3 || terrainGrid[x1][y1] == 13 || terrainGrid[x1][y1] == 33)) {
            return 1;
        }
        if ((terrainGrid[x1][y1] == 10 || terrainGrid[x1][y1] == 11 || terrainGrid[x1][y1] == 13) && (terrainGrid[x2][y2] == 30 || terrainGrid[x2][y2] == 31 || terrainGrid[x2][y2] == 33)) {
            return 1;
        }
        if (terrainGrid[x2][y2] == 10 || terrainGrid[x2][y2] == 11 || terrainGrid[x2][y2] == 13) {
            if (terrainGrid[x1][y1] == 30 || terrainGrid[x1][y1] == 31 || terrainGrid[x1][y1] == 33) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * With 8 matching cells the bonus is 2000/8 = 250, and with 3 it is 666 after integer
     * division. With no matches it returns 0, which also keeps the division from running with a
     * zero divisor.
     */
    public final int computeShareBonus() {
        // Count the cells of column 0, second index 22 to 41, whose grid value is 1.
        int startX = 22; // First second-dimension index checked
        int endX = 42; // Second-dimension index where the check stops
        int observation2Count = 0; // Number of matching cells

        for (int x = startX; x < endX; x++) {
            if (terrainGrid2[0][x] == 1) {
                observation2Count++;
            }
        }

        // Return the share bonus based on the number of matching cells
        return (observation2Count < 1) ? 0 : 2000 / observation2Count;
    }

    /**
     * Runs three passes in a fixed order. First it removes some type-29 units at sea, then it
     * gives state 0 to type-29 and type-30 units with no supplies, and then it merges type-30
     * supply units. The fuel test in the merge pass relies on the empty units having been settled
     * first.
     */
    public final void updateUnits() {
        int index;

        // Remove type-29 units that sit on sea tiles where countFriendlyNeighbors reports 6
        for (index = 1; index < 980; ++index) {
            // Check if unit is on the map and identify its type
            if (unitRow[index] > -1 && unitCol[index] > -1 && unitTypes[index] == 29) {
                // Check if the tile is a sea tile (terrain value < 1) and the neighbour count is 6
                if (terrainMap[unitRow[index]][unitCol[index]] < 1 && countFriendlyNeighbors(unitRow[index], unitCol[index]) == 6) {
                    // Remove the unit from the game
                    clearUnit(index);
                }
            }
        }

        // Units of type 30 or 29 that are on the map and have no supplies left get state 0
        for (index = 1; index < 980; ++index) {
            if ((unitTypes[index] == 30 || unitTypes[index] == 29) && unitRow[index] > -1 && unitCol[index] > -1 && unitFuel[index] < 1) {
                setUnitState(index, 0);
            }
        }

        // Merge supply units (type 30) that share a tile, then those at distance 1
        for (int fuelTransferRange = 0; fuelTransferRange < 2; ++fuelTransferRange) {
            // Range 0 (units on the same tile) is merged over the whole unit list before range 1,
            // so units sharing a tile pool together before neighbouring ones do.
            for (int unit1Index = 1; unit1Index < 980; ++unit1Index) {
                // Check if the unit is a supply unit (type 30) and still has supplies
                if (unitTypes[unit1Index] == 30 && unitFuel[unit1Index] > 0) {
                    // Pairs are tried in both orders, so the lower-index unit of a pair is reached
                    // first as unit1Index and keeps the pooled supplies.
                    for (int unit2Index = 1; unit2Index < 980; ++unit2Index) {
                        // Ignore the current unit
                        if (unit2Index != unit1Index) {
                            // Check if the second unit is also a supply unit (type 30) with remaining supplies
                            if (unitTypes[unit2Index] == 30 && unitFuel[unit2Index] > 0) {
                                // Calculate the distance between the two supply units
                                int distance = distance(unitRow[unit1Index], unitCol[unit1Index], unitRow[unit2Index], unitCol[unit2Index]);

                                // If the units are at the current range, merge them
                                if (distance == fuelTransferRange) {
                                    // For example, supply units with 4 and 3 on one tile leave the
                                    // first unit with 7, and the second is passed to setUnitState
                                    // with 5.
                                    unitFuel[unit1Index] += unitFuel[unit2Index]; // Add the supplies to the current unit
                                    setUnitState(unit2Index, 5); // Give the merged unit state 5
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The unitIndex argument indexes the city arrays borderRail, cityRow and cityCol. The result
     * starts with ", " so it can be added straight onto a longer label, and a count of 0 or less
     * adds nothing.
     */
    public final String describeCapture(int unitIndex) {
        // Nothing to report when the count is zero
        if (this.borderRail[unitIndex] < 1) {
            return "";
        }

        int unitRow = this.cityRow[unitIndex];
        int unitCol = this.cityCol[unitIndex];

        // The wording depends on the value of blockedGrid at the city's location
        if (this.blockedGrid[unitRow][unitCol] < 1) {
            // With a count of 3 this gives ", Captured 3 time" followed by whatever pluralSuffix
            // returns for 3.
            return ", Captured " + this.borderRail[unitIndex] + " time" + pluralSuffix(this.borderRail[unitIndex]);
        } else {
            return ", Seized:" + this.borderRail[unitIndex];
        }
    }

    /**
     * Needs an exact match on row, column and type. Passing -1 for row and column therefore counts
     * off-map units of that type.
     */
    public final int countUnitsAt2(int row, int col, int unitType) {
        // Initialize a counter for units matching the criteria
        int unitCount = 0;

        // Iterate through each unit in the game
        for (int unitIndex = 1; unitIndex < 980; unitIndex++) {
            // Check if the unit's location and type match the specified criteria
            if (this.unitRow[unitIndex] == row && this.unitCol[unitIndex] == col && this.unitTypes[unitIndex] == unitType) {
                unitCount++;  // Increment the count if the unit matches
            }
        }

        // Return the total count of units that match the criteria
        return unitCount;
    }

    /**
     * Scans the square around the centre, then drops cells that distance() puts farther than
     * radius away, so the shape counted depends on distance(). Only land cells (terrainMap above
     * 0) whose terrainGrid2 value is 1 count, and the centre is never counted, so a radius of 0
     * always gives 0.
     */
    public final int countNearbyOwned(int centerX, int centerY, int radius) {
        // Initialize a variable to keep track of the count of matching tiles
        int count = 0;

        // Loop through the area around (centerX, centerY) within the specified radius
        for (int y = centerY - radius; y < centerY + radius + 1; ++y) {
            for (int x = centerX - radius; x < centerX + radius + 1; ++x) {

                // Skip tiles that are out of bounds
                if (x <= -1 || y <= -1 || x >= 80 || y >= 56) {
                    continue;
                }

                // Skip the center tile itself
                if (x == centerX && y == centerY) {
                    continue;
                }

                // Skip if the tile does not meet certain criteria
                if (terrainMap[x][y] <= 0 || terrainGrid2[x][y] != 1 || distance(centerX, centerY, x, y) > radius) {
                    continue;
                }

                // Increment the count for valid tiles
                ++count;
            }
        }

        // Return the total count of matching tiles
        return count;
    }

    /**
     * Returns 666 when the index is below 1, the type is negative, or the type's defense is below
     * 1. Otherwise the cost runs from 1 to 4. For example, a type with positive health (2) and
     * positive airbase strength (+1), on a unit with HP 1 (+1), costs 4.
     */
    public final int unitCost(int unitIndex) {
        // Check if unitIndex is valid and unit type is valid
        int cost = 666;
        if (unitIndex >= 1 && unitTypes[unitIndex] >= 0) {
            // Only unit types with a positive defense value get a cost
            if (unitDefense[unitTypes[unitIndex]] >= 1) {
                // Base cost calculation
                if (unitHealth[unitTypes[unitIndex]] > 0) {
                    cost = 2;  // Assign 2 if health of this unit type is greater than 0
                } else {
                    cost = 1;  // Assign 1 if health of this unit type is 0 or less
                }

                // Adjust cost based on airbase strength
                if (airbaseStrength[unitTypes[unitIndex]] > 0) {
                    ++cost;  // Increase cost if the unit has a positive airbase strength
                }

                // Further increase the cost if the unit's HP is 1
                if (unitHp[unitIndex] == 1) {
                    ++cost;
                }
            }
        }

        // Return the final calculated cost (666 when the unit does not qualify)
        return cost;
    }

    /**
     * The unit count is scaled by a clamped copy of itself less one, raised by 3 and lowered by
     * the year term. For example, 4 type-57 units in 1940 give arguments of 3 and 2 for the inner
     * calls; the outer call's bounds are 3 and 2222.
     */
    public final int computeIncome2() {
        // Count the number of units of type 57
        int unitCount = countUnitsOfType(57);

        // Clamp the count minus one, scale it by the count, add 3 and subtract the clamped years since 1938
        return clampRandom(clampRandom(countUnitsOfType(57) - 1, 1, 222) * unitCount + 3
                - clampRandom(this.currentYear - 1938, 0, 2222), 3, 2222);
    }

    /**
     * Turns a cell into place text. Sea cells far from targets get a named ocean, and other sea
     * cells get the nearest city. Land cells get the city itself or a compass direction from the
     * nearest city. Coordinates outside the map, and any case with no city found, give an empty
     * string.
     */
    public final String describeLocation(int col, int row) {
        if (col < 0 || row < 0 || col >= 80 || row >= 56) return "";

        if (this.terrainMap[col][row] < 1) {
            // Tile is off-land (sea)
            int proximity = this.countNearbyTargets(col, row, 3, 0, -2, 7);

            // Only a countNearbyTargets result above 97 counts as open water; lower results fall
            // through to the nearest-city wording.
            if (proximity > 97) {
                // Check if the location matches specific seas or oceans
                if (col > 7 && col < 20 && row < 24) return "North Atlantic";
                // The boxes are tried in order and the first hit wins. For example, col 15, row 5
                // is "North Atlantic", while the Arctic box needs col above 19.
                if (col > 7 && col < 22 && row > 23 && row < 43) return "Central Atlantic";
                if (col > 7 && col < 24 && row > 42) return "Southern Atlantic";
                if (col > 29 && col < 62 && row > 28 && row < 45) return "Mediterranean";
                if (col > 68 && col < 76 && row > 42) return "Indian Ocean";
                if (col > 19 && col < 41 && row < 10) return "Arctic Ocean";

                // Random variation for unknown water areas
                switch (rng.nextInt(3)) {
                    case 1: return "offshore";
                    case 2: return "in the open sea";
                    default: return "at sea";
                }
            }

            // Find the nearest city for coastal waters
            int nearestUnitIndex = this.findNearestUnit(col, row, -1);
            if (nearestUnitIndex >= 0) {
                switch (rng.nextInt(3)) {
                    case 1: return "in the costal waters of " + this.cityNames[nearestUnitIndex];
                    case 2: return "in the waters near " + this.cityNames[nearestUnitIndex];
                    default: return "off the coast of " + this.cityNames[nearestUnitIndex];
                }
            }
        } else {
            // Tile is land
            int friendlyAdjacentCount = this.countFriendlyAdjacent(col, row);
            if (friendlyAdjacentCount > 0) {
                // A land terrainMap value minus 30 is taken as the city index, so a value of 35
                // names cityNames[5].
                return "in " + this.cityNames[this.terrainMap[col][row] - 30];
            }

            // Otherwise describe the position relative to the nearest city
            int nearestUnitIndex = this.findNearestUnit(col, row, -1);
            if (nearestUnitIndex > -1) {
                int unitCol = this.cityRow[nearestUnitIndex];
                int unitRow = this.cityCol[nearestUnitIndex];
                int distance = distance(col, row, unitCol, unitRow);

                // Distance 1 wins first. Beyond that a cell must be more than 2 away along an axis
                // to get that direction, and more than 2 away on both axes for a diagonal. With
                // the city at (10, 10), the cell col 14, row 13 is "southeast": a larger row means
                // south and a larger col means east.
                if (distance == 1) {
                    return "adjacent to " + this.cityNames[nearestUnitIndex];
                } else if (row > unitRow + 2 && col > unitCol + 2) {
                    return "southeast of " + this.cityNames[nearestUnitIndex];
                } else if (row < unitRow - 2 && col > unitCol + 2) {
                    return "northeast of " + this.cityNames[nearestUnitIndex];
                } else if (row > unitRow + 2 && col < unitCol - 2) {
                    return "southwest of " + this.cityNames[nearestUnitIndex];
                } else if (row < unitRow - 2 && col < unitCol - 2) {
                    return "northwest of " + this.cityNames[nearestUnitIndex];
                } else if (row > unitRow + 2) {
                    return "south of " + this.cityNames[nearestUnitIndex];
                } else if (row < unitRow - 2) {
                    return "north of " + this.cityNames[nearestUnitIndex];
                } else if (col < unitCol - 2) {
                    return "west of " + this.cityNames[nearestUnitIndex];
                } else if (col > unitCol + 2) {
                    return "east of " + this.cityNames[nearestUnitIndex];
                } else {
                    // A cell at most 2 away on both axes but not at distance 1 gets one of two
                    // phrasings from pickVariedText.
                    return pickVariedText("on the outskirts of ", "near ") + this.cityNames[nearestUnitIndex];
                }
            }
        }
        // Default case for other conditions
        return "";
    }

    /**
     * Returns 1 for the 15 listed type values and 0 for the rest. The index is used without a
     * range check, so it must be a valid unit slot.
     */
    public final int isMobileUnit(int unitIndex) {
        int unitType = unitTypes[unitIndex];

        // Checking for the listed unit types
        if (unitType != 32 && unitType != 51 && unitType != 71 && unitType != 31 &&
                unitType != 53 && unitType != 50 && unitType != 43 && unitType != 44 &&
                unitType != 42 && unitType != 49 && unitType != 34 && unitType != 55 &&
                unitType != 29 && unitType != 73 && unitType != 77) {
            return 0; // Unit type is not in the list
        }

        return 1; // Unit type is in the list
    }

    /**
     * Checks every active city whose name contains regionName, using a case-sensitive substring
     * test. For each one it scans all 80 by 56 cells for cellIds equal to the city index or its
     * negative. Cells with terrainGrid2 2 are tolerated up to allowedNonAxisTiles, and both counts
     * add up across all matching cities. It returns 1 when more than 3 other cells are found, and
     * when mode is 0 or less it only checks and shows nothing.
     */
    public final int checkRegionControl(int mode, int allowedNonAxisTiles, String regionName) {
        int notAxisTileCount = 0;   // Tiles whose grid value is 2
        int ownedTileCount = 0;     // Tiles with any other grid value

        // Loop through all cities
        for (int cityIndex = 0; cityIndex < 164; ++cityIndex) {
            // Skip if city is not valid or its name does not contain the region name
            if (this.cityRow[cityIndex] <= -1 || this.cityPopulation[cityIndex] <= 0 || !this.cityNames[cityIndex].contains(regionName)) {
                continue;
            }

            // Iterate through the map tiles and count ownership
            for (int mapRow = 0; mapRow < 56; ++mapRow) {
                for (int mapCol = 0; mapCol < 80; ++mapCol) {
                    // Check if the tile is tagged with this city's index or its negative
                    if (this.cellIds[mapCol][mapRow] == cityIndex || this.cellIds[mapCol][mapRow] == -cityIndex) {
                        if (this.terrainGrid2[mapCol][mapRow] == 2) {
                            // The post-increment compares the old count, so with
                            // allowedNonAxisTiles 0 the first such cell fails and with 2 the third
                            // one fails.
                            if (notAxisTileCount++ >= allowedNonAxisTiles) {
                                return 0; // Return 0 if allowed number of such tiles exceeded
                            }
                        } else {
                            ++ownedTileCount;
                        }
                    }
                }
            }
        }

        // The region counts as controlled with more than 3 owned tiles
        if (ownedTileCount > 3) {
            // Show message based on mode
            if (mode > 0) {
                this.showMessage(0, "FULL CONTROL OF " + regionName.toUpperCase() + "\n\n"
                        + "As a result of fully controlling " + regionName + " for the very first time, "
                        + "you are rewarded with a supply depot located on the new area.\n\n");
            }
            // Add the message to the front of the message line
            if (mode > 0) {
                this.prependMessageLine2("— Seized full control of " + regionName + "!\n");
            }
            return 1; // Return 1 indicating full control
        }

        return 0; // Return 0 if no full control achieved
    }

    /**
     * Looks for the first unit that meets every condition and gives it state 3, then stops, so at
     * most one unit changes per call. In the filter the type test comes first, so the
     * short-circuit || stops before a negative type is used as an index into the per-type tables.
     */
    public final void autoDeployUnit() {
        // Do nothing when checkLowMorale reports a positive value
        if (this.checkLowMorale() > 0) {
            return;
        }

        // Iterate over all units in the system
        for (int unitIndex = 1; unitIndex < 980; ++unitIndex) {
            int unitType = this.unitTypes[unitIndex];

            // Skip units that do not qualify
            if (unitType <= -1 || this.unitHp[unitIndex] >= 2 || this.unitRow[unitIndex] <= -1
                    || this.unitCol[unitIndex] <= -1 || this.unitHealth[unitType] <= 3
                    || this.unitAttack[unitType] <= 0 || this.unitFlags[unitIndex] >= 0
                    || this.unitSide[unitType] != 2 || this.terrainMap[this.unitRow[unitIndex]][this.unitCol[unitIndex]] <= 0
                    || this.countFriendlyAdjacent(this.unitRow[unitIndex], this.unitCol[unitIndex]) >= 1
                    || this.isBlockedTile(this.unitRow[unitIndex], this.unitCol[unitIndex]) >= 1) {
                continue;
            }

            // Calculate the combat ratio around the unit
            int combatReadiness = this.computeCombatRatio(this.unitRow[unitIndex], this.unitCol[unitIndex], 2);
            int baseThreshold = this.provinceCity[this.unitTypes[unitIndex]] + 17;

            // Calculate a dynamic threat multiplier based on current turn and unit position
            int threatMultiplier = (this.turnNumber2 + unitIndex + this.seedB) % 7;

            // The ratio has to exceed the threshold raised by the threat multiplier
            if (combatReadiness > threatMultiplier * 7 + baseThreshold) {

                // Check the proximity of nearby units
                int allyMilitaryProximity = this.countNearbyUnits2(this.unitRow[unitIndex], this.unitCol[unitIndex], 1, 2);
                int proximityOffset = GameMath.modSum(this.turnNumber2 + unitIndex, this.seedA, 3, 1);

                // Give the unit state 3 when few units are nearby
                if (allyMilitaryProximity < supplyWarning() + proximityOffset) {
                    this.setUnitState(unitIndex, 3);
                    return;
                }
            }
        }
    }

    /**
     * Android counts density against a 160 dpi baseline, so pixels divided by density times 160
     * gives inches. For example, 1080 by 1920 pixels at density 3.0 is 2.25 by 4.0 inches, a
     * diagonal of about 4.59.
     */
    public final double getScreenDiagonalInches() {
        // Retrieve the display metrics from the resources
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Calculate the screen's width and height in inches based on pixel density
        double widthInInches = (double) displayMetrics.widthPixels / (displayMetrics.density * 160.0f);
        double heightInInches = (double) displayMetrics.heightPixels / (displayMetrics.density * 160.0f);

        // Return the diagonal size using the Pythagorean theorem (sqrt(a^2 + b^2))
        return Math.sqrt(Math.pow(widthInInches, 2.0) + Math.pow(heightInInches, 2.0));
    }

    /**
     * Checks both costs for the nation before anything is spent. With spendResources 0 it only
     * reports whether the nation can afford a unit; otherwise it pays the income cost through
     * consumeFuel and takes the resource cost from ironCoalStock.
     */
    public final int tryRecruitUnit(int nationIndex, int spendResources, int modifierBase, int modifierVariation, int modifierSeed) {
        // If the nation index is invalid or the income conditions are not met, return 0
        if (nationIndex < 0 || nationIndex >= 11 || this.computeIncome() < this.computeNationIncome(nationIndex) || this.ironCoalStock < this.computeNationResourceCost(nationIndex)) {
            return 0;
        }

        // If spending resources is enabled, modify the resource values
        if (spendResources > 0) {
            this.consumeFuel(this.computeNationIncome(nationIndex), modifierBase, modifierVariation, "", modifierSeed);
            this.ironCoalStock -= this.computeNationResourceCost(nationIndex);
        }

        // Success
        return 1;
    }

    /**
     * Applies the same filter as countNearbyOwned (terrainGrid2 1 on land) across all 4480 cells.
     */
    public final int countOwnedCells2() {
        int ownedCellsCount = 0;

        // Iterate over the entire grid
        for (int row = 0; row < 56; ++row) {
            for (int col = 0; col < 80; ++col) {
                int currentTileOwner = this.terrainGrid2[col][row];
                int currentTileTerrain = this.terrainMap[col][row];

                // Count tiles whose grid value is 1 and that are land tiles
                if (currentTileOwner == 1 && currentTileTerrain > 0) {
                    ownedCellsCount++;
                }
            }
        }

        return ownedCellsCount;
    }

    public final int computeSupplyRate() {
        int baseMoves = this.getMinMoves();
        int randomComponent = clampRandom(appeaseAttempts, 1, 2222);

        // Integer division makes the year term shrink over time. For example, if clampRandom
        // returns 20, then 20/4 = 5, divided by 1 in 1940 it stays 5, but in 1943 it is divided by
        // 4 and gives 1.
        int supplyRate = baseMoves + 7 + (randomComponent / 4) / (this.currentYear - 1939);

        return supplyRate;
    }

    /**
     * The two arguments are used as the grid's first and second index. terrainMap is cleared
     * before computeStrength runs, so the strength is measured with the cell already set to 0.
     * Only a strength above 44 also sets terrainGrid2 to 2 and clears unitGrid; otherwise
     * terrainMap is the only change.
     */
    public final void clearCell(int levelType, int unitType) {
        int territoryStrength;
        // Set terrain map to reflect a neutral tile (clear it)
        this.terrainMap[levelType][unitType] = 0;

        // Check if the tile's strength exceeds 44
        territoryStrength = computeStrength(levelType, unitType, 1, 1);

        if (territoryStrength > 44) {
            this.terrainGrid2[levelType][unitType] = 2;
            this.unitGrid[levelType][unitType] = 0;      // Clear unit grid for this tile
        }
    }

    /**
     * There is no range check on the arguments, so callers must pass in-range grid coordinates.
     * Four terrain values block any cell, two fixed coordinates are always blocked, and the third
     * coordinate is blocked only when its terrain is -7.
     */
    public final int isBlockedTile(int row, int col) {
        // Check for specific tile types that are blocked, e.g., -5, 19, 17, 18
        int terrainType = terrainMap[row][col];
        if (terrainType == -5 || terrainType == 19 || terrainType == 17 || terrainType == 18) {
            return 1; // Tile is blocked
        }

        // Check for specific coordinates that should be blocked
        if ((row == 1 && col == 52) || (row == 39 && col == 20) || (terrainType == -7 && row == 41 && col == 26)) {
            return 1; // Tile is blocked
        }

        return 0; // Tile is not blocked
    }

    public final int hasDeployableUnit() {
        for (int i = 1; i < 980; i++) {
            if (this.unitRow[i] < 0 && this.unitCol[i] < 0) {
                int unitType8 = this.unitTypes[i];
                if (!(unitType8 == 50 || unitType8 == 71 || unitType8 <= -1 || this.itemPrices[i] >= 0)) {
                    if ((this.unitDefense[unitType8] < 1 && this.unitHealth[unitType8] < 1) || unitType8 == 24 || unitType8 == 33) {
                        if (this.unitSide[unitType8] == 1) {
                            this.alertLevel2 = 1;
                            return 1;
                        }
                    }
                }
            }
        }
        return 0;
    }

	/**
	 * Returns the share, as a whole percent, of cells with a positive terrainMap value that also
	 * have terrainGrid2 equal to 1. For example, 37 of 120 such cells gives 3700 / 120 = 30. It
	 * returns 0 when either count is zero, which avoids dividing by zero. The grids must be at
	 * least 80 by 56.
	 */
	public final int getControlPercent() {
		int i = 0;
		int i2 = 0;
		for (int i3 = 0; i3 < 56; ++i3) {
			for (int i4 = 0; i4 < 80; ++i4) {
				if (this.terrainMap[i4][i3] > 0) {
					i2++;
					if (this.terrainGrid2[i4][i3] == 1) {
						i++;
					}
				}
			}
		}
		if (i > 0 && i2 > 0) {
			return (100 * i) / i2;
		}
		return 0;
	}

	/**
	 * Applies enemy contact at (posY, posX) when the unit in slot unitId is not on side 1. Every
	 * live side-1 unit on that cell whose type has a positive count is affected.
	 */
	public final void resolveEnemyPressure(int posY, int posX, int unitId, int prevX, int prevY) {
		int text = 0;
		if (this.unitSide[this.unitTypes[unitId]] != 1) {
			for (int i = 1; i < 980; ++i) {
				if (this.unitRow[i] == posY && this.unitCol[i] == posX && this.unitTypes[i] > -1 && this.provinceRegion[this.unitTypes[i]] > 0 && this.unitSide[this.unitTypes[i]] == 1) {
					if (this.unitDefense[this.unitTypes[i]] > 0) {
						this.actionCount = this.applyShock(i, prevX, prevY, 0);
						// Drains move points with a number of coin flips equal to defense + 4 +
						// army level. Each flip subtracts 0 or 1. With defense 2 and army level 3
						// there are 9 flips, so the loss ranges from 0 to 9 and is about 4.5 on
						// average. The bound calls getArmyLevel again on every iteration.
						for (int i2 = 0; i2 < this.unitDefense[this.unitTypes[i]] + 4 + this.getArmyLevel(); ++i2) {
							int[] iArr = this.unitMovePoints;
							iArr[i] -= rng.nextInt(2);
						}
						// A unit that stayed in place, or is exhausted and out of moves, is pinned down
						if ((this.unitRow[i] != posY || this.unitCol[i] != posX) && (this.unitHp[i] >= 1 || this.unitMovePoints[i] >= this.getArmyLevel() - 7)) {
							// When a unit of type 42 or 39 is displaced, its strength drops to 0.
							if (this.unitTypes[i] == 42 || this.unitTypes[i] == 39) {
								this.unitStrength[i] = 0;
							}
							// Queues an event of kind 2 at the unit's new cell, not at the contact
							// cell.
							this.queueEvent(this.unitRow[i], this.unitCol[i], 2);
							StringBuilder builder = new StringBuilder().append(this.describeUnitStatus(i, 0)).append(" under enemy ");
							String word;
							// Of the ten values, 0 and 1 pick "attack" (20%), 2 to 6 each pick
							// their own word (10% each), and 7 to 9 fall to "pressure" (30%).
							switch (rng.nextInt(10)) {
								case 0:
								case 1:
									word = "attack";
									break;
								case 2:
									word = "assault";
									break;
								case 3:
									word = "activity";
									break;
								case 4:
									word = "advance";
									break;
								case 5:
									word = "offensive";
									break;
								case 6:
									word = "movement";
									break;
								default:
									word = "pressure";
									break;
							}
							this.addLogEntry(i, builder.append(word).append(" ").append(this.describeLocation(this.unitRow[i], this.unitCol[i])).toString());
							// Terrain is read at the contact cell (posY, posX), while the location
							// text describes the unit's new cell.
							int terrainType3 = this.terrainMap[posY][posX];
							String localDescription = this.unitNames2[i];
							if (terrainType3 > 0 && this.unitTypes[i] != 30) {
								StringBuilder builder1 = new StringBuilder("— ").append(localDescription).append(" ")
										.append(this.describeUnitStatus(i, 0)).append(" under enemy ");
								String word1;
								switch (rng.nextInt(10)) {
									case 0:
									case 1:
										word1 = "attack";
										break;
									case 2:
										word1 = "assault";
										break;
									case 3:
										word1 = "activity";
										break;
									case 4:
										word1 = "advance";
										break;
									case 5:
										word1 = "offensive";
										break;
									case 6:
										word1 = "movement";
										break;
									default:
										word1 = "pressure";
										break;
								}
								this.prependMessageLine1(builder1.append(word1).append(" ").append(this.describeLocation(this.unitRow[i], this.unitCol[i])).append(" (MP:")
										.append(this.unitMovePoints[i]).append(").\n").toString());
							}
							if (this.terrainMap[posY][posX] < 1 && this.unitTypes[i] != 29 && this.unitTypes[i] != 34) {
								this.prependMessageLine1("— " + localDescription + " took evasive actions to avoid enemy (MP:" + this.unitMovePoints[i] + ").\n");
							}
							if (this.unitTypes[i] == 29 && this.unitFuel[i] > 0) {
								// The guard on fuel above this line matters because Random.nextInt
								// throws when its bound is 0. The loss is |MP| + 1 + nextInt(fuel)
								// / (2 to 4). For example, MP -3, fuel 40, a roll of 21 and a
								// divisor of 3 give 3 + 1 + 7 = 11, which leaves 29. The text
								// variable carries the loss into the message below.
								text = Math.abs(this.unitMovePoints[i]) + 1 + rng.nextInt(this.unitFuel[i]) / (rng.nextInt(3) + 2);
								this.unitFuel[i] = clampRandom(this.unitFuel[i] - text, 0, 999);
							}
							if (this.unitTypes[i] == 29) {
								// Type 29 reports through prependLog2 and calls the loss supplies.
								// Type 34 further down uses the message line and calls it fuel.
								this.prependLog2("— " + localDescription + " took evasive action (MP:" + this.unitMovePoints[i] + ") due to enemy pressure " + this.describeLocation(posY, posX) + " (supplies: " + text + " lost, " + this.unitFuel[i] + " left).\n");
							}
							if (this.unitTypes[i] == 34 && this.unitFuel[i] > 0) {
								text = Math.abs(this.unitMovePoints[i]) + 1 + rng.nextInt(this.unitFuel[i]) / (rng.nextInt(3) + 2);
								this.unitFuel[i] = clampRandom(this.unitFuel[i] - text, 0, 999);
							}
							if (this.unitTypes[i] == 34) {
								this.prependMessageLine1("— " + localDescription + " took evasive action (MP:" + this.unitMovePoints[i] + ") due to enemy pressure " + this.describeLocation(posY, posX) + " (fuel: " + text + " lost, " + this.unitFuel[i] + " left).\n");
							}
							// Type 30 uses the same loss formula but reports the unit's status
							// text instead of the word "evasive".
							if (this.unitTypes[i] == 30 && this.unitFuel[i] > 0) {
								text = Math.abs(this.unitMovePoints[i]) + 1 + rng.nextInt(this.unitFuel[i]) / (rng.nextInt(3) + 2);
								this.unitFuel[i] = clampRandom(this.unitFuel[i] - text, 0, 999);
							}
							if (this.unitTypes[i] == 30) {
								this.prependLog2("— " + localDescription + " " + this.describeUnitStatus(i, 0) + " due to enemy pressure " + this.describeLocation(posY, posX) + " (supplies: " + text + " lost, " + this.unitFuel[i] + " left).\n");
							}
						} else if (this.pctOtherRegionNearby(posY, posX, 1, 1) > 99) {
							this.setUnitState(i, 7);
						} else {
							this.setUnitState(i, 9);
						}
					} else if (this.unitTypes[i] == 30) {
						++this.actionCount;
					} else {
						// Any other defenseless side-1 type is reported as an error. The code is
						// built from fixed prefixes plus bonusScore2, the turn number, the unit
						// type and the row, each given a fixed width through
						// GameMath.appendPadded.
						StringBuilder builder = new StringBuilder();
						GameMath.appendPadded(76, 3, builder, "00");
						GameMath.appendPadded(bonusScore2, 4, builder, "0088400");
						GameMath.appendPadded(this.turnNumber2, 4, builder, "00");
						GameMath.appendPadded(this.unitTypes[i], 3, builder, "00");
						this.reportError(builder.append(padNumber(this.unitRow[i], 3)).append("00123456789").toString());
					}
				}
			}
		}
	}

    /**
     * Runs once per turn to evolve the tension scores and fires reactions for countries that
     * crossed 100.
     */
    public final void updateCountryStats() {
		int i2 = 0;
		// Each round is a lottery. Every country with a tension from 1 to 98 adds that many
		// tickets. One ticket is drawn, and the tension of the country named on it rises by 1.
		for (int spawn = 0; spawn < 4 + getArmyLevel(); spawn++) {
            // The capacity is enough, because 12 countries with at most 98 tickets each give 1176
            // tickets, below 2000.
            final int[] tmI = new int[2000];
            for (int i3 = 0; i3 < 2000; i3++) {
                tmI[i3] = 0;
            }
            int enemiesN = 0;
            for (int i4 = 0; i4 < 12; i4++) {
                if (this.tensions[i4] > 0) {
                    if (this.tensions[i4] >= 99) continue;
                    for (int i5 = 0; i5 < this.tensions[i4]; i5++) {
                        // Countries 6 and 9 keep each ticket only half the time, which roughly
                        // halves their odds of being drawn.
                        if ((i4 == 6 || i4 == 9) && rng.nextInt(2) != 0)
							continue;
                        tmI[enemiesN] = i4;
                        enemiesN++;
                    }
                }
            }
            if (enemiesN > 1) {
				// With tensions[3] = 2 and tensions[8] = 3 there are five tickets, so country 8 is
				// drawn with probability 3/5. Country 0 is never bumped, because the check below
				// requires i2 > 0.
				i2 = tmI[rng.nextInt(enemiesN)];
            } else {
                i2 = -1;
            }
            if (i2 > 0) {
                this.tensions[i2]++;
            }
        }
        // The country drawn in the last round may get one more point. For this roll, see
        // aiAttackCount.
        if (rng.nextInt(2 + this.aiAttackCount) < 4 && i2 > 0) {
            this.tensions[i2]++;
        }
        // When owned cells exceed resourceCounts[14], countries 10 and 11 gain the number of years
        // since 1939 while they are under 100. In 1942 that is 3 points each, which can push 98 to
        // 101.
        int i6 = this.countOwnedCells2();
        int i7 = this.resourceCounts[14];
        int i8 = i6 - i7;
        if (i8 > 0 && this.currentYear > 1939) {
            int book = this.tensions[10];
            if (book < 100) {
					this.tensions[10] = book + (this.currentYear - 1939);
            }
        }
        if (i8 > 0 && this.currentYear > 1939) {
            int book = this.tensions[11];
            if (book < 100) {
				this.tensions[11] = book + (this.currentYear - 1939);
            }
        }

        // Cross-country pulls. Country 7 drops when it is above 11, country 11 climbs toward 10
        // and 6, and countries 5 and 10 climb toward 6.
        if (this.tensions[11] < this.tensions[7]) {
            this.tensions[7] = this.tensions[7] - 1;
        }
        if (this.tensions[11] < this.tensions[10]) {
            this.tensions[11] = this.tensions[11] + 1;
        }
        if (this.tensions[11] < this.tensions[6]) {
            this.tensions[11] = this.tensions[11] + 1;
        }
        if (this.tensions[5] < this.tensions[6]) {
            this.tensions[5] = this.tensions[5] + 1;
        }
        if (this.tensions[10] < this.tensions[6]) {
            this.tensions[10] = this.tensions[10] + 1;
        }
        // Countries 3 to 11 below 100 lose a roll of rollRandomStat(2) and gain a roll that grows
        // with morale, supply and year, and the result is then clamped to 0 to 99. Scores that
        // already reached 100 skip this step, so they keep their trigger value for the next loop.
        for (int i9 = 3; i9 < 12; i9++) {
            if (this.tensions[i9] < 100) {
					int enemiesN = this.tensions[i9] - rollRandomStat(2);
					this.tensions[i9] = clampRandom(enemiesN + rollRandomStat(this.checkLowMorale() + 3 - supplyWarning() + (this.currentYear - 1940)), 0, 99);
            }
        }
        for (int i10 = 3; i10 < 12; i10++) {
            if (this.tensions[i10] < 100 || this.tensions[i10] >= 200) continue;
            // Setting the score to 200 moves it out of the 100 to 199 band, so the reaction fires
            // only once per country.
            this.tensions[i10] = 200;
            final String str =  "Reactions to the recent war!";
				int level = randomAvgOfTwoHighest(9) + 4;
				this.raiseTension(level, -9, 0, -9, -9, str);
            if (i10 == rng.nextInt(9) && this.turnNumber2 == 999999) {
                this.actionCount += 1;
            }
            if (i10 == 10) {
                // Look for two free sea cells seven columns apart to place the US fleet
                for (int j = 0; ; j++) {
						// The search looks for a spawn cell in column 24 to 43 at row base + 5,
						// and also checks that row base + 7 in the same column is free. Both cells
						// must not be owned in terrainGrid2, must have no terrain, no unit and no
						// block. The search gives up after 1000 attempts without spawning
						// anything.
						int base = randomAvgOfTwoLowest(16);
						int i = base + 5;
						int i11 = 24 + rng.nextInt(20);
                    if (j > 999) {
                        break;
                    }
                    if (this.terrainGrid2[i][i11] != 1 && this.terrainMap[i][i11] <= 0 && this.unitGrid[i][i11] <= 0 && this.blockedGrid[i][i11] <= 0) {
                        int shifted = base + 7;
                        if (this.terrainGrid2[shifted][i11] != 1 && this.terrainMap[shifted][i11] <= 0 && this.unitGrid[shifted][i11] <= 0 && this.blockedGrid[shifted][i11] <= 0) {
                            this.createUnit(i, i11, 31, "US Fleet DW Battleship", -8, 5, -9, 10, 744931218);
                            this.createUnit(i, i11, 53, "US FleetW D", -8, 5, -9, 10, 611099007);
                            this.createUnit(i, i11, 55, "US FleetW Tanker", -8, 5, -9, 10, 819027753);
                            // The carrier's slot is taken from createUnit's return value. When it
                            // is positive, its name without the word "Carrier " is used to name
                            // two dive bomber units, numbered 1 and 2.
                            int score = this.createUnit(i, i11, 44, "US FleetW Carrier", -8, 5, -9, 10, 739117664);
                            if (score > 0) {
                                for (int k = 1; k < 3; k++) {
									String str2 = k + "-Dive Bombers of " + this.unitNames2[score].replace("Carrier ", "");
									this.createUnitAt(i, i11, 49, -8, 10, rng.nextInt(9999) + (927712476 + k), str2);
                                }
                            }
                            // Three ground forces share the spawn cell and differ only in the
                            // sixth argument: 5, 4 and 3.
                            this.createUnit(i, i11, 12, "US First Wave Force F1", -8, 5, -9, 10, 657027790);
                            this.createUnit(i, i11, 12, "US First Wave Force F2", -8, 4, -9, 10, 915780803);
                            this.createUnit(i, i11, 12, "US First Wave Force F3", -8, 3, -9, 10, 792630352);
                            break;
                        }
                    }
                }
            }
        }
        // Every triggered country from 2 to 11 counts up on each call. A country that fires in
        // this call ends it at 201, and after k more calls it reaches 201 + k.
        for (int i12 = 2; i12 < 12; i12++) {
            if (this.tensions[i12] < 200)
                continue;
            this.tensions[i12] += 1;
        }
    }

    /**
     * Returns 1 if some side-2 unit is on the map, stands where terrainMap is below 1, has move
     * points of 0 or more, and is at distance exactly 1 from the target slot, provided the
     * target's cell holds a unit in unitGrid. Otherwise it returns 0. The order of the
     * short-circuit checks keeps a negative type or row from being used as an index.
     */
    public final int canAttackTarget(int target) {
        for (int i = 1; i < 980; i++) {
            int unitType2 = this.unitTypes[i];
            if (!(unitType2 <= -1 || unitRow[i] <= -1 || unitCol[i] <= -1 || this.unitSide[unitType2] != 2 || terrainMap[unitRow[i]][unitCol[i]] >= 1 || unitGrid[unitRow[target]][unitCol[target]] <= 0 || unitMovePoints[i] <= -1 || distance(unitRow[target], unitCol[target], unitRow[i], unitCol[i]) != 1))
                return 1;
        }
        return 0;
    }

    /**
     * Shown only when debugMode2 is not 0. An item price of -45 gives " (45)". Slot 0, negative
     * slots and empty slots return an empty string.
     */
    public final String getUnitStrengthSuffix(int unitId) {
        if (unitId < 1) {
            return "";
        }
        return (this.unitTypes[unitId] < 0 || this.debugMode2 == 0) ? "" : (" (" + Math.abs(this.itemPrices[unitId]) + ")");
    }

    /**
     * Fixed codes in the 900s map to labels. Codes 9000 to 9999 name a captured city using
     * cityNames[bonus - 9000], which holds only 164 entries, so the code must be 9163 or lower.
     * For example, 9012 reads cityNames[12]. Any unknown code returns an empty string.
     */
    public final String getBonusDescription(int bonus) {
        if (bonus == 901) {
            return "Extra MP (50%) [MP]";
        }
        if (bonus == 902) {
            return "Bonus vs Dugouts [DU]";
        }
        if (bonus == 903) {
            return "Attack bonus [AT]";
        }
        if (bonus == 922) {
            return "No Forest MP cost (50%) [FO]";
        }
        if (bonus == 904) {
            return "Defense bonus [DE]";
        }
        if (bonus == 923) {
            return "No Mountain MP cost (50%) [MT]";
        }
        if (bonus == 905) {
            return "Cause more damage [DA]";
        }
        if (bonus == 906) {
            return "Damage resistance [DR]";
        }
        if (bonus == 907) {
            return "Extra HP after resting [HP]";
        }
        if (bonus == 908) {
            return "Less combat draws [LD]";
        }
        if (bonus == 909) {
            return "Breakthrough: likely enemy escape [BR]";
        }
        if (bonus == 921) {
            return "No Swamp MP cost (50%) [SW]";
        }
        if (bonus == 931) {
            return "Fatigue down 3% each turn [FA]";
        }
        if (bonus >= 9000 && bonus <= 9999) {
            return GameMath.appendTwoStrings(new StringBuilder("Captured city ("), this.cityNames[bonus - 9000], ")");
        }
        return "";
    }

    /**
     * The count is bumped on every call, even when the country has no name list. The country must
     * be 0 to 11, or indexing the counts throws.
     */
    public final String nextBattleshipName(int country) {
        battleshipCounts[country]++;
        String[] usShipNames = {"Arkansas", "New York", "Texas", "Nevada", "Oklahoma", "Pennsylvania", "Arizona", "New Mexico", "Mississippi", "Idaho", "Tennessee", "California", "Colorado", "Maryland", "West Virginia", "North Carolina", "Washington", "South Dakota", "Indiana", "Massachusetts", "Alabama", "Iowa", "New Jersey", "Missouri", "Wisconsin", "Pensacola", "Salt Lake City", "Northampton", "Chester", "Louisville", "Chicago", "Houston", "Augusta", "Portland", "Indianapolis", "New Orleans", "Astoria", "Minneapolis", "Tuscaloosa", "San Francisco", "Quincy", "Vincennes", "Wichita", "Baltimore", "Boston", "Canberra", "Quincy (II)", "Pittsburgh", "Saint Paul", "Columbus", "Helena", "Bremerton", "Fall River", "Chicago (II)", "Los Angeles", "Alaska", "Guam", "Omaha", "Milwaukee", "Cincinnati", "Raleigh", "Detroit", "Richmond", "Concord", "Trenton", "Marblehead", "Memphis", "Brooklyn", "Philadelphia", "Savannah", "Nashville", "Phoenix", "Boise", "Honolulu", "St. Louis", "Helena (I)", "Cleveland", "Columbia", "Montpelier", "Denver", "Santa Fe", "Birmingham", "Mobile", "Vincennes (II)", "Pasadena", "Springfield", "Topeka", "Biloxi", "Houston (II)", "Providence", "Vicksburg", "Duluth", "Miami", "Astoria (II)", "Oklahoma City", "Little Rock", "Galveston", "Wilkes-Barre", "Atlanta", "Juneau", "San Diego", "San Juan", "Oakland", "Reno", "Flint", "Tucson"};
        String[] hmsShipNames = {"Queen Elizabeth", "Barham", "Royal Oak", "Revenge", "Repulse", "King George V", "Prince of Wales", "Duke of York", "Anson", "Howe", "Vanguard", "London", "Devonshire", "Shropshire", "Sussex", "Norfolk", "Dorsetshire", "Cumberland", "Suffolk", "Berwick", "Cornwall", "York", "Exeter", "Leander", "Achilles", "Ajax", "Neptune", "Orion", "Hobart", "Perth", "Sydney", "Arethusa", "Galatea", "Penelope", "Aurora", "Southampton", "Newcastle", "Sheffield", "Glasgow", "Birmingham", "Gloucester", "Liverpool", "Manchester", "Edinburgh", "Belfast", "Dido", "Euryalus", "Hermione", "Naiad", "Phoebe", "Sirius", "Bonaventure", "Charybdis", "Cleopatra", "Scylla", "Argonaut", "Fiji", "Nigeria", "Mauritius", "Kenya", "Trinidad", "Gambia", "Jamaica", "Bermuda", "Newfoundland", "Uganda", "Ceylon", "Swiftsure", "Minotaur", "Superb"};
        String[] sovietShipNames = {"Marat", "Oktyabrskaya Revolutsiya", "Parizhskaya Kommuna", "Arkhangelsk", "Kirov", "Voroshilov", "Maxim Gorky", "Molotov", "Kalinin", "Kaganovich", "Krasny Kavkaz", "Krasny Krym", "Chervona Ukraina", "Murmansk"};
        // Once a country runs out of names, ships are numbered instead
        if (country == 10 && (this.battleshipCounts[country] < 1 || this.battleshipCounts[country] >= 106)) {
            return "USS Battleship N" + this.battleshipCounts[country];
        } else if (country == 2 && (this.battleshipCounts[country] < 1 || this.battleshipCounts[country] >= 70)) {
            return "HMS Battleship N" + this.battleshipCounts[country];
        } else if (country == 11 && (this.battleshipCounts[country] < 1 || this.battleshipCounts[country] >= 14)) {
            return "Soviet Battleship N" + this.battleshipCounts[country];
        } else if (country == 10) {
			// Count 1 maps to index 0 of the list, so each country's names are handed out in list
			// order.
			return "USS" + " " + usShipNames[this.battleshipCounts[country] - 1];
        } else if (country == 2) {
			return "HMS" + " " + hmsShipNames[this.battleshipCounts[country] - 1];
        } else if (country == 11) {
			return "USSR" + " " + sovietShipNames[this.battleshipCounts[country] - 1];
        } else {
		   // Countries other than 10, 2 and 11 are logged by name and get the string "ERROR".
		   devLog("GetNextBattleshipName FAILS. Country:" + countryNames[country] + "\n\n");
		   return "ERROR";
        }
    }

    /**
     * Returns the lowest slot with the given type that is on the map within distance 1 of the
     * target cell, counting the target cell itself. It returns -1 when there is none.
     */
    public final int findNearbyUnit(int targetRow, int targetCol, int unitType) {
        for (int i = 1; i < 980; i++) {
            if (this.unitTypes[i] == unitType && this.unitRow[i] > -1 && this.unitCol[i] > -1 && distance(targetRow, targetCol, this.unitRow[i], this.unitCol[i]) < 2) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Slot a attacks slot d, and on success a moves into (attackFromRow, attackFromCol). With
     * fireValue of 0 or less no dice are rolled and the attacker only spends one MP. The three
     * flag parameters take effect only when they equal 1. acCounterBonus lowers the chance that a
     * beaten defender is shocked.
     */
    public final void resolveCombat(int a_UnitCombatSlot, int d_UnitCombatSlot, int attackFromRow, int attackFromCol,
                                    int fireValue, int skipInitialBombardment, int conquestWithoutDefeatingLocals, int noCapture, int acCounterBonus) {
        // A negative-HP attacker is given state 1, the same state a destroyed defender gets below.
        if (unitHp[a_UnitCombatSlot] < 0) {
            setUnitState(a_UnitCombatSlot, 1);
        }

        // A destroyed defender, or an exhausted side-2 defender at 0 HP, falls without a fight.
        boolean defenderFalls = (unitHp[d_UnitCombatSlot] < 0) || ((unitHp[d_UnitCombatSlot] == 0) && (unitSide[unitTypes[d_UnitCombatSlot]] == 2) && ((unitMovePoints[d_UnitCombatSlot] < (-7 - rng.nextInt(7)))
                || (((unitTypes[d_UnitCombatSlot] == 50) || (unitTypes[d_UnitCombatSlot] == 49)) && (rng.nextInt(getArmyLevel() + 6)) < 3)));

        // A defender that does not fall at once must be beaten by the dice; otherwise control goes
        // straight to the removal and advance steps at the end.
        if (!defenderFalls) {
            if (fireValue > 0) {
                // b_DieRoll is the fire part of the attack: fireRoll is 0..fireValue, doubled half
                // the time, plus 1 or 2. With fireValue 4, a roll of 3 doubled plus 2 gives 8.
                int iPad2 = 1 + rng.nextInt(2);
                int fireRoll = rng.nextInt(fireValue + 1);
                int b_DieRoll = (rng.nextInt(2) + 1) * fireRoll + iPad2;

                // The attacker type's attack adds 0..attack+1; attack 3 with b_DieRoll 8 gives 8
                // to 12.
                int a_DieRoll = rng.nextInt(unitAttack[unitTypes[a_UnitCombatSlot]] + 2) + b_DieRoll;

                // A defender with negative MP is easier to beat: up to 5 more.
                if (unitMovePoints[d_UnitCombatSlot] < 0) {
                    a_DieRoll += rng.nextInt(6);
                }

                // Negative attacker flags count against it one for one.
                if (unitFlags[a_UnitCombatSlot] < 0) {
                    a_DieRoll += (unitFlags[a_UnitCombatSlot]);
                }

                // Negative defender flags help the attacker seven times over: flags of -2 add 14.
                if (unitFlags[d_UnitCombatSlot] < 0) {
                    a_DieRoll -= unitFlags[d_UnitCombatSlot] * 7;
                }

                // Integer division, so a defender type with attack 7 against 3 costs 2 points, and
                // a weaker defender usually costs 0.
                a_DieRoll -= unitAttack[unitTypes[d_UnitCombatSlot]] / unitAttack[unitTypes[a_UnitCombatSlot]];

                // A badly damaged defender gives the attacker a bonus.
                if (unitHealth[unitTypes[d_UnitCombatSlot]] > 0) {
                    // HP as tenths of the type maximum: max 10 and HP 3 give 30 percent, 12 - 3 =
                    // 9 passed through clampBetween(…, 2, 99), so nextInt(9)/2 adds up to 4. At
                    // full health the bound is 2, which adds 0.
                    a_DieRoll += rng.nextInt(clampBetween(12 - unitHp[d_UnitCombatSlot] * 100 / unitHealth[unitTypes[d_UnitCombatSlot]] / 10, 2, 99)) / 2;
                }

                // The defender's +2 keeps the nextInt bound positive even at 0 HP.
                int defenderHpBonus = unitHp[d_UnitCombatSlot] + 2;
                // The defender holds when its roll, 0 up to (0..11)+HP+1, reaches 2..5 plus
                // a_DieRoll. Against a side-2 defender, a positive containsPoint(909, a) overturns
                // that hold whenever nextInt(100) is above 50, 49 times in 100.
                boolean attackerHits = !(rng.nextInt(rng.nextInt(12) + defenderHpBonus) >= rng.nextInt(4) + 2 + a_DieRoll
                        && (unitSide[unitTypes[d_UnitCombatSlot]] != 2 || containsPoint(909, a_UnitCombatSlot) <= 0 || rng.nextInt(100) <= 50));
                boolean defenderOnSideTwo = unitSide[unitTypes[d_UnitCombatSlot]] == 2;

                // Only a defender with a neighbour of its own side can be driven off; without one
                // the attack ends at the MP cost below.
                int sameSideNearby = hasAdjacentSameSide(unitRow[d_UnitCombatSlot], unitCol[d_UnitCombatSlot]);
                // With such a neighbour the defender is beaten if it is mobile, wins a 1-in-3 roll
                // and has MP above a threshold between -7 and 5; or if its type has defense and
                // either the dice went against a side-2 defender or a forcing flag is set. Attack
                // results against side-1 defenders are ignored here.
                if (sameSideNearby > 0 && ((isMobileUnit(d_UnitCombatSlot) > 0) && (rng.nextInt(3) == 0)
                        && (unitMovePoints[d_UnitCombatSlot] > 5 - rng.nextInt(5) - rng.nextInt(5) - rng.nextInt(5))
                        || (unitDefense[unitTypes[d_UnitCombatSlot]] > 0) && ((attackerHits && defenderOnSideTwo) || (skipInitialBombardment == 1) || (conquestWithoutDefeatingLocals == 1)))) {

                    // Only types with defense take losses here, and only then may the attacker
                    // advance.
                    if (unitDefense[unitTypes[d_UnitCombatSlot]] > 0) {
                        // With HP 5 the defender slips away without loss 1 time in 8; a set
                        // forcing flag always prevents that.
                        boolean defenderEscapes = (rng.nextInt(13 - unitHp[d_UnitCombatSlot]) <= 0)
                                && (skipInitialBombardment != 1) && (conquestWithoutDefeatingLocals != 1)
                                && ((unitSide[unitTypes[d_UnitCombatSlot]] != 2) || (rng.nextInt(turnNumber2 * turnNumber2 + 1) != 99999));

                        if (!defenderEscapes) {
                            // noCapture only costs one HP. The per-type count in provinceOwner2
                            // grows only while the lowered HP is still 0 or more.
                            if (noCapture == 1) {
                                if (--unitHp[d_UnitCombatSlot] > -1) {
                                    provinceOwner2[unitTypes[d_UnitCombatSlot]]++;
                                }
                            } else if (rng.nextInt(acCounterBonus + 2) < 2
                                    && ((unitSide[unitTypes[d_UnitCombatSlot]] == 1) && ((rng.nextInt(3) > 0) || (inTheaterBox(attackFromRow, attackFromCol) == 0))
                                    || (unitSide[unitTypes[d_UnitCombatSlot]] == 2) && ((rng.nextInt(3) > 0) || (rollEncounter(attackFromRow, attackFromCol) == 0)))) {
                                // Strength 1 shock aimed from the attacker's square; the return
                                // value is kept in lastDamage.
                                lastDamage = applyShock(d_UnitCombatSlot, unitRow[a_UnitCombatSlot], unitCol[a_UnitCombatSlot], 1);
                            }
                        }

                        // 3 - side turns 1 into 2 and 2 into 1, so the attacker advances only when
                        // no opposing unit is left in the target square.
                        if (findUnitAt(attackFromRow, attackFromCol, 3 - unitSide[unitTypes[a_UnitCombatSlot]]) == 0) {
                            // Same move as the advance at the end of the method, but with a
                            // different final code.
                            lastDamage = moveUnit2(a_UnitCombatSlot, attackFromRow, attackFromCol, 0, 1, 3341);
                        } else {
                            unitMovePoints[a_UnitCombatSlot]--;
                        }
                    }

                    // The defender's type is read again after the shock and the move, and a
                    // negative value skips the report.
                    int defenderType = unitTypes[d_UnitCombatSlot];
                    if (defenderType > -1) {
                        // A forced bombardment against a defending type also costs the attacker
                        // one HP half the time and sets its order to 19.
                        if (skipInitialBombardment == 1 && unitDefense[defenderType] > 0 && rng.nextInt(2) == 0) {
                            if (--unitHp[a_UnitCombatSlot] > -1) {
                                provinceOwner2[unitTypes[a_UnitCombatSlot]]++;
                            }
                            unitOrder[a_UnitCombatSlot] = 19;
                        }
                        // A defender still on the target square did not retreat, so it is reported
                        // with its stance instead of its status.
                        if (unitRow[d_UnitCombatSlot] == attackFromRow && unitCol[d_UnitCombatSlot] == attackFromCol) {
                            if (unitDefense[unitTypes[d_UnitCombatSlot]] > 0) {
                                // Each entry goes to the front of myStrBuilder, so
                                // updateBattleReport shows the newest first.
                                myStrBuilder.insert(0, "\n\n" + unitNames2[d_UnitCombatSlot] + " loses but " + describeDefenseStance(d_UnitCombatSlot));
                            }
                            return;
                        }
                        myStrBuilder.insert(0, "\n\n" + unitNames2[d_UnitCombatSlot] + " " + describeUnitStatus(d_UnitCombatSlot, 1) + ".");
                    }
                    return;
                }

                // The attack neither removed nor drove off the defender: one MP is spent, and a
                // defending type logs its stance.
                unitMovePoints[a_UnitCombatSlot]--;
                if (unitDefense[unitTypes[d_UnitCombatSlot]] > 0) {
                    myStrBuilder.insert(0, "\n\n" + unitNames2[d_UnitCombatSlot] + " loses but " + describeDefenseStance(d_UnitCombatSlot));
                }
                return;
            }
            unitMovePoints[a_UnitCombatSlot]--;
            return;
        }

        // Only a negative-HP defender is removed; a side-2 defender at 0 HP that fell skips this
        // and is only moved past.
        if (unitHp[d_UnitCombatSlot] < 0) {
            // Sinking type 31 or 44 with the AI flag set adds a resource unit of kind 58 and shows
            // one of ten messages at random.
            if (aiEnabledFlag > 0) {
                if ((unitTypes[d_UnitCombatSlot] == 31) || (unitTypes[d_UnitCombatSlot] == 44)) {
                    addResourceUnit(58);
                    appendHint("— Shipping Lane from sinking " + unitNames2[d_UnitCombatSlot] + ".\n");
                    showMessage(0, new String[]{"SEA CHANGE\n\nAfter sinking a mighty enemy warship, the oceans are now safer.\n\nYou have gained an extra Shipping Lane resource.\n\n",
                            "OCEAN VICTORY\n\nBy destroying a formidable enemy vessel, the seas have become more secure.\n\nAn additional Shipping Lane resource has been awarded to you.\n\n",
                            "NAVAL TRIUMPH\n\nThe defeat of a powerful warship has brought peace to the waters.\n\nYou have earned an extra Shipping Lane resource.\n\n",
                            "MARITIME SUCCESS\n\nWith the enemy warship sunk, the ocean routes are now protected.\n\nA bonus Shipping Lane resource is yours.\n\n",
                            "WATERS OF VICTORY\n\nThe mighty enemy warship lies beneath the waves, ensuring safer seas.\n\nYou have been granted an additional Shipping Lane resource.\n\n",
                            "SEA DOMINANCE\n\nBy eliminating a fearsome enemy vessel, the oceans are under your control.\n\nYou have received an extra Shipping Lane resource.\n\n",
                            "OCEANIC CONQUEST\n\nThe sinking of the enemy warship has secured the maritime domain.\n\nAn extra Shipping Lane resource has been added to your assets.\n\n",
                            "NAVAL SUPREMACY\n\nYour victory over the enemy warship has made the seas safer for all.\n\nYou have gained a bonus Shipping Lane resource.\n\n",
                            "MARITIME TRIUMPH\n\nThe destruction of the enemy warship has brought calm to the waters.\n\nYou have been rewarded with an extra Shipping Lane resource.\n\n",
                            "SEA VICTORY\n\nWith the enemy warship defeated, the oceans are now free from threat.\n\nYou have obtained an additional Shipping Lane resource.\n\n"}[rng.nextInt(10)]);
                }
            }

            // Clearing both hover fields keeps updateBattleReport from reporting the removed unit,
            // since it needs positive slots.
            hoverSlot = -1;
            hoverUnit = -1;
            setUnitState(d_UnitCombatSlot, 1);
        }
        // The attacker moves into the square if no enemy remains there.
        if (unitTypes[a_UnitCombatSlot] > -1) {
            // Same rule as the advance above: a square still holding an opposing unit costs the
            // attacker one MP instead.
            if (findUnitAt(attackFromRow, attackFromCol, (3 - unitSide[unitTypes[a_UnitCombatSlot]])) == 0) {
                lastDamage = moveUnit2(a_UnitCombatSlot, attackFromRow, attackFromCol, 0, 1, 3340);
                return;
            }
            unitMovePoints[a_UnitCombatSlot]--;
        }
    }

    /**
     * Runs only in seasons 12, 1 and 2. Each qualifying unit may lose one MP; only side-1 losses
     * are logged and marked with order 590, while side-2 losses are only counted.
     */
    public final void applyColdDamage() {
        if (season == 12 || season == 1 || season == 2) {  // Winter
            int dkiEventList = 0, dnEventList = 0;
            // Qualifying units are on the map in a column below 20, have flags of exactly 0 and
            // still have MP.
            for (int combatSlot = 1; combatSlot < 980; combatSlot++) {
                if ((unitTypes[combatSlot] > -1)
                        && (unitRow[combatSlot] > -1)
                        && (unitCol[combatSlot] > -1)
                        && (unitCol[combatSlot] < 20)
                        && (unitFlags[combatSlot] == 0)
                        && (unitMovePoints[combatSlot] > 0)) {
                    // A fixed third of the slots is checked each turn, and turnNumber2 rotates
                    // which third.
                    if (((turnNumber2 + combatSlot + seedB) % 3) == 0) {
                        if (unitDefense[unitTypes[combatSlot]] > 0) {
                            // The square must have an ownerMap value below 1, terrain from 1 to 29
                            // other than 3, and no mine.
                            if (ownerMap[unitRow[combatSlot]][unitCol[combatSlot]] < 1) {
                                if ((terrainMap[unitRow[combatSlot]][unitCol[combatSlot]] < 30) && (terrainMap[unitRow[combatSlot]][unitCol[combatSlot]] > 0)) {
                                    if (terrainMap[unitRow[combatSlot]][unitCol[combatSlot]] != 3) {
                                        if (isMined(unitRow[combatSlot], unitCol[combatSlot]) < 1) {
                                            // Types 27, 1, 65 and 22 escape two times in three
                                            // through the empty branch.
                                            if (((unitTypes[combatSlot] == 27) || (unitTypes[combatSlot] == 1) || (unitTypes[combatSlot] == 65) || (unitTypes[combatSlot] == 22)) && (rng.nextInt(3) > 0)) {
                                            } else {
                                                // At most 18 losses per side each turn, becoming rarer as more occur.
                                                if (((unitSide[unitTypes[combatSlot]] == 1) && ((18 - dkiEventList) > rng.nextInt(50 + unitCol[combatSlot] / 3)))
                                                        ||
                                                        ((unitSide[unitTypes[combatSlot]] == 2) && ((18 - dnEventList) > rng.nextInt(50 + unitCol[combatSlot] / 3)))) {
                                                    // Worked chance: the first side-1 loss in column 9
                                                    // needs 18 > nextInt(53), 18 in 53; after ten losses
                                                    // it is 8 in 53, and after 18 none can occur.
                                                    unitMovePoints[combatSlot]--;
                                                    if (unitSide[unitTypes[combatSlot]] == 1) {
                                                        dkiEventList++;
                                                        unitOrder[combatSlot] = 590;
                                                        // MP is lowered before the log line is built, so the
                                                        // figure shown is the new value.
                                                        prependLog3("— " + unitNames2[combatSlot] + " lost 1 MP due to extreme cold " + describeLocation(unitRow[combatSlot], unitCol[combatSlot]) + " (MP:" + unitMovePoints[combatSlot] + ").\n");
                                                    } else {
                                                        dnEventList++;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } // end if winter
    }// END: applyColdDamage()

    /**
     * Builds a report with hoverSlot's stats and name and hoverUnit's stats and name, followed by
     * everything in myStrBuilder. A side-1 hoverSlot gets the report shown; any other side has it
     * pushed into the history. Nothing happens unless both hover fields are positive. myStrBuilder
     * is only read here.
     */
    public final void updateBattleReport() {
        String dkRight2;
        // hoverSlot starts with its name, so slot 0 and the cleared value -1 add nothing.
        if ((hoverSlot > 0) && ((unitTypes[hoverSlot] > -1) && (unitRow[hoverSlot] > -1))) {
            StringBuilder builder = new StringBuilder();
            builder.append(unitNames2[hoverSlot]);
            builder.append("\nHP:");
            builder.append(unitHp[hoverSlot]);
            builder.append("/");
            builder.append(unitHealth[unitTypes[hoverSlot]]);
            builder.append("  Battles:");
            // Battle count, padded to width 3, is followed by the fatigue label.
            TextUtil.appendNumberThen(unitBattles[hoverSlot], 3, builder, "  Fatigue:");
            // Fatigue is passed through clamp with 100 and padded to three places before the
            // percent sign.
            dkRight2 = builder.append(padNumber(clamp(unitFatigue[hoverSlot], 100), 3)).append("%  MP:").append(unitMovePoints[hoverSlot]).toString();
        } else {
            dkRight2 = "";
        }

        // hoverUnit's block ends with its name, so the two units' lines sit back to back in the
        // middle of the report.
        if ((hoverUnit > 0) && (unitTypes[hoverUnit] > -1) && (unitRow[hoverUnit] > -1)) {
            StringBuilder builder = new StringBuilder();
            builder.append(dkRight2);
            builder.append("\nHP:");
            builder.append(unitHp[hoverUnit]);
            builder.append("/");
            builder.append(unitHealth[unitTypes[hoverUnit]]);
            builder.append("  Battles:");
            TextUtil.appendNumberThen(unitBattles[hoverUnit], 3, builder, "  Fatigue:");
            dkRight2 = builder.append(padNumber(clamp(unitFatigue[hoverUnit], 100), 3)).append("%  MP:").append(unitMovePoints[hoverUnit]).toString()
                    + "\n" + unitNames2[hoverUnit];
        }

        dkRight2 = TextUtil.builderOf(dkRight2).append(myStrBuilder).toString();
        if (hoverSlot > 0 && hoverUnit > 0) {
            if (unitSide[unitTypes[hoverSlot]] == 1) {
                // The replace chain tidies punctuation left by joined fragments: ".." becomes ".",
                // ".:" and ":." become ":", and ") ." becomes ").".
                showMessage(0, abbreviateText(0, headline2 + "\n\n" + dkRight2).replace("..", ".").replace(".:", ":").replace(":.", ":").replace(") .", ")."));
            } else {
                // Keep the report in the history list, newest first.
                dkRight2 = abbreviateText(0, headline2 + "\n\n" + dkRight2).replace("..", ".").replace(".:", ":").replace(":.", ":").replace(") .", ").");
                // Shifts the 20 entries down by one, dropping the one at index 19 so index 0 is
                // free for the newest report.
                for (int i = 19; i > 0; i--) {
                    cityLabels[i] = cityLabels[i - 1];
                    reserveCounts[i] = reserveCounts[i - 1];
                }
                // Stores hoverUnit's slot together with the text so each history entry keeps the
                // unit it describes.
                reserveCounts[0] = hoverUnit;
                cityLabels[0] = dkRight2;
            }
        }
    }

    /**
     * CombatDay is the slot of the unit meeting the tanker, and the tanker is looked up at the
     * battle square with findUnit kind 55. Types 32, 51, 71 and 43 may capture it or take its
     * cargo; any other type only shocks it.
     */
    public final void handleEnemyFuelTanker(int CombatDay, int battleRow, int battleCol) {
        int tankerEffector = findUnit(battleRow, battleCol, 55);

        if ((unitTypes[CombatDay] != 32) && (unitTypes[CombatDay] != 51) &&
                (unitTypes[CombatDay] != 71) && (unitTypes[CombatDay] != 43)) {
            if (tankerEffector > 0) {
                // Shock of strength 0 from the acting unit's square; the tanker either stays put
                // or is moved.
                applyShock(tankerEffector, unitRow[CombatDay], unitCol[CombatDay], 0);
                // A tanker still on the battle square is given state 12 and reported scuttled with
                // one of eleven texts from 8080 up.
                if ((unitRow[tankerEffector] == battleRow) && (unitCol[tankerEffector] == battleCol)) {
                    setUnitState(tankerEffector, 12);
                    showMessage(0, "E N E M Y   F U E L   T A N K E R:\n\nSCUTTLED!\n\nFuel Tanker sank itself!\n\n" + loadTextString(8080 + (rng.nextInt(11)), 0) + "\n\n");
                    return;
                } else {
                    // A tanker that moved away sets the status lines and messageCode instead of
                    // showing a message at once.
                    messageCode = 8503;
                    statusText = "After spotting the danger, the enemy";
                    messageLine2 = "fuel tanker " + randomHowPhrase() + " " + describeUnitStatus(tankerEffector, 0);
                }
            }
        } else {
            // Capture needs totalResourceScore below a roll with limit 888 minus 10 per
            // resourceCounts[0]; three technicians give a limit of 858.
            boolean anyFloatBoatWins = totalResourceScore() < rollRandomStat(888 - resourceCounts[0] * 10);

            if (anyFloatBoatWins) {
                // The more tankers already seized, the less likely another capture is.
                if ((rng.nextInt(countUnitsOfType(34) + 2)) >= 3) {
                    // With two seized tankers counted, nextInt(4) >= 2 cancels the capture half
                    // the time. Only type-34 units on the map named as seized count.
                    int theForeignCargo = 0;
                    for (int vekl = 1; vekl < 980; vekl++) {
                        if ((unitTypes[vekl] == 34) && (unitRow[vekl] > -1) && (unitCol[vekl] > -1) && (unitNames2[vekl].contains("Seized fuel tanker"))) {
                            theForeignCargo++;
                        }
                    }
                    if ((rng.nextInt(theForeignCargo + 2)) >= 2) {
                        anyFloatBoatWins = false;
                    }
                }

                // The chance is the countNearbyUnits2(…, 2, 2) result out of 29, so 5 nearby units
                // give 5 in 29.
                if (anyFloatBoatWins && rng.nextInt(29) < countNearbyUnits2(battleRow, battleCol, 2, 2)) {
                    if (tankerEffector > 0) {
                        // The tanker slot becomes a type-34 unit of countryNames 1 with strength 102,
                        // keeping its unitFuel for the message.
                        unitTypes[tankerEffector] = 34;
                        unitStrength[tankerEffector] = 102;
                        unitCountry[tankerEffector] = 1;
                        StringBuilder builder = new StringBuilder("Seized fuel tanker T");
                        // Name is "Seized fuel tanker T" followed by turnNumber2 through TextUtil
                        // with width 4.
                        unitNames2[tankerEffector] = TextUtil.appendNumberToString(turnNumber2, 4, builder);
                        showMessage(0, "E N E M Y   F U E L   T A N K E R:\n\nCAPTURED!\n\n" + loadTextString(8060 + (rng.nextInt(11)), 0) + "\n\nIt still has its cargo of " + unitFuel[tankerEffector] + " fuel left.\n\n");
                    }
                    // Returns after a successful roll even when no tanker was found, so the shock
                    // below is skipped.
                    return;
                }
            }

            // A failed or unavailable capture ends the same way as the other branch: shock, then
            // scuttle or escape.
            if (tankerEffector > 0) {
                applyShock(tankerEffector, unitRow[CombatDay], unitCol[CombatDay], 0);
                if ((unitRow[tankerEffector] == battleRow) && (unitCol[tankerEffector] == battleCol)) {
                    setUnitState(tankerEffector, 12);
                    // Look for a nearby tanker-type unit to take over the cargo.
                    int candidate = 0;
                    // Radii 3, 6 and 9 are tried in turn. At each radius the types are tried in
                    // the order 34, 43, 32, 51, 71, 76, and once a unit is found no more searches
                    // run.
                    for (int ttt = 3; ttt < 10; ttt += 3) {
                        if (candidate < 1) {
                            candidate = findNearestUnit(battleRow, battleCol, ttt, -9, 34, 0, 0);
                        }
                        if (candidate < 1) {
                            candidate = findNearestUnit(battleRow, battleCol, ttt, -9, 43, 0, 0);
                        }
                        if (candidate < 1) {
                            candidate = findNearestUnit(battleRow, battleCol, ttt, -9, 32, 0, 0);
                        }
                        if (candidate < 1) {
                            candidate = findNearestUnit(battleRow, battleCol, ttt, -9, 51, 0, 0);
                        }
                        if (candidate < 1) {
                            candidate = findNearestUnit(battleRow, battleCol, ttt, -9, 71, 0, 0);
                        }
                        if (candidate < 1) {
                            candidate = findNearestUnit(battleRow, battleCol, ttt, -9, 76, 0, 0);
                        }
                    }
                    if (candidate > 0) {
                        // Loot is the product of two draws, each plus 2, then plus 10; draws of 3
                        // and 4 give 5 × 6 + 10 = 40 fuel.
                        int firstFactor = randomAvgOfTwoLowest(9) + 2;
                        int loot = (randomAvgOfTwoLowest(9) + 2) * firstFactor + 10;
                        unitFuel[candidate] += loot;
                        // The "QQQ" marker in the loaded text is replaced by the loot amount.
                        showMessage(0, "E N E M Y   F U E L   T A N K E R:\n\nSTRUGGLE!\n\n" + loadTextString(8100 + (rng.nextInt(11)), 0).replace("QQQ", Integer.toString(loot)) + "\n\n");
                        return;
                    }
                    // No unit nearby can take the cargo, so the tanker is reported scuttled.
                    showMessage(0, "E N E M Y   F U E L   T A N K E R:\n\nSCUTTLED!\n\nFuel Tanker sank itself!\n\n" + loadTextString(8080 + (rng.nextInt(11)), 0) + "\n\n");
                    return;
                }
                messageCode = 8503;
                statusText = "After spotting the danger, the enemy";
                messageLine2 = "fuel tanker " + randomHowPhrase() + " " + describeUnitStatus(tankerEffector, 0);
            }
        }
    }// END handleEnemyFuelTanker

    /**
     * Counts squares where terrainMap is 19 and terrainGrid2 is 1, over 80 rows and 56 columns; a
     * map without such squares gives 0.
     */
    public final int countSpecialTiles() {
        int maxOilAmount = 0;
        for (int col = 0; col < 56; col++) {
            for (int row = 0; row < 80; row++) {
                if (terrainMap[row][col] == 19) {
                    if (terrainGrid2[row][col] == 1) {
                        maxOilAmount++;
                    }
                }
            }
        }
        return maxOilAmount;
    }

    /**
     * The slot given gains 3 MP and extra fuel. The side effects run before the card: bit value 4
     * is set in difficulty3, fatigue rises by 2 to 5, actionCount2 counts the exchange, and the
     * message is shown. The ShowCard_TECH_EXCHANGE activity is then started with ImmersiveMode
     * passed as "0" followed by the mode, for example "01".
     */
    public final void grantTechExchange(int titleorteil) {
        difficulty3 |= 4;
        int nippTechIncrement = 2 + rng.nextInt(4);
        fatigue += nippTechIncrement;
        actionCount2++;
        // The message is built after fatigue rises, so it shows the increase and the new total.
        showMessage(0, TextUtil.builderAround(nippTechIncrement,
                "TECH EXCHANGE WITH JAPAN!\n\nCongratulations!\n\nAs a result of productive exchange of military technology, the level of technology goes up +",
                " points to ").append(fatigue).append(".\n\n").toString());

        unitMovePoints[titleorteil]++;
        unitMovePoints[titleorteil]++;
        unitMovePoints[titleorteil]++;
        unitFuel[titleorteil] += rollRandomStat(44);
        Intent myTechIntent = new Intent(Game_AXE.this, ShowCard_TECH_EXCHANGE.class);
        myTechIntent.putExtra("ImmersiveMode", "0" + immersiveMode);
        startActivity(myTechIntent);
    }

    /**
     * Picks one unit on square (reserveIndex, usefulTraffic) in a fixed order: a type-3 unit with
     * HP, then a side-2 unit of a type with health, then type 99, then type 17, then a type-3 unit
     * at 0 HP. It returns -1 if none is found. unitIndex only changes the parity in the second
     * search.
     */
    public final int findUnitIndex(int unitIndex, int reserveIndex, int usefulTraffic) {
        int unitIndex2 = -1;

        for (int unitSlot = 1; unitSlot < 980; unitSlot++) {
            if ((unitTypes[unitSlot] == 3) && (unitRow[unitSlot] == reserveIndex) && (unitCol[unitSlot] == usefulTraffic) && (unitHp[unitSlot] > 0)) {
                return unitSlot;
            }
        }

        // Strongest side-2 unit with health, alternating the preferred parity each turn.
        for (int priority = 0; priority < 2; priority++) {
            // The HP threshold falls from 12 to 0, so the first match is the lowest slot with the
            // highest HP; HP above 12 counts as 12 and negative HP never matches.
            for (int shiftedFlags = 12; shiftedFlags > -1; shiftedFlags--) {
                for (int em = 1; em < 980; em++) {
                    if ((unitTypes[em] > -1)
                            && (unitRow[em] == reserveIndex)
                            && (unitCol[em] == usefulTraffic)
                            && (unitHp[em] >= shiftedFlags)
                            && (unitHealth[unitTypes[em]] > 0)
                            && (unitSide[unitTypes[em]] == 2)
                            && (((unitIndex + turnNumber2 + seedA) % 2) == priority)) {
                        // The parity term does not depend on em, so exactly one pass of priority
                        // can return a unit and the other finds nothing.
                        return em;
                    }
                }
            }
        }

        for (int traderSlot = 1; traderSlot < 980; traderSlot++) {
            if ((unitTypes[traderSlot] == 99)
                    && (unitRow[traderSlot] == reserveIndex)
                    && (unitCol[traderSlot] == usefulTraffic)) {
                return traderSlot;
            }
        }

        for (int cheer4TradeCardsPlanes = 1; cheer4TradeCardsPlanes < 980; cheer4TradeCardsPlanes++) {
            if ((unitTypes[cheer4TradeCardsPlanes] == 17) && (unitRow[cheer4TradeCardsPlanes] == reserveIndex) && (unitCol[cheer4TradeCardsPlanes] == usefulTraffic)) {
                return cheer4TradeCardsPlanes;
            }
        }
        for (int randomPickingOverBailoutFood = 1; randomPickingOverBailoutFood < 980; randomPickingOverBailoutFood++) {
            if ((unitTypes[randomPickingOverBailoutFood] == 3) && (unitRow[randomPickingOverBailoutFood] == reserveIndex) && (unitCol[randomPickingOverBailoutFood] == usefulTraffic) && (unitHp[randomPickingOverBailoutFood] == 0)) {
                return randomPickingOverBailoutFood;
            }
        }
        return unitIndex2;
    }

    /**
     * Counts one more carrier for countryNames texas, then returns its name; the counter rises before
     * the lookup, so the first call uses entry 0. Only countries 10 and 2 have lists; texas must
     * be 0..11 to index stockpiles and countryNames.
     */
    public final String nextCarrierName(int texas) {
        stockpiles[texas]++;
        final String[] uspa = {"Ranger", "Wasp", "Santee", "Sangamon", "Chenango", "Suwannee", "Bogue", "Card", "Core", "Croatan", "Block Island", "Guadalcanal", "Yorktown", "Hornet", "Essex", "Intrepid", "Hancock", "Enterprise", "Saratoga", "Lexington", "Franklin", "Bunker Hill", "Ticonderoga", "Randolph", "Bennington", "Boxer", "Bon Homme Richard", "Antietam", "Shangri-La", "Lake Champlain", "Independence", "Princeton", "Belleau Wood", "Cowpens", "Monterey", "Langley (II)", "Cabot", "Bataan", "San Jacinto"};
        final String[] unitedKingdom = {"Ark Royal", "Argus", "Eagle", "Illustrious", "Victorious", "Formidable", "Indomitable", "Audacity", "Avenger", "Biter", "Dasher", "Campania", "Vindex", "Nairana", "Activity", "Implacable", "Indefatigable", "Unicorn", "Colossus", "Glory", "Ocean", "Venerable", "Vengeance"};

        // Once the list of names runs out, carriers are numbered instead.
        if ((texas == 10) && ((stockpiles[texas] < 1) || (stockpiles[texas] >= 39))) {
            // For example, the fortieth call for countryNames 10 returns "USS 40".
            return "USS " + stockpiles[texas];
        }

        if ((texas == 2) && ((stockpiles[texas] < 1) || (stockpiles[texas] >= 23))) {
            return "HMS " + stockpiles[texas];
        }

        if (texas == 10) {
            return "USS " + uspa[stockpiles[texas] - 1];
        }

        if (texas == 2) {
            // The third call for countryNames 2 returns "HMS Eagle".
            return "HMS " + unitedKingdom[stockpiles[texas] - 1];
        }

        // Any other countryNames is logged by name and gets "ERROR", though its counter has still been
        // raised.
        devLog("GetNextCarrierName FAILS. Country:" + countryNames[texas] + "\n\n");
        return "ERROR";
    }
}
