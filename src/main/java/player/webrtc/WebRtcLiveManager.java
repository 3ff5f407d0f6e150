/*
 * Runs a one-to-one WebRTC publish session on Android. It captures microphone audio, and camera
 * video when asked, into one local media stream, then creates a peer for the first remote id in
 * the speaker list and has it make an offer. Local SDP and ICE candidates go out through the
 * stream callback as strings, and the remote answer and candidates come back through
 * applyRemoteSdp and addRemoteIceCandidate. Call init, then joinChannel, and only then deliver the
 * peer list. Peer creation, remote signaling and teardown share one single-thread executor.
 */
package player.webrtc;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.common.stream.CCStreamPlayerCallback;
import com.bokecc.common.utils.Tools;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerationAndroid;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturerAndroid;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import player.state.PlaybackState;

public class WebRtcLiveManager extends BaseLiveManager implements Peer.PeerListener  {
  /**
   * These are the keys of the audio processing constraints that configure places in
   * mandatoryConstraints, which joinChannel then passes to the audio source.
   */
  private final static String ECHO_CANCELLATION= "googEchoCancellation";
  private final static String AUTO_GAIN_CONTROL= "googAutoGainControl";
  private final static String HIGHPASS_FILTER = "googHighpassFilter";
  private final static String NOISE_SUPPRESSION = "googNoiseSuppression";
  private final static String LEVEL_CONTROL = "levelControl";

  private final String tag = "sdk_live_rtc";
  /**
   * startCamera creates localView, and each setupRemoteVideo call creates remoteView. Both draw
   * with eglBase and are released at teardown.
   */
  public SurfaceViewRenderer localView,remoteView;
  public String remoteId;
  /**
   * One GL context, made in the constructor, is shared by the local and remote renderers and
   * released in releaseResources.
   */
  private EglBase eglBase;
  private MediaStream mediaStream;
  private PeerConnectionFactory factory;
  private AudioSource audioSource;
  private VideoSource videoSource;
  private VideoCapturerAndroid videoCapturer;
  private VideoTrack videoTrack;
  private VideoRenderer videoRenderer;
  /**
   * Runs peer creation, remote SDP and candidate delivery, and teardown one task at a time, in the
   * order they were submitted.
   */
  private final ScheduledExecutorService executor =Executors.newSingleThreadScheduledExecutor();
  /**
   * Filled by configure and handed to every Peer that receiveSpeakPeerList creates.
   */
  private final LinkedList<PeerConnection.IceServer> iceServers = new LinkedList();
  private final MediaConstraints optionalConstraints = new MediaConstraints();
  private final MediaConstraints mandatoryConstraints = new MediaConstraints();
  private Peer peer;
  private Context context;
  /**
   * Fixed at construction. It decides whether joinChannel opens the camera and is passed on to
   * each Peer.
   */
  private boolean cameraEnabled;

  /**
   * No factory, stream or track exists until joinChannel runs.
   */
  public WebRtcLiveManager(Context mContext, CCStreamCallback liveManagerListener, boolean needCaptureVideo) {
    super();
    this.liveManagerListener = liveManagerListener;
    this.context = mContext;
    eglBase = EglBase.create();
    cameraEnabled = needCaptureVideo;
  }

  public interface WebRtcCallback {
    void onSessionDescription(String remoteId,SessionDescription sdp);
    void onIceCandidate(String remoteId,IceCandidate candidate);
    void onCameraOpen(int width,int height);
    void onError(Exception error);
  }


