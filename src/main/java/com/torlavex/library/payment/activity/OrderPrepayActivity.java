/*
 * Shows a prepay screen for a purchase given by a trade number and an order type. The user can
 * offset the price with reward points and commission, pick a coupon and a payment channel, and
 * then create and pay the order. Data arrives through observers registered in initData: the prepay
 * order fills the cover, title, validity text and wallet balances, and the channel list fills the
 * adapter. Every change to the two deduction fields is checked against the wallet, the point cap
 * and the price before calculatePrice recomputes payAmount and the price labels. Submitting
 * creates the order first; its observer then opens signing, starts payment or shows the result,
 * and later submits reuse the stored orderId.
 */
package com.torlavex.library.payment.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.entity.TenantTextBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.common.mySdk.widget.WebViewActivity;
import com.torlavex.library.payment.R;
import com.torlavex.library.payment.adapter.PayChannelAdapter;
import com.torlavex.library.payment.data.entity.CreatedOrderBean;
import com.torlavex.library.payment.data.entity.PrepayOrderBean;
import com.torlavex.library.payment.view.SetDoubleValueLayout;
import com.torlavex.library.payment.view.SetNumberLayout;
import com.torlavex.library.payment.viewmodel.PaymentViewModel;
import com.torlavex.library.payment.viewmodel.PrepayOrderViewModel;

import app.lib.common.core.ui.dialog.PopupHelper;
import app.ui.util.MoneyFormatter;
import app.ui.util.ToastUtil;
import app.ui.util.ViewUtils;
import app.base.AppServices;
import app.lib.pay.core.channel.PayChannelHandler;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import theme.support.content.res.ColorUtil;

import timber.log.Timber;

/**
 * <pre>
 *   desc   : 支付预备页面
 * </pre>
 */
public class OrderPrepayActivity extends BasePaymentActivity implements View.OnClickListener {
    /**
     * Intent extra keys written by start and read back in initListener; EXTRA_ID carries the trade
     * number, not an order id.
     */
    private final static String EXTRA_ID = "extra_id";
    private final static String EXTRA_TYPE = "extra_type";

    /**
     * Request code for SelectCouponActivity; onActivityResult handles only results that carry this
     * code.
     */
    private final static int REQUEST_COUPON = 1;

    /**
     * Last prepay order delivered by the view model. It stays null until the first successful
     * load, and the deduction listeners, both check methods and calculatePrice all dereference it.
     */
    private PrepayOrderBean orderBean;
    private PrepayOrderViewModel prepayViewModel;

    private TextView tvHintOrderType;

    private HttpImageView imgCover;

    private TextView tvTitle;
    // 有效期天数
    private TextView tvValidityDay;
    private TextView tvEffectiveDate;
    // 用户积分
    private TextView tvUserScore;
    private TextView tvScoreRule;
    // 抵扣积分
    private SetNumberLayout scoreNumberLayout;

    private TextView tvMaxScore;

    private TextView tvUserCommission;
    // 抵扣值
    private SetDoubleValueLayout commissionNumberLayout;

    private TextView tvCommissionRule;

    private TextView tvOldPrice;
    private TextView tvCalculateScore;
    private TextView tvCalculateCharges;
    private TextView tvCalculateRealMoney;
    private TextView tvDiscount;
    private TextView tvSelectedCoupon;

    private TextView tvSelectedPayWay;
    private PayChannelAdapter payChannelAdapter;

    private TextView footerPrice;
    private Button footerSubmitButton;
    private TextView tvPurchasingContract;

    /**
     * Amount left to pay after deductions. Only calculatePrice writes it, and it is passed to
     * SignatureActivity.
     */
    private double payAmount;
    /**
     * Created on the first rule click and reused for both rule types.
     */
    private PopupHelper ruleDialog;

    /**
     * Points-to-money rate from the cached tenant config, set in initListener. It is 0 until then,
     * and it feeds every scoreToMoney and getMaxScore call on this screen.
     */
    private int exchangeRate;

    @Override
    public int getLayoutId() {
        return R.layout.pay_activity_order_prepay;
    }

