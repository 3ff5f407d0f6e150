/*
 * Adapts the Agora RTC SDK to the BaseLiveManager streaming interface. The constructor copies
 * room, role and credentials from CCStreamInfo. init creates and starts an AgoraEngine and
 * registers one event handler, and joinChannel, leaveChannel and destroy drive the channel
 * lifecycle. Preview, remote-video and mute calls forward to the engine's RtcEngine, with remote
 * users addressed by the numeric uid carried in a PlaybackState's stream URL and count. SDK
 * callbacks turn uids into PlaybackState objects, volumes into Reading values and stats into
 * per-uid Metrics for the CCStreamCallback, and with role 0 and CDN push on, user joins and leaves
 * rebuild a 1280x720 transcoding layout.
 */
package live.agora;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.common.stream.CCStreamPlayerCallback;
import com.bokecc.common.stream.bean.CCStreamInfo;
import com.bokecc.common.utils.Tools;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import player.state.Metrics;
import player.state.PlaybackState;
import player.state.Reading;

public class AgoraLiveManager extends BaseLiveManager {

    private final String logTag = "AgoraLiveManager";

    private Context context;
    /**
     * Only ROLE_PUBLISHER is compared in this class, in stopPublish; the CDN transcoding paths
     * compare role with 0 instead.
     */
    private static final int ROLE_PUBLISHER = 1;

    private static final int ROLE_PLAYER = 2;
    private String agoraAppId;
    /**
     * Sent as a decimal string when joining, returned by getStreamId, reported by startPublish,
     * and compared with offline uids to flag the local user.
     */
    private int agoraUid;
    private String roomId;
    private String agoraToken;
    private int role;
    /**
     * Value 1, together with role 0, turns on CDN push with a transcoded layout.
     */
    private int pubCdnSwitch;
    private AgoraEngine engine;
    /**
     * RTMP target added with transcoding enabled after a successful join.
     */
    private String agoraRtmpCdn;
    /**
     * Key and value are the same uid. It holds remote users whose uid has ten or more digits, plus
     * localUid while an aux uid is set, and its HashMap iteration order sets the tile order in
     * buildUsers.
     */
    private Map<Integer, Integer> remoteUsers = new HashMap<>();
    /**
     * Last value given to setVideoMirrorMode, read when a preview canvas is built, so it must be
     * set before startPreview to affect it; the default 0 mirrors the preview.
     */
    private int localMirrorMode;

    /**
     * 更新transcoding 标记
     */
    private boolean updateRtmpLayout = false;

    //辅流
    private int auxUid = 0;
    /**
     * Recomputed at the start of each updateTranscoding; true only when the aux uid took the
     * full-frame slot.
     */
    private volatile boolean hasLocalUser = false;
    /**
     * Uid the SDK assigned in onJoinChannelSuccess, used to place the local user in the
     * transcoding layout.
     */
    private int localUid = 0;

    //是否已经加入过
    private boolean joined = false;

    /**
     * Last local video and audio levels from onQualityUpdate with uid 0, converted and sent by the
     * next onRtcStats.
     */
    private int localVideoQuality = 0;
    private int localAudioQuality = 0;
    /**
     * One Metrics per remote uid, shared by the audio stats, video stats and quality callbacks; an
     * entry is removed when its user goes offline, and all are cleared in destroy.
     */
    private HashMap<Integer, Metrics> remoteQualities = new HashMap<>();


    public AgoraLiveManager(Context context,CCStreamInfo streamInfo, CCStreamCallback listener){
        this.context = context;
        // A null streamInfo, or one without agora info, leaves the matching fields at their
        // defaults: null strings, 0 ints and false.
        if(streamInfo!=null){
            roomId = streamInfo.getRoomId();
            role = streamInfo.getRole();
            if(streamInfo.getAgoraInfo()!=null){
                agoraAppId = streamInfo.getAgoraInfo().getAgoraAppId();
                agoraUid = streamInfo.getAgoraInfo().getAgoraUid();
                agoraToken = streamInfo.getAgoraInfo().getAgoraToken();
                pubCdnSwitch = streamInfo.getAgoraInfo().getPubCdnSwitch();
                agoraRtmpCdn = streamInfo.getAgoraInfo().getAgoRtmpCdn();
                updateRtmpLayout = streamInfo.getAgoraInfo().isUpdateRtmpLayout();
            }
        }
        this.liveManagerListener = listener;
        // The token is logged only as *** or null, never its value.
        Tools.log(logTag,"AgoraInitSdk:roomId="+roomId+",agoraAppId="+agoraAppId+",agoraUid="+agoraUid+
                ",agoraToken="+(agoraToken != null ? "***" : "null")+",pubCdnSwitch="+pubCdnSwitch+",agoRtmpCdn="+agoraRtmpCdn+",isUpdateRtmpLayout="+updateRtmpLayout);
        joined = false;
    }

