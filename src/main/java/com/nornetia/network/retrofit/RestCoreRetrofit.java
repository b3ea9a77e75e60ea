/*
 * Builds and hands out the Retrofit client that network calls go through, and cancels calls on it.
 * The first getClient call builds an OkHttp client whose interceptor stamps each request with
 * version, id, locale, time, auth and device headers. On successful network responses, the same
 * interceptor turns server headers into EventBus events and a data-holder flag. Later getClient
 * calls get per-caller header changes on a copy. Both cancel methods do nothing until that first
 * build.
 */
package com.nornetia.network.retrofit;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.nornetia.BuildConfig;
import com.nornetia.MyApplication;
import com.nornetia.network.NetworkLogWrapper;
import com.nornetia.network.RestCore;
import com.nornetia.ui.event.ClubAthleteValidationEvent;
import com.nornetia.ui.event.EmailValidationEvent;
import com.nornetia.ui.event.PolicyValidationEvent;
import com.nornetia.ui.event.UpgradeAppEvent;
import com.nornetia.util.CompatUtils;
import com.nornetia.util.GsonUtils;
import com.nornetia.util.HelpUtils;
import com.nornetia.util.LogUtils;
import com.nornetia.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * One shared Retrofit client built lazily on the first getClient call; later calls get a copy of
 * it with their own headers.
 */
public class RestCoreRetrofit implements RestCore {

    private static final String TAG = LogUtils.makeLogTag(RestCoreRetrofit.class);

    /**
     * Created lazily by getInstance; with the constructor private, this is the only instance the
     * class makes.
     */
    private static RestCoreRetrofit sInstance;
    /**
     * Null until the first getClient call; both cancel methods check it before doing anything.
     */
    private Retrofit mRetrofit;

    public static final String FILTER_BY_FILTER_ID = "filter_id";

    /**
     * Response header names that the interceptor reads after each successful network call; a value
     * equal to must, in any case, marks the prompt as mandatory.
     */
    private static final String HEADER_EMAIL_VALIDATION = "x-email-validation";
    private static final String HEADER_POLICY_VALIDATION = "x-policy-validation";
    private static final String HEADER_UPDATE_APP = "x-update-app";
    private static final String HEADER_CLUB_ATHLETE_VALIDATION = "x-club-athlete-validation";

    private static final String HEADER_DATA_SHOULD = "should";
    private static final String HEADER_DATA_MUST = "must";

    private static final int CACHE_SIZE_BYTES = 2 * 1024 * 1024;

    private RestCoreRetrofit() {
    }

    public static RestCoreRetrofit getInstance() {
        if (sInstance == null) {
            sInstance = new RestCoreRetrofit();
        }
        return sInstance;
    }

    /**
     * Returns a fresh builder each time, with one-minute connect, read and write timeouts and a
     * one-minute cap on the whole call, so callers can add to it without touching the shared
     * client.
     */
    public static OkHttpClient.Builder getInitialOkHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(1, TimeUnit.MINUTES);
        builder.readTimeout(1, TimeUnit.MINUTES);
        builder.writeTimeout(1, TimeUnit.MINUTES);
        builder.callTimeout(1, TimeUnit.MINUTES);

