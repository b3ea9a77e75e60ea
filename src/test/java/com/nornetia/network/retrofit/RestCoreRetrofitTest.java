/*
 * Robolectric tests, under a French locale, of the RestCoreRetrofit singleton's shared client: its
 * setup, the headers each request carries, header changes made by later getClient calls, the
 * events posted for validation headers in responses, and cancellation. A MockWebServer rule
 * answers the calls, each client is re-based onto that server, and this class records every event
 * posted on the default EventBus, in order.
 */
package com.nornetia.network.retrofit;

import static org.junit.Assert.*;

import android.provider.Settings;

import com.nornetia.BuildConfig;
import com.nornetia.MyApplication;
import com.nornetia.data.DataHolder;
import com.nornetia.ui.event.ClubAthleteValidationEvent;
import com.nornetia.ui.event.EmailValidationEvent;
import com.nornetia.ui.event.PolicyValidationEvent;
import com.nornetia.ui.event.UpgradeAppEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class RestCoreRetrofitTest {

    /**
     * Calls that return a plain String at any path under the mock server's base, so responses need
     * no JSON.
     */
    public interface Api {
        @GET
        Call<String> get(@Url String path);

        @POST
        Call<String> post(@Url String path, @Body String body);
    }

    @Rule
    public final MockWebServer mServer = new MockWebServer();
    private final List<Object> mEvents = new ArrayList<>();
    private final RestCoreRetrofit mCore = RestCoreRetrofit.getInstance();

    /** A device always has an ANDROID_ID; Robolectric's settings start without one. */
    @Before
    public void setUp() {
        Settings.Secure.putString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Registering here and unregistering in tearDown keeps each test's mEvents limited to
        // events posted during that test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object event) {
        // A subscriber to Object receives every event type that is posted, in posting order.
        mEvents.add(event);
    }

    private Api api(Retrofit client) {
        // newBuilder keeps the call factory, interceptors and converters and replaces only the
        // base URL with the server's /v1/ path.
        return client.newBuilder().baseUrl(mServer.url("/v1/")).build().create(Api.class);
    }

    private RecordedRequest send(Retrofit client, MockResponse response, String path) throws Exception {
        mServer.enqueue(response);
        api(client).get(path).execute();
        return mServer.takeRequest();
    }

    /** Starts the call and waits until the server holds it, unanswered. */
    private Call<String> pending(Call<String> call) throws Exception {
        mServer.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        // execute blocks, so it runs on another thread; takeRequest then waits until the server
        // holds the request, so the returned call is pending.
        new Thread(new FutureTask<>(call::execute)).start();
        mServer.takeRequest();
        return call;
    }

    @Test
    public void everyFormReturnsTheSharedClientSendingTheListedHeaders() throws Exception {
        Retrofit client = mCore.getClient(5, 9);
        // The shared dispatcher shows that both forms of getClient use one OkHttp client.
        assertSame(((OkHttpClient) mCore.getClient(false).callFactory()).dispatcher(),
                ((OkHttpClient) client.callFactory()).dispatcher());
        assertEquals(BuildConfig.SERVER_URL + "/", client.baseUrl().toString());
        // Index 0 holds Retrofit's built-in converter, so the scalars converter comes before Gson,
        // and String bodies go out as plain text.
        assertTrue(client.converterFactories().get(1) instanceof ScalarsConverterFactory);
        assertTrue(client.converterFactories().get(2) instanceof GsonConverterFactory);
        assertTrue(((OkHttpClient) client.callFactory()).networkInterceptors().get(0) instanceof HttpLoggingInterceptor);

        RecordedRequest request = send(client, new MockResponse(), "items");
        // The ids 5 and 9 come from getClient(5, 9), the language from the fr-rFR qualifier in BCP
        // 47 form, and Device-Id from setUp.
        assertEquals("application/json;versions=1", request.getHeader("Accept"));
        assertTrue(request.getHeader("User-Agent").startsWith(BuildConfig.APPLICATION_ID + "/" + BuildConfig.VERSION_NAME));
        assertEquals("5", request.getHeader("X-Request-ID"));
        assertEquals("9", request.getHeader("X-Customer-Id"));
        assertEquals(java.util.TimeZone.getDefault().getID(), request.getHeader("Time-Zone"));
        assertEquals("fr-FR", request.getHeader("Accept-Language"));
        assertEquals("24h", request.getHeader("Time-Format"));
        assertEquals("device-1", request.getHeader("Device-Id"));
        // No Authorization while the stored token is empty; after a token is stored, the next
        // request sends it as a Bearer value without a new getClient call.
        assertNull(request.getHeader("Authorization"));

        MyApplication.getInstance().getSharedPreferences(DataHolder.PREFERENCES_NAME, 0).edit()
                .putString(DataHolder.KEY_USER_ACCESS_TOKEN, "token-1").commit();
        assertEquals("Bearer token-1", send(client, new MockResponse(), "items").getHeader("Authorization"));
    }

    @Test
    public void laterCallsChangeOrDropTheDynamicHeaders() throws Exception {
        mCore.getClient(5, 9);
        Retrofit seven = mCore.getClient(7, false);
        // Expects -1 to drop X-Request-ID, true to keep the JSON Accept header, and 3 to replace
        // the customer id set by getClient(5, 9).
        RecordedRequest set = send(mCore.getClient(-1, true, 3), new MockResponse(), "items");
        assertNull(set.getHeader("X-Request-ID"));
        assertEquals("application/json;versions=1", set.getHeader("Accept"));
        assertEquals("3", set.getHeader("X-Customer-Id"));
        // seven, built before that call, must still send its own id 7 and neither Accept nor a
        // customer id.
        RecordedRequest changed = send(seven, new MockResponse(), "items");
        assertEquals("7", changed.getHeader("X-Request-ID"));
        assertNull(changed.getHeader("Accept"));
        assertNull(changed.getHeader("X-Customer-Id"));
    }

    @Test
    public void validationHeadersGiveOneEventByPriority() throws Exception {
        Retrofit client = mCore.getClient();
        MockResponse all = new MockResponse().addHeader("x-update-app", "should")
                .addHeader("x-email-validation", "must").addHeader("x-policy-validation", "should");
        // MUST in upper case still counts as forced, and a forced update wins over the email and
        // policy requests.
        send(client, all.clone().setHeader("x-update-app", "MUST"), "items");
        // With only a soft update, the mandatory email request wins.
        send(client, all, "items");
        // Without email, the policy request wins over the soft update, and should means not
        // mandatory.
        send(client, all.clone().removeHeader("x-email-validation"), "items");
        // A soft update posts an event only when no other request is present.
        send(client, new MockResponse().addHeader("x-update-app", "should"), "items");
        assertTrue(((UpgradeAppEvent) mEvents.get(0)).isForced());
        assertTrue(((EmailValidationEvent) mEvents.get(1)).isMandatory());
        assertFalse(((PolicyValidationEvent) mEvents.get(2)).isMandatory());
        assertFalse(((UpgradeAppEvent) mEvents.get(3)).isForced());
        // Four responses give four events, so no response posts more than one event.
        assertEquals(4, mEvents.size());

        mEvents.clear();
        // True in any letter case asks for club athlete validation, which is expected to win over
        // every other header.
        MockResponse club = all.clone().addHeader("x-club-athlete-validation", "True");
        // Logout, FCM registration, the emails path and a 500 response must all post nothing,
        // despite their headers.
        send(client, club, "users/logout");
        send(client, club, "fcm/register");
        send(client, club, "emails");
        send(client, club.clone().setResponseCode(500), "items");
        assertTrue(mEvents.isEmpty());
        // Only this successful call on an ordinary path posts the club event and stores the
        // pending validation.
        send(client, club, "items");
        // While the validation is pending the app is off nominal mode, and even the email and
        // update headers post nothing.
        send(client, all, "items");
        assertEquals(1, mEvents.size());
        assertTrue(mEvents.get(0) instanceof ClubAthleteValidationEvent);
        assertFalse(MyApplication.getInstance().getDataHolder().isAppOnNominalMode());
    }

    @Test
    public void cancelPendingRequestsCancelsThatCall() throws Exception {
        Call<String> call = pending(api(mCore.getClient()).get("items"));
        // The Call itself serves as the tag; it must be canceled while the server still holds it.
        mCore.cancelPendingRequests(call);
        assertTrue(call.isCanceled());
    }

    @Test
    public void cancelAllPendingGetRequestsCancelsGetCallsOnly() throws Exception {
        Api api = api(mCore.getClient());
        Call<String> get = pending(api.get("items"));
        Call<String> post = pending(api.post("items", "body"));
        // Both calls are pending, but only the GET call may be canceled, so the POST call stays in
        // flight.
        mCore.cancelAllPendingGetRequests();
        assertTrue(get.isCanceled());
        assertFalse(post.isCanceled());
    }
}
