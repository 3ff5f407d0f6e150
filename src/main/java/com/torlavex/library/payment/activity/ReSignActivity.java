/*
 * Collects a real name, an ID number and a hand-drawn signature, then submits them as a sign or
 * re-sign request through SignatureViewModel. After the storage permission is granted, the sign
 * pad returns a file path, and that file is decoded and kept as a Base64 PNG in signatureData. The
 * submit button first asks the view model for a confirm contract, which is shown by
 * ConfirmContractActivity under REQUEST_SUBMIT. Only a RESULT_OK from that screen makes
 * submitByType send the data, and a successful submit ends this screen with RESULT_OK. Content for
 * both viewer screens is passed through static fields that are set just before each one starts.
 */
package com.torlavex.library.payment.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.king.signature.GridPaintActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.WebViewActivity;
import com.torlavex.library.payment.R;
import com.torlavex.library.payment.viewmodel.SignatureViewModel;

import app.ui.util.ToastUtil;
import app.ui.util.ViewUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import theme.support.content.res.ColorUtil;

public class ReSignActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The two request codes let onActivityResult tell a sign-pad result apart from a contract
     * confirmation.
     */
    private static final int REQUEST_CROP = 1;
    private static final int REQUEST_SUBMIT = 2;
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Written into the type extra by startSign and startResign; initListener reads it with a
     * default of -1, and that value submits nothing.
     */
    public static final int TYPE_SIGN = 0;
    public static final int TYPE_RESIGN = 1;

    private String targetId;
    private int signType;
    /**
     * Null until a sign-pad result decodes, and still null if encoding fails; it is sent as it
     * stands to both the contract request and the submit.
     */
    private String signatureData;

    private SignatureViewModel signatureViewModel;

    private HeaderLayout headerLayout;
    private EditText nameInput;
    private EditText idCardInput;
    private ImageView signatureImage;
    private TextView tipsText;
    private TextView priceText;
    private TextView goSignatureButton;
    private TextView contractText;
    private Button submitButton;

    private void submitInfo() {
        // Sends only the contract request, with the trimmed name and the current signature, which
        // may still be null; the real submit waits for the confirmation result.
        this.signatureViewModel.loadConfirmContract(targetId, signatureData, nameInput.getText().toString().trim());
    }

    /**
     * p is the list of granted permissions from AndPermission and is not used; the pad's result
     * returns under REQUEST_CROP with the image file path in the path extra.
     */
    private void launchSignPad(List<String> p) {
        Intent intent = new Intent(this, GridPaintActivity.class);
        intent.putExtra("crop", true);
        intent.putExtra("fontSize", 50);
        intent.putExtra("format", Bitmap.CompressFormat.PNG.name());
        intent.putExtra("lineLength", 10);
        startActivityForResult(intent, REQUEST_CROP);
    }

    public static void startSign(Activity activity, String id, int requestCode) {
        Intent intent = new Intent(activity, ReSignActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", TYPE_SIGN);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startResign(Activity activity, String id, int requestCode) {
        Intent intent = new Intent(activity, ReSignActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", TYPE_RESIGN);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A type other than TYPE_SIGN or TYPE_RESIGN submits nothing. The re-sign call passes null as
     * its first argument.
     */
    private void submitByType() {
        if (this.signType == TYPE_SIGN) {
            this.signatureViewModel.submitSignature(targetId, nameInput.getText().toString().trim(), idCardInput.getText().toString().trim(), signatureData);
        } else if (this.signType == TYPE_RESIGN) {
            this.signatureViewModel.submitReSignature(null, targetId, nameInput.getText().toString().trim(), idCardInput.getText().toString().trim(), signatureData);
        }
    }

    /**
     * Returns null for a null bitmap or on an IOException, otherwise the PNG bytes in Base64
     * DEFAULT form, which wraps lines; the stream is closed again in finally, with any error only
     * printed.
     */
    private String encodeBitmap(Bitmap bitmap) {
        String encoded = null;
        ByteArrayOutputStream bs = null;
        try {
            if (bitmap != null) {
                bs = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
                bs.flush();
                bs.close();
                encoded = Base64.encodeToString(bs.toByteArray(), Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bs != null) {
                try {
                    bs.flush();
                    bs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return encoded;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the path is missing or cannot be decoded, the earlier preview and signatureData stay
        // as they were.
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("path"));
            if (bitmap != null) {
                signatureImage.setImageBitmap(bitmap);
                signatureData = encodeBitmap(bitmap);
            }
        } else if (requestCode == REQUEST_SUBMIT && resultCode == RESULT_OK) {
            this.submitByType();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            // No result is set, so the caller gets RESULT_CANCELED.
            finish();
        } else if (v == this.submitButton) {
            this.submitInfo();
        } else if (v == this.contractText) {
            this.signatureViewModel.loadServiceContract(targetId);
        } else if (v == this.goSignatureButton || v == this.signatureImage) {
            // Both the link text and the preview image ask for write permission before the pad
            // opens; a denial only shows a toast.
            AndPermission.with(this).runtime().permission(STORAGE_PERMISSIONS)
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> p) {
                            ToastUtil.show("您必须同意权限才能正常使用");
                        }
                    })
                    .onGranted(this::launchSignPad)
                    .start();
        }
    }

    @Override
    public void initListener() {
        Intent intent = getIntent();
        // The id and type come only from startSign or startResign; the view calls below need
        // initView to have run first.
        this.targetId = intent.getStringExtra("id");
        this.signType = intent.getIntExtra("type", -1);

        submitButton.setText("提交信息");
        headerLayout.setTitle("服务协议");
        this.priceText.setText("");

        // The colour span runs from the first 《 character to the end of the string.
        String another = getString(R.string.pay_text_view_contract);
        int firstIndex = another.indexOf("《");
        int secondIndex = another.length();
        CharSequence finalText = ViewUtils.createColorSpan(another, ColorUtil.getColor(this, R.color.colorPrimary), firstIndex, secondIndex);
        contractText.setText(finalText);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_activity_signature;
    }

    @Override
    public void initData() {
        // Each observer drives the next step of the flow, so they must be registered before any
        // click can fire a request.
        signatureViewModel = new BaseViewModelProvider(this).get(SignatureViewModel.class);
        signatureViewModel.getSubmitResult().observe(this, new SimpleObserver<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                ToastUtil.show("提交成功");
                // The result is set before finish so the activity that used startSign or
                // startResign receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });
        signatureViewModel.getServiceContract().observe(this, new SimpleObserver<String>(this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The static content must be set before start, because the viewer reads it from
                // there.
                WebViewActivity.content = s;
                WebViewActivity.start(ReSignActivity.this, "", "内容服务合同");
            }
        });
        signatureViewModel.getConfirmContract().observe(this, new SimpleObserver<String>(this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // As with the viewer, the contract text goes through a static field that is read
                // by the screen started next.
                ConfirmContractActivity.contractContent = s;
                ConfirmContractActivity.startForResult(ReSignActivity.this, REQUEST_SUBMIT);
            }
        });
    }

    @Override
    public void initView() {
        headerLayout = findViewById(R.id.container_header);
        nameInput = findViewById(R.id.et_real_name);
        idCardInput = findViewById(R.id.et_id_card);
        signatureImage = findViewById(R.id.img_show_signature);
        tipsText = findViewById(R.id.tv_tips);
        contractText = findViewById(R.id.tv_text_view_contract);
        submitButton = findViewById(R.id.footer_btn_submit);
        goSignatureButton = findViewById(R.id.tv_go_signature);
        priceText = findViewById(R.id.footer_tv_price);

        headerLayout.setOnBackClickListener(this);
        submitButton.setOnClickListener(this);
        contractText.setOnClickListener(this);
        goSignatureButton.setOnClickListener(this);
        signatureImage.setOnClickListener(this);
    }

}
