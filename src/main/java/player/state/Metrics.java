/*
 * Plain holder for playback timing and video figures: start, end, position and duration as
 * doubles, and width, height, frame rate, quality and bitrate as ints. Each field is read and
 * written only through its getter and setter. Nothing is checked, so any value, including a
 * negative one, is stored as given, and each field stays zero until it is set.
 */
package player.state;

public class Metrics {
    private double startTime;
    private double endTime;
    private double position;
    private int width,frameRate,height,quality,bitrate;
    private double duration;
    public double getPosition() { return position; }
    public double getStartTime() { return startTime; }
    public int getFrameRate(){ return frameRate; }
    public double getDuration() {return duration;}
    public int getHeight(){return height;}
    public int getWidth(){return width;}
    public int getQuality(){return quality;}
    public int getBitrate(){return bitrate;}
    public double getEndTime() {return endTime;}

    public void setPosition(double position) { this.position = position; }
    public void setStartTime(double startTime) { this.startTime = startTime; }
    public void setFrameRate(int frameRate) { this.frameRate = frameRate; }
    public void setDuration(double duration) {this.duration = duration;}
    public void setHeight(int height) {this.height = height;}
    public void setWidth(int width) {this.width = width;}
    public void setQuality(int quality) {this.quality = quality;}
    public void setBitrate(int bitrate) {this.bitrate = bitrate;}
    public void setEndTime(double endTime) {this.endTime = endTime;}


}
