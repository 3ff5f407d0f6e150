/*
 * Shows one bundle's details and lets the user share it, phone customer service, or buy or claim
 * it. initView wires the views and the tab listener, initData subscribes to the details and
 * tenant-config live data, and initListener asks the view model to load the bundle whose id came
 * in the intent. Each delivered bundle goes through bindData, which fills the text views, rebuilds
 * the description WebView, replaces the contents fragment and picks the starting tab.
 * bundleDetails keeps the last bound bundle for the click handlers, and claiming a free bundle
 * reloads the details, so bindData can run more than once.
 */
package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.tab.HLCommonNavigation;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.BundleDetailsBean;
import com.torlavex.module.college.fragment.BundleContentFragment;
import com.torlavex.module.college.viewmodel.BundleDetailsViewModel;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import app.base.widget.share.ShareDialog;
import app.ui.util.PhoneUtil;
import app.ui.util.ToastUtil;
import app.ui.util.ViewUtils;
import app.base.AppServices;
import app.base.common.service.callback.ReceiveCallback;
import app.core.college.ui.adapter.TabItemAdapter;
import theme.support.content.res.ColorUtil;

import java.util.List;

public class BundleDetailsActivity extends BaseActivity implements OnClickListener {

  private ImageView shareImage;
  private HeaderLayout header;
  private HttpImageView coverImage;
  private TextView titleText;
  private TextView summaryText;
  private TextView descText;
  private TextView oldPriceText;
  private TextView priceText;
  private TextView countText;
  private HLCommonNavigation navigation;
  private TextView contactServiceText;
  private TextView buyButton;

  private ConstraintLayout footer;
  private WebView webView;
  private ViewGroup webContainer;
  private ViewGroup contentContainer;
  private HttpImageView advertBanner;

  /**
   * Created in initData; initListener and the free-claim callback request details through it, and
   * its live data feeds bindData.
   */
  private BundleDetailsViewModel viewModel;

  /**
   * Position 0 shows the HTML description and 1 shows the contents fragment's container; any other
   * position leaves both visibilities as they were.
   */
  private void switchContent(int position) {
    if (position == 0) {
      webContainer.setVisibility(View.VISIBLE);
      contentContainer.setVisibility(View.GONE);
    } else if (position == 1) {
      webContainer.setVisibility(View.GONE);
      contentContainer.setVisibility(View.VISIBLE);
    }
  }

  //<editor-fold desc="初始化view">
  private void initViews() {
    shareImage = findViewById(R.id.header_img_share);
    header = findViewById(R.id.container_header);
    coverImage = findViewById(R.id.img_cover);
    titleText = findViewById(R.id.tv_title);
    summaryText = findViewById(R.id.tv_summary);
    descText = findViewById(R.id.tv_desc);
    oldPriceText = findViewById(R.id.tv_old_price);
    priceText = findViewById(R.id.tv_price);
    countText = findViewById(R.id.tv_count_content);
    navigation = findViewById(R.id.container_nav);
    contactServiceText = findViewById(R.id.container_contact_service);
    buyButton = findViewById(R.id.btn_bottom_buy);
    footer = findViewById(R.id.container_footer);
    webContainer = findViewById(R.id.container_web_view);
    contentContainer = findViewById(R.id.container_content);
    advertBanner = findViewById(R.id.img_advert_banner);

    header.setTitle("套餐详情");
    // onClick finishes the activity only when the clicked view's id is R.id.img_back.
    header.setOnBackClickListener(this);

    shareImage.setOnClickListener(this);
    contactServiceText.setOnClickListener(this);
    buyButton.setOnClickListener(this);
  }
  //</editor-fold>

  //<editor-fold desc="调用拨号">
  private void dialPhone(String phone, DialogInterface dialogInterface, int i) {
    PhoneUtil.dial(this, phone);
  }
  //</editor-fold>

  private BundleDetailsBean bundleDetails;

  //<editor-fold desc="destroy webView">
  private void destroyWebView() {
    if (webView != null) {
      webView.setWebChromeClient(null);
      webView.setWebViewClient(null);
      webView.destroy();
      webView = null;
    }
  }
  //</editor-fold>

