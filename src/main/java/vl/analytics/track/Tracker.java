/*
 * Holds the SDK's runtime state as a process-wide singleton. It routes each user event straight to
 * the dispatcher when online or into the local database when offline, and syncData later drains
 * the database. Building a full instance wires up the database, connectivity check, preferences
 * and dispatcher, and stores the app id. It then fetches an OAuth access token on a background
 * thread, records the app version and obtains a device id if none is stored. The first START event
 * waits on its own thread until both the access token and the device id are in preferences, which
 * are the state shared between these threads and across launches.
 */
package vl.analytics.track;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import vl.analytics.R;
import vl.analytics.common.Connectivity;
import vl.analytics.device.DeviceHelp;
import vl.analytics.device.ProductHelp;
import vl.analytics.dispatcher.APIClient;
import vl.analytics.dispatcher.APIService;
import vl.analytics.dispatcher.DefaultDispatcherFactory;
import vl.analytics.dispatcher.Dispatcher;
import vl.analytics.dispatcher.TokenResponse;
import vl.analytics.model.EventTrack;
import vl.analytics.model.Item;
import vl.analytics.sqlite.DBHelper;
import vl.analytics.util.DateTimeUtils;
import vl.analytics.util.LogUtil;
import vl.analytics.util.SharePreferenceUtil;

public class Tracker {
    /**
     * Created once by whichever of init or the getInstance overloads runs first and never
     * replaced, so that first call decides whether the instance is full or empty.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile Tracker instance = null;

    private Context mContext;
    private DBHelper mDbHelper;
    private Connectivity mConnectivity;
    private SharePreferenceUtil mSharedPreferenceUtil;
    private Dispatcher mDispatcher;
    /**
     * Each event is stamped with whatever value this holds when it is sent.
     */
    public static String SessionID = "";
    /**
     * Kept only in memory, so it starts false on every launch.
     */
    private boolean haveToken;

    private Tracker(Context context, String appId) {
        this.mContext = context.getApplicationContext();

        // install class: DBHelper
        mDbHelper = new DBHelper(this.mContext);

        // install class: connectivity
        mConnectivity = new Connectivity(context);

        // install class: share_preference_util
        mSharedPreferenceUtil = SharePreferenceUtil.getInstance(context, appId);

        // install class: dispatcher
        mDispatcher = new DefaultDispatcherFactory().build(this);

        // save app_id
        mSharedPreferenceUtil.setString("APP_ID", appId);

        // Runs after every field is set, since the token fetch and the other saves read and write
        // through mSharedPreferenceUtil.
        saveData();
    }

    /**
     * Leaves every field null. Each package-level method checks a field it needs and then does
     * nothing.
     */
    private Tracker () {

    }

    static void init(Context context, String appId) {
        if (instance == null) {
            LogUtil.w("Tracking is initialized success");
            instance = new Tracker(context, appId);
        }
    }

    static Tracker getInstance() {
        if (instance == null) {
            LogUtil.w("Tracking dose not install success");
            instance = new Tracker();
        }
        return instance;
    }

    static Tracker getInstance(Context context, String appId) {
        if (instance == null) {
            LogUtil.w("Tracking install success");
            instance = new Tracker(context, appId);
        }
        return instance;
    }

    private void saveData() {
        saveAccessToken();
        saveInfoProduct();
        saveDeviceId();
    }

    private void saveDeviceId() {
        if (mContext != null && mSharedPreferenceUtil != null) {
            // The device id is fetched only when none is stored, and after that the stored one is
            // reused.
            if (mSharedPreferenceUtil.getString("DEVICE_ID").isEmpty()) {
                // get device_id
                DeviceHelp.getDeviceId(mContext, mSharedPreferenceUtil);
            }
        }
    }

