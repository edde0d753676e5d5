package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.galvozo.axis_europa_194x.Game_AXE;

import java.util.Arrays;

/**
 * The game screen's board view. It holds the handlers and runnables that the game's timed work
 * runs on: all handlers are on the main looper, so every callback runs on the UI thread.
 *
 * <p>The board is an 80 x 56 grid in the odd-r layout that Game_AXE.hexDistance uses: odd rows
 * sit half a cell to the right. Every row is one tile (Game_AXE.tileSize) high and every cell
 * one tile wide, so a pixel maps back to exactly one cell. The cell game.viewCentreX, game.viewCentreY
 * sits at the centre of the view.
 */
public final class GameView extends View {
    public final Game_AXE game;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler aiLoopHandler = new Handler(Looper.getMainLooper());
    public final Handler redrawHandler = new Handler(Looper.getMainLooper());
    public final Handler paintHandler = new Handler(Looper.getMainLooper());
    // The movement step loop: one step towards game.targetX/targetY per tick while steps remain.
    // A tap on a far cell that is no waypoint posts it; END TURN removes it before the turn ends.
    public final Runnable stepRunnable = new AutoPlayRunnable(this, 0);
    // The timed AI loop, which reposts itself until the AI's units have moved. Nothing posts it:
    // it ends with runAiTurn and advanceTurn, which nextTurn runs as well after its own loop over
    // the same units, so posting it beside nextTurn would move each AI unit twice and advance the
    // calendar twice.
    public final Runnable aiLoop = new AutoPlayRunnable(this, 1);
    // The refresh ticks: each redraws the board when the map shows and nothing is in progress.
    public final Runnable redrawTask = new ErrorReportTask(this, 2);
    public final Runnable paintTask = new ErrorReportTask(this, 2);
    // The eight AI units moved last, so the AI does not pick the same unit back and forth.
    public int recentKey0, recentKey1, recentKey2, recentKey3, recentKey4, recentKey5, recentKey6, recentKey7;
    // The view centre to restore when a temporary mode ends.
    public int restoreCentreX = 40, restoreCentreY = 24;
    public int candidateCount;
    public int dragStartX2 = -1;
    // The two controls drawn on the board, placed by onSizeChanged.
    public final Rect endTurnControl = new Rect();
    public final Rect menuControl = new Rect();
    // Height of one status line; the status band at the top holds three of them.
    public int lineHeight = 24;
    // Tile size of the whole-map picture saved after each turn.
    public static final int MAP_TILE = 16;
    // Set by a first END TURN press while units can still move; the next press ends the turn.
    public boolean endTurnWarned;
    // The unit shown on each cell and the plate under a unit's icon, reused by every drawing.
    private final int[][] topUnit = new int[80][56];
    private final Rect plate = new Rect();
    // Touch state: where the finger went down, the centre cell then, and what the gesture became.
    public float downX, downY, pinchSpacing;
    public int downCentreX, downCentreY;
    public boolean dragging, pinched;

    public GameView(Game_AXE game) {
        super(game);
        this.game = game;
    }

    public final void redraw() {
        invalidate();
    }

    // Shown when the AI has ended the turn with no human player left to end it.
    public final void showTurnEnd() {
        game.statusText = "END OF TURN " + (game.turnNumber2 - 1);
        invalidate();
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // zoomIn reads these to keep at least four tiles in view each way.
        game.viewWidth = w;
        game.viewHeight = h;
        lineHeight = Math.max(16, Math.min(w, h) / 16);
        int controlHeight = lineHeight * 2;
        menuControl.set(0, h - controlHeight, w / 4, h);
        endTurnControl.set(w - w * 2 / 5, h - controlHeight, w, h);
    }

    // Left pixel of cell (x, y) and top pixel of row y on the screen.
    public final int cellLeft(int x, int y) {
        return left(originX(), x, y, Game_AXE.tileSize);
    }

