package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.galvozo.axis_europa_194x.Game_AXE;

/**
 * The game screen's board view. It holds the handlers and runnables that the game's timed work
 * runs on: all handlers are on the main looper, so every callback runs on the UI thread.
 */
public final class GameView extends View {
    public final Game_AXE game;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler boardStabilized = new Handler(Looper.getMainLooper());
    public final Handler deferredClick = new Handler(Looper.getMainLooper());
    public final Handler fieldPainter = new Handler(Looper.getMainLooper());
    // The movement step loop: one step towards game.targetX/targetY per tick while steps remain.
    public final Runnable stepRunnable = new AutoPlayRunnable(this, 0);
    // The timed AI loop, which reposts itself until the AI's units have moved.
    public final Runnable boardHandler = new AutoPlayRunnable(this, 1);
    // The refresh ticks: each redraws the board when the map shows and nothing is in progress.
    public final Runnable redrawTask = new ErrorReportTask(this, 2);
    public final Runnable paintTask = new ErrorReportTask(this, 2);
    // The eight AI units moved last, so the AI does not pick the same unit back and forth.
    public int recentKey0, recentKey1, recentKey2, recentKey3, recentKey4, recentKey5, recentKey6, recentKey7;
    // The grid size to restore when a temporary mode ends.
    public int rowCount = 40, edgeMargin = 24;
    public int candidateCount;
    public int dragStartX2 = -1;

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
}
