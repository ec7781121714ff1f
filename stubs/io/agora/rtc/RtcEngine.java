package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Stand-in for Agora RTC ({@code io.agora.rtc:full-sdk:3.7.0}), a device/remote media service that is not served.
 * Same static entry points and instance methods as the SDK; no audio or video flows. Settings are recorded.
 * {@link #joinChannel} succeeds: about 100 ms later the handler gets {@code onConnectionStateChanged(CONNECTED)}
 * and {@code onJoinChannelSuccess}, and about 1 s later the peer's {@code onUserJoined}, plus
 * {@code onFirstRemoteVideoDecoded} when video is enabled. {@link #leaveChannel} reports {@code onLeaveChannel}.
 * All callbacks run on the main thread (a main-looper Handler, so a Robolectric test drives them with the
 * looper's clock). The peer's uid is the system property {@code agora.rtc.peerUid} if set, else the channel name
 * when it is a number other than the local uid, else the local uid + 1.
 */
public abstract class RtcEngine {

    private static Engine sInstance;

    /** Makes the engine (or returns the existing one, now reporting to {@code handler}). */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("RtcEngine.create: context and appId are required");
        }
        if (sInstance == null || sInstance.mainHandler.getLooper() != Looper.getMainLooper()) {
            sInstance = new Engine();
        }
        sInstance.handler = handler;
        return sInstance;
    }

    /** A view for the SDK to render into; the stand-in leaves it blank. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** Drops the engine; pending join and peer reports are cancelled. */
    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.mainHandler.removeCallbacksAndMessages(sInstance.joinToken);
            sInstance.handler = null;
            sInstance = null;
        }
    }

    public abstract int enableVideo();

    public abstract int joinChannel(String token, String channelName, String optionalInfo, int optionalUid);

    public abstract int leaveChannel();

    public abstract int muteLocalAudioStream(boolean muted);

    public abstract int setChannelProfile(int profile);

    public abstract int setEnableSpeakerphone(boolean enabled);

    public abstract int setVideoEncoderConfiguration(VideoEncoderConfiguration config);

    public abstract int setupLocalVideo(VideoCanvas local);

    public abstract int setupRemoteVideo(VideoCanvas remote);

    public abstract int switchCamera();

    private static final class Engine extends RtcEngine {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Object joinToken = new Object();
        volatile IRtcEngineEventHandler handler;

        boolean videoEnabled;
        int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
        boolean speakerphone;
        boolean localAudioMuted;
        VideoEncoderConfiguration encoderConfiguration;
        VideoCanvas localCanvas;
        VideoCanvas remoteCanvas;
        String channel;
        int localUid;
        int peerUid;
        long joinTime;

        private void post(Object token, long delayMs, final Event event) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    IRtcEngineEventHandler h = handler;
                    if (h != null) {
                        event.fire(h);
                    }
                }
            };
            // Unlike this, the SDK calls the handler on a thread of its own, not the main thread.
            mainHandler.postAtTime(r, token, SystemClock.uptimeMillis() + delayMs);
        }

        @Override
        public int enableVideo() {
            videoEnabled = true;
            return 0;
        }

        @Override
        public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
            if (channelName == null || channelName.isEmpty()) {
                return -Constants.ERR_INVALID_ARGUMENT;
            }
            // Joining again while in a channel leaves and rejoins here; the SDK rejects such a
            // call with an error code instead.
            if (channel != null) {
                leaveChannel();
            }
            channel = channelName;
            // With uid 0 the SDK assigns one; here it comes from the uptime clock, masked
            // non-negative and made odd so it is never 0 (uptime 12344 gives 12345).
            localUid = optionalUid != 0 ? optionalUid : (int) (SystemClock.uptimeMillis() & 0x7fffffff) | 1;
            peerUid = peerUidFor(channelName, localUid);
            joinTime = SystemClock.uptimeMillis();
            final int uid = localUid;
            final int peer = peerUid;
            final boolean video = videoEnabled;
            post(joinToken, 100, new Event() {
                @Override
                void fire(IRtcEngineEventHandler h) {
                    // No CONNECTING report comes first here, unlike the SDK, which reports
                    // CONNECTING with reason CONNECTING before this.
                    h.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
                    h.onJoinChannelSuccess(channelName, uid, 100);
                }
            });
            post(joinToken, 1000, new Event() {
                @Override
                void fire(IRtcEngineEventHandler h) {
                    h.onUserJoined(peer, 1000);
                    if (video) {
                        h.onFirstRemoteVideoDecoded(peer, 640, 360, 1000);
                    }
                }
            });
            return 0;
        }

        private static int peerUidFor(String channelName, int localUid) {
            String prop = System.getProperty("agora.rtc.peerUid");
            if (prop != null) {
                try {
                    return Integer.parseInt(prop.trim());
                } catch (NumberFormatException ignored) {
                    // fall through
                }
            }
            try {
                int fromChannel = Integer.parseInt(channelName.trim());
                if (fromChannel != localUid) {
                    return fromChannel;
                }
            } catch (NumberFormatException ignored) {
                // not numeric
            }
            return localUid + 1;
        }

        @Override
        public int leaveChannel() {
            mainHandler.removeCallbacksAndMessages(joinToken);
            if (channel == null) {
                return 0;
            }
            final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((SystemClock.uptimeMillis() - joinTime) / 1000);
            // Fixed at 2 for the local user and the simulated peer; the SDK counts the users
            // actually in the channel.
            stats.users = 2;
            channel = null;
            remoteCanvas = null;
            // Reported to the handler set now, even if destroy() follows at once (as the call screens do).
            final IRtcEngineEventHandler h = handler;
            if (h != null) {
                // Unlike this, the SDK skips onLeaveChannel when destroy follows at once.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        h.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL);
                        h.onLeaveChannel(stats);
                    }
                });
            }
            return 0;
        }

        @Override
        public int muteLocalAudioStream(boolean muted) {
            localAudioMuted = muted;
            return 0;
        }

        @Override
        public int setChannelProfile(int profile) {
            channelProfile = profile;
            return 0;
        }

        @Override
        public int setEnableSpeakerphone(boolean enabled) {
            speakerphone = enabled;
            return 0;
        }

        @Override
        public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
            encoderConfiguration = config;
            return 0;
        }

        @Override
        public int setupLocalVideo(VideoCanvas local) {
            localCanvas = local;
            return 0;
        }

        @Override
        public int setupRemoteVideo(VideoCanvas remote) {
            remoteCanvas = remote;
            return 0;
        }

        @Override
        public int switchCamera() {
            // No camera is switched; the SDK toggles between the front and rear cameras.
            return 0;
        }
    }

    private abstract static class Event {
        abstract void fire(IRtcEngineEventHandler h);
    }
}