  /**
   * Both VideoCapturerAndroid.create and Camera1Enumerator look up the camera by the name built
   * here. For example, camera 1 facing front with orientation 270 gives "Camera 1, Facing front,
   * Orientation 270".
   */
  private String describeCamera(int id) {
    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    Camera.getCameraInfo(id, cameraInfo);
    return "Camera " + id + ", Facing " +
            (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back") + ", Orientation " + cameraInfo.orientation;
  }

  /**
   * Opens camera id 1 (camera 0 when only one exists) and starts capturing at the first format the
   * enumerator lists, at 30 fps.
   * Must run after joinChannel has created factory and mediaStream.
   */
  private void startCamera() {
    int cameraId = Camera.getNumberOfCameras() > 1 ? 1 : 0;
    videoCapturer = VideoCapturerAndroid.create(describeCamera(cameraId), new CameraVideoCapturer.CameraEventsHandler() {

      // A camera error is reported as an init failure with code -1; the other camera events are
      // only logged.
      @Override
      public void onCameraError(String s) {
        if (liveManagerListener != null) {
          liveManagerListener.onInitFailure(-1);
        }
      }

      @Override
      public void onCameraDisconnected() {
        Log.e(tag, "onCameraDisconnected");
      }

      @Override
      public void onCameraFreezed(String s) {
        Log.e(tag,"onCameraFreezed" + s);
      }

      @Override
      public void onCameraOpening(String camId) {
        Log.e(tag,"onCameraOpening" + camId);
      }

      @Override
      public void onFirstFrameAvailable() {
        Log.d(tag,"onFirstFrameAvailable");
      }

      @Override
      public void onCameraClosed() {
        Log.d(tag,"onCameraClosed");
      }

    });
     // A null capturer stops camera setup; the video source check only logs.
     if(videoCapturer==null){
       Tools.log(tag,"videoCapturerAndroid is null");
       return;
     }
      videoSource = factory.createVideoSource(videoCapturer);
     if(videoSource==null){
       Tools.log(tag,"localVideoSource = null");
     }
      // Formats are looked up under the same name as the capturer, so they belong to the opened
      // camera. Only the first listed size is used: a first entry of 640x480 starts capture at
      // 640, 480 and 30 fps and is reported to onCameraOpen.
      Camera1Enumerator enumerator = new Camera1Enumerator();
      List<CameraEnumerationAndroid.CaptureFormat> captureFormats =  enumerator.getSupportedFormats(describeCamera(cameraId));
      int height = captureFormats.get(0).height;
      int width = captureFormats.get(0).width;

      videoCapturer.startCapture(width, height, 30);

      // This is why factory and mediaStream must already exist when startCamera runs.
      videoTrack = factory.createVideoTrack("ARDAMSv0",videoSource);
      videoTrack.setEnabled(true);
      mediaStream.addTrack(videoTrack);
      // The local preview renderer uses the shared GL context and is mirrored. It is set as a
      // media overlay so its surface sits above other video surfaces such as remoteView.
      localView = new SurfaceViewRenderer(context);
      localView.init(eglBase.getEglBaseContext(),null);
      localView.setMirror(true);
      localView.setZOrderMediaOverlay(true);
      localView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
      videoRenderer = new VideoRenderer(localView);
     videoTrack.addRenderer(videoRenderer);
      if(liveManagerListener!=null) {
        liveManagerListener.onCameraOpen(width,height);
      }

  }


  /**
   * Tears down the peer first, then both renderers and the GL context, then the audio source,
   * capturer and video source, and last the factory that created those sources. Each step is
   * skipped when its object is null, and the fields nulled here are not disposed again on a second
   * run.
   */
  private void releaseResources()  {
    if(peer!=null) {
      peer.close();
    }

    if (this.localView != null) {
      this.localView.release();
    }
    if (this.remoteView != null) {
      this.remoteView.release();
    }

    if(eglBase!=null){
      eglBase.releaseSurface();
      eglBase.release();
    }
    Tools.log(tag, "Closing audio source.");
    if (this.audioSource != null) {
      this.audioSource.dispose();
      this.audioSource = null;
    }
    Tools.log(tag, "Stopping capture.");
    if (this.videoCapturer != null) {
      // If stopCapture is interrupted, the exception is rethrown unchecked, which ends teardown
      // before the video source and factory are disposed.
      try {
        this.videoCapturer.stopCapture();
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
      this.videoCapturer.dispose();
      this.videoCapturer = null;
    }
    Tools.log(tag, "Closing video source.");
    if (this.videoSource != null) {
      this.videoSource.dispose();
      this.videoSource = null;
    }
    Tools.log(tag, "Closing peerConnection connection factory.");
    if (this.factory != null) {
      this.factory.dispose();
      this.factory = null;
    }
  }

  /**
   * Adds two ICE servers, a DTLS-SRTP option and the audio constraints: echo cancellation,
   * high-pass filter, noise suppression and level control on, and auto gain control off. The lists
   * are only appended to, so each extra call adds the same entries again.
   */
  private void configure() {
    this.iceServers.add(new PeerConnection.IceServer("turn:turn.media-relay.example:3478","TURN_USERNAME","TURN_PASSWORD"));
    this.iceServers.add(new PeerConnection.IceServer("stun:turn.media-relay.example:3478","TURN_USERNAME","TURN_PASSWORD"));
    this.optionalConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement","true"));
    this.mandatoryConstraints.mandatory.add(new MediaConstraints.KeyValuePair(ECHO_CANCELLATION,"true"));
    this.mandatoryConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUTO_GAIN_CONTROL,"false"));
    this.mandatoryConstraints.mandatory.add(new MediaConstraints.KeyValuePair(HIGHPASS_FILTER,"true"));
    this.mandatoryConstraints.mandatory.add(new MediaConstraints.KeyValuePair(NOISE_SUPPRESSION,"true"));
    this.mandatoryConstraints.mandatory.add(new MediaConstraints.KeyValuePair(LEVEL_CONTROL,"true"));

  }