    private void saveAccessToken() {
        // A token is fetched when none is stored or the stored one is past its age limit.
        // Otherwise the stored value is reused and no thread starts.
        if (checkEmptyToken() || checkExpireToken()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // install api
                    APIService service = APIClient.getInstance(getContext());
                    String clientId = getContext().getString(R.string.sdk_client_id);
                    String key = getContext().getString(R.string.sdk_key_oauth);

                    // The call executes synchronously, which is why this runs on its own thread.
                    Call<TokenResponse> tokenCall = service.oauthToken("client_credentials", clientId, key, "");
                    try {
                        Response<TokenResponse> httpResponse = tokenCall.execute();
                        TokenResponse response = httpResponse.body();
                        String token;

                        // A null body stores nothing, which leaves the token empty and triggers
                        // the retry below.
                        if (response != null) {
                            // Stored as the type, a space, then the token, e.g. type Bearer and
                            // token abc give "Bearer abc". DATE_TIME records the fetch time for
                            // checkExpireToken.
                            token = response.getTokenType() + " " + response.getAccessToken();
                            mSharedPreferenceUtil.setString("ACCESS_TOKEN", token);
                            mSharedPreferenceUtil.setLong("DATE_TIME", System.currentTimeMillis());
                        }

                        LogUtil.w("oauth token ok: " + clientId);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Without a token START can't go out, so a failed fetch is tried again after
                    // TIME_SLEEP until one is stored.
                    if (checkEmptyToken()) {
                        try {
                            Thread.sleep(TIME_SLEEP);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        saveAccessToken();
                    }
                }
            }).start();
        }
    }

    private void saveInfoProduct() {
        ProductHelp productHelp = new ProductHelp(mContext);
        mSharedPreferenceUtil.setString("VER_NAME", productHelp.getVersionName());
        mSharedPreferenceUtil.setInt("VER_CODE", productHelp.getVersionCode());

    }

    private boolean checkExpireToken() {
        long date_time = mSharedPreferenceUtil.getLong("DATE_TIME");
        // A fetch time of zero means never fetched. 13 * 24 * 60 * 60 * 1000 is 1,123,200,000 ms,
        // so a token fetched more than 13 days ago counts as expired.
        return date_time == 0 || date_time <= (System.currentTimeMillis() - 13 * 24 * 60 * 60 * 1000);
    }

    private boolean checkEmptyToken() {
        return mSharedPreferenceUtil.getString("ACCESS_TOKEN").isEmpty();
    }

    /**
     * Checks once a second until both the access token and the device id are stored. It then sets
     * STATUS_FIRST and sends START once, which ends the loop. haveToken records that the FCM token
     * already existed at that point. One loop runs at a time, so a second startEvent meanwhile
     * sends no second START.
     */
    private final Runnable mLoop = new Runnable() {
        @Override
        public synchronized void run() {
            while (!getSharePreferenceUtil().getBoolean("STATUS_FIRST")) {
                try {
                    Thread.sleep(TIME_SLEEP);
                } catch (InterruptedException e) {
                    LogUtil.w(e.getMessage());
                    e.printStackTrace();
                }

                if (!getSharePreferenceUtil().getString("ACCESS_TOKEN").isEmpty() && !getSharePreferenceUtil().getString("DEVICE_ID").isEmpty()) {
                    if (!getSharePreferenceUtil().getString("TOKEN_FCM").isEmpty()) {
                        haveToken = true;
                    }

                    // STATUS_FIRST is set before START is sent and is kept in preferences. The
                    // loop therefore ends after this pass, and later launches send START directly
                    // from startEvent.
                    getSharePreferenceUtil().setBoolean("STATUS_FIRST", true);
                    sendEvent("START", null);
                }
            }
        }
    };

    public Context getContext() {
        return mContext;
    }

    private static final long TIME_SLEEP = 1000;

    /**
     * Các sự kiện của người dùng
     */
    void startEvent() {
        // On an empty Tracker this does nothing, as sendEvent does.
        if (mSharedPreferenceUtil == null) {
            return;
        }
        if (!getSharePreferenceUtil().getBoolean("STATUS_FIRST")) {
            new Thread(mLoop).start();
        } else {
            sendEvent("START", null);
        }
    }

    void setUserId(String user_id) {
        if (mSharedPreferenceUtil != null) {
            mSharedPreferenceUtil.setString("USER_ID", user_id);
        }
    }

    void sendEvent(String action, Item item) {
        if (mConnectivity != null && mDispatcher != null && mDbHelper != null) {
            // Offline events are saved to the database for syncData to send later, and online ones
            // go to the dispatcher immediately. Both carry the time of this call, not of delivery.
            if (!mConnectivity.isConnected()) {
                mDbHelper.addEvent(new EventTrack(action, DateTimeUtils.getDateFormat(Calendar.getInstance().getTime()), SessionID, item));
            } else {
                mDispatcher.submit(new EventTrack(action, DateTimeUtils.getDateFormat(Calendar.getInstance().getTime()), SessionID, item));
            }
        }
    }

    void sendTokenDevice(String token) {
        if (mSharedPreferenceUtil != null) {
            mSharedPreferenceUtil.setString("TOKEN_FCM", token);

            // SEND_TOKEN goes out only after START has been sent, and only if no FCM token existed
            // when START went out; before that the token is only stored. Because haveToken resets
            // each launch, after a relaunch every call here sends SEND_TOKEN.
            if (getSharePreferenceUtil().getBoolean("STATUS_FIRST") && !haveToken) {
                sendEvent("SEND_TOKEN", null);
            }
        }
    }

    void sendDataFCM(String apiKeyFCM, String senderIdFCM) {
        if (mSharedPreferenceUtil != null) {
            mSharedPreferenceUtil.setString("API_KEY_FCM", apiKeyFCM);
            mSharedPreferenceUtil.setString("SENDER_ID_FCM", senderIdFCM);
        }
    }

    public SharePreferenceUtil getSharePreferenceUtil() {
        return mSharedPreferenceUtil;
    }

    /**
     * Reads every stored event, hands them to the dispatcher as one batch, then deletes each by
     * action and date-time once submit returns.
     */
    void syncData() {
        if (mDbHelper != null) {
            List<EventTrack> eventTracks = mDbHelper.readDatabase();

            // mDispatcher needs no null check here because a non-null mDbHelper means the full
            // constructor ran.
            if (!eventTracks.isEmpty()) {
                mDispatcher.submit(eventTracks);

                for (EventTrack trackEvent : eventTracks) {
                    mDbHelper.deleteEvent(trackEvent);
                }
            }
        }
    }

}
