/*
 * Drives computer play one tick at a time on the board view's Handler, where each tick does a
 * small piece of work and then usually posts the next tick with a delay. In step mode a tick moves
 * one step towards game.targetX/targetY and posts the view's stepRunnable while stepsRemaining is
 * positive. In unit mode, game.aiState and game.selectedUnit4 carry the loop between ticks. State
 * 0 searches for a unit and sets state 1, later ticks move it until its unitAction count reaches
 * the type limit, then state 3 releases it. The view's eight recentKey fields hold the keys of the
 * last chosen units, which the search skips. When no unit qualifies, the rest of the AI turn runs
 * and no further tick is posted.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import com.galvozo.axis_europa_194x.Game_AXE;

/**
 * Timed AI tick posted on the board view's handler.
 *
 * <p>Mode 0 repeats a single movement step towards the current target while
 * steps remain. Any other mode runs the AI state machine: state 0 picks the
 * next unit to move, state 3 clears the selection, and any other state moves
 * the selected unit and updates its move counter.
 */
public final class AutoPlayRunnable implements Runnable {

    /**
     * Supplies the handler, the game state, stepRunnable and the recentKey history; apart from
     * these two fields the runnable keeps no state of its own.
     */
    public final GameView mBoardView;
    /**
     * Fixed at construction, so one instance stays in either the step loop or the unit loop.
     */
    public final int mMode;

    /**
     * @param mode 0 for the movement step loop, anything else for the AI unit loop
     */
    public AutoPlayRunnable(GameView pBoardView, int pMode) {
        this.mBoardView = pBoardView;
        this.mMode = pMode;
    }