  //<editor-fold desc="绑定数据">
  private void bindData(BundleDetailsBean bundle) {
    bundleDetails = bundle;
    coverImage.loadImage(bundle.getCoverUrl(), R.drawable.ic_img_place_holder);
    titleText.setText(bundle.getTitle());
    summaryText.setText(bundle.getSummary());

    // The struck-through old price appears only when it differs from the current price, e.g. old
    // 199 with price 99 shows both, while equal prices hide it.
    if (bundle.getOldPrice() != bundle.getPrice()) {
      oldPriceText.setVisibility(View.VISIBLE);
      oldPriceText.setText(String.format(getString(R.string.college_format_old_price), bundle.getOldPrice()));

      ViewUtils.setStrikeThrough(oldPriceText);
    } else {
      oldPriceText.setVisibility(View.GONE);
    }
    String price;
    // A zero price switches the button to the free-claim text and the label to a fixed free
    // string; onClick uses the same zero test to claim instead of buy.
    if (bundle.getPrice() == 0) {
      buyButton.setText(R.string.college_free_get_now);
      price = "优惠价:免费";
    } else {
      price = String.format(getString(R.string.college_format_now_price), bundle.getPrice());
      buyButton.setText(getString(R.string.college_buy_now));
    }
    // Colours and scales by 1.2 everything from index 4 to the end; for the fixed free label the
    // first four characters "优惠价:" stay plain and "免费" is highlighted.
    priceText.setText(ViewUtils.createColorAndSizeSpan(price, ColorUtil.getColor(getApplicationContext(), R.color.colorPrimary), 1.2F, 4, price.length()));

    descText.setText(String.format("%s人在学", bundle.getAmountSale()));

    String count = String.format("包含%s个内容", bundle.getAmountContent());
    // The span covers only the digits after the two-character "包含" prefix: with 12 contents the
    // text is "包含12个内容", countLength is 2, and indexes 2 to 4 ("12") are coloured and scaled by
    // 1.5.
    int countLength = String.valueOf(bundle.getAmountContent()).length();
    countText.setText(
        ViewUtils.createColorAndSizeSpan(count, ColorUtil.getColor(getApplicationContext(), R.color.colorPrimary), 1.5F,
            2, 2 + countLength));
    // bindData runs again after a free bundle is claimed. Each run replaces the previous WebView,
    // which is removed and destroyed before the new one is added.
    if (webView != null) {
      webContainer.removeView(webView);
    }
    destroyWebView();
    webView = ViewUtils.createHtmlWebView(this, bundle.getDesc());
    webContainer.addView(webView);

    int normalColor = ColorUtil.getColor(this, R.color.color_title);
    int selectedColor = ColorUtil.getColor(this, R.color.colorPrimary);
    List<HLCommonNavigation.TabItem> list = new HLCommonNavigation.TabItem.TabItemBuilder()
        .setIconRes(
            new int[]{normalColor, normalColor, normalColor})
        .setTextColor(new int[]{selectedColor, selectedColor, selectedColor})
        .setTitles(new String[]{"套餐介绍", "包含内容"})
        .build();
    TabItemAdapter adapter = new TabItemAdapter(list);
    navigation.setAdapter(adapter);
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // replace removes whatever fragment is in container_content, so a rebind after claiming leaves
    // a single contents fragment for the new id and count.
    transaction.replace(R.id.container_content,
        BundleContentFragment.newInstance(bundle.getId(), bundle.getAmountContent()),
        BundleContentFragment.class.getSimpleName());
    // commit is asynchronous; the fragment is attached later on the main thread, after this method
    // returns.
    transaction.commit();
    // A bought bundle (isBuy 1) hides the footer and opens the contents tab; otherwise the
    // description tab is selected. The view switch and the navigation's selected item are set
    // together so they agree.
    if (bundleDetails.getIsBuy() == 1) {
      footer.setVisibility(View.GONE);
      switchContent(1);
      navigation.setCurrentItem(1);
    } else {
      switchContent(0);
      navigation.setCurrentItem(0);
    }
  }
  //</editor-fold>

