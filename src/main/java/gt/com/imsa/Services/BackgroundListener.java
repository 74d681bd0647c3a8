/*
 * Callbacks for the setup, background work and result phases of BackgroundHandler.
 */
package gt.com.imsa.Services;

public interface BackgroundListener {

    void beforeBackgroundWork();

    Object[] startBackgroundWork(Object... data);

    void endBackgroundWork(Object... data);
}