    /**
     * A tick that posts nothing ends its loop, because only the queued runnable keeps the loop
     * going.
     */
    @Override
    public final void run() {
        switch (mMode) {
            case 0:
                // The handler is read from the view on every tick, not cached in this object.
                Handler handler = mBoardView.handler;
                // Only one step per tick; the state-0 search resets targetX and targetY to -1
                // whenever it picks a new unit.
                mBoardView.game.stepTowards(mBoardView.game.targetX, mBoardView.game.targetY);
                mBoardView.game.stepPending = 0;
                mBoardView.invalidate();
                // The isAlive test skips posting once the handler's looper thread has ended. The
                // next tick is the view's stepRunnable, not this, so the view decides which object
                // continues the loop.
                if (mBoardView.game.stepsRemaining > 0 && handler.getLooper().getThread().isAlive()) {
                    // aiDelay goes through clampBetween with bounds 400 and 2000 (0x190, 0x7d0)
                    // before it is added to the current uptime.
                    handler.postAtTime(mBoardView.stepRunnable, SystemClock.uptimeMillis() + Game_AXE.clampBetween(Game_AXE.aiDelay, 0x190, 0x7d0));
                }
                break;

            default:
                {
                    // The handler variable declared under case 0 is still in scope here, but it is
                    // not initialised on this path, so it must be assigned again.
                    handler = mBoardView.handler;
                    // State 3 is tested before state 0. It drops the finished unit, keeps it in
                    // frontCol and returns to state 0.
                    if (mBoardView.game.aiState == 3) {
                        if (mBoardView.game.selectedUnit4 > 0) {
                            mBoardView.game.frontCol = mBoardView.game.selectedUnit4;
                        }
                        mBoardView.game.selectedUnit4 = -1;
                        mBoardView.game.aiState = 0;
                        mBoardView.invalidate();
                        if (handler.getLooper().getThread().isAlive()) {
                            // Half the usual delay: with aiDelay 1000 inside the bounds, the next
                            // search runs after 500 ms, and with aiDelay 100 raised to the 400
                            // bound it runs after 200 ms.
                            handler.postAtTime(this, SystemClock.uptimeMillis() + Game_AXE.clampBetween(Game_AXE.aiDelay, 0x190, 0x7d0) / 2);
                        }
                        break;
                    }
                    if (mBoardView.game.aiState == 0) {
                        // Releases any unit still selected, in the same way as state 3, so the
                        // search starts with selectedUnit4 at -1.
                        if (mBoardView.game.selectedUnit4 > 0) {
                            mBoardView.game.frontCol = mBoardView.game.selectedUnit4;
                        }
                        mBoardView.game.selectedUnit4 = -1;
                        // The search order sets priority: pass first, then d, then radius
                        // from the view, then the lowest index. Once selectedUnit4 is set, the selectedUnit4 ==
                        // -1 test makes the rest of the loops do nothing, so the first match wins.
                        // Index 0 is never a candidate, and any selectedUnit4 below 1 means no unit.
                        for (int pass = 0; pass < 3; pass++) {
                            for (int d = 0; d < 4; d++) {
                                for (int radius = 1; radius < 88; radius++) {
                                    // The four loops run in full even after a match, giving 3 × 4
                                    // × 87 = 1044 sweeps over indices 1 to MAX_UNITS-1. A unit
                                    // needs unitMovePoints above 0 to be looked at.
                                    for (int i = 1; i < Game_AXE.MAX_UNITS; i++) {
                                        if (mBoardView.game.selectedUnit4 == -1 && mBoardView.game.unitMovePoints[i] > 0) {
                                            // Key combining unit index, owner and position, compared against recently moved units
                                            int cv0 = mBoardView.game.unitStrength[i] * 100 + i;
                                            // The key is unitCol × 1000000 + unitRow × 10000 +
                                            // unitStrength × 100 + i. For example col 12, row 30,
                                            // strength 5 and index 7 give 12,300,507. A unit that
                                            // has moved or changed strength gets a new key.
                                            int cv1 = mBoardView.game.unitRow[i] * 10000 + cv0;
                                            int unitKey = mBoardView.game.unitCol[i] * 1000000 + cv1;
                                            // A unit is skipped when its key equals any of the
                                            // eight stored keys of recently chosen units.
                                            if ((mBoardView.recentKey0 != unitKey)
                                                    && (mBoardView.recentKey1 != unitKey)
                                                    && (mBoardView.recentKey2 != unitKey)
                                                    && (mBoardView.recentKey3 != unitKey)
                                                    && (mBoardView.recentKey4 != unitKey)
                                                    && (mBoardView.recentKey5 != unitKey)
                                                    && (mBoardView.recentKey6 != unitKey)
                                                    && (mBoardView.recentKey7 != unitKey)) {
                                                // A negative type, row or column marks an absent
                                                // unit, and the 80 × 56 bound on the next line keeps
                                                // the grid reads below in range.
                                                if (mBoardView.game.unitTypes[i] > -1 && mBoardView.game.unitRow[i] > -1 && mBoardView.game.unitCol[i] > -1) {
                                                    if (mBoardView.game.unitRow[i] < 0x50 && mBoardView.game.unitCol[i] < 0x38) {
                                                        // A unit qualifies in one of two ways: its country's
                                                        // tension is above 99 and neutralNationAt gives
                                                        // below 1 for its cell, or its cell's cellIds entry
                                                        // is below 1 and computeCombatRatio with argument 2
                                                        // is above 81.
                                                        if ((mBoardView.game.tensions[mBoardView.game.unitCountry[i]] > 99 && mBoardView.game.neutralNationAt(mBoardView.game.unitRow[i], mBoardView.game.unitCol[i]) < 1) || (mBoardView.game.cellIds[mBoardView.game.unitRow[i]][mBoardView.game.unitCol[i]] < 1 && mBoardView.game.computeCombatRatio(mBoardView.game.unitRow[i], mBoardView.game.unitCol[i], 2) > 81)) {
                                                            // pass decides which units may go. Pass 1 takes every
                                                            // type but 17, while passes 0 and 2 take only type
                                                            // 17, and only when specialAiEnabled > 0. The
                                                            // moves-used ceiling grows with the pass: typeMaxMovePoints
                                                            // times 2, 3 and 4. Type 49 is skipped while
                                                            // countNearType with 44 is at least 1.
                                                            if (mBoardView.game.unitAction[i] <= mBoardView.game.typeMaxMovePoints[mBoardView.game.unitTypes[i]] * (pass + 2) && mBoardView.game.typeMaxMovePoints[mBoardView.game.unitTypes[i]] > 0 && mBoardView.game.unitSide[mBoardView.game.unitTypes[i]] == 2 && (pass == 1 && mBoardView.game.unitTypes[i] != 17 || (pass == 0 || pass == 2) && mBoardView.game.unitTypes[i] == 17 && Game_AXE.specialAiEnabled > 0) && (mBoardView.game.unitTypes[i] != 49 || mBoardView.game.findNearbyUnit(mBoardView.game.unitRow[i], mBoardView.game.unitCol[i], 44) < 1)) {
                                                                // Getting this far also needs unitSide of the unit's
                                                                // type to equal 2. d then chooses the last argument
                                                                // of the countForeignHexesNear test, 3, 2 or 1, and
                                                                // the result must be below 1; d 3 drops the test.
                                                                // Units that pass with 3 are therefore picked in
                                                                // earlier rounds than those that pass only with 2 or
                                                                // 1.
                                                                if ((d == 0 && mBoardView.game.countForeignHexesNear(mBoardView.game.unitRow[i], mBoardView.game.unitCol[i], 2, 3) < 1) || (d == 1 && mBoardView.game.countForeignHexesNear(mBoardView.game.unitRow[i], mBoardView.game.unitCol[i], 2, 2) < 1) || (d == 2 && mBoardView.game.countForeignHexesNear(mBoardView.game.unitRow[i], mBoardView.game.unitCol[i], 2, 1) < 1) || d == 3) {
                                                                    // radius grows from 1 to 87, so units nearer the view
                                                                    // centre are picked first.
                                                                    if (Game_AXE.hexDistance(mBoardView.game.viewCentreX, mBoardView.game.viewCentreY, mBoardView.game.unitRow[i], mBoardView.game.unitCol[i]) <= radius) {
                                                                        // The cell must be revealed, or pctOtherOwnerNearby
                                                                        // must be positive. foreignSquarePercent must also
                                                                        // exceed aiLevel clamped to 0..9, so with aiLevel 5
                                                                        // it must be above 5.
                                                                        if ((mBoardView.game.revealedGrid[mBoardView.game.unitRow[i]][mBoardView.game.unitCol[i]] > 0 || mBoardView.game.pctOtherOwnerNearby(mBoardView.game.unitRow[i],mBoardView.game.unitCol[i],2,1) > 0) && mBoardView.game.foreignSquarePercent(mBoardView.game.unitRow[i], mBoardView.game.unitCol[i], 2, 2) > Game_AXE.clampBetween(Game_AXE.aiLevel, 0, 9)) {
                                                                            // The extra city check applies only where both the
                                                                            // cellIds entry and the supplyMap entry are at least
                                                                            // 1; other units go straight to selection.
                                                                            if (mBoardView.game.cellIds[mBoardView.game.unitRow[i]][mBoardView.game.unitCol[i]] >= 1 && mBoardView.game.supplyMap[mBoardView.game.unitRow[i]][mBoardView.game.unitCol[i]] >= 1) {
                                                                                // Such a unit only moves if an owned city lies within the random radius
                                                                                int unitSeed = mBoardView.game.turnNumber2 + i;
                                                                                // The radius comes from GameMath.modSum, seeded with
                                                                                // turnNumber2 plus the unit index and with seedA.
                                                                                int cityRadius = GameMath.modSum(unitSeed, mBoardView.game.seedA, 3, 1);
                                                                                boolean found = false;

                                                                                // Scans a square box of (2r+1) × (2r+1) cells around
                                                                                // the unit and stops at the first match through the
                                                                                // !found test. With cityRadius 2 it covers columns
                                                                                // col-2 to col+2, but only cells at hex distance 0
                                                                                // or 1 pass.
                                                                                for (int yy = mBoardView.game.unitCol[i] - cityRadius; yy < mBoardView.game.unitCol[i] + cityRadius + 1 && !found; ++yy) {
                                                                                    for (int xx = mBoardView.game.unitRow[i] - cityRadius; xx < mBoardView.game.unitRow[i] + cityRadius + 1 && !found; ++xx) {
                                                                                        // The box can reach past the map edge, so each cell
                                                                                        // is checked against the same 80 × 56 grid before it
                                                                                        // is read.
                                                                                        if (xx > -1 && yy > -1 && xx < 80 && yy < 56) {
                                                                                            // The distance must be strictly below cityRadius, so only
                                                                                            // cities inside the radius count.
                                                                                            if (mBoardView.game.cellIds[xx][yy] > 0 && mBoardView.game.terrainGrid2[xx][yy] == 1 && Game_AXE.hexDistance(xx, yy, mBoardView.game.unitRow[i], mBoardView.game.unitCol[i]) < cityRadius) {
                                                                                                // A qualifying cell has a positive cellIds entry and
                                                                                                // a terrainGrid2 value of 1.
                                                                                                found = true;
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }

                                                                                if (!found) {
                                                                                    // continue applies to the loop over i, so the next
                                                                                    // index is tried. The same unit can come up again at
                                                                                    // a larger radius or in a later d or pass round and
                                                                                    // repeat this check.
                                                                                    continue;
                                                                                }
                                                                            }

                                                                            // From here on, the selectedUnit4 == -1 test turns
                                                                            // the rest of the search into empty iterations.
                                                                            mBoardView.game.selectedUnit4 = i;
                                                                            // Clears the target left over from the previous
                                                                            // unit.
                                                                            mBoardView.game.targetX = -1;
                                                                            mBoardView.game.targetY = -1;
                                                                            // Selection itself counts as one action in
                                                                            // unitAction.
                                                                            ++mBoardView.game.unitAction[i];
                                                                            if (mBoardView.game.unitTypes[i] == 17) {
                                                                                // For type 17 the status line is the unit's name
                                                                                // followed by the text from pickGeneralMessage,
                                                                                // which gets computeCombatRatio with argument 3.
                                                                                mBoardView.game.statusText = mBoardView.game.unitNames2[i] + " " + mBoardView.game.pickGeneralMessage(i, mBoardView.game.computeCombatRatio(mBoardView.game.unitRow[i], mBoardView.game.unitCol[i], 3));
                                                                            }

                                                                            // Shifts the history down by one slot, so the oldest
                                                                            // key in recentKey7 is dropped.
                                                                            mBoardView.recentKey7 = mBoardView.recentKey6;
                                                                            mBoardView.recentKey6 = mBoardView.recentKey5;
                                                                            mBoardView.recentKey5 = mBoardView.recentKey4;
                                                                            mBoardView.recentKey4 = mBoardView.recentKey3;
                                                                            mBoardView.recentKey3 = mBoardView.recentKey2;
                                                                            mBoardView.recentKey2 = mBoardView.recentKey1;
                                                                            mBoardView.recentKey1 = mBoardView.recentKey0;
                                                                            // Rebuilds the key with the same formula as the
                                                                            // search and stores it in slot 0, the newest.
                                                                            cv0 = mBoardView.game.unitStrength[i] * 100 + i;
                                                                            cv1 = mBoardView.game.unitRow[i] * 10000 + cv0;
                                                                            mBoardView.recentKey0 = mBoardView.game.unitCol[i] * 1000000 + cv1;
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
                        }
                        // No unit passed any round of the search.
                        if (mBoardView.game.selectedUnit4 < 1) {
                            if (handler.getLooper().getThread().isAlive()) {
                                // Drops any queued movement step so that it cannot run after the
                                // AI turn.
                                handler.removeCallbacks(mBoardView.stepRunnable);
                            }
                            // The order is runAiTurn, redraw, then advanceTurn. This path posts no
                            // new tick, so the unit loop stops until something else posts it.
                            mBoardView.game.runAiTurn();
                            mBoardView.invalidate();
                            mBoardView.game.advanceTurn();
                            // The turn ends on its own only while the game goes on, autoEndTurn2 is
                            // set and there are no human players.
                            if (mBoardView.game.fleetCount2 < 1 && Game_AXE.autoEndTurn2 > 0 && mBoardView.game.humanPlayers < 1) {
                                // endTurnShown is set before showTurnEnd is called.
                                mBoardView.game.endTurnShown = 1;
                                mBoardView.showTurnEnd();
                                mBoardView.invalidate();
                            }
                        } else {
                            // The view is recentred only when the chosen unit is more than 2 hexes
                            // from the current centre.
                            if (Game_AXE.hexDistance(mBoardView.game.viewCentreX, mBoardView.game.viewCentreY, mBoardView.game.unitRow[mBoardView.game.selectedUnit4], mBoardView.game.unitCol[mBoardView.game.selectedUnit4]) > 2) {
                                mBoardView.game.setViewCentre(mBoardView.game.unitRow[mBoardView.game.selectedUnit4], mBoardView.game.unitCol[mBoardView.game.selectedUnit4]);
                            }
                            mBoardView.invalidate();
                            // Any state other than 0 and 3 leads to the move branch, so the next
                            // tick moves the unit.
                            mBoardView.game.aiState = 1;
                            if (handler.getLooper().getThread().isAlive()) {
                                handler.postAtTime(this, SystemClock.uptimeMillis()
                                        + Game_AXE.clampBetween(Game_AXE.aiDelay, 0x190, 0x7d0));
                            }
                        }
                        break;
                    }
                    // Move branch: it handles state 1 and any other state except 0 and 3.
                    if (mBoardView.game.selectedUnit4 > 0) {
                        // Type 17 moves through takeTurn, and every other type through actUnit.
                        if (mBoardView.game.unitTypes[mBoardView.game.selectedUnit4] == 17) {
                            mBoardView.game.takeTurn(mBoardView.game.selectedUnit4);
                        } else {
                            mBoardView.game.actUnit(mBoardView.game.selectedUnit4);
                        }
                        // selectedUnit4 is read again after the move call instead of relying on the check
                        // above.
                        if (mBoardView.game.selectedUnit4 > 0) {
                            // The key is built from the position and strength after the move. If
                            // nothing changed, it still equals the key stored at selection, so the
                            // unit is treated as stuck.
                            int cv0 = mBoardView.game.unitStrength[mBoardView.game.selectedUnit4] * 100 + mBoardView.game.selectedUnit4;
                            int cv1 = mBoardView.game.unitRow[mBoardView.game.selectedUnit4] * 10000 + cv0;
                            int unitKey = mBoardView.game.unitCol[mBoardView.game.selectedUnit4] * 1000000 + cv1;
                            if ((mBoardView.recentKey0 == unitKey)
                                    || (mBoardView.recentKey1 == unitKey)
                                    || (mBoardView.recentKey2 == unitKey)
                                    || (mBoardView.recentKey3 == unitKey)
                                    || (mBoardView.recentKey4 == unitKey)
                                    || (mBoardView.recentKey5 == unitKey)
                                    || (mBoardView.recentKey6 == unitKey)
                                    || (mBoardView.recentKey7 == unitKey)) {
                                // Adding typeMaxMovePoints + 1 makes the moves-left test below fail
                                // whenever the count was non-negative. A type with more than 2
                                // moves is set to a flat 33 instead.
                                mBoardView.game.unitAction[mBoardView.game.selectedUnit4] = mBoardView.game.unitAction[mBoardView.game.selectedUnit4] + 1 + mBoardView.game.typeMaxMovePoints[mBoardView.game.unitTypes[mBoardView.game.selectedUnit4]];
                                // Example: with a type limit of 2 and one action used, the sum 1 +
                                // 1 + 2 = 4 already ends the unit. With a limit of 4 the flat 33
                                // is used instead.
                                if (mBoardView.game.typeMaxMovePoints[mBoardView.game.unitTypes[mBoardView.game.selectedUnit4]] > 2) {
                                    mBoardView.game.unitAction[mBoardView.game.selectedUnit4] = 33;
                                }
                            }
                        }
                    }
                    // The unit keeps moving only while it still exists, has move points and has
                    // used fewer actions than its type limit. With a limit of 3 and a count of 0
                    // at selection, the count goes 1, 2, 3 over selection and two move ticks, and
                    // the third move tick sends it to state 3.
                    if (mBoardView.game.selectedUnit4 > 0 && mBoardView.game.unitTypes[mBoardView.game.selectedUnit4] > -1 && mBoardView.game.unitRow[mBoardView.game.selectedUnit4] > -1 && mBoardView.game.unitMovePoints[mBoardView.game.selectedUnit4] > 0 && mBoardView.game.unitAction[mBoardView.game.selectedUnit4] < mBoardView.game.typeMaxMovePoints[mBoardView.game.unitTypes[mBoardView.game.selectedUnit4]]) {
                        ++mBoardView.game.unitAction[mBoardView.game.selectedUnit4];
                    } else if (mBoardView.game.selectedUnit4 > 0) {
                        // The unit is done but still selected, so state 3 stores it in frontCol
                        // and clears the selection on the next tick.
                        mBoardView.game.aiState = 3;
                    } else {
                        // The move call left no selection, or there was none, so the search state
                        // follows directly.
                        mBoardView.game.aiState = 0;
                    }
                    mBoardView.invalidate();
                    if (handler.getLooper().getThread().isAlive()) {
                        // The full clamped delay separates move ticks, while the release in state
                        // 3 uses half of it.
                        handler.postAtTime(this, SystemClock.uptimeMillis()
                                + Game_AXE.clampBetween(Game_AXE.aiDelay, 0x190, 0x7d0));
                    }
                    break;
                }
        }
    }
}
