/*
 * Holds one red packet's falling state: its top-left position, which moveX and moveY shift and
 * return, its type, and an animation counter. The counter starts at -1, so the first nextIndex
 * yields frame 0. Changing the type resets the counter to 0 so the new animation starts from its
 * first frame.
 */
package redpacket.anim;

public class BoxInfo {

    private int awardId;
    public String prizeName;//礼物名称
    public int amount;//礼物价值
    private int index = -1;
    private float posX;
    private float posY;
    public int type = BitmapCache.TYPE_NORMAL;


    public int nextIndex(){
        return ++index;
    }

    public int getAwardId() {
        return awardId;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    //判断点击位置是否在红包内
    public boolean isInside(int x, int y, int width, int height){
        // The bounds are strict, so a touch exactly on an edge misses.
        return x > posX  && x < posX + width && y > posY && y < posY + height;
    }

    /**
     * moveX(0) is used elsewhere only to read the current x.
     */
    public float moveX(int delta){
        posX += delta;
        return posX;
    }

    public float moveY(float delta){
        posY += delta;
        return posY;
    }

    public void setType(int type) {
        // Setting the same type again leaves the counter running.
        if(this.type!=type)
            index=0;
        this.type = type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "BoxInfo{" +
                "awardId=" + awardId +
                ", prizeName='" + prizeName + '\'' +
                ", amount=" + amount +
                ", mIndex=" + index +
                ", mX=" + posX +
                ", mY=" + posY +
                ", type=" + type +
                '}';
    }
}
