package sharing;

/**
 * The share channel the user picked: 1 = WeChat session, 2 = WeChat timeline.
 */
public interface ShareCallback {
    void onShareChannel(int channel);
}
