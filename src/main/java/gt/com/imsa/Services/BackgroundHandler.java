/*
 * An AsyncTask that hands its three phases to a BackgroundListener: before work, work on a
 * background thread, and the result afterwards.
 */
package gt.com.imsa.Services;

import android.os.AsyncTask;

public class BackgroundHandler extends AsyncTask<Object, Object[], Object[]> {
    BackgroundListener backgroundListener;

    public void setBackgroundListener(BackgroundListener backgroundListener) {
        this.backgroundListener = backgroundListener;
    }

    /**
     * The listener must be set before execute, because every phase calls it without a null check.
     */
    @Override
    protected void onPreExecute() {
        backgroundListener.beforeBackgroundWork();
    }

    @Override
    protected Object[] doInBackground(Object... parameters) {
        return backgroundListener.startBackgroundWork(parameters);
    }

    @Override
    protected void onPostExecute(Object[] result) {
        backgroundListener.endBackgroundWork(result);
    }
}
