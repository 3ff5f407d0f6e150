/*
 * Mutable per-stream state for one player view. It holds on/off flags for video, audio, speaking,
 * ready, live, muted, paused and recording, plus the surface or view that shows the stream, its
 * URL, title, list index, count and an option map. Callers set fields one by one through setters
 * and read them back. Nothing here checks values or ties one flag to another. Two derived getters
 * give text to show, and both prefer the label once it has been set.
 */
package player.state;

import android.view.SurfaceView;
import android.view.View;

import java.util.HashMap;

public class PlaybackState
{
    private boolean videoOn;
    private boolean audioOn;
    private boolean speaking;
    private boolean ready;
    private boolean live;
    private boolean muted;
    private boolean paused;
    private boolean recording;
    private SurfaceView surfaceView;
    private View view;
    private String streamUrl;
    private String title;
    private int index;
    private int count;
    private String label;
    private HashMap<String,String> options;

    /**
     * All flags set here start false, and options and label start null. videoOn, audioOn, the
     * views, the URL and the title are not touched, so they keep the Java defaults of false or
     * null.
     */
    public PlaybackState(){
        muted=false;
        speaking=false;
        recording=false;
        paused=false;
        live=false;
        ready=false;
        options=null;
        index=0;
        count=0;
        label=null;
    }

    /**
     * Has an empty body, so calling it leaves every field unchanged.
     */
    @Deprecated
    public void reset(){
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }
    /**
     * Returns the same map object that was passed to setOptions, or null until one is set.
     */
    public HashMap<String,String> getOptions() {
        return options;
    }
    public boolean isRecording(){ return recording; }
    /**
     * Returns the label when it is non-null, else the stream URL, which may itself be null.
     */
    public String getDisplayName() {
        if(label!=null)return label;
        return streamUrl;
    }
    /**
     * Returns the label when it is non-null, else the count as text. For example, a count of 3
     * gives "3", and an unset count gives "0".
     */
    public String getLabelText() {
        if(label!=null)return label;
        return String.valueOf(count);
    }
    public int getIndex() {
        return index;
    }
    public int getCount() {
        return count;
    }
    public String getTitle() {
        return this.title;
    }
    public String getStreamUrl() {
        return streamUrl;
    }
    public View getView(){ return  view;}
    public boolean isVideoOn() {
        return videoOn;
    }
    public boolean isAudioOn() {
        return audioOn;
    }
    public boolean isSpeaking() {
        return speaking;
    }
    public boolean isReady(){ return ready; }
    public boolean isLive(){ return live; }
    public boolean isMuted(){return  muted;}
    public boolean isPaused(){return  paused;}

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
    public void setLabel(String label) { this.label = label; }
    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }
    public void setIndex(int index) { this.index=index; }
    public void setCount(int count) { this.count=count; }
    public void setTitle(String title) { this.title = title; }
    public void setStreamUrl(String streamUrl) { this.streamUrl = streamUrl; }
    public void setOptions(HashMap<String,String> options) { this.options = options; }
    public void setView(View view){this.view=view;}
    public void setSpeaking(boolean speaking) {
        this.speaking = speaking;
    }
    public void setVideoOn(boolean videoOn){
        this.videoOn=videoOn;
    }
    public void setRecording(boolean recording){
        this.recording=recording;
    }
    public void setAudioOn(boolean audioOn){
        this.audioOn=audioOn;
    }
    public void setReady(boolean ready){ this.ready=ready; }
    public void setLive(boolean live){ this.live=live; }
    public void setMuted(boolean muted){ this.muted=muted;}

}
