package media.player;

/**
 * A music player that PlayMusic drives: it plays one path at a time and reports to its listener.
 */
public abstract class BasePlayer {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;

    protected int state = STATE_IDLE;
    protected PlayerListener mSelnoliaPlayListener;

    public void setSelnoliaPlayListener(PlayerListener listener) {
        mSelnoliaPlayListener = listener;
    }

    /**
     * Starts playing path; the listener hears when it is prepared, complete or failed.
     */
    public abstract void setDataSource(String path);

    public abstract void stop();

    public abstract void setLooping(boolean looping);
}