    // Left pixel of cell (x, y) when cell (0, 0) starts at ox: odd rows sit half a tile right.
    private static int left(int ox, int x, int y, int size) {
        return ox + x * size + ((y & 1) == 1 ? size / 2 : 0);
    }

    // The row under pixel py and the column under pixel px in that row: the inverse of cellTop
    // and cellLeft.
    private int rowAt(float py) {
        return Math.floorDiv((int) py - originY(), Game_AXE.tileSize);
    }

    private int columnAt(float px, int row) {
        return Math.floorDiv((int) px - left(originX(), 0, row, Game_AXE.tileSize), Game_AXE.tileSize);
    }

    public final int cellTop(int y) {
        return originY() + y * Game_AXE.tileSize;
    }

    // The pixel where cell (0, 0) starts, so that the centre cell's middle is the view's middle
    // (half a cell to the right on an odd row).
    private int originX() {
        int size = Game_AXE.tileSize;
        return getWidth() / 2 - game.viewCentreX * size - size / 2;
    }

    private int originY() {
        int size = Game_AXE.tileSize;
        return getHeight() / 2 - game.viewCentreY * size - size / 2;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        drawBoard(canvas, originX(), originY(), Game_AXE.tileSize, w, h);
        drawHud(canvas, w, h);
    }

