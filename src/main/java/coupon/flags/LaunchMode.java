/*
 * Source-only int constants for the two ways the coupon list can be opened.
 */
package coupon.flags;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 优惠券列表启动方式
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LaunchMode {

    int MODE_FIRST = 1;

    int MODE_SECOND = 2;

}
