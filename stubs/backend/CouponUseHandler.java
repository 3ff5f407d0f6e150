/*
 * Stand-in for the backend's use of an owned coupon (coupon-info/receive-content, coupon_id): the
 * coupon leaves the owned coupons; a coupon they do not hold is refused.
 */
package backend;

import java.util.Map;

public class CouponUseHandler implements BackendServer.Handler {
    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        if (CouponReceiveHandler.remove(server.entry(CouponReceiveHandler.PATH + "pager?coupon_status=1")
                .getAsJsonArray("rows"), params.get("coupon_id")) == null) {
            throw new BackendServer.Refused(404, "优惠券不存在");
        }
        return null;
    }
}