    /**
     * Draws the board with cell (0, 0) at pixel (ox, oy) and tiles of size pixels, clipped to w x
     * h: the view's part of it, or the whole map into a picture when (ox, oy) is (0, 0).
     */
    public final void drawBoard(Canvas canvas, int ox, int oy, int size, int w, int h) {
        Game_AXE g = game;
        Paint paint = g.paint;
        Rect cell = g.clipRect;
        canvas.drawColor(Game_AXE.seasonColor(g.season));
        // The unit shown on each cell: the selected unit where it stands, else the lowest slot.
        int[][] top = topUnit;
        for (int[] column : top) {
            Arrays.fill(column, 0);
        }
        for (int i = 1; i < Game_AXE.MAX_UNITS; i++) {
            int x = g.unitRow[i];
            int y = g.unitCol[i];
            if (g.unitTypes[i] > -1 && x > -1 && y > -1 && x < 80 && y < 56 && (top[x][y] == 0 || i == g.selectedUnit4)) {
                top[x][y] = i;
            }
        }
        int firstRow = Math.max(0, Math.floorDiv(-oy, size));
        int lastRow = Math.min(55, Math.floorDiv(h - oy, size));
        int firstCol = Math.max(0, Math.floorDiv(-ox - size / 2, size));
        int lastCol = Math.min(79, Math.floorDiv(w - ox, size));
        for (int y = firstRow; y <= lastRow; y++) {
            for (int x = firstCol; x <= lastCol; x++) {
                int left = left(ox, x, y, size);
                int topPx = oy + y * size;
                cell.set(left, topPx, left + size, topPx + size);
                int terrain = g.terrainMap[x][y];
                int owner = g.terrainGrid2[x][y];
                // Water, with a naval mine on mined water; land shows the background pattern when
                // the pattern setting (backgroundPattern) is on, else the season colour.
                if (terrain < 1) {
                    drawTile(canvas, 5, cell, 0xFF3060B0, false);
                    if (terrain == -7) {
                        drawTile(canvas, 61, cell, 0xFF202020, true);
                    }
                } else if (Game_AXE.backgroundPattern > 0 && g.tileBitmaps[3] != null) {
                    canvas.drawBitmap(g.tileBitmaps[3], null, cell, null);
                }
                int slot = terrainSlot(terrain, owner);
                if (slot > 0) {
                    drawTile(canvas, slot, cell, terrainColor(slot), true);
                }
                if (terrain >= 30 && terrain < 194) {
                    drawTile(canvas, owner == 1 ? 1 : 2, cell, owner == 1 ? Color.BLACK : 0xFFC00000, true);
                }
                // Enemy area in the red style that enemyAreaStyle picks (0 = no red), then fog over
                // enemy cells not seen yet.
                if (owner == 2 && terrain > 0 && Game_AXE.enemyAreaStyle > 0) {
                    drawTile(canvas, 10, cell, 0x50FF0000, false);
                }
                boolean fog = unseen(x, y);
                if (fog) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0x90808080);
                    canvas.drawRect(cell, paint);
                }
                // Storm cells, drawn when the storm setting (stormStrength above 10) is on, the
                // stronger the higher it is.
                if (g.stormMap[x][y] > 0 && Game_AXE.stormStrength > 10) {
                    int alpha = Game_AXE.clampBetween(Game_AXE.stormStrength - 10, 1, 5) * 51;
                    paint.setAlpha(alpha);
                    Bitmap cloud = g.tileBitmaps[g.stormMap[x][y] == 127 ? 35 : 34];
                    if (cloud != null) {
                        canvas.drawBitmap(cloud, null, cell, paint);
                    } else {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(0xFF6070A0);
                        paint.setAlpha(alpha / 2);
                        canvas.drawCircle(cell.exactCenterX(), cell.exactCenterY(), size * 0.45f, paint);
                    }
                    paint.setAlpha(255);
                }
                if (g.tileBitmaps[4] != null) {
                    canvas.drawBitmap(g.tileBitmaps[4], null, cell, null);
                } else {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(1);
                    paint.setColor(0x40000000);
                    canvas.drawRect(cell, paint);
                }
                int unit = top[x][y];
                if (unit > 0 && !(fog && g.unitSide[g.unitTypes[unit]] == 2)) {
                    drawUnit(canvas, unit, cell, terrain, size);
                }
            }
        }
        // Waypoints: a marker on each target cell, and a line to it from the selected unit.
        for (int s = 0; s < 30; s++) {
            int unit = g.waypointUnit[s];
            int x = g.waypointX[s];
            int y = g.waypointY[s];
            if (unit > 0 && x > -1 && y > -1 && x < 80 && y < 56) {
                float cx = left(ox, x, y, size) + size / 2f;
                float cy = oy + y * size + size / 2f;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFE040FB);
                canvas.drawCircle(cx, cy, size / 6f, paint);
                if (unit == g.selectedUnit4 && g.unitRow[unit] > -1 && g.unitCol[unit] > -1) {
                    int ux = g.unitRow[unit];
                    int uy = g.unitCol[unit];
                    paint.setStrokeWidth(Math.max(1, size / 20));
                    canvas.drawLine(left(ox, ux, uy, size) + size / 2f, oy + uy * size + size / 2f, cx, cy, paint);
                }
            }
        }
        // Event markers: the nine slots queueEvent fills.
        for (int m = 0; m < 9; m++) {
            int x = g.eventMarkerX[m];
            int y = g.eventMarkerY[m];
            if (g.eventMarkerType[m] > 0 && x > -1 && y > -1 && x < 80 && y < 56) {
                float cx = left(ox, x, y, size) + size * 0.8f;
                float cy = oy + y * size + size * 0.2f;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFFF9100);
                canvas.drawCircle(cx, cy, size / 7f, paint);
            }
        }
    }

    // The tileBitmaps slot of a cell's terrain, or 0 for plain land and water.
    private static int terrainSlot(int terrain, int owner) {
        switch (terrain) {
            case 2:
            case 12:
                return 14;
            case 3:
            case 4:
                return 11;
            case 5:
                return 19;
            case 6:
                return 7;
            case 11:
                return 9;
            case 17:
                return owner == 2 ? 60 : 16;
            case 18:
                return 13;
            case 19:
                return 17;
            default:
                return 0;
        }
    }

    // The plain colour that stands in for a terrain slot whose bitmap is missing.
    private static int terrainColor(int slot) {
        switch (slot) {
            case 14:
                return 0xFF7A7A3A;
            case 11:
                return Color.WHITE;
            case 19:
                return 0xFF8D6E63;
            case 7:
                return 0xFF2E7D32;
            case 9:
                return 0xFF9E9E9E;
            case 16:
                return 0xFFFF9800;
            case 60:
                return 0xFFBF360C;
            case 13:
                return 0xFF424242;
            default:
                return 0xFF4A148C;
        }
    }

    // Draws a tileBitmaps slot over the cell, or a plain shape in its colour when the slot is
    // empty: a smaller centred square for markers, the whole cell for grounds and washes.
    private void drawTile(Canvas canvas, int slot, Rect cell, int color, boolean marker) {
        Bitmap bitmap = game.tileBitmaps[slot];
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, cell, null);
            return;
        }
        Paint paint = game.paint;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        if (marker) {
            int inset = cell.width() / 4;
            canvas.drawRect(cell.left + inset, cell.top + inset, cell.right - inset, cell.bottom - inset, paint);
        } else {
            canvas.drawRect(cell, paint);
        }
    }

    // The cell's top unit: its icon on a plate of its side's colour, the HP bar, the stack count
    // and, when selected, a frame.
    private void drawUnit(Canvas canvas, int unit, Rect cell, int terrain, int size) {
        Game_AXE g = game;
        Paint paint = g.paint;
        int side = g.unitSide[g.unitTypes[unit]];
        // An enemy not identified yet shows as the unknown unit of land or water.
        int slot = side == 2 && g.unitFatigue2[unit] < 1 ? (terrain < 1 ? 65 : 6) : g.typeIconSlot[g.unitTypes[unit]];
        int inset = size / 8;
        plate.set(cell.left + inset, cell.top + inset, cell.right - inset, cell.bottom - inset);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(side == 1 ? 0xFFB0B0B0 : 0xFFFF8080);
        canvas.drawRect(plate, paint);
        if (slot > -1 && slot < 78 && g.tileBitmaps[slot] != null) {
            canvas.drawBitmap(g.tileBitmaps[slot], null, plate, null);
        }
        int strength = g.getStrengthPercent(unit);
        int bar = Math.max(2, size / 14);
        paint.setColor(strength > 16 ? 0xFF00C853 : strength > 8 ? 0xFFFFD600 : 0xFFD50000);
        canvas.drawRect(cell.left + inset, cell.bottom - inset, cell.left + inset + (cell.width() - 2 * inset) * strength / 25, cell.bottom - inset + bar, paint);
        int count = g.unitCountGrid[g.unitRow[unit]][g.unitCol[unit]];
        if (count > 1) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(Math.max(8, size / 4));
            canvas.drawText(Integer.toString(count), cell.left + inset + 2, cell.top + inset + size / 4, paint);
        }
        if (unit == g.selectedUnit4) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(2, size / 16));
            paint.setColor(Color.YELLOW);
            canvas.drawRect(cell, paint);
        }
    }

    // The colour of the status lines: refusals red, good news green, battles yellow, terrain
    // losses orange, anything else white.
    private static int messageColor(int code) {
        switch (code) {
            case 8503:
            case 8506:
            case 8508:
            case 8509:
            case 8510:
                return 0xFFFF5252;
            case 8513:
            case 8838:
                return 0xFF69F0AE;
            case 8516:
                return Color.YELLOW;
            case 1:
            case 8514:
                return 0xFFFFAB40;
            default:
                return Color.WHITE;
        }
    }

    // The status band (date and turn, statusText, messageLine2) and the two controls.
    private void drawHud(Canvas canvas, int w, int h) {
        Game_AXE g = game;
        Paint paint = g.paint;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xC0000000);
        canvas.drawRect(0, 0, w, bandHeight(), paint);
        drawLine(canvas, g.formatDate(0) + "    Turn " + g.turnNumber2, 1, Color.WHITE);
        drawLine(canvas, g.statusText, 2, messageColor(g.messageCode));
        drawLine(canvas, g.messageLine2, 3, messageColor(g.messageCode));
        drawControl(canvas, menuControl, "MENU");
        drawControl(canvas, endTurnControl, "END TURN");
    }

    // The status band: three lines and a third.
    private int bandHeight() {
        return lineHeight * 3 + lineHeight / 3;
    }

    // One line of text in row n (from 1) of the status band, sized to fit the view's width.
    private void drawLine(Canvas canvas, String text, int n, int color) {
        if (text == null || text.length() == 0) {
            return;
        }
        Paint paint = game.paint;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(Math.min(lineHeight * 3 / 4, Game_AXE.fitTextSize(getWidth() - 16, lineHeight, text)));
        canvas.drawText(text, 8, n * lineHeight, paint);
    }

    private void drawControl(Canvas canvas, Rect control, String word) {
        Paint paint = game.paint;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xE0303030);
        canvas.drawRect(control, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);
        canvas.drawRect(control, paint);
        paint.setStyle(Paint.Style.FILL);
        int textSize = Game_AXE.fitTextSize(control.width() * 3 / 4, control.height() / 2, word);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(word, control.exactCenterX(), control.exactCenterY() + textSize / 3f, paint);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    // The own units on the selected unit's cell, in slot order.
    private int[] unitsHere() {
        Game_AXE g = game;
        int sel = g.selectedUnit4;
        if (sel < 1 || g.unitTypes[sel] < 0) {
            return new int[0];
        }
        int n = 0;
        int[] found = new int[Game_AXE.MAX_UNITS];
        for (int i = 1; i < Game_AXE.MAX_UNITS; i++) {
            if (g.unitTypes[i] > -1 && g.unitRow[i] == g.unitRow[sel] && g.unitCol[i] == g.unitCol[sel] && g.unitSide[g.unitTypes[i]] == 1) {
                found[n++] = i;
            }
        }
        int[] units = new int[n];
        System.arraycopy(found, 0, units, 0, n);
        return units;
    }

    // An enemy cell not seen yet: drawn under fog, its units hidden, and a tap there reveals it.
    private boolean unseen(int x, int y) {
        return game.terrainGrid2[x][y] == 2 && game.revealedGrid[x][y] < 1;
    }

    // The first own unit on (x, y), or 0.
    private int ownUnitAt(int x, int y) {
        Game_AXE g = game;
        for (int i = 1; i < Game_AXE.MAX_UNITS; i++) {
            if (g.unitTypes[i] > -1 && g.unitRow[i] == x && g.unitCol[i] == y && g.unitSide[g.unitTypes[i]] == 1) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Game_AXE g = game;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downCentreX = g.viewCentreX;
                downCentreY = g.viewCentreY;
                dragging = false;
                pinched = false;
                pinchSpacing = 0;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    pinchSpacing = spacing(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // A two-finger gesture counts once, when the fingers have spread or closed by
                    // a quarter.
                    float spacing = spacing(event);
                    if (!pinched && pinchSpacing > 0 && (spacing > pinchSpacing * 1.25f || spacing < pinchSpacing * 0.8f)) {
                        pinched = true;
                        gesture(spacing > pinchSpacing);
                    }
                    return true;
                }
                if (pinched) {
                    return true;
                }
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    // The board follows the finger in whole cells.
                    int size = Game_AXE.tileSize;
                    g.setViewCentre(downCentreX - Math.round(dx / size), downCentreY - Math.round(dy / size));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pinched || dragging) {
                    invalidate();
                    return true;
                }
                if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
                    longPress(event.getX(), event.getY());
                } else {
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    // Zoom in when the fingers spread and out when they close (the gesture's first setting,
    // gestureActionName 1: the code names no field that holds another).
    private void gesture(boolean spread) {
        Game_AXE g = game;
        g.messageCode = 0;
        if (spread) {
            g.zoomIn();
        } else {
            zoomOut();
        }
        invalidate();
    }

    // The reverse of zoomIn: 8 px smaller down to the 56 px that loadSettings accepts.
    public final void zoomOut() {
        Game_AXE g = game;
        int size = Game_AXE.tileSize;
        if (size - 8 >= 56) {
            g.statusText = "Zoomed out (" + size + "px)";
            Game_AXE.initCount++;
            Game_AXE.tileSize = size - 8;
            return;
        }
        g.statusText = "Cannot zoom out any more (" + size + "px)";
        g.messageCode = 8510;
    }

    private void select(int unit) {
        Game_AXE g = game;
        // The step loop moves whichever unit is selected, so it stops when the selection changes.
        handler.removeCallbacks(stepRunnable);
        g.stepsRemaining = 0;
        g.selectedUnit4 = unit;
        g.messageCode = 0;
        g.statusText = g.describeUnit(unit);
        g.messageLine2 = g.getNoteText(778);
    }

    // A tap restarts the exit count, then goes to a control, a pending menu action, or the cell
    // under it.
    public final void tap(float px, float py) {
        Game_AXE g = game;
        g.backPressCount = 0;
        int x = (int) px;
        int y = (int) py;
        if (endTurnControl.contains(x, y)) {
            endTurn();
            return;
        }
        endTurnWarned = false;
        if (menuControl.contains(x, y)) {
            g.openGameMenu();
            invalidate();
            return;
        }
        if (y < bandHeight()) {
            return;
        }
        int cy = rowAt(y);
        int cx = columnAt(x, cy);
        if (cx < 0 || cy < 0 || cx >= 80 || cy >= 56) {
            return;
        }
        if (g.phase > -3) {
            g.runPendingAction(cx, cy);
        } else {
            tapCell(cx, cy);
        }
        invalidate();
    }

    // The tap decision tree.
    private void tapCell(int x, int y) {
        Game_AXE g = game;
        int sel = g.selectedUnit4;
        boolean ownSelected = sel > 0 && g.unitTypes[sel] > -1 && g.unitRow[sel] > -1 && g.unitSide[g.unitTypes[sel]] == 1;
        int own = ownUnitAt(x, y);
        boolean fog = unseen(x, y);
        if (ownSelected && x == g.unitRow[sel] && y == g.unitCol[sel]) {
            tapSelectedCell(sel);
            return;
        }
        if (ownSelected) {
            int distance = Game_AXE.hexDistance(g.unitRow[sel], g.unitCol[sel], x, y);
            // A far cell is a waypoint from the range that waypointMinRange sets (below 1 = off);
            // nearer, an empty seen cell is walked to now.
            boolean waypoint = Game_AXE.waypointMinRange > 0 && distance >= Game_AXE.waypointMinRange;
            boolean stepMove = distance > 1 && !fog && own == 0 && !waypoint;
            if (g.unitMovePoints[sel] < 1 && (distance == 1 || stepMove)) {
                g.messageCode = 8510;
                g.statusText = "Not enough Movement Points (MPs)";
                g.messageLine2 = g.describeUnit(sel);
                return;
            }
            if (distance == 1) {
                int enemy = g.findUnitAt2(x, y, 2);
                // An enemy of a nation at war is attacked unless it withdraws; into a neutral
                // nation's cell moveUnit2 asks to declare war first.
                if (enemy > 0 && g.unitAttack[g.unitTypes[sel]] > 0 && g.neutralNationAt(x, y) == 0) {
                    if (g.resolveEncounter(x, y, sel, enemy) == 0) {
                        g.attack(sel, enemy);
                    } else {
                        g.moveUnit2(sel, x, y, 0, 0, 7002);
                    }
                } else if (g.tryResupply(sel, x, y) == 0) {
                    g.moveUnit2(sel, x, y, 0, 0, 7001);
                }
                return;
            }
            if (fog) {
                g.exploreHexes(x, y, 1, true);
                return;
            }
            if (own == 0) {
                if (waypoint) {
                    g.setWaypoint(sel, x, y);
                } else {
                    // Below the waypoint range the unit walks there now, one step per tick.
                    g.targetX = x;
                    g.targetY = y;
                    g.stepsRemaining = distance;
                    g.stepPending = 1;
                    handler.removeCallbacks(stepRunnable);
                    handler.post(stepRunnable);
                }
                return;
            }
        }
        if (own > 0) {
            select(own);
        } else if (fog) {
            g.exploreHexes(x, y, 1, true);
        }
    }

    // A tap on the selected unit's own cell: alone it is deselected; with other own units there
    // the next of them is selected (describeTapAction's first setting: the code names no field
    // that holds the other, LIST UNITS HERE).
    private void tapSelectedCell(int sel) {
        Game_AXE g = game;
        int[] units = unitsHere();
        if (units.length < 2) {
            handler.removeCallbacks(stepRunnable);
            g.stepsRemaining = 0;
            g.finishMove();
            return;
        }
        int next = units[0];
        for (int i = 0; i < units.length; i++) {
            if (units[i] == sel) {
                next = units[(i + 1) % units.length];
            }
        }
        select(next);
    }

    // A long press on an enemy next to the selected unit shows the battle report of the two;
    // anywhere else it is a tap.
    public final void longPress(float px, float py) {
        Game_AXE g = game;
        int y = rowAt(py);
        int x = columnAt(px, y);
        int sel = g.selectedUnit4;
        if (g.phase < -2 && sel > 0 && g.unitTypes[sel] > -1 && g.unitRow[sel] > -1
                && x > -1 && y > -1 && x < 80 && y < 56 && py >= bandHeight()
                && !endTurnControl.contains((int) px, (int) py) && !menuControl.contains((int) px, (int) py)
                && Game_AXE.hexDistance(g.unitRow[sel], g.unitCol[sel], x, y) == 1
                && !unseen(x, y)) {
            int enemy = g.findUnitAt2(x, y, 2);
            if (enemy > 0) {
                g.backPressCount = 0;
                g.hoverSlot = sel;
                g.hoverUnit = enemy;
                g.updateBattleReport();
                invalidate();
                return;
            }
        }
        tap(px, py);
    }

    // END TURN: a first press while units can still move only warns; then the step loop stops,
    // the selection ends, nextTurn runs the whole turn and the turn's map is saved.
    public final void endTurn() {
        Game_AXE g = game;
        if (!endTurnWarned && g.hasUnitReadyToMove() > 0) {
            endTurnWarned = true;
            int ready = g.countReadyUnits();
            g.messageCode = 8510;
            g.statusText = ready + " unit" + Game_AXE.pluralSuffix(ready) + " can still move";
            g.messageLine2 = "Tap END TURN again to end the turn";
            invalidate();
            return;
        }
        endTurnWarned = false;
        handler.removeCallbacks(stepRunnable);
        g.stepsRemaining = 0;
        g.finishMove();
        // Keeps the player's prompts out of the AI phase; nextTurn sets it back to 0.
        g.activeSide = 1;
        g.nextTurn();
        saveTurnMap();
        invalidate();
    }

    // Draws the whole map into game.mapBitmap and saves a copy as the turn's map picture
    // (turn_map_NNNN.jpg); the copy keeps the next turn's drawing out of a save still waiting.
    public final void saveTurnMap() {
        Game_AXE g = game;
        int w = 80 * MAP_TILE + MAP_TILE / 2;
        int h = 56 * MAP_TILE;
        if (g.mapBitmap == null) {
            g.mapBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            g.mapCanvas = new Canvas(g.mapBitmap);
        }
        drawBoard(g.mapCanvas, 0, 0, MAP_TILE, w, h);
        g.executor.execute(new BackgroundTask(this, g.mapBitmap.copy(Bitmap.Config.ARGB_8888, false), 2));
    }
}