  @Override
  public void init() {
    configure();
  }

  @Override
  public void destroy() {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        releaseResources();
      }
    });
  }

  @Override
  public void joinChannel() {
    // Requests audio, video and hardware video acceleration for the WebRTC Android globals; this
    // must happen before the factory is created.
    if (!PeerConnectionFactory.initializeAndroidGlobals(this.context,true,true,true)) {
      // without a listener to report to, setup goes on
      if(liveManagerListener!=null){
        liveManagerListener.onInitFailure(-1);
        return;
      }
    }

    // The order is factory, stream, camera, then audio, because startCamera needs both the factory
    // and the stream.
    this.factory = new PeerConnectionFactory(new PeerConnectionFactory.Options());
    this.mediaStream = this.factory.createLocalMediaStream("ARDAMS");

    if (cameraEnabled) {
      startCamera();
    }

    // Audio is always added, using the configure constraints. With the camera off, the stream
    // carries audio only.
    this.audioSource = this.factory.createAudioSource(this.mandatoryConstraints);
    AudioTrack audioTrack = this.factory.createAudioTrack("ARDAMSa0", this.audioSource);
    this.mediaStream.addTrack(audioTrack);
    audioTrack.setEnabled(true);

    // Success is reported even when startCamera returned early without a capturer.
    if(liveManagerListener!=null) {
      liveManagerListener.onJoinChannelSuccess();
    }
  }

  /**
   * The candidate is queued after any pending peer creation. If peer is still null when the task
   * runs, the candidate is dropped.
   */
  public void addRemoteIceCandidate(final IceCandidate candidate) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        if (peer != null) {
          peer.addIceCandidate(candidate);
        }
      }
    });

  }

  /**
   * Ordered like addRemoteIceCandidate. The answer reaches a peer only if receiveSpeakPeerList has
   * already made one; otherwise it is dropped.
   */
  public void applyRemoteSdp(final SessionDescription remoteSdp) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        if (peer != null) {
          peer.setRemoteDescription(remoteSdp);
        }
      }
    });

  }

  /**
   * The Peer calls this for each local candidate, which is split into mid, line index and SDP text
   * for the listener to send.
   */
  @Override
  public void onIceCandidate(String remoteId, IceCandidate candidate) {
    if (this.liveManagerListener != null) {
      liveManagerListener.onWebrtcSendIceCandidate(remoteId, candidate.sdpMid, candidate.sdpMLineIndex, candidate.sdp);
    }
  }

  /**
   * canonicalForm turns the description type into text such as "offer", which is sent with the raw
   * SDP.
   */
  @Override
  public void onSessionDescription(String remoteId, SessionDescription sdp) {
    if (this.liveManagerListener != null) {
      liveManagerListener.onWebrtcSendSdp(remoteId, sdp.type.canonicalForm(), sdp.description);
    }
  }

  public void onSpeakSdp(SessionDescription sdp) {
    //not support
  }

  @Override
  public void onSpeakOffer(String remoteId, String sdp) {
    //do nothing
  }

  @Override
  public void onSpeakAnswer(String remoteId, String sdp) {
    //do nothing
  }

  @Override
  public void onSpeakIceCandidate(String remoteId, int index, String sdp) {
    //do nothing
  }

  /**
   * Only the first id gets a peer, and an empty list creates none. The peer receives the local
   * stream and this manager as its listener before it is asked to create an offer.
   */
  @Override
  public void receiveSpeakPeerList(List<String> list) {
    Log.d(tag,"receiveSpeakPeerList:"+list.size());
    executor.execute(new Runnable() {
      @Override
      public void run() {
        if (list.size() > 0) {
          remoteId = list.get(0);
          Log.d(tag,"_remoteId:"+ remoteId);
          peer = new Peer(factory, iceServers, remoteId, cameraEnabled);
          peer.setMediaStream(mediaStream);
          peer.attach(WebRtcLiveManager.this);
          peer.createOffer();
        }
      }
    });
  }

  /**
   * Draws the remote track into whichever remoteView exists at that moment, so it relies on
   * setupRemoteVideo having run first.
   */
  @Override
  public void onRemoteTrack(String remoteId, VideoTrack track) {
    VideoRenderer videoRenderer = new VideoRenderer(remoteView);
    track.addRenderer(videoRenderer);
  }

  /**
   * ICE failure is passed on with fixed texts and code -1; remote stream success is passed on with
   * an empty string.
   */
  @Override
  public void onIceFailed() {
    if(liveManagerListener!=null){
      liveManagerListener.onRemoteStreamFailure("onIceConnectFailed",-1,"onIceConnectFailed");
    }
  }

  @Override
  public void onRemoteStream() {
    if(liveManagerListener!=null){
      liveManagerListener.onRemoteStreamSuccess("");
    }
  }

  // methods of BaseLiveManager
  ////--------------------------------------------------------------

  @Override
  public SurfaceView setupRemoteVideo(Context context, PlaybackState playbackState, int mode) {
    // Each call makes a new renderer on the shared GL context and replaces remoteView.
    // playbackState and mode are ignored.
    remoteView = new SurfaceViewRenderer(context);
    remoteView.init(eglBase.getEglBaseContext(),null);
    return remoteView;
  }

  @Override
  public void stopPreview() {
    // Only detaches the local renderer. The camera keeps capturing, and the track stays in the
    // stream.
    if (videoRenderer != null && videoTrack != null) {
      videoTrack.removeRenderer(videoRenderer);
    }
  }

  @Override
  public boolean setCameraType(boolean isBack) {
    return false;
  }

  @Override
  public boolean switchCamera() {
    // Returns false when no capturer was started. Otherwise it returns true as soon as the switch
    // is requested, and the outcome is only logged.
    if (videoCapturer == null) {
      return false;
    } else {
      videoCapturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
        @Override
        public void onCameraSwitchDone(boolean b) {
          Tools.log(tag,"onCameraSwitchDone?b=" + b);
        }

        @Override
        public void onCameraSwitchError(String s) {
          Tools.log(tag,"onCameraSwitchError?error=" + s);
        }
      });
      return true;
    }
  }

  @Override
  public boolean setViewCorner(View view, int inset) {
    return false;
  }

  @Override
  public boolean rotateView(View view, int rotation, int w, int h) {
    return false;
  }

  @Override
  public void enableLocalAudio(boolean enable) {

  }

  @Override
  public void setResolution(int resolution) {

  }

  @Override
  public void setResolution(int resolution, boolean cutDown) {

  }

  @Override
  public void onPeerClosed() {

  }

  @Override
  public void setAppOrientation(int i) {

  }

  @Override
  public void muteRemoteAudioStream(PlaybackState stream, boolean mute) {

  }

  @Override
  public void muteRemoteVideoStream(PlaybackState stream, boolean mute) {

  }

  @Override
  public void setRemoteVideoMirrorMode(PlaybackState stream, boolean mirror) {

  }

  @Override
  public void setLocalVideoMirrorMode(boolean mirror) {

  }

  @Override
  public void onPathReceived(String path) {

  }

  @Override
  public String getStreamId() {
    return null;
  }

  @Override
  public void startPublish() {

  }

  @Override
  public void setVolume(int volume) {

  }

  @Override
  public void stopPublish() {

  }

  @Override
  public void enableLocalVideo(boolean enable) {

  }

  @Override
  public void leaveChannel() {

  }

  @Override
  public SurfaceView createRendererView(Context context) {
    return null;
  }

  @Override
  public void setVideoMirrorMode(int type) {

  }

  @Override
  public boolean startPlay(View view, String uid, boolean enableHardDecode, CCStreamPlayerCallback audioGainCallback) {
    return false;
  }

  @Override
  public void stopPlay() {

  }

  @Override
  public void stopRemoteVideo(PlaybackState stream) {

  }

  @Override
  public View startPreview2(Context context, int mode) {
    return null;
  }

  @Override
  public SurfaceView startPreview(Context context, int mode) {
    // Returns the renderer from startCamera, or null when the camera was off or its setup stopped
    // early.
    return localView;
  }

  @Override
  public void closePlayer(){
    //do nothing
  }

  @Override
  public void pausePlay()  { }

  @Override
  public void resumePlay()  { }

  @Override
  public long mediaPlayerCurrentPosition() {
    return 0;
  }

  @Override
  public long mediaPlayerDuration() {
    return 0;
  }

  @Override
  public void seekToPlayer(long pos) {

  }

  @Override
  public View setupRemoteVideo2(Context context, PlaybackState playbackState, int mode, boolean isMainView) {
    return null;
  }

  @Override
  public SurfaceView setupRemoteVideo(Context context, PlaybackState playbackState, int mode, boolean isMainView) {
    // Works like the three-argument form; isMainView is ignored.
    remoteView = new SurfaceViewRenderer(context);
    remoteView.init(eglBase.getEglBaseContext(),null);
    return remoteView;
  }

}