    @Override
    public void initData() {
        super.initData();

        // Both view models must exist before initListener runs, because initListener pushes the
        // order type and trade number into them and calls loadPayChannels.
        BaseViewModelProvider viewModelProvider = new BaseViewModelProvider(this);
        prepayViewModel = viewModelProvider.get(PrepayOrderViewModel.class);
        // viewModel is declared by the base class; here it serves the channel list and the pay
        // call.
        viewModel = viewModelProvider.get(PaymentViewModel.class);

        prepayViewModel.getPrepayOrder().observe(this, new SimpleObserver<PrepayOrderBean>(this) {
            @Override
            public void onSuccess(PrepayOrderBean data) {
                super.onSuccess(data);
                orderBean = data;
                PrepayOrderBean.CommonInfo info = data.getCommonInfo();
                PrepayOrderBean.SuggestInfo suggestInfo = data.getSuggestInfo();

                //绑定用户积分+奖金
                bindWallet(data.getUserWallet());

                // Type 5 orders show a bundled poster instead of loading the cover URL.
                if (orderType == 5) {
                    imgCover.setImageResource(R.drawable.ic_local_exam_poster);
                } else {
                    imgCover.loadImage(info.getCoverUrl());
                }

                tvTitle.setText(info.getTitle());
                // Prefill both deduction fields with the server's suggested score and commission;
                // calculatePrice at the end of this callback turns them into the payable total.
                scoreNumberLayout.setTvNumber(suggestInfo.getScore());
                commissionNumberLayout.setTvNumber(suggestInfo.getCommission());
                tvMaxScore.setText(String.format("最多可抵%s积分", info.getMaxScore(exchangeRate)));

                tvOldPrice.setText(String.format(getString(R.string.pay_format_positive_price), info.getOldPrice()));

                // The discount line is the old price minus the current price, shown with the
                // negative price format.
                tvDiscount.setText(String.format(getString(R.string.pay_format_negative_price), MoneyFormatter.subtract(info.getOldPrice(), info.getPrice())));
                tvValidityDay.setText(String.format(getString(R.string.pay_format_expire_in), info.getExpire_in()));

                // A validity of one day gets fixed wording. Otherwise the end date is today plus
                // expire_in days, and the month gets +1 because Calendar.MONTH counts from zero.
                if (info.getExpire_in() == 1) {
                    tvEffectiveDate.setText("今日购买 可学习至明天");
                } else {
                    GregorianCalendar calendar = new GregorianCalendar();
                    calendar.setTime(new Date());
                    calendar.add(Calendar.DAY_OF_YEAR, info.getExpire_in());
                    tvEffectiveDate.setText(String.format("今日购买 可学习至%s年%s月%s日", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
                }
                // Recompute only now, after orderBean and both suggested deductions are set, since
                // calculatePrice reads all of them.
                calculatePrice();
            }
        });

        prepayViewModel.getCreatedOrder().observe(this, new SimpleObserver<CreatedOrderBean>(this) {
            @Override
            public void onSuccess(CreatedOrderBean data) {
                super.onSuccess(data);
                // Keep the new orderId so that a later submitOrder skips creation and reuses this
                // order.
                orderId = data.getOrderId();
                // When isContractSigned is set, every created order goes through
                // SignatureActivity; the last flag is true only for state 2030.
                if (isContractSigned) {
                    SignatureActivity.start(OrderPrepayActivity.this, orderId, tradeNo, orderType, payAmount, payChannelAdapter.getSelectedChannel(), data.getOrderState() == 2030);
                } else {
                    // Without signing, state 1010 starts payment on the selected channel, 2030
                    // opens the result page directly, and any other state leaves the screen
                    // unchanged.
                    if (data.getOrderState() == 1010) {
                        // 生成订单成功,拉起支付,传入orderId
                        viewModel.pay(orderId, payChannelAdapter.getSelectedChannel());
                    } else if (data.getOrderState() == 2030) {
                        PayResultActivity.launch(OrderPrepayActivity.this, tradeNo, orderType, orderId);
                    }
                }
            }
        });

        // A failed or empty channel list disables the submit button, so no order can be created
        // without a channel.
        viewModel.getPayChannels().observe(this, new SimpleObserver<List<PrepayOrderBean.PayChannel>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                tvSelectedPayWay.setText("暂无支付通道,请联系客服");
                footerSubmitButton.setEnabled(false);
                footerSubmitButton.setClickable(false);
            }

            @Override
            public void onSuccess(List<PrepayOrderBean.PayChannel> data) {
                super.onSuccess(data);
                if (data.isEmpty()) {
                    tvSelectedPayWay.setText("暂无支付通道,请联系客服");
                    footerSubmitButton.setEnabled(false);
                    footerSubmitButton.setClickable(false);
                    return;
                }
                // Show the first channel's name as the current way of paying, then hand the whole
                // list to the adapter.
                tvSelectedPayWay.setText(data.get(0).getMethodName());
                payChannelAdapter.setNewData(data);
            }
        });
    }

