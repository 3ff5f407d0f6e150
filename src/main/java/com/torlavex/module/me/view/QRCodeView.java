/*
 * Custom FrameLayout that draws a QR code for given text. Each constructor runs initView, which
 * inflates me_view_qr_code into this view and caches its img_qr_code ImageView, so showQrCode can
 * be called any time after construction.
 */
package com.torlavex.module.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torlavex.module.me.R;

import com.king.zxing.util.CodeUtils;

/**
 * 二维码
 */
public class QRCodeView extends FrameLayout {
    private ImageView qrCodeImage;

    public QRCodeView(@NonNull Context context) {
        super(context);
        initView();
    }

    public QRCodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QRCodeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.me_view_qr_code, this);
        qrCodeImage = findViewById(R.id.img_qr_code);
    }

    public void showQrCode(String qrString, int size) {
        // CodeUtils encodes qrString into a bitmap sized by size, and that bitmap replaces
        // whatever the image showed before.
        qrCodeImage.setImageBitmap(CodeUtils.createQRCode(qrString, size));
    }
}
