/*
 * An AsyncTask whose background step always returns true, with empty pre- and post-execution
 * hooks, so running it performs no work.
 */
package gt.com.imsa.Services;

import android.os.AsyncTask;

public class LoginProgressTask extends AsyncTask<String, Integer, Boolean>
{
    public LoginProgressTask() {
        super();
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return true;
    }

    @Override
    protected void onPostExecute(Boolean temp) {
    }
}
