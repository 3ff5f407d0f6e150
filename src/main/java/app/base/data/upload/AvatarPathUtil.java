/*
 * Builds a unique object key under which an uploaded avatar image is stored.
 */
package app.base.data.upload;

import app.base.util.SpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class AvatarPathUtil {

    /**
     * {tenant_id}/avatar/{yyyyMMdd}/{uuid}.jpg
     */
    public static String buildAvatarObjectKey() {
        String tenantId = SpUtil.getInstance().getString("tenant_id");
        // The date uses the device's default time zone, so tenant 42 yields 42/avatar/, then
        // today's yyyyMMdd, a random UUID and .jpg.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String datePart = format.format(new Date());
        String uuid = UUID.randomUUID().toString();
        String extension = "jpg";
        return String.format("%s/avatar/%s/%s.%s", tenantId, datePart, uuid, extension);
    }

}