        return builder;
    }

    /**
     * Every overload funnels into the three-argument getClient. A requestId or customerId of -1,
     * or any value not above zero, means no such header. withVersion is true wherever it is not
     * passed.
     */
    public Retrofit getClient() {
        return getClient(-1);
    }

    public Retrofit getClient(boolean withVersion) {
        return getClient(-1, withVersion);
    }

    public Retrofit getClient(long requestId, long customerId) {
        return getClient(requestId, true, customerId);
    }

    public Retrofit getClient(long requestId) {
        return getClient(requestId, true);
    }

    public Retrofit getClient(long requestId, boolean withVersion) {
        return getClient(requestId, withVersion, -1);
    }

    /**
     * Builds the client only on the first call. After that, withVersion, requestId and customerId
     * are set or removed as headers on the copy it returns.
     */
    public Retrofit getClient(long requestId, boolean withVersion, long customerId) {
        // The lambda below captures withVersion, requestId and customerId from this first call, so
        // those values set the base headers of every later request; the other headers are read
        // anew on each request.
        if (mRetrofit == null) {
            OkHttpClient.Builder builderOkHttp = getInitialOkHttpClientBuilder();

            builderOkHttp.addInterceptor(chain -> {
                Request.Builder builder = chain.request().newBuilder();
                if (withVersion) {
                    builder.addHeader("Accept", "application/json;versions=1");
                }

                builder.addHeader("User-Agent", NetworkUtils.getUserAgent());

                if (requestId > 0) {
                    builder.addHeader("X-Request-ID", Long.toString(requestId));
                }
                if (customerId > 0) {
                    builder.addHeader("X-Customer-Id", Long.toString(customerId));
                }

                TimeZone tz = TimeZone.getDefault();
                if (tz != null) {
                    builder.addHeader("Time-Zone", tz.getID());
                }
                // A locale string such as en_US is sent as en-US.
                String currentLanguage = CompatUtils.getLocaleToString();
                if (currentLanguage.contains("_")) {
                    currentLanguage = currentLanguage.replace('_', '-');
                }
                builder.addHeader("Accept-Language", currentLanguage);

                // Add Time format
                String timeFormat = DateFormat.is24HourFormat(MyApplication.getInstance()) ? "24h" : "12h";
                builder.addHeader("Time-Format", timeFormat);

                // The token is read on every request, so a login or logout takes effect without
                // rebuilding the client; with no token, no Authorization header is sent.
                String userAccessToken = MyApplication.getInstance().getDataHolder().getUserAccessToken();
                if (!TextUtils.isEmpty(userAccessToken)) {
                    builder.addHeader("Authorization", "Bearer " + userAccessToken);
                }

                // Add Device Id
                builder.addHeader("Device-Id", HelpUtils.getDeviceID());

                Response response = chain.proceed(builder.build());

                // Only successful responses that went over the network are inspected; a response
                // with no network part, such as one served fully from cache, is returned
                // untouched.
                if (response.isSuccessful() && response.networkResponse() != null) {
                    HttpUrl url = response.networkResponse().request().url();
                    // Responses whose encoded path contains one of these strings trigger no flag
                    // and no event.
                    if (url.encodedPath().contains("users/logout") ||
                            url.encodedPath().contains("fcm/register") ||
                            url.encodedPath().contains("emails")) {
                        // Nothing to do...
                    } else if (HelpUtils.toBoolean(response.networkResponse().headers().get(HEADER_CLUB_ATHLETE_VALIDATION))) {
                        // Club athlete validation outranks every other header: the flag is stored
                        // and the event posted, and no update, email or policy check runs.
                        MyApplication.getInstance().getDataHolder().setClubAthleteValidation(true);
                        EventBus.getDefault().post(new ClubAthleteValidationEvent());
                    } else if (MyApplication.getInstance().getDataHolder().isAppOnNominalMode()) {
                        String updateApp = response.networkResponse().headers().get(HEADER_UPDATE_APP);
                        if (!TextUtils.isEmpty(updateApp) && updateApp.equalsIgnoreCase(HEADER_DATA_MUST)) {
                            EventBus.getDefault().post(new UpgradeAppEvent(true));
                        } else {
                            String email = response.networkResponse().headers().get(HEADER_EMAIL_VALIDATION);
                            if (!TextUtils.isEmpty(email)) {
                                EventBus.getDefault().post(new EmailValidationEvent(
                                        email.equalsIgnoreCase(HEADER_DATA_MUST)));
                            } else {
                                String policy = response.networkResponse().headers().get(HEADER_POLICY_VALIDATION);
                                if (!TextUtils.isEmpty(policy)) {
                                    EventBus.getDefault().post(new PolicyValidationEvent(
                                            policy.equalsIgnoreCase(HEADER_DATA_MUST)));
                                } else {
                                    // Reached only when updateApp is non-empty but not must, so
                                    // the update prompt here is optional.
                                    if (!TextUtils.isEmpty(updateApp)) {
                                        EventBus.getDefault().post(new UpgradeAppEvent(false));
                                    }
                                }
                            }
                        }
                    }
                }
                // The response itself is returned unchanged; its headers only cause side effects.
                return response;
            });

            NetworkLogWrapper.addNetworkInterceptor(builderOkHttp);

            // A slash is appended because Retrofit rejects a base URL that does not end in one.
            // Scalars is added before Gson, so it converts plain string and primitive bodies
            // first, and Gson handles the rest.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(BuildConfig.SERVER_URL + "/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(GsonUtils.createGsonBuilder(true)))
                    .client(builderOkHttp.build()).build();
        } else {
            // A copy per caller, on the same dispatcher, keeps overlapping calls' headers apart.
            // Its interceptor runs last, so these changes apply on top of the headers added above.
            DynamicHeadersInterceptor headers = new DynamicHeadersInterceptor();
            if (withVersion) {
                headers.setHeader("Accept", "application/json;versions=1");
            } else {
                headers.removeHeader("Accept");
            }

            if (requestId > 0) {
                headers.setHeader("X-Request-ID", Long.toString(requestId));
            } else {
                headers.removeHeader("X-Request-ID");
            }
            if (customerId > 0) {
                headers.setHeader("X-Customer-Id", Long.toString(customerId));
            } else {
                headers.removeHeader("X-Customer-Id");
            }
            // The copy starts from the shared client's builder, so it keeps the timeouts, the base
            // interceptor, the dispatcher and the connection pool. It is never stored, while the
            // first call returns the shared instance itself.
            return mRetrofit.newBuilder().client(((OkHttpClient) mRetrofit.callFactory()).newBuilder()
                    .addInterceptor(headers).build()).build();
        }
        return mRetrofit;
    }

    @Override
    public void cancelPendingRequests(Object tag) {
        // Does nothing for a null tag or before the first build; a tag that is not a retrofit2
        // Call makes the cast throw ClassCastException.
        if (tag != null && mRetrofit != null) {
            Call call = (Call) tag;
            // A call that is already cancelled is skipped, so a repeated cancel neither logs nor
            // cancels again.
            if (!call.isCanceled()) {
                LogUtils.LOGD(TAG, "Cancel Retrofit request=" + tag.toString());
                call.cancel();
            }
        }
    }

    /**
     * Cancels the queued and running GET calls of the shared client; other methods go on.
     */
    @Override
    public void cancelAllPendingGetRequests() {
        if (mRetrofit != null) {
            Dispatcher dispatcher = ((OkHttpClient) mRetrofit.callFactory()).dispatcher();
            // Queued and running calls are gathered into one new list before cancelling; because
            // copies from getClient share this dispatcher, their GET calls are caught as well.
            List<okhttp3.Call> calls = new ArrayList<>(dispatcher.queuedCalls());
            calls.addAll(dispatcher.runningCalls());
            for (okhttp3.Call call : calls) {
                // Only the GET method matches, so POST, PUT and other calls run to completion.
                if ("GET".equals(call.request().method())) {
                    LogUtils.LOGD(TAG, "Cancel Retrofit GET request=" + call.request().url());
                    call.cancel();
                }
            }
        }
    }
}
