/*
 * Builds a Retrofit instance for the analytics server. Its OkHttp client stamps every request with
 * the stored access token. Its Gson converter writes Packet as JSON and parses TokenResponse and
 * BaseResponse.
 */
package vl.analytics.dispatcher;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import vl.analytics.util.SharePreferenceUtil;

public final class RetrofitClient {
    private RetrofitClient() {
    }

    /**
     * Each request carries the stored access token ("<type> <token>") once Tracker has fetched it.
     */
    public static Retrofit getClient(String baseUrl) {
        // The interceptor reads the token on every request, not once here, so a token stored after
        // this client was built is still used.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                String token = SharePreferenceUtil.getInstance().getString("ACCESS_TOKEN");
                Request request = chain.request();
                // While no token is stored, as during the oauth/token call itself, requests go out
                // without an Authorization header.
                if (!token.isEmpty()) {
                    // header replaces any Authorization value the request already had.
                    request = request.newBuilder().header("Authorization", token).build();
                }
                return chain.proceed(request);
            }
        }).build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
