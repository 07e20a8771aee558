package media.player;

/**
 * Told by a BasePlayer when its source is ready, has played to the end, or failed.
 */
public interface PlayerListener {
    void playPrepared(BasePlayer mp);

    void playCompletion(BasePlayer mp);

    void playError(BasePlayer mp);
}