    @Override
    public void initListener() {
        // Read the rate before the order type and trade number are pushed, so that later point
        // conversions on this screen use it.
        exchangeRate = TenantConfigBean.getCacheData().getIntegralExchangeRate();
        // The order type defaults to -1 when the extra is missing. The label switch below and the
        // coupon mapping in onClick cover only specific values, so -1 gets neither.
        orderType = getIntent().getIntExtra(EXTRA_TYPE, -1);
        prepayViewModel.setOrderType(orderType);

        // The trade number passed to start; it identifies the purchase in createOrder, in coupon
        // selection and on the result page.
        tradeNo = getIntent().getStringExtra(EXTRA_ID);
        prepayViewModel.setTradeNo(tradeNo);

        viewModel.loadPayChannels();
        // Each known order type gets its own label text; a type without a case keeps the text from
        // the layout.
        switch (orderType) {
            case 1:
                tvHintOrderType.setText("已选课程：");
                break;
            case 3:
                tvHintOrderType.setText("已选套餐：");
                break;
            case 5:
                tvHintOrderType.setText("已选题库：");
                break;
            case 2:
                tvHintOrderType.setText("已选社群：");
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        HeaderLayout headerLayout = findViewById(R.id.container_header);
        tvHintOrderType = findViewById(R.id.tv_hint_order_type);

        imgCover = findViewById(R.id.img_cover);
        tvTitle = findViewById(R.id.tv_title);
        tvValidityDay = findViewById(R.id.tv_term_validity_day);
        tvEffectiveDate = findViewById(R.id.tv_effective_date);

        tvUserScore = findViewById(R.id.tv_user_score);
        tvScoreRule = findViewById(R.id.tv_text_score_rule);
        scoreNumberLayout = findViewById(R.id.view_score_deduction_set_number);
        tvMaxScore = findViewById(R.id.tv_most_score);

        tvUserCommission = findViewById(R.id.tv_user_commission);
        commissionNumberLayout = findViewById(R.id.view_charges_deduction_set_number);
        tvCommissionRule = findViewById(R.id.tv_text_commission_rule);

        tvOldPrice = findViewById(R.id.tv_calculate_old_price);
        tvCalculateScore = findViewById(R.id.tv_calculate_score);
        tvCalculateCharges = findViewById(R.id.tv_calculate_charges);
        tvCalculateRealMoney = findViewById(R.id.tv_calculate_real_money);
        tvDiscount = findViewById(R.id.tv_discount);
        tvSelectedPayWay = findViewById(R.id.tv_curr_selected_pay_way);

        RecyclerView recyclerView = findViewById(R.id.rv_pay_way);
        footerPrice = findViewById(R.id.footer_tv_price);
        footerSubmitButton = findViewById(R.id.footer_btn_submit);
        tvPurchasingContract = findViewById(R.id.tv_purchasing_contract);
        tvSelectedCoupon = findViewById(R.id.tv_curr_selected_coupon);
        tvPurchasingContract.setOnClickListener(this);

        tvCommissionRule.setOnClickListener(this);
        tvScoreRule.setOnClickListener(this);
        footerSubmitButton.setOnClickListener(this);
        tvSelectedCoupon.setOnClickListener(this);

        // The adapter tracks the selected position. A tap updates both that selection and the text
        // that shows the current way of paying.
        payChannelAdapter = new PayChannelAdapter();
        payChannelAdapter.setOnChildClickListener(new HLQuickAdapter.OnChildClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onChildClick(HLQuickAdapter adapter, View view, int position) {
                PrepayOrderBean.PayChannel channel = payChannelAdapter.getItem(position);
                tvSelectedPayWay.setText(channel.getMethodName());
                payChannelAdapter.setSelectedPosition(position);
                // A full refresh lets the old and the new selected rows both redraw.
                payChannelAdapter.notifyDataSetChanged();
            }
        });

        headerLayout.setTitle("订单信息");
        // Show a zero payable amount until calculatePrice first runs.
        tvCalculateRealMoney.setText(String.format(getString(R.string.pay_format_calculate_real_money), 0.00));
        headerLayout.setOnBackClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(payChannelAdapter);

        // 购买须知
        String purchasingContract = getString(R.string.pay_text_purchasing_contract);
        int pcColor = ColorUtil.getColor(this, R.color.colorPrimary);
        // Only the text from the first "《" to the end takes the primary color; the text before it
        // keeps its normal color.
        int startIndex = purchasingContract.indexOf("《");
        int endIndex = purchasingContract.length();
        tvPurchasingContract.setText(ViewUtils.createColorSpan(purchasingContract, pcColor, startIndex, endIndex));

        // The listeners read orderBean, so they rely on the prepay order having arrived before
        // either number changes.
        bindNumberListeners();

        // When a contract must be signed, the submit button reads as a next step instead of paying
        // at once.
        if (isContractSigned) {
            footerSubmitButton.setText(R.string.pay_text_next_step);
        }
    }