    /**
     * Both view factories come from RtcEngine; the preview and remote setup methods below use
     * them.
     */
    @Override
    public SurfaceView createRendererView(Context context) {
        return RtcEngine.CreateRendererView(context);
    }

    @Override
    public TextureView createTextureView(Context context) {
        return RtcEngine.CreateTextureView(context);
    }

    @Override
    public void destroy() {
        Tools.log(logTag,"destroy");
        if(engine!=null){
            // Teardown runs only when the engine has an event registry; otherwise engine is left
            // non-null.
            if(engine.getEventRegistry()!=null){
                // The order is stop, leave the current channel, remove this handler, quit, then
                // join(); an InterruptedException from join() is only printed, and engine is still
                // set to null afterwards.
                engine.stop();
                engine.leaveChannel(engine.getChannel().channelName);
                engine.getEventRegistry().removeHandler(eventHandler);
                engine.quit();
                try {
                    engine.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                engine = null;
            }
        }
        // joined and remoteQualities are reset even when there was no engine, so a later init and
        // joinChannel start afresh with a new engine.
        joined = false;
        if (remoteQualities != null) {
            remoteQualities.clear();
        }

    }

    @Override
    public void enableLocalAudio(boolean enabled) {
        Tools.log(logTag,"enableLocalAudio:"+enabled);
        // SDK exceptions here and in the other toggle and mute methods are printed and not
        // rethrown, so callers get no failure signal.
        try {
            if(engine!=null){
                engine.getRtcEngine().enableLocalAudio(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void enableLocalVideo(boolean enabled) {
        Tools.log(logTag,"enableLocalVideo:"+enabled);
        try {
            if(engine!=null){
                engine.getRtcEngine().enableLocalVideo(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getStreamId() {
        // Same decimal uid string that startPublish reports.
        return String.valueOf(agoraUid);
    }

    @Override
    public void init() {
        Tools.log(logTag,"init");
        // The engine is created, started and initialised only once. A repeated init reuses it but
        // still adds eventHandler to the registry and reports onInitSuccess, whatever the engine
        // did.
        if(engine == null) {
            engine = new AgoraEngine(context,agoraAppId);
            engine.start();
            engine.initRtcEngine();
        }
        engine.getEventRegistry().addHandler(eventHandler);
        if(liveManagerListener!=null) {
            liveManagerListener.onInitSuccess();
        }
    }

    @Override
    public void joinChannel() {
        Tools.log(logTag,"joinChannel");
        // While still joined, a later call just reports success again without rejoining.
        if(joined) {
            liveManagerListener.onJoinChannelSuccess();
            return;
        }
        // The flag is set only when the engine exists, so a call made before init() does not
        // count as joined.
        if(engine != null) {
            joined = true;
            engine.joinChannel(roomId,agoraUid+"",agoraToken);
        }
    }

    @Override
    public void leaveChannel() {
        Tools.log(logTag,"leaveChannel");
        // joined is cleared even with no engine, so the next joinChannel performs a real join.
        joined = false;
        if(engine != null)
            engine.leaveChannel(engine.getChannel().channelName);
    }

    @Override
    public void muteRemoteAudioStream(PlaybackState playbackState, boolean muted) {
        Tools.log(logTag,"muteRemoteAudioStream:stream="+playbackState.toString()+",muted="+muted);
        try {
            if(engine!=null){
                // getCount() carries the remote uid, because onUserJoined and onUserOffline set it
                // to the uid.
                engine.getRtcEngine().muteRemoteAudioStream(playbackState.getCount(),muted);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void muteRemoteVideoStream(PlaybackState playbackState, boolean muted) {
        Tools.log(logTag,"muteRemoteVideoStream:stream="+playbackState.toString()+",muted="+muted);
        try {
            if(engine!=null){
                engine.getRtcEngine().muteRemoteVideoStream(playbackState.getCount(),muted);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean rotateView(View contentView, int rotation, int width, int height) {
        // Only TextureView content is rotated; a SurfaceView or any other view returns false.
        if(contentView instanceof TextureView){
            return rotateTextureView((TextureView)contentView, rotation,width,height);
        }
        return false;
    }

    @Override
    public void setAppOrientation(int orientation) {
        // Only logs; the orientation never reaches the engine.
        Tools.log(logTag,"setAppOrientation:orientation="+orientation);
    }

    @Override
    public boolean setCameraType(boolean isFront) {
        boolean flag = false;
        if(engine!=null){
            // Returns true only when an engine exists and the SDK returns ERR_OK; the capture
            // output preference stays automatic.
            flag = engine.getRtcEngine().setCameraCapturerConfiguration(new CameraCapturerConfiguration(
                            CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_AUTO,
                            isFront ? CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT : CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_REAR)) == Constants.ERR_OK;
        }
        return flag;
    }

    @Override
    public void setLocalVideoMirrorMode(boolean mirror) {
        Tools.log(logTag,"setLocalVideoMirrorMode:"+mirror);
        if(engine != null){
            // true passes mode 1 and false passes 2, independent of localMirrorMode, which this
            // method does not update.
            if (mirror)
                engine.getRtcEngine().setLocalVideoMirrorMode(1);
            else
                engine.getRtcEngine().setLocalVideoMirrorMode(2);
        }
    }

    @Override
    public void setRemoteVideoMirrorMode(PlaybackState playbackState, boolean mirror) {
        // Only logs; remote mirroring is set through the mirror argument of the setupRemoteVideo
        // variants instead.
        Tools.log(logTag,"setRemoteVideoMirrorMode:stream="+playbackState.toString()+",mirror"+mirror);
    }

    @Override
    public void setResolution(int resolution) {
        // Delegates with align16_9 set to true; the two-argument form picks the preset from the
        // resolution alone.
        setResolution(resolution, true);
    }

    @Override
    public void setVideoMirrorMode(int mirrorMode) {
        // Stored even without an engine, so a later startPreview still uses it.
        localMirrorMode = mirrorMode;
        if(engine != null){
            // One mode yields two flags: 1 or 3 turns on the engine mirror, and 1 or 0 mirrors
            // local rendering. So 0 mirrors rendering only, 3 the engine only, 1 both, and 2
            // neither.
            engine.setMirrorEnabled(mirrorMode == 1 || mirrorMode == 3);
            engine.getRtcEngine().setLocalVideoMirrorMode((mirrorMode == 1 || mirrorMode == 0) ? Constants.VIDEO_MIRROR_MODE_ENABLED : Constants.VIDEO_MIRROR_MODE_DISABLED);
        }
    }

    @Override
    public boolean setViewCorner(View contentView, int width) {
        // Only TextureView content gets rounded corners; any other view returns false.
        if(contentView instanceof TextureView){
            return setTextureViewCorner((TextureView)contentView, width);
        }
        return false;
    }

    @Override
    public SurfaceView setupRemoteVideo(Context context, PlaybackState playbackState, int scaleType) {
        Tools.log(logTag,"setupRemoteVideo:stream="+playbackState.toString()+",renderMode="+scaleType);
        // The stream URL must be the decimal uid, as onUserJoined sets it; any other text makes
        // Integer.parseInt throw NumberFormatException.
        int agoraUid = Integer.parseInt(playbackState.getStreamUrl());
        SurfaceView surfaceView = createRendererView(context);
        VideoCanvas canvas;
        // Any scaleType other than RENDER_MODE_FIT falls back to RENDER_MODE_HIDDEN.
        if(scaleType == Constants.RENDER_MODE_FIT){
            canvas = new VideoCanvas(surfaceView, Constants.RENDER_MODE_FIT,agoraUid);
        }else{
            canvas = new VideoCanvas(surfaceView, Constants.RENDER_MODE_HIDDEN,agoraUid);
        }
        // engine is used without a null check here, so this must follow init.
        engine.getRtcEngine().setupRemoteVideo(canvas);
        // Success is reported as soon as the canvas is bound; onFirstRemoteVideoDecoded separately
        // reports when video actually arrives.
        liveManagerListener.onRemoteStreamSuccess(playbackState.getDisplayName());
        return surfaceView;
    }

    @Override
    public View setupRemoteVideo2(Context context, PlaybackState playbackState, int scaleType, boolean mirror) {
        Tools.log(logTag,"setupRemoteVideo2:stream="+playbackState.toString()+",renderMode="+scaleType+",mirror="+mirror);
        int agoraUid = Integer.parseInt(playbackState.getStreamUrl());
        TextureView textureView = createTextureView(context);
        VideoCanvas canvas;
        if(scaleType == Constants.RENDER_MODE_FIT){

            // Same flow as setupRemoteVideo, but it renders into a TextureView and puts the mirror
            // flag into the canvas.
            canvas = new VideoCanvas(textureView, Constants.RENDER_MODE_FIT,agoraUid,mirror?Constants.VIDEO_MIRROR_MODE_ENABLED:Constants.VIDEO_MIRROR_MODE_DISABLED);
        }else{
            canvas = new VideoCanvas(textureView, Constants.RENDER_MODE_HIDDEN,agoraUid,mirror?Constants.VIDEO_MIRROR_MODE_ENABLED:Constants.VIDEO_MIRROR_MODE_DISABLED);
        }
        engine.getRtcEngine().setupRemoteVideo(canvas);
        liveManagerListener.onRemoteStreamSuccess(playbackState.getDisplayName());
        return textureView;
    }

    @Override
    public SurfaceView startPreview(Context context, int scaleType) {
        Tools.log(logTag,"startPreview:renderMode="+scaleType);
        SurfaceView surfaceView = null;
        if(engine!=null){
            // Mode 1 is set before the local canvas is bound; stopPreview and stopPublish set mode
            // 2.
            engine.setMode(1);
            surfaceView = createRendererView(context);
            // Uid 0 binds the canvas to the local stream.
            VideoCanvas canvas = new VideoCanvas(surfaceView,
                    scaleType == Constants.RENDER_MODE_FIT ? Constants.RENDER_MODE_FIT : Constants.RENDER_MODE_HIDDEN,
                    0);
            // Uses the same 0-or-1 rule as setVideoMirrorMode for local rendering.
            canvas.mirrorMode = (localMirrorMode == 1 || localMirrorMode == 0) ? Constants.VIDEO_MIRROR_MODE_ENABLED : Constants.VIDEO_MIRROR_MODE_DISABLED;
            engine.getRtcEngine().setupLocalVideo(canvas);

            engine.setPreviewView(true, surfaceView, 0);
        }
        // Null when there is no engine.
        return surfaceView;
    }

    @Override
    public View startPreview2(Context context, int scaleType) {
        // TextureView counterpart of startPreview; it logs the same startPreview text.
        Tools.log(logTag,"startPreview:renderMode="+scaleType);
        TextureView textureView = null;
        if(engine!=null){
            textureView = createTextureView(context);
            engine.setMode(1);
            VideoCanvas canvas = new VideoCanvas(textureView,
                    scaleType== Constants.RENDER_MODE_FIT ? Constants.RENDER_MODE_FIT : Constants.RENDER_MODE_HIDDEN,
                    0);
            canvas.mirrorMode = (localMirrorMode == 1 || localMirrorMode == 0) ? Constants.VIDEO_MIRROR_MODE_ENABLED : Constants.VIDEO_MIRROR_MODE_DISABLED;
            engine.getRtcEngine().setupLocalVideo(canvas);
            engine.setPreviewView(true, textureView, 0);
        }
        return textureView;
    }

    @Override
    public void startPublish() {
        Tools.log(logTag,"startPublish");
        // Makes no engine call; it only reports agoraUid as the published stream id.
        liveManagerListener.onPublishSuccess(""+agoraUid);
    }

    @Override
    public void stopPreview() {
        Tools.log(logTag,"stopPreview");
        // Also disables local audio, whereas stopPublish leaves audio alone and acts only for
        // ROLE_PUBLISHER.
        if(engine!=null){
            engine.setMode(2);
            engine.stop();
            enableLocalAudio(false);
        }
    }

    @Override
    public void stopPublish() {
        Tools.log(logTag,"stopPublish");
        if(role == ROLE_PUBLISHER && engine!=null){
            engine.setMode(2);
            engine.stop();
        }
    }

    @Override
    public void stopRemoteVideo(PlaybackState playbackState) {
        // Only logs; the remote canvas is not unbound.
        Tools.log(logTag,"stopRemoteVideo:stream="+playbackState.toString());
    }

    @Override
    public boolean switchCamera() {
        Tools.log(logTag,"switchCamera");
        boolean flag = false;
        if(engine!=null){
            // True only when an engine exists and the SDK returns ERR_OK.
            flag = engine.getRtcEngine().switchCamera() == Constants.ERR_OK;
        }
        return flag;
    }

    @Override
    public void setResolution(int resolution, boolean align16_9) {
        Tools.log(logTag,"setResolution:"+resolution);
        if(engine!=null){
            int index = 0;
            // Maps heights to preset indexes: 240 to 2, 480 to 1, 1080 to 3, and 720 or any other
            // value to 0, so 360 picks presets[0].
            switch (resolution){
                case 240:
                    index = 2;
                    break;
                case 480:
                    index = 1;
                    break;
                case 1080:
                    index = 3;
                    break;
                case 720:
                default:
                    index = 0;
                    break;
            }
            engine.setResolution(ResolutionPresets.presets[index]);

        }

    }

    @Override
    public SurfaceView setupRemoteVideo(Context context, PlaybackState playbackState, int scaleType, boolean mirror) {
        Tools.log(logTag,"setupRemoteVideo:stream="+playbackState.toString()+",renderMode="+scaleType+",mirror="+mirror);
        // SurfaceView counterpart of setupRemoteVideo2, with the same uid parsing, render-mode
        // fallback and mirror flag.
        int agoraUid = Integer.parseInt(playbackState.getStreamUrl());
        SurfaceView surfaceView = createRendererView(context);
        VideoCanvas canvas;
        if(scaleType == Constants.RENDER_MODE_FIT){

            canvas = new VideoCanvas(surfaceView, Constants.RENDER_MODE_FIT,agoraUid,mirror?Constants.VIDEO_MIRROR_MODE_ENABLED:Constants.VIDEO_MIRROR_MODE_DISABLED);
        }else{
            canvas = new VideoCanvas(surfaceView, Constants.RENDER_MODE_HIDDEN,agoraUid,mirror?Constants.VIDEO_MIRROR_MODE_ENABLED:Constants.VIDEO_MIRROR_MODE_DISABLED);
        }
        engine.getRtcEngine().setupRemoteVideo(canvas);
        liveManagerListener.onRemoteStreamSuccess(playbackState.getDisplayName());
        return surfaceView;
    }

    /**
     * Registered in init and removed in destroy; its callbacks read and write this manager's
     * fields directly.
     */
    private AgoraEventHandler eventHandler = new AgoraEventHandler() {

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            Tools.log(logTag,"onFirstRemoteVideoDecoded");
            if(liveManagerListener!=null){
                liveManagerListener.onFirstRemoteVideoDecoded(uid,width,height,elapsed);
            }
        }

        @Override
        public void onLeaveChannel() {
            Tools.log(logTag,"OnLeaveChannel");
        }


        @Override
        public void onError(int i) {
            Tools.log(logTag, "onError:  " +i);
            // Only codes 17 and 102 are surfaced, both as join failure 2001; other codes are only
            // logged.
            if (i == 17 || i == 102) {
                liveManagerListener.onJoinFailure(2001);
            }
        }

        @Override
        public void onAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
            if (speakers != null) {
                // A single entry with uid 0 is the local user's capture level. Any other array,
                // including one that mixes uid 0 with others or an empty one, is reported as a
                // list of per-uid levels, possibly empty.
                if(speakers.length == 1 && speakers[0].uid == 0){
                    // 0 local user
                    Reading reading = new Reading();
                    reading.setLabel("");
                    // Volume 0..255 is scaled to 0..100: 255 gives 100 and 128 gives about 50.2.
                    reading.setValue(speakers[0].volume*100.0f/255.0f);
                    liveManagerListener.onCaptureSoundLevelUpdate(reading);
                }else{
                    List<Reading> list = new ArrayList<>();
                    for (int i = 0; i < speakers.length; i++) {
                        IRtcEngineEventHandler.AudioVolumeInfo info = speakers[i];
                        Reading reading = new Reading();
                        reading.setLabel(""+info.uid);
                        reading.setValue(info.volume*100.0f/255.0f);
                        list.add(reading);
                    }
                    liveManagerListener.onSoundLevelUpdate(list);

                }
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                    Tools.log(logTag, "onJoinChannelSuccess: " + channel+"uid: "+uid);
                    // localUid must be stored before updateTranscoding, which places it in the
                    // layout.
                    localUid = uid;
                    if (role == 0) {
                        if (pubCdnSwitch == 1) {
                            // The layout is applied before the CDN URL is added with transcoding
                            // enabled, and only for role 0 with pubCdnSwitch 1.
                            updateTranscoding();
                            addPublishUrl(agoraRtmpCdn, true);
                        }
                    }
                    liveManagerListener.onJoinChannelSuccess();
        }

        @Override
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {
            // This callback, onFirstRemoteVideoFrame, onLeaveChannel and the last-mile callbacks
            // only log.
            Tools.log(logTag, "onFirstRemoteAudioFrame");
        }

        @Override
        public void onFirstRemoteVideoFrame(int i, int i1, int i2, int i3) {
            Tools.log(logTag, "onFirstRemoteVideoFrame");
        }

        @Override
        public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats remoteaudiostats) {
            int uid = remoteaudiostats.uid;
            int receivedBitrate = remoteaudiostats.receivedBitrate;
            int jitterBufferDelay = remoteaudiostats.jitterBufferDelay;
            // Stats are stored, not sent: they reach the listener inside this same Metrics object
            // on that uid's next onQualityUpdate. Audio fills width with the jitter buffer delay
            // and startTime with the received bitrate.
            Metrics stats = getOrCreateStats(uid);
            stats.setWidth(jitterBufferDelay);
            stats.setStartTime(receivedBitrate);

        }

        @Override
        public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats remotevideostats) {
            int uid = remotevideostats.uid;
            int receivedBitrate = remotevideostats.receivedBitrate;
            int packetLossRate = remotevideostats.packetLossRate;
            // Video fills endTime with the received bitrate and height with the packet loss rate
            // of the same per-uid object.
            Metrics stats= getOrCreateStats(uid);
            stats.setEndTime(receivedBitrate);
            stats.setHeight(packetLossRate);
        }

       @Override
       public void onConnectionLost() {
           Tools.log(logTag, "onConnectionLost");
           if(liveManagerListener!=null){
               liveManagerListener.onDisconnect();
           }
       }

        @Override
        public void onLastmileQuality(int i) {
            Tools.log(logTag, "onLastmileQuality");
        }

        @Override
        public void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult lastmileproberesult) {
            Tools.log(logTag, "onLastmileProbeResult");

        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats rtcstats) {
            if(liveManagerListener!=null) {
                // A fresh Metrics per call: width holds last-mile delay, height tx packet loss,
                // startTime and endTime the tx audio and video kbps, and bitrate and quality the
                // coarse local video and audio levels.
                Metrics metrics = new Metrics();
                metrics.setWidth(rtcstats.lastmileDelay);
                metrics.setHeight(rtcstats.txPacketLossRate);
                metrics.setBitrate(toQualityLevel(localVideoQuality));
                metrics.setQuality(toQualityLevel(localAudioQuality));
                metrics.setStartTime(rtcstats.txAudioKBitRate);
                metrics.setEndTime(rtcstats.txVideoKBitRate);
                liveManagerListener.onPublishQuality(metrics);
            }
        }

        @Override
        public void onQualityUpdate(int i, int i1, int i2) {
            // Uid 0 is the local user, whose levels are cached for onRtcStats; any other uid
            // updates its shared Metrics and reports it at once, along with the stats stored
            // earlier.
            if(i == 0){
                localVideoQuality = i1;
                localAudioQuality = i2;
            }else{
                Metrics metrics = getOrCreateStats(i);
                // Raw SDK levels are stored here, unlike onRtcStats, which converts through
                // toQualityLevel.
                metrics.setBitrate(i1);
                metrics.setQuality(i2);

                liveManagerListener.onPlayQuality(i+"",metrics);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            Tools.log(logTag, "onUserOffline: uid: "+uid);
            PlaybackState playbackState = new PlaybackState();
            playbackState.setStreamUrl(String.valueOf(uid));
            playbackState.setCount(uid);
            playbackState.setLabel(uid+"");
            playbackState.setMuted(false);
            playbackState.setAudioOn(true);
            playbackState.setVideoOn(true);
            playbackState.setRecording(false);
            playbackState.setPaused(false);

            String idString = String.valueOf(uid);
            // Uids under ten digits are reported as paused and were never in remoteUsers. Longer
            // uids are removed and flagged by their last digit: 1234567893 ends in 3 and is
            // reported ready, and digits other than 1 to 4 keep the defaults set above.
            if (idString.length() < 10) {
                playbackState.setPaused(true);
            } else {
                remoteUsers.remove(uid);
                int index = uid % 10;
                if (index == 1) {
                    playbackState.setPaused(true);
                } else if (index == 2) {
                    playbackState.setLive(true);
                } else if (index == 3) {
                    playbackState.setReady(true);

                } else if (index == 4) {
                    playbackState.setRecording(true);
                }
            }
            // The layout is rebuilt after the removal, so the departed user's tile is gone.
            if(role == 0 && pubCdnSwitch == 1){
                updateTranscoding();
            }
            if(liveManagerListener!=null){
                // The second argument is true when the uid equals this client's agoraUid.
                liveManagerListener.onUserOffline(playbackState,agoraUid==uid?true:false);
            }
            // The user's stats are dropped only after the listener call.
            remoteQualities.remove(uid);

        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            Tools.log(logTag, "onUserJoined: uid: "+uid);
            PlaybackState playbackState = new PlaybackState();
            playbackState.setCount(uid);
            playbackState.setLabel(uid+"");
            playbackState.setStreamUrl(String.valueOf(uid));

            String idString = String.valueOf(uid);
            // Uids under ten decimal digits get an audio-only paused state and stay out of
            // remoteUsers and the CDN grid.
            if (idString.length() < 10) {
                playbackState.setAudioOn(true);
                playbackState.setVideoOn(false);
                playbackState.setPaused(true);
                playbackState.setRecording(false);
            } else {
                // Last digits 1 to 4 give an audio-only state: 1 paused, 2 live, 3 ready, 4
                // recording. Any other digit is an audio-and-video user, so 1234567890 has both
                // on.
                int index = uid % 10;
                if (index == 1) {
                    playbackState.setAudioOn(true);
                    playbackState.setVideoOn(false);
                    playbackState.setPaused(true);
                    playbackState.setRecording(false);
                    playbackState.setLive(false);
                    playbackState.setReady(false);
                } else if (index == 2) {
                    playbackState.setAudioOn(true);
                    playbackState.setVideoOn(false);
                    playbackState.setPaused(false);
                    playbackState.setRecording(false);
                    playbackState.setLive(true);
                    playbackState.setReady(false);

                }else if(index == 3){
                    playbackState.setAudioOn(true);
                    playbackState.setVideoOn(false);
                    playbackState.setPaused(false);
                    playbackState.setRecording(false);
                    playbackState.setLive(false);
                    playbackState.setReady(true);
                }else if(index == 4){
                    playbackState.setAudioOn(true);
                    playbackState.setVideoOn(false);
                    playbackState.setPaused(false);
                    playbackState.setRecording(true);
                    playbackState.setLive(false);
                    playbackState.setReady(false);
                }else{
                    playbackState.setMuted(false);
                    playbackState.setAudioOn(true);
                    playbackState.setVideoOn(true);
                    playbackState.setPaused(false);
                    playbackState.setRecording(false);
                }
                // Only uids of ten or more digits get a grid tile.
                remoteUsers.put(uid, uid);
            }
            if(role == 0 && pubCdnSwitch == 1){
                updateTranscoding();
            }
            if(liveManagerListener!=null){
                liveManagerListener.onUserJoined(playbackState);
            }
        }

        // maps the SDK quality level to a coarse level 0..3
        private int toQualityLevel(int level) {
            // Levels not listed, such as good or excellent, stay 0.
            int result = 0;
            switch (level) {
                case Constants.QUALITY_POOR:
                    result = 1;
                    break;
                case Constants.QUALITY_BAD:
                    result = 2;
                    break;
                case Constants.QUALITY_VBAD:
                case Constants.QUALITY_DOWN:
                    result = 3;
                    break;
            }

            return result;
        }

    };


    private Metrics getOrCreateStats(int userId) {
        // Creates the entry on first use, so the stats and quality callbacks for one uid fill one
        // shared object.
        Metrics result = remoteQualities.get(userId);
        if (result == null) {
            result = new Metrics();
            remoteQualities.put(userId, result);
        }
        return result;
    }

    private synchronized ArrayList<LiveTranscoding.TranscodingUser> buildUsers() {

        ArrayList<LiveTranscoding.TranscodingUser> list = new ArrayList<>();
        int index = 0;
        Iterator<Integer> iterator = remoteUsers.keySet().iterator();
        while (iterator.hasNext()){
            Integer key = iterator.next();
            int value = remoteUsers.get(key);
            // Tiles of 256x144 in five columns, filling upward from the bottom of the 720-high
            // canvas: index 0 is at (0,576), 4 at (1024,576), 5 at (0,432) and 7 at (512,432).
            // zOrder index+1 puts tiles above the zOrder-0 main user.
            int x = (index % 5) * 256;
            int y = 720 - ((index / 5 + 1) * 144);
            // With updateRtmpLayout the tiles keep their positions but shrink to 1x1.
            if (updateRtmpLayout) {
                list.add(createUser(value, index + 1, x, y, 1, 1));
            } else {
                list.add(createUser(value, index + 1, x, y, 256,144));
            }
            index ++;
        }
        return list;
    }

    private void updateTranscoding() {
        hasLocalUser = false;

        LiveTranscoding.TranscodingUser auxUser = null;
        // A set aux uid fills the whole 1280x720 frame at zOrder 0, and the local user drops into
        // the grid as an ordinary tile.
        if (auxUid != 0) {
            auxUser = createUser(auxUid, 0, 0, 0, 1280,720);
            hasLocalUser = true;
            remoteUsers.put(localUid, localUid);

        }
        // Otherwise the local user gets a 426x720 column at x 426, the middle third of the width,
        // and stays out of the grid.
        if (!hasLocalUser) {
            auxUser = createUser(localUid, 0, 426, 0, 426, 720);
            remoteUsers.remove(localUid);
        }
        ArrayList<LiveTranscoding.TranscodingUser> list = buildUsers();
        // The main user goes first in the list, ahead of the grid tiles.
        list.add(0, auxUser);
        applyTranscoding(list);
    }

    private LiveTranscoding.TranscodingUser createUser(int uid, int z, int x, int y, int w, int h) {
        LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
        user.uid = uid;
        user.x = x;
        user.y = y;
        user.width = w;
        user.height = h;
        user.zOrder = z;
        // Every layout user gets audioChannel 0.
        user.audioChannel = 0;
        return user;
    }

    private void applyTranscoding(ArrayList<LiveTranscoding.TranscodingUser> users) {
        // Fixed output of 1280x720 at 15 fps, high profile, with 44.1 kHz stereo audio at 48 kbps;
        // the coordinates in buildUsers and updateTranscoding assume this canvas.
        LiveTranscoding transcoding = new LiveTranscoding();
        transcoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_44100;
        transcoding.audioChannels = 2;
        transcoding.audioBitrate = 48;
        transcoding.width = 1280;
        transcoding.height = 720;
        transcoding.videoFramerate = 15;
        transcoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.HIGH;
        transcoding.setUsers(users);
        // The config is always built but applied only when an engine exists.
        if(engine!=null){
            engine.getRtcEngine().setLiveTranscoding(transcoding);
        }
    }

    private void addPublishUrl(String url, boolean transcodingEnabled) {
        if(engine!=null){
            engine.getRtcEngine().addPublishStreamUrl(url, transcodingEnabled);
        }
    }

    private void removePublishUrl(String url) {
        if(engine!=null){
            engine.getRtcEngine().removePublishStreamUrl(url);
        }
    }



    /**
     * These player, seek, volume and speak-signalling methods do nothing: position and duration
     * return 0, and startPlay returns true without starting anything.
     */
    @Override
    public void closePlayer() {

    }

    @Override
    public long mediaPlayerCurrentPosition() {
        return 0;
    }

    @Override
    public long mediaPlayerDuration() {
        return 0;
    }

    @Override
    public void onSpeakAnswer(String peerId, String iceSDP) {

    }

    @Override
    public void onSpeakIceCandidate(String remoteId, int label, String icecandidate) {

    }

    @Override
    public void onSpeakOffer(String peerId, String offer) {

    }

    @Override
    public void pausePlay() {

    }

    @Override
    public void receiveSpeakPeerList(List<String> peerIds) {

    }

    @Override
    public void resumePlay() {

    }

    @Override
    public void seekToPlayer(long milliseconds) {

    }

    @Override
    public void setVolume(int percent) {

    }

    @Override
    public boolean startPlay(View contentView, String roomId, boolean isMixStream, CCStreamPlayerCallback listener) {
        return true;
    }

    @Override
    public void stopPlay() {

    }
}
