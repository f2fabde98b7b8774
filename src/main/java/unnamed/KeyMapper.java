package unnamed;

/**
 * Turns key codes into the keys the game screen reads
 */
public final class KeyMapper {

    /**
     * The soft keys keep their key code; any other key gives its game action
     */
    public static final int map(int keyCode, int gameAction) {
        if (keyCode == MainCanvas.softLeftKey || keyCode == MainCanvas.softRightKey) {
            return keyCode;
        }
        return gameAction;
    }
}