    /**
     * Passes the selected channel and the current order info to the shared pay channel handler, if
     * one is registered, then either creates the order or continues with the existing one. On the
     * first submit orderId is still empty when it reaches the handler; the real id is only known
     * in the created-order observer.
     */
    private void submitOrder() {
        PrepayOrderBean.PayChannel channel = payChannelAdapter.getSelectedChannel();
        PayChannelHandler handler = AppServices.getInstance().getPayChannelHandler();
        if (handler != null) {
            handler.setChannelCode(channel.getChannelCode());
            handler.setOrderInfo(orderId, tradeNo, orderType);
        }

        // No order yet: create it with the current score and commission sent as strings. The
        // created-order observer then chooses between signing, paying or the result page.
        if (TextUtils.isEmpty(orderId)) {
            // order == null
            prepayViewModel.createOrder(tradeNo, String.valueOf(scoreNumberLayout.getCurrentNumber()), String.valueOf(commissionNumberLayout.getCurrentNumber()), payChannelAdapter.getSelectedChannel());
        } else {
            // order != null
            if (isContractSigned) {
                SignatureActivity.start(this, orderId, tradeNo, orderType, payAmount, payChannelAdapter.getSelectedChannel(), false);
            } else {
                viewModel.pay(orderId, payChannelAdapter.getSelectedChannel());
            }
        }
    }

