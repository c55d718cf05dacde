/*
 * Lazily builds one shared Retrofit APIService whose base URL is the sdk_domain string resource;
 * later calls return the cached instance and do not read the domain again.
 */
package vl.analytics.dispatcher;

import android.content.Context;

import vl.analytics.R;

public final class APIClient {
    private static final String BASE_URL = "http://dev-analytics.example";
    private static APIService apiService = null;

    public static APIService getInstance(Context context) {
        String baseUrl = context.getString(R.string.sdk_domain);
        if (apiService == null) {
            apiService = RetrofitClient.getClient(baseUrl).create(APIService.class);
        }
        return apiService;
    }
}
