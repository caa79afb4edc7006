package app.touch;

/**
 * Told when a touch gesture begins: id 1 for the first finger, 2 when a second finger comes down.
 */
public interface GestureBeginListener {
    /**
     * Called before the listener reads the new finger positions.
     */
    void onGestureBegin(int id);
}
