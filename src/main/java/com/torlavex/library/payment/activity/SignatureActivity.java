/*
 * Runs the signing step of a payment: the user enters a name and ID number, draws a signature,
 * previews the filled contract and confirms it, and then the order is paid. Each step triggers the
 * next: a tap opens the signature pad after the storage permission is granted, and the pad's image
 * is shown and kept as Base64. Submit asks the view model for a contract preview, which opens a
 * confirmation screen. An OK from that screen calls sign, and a successful sign either opens the
 * pay result or starts payment. Order id, trade number, type, price, channel and the paid flag all
 * come from the launch intent written by start.
 */
package com.torlavex.library.payment.activity;

import android.app.Activity;
import android.content.Context;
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

import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.WebViewActivity;
import com.torlavex.library.payment.R;
import com.torlavex.library.payment.data.entity.PrepayOrderBean;
import com.torlavex.library.payment.viewmodel.SignatureViewModel;

import app.ui.util.ToastUtil;
import app.ui.util.ViewUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import theme.support.content.res.ColorUtil;

/**
 * 签名页
 */
public class SignatureActivity extends BasePaymentActivity implements View.OnClickListener {
    /**
     * The two request codes route onActivityResult: 1 for the signature pad, 2 for the contract
     * confirmation screen.
     */
    private static final int REQUEST_CODE_SIGNATURE = 1;
    private static final int REQUEST_CODE_CONFIRM = 2;
    /**
     * start writes these keys and initListener reads them back, so both must use the same names.
     */
    private static final String EXTRA_PRICE = "extra_price";
    private static final String EXTRA_ORDER_PAY_STATUS = "extra_order_pay_status";
    private SignatureViewModel signatureViewModel;
    /**
     * Requested at runtime before the signature pad opens; if it is denied, a toast is shown and
     * the pad stays closed.
     */
    private static final String[] PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private HeaderLayout header;

    private EditText etRealName, etIdCard;
    private ImageView signatureImage;

    private TextView tipsText, contractText, priceText;
    private Button submitButton;
    private TextView goSignatureText;

    /**
     * Set only after a pad result decodes to a bitmap, so it is null until then; it is sent
     * unchanged to both previewContract and sign.
     */
    private String signatureBase64;
    /**
     * Copied from the launch intent in initListener, with false as the default. It decides whether
     * a successful sign opens the pay result or starts payment.
     */
    private boolean orderPaid;

    @Override
    public int getLayoutId() {
        return R.layout.pay_activity_signature;
    }

    @Override
    public void initView() {
        super.initView();

        header = findViewById(R.id.container_header);
        etRealName = findViewById(R.id.et_real_name);
        etIdCard = findViewById(R.id.et_id_card);
        signatureImage = findViewById(R.id.img_show_signature);
        tipsText = findViewById(R.id.tv_tips);
        contractText = findViewById(R.id.tv_text_view_contract);
        priceText = findViewById(R.id.footer_tv_price);
        submitButton = findViewById(R.id.footer_btn_submit);
        goSignatureText = findViewById(R.id.tv_go_signature);

        header.setOnBackClickListener(this);
        submitButton.setOnClickListener(this);
        contractText.setOnClickListener(this);
        goSignatureText.setOnClickListener(this);
        signatureImage.setOnClickListener(this);

    }

    @Override
    public void initData() {
        super.initData();

        signatureViewModel = new BaseViewModelProvider(this).get(SignatureViewModel.class);

        // Last step of the flow: once signing succeeds, an order that is already paid goes
        // straight to the result screen. Otherwise payment runs through the inherited view model
        // with the order id and the channel from the intent.
        signatureViewModel.getSignResultData().observe(this, new SimpleObserver<Object>(this) {
            @Override
            public void onSuccess(Object success) {
                super.onSuccess(success);
                if (isOrderPaid(SignatureActivity.this)) {
                    openPayResult();
                } else {
                    viewModel.pay(orderId, getPayChannel());
                }
            }
        });

        signatureViewModel.getContractData().observe(this, new SimpleObserver<String>(this) {
            @Override
            public void onSuccess(String html) {
                super.onSuccess(html);
                // The HTML is handed over through a static field, so it must be set before start
                // is called for the page to show this contract.
                WebViewActivity.content = html;
                WebViewActivity.start(SignatureActivity.this, "", "内容服务合同");
            }
        });
        signatureViewModel.getContractPreviewData().observe(this, new SimpleObserver<String>(this) {
            @Override
            public void onSuccess(String html) {
                super.onSuccess(html);
                // Uses the same static hand-off; the confirmation screen's OK comes back as
                // REQUEST_CODE_CONFIRM and triggers sign.
                ConfirmContractActivity.contractContent = html;
                ConfirmContractActivity.startForResult(SignatureActivity.this, REQUEST_CODE_CONFIRM);
            }
        });
    }

