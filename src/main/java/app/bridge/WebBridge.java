/*
 * Exposes native actions to JavaScript in a WebView. Each @JavascriptInterface method is called by
 * the page and either returns cached session data (the token, or the user as JSON) or starts
 * native work on the wrapped Activity. That work includes saving or sharing a base64 image,
 * showing a support-phone dialog, or handing URLs to exam screens and the exam service. A
 * registered SubjectInfoListener receives subject details pushed from the page, and one lazily
 * built WeChatTool serves both share methods.
 */
package app.bridge;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AlertDialog;

import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.entity.UserCache;
import com.torlavex.common.mySdk.kit.wechat.WeChatTool;
import com.torlavex.module.college.activity.ExaminationActivity;

import app.base.AppServices;
import app.ui.util.GsonProvider;
import app.ui.util.PhoneUtil;
import app.ui.util.SpCache;
import app.ui.util.ToastUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import timber.log.Timber;

/**
 * 将Native 方法注入到JavaScript的引用中
 */
public class WebBridge {

    /**
     * Single context for permissions, caches, dialogs, the content resolver and every screen
     * launch.
     */
    private Activity activity;

    private static final String[] storagePermissions = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * Built on first use by getWeChatTool, so a page that never shares never creates it.
     */
    private WeChatTool weChatTool;

    public WebBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * 科目信息回调
     */
    public interface SubjectInfoListener {
        void onSubjectInfo(String subjectId, int subjectType, String subjectClass, String subjectName, String subjectPurpose, String trainSource);
    }

    /**
     * Only one listener is held: a later setSubjectInfoListener call replaces it, and null turns
     * the callback off.
     */
    private SubjectInfoListener subjectInfoListener;

    /**
     * Both share methods go through this getter, so after the first call they always use the same
     * instance.
     */
    public WeChatTool getWeChatTool() {
        if (weChatTool == null) {
            weChatTool = new WeChatTool();
        }
        return weChatTool;
    }

    public void setSubjectInfoListener(SubjectInfoListener listener) {
        subjectInfoListener = listener;
    }

    @JavascriptInterface
    public int getPlatform() {
        return 2;
    }

    @JavascriptInterface
    public String getToken() {
        // Returns whatever SpCache holds under the key "token"; no check is made before it reaches
        // the page.
        return SpCache.getInstance().getString("token");
    }

    @JavascriptInterface
    public String getUserInfo() {
        UserCache userCache = UserCache.getInstance(activity);
        // Serialises the cached user object with the shared Gson instance, so the page receives a
        // JSON string.
        return GsonProvider.getInstance().getGson().toJson(userCache.getUserCache());
    }


    @JavascriptInterface
    public void getSubjectInfo(String subjectId,
                               int subjectType,
                               String subjectClass,
                               String subjectName,
                               String subjectPurpose,
                               String trainSource) {
        Timber.d("================================getSubjectInfo=========================");
        // With no listener registered the call only logs, and the page's subject data is dropped.
        if (subjectInfoListener != null) {
            subjectInfoListener.onSubjectInfo(subjectId, subjectType, subjectClass, subjectName, subjectPurpose, trainSource);
        }
    }

    @JavascriptInterface
    public void savePicture(String base64) {
        // All saving happens in the granted callback; on denial only a toast is shown and nothing
        // is written.
        AndPermission.with(activity).runtime().permission(storagePermissions)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ToastUtil.show("您必须同意权限才能正常使用");
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Keeps the text after the first comma of a data URL, e.g.
                        // "data:image/jpeg;base64,XYZ" splits into ["data:image/jpeg;base64",
                        // "XYZ"], and index 1 gives "XYZ".
                        String imageDataBytes = base64.split(",")[1];//<--部分没有格式头
                        byte[] stringByte = Base64.decode(imageDataBytes, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(stringByte, 0, stringByte.length);

                        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                        // Names the file from the millisecond clock, e.g. 12345 gives
                        // "JPG_12345.jpg", so saves in different milliseconds get different names.
                        String fileName = String.format("%s%s.jpg", "JPG_", System.currentTimeMillis());
                        File file = new File(dir, fileName);
                        try {
                            // Creates the Pictures directory and an empty file when the file is
                            // missing; the stream below then writes the JPEG at quality 100.
                            if (!file.exists()) {
                                file.getParentFile().mkdirs();
                                Timber.d("文件创建：%s", file.createNewFile());
                            }
                            FileOutputStream out = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            ToastUtil.show("保存失败");
                            // Returning here keeps the gallery registration and success toast from
                            // running for a file that was not written.
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtil.show("保存失败");
                            return;
                        }
                        // Registers the saved path as a JPEG in MediaStore, then broadcasts a scan
                        // of the returned Uri so the picture appears in the gallery.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
                        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        ToastUtil.show("保存成功，请在相册中查看");
                    }
                }).start();
    }

    @JavascriptInterface
    public void openDialPlane() {
        // The number comes from the cached tenant config; only the positive button dials, through
        // callPhone.
        String contractPhone = TenantConfigBean.getCacheData().getContract_phone();
        new AlertDialog.Builder(activity).setMessage(String.format("客服电话:%s", contractPhone))
                .setPositiveButton("拨号", (d, w) -> callPhone(contractPhone, d, w)).setNegativeButton("取消", null)
                .show();
    }

    @JavascriptInterface
    public void shareToChat(String base64) {
        // Handles the data URL the same way as savePicture, but the bitmap goes straight to
        // shareImage with 0 as the first argument, with no permission request and no file.
        String imageDataBytes = base64.split(",")[1];
        byte[] stringByte = Base64.decode(imageDataBytes, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(stringByte, 0, stringByte.length);

        getWeChatTool().shareImage(0, bitmap);
    }

    @JavascriptInterface
    public void shareTFriendSquare(String base64) {
        String imageDataBytes = base64.split(",")[1];
        byte[] stringByte = Base64.decode(imageDataBytes, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(stringByte, 0, stringByte.length);

        // Differs from shareToChat only in passing 1 instead of 0.
        getWeChatTool().shareImage(1, bitmap);
    }

    @JavascriptInterface
    public void goNativePage(String url) {
        ExaminationActivity.start(activity, url);
    }

    @JavascriptInterface
    public void paymentExamination(String status, String url) {
        // Forwards status and URL unchanged to the exam service from AppServices.
        AppServices.getInstance().getExamService().payExamination(activity, status, url);
    }


    @JavascriptInterface
    public void startExamOrderPrepayActivity(String json) {
        AppServices.getInstance().getExamService().startExamOrderPrepay(activity, json);
    }

    //考试支付结果页跳转
    @JavascriptInterface
    public void goNativeExamPayResultPage(String url) {
        AppServices.getInstance().getExamService().openExamPayResult(activity, url);
    }

    private void callPhone(String phone, DialogInterface d, int which) {
        // The dialog and button index are unused; the signature only matches the click lambda.
        PhoneUtil.dial(activity, phone);
    }
}
