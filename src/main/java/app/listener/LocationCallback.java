package app.listener;

/**
 * First location fix reported by LocationManager.
 */
public interface LocationCallback {
    void onLocation(float longitude, float latitude);
}