    @Override
    public void initListener() {
        Intent intent = getIntent();

        // The "id" extra holds the trade number and "id2" the order id; start writes them in that
        // crossed order, so both sides must change together.
        tradeNo = intent.getStringExtra("id");
        orderId = intent.getStringExtra("id2");
        orderType = intent.getIntExtra("type", -1);
        // If the extras are missing, the price falls back to 0.00 and the paid flag to false.
        double extraPrice = intent.getDoubleExtra(EXTRA_PRICE, 0.00);
        orderPaid = intent.getBooleanExtra(EXTRA_ORDER_PAY_STATUS, false);

        header.setTitle("服务协议");
        priceText.setText(String.format(getString(R.string.pay_format_pay_price), Double.valueOf(extraPrice)));

        String contract = getString(R.string.pay_text_view_contract);
        // Colors the text from the first "《" to the end of the string, so only the contract title
        // is highlighted.
        int start = contract.indexOf("《");
        int end = contract.length();
        contractText.setText(ViewUtils.createColorSpan(contract, ColorUtil.getColor(this, R.color.colorPrimary), start, end));
    }

    @Override
    public PrepayOrderBean.PayChannel getPayChannel() {
        // The channel chosen before launch, carried as the "bean" parcelable extra.
        return getIntent().getParcelableExtra("bean");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The pad returns the saved image's file path in "path". If the file fails to decode, the
        // earlier preview and Base64 are left untouched.
        if (requestCode == REQUEST_CODE_SIGNATURE && resultCode == Activity.RESULT_OK && intent != null) {
            String path = intent.getStringExtra("path");
            Bitmap bitmap = BitmapFactory.decodeFile(path);

            if (bitmap != null) {
                signatureImage.setImageBitmap(bitmap);
                signatureBase64 = encodeBitmapToBase64(bitmap);
            }
        } else if (requestCode == REQUEST_CODE_CONFIRM && resultCode == Activity.RESULT_OK) {
            // Reached only after the user confirms the previewed contract. Name and ID number are
            // trimmed, and the second argument is always null.
            signatureViewModel.sign(orderId,
                null,
                etRealName.getText().toString().trim(),
                etIdCard.getText().toString().trim(),
                signatureBase64);
        }
    }

    /**
     * Compresses the bitmap to PNG in memory and returns Base64 text with default flags, which
     * wrap lines. It returns null for a null bitmap or on an IOException.
     */
    private String encodeBitmapToBase64(Bitmap bitmap) {
        String encodedText = null;
        ByteArrayOutputStream stream = null;

        if (bitmap != null) {
            try {
                stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
                stream.close();

                // toByteArray still works after close, because closing a ByteArrayOutputStream
                // does not affect its buffer.
                encodedText = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.flush();
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return encodedText;
    }

    @Override
    public void onClick(View view) {
        // The header's back view is matched by its id, while every other view is matched by
        // reference.
        if (view.getId() == R.id.img_back) {
            finish();
        } else if (view == submitButton) {
            submitSignature();
        } else if (view == contractText) {
            // Loads the full contract for reading; its HTML arrives through getContractData and
            // opens in WebViewActivity.
            signatureViewModel.loadContract("");
        } else if (view == goSignatureText
            || view == signatureImage) {
            AndPermission.with(this).runtime()
                .permission(PERMISSIONS)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastUtil.show("您必须同意权限才能正常使用");
                    }
                })
                .onGranted(permissions -> openSignaturePad(permissions))
                .start();
        }
    }

    /**
     * Does not sign directly. It requests a contract preview filled with the signature and name,
     * and signing waits until the confirmation screen returns OK.
     */
    private void submitSignature() {
        signatureViewModel.previewContract(
            orderId,
            signatureBase64,
            etRealName.getText().toString().trim());
    }

    private void openSignaturePad(List permissions) {
        Intent intent = new Intent(this, GridPaintActivity.class);
        intent.putExtra("crop", true);
        intent.putExtra("fontSize", 50);
        intent.putExtra("format", "PNG");
        intent.putExtra("lineLength", 10);

        // The result comes back in onActivityResult under REQUEST_CODE_SIGNATURE.
        startActivityForResult(intent, REQUEST_CODE_SIGNATURE);
    }

    /**
     * Launched without a request code, so the caller gets no result from this screen; every value
     * the screen needs travels as an intent extra.
     */
    public static void start(Context context, String orderId, String tradeNo, int orderType, double extraPrice, PrepayOrderBean.PayChannel payChannel, boolean orderPaid) {
        Intent intent = new Intent(context, SignatureActivity.class);
        intent.putExtra("bean", payChannel);
        intent.putExtra("id", tradeNo);
        intent.putExtra("id2", orderId);
        intent.putExtra("type", orderType);
        intent.putExtra(EXTRA_PRICE, extraPrice);
        intent.putExtra(EXTRA_ORDER_PAY_STATUS, orderPaid);

        context.startActivity(intent);
    }

    /**
     * Returns the flag captured from the launch intent; it does not check the order again.
     */
    public static boolean isOrderPaid(SignatureActivity activity) {
        return activity.orderPaid;
    }
}
