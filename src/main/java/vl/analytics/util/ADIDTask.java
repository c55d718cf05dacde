/*
 * Fetches the device advertising ID on a background thread and delivers it on the UI thread.
 * doInBackground asks AdvertisingIdClientInfo for the info, and any exception or null info turns
 * into an empty string. onPostExecute then hands that string to CallbackADID.onADID.
 */
package vl.analytics.util;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import vl.analytics.adid.AdvertisingIdClientInfo;

public class ADIDTask extends AsyncTask<Void, Void, String> {
    /**
     * Held weakly so a pending task does not keep the context alive; get() may then return null,
     * and that null is passed on to the lookup as is.
     */
    private final WeakReference<Context> contextReference;
    private final CallbackADID callbackADID;

    public ADIDTask(Context context, CallbackADID callbackADID) {
        this.contextReference = new WeakReference<Context>(context);
        this.callbackADID = callbackADID;
    }

    @Override
    protected String doInBackground(Void... voids) {
        AdvertisingIdClientInfo.AdInfo adInfo = null;
        try {
            adInfo = AdvertisingIdClientInfo.getAdvertisingIdInfo(contextReference.get());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays empty when the lookup threw, returned null, or getId failed.
        String id = "";
        try {
            id = adInfo != null ? adInfo.getId() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    protected void onPostExecute(String result) {
        callbackADID.onADID(result);
    }

}
