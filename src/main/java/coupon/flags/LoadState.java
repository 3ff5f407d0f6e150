/*
 * Source-only int constants for loading progress. They run from 0 to 3 through none, loading, done
 * and error, each one above the previous.
 */
package coupon.flags;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoadState {

    /**
     * 未开始加载
     */
    int STATE_NONE = 0;

    /**
     * 加载中
     */
    int STATE_LOADING = STATE_NONE + 1;

    /**
     * 加载完成
     */
    int STATE_DONE = STATE_LOADING + 1;

    /**
     * 加载失败
     */
    int STATE_ERROR = STATE_DONE + 1;

}
