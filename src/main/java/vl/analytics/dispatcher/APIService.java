/*
 * Retrofit declarations of the two server calls: the OAuth token request and event posting.
 */
package vl.analytics.dispatcher;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The calls of the analytics server.
 */
public interface APIService {
    /**
     * The four values go form-encoded in the request body.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<TokenResponse> oauthToken(@Field("grant_type") String grantType, @Field("client_id") String clientId,
                                   @Field("client_secret") String clientSecret, @Field("scope") String scope);

    /**
     * The converter set up in RetrofitClient turns the packet into the JSON body.
     */
    @POST("api/events")
    Call<BaseResponse> sendProductInfo(@Body Packet packet);
}