    /**
     * The base class gets the channel through this method; it returns whatever the adapter has
     * selected at that moment.
     */
    @Override
    public PrepayOrderBean.PayChannel getPayChannel() {
        return payChannelAdapter.getSelectedChannel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_COUPON && data != null) {
            // An empty coupon id means no coupon. The label falls back to the prompt text, but the
            // amount (0 by default) is still stored.
            String couponId = data.getStringExtra("id");
            double amount = data.getDoubleExtra("params", 0);
            if (TextUtils.isEmpty(couponId)) {
                tvSelectedCoupon.setText(R.string.pay_text_please_coupon);
            } else {
                tvSelectedCoupon.setText(String.format(getString(R.string.pay_format_negative_price), amount));
            }
            // Store the coupon amount on the order info and the coupon id in the view model. Then
            // reset both deductions to 0, so that earlier deductions are not kept against the
            // changed coupon, before recomputing.
            orderBean.getCommonInfo().setCouponAmountOfDeduction(amount);
            //  更新并重新计算金额
            prepayViewModel.setCouponId(couponId);
            commissionNumberLayout.setTvNumber(0);
            scoreNumberLayout.setTvNumber(0);
            calculatePrice();
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is matched by its id because the header layout reports its clicks to
        // this listener.
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v == tvCommissionRule) {
            showRuleDialog(2);
        } else if (v == tvScoreRule) {
            showRuleDialog(1);
        } else if (v == footerSubmitButton) {
            submitOrder();
        } else if (v == tvPurchasingContract) {
            // The web screen reads its content from a static field, so the field is set just
            // before the screen starts.
            WebViewActivity.content = TenantTextBean.getCacheData().getSaas_user_agreement();
            WebViewActivity.start(this, "", "购买须知");
        } else if (v == tvSelectedCoupon) {
            // Map the order type to the coupon type the coupon screen expects: 1 gives 1, 5 gives
            // 3 and 3 gives 2. Any other type, including 2, sends -1.
            int couponType = -1;
            switch (orderType) {
                case 1:
                    couponType = 1;
                    break;
                case 5:
                    couponType = 3;
                    break;
                case 3:
                    couponType = 2;
                    break;
            }
            SelectCouponActivity.start(this, tradeNo, couponType, 1);
        }
    }

    /**
     * 显示用户积分 + 佣金
     *
     * @param wallet 实体
     */
    private void bindWallet(PrepayOrderBean.UserWallet wallet) {
        // Both balance texts are colored from the start up to and including the first "分" or "金".
        // If that character is missing, indexOf returns -1, so the span end becomes 0.
        String stringScore = String.format(getString(R.string.pay_format_had_score), wallet.getScore());
        String stringCommission = String.format(getString(R.string.pay_format_had_commission), wallet.getCommission());
        tvUserScore.setText(ViewUtils.createColorSpan(stringScore, ColorUtil.getColor(getApplicationContext(), R.color.color_title), 0, stringScore.indexOf("分") + 1));
        tvUserCommission.setText(ViewUtils.createColorSpan(stringCommission, ColorUtil.getColor(getApplicationContext(), R.color.color_title), 0, stringCommission.indexOf("金") + 1));
    }

    /**
     * 规则说明弹窗
     *
     * @param type 1-积分 2-佣金
     */
    private void showRuleDialog(int type) {
        if (ruleDialog == null) {
            ruleDialog = new PopupHelper(this);
        }
        ruleDialog.show(type);
    }

    /**
     * @param context 上下文
     * @param id      购买对象id
     * @param type    订单类型
     */
    public static void start(Context context, String id, int type) {
        Intent intent = new Intent(context, OrderPrepayActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    private void bindNumberListeners() {

        // 监听器 积分
        scoreNumberLayout.setOnNumberChangeLis((fromUser, value, changeType) -> {
            // Typed input goes to checkScore, which writes the value only if it passes. Other
            // change types have already set the number, so a failed check steps it back by one.
            if (changeType == SetNumberLayout.CHANGE_INPUT) {
                checkScore(value);
                return;
            }
            double myScore = orderBean.getUserWallet().getScore();
            // For example, with 50 points in the wallet, moving to 51 resets the field to 50 and
            // shows the balance toast.
            if (value > myScore) {
                scoreNumberLayout.setTvNumber(value - 1);
                ToastUtil.show("输入积分不能大于账户余额");
            } else if (value > orderBean.getCommonInfo().getMaxScore(exchangeRate)) {
                scoreNumberLayout.setTvNumber(value - 1);
                ToastUtil.show("输入积分超过限额");
            } else {
                String commissionNumber = String.valueOf(commissionNumberLayout.getCurrentNumber());
                if (TextUtils.isEmpty(commissionNumber)) {
                    return;
                }
                // The money value of the points plus the commission may not exceed the price. For
                // example, a price of 100 with commission 95 and points worth 6 leaves -1, so the
                // score steps back by one.
                double totalPrice = orderBean.getCommonInfo().getPrice();
                double finalScore = MoneyFormatter.scoreToMoney(value, exchangeRate);
                double balance = MoneyFormatter.subtract(totalPrice, finalScore + Double.parseDouble(commissionNumber));
                if (balance < 0) {
                    scoreNumberLayout.setTvNumber(value - 1);
                    ToastUtil.show("支付金额不能小于0");
                    return;
                }
                Timber.d("计算结果：%s", finalScore);
                calculatePrice();
            }
        });

        // 监听器 佣金 人民币1：1
        commissionNumberLayout.setOnNumberChangeLis((fromUser, value, changeType) -> {
            // Same split as for points: typed values are checked before they are set, and other
            // changes are rolled back by one.
            if (changeType == SetNumberLayout.CHANGE_INPUT) {
                checkCommission(value);
                return;
            }
            // Commission counts as money one to one, so it is compared directly with the wallet
            // balance and the price.
            double commission = orderBean.getUserWallet().getCommission();
            double totalPrice = orderBean.getCommonInfo().getPrice();
            Timber.e("number:%s", value);
            if (value > commission) {
                commissionNumberLayout.setTvNumber(value - 1);
                ToastUtil.show("输入佣金不能大于账户余额");
            } else if (value > totalPrice) {
                commissionNumberLayout.setTvNumber(value - 1);
                ToastUtil.show("输入佣金不能大于总价");
            } else {
                int number = scoreNumberLayout.getCurrentNumber();
                // 已选积分
                if (number != 0) {
                    double finalScore = MoneyFormatter.scoreToMoney(number, exchangeRate);
                    Timber.e("totalPrice: %s finalScore %s", totalPrice, finalScore);
                    double balance = MoneyFormatter.subtract(totalPrice, value + finalScore);
                    if (balance < 0) {
                        commissionNumberLayout.setTvNumber(value - 1);
                        ToastUtil.show("支付金额不能小于0");
                        return;
                    }
                }
                calculatePrice();
                Timber.d("佣金与人民币 1：1  %s", value);
            }
        });
    }

    /**
     * Recomputes the payable amount from the current field values, not from arguments, so callers
     * must set the fields first. For example, a price of 100 with points worth 10 and commission
     * 30 gives a deduction of 40 and payAmount 60, which appear in the summary line and the
     * footer.
     */
    private void calculatePrice() {
        // 抵扣
        int scoreNumber = scoreNumberLayout.getCurrentNumber();
        double finalScore = MoneyFormatter.scoreToMoney(scoreNumber, exchangeRate);
        double finalCharges = BigDecimal.valueOf(commissionNumberLayout.getCurrentNumber()).doubleValue();
        tvCalculateScore.setText(String.format(getString(R.string.pay_format_negative_price), finalScore));
        tvCalculateCharges.setText(String.format(getString(R.string.pay_format_negative_price), finalCharges));

        double hadDeduction = MoneyFormatter.add(finalScore, finalCharges);
        double finalPrice = MoneyFormatter.subtract(orderBean.getCommonInfo().getPrice(), hadDeduction);

        // payAmount is the value SignatureActivity receives, so it always matches the last
        // recomputed footer price.
        payAmount = finalPrice;
        String calculatePrice = String.format(getString(R.string.pay_format_calculate_real_money), finalPrice);
        // The amount starts after the full-width colon, so only the figure takes the primary
        // color.
        int startCalculate = calculatePrice.indexOf("：");
        int endCalculate = calculatePrice.length();
        int priceColor = ColorUtil.getColor(this, R.color.colorPrimary);
        tvCalculateRealMoney.setText(ViewUtils.createColorSpan(calculatePrice, priceColor, startCalculate + 1, endCalculate));
        footerPrice.setText(String.format(getString(R.string.pay_format_pay_price), finalPrice));
        Timber.d("计算结果：%s", finalScore);
    }

    /**
     * 积分校验
     *
     * @param value 抵扣值
     */
    private void checkScore(int value) {
        // Applies the same bounds as the points listener, but writes nothing on failure. The typed
        // value goes into the field only after every check passes, and then the price is
        // recomputed.
        double myScore = orderBean.getUserWallet().getScore();
        if (value > myScore) {
            ToastUtil.show("输入积分不能大于账户余额");
        } else if (value > orderBean.getCommonInfo().getMaxScore(exchangeRate)) {
            ToastUtil.show("输入积分超过限额");
        } else {
            String commissionNumber = String.valueOf(commissionNumberLayout.getCurrentNumber());
            if (TextUtils.isEmpty(commissionNumber)) {
                return;
            }
            double totalPrice = orderBean.getCommonInfo().getPrice();
            double finalScore = MoneyFormatter.scoreToMoney(value, exchangeRate);
            double balance = MoneyFormatter.subtract(totalPrice, finalScore + Double.parseDouble(commissionNumber));
            if (balance < 0) {
                ToastUtil.show("支付金额不能小于0");
                return;
            }
            Timber.d("计算结果：%s", finalScore);
            scoreNumberLayout.setTvNumber(value);
            calculatePrice();
        }
    }

    /**
     * 佣金 1:1 校验
     *
     * @param value 抵扣值
     */
    private void checkCommission(double value) {
        // Mirrors the commission listener for typed input: a rejected value only shows a toast and
        // leaves the field as it was. An accepted value is set into the field before
        // calculatePrice runs.
        double commission = orderBean.getUserWallet().getCommission();
        double totalPrice = orderBean.getCommonInfo().getPrice();
        if (value > commission) {
            ToastUtil.show("输入佣金不能大于账户余额");
        } else if (value > totalPrice) {
            ToastUtil.show("输入佣金不能大于总价");
        } else {
            int number = scoreNumberLayout.getCurrentNumber();
            // 已选积分
            if (number != 0) {
                double finalScore = MoneyFormatter.scoreToMoney(number, exchangeRate);
                Timber.e("totalPrice: %s finalScore %s", totalPrice, finalScore);
                double balance = MoneyFormatter.subtract(totalPrice, value + finalScore);
                if (balance < 0) {
                    ToastUtil.show("支付金额不能小于0");
                    return;
                }
            }
            commissionNumberLayout.setTvNumber(value);
            calculatePrice();
        }
    }
}
