package io.agora.rtm;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The stand-in RTM client (see {@link RtmClient}). It talks to the backend replacement over HTTP, at the base URL
 * in the system property {@code agora.rtm.url} (default {@code http://chat.example}, which the hosts file points at
 * this machine):
 * <ul>
 * <li>{@code POST /rtm/login}, form {@code uid} → {@code {"code":0}}. Then a daemon thread polls.</li>
 * <li>{@code GET /rtm/poll?uid=<uid>} about every 300 ms → {@code {"code":0,"data":[{"from":"<peer id>",
 * "text":"<message text>","ts":<ms, optional>,"offline":<bool, optional>}]}}: the messages queued for
 * {@code uid} since the last poll, oldest first, each handed to the listener's
 * {@code onMessageReceived(message, from)}.</li>
 * <li>{@code POST /rtm/send}, form {@code from}, {@code to}, {@code text} → {@code {"code":0}} when accepted;
 * anything else fails the callback, with {@code errorCode} from the reply if it has one.</li>
 * <li>{@code POST /rtm/logout}, form {@code uid}. Polling stops first.</li>
 * </ul>
 * Callbacks run on OkHttp's or the poll thread, never the main thread, as with the SDK. A second client logging
 * in with the same id in this process quietly takes over that id's polling from the first. ABORTED is never
 * reported; a poll that fails reports RECONNECTING once, and CONNECTED again when polls succeed.
 */
final class RtmClientImpl extends RtmClient {

    private static final String TAG = "RtmClient";
    /**
     * Incoming peer messages reach the listener only on the next poll, so they can arrive up to
     * this interval plus one HTTP round trip late, where the SDK delivers them as its connection
     * pushes them.
     */
    private static final long POLL_INTERVAL_MS = 300;

    /** The client currently polling for each user id in this process. */
    private static final Map<String, RtmClientImpl> POLLERS = new HashMap<>();

    private final String appId;
    private final RtmClientListener listener;
    private final OkHttpClient http = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private volatile String userId;
    private volatile Thread pollThread;
    private volatile int state = RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED;

    RtmClientImpl(String appId, RtmClientListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    private static String baseUrl() {
        String url = System.getProperty("agora.rtm.url", "http://chat.example");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private void changeState(int newState, int reason) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (listener != null) {
            try {
                listener.onConnectionStateChanged(newState, reason);
            } catch (RuntimeException e) {
                Log.e(TAG, "onConnectionStateChanged threw", e);
            }
        }
    }

    private static <T> void succeed(ResultCallback<T> callback, T value) {
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    private static void fail(ResultCallback<?> callback, int code, String description) {
        if (callback != null) {
            callback.onFailure(new ErrorInfo(code, description));
        }
    }

    /** The reply's {@code code} is 0 (a reply with no code counts as accepted). */
    private static boolean accepted(Response response, String body) {
        if (!response.isSuccessful()) {
            return false;
        }
        try {
            return new JSONObject(body).optInt("code", 0) == 0;
        } catch (Exception e) {
            return body.trim().isEmpty();
        }
    }

    @Override
    public void login(String token, final String uid, final ResultCallback<Void> callback) {
        if (uid == null || uid.trim().isEmpty() || uid.length() > 64) {
            fail(callback, RtmStatusCode.LoginError.LOGIN_ERR_INVALID_ARGUMENT, "invalid user id");
            return;
        }
        if (userId != null) {
            fail(callback, RtmStatusCode.LoginError.LOGIN_ERR_ALREADY_LOGIN, "already logged in as " + userId);
            return;
        }
        userId = uid;
        changeState(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTING,
                RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN);
        RequestBody body = new FormBody.Builder().add("uid", uid).add("appId", appId).build();
        http.newCall(new Request.Builder().url(baseUrl() + "/rtm/login").post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every transport error, a refused connection as much as a timeout, fails the
                // login as LOGIN_ERR_TIMEOUT, and the state change gives reason LOGIN_FAILURE;
                // CONNECTION_CHANGE_REASON_LOGIN_TIMEOUT, which the SDK reports when a login times
                // out, never comes from this client.
                loginFailed(uid, callback, RtmStatusCode.LoginError.LOGIN_ERR_TIMEOUT, String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() != null ? response.body().string() : "";
                if (!accepted(response, text)) {
                    loginFailed(uid, callback, RtmStatusCode.LoginError.LOGIN_ERR_REJECTED, text);
                    return;
                }
                if (!uid.equals(userId)) {
                    // logged out (or released) while the login was on its way
                    fail(callback, RtmStatusCode.LoginError.LOGIN_ERR_UNKNOWN, "logged out during login");
                    return;
                }
                startPolling(uid);
                changeState(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED,
                        RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
                succeed(callback, null);
            }
        });
    }

    private void loginFailed(String uid, ResultCallback<Void> callback, int code, String description) {
        if (uid.equals(userId)) {
            userId = null;
        }
        changeState(RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED,
                RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_FAILURE);
        fail(callback, code, description);
    }

    private void startPolling(final String uid) {
        synchronized (POLLERS) {
            RtmClientImpl previous = POLLERS.put(uid, this);
            if (previous != null && previous != this) {
                previous.stopPolling();
            }
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                pollLoop(uid);
            }
        }, "RtmClient-poll-" + uid);
        thread.setDaemon(true);
        pollThread = thread;
        thread.start();
    }

    private void stopPolling() {
        Thread thread = pollThread;
        pollThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void pollLoop(String uid) {
        Thread self = Thread.currentThread();
        boolean failing = false;
        while (pollThread == self && uid.equals(userId)) {
            HttpUrl url = HttpUrl.parse(baseUrl() + "/rtm/poll").newBuilder().addQueryParameter("uid", uid).build();
            try (Response response = http.newCall(new Request.Builder().url(url).get().build()).execute()) {
                String text = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                if (failing && pollThread == self) {
                    failing = false;
                    changeState(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED,
                            RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
                }
                deliver(self, text);
            } catch (Exception e) {
                if (pollThread != self) {
                    break;
                }
                if (!failing) {
                    failing = true;
                    Log.w(TAG, "poll failed: " + e);
                    changeState(RtmStatusCode.ConnectionState.CONNECTION_STATE_RECONNECTING,
                            RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_INTERRUPTED);
                }
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    private void deliver(Thread self, String text) throws Exception {
        if (text.trim().isEmpty()) {
            return;
        }
        JSONObject reply = new JSONObject(text);
        JSONArray data = reply.optJSONArray("data");
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length() && pollThread == self; i++) {
            JSONObject item = data.getJSONObject(i);
            // A reply item without ts gets this device's clock at the moment of delivery, so
            // getServerReceivedTs is then not the server's receive time it is with the SDK.
            RtmMessage message = new RtmMessage(item.optString("text", ""), item.optLong("ts", System.currentTimeMillis()),
                    item.optBoolean("offline", false));
            if (listener != null) {
                try {
                    listener.onMessageReceived(message, item.optString("from", ""));
                } catch (RuntimeException e) {
                    Log.e(TAG, "onMessageReceived threw", e);
                }
            }
        }
    }

    @Override
    public void logout(final ResultCallback<Void> callback) {
        final String uid = userId;
        if (uid == null) {
            fail(callback, RtmStatusCode.LogoutError.LOGOUT_ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        userId = null;
        stopPolling();
        synchronized (POLLERS) {
            if (POLLERS.get(uid) == this) {
                POLLERS.remove(uid);
            }
        }
        changeState(RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED,
                RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGOUT);
        RequestBody body = new FormBody.Builder().add("uid", uid).build();
        http.newCall(new Request.Builder().url(baseUrl() + "/rtm/logout").post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Logout reports success whether or not the request reached the backend, since the
                // local state is already cleared; LOGOUT_ERR_REJECTED, a failure the SDK can
                // report, never comes from here.
                succeed(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                succeed(callback, null);
            }
        });
    }

    @Override
    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    @Override
    public RtmMessage createMessage(String text) {
        RtmMessage message = new RtmMessage();
        message.setText(text);
        return message;
    }

    @Override
    public void sendMessageToPeer(String peerId, RtmMessage message, final ResultCallback<Void> callback) {
        String uid = userId;
        if (uid == null) {
            fail(callback, RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_USER_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (peerId == null || peerId.trim().isEmpty()) {
            fail(callback, RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_INVALID_USERID, "invalid peer id");
            return;
        }
        if (message == null || message.getText() == null) {
            fail(callback, RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_INVALID_MESSAGE, "empty message");
            return;
        }
        RequestBody body = new FormBody.Builder()
                .add("from", uid).add("to", peerId).add("text", message.getText()).build();
        http.newCall(new Request.Builder().url(baseUrl() + "/rtm/send").post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_TIMEOUT, String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() != null ? response.body().string() : "";
                if (accepted(response, text)) {
                    succeed(callback, null);
                    return;
                }
                int code = RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_FAILURE;
                try {
                    code = new JSONObject(text).optInt("errorCode", code);
                } catch (Exception ignored) {
                    // not JSON: keep the generic failure
                }
                fail(callback, code, text);
            }
        });
    }

    @Override
    public void release() {
        // Release only logs out: the listener and HTTP client stay, and a later login on this same
        // object works again, whereas an SDK client must not be used after release.
        if (userId != null) {
            logout(null);
        }
    }
}
