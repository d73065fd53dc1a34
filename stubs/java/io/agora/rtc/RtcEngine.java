// Stand-in for Agora's RtcEngine: engines of this process meet in named channels and report joins and first frames to each other's handlers; no media.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.agora.rtc.mediaio.AgoraTextureView;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    public static final int ERR_INVALID_ARGUMENT = 2;
    public static final int ERR_NOT_READY = 3;
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static final List<RtcEngine> ENGINES = new ArrayList<>();

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private long joinedAt;
    private boolean audio = true;
    private boolean video;
    private boolean audioMuted;
    private boolean remoteVideoMuted;
    private VideoEncoderConfiguration encoderConfiguration;
    private IVideoSource videoSource;
    private boolean sourceStarted;
    private boolean frameSent;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("context and appId are required");
        }
        // A new engine each call, where Agora keeps one per process, so several can meet in a
        // channel here.
        RtcEngine engine = new RtcEngine(handler);
        ENGINES.add(engine);
        return engine;
    }

    public static synchronized void destroy() {
        for (RtcEngine engine : new ArrayList<>(ENGINES)) {
            engine.leaveChannel();
            engine.setVideoSource(null);
        }
        ENGINES.clear();
    }

    public static String getSdkVersion() {
        // A fixed string; Agora returns its SDK version.
        return "stand-in";
    }

    /**
     * Runs each handler callback on the main thread, where Agora calls handlers on its own thread.
     */
    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private int elapsed() {
        return (int) (System.currentTimeMillis() - joinedAt);
    }

    /**
     * The token is ignored and no onJoinChannelSuccess is sent, both unlike Agora.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            post(() -> handler.onError(ERR_INVALID_ARGUMENT));
            return -ERR_INVALID_ARGUMENT;
        }
        synchronized (RtcEngine.class) {
            if (channel != null) {
                return -ERR_NOT_READY;
            }
            channel = channelName;
            uid = optionalUid;
            joinedAt = System.currentTimeMillis();
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelName, members);
            }
            for (RtcEngine peer : members) {
                peer.meet(this);
                meet(peer);
            }
            members.add(this);
        }
        if (audio && !audioMuted) {
            post(() -> handler.onFirstLocalAudioFrame(elapsed()));
        }
        startSource();
        return 0;
    }

    private void meet(RtcEngine peer) {
        int peerUid = peer.uid;
        post(() -> handler.onUserJoined(peerUid, elapsed()));
        if (peer.audio && !peer.audioMuted) {
            post(() -> handler.onFirstRemoteAudioFrame(peerUid, elapsed()));
        }
        if (peer.video && peer.videoSource == null && !remoteVideoMuted) {
            VideoEncoderConfiguration.VideoDimensions d = peer.encoderConfiguration == null
                    ? VideoEncoderConfiguration.VD_640x360 : peer.encoderConfiguration.dimensions;
            post(() -> handler.onFirstRemoteVideoDecoded(peerUid, d.width, d.height, elapsed()));
        }
    }

    /**
     * Peers hear nothing of the leave, where Agora sends them onUserOffline.
     */
    public int leaveChannel() {
        synchronized (RtcEngine.class) {
            if (channel == null) {
                return 0;
            }
            List<RtcEngine> members = CHANNELS.get(channel);
            if (members != null) {
                members.remove(this);
                if (members.isEmpty()) {
                    CHANNELS.remove(channel);
                }
            }
            channel = null;
            frameSent = false;
        }
        stopSource();
        return 0;
    }

    private List<RtcEngine> peers() {
        List<RtcEngine> list = new ArrayList<>();
        synchronized (RtcEngine.class) {
            List<RtcEngine> members = channel == null ? null : CHANNELS.get(channel);
            if (members != null) {
                for (RtcEngine e : members) {
                    if (e != this) {
                        list.add(e);
                    }
                }
            }
        }
        return list;
    }

    public int muteLocalAudioStream(boolean muted) {
        // Peers get no onUserMuteAudio as in Agora; the flag only decides whether later joins
        // report a first audio frame.
        audioMuted = muted;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        for (RtcEngine peer : peers()) {
            peer.post(() -> peer.handler.onUserMuteVideo(uid, muted));
        }
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        remoteVideoMuted = muted;
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return volume < 0 || volume > 400 ? -ERR_INVALID_ARGUMENT : 0;
    }

    /**
     * Agora switches between speaker and earpiece; this does nothing.
     */
    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    public int enableAudio() {
        audio = true;
        return 0;
    }

    public int enableVideo() {
        video = true;
        return 0;
    }

    public int disableVideo() {
        video = false;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return 0;
    }

    /**
     * Renders nothing; Agora binds the canvas's view.
     */
    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setRemoteVideoRenderer(int uid, AgoraTextureView render) {
        return 0;
    }

    public int startPreview() {
        return video ? 0 : -ERR_NOT_READY;
    }

    public int stopPreview() {
        return 0;
    }

    public int switchCamera() {
        return video ? 0 : -ERR_NOT_READY;
    }

    public boolean setVideoSource(IVideoSource source) {
        if (videoSource != null) {
            stopSource();
            videoSource.onDispose();
        }
        videoSource = source;
        if (source == null) {
            return true;
        }
        boolean ok = source.onInitialize(new Consumer());
        if (channel != null) {
            startSource();
        }
        return ok;
    }

    private void startSource() {
        if (videoSource != null && !sourceStarted) {
            sourceStarted = videoSource.onStart();
        }
    }

    private void stopSource() {
        if (videoSource != null && sourceStarted) {
            sourceStarted = false;
            videoSource.onStop();
        }
    }

    /** Takes the custom source's frames; the first one while joined is reported to the peers. */
    private class Consumer implements IVideoFrameConsumer {
        @Override
        public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp) {
            // Sends no media: only the first frame after a join is reported, where Agora transmits
            // every frame.
            if (channel == null || frameSent || !video) {
                return;
            }
            frameSent = true;
            int w = rotation % 180 == 0 ? width : height;
            int h = rotation % 180 == 0 ? height : width;
            for (RtcEngine peer : peers()) {
                if (!peer.remoteVideoMuted) {
                    peer.post(() -> peer.handler.onFirstRemoteVideoDecoded(uid, w, h, peer.elapsed()));
                }
            }
        }
    }
}