  public static void launch(Context context, String id) {
    // initListener reads the id back under the same "id" key.
    Intent intent = new Intent(context, BundleDetailsActivity.class);
    intent.putExtra("id", id);
    context.startActivity(intent);
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.img_back) {
      finish();
    } else if (shareImage == view) {

      if (bundleDetails != null) {
        // The dialog is built only in onResourceReady, so it appears once the cover has loaded as
        // a 200 by 200 bitmap to use as the share thumbnail.
        HttpImageView.loadBitmap(this, bundleDetails.getCoverUrl(), new SimpleTarget<Bitmap>(200, 200) {
          @Override
          public void onResourceReady(
              @NonNull Bitmap resource,
              @Nullable Transition<? super Bitmap> transition) {
            new ShareDialog
                .Builder()
                .setUrl(bundleDetails.getShareUrl())
                .setTitle(bundleDetails.getTitle())
                .setDescription(bundleDetails.getSummary())
                .setThumb(resource)
                .create(BundleDetailsActivity.this, 0)
                .show();
          }
        });
      }
    } else if (contactServiceText == view) {
      // The number is read from the cached tenant config at click time and shown in the message;
      // the positive button dials it.
      String phone = TenantConfigBean.getCacheData().getContract_phone();
      new AlertDialog.Builder(this)
          .setMessage(String.format("客服电话:%s", phone))
          .setPositiveButton("拨号", (dialog, which) -> dialPhone(phone, dialog, which))
          .setNegativeButton("取消", null)
          .show();
    } else if (buyButton == view) {
      if (bundleDetails != null) {
        if (bundleDetails.getPrice() == 0) {
          // Free bundles are claimed through the purchase service; on success a toast appears and
          // the details are loaded again, which runs bindData with the fresh data. On failure only
          // the service's message is shown.
          AppServices.getInstance().getPurchaseService().receiveFreeBundle(this, bundleDetails.getId(),
              new ReceiveCallback() {
                @Override
                public void onSuccess() {
                  ToastUtil.show("领取成功");
                  viewModel.loadDetails(bundleDetails.getId());
                }

                @Override
                public void onFailure(String msg) {
                  ToastUtil.show(msg);
                }
              });
        } else {
          // Paid bundles are handed to the purchase service; nothing here reloads the details
          // afterwards.
          AppServices.getInstance().getPurchaseService().buyBundle(this, bundleDetails.getId());
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    // Releases the WebView before the base class tears down the activity.
    destroyWebView();
    super.onDestroy();
  }

  @Override
  public void initListener() {
    // Passed on as is, even if the activity was started without the "id" extra.
    String id = getIntent().getStringExtra("id");
    viewModel.loadDetails(id);
  }

  @Override
  public int getLayoutId() {
    return R.layout.college_activity_bundle_details;
  }

  @Override
  public void initData() {
    viewModel = new BaseViewModelProvider(this).get(BundleDetailsViewModel.class);
    viewModel.getDetailsLive().observe(this, new SimpleObserver<BundleDetailsBean>(this) {
      @Override
      public void onSuccess(BundleDetailsBean bundleDetailsBean) {
        // The base observer's onSuccess runs first, then the bundle is bound.
        super.onSuccess(bundleDetailsBean);
        bindData(bundleDetailsBean);
      }
    });
    TenantConfigBean.onGetTenantConfigResult().observe(this, new Observer<TenantConfigBean>() {
      @Override
      public void onChanged(TenantConfigBean tenantConfigBean) {
        // Reloads the advert banner from the tenant config's getRisk value on every change.
        advertBanner.loadAdvert(tenantConfigBean.getRisk());
      }
    });
  }

  @Override
  public void initView() {

    initViews();

    navigation.setOnTabCheckListener(new HLCommonNavigation.OnTabCheckListener() {
      @Override
      public void onTabChecked(View oldView, int oldPosition, int newPosition) {
        // The checked tab's position drives which container is visible.
        switchContent(newPosition);
      }
    });
  }
}
