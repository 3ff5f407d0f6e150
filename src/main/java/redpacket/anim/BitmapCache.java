/*
 * Decodes, scales and caches the red-packet frame images, and turns a box's type and animation
 * counter into the bitmap to draw for it. getFrame picks the frame array and index, then
 * loadBitmap returns a cached bitmap or decodes one sized from width and height. The map can be
 * emptied by clearCache from the thread that ends the rain while the render thread is loading
 * frames, so it is a concurrent map.
 */
package redpacket.anim;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bokecc.livemodule.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapCache {
    // 移动 帧动画 不随机
    public static final int TYPE_NORMAL = 1;
    // 点击动画
    public static final int TYPE_BONUS = 5;
    // 特殊礼物
    public static final int TYPE_SPECIAL = 7;
    /**
     * Target size in pixels for a normal frame. Both must be set to positive values before
     * loadBitmap runs, because createScaledBitmap rejects a zero size. The renderer sets both to
     * 84 dp.
     */
    public int width,height;

    /**
     * Keyed only by resource id, so the size first stored for an id is the one reused for it.
     */
    private Map<Integer, Bitmap> bitmaps = new ConcurrentHashMap<>();
    // 帧动画：正常
    public final int[] normalFrames = {
            R.mipmap.red_oacket0,
            R.mipmap.red_oacket1,
            R.mipmap.red_oacket2,
            R.mipmap.red_oacket3,
            R.mipmap.red_oacket4,
            R.mipmap.red_oacket5,
            R.mipmap.red_oacket6,
            R.mipmap.red_oacket7,
            R.mipmap.red_oacket8,
            R.mipmap.red_oacket9,
            R.mipmap.red_oacket10
    };
    // 帧动画：点击后
    public final int[] openFrames = {
            R.mipmap.red_packet_open1,
            R.mipmap.red_packet_open2,
            R.mipmap.red_packet_open3,
            R.mipmap.red_packet_open4,
            R.mipmap.red_packet_open5,
            R.mipmap.red_packet_open6,
            R.mipmap.red_packet_open7,
            R.mipmap.red_packet_open8,
            R.mipmap.red_packet_open9,
            R.mipmap.red_packet_open10,
            R.mipmap.red_packet_open11,
            R.mipmap.red_packet_open12
    };

    public final int[] bonusFrames = {};

    /**
     * 清空位图缓存
     */
    public void clearCache() {
        bitmaps.clear();
    }

    /**
     * Returns the cached bitmap, or decodes the resource and scales it by the box's type. A normal
     * box gets width×height and a special box gets 130% of that, e.g. 252 px becomes 252*130/100 =
     * 327 px. Any other type yields null and stores nothing.
     */
    public Bitmap loadBitmap(int resId, Resources resources, BoxInfo boxInfo) {

        Bitmap bitmap = null;
        // do-while(false) serves as a block that break can leave once a cached bitmap is found.
        do {
            if (bitmaps.containsKey(resId)) {
                bitmap = bitmaps.get(resId);
                break;
            } else {
                if (boxInfo.type == TYPE_NORMAL) {
                    Bitmap bitmap1 = BitmapFactory.decodeResource(resources,resId);
                    bitmap = Bitmap.createScaledBitmap(bitmap1,width,height,true);
                } else if (boxInfo.type == TYPE_SPECIAL) {
                    Bitmap bitmap2 = BitmapFactory.decodeResource(resources,resId);
                    bitmap = Bitmap.createScaledBitmap(bitmap2,width*130/100,height*130/100,true);
                }

                // Only non-null results are stored, so an unsupported type is retried on every
                // call.
                if (bitmap != null) {
                    bitmaps.put(resId, bitmap);
                }
            }
        } while (false);


        return bitmap;
    }


    /**
     * 记录红包 帧动画 缩放因子
     */
    public Bitmap getFrame(BoxInfo boxInfo, Resources resources, int scale) {
        // The box's counter is divided by scale, so each image is returned for scale consecutive
        // calls.
        Bitmap bitmap = null;
        int index = boxInfo.getIndex();
        if (boxInfo.getType() == BitmapCache.TYPE_NORMAL) {
            //正常动画  0-normalFrames.length 之间循环
            int i = index / scale;
            // Normal boxes loop. With 11 frames and scale 2, counters 0–21 map to frames 0–10. At
            // 22 the counter is reset to -1, so the box's next nextIndex returns 0 and this call
            // shows frame 0.
            if (i > normalFrames.length - 1) {
                boxInfo.setIndex(-1);
                i = 0;
            }
            bitmap = loadBitmap(normalFrames[i], resources, boxInfo);

        } else if (boxInfo.getType() == BitmapCache.TYPE_BONUS) {
            //点击帧动画 显示最后一帧
            if (index > bonusFrames.length - 1) {
                index = bonusFrames.length - 1;
            }
            bitmap = loadBitmap(bonusFrames[index], resources, boxInfo);
        } else if (boxInfo.getType() == BitmapCache.TYPE_SPECIAL) {
            // Opened boxes play once and then stay on the last of the 12 frames. With scale 6,
            // every counter from 66 up maps to frame 11.
            index = index / scale;
            if (index > openFrames.length - 1) {
                index = openFrames.length - 1;
            }
            bitmap = loadBitmap(openFrames[index], resources, boxInfo);
        }
        return bitmap;
    }


}
