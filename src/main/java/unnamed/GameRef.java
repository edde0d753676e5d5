/*
 * Holds a single final Game_AXE reference so it can be passed as an object.
 */
package unnamed;

import com.galvozo.axis_europa_194x.Game_AXE;

public final class GameRef {
    public final Game_AXE game;

    public GameRef(Game_AXE game) {
        this.game = game;
    }
}
