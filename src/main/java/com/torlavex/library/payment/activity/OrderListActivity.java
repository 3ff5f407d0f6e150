/*
 * Lists the user's orders in pages with pull to refresh and load more, and handles the pay and
 * cancel buttons of each order. Refresh and load more call loadOrders with true and false; the
 * page observer stops the spinners, marks the last page, and replaces or appends rows depending on
 * whether the page is the first. A successful cancel reloads from the first page. The buttons act
 * on the OrderInfo of the tapped row.
 */
package com.torlavex.library.payment.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.library.payment.R;
import com.torlavex.library.payment.adapter.OrderAdapter;
import com.torlavex.library.payment.data.entity.OrderBean;
import com.torlavex.library.payment.viewmodel.OrderListViewModel;

/**
 * 我的订单：待支付的订单可去支付或取消
 */
public class OrderListActivity extends BaseActivity {
    private OrderListViewModel viewModel;
    private OrderAdapter orderAdapter;
    private MyRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.pay_activity_order_list;
    }

    @Override
    public void initView() {
        HeaderLayout header = findViewById(R.id.container_header);
        header.setTitle("我的订单");
        header.setOnBackClickListener(v -> finish());
        refreshLayout = findViewById(R.id.container_refresh);
        RecyclerView orderList = findViewById(R.id.rv_content);
        orderAdapter = new OrderAdapter();
        orderList.setLayoutManager(new LinearLayoutManager(this));
        orderList.setAdapter(orderAdapter);
        // The listener fires for child views; onOrderAction tells the buttons apart by view id.
        orderAdapter.setOnChildClickListener((adapter, view, position) -> onOrderAction(view, orderAdapter.getItem(position).getOrderInfo()));
        // The lambdas read viewModel at pull time, so initData must have created it before the
        // first pull.
        refreshLayout.setOnMyRefreshListener(() -> viewModel.loadOrders(true));
        refreshLayout.setOnMyLoadMoreListener(() -> viewModel.loadOrders(false));
    }

    @Override
    public void initData() {
        viewModel = new BaseViewModelProvider(this).get(OrderListViewModel.class);
        viewModel.getOrderPage().observe(this, new SimpleObserver<PageBean<OrderBean>>(this) {
            @Override
            public void onSuccess(PageBean<OrderBean> page) {
                super.onSuccess(page);
                // Spinners stop before the rows change; a last page closes load more so no request
                // runs past the end.
                refreshLayout.finishLoading(page.isLastPage());
                if (page.isFirstPage()) {
                    // A first page replaces the list, so a refresh drops old rows; any other page
                    // is appended.
                    orderAdapter.setNewData(page.getRows());
                } else {
                    orderAdapter.addData(page.getRows());
                }
            }
        });
        viewModel.getCancelResult().observe(this, new SimpleObserver<Object>(this) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Reloads from the first page rather than editing the row, so the list shows the
                // state returned by the server.
                viewModel.loadOrders(true);
            }
        });
    }

    @Override
    public void loadData() {
        // The first load starts at the first page, the same as a pull refresh.
        viewModel.loadOrders(true);
    }

    private void onOrderAction(View view, OrderBean.OrderInfo info) {
        if (view.getId() == R.id.item_btn_again_pay) {
            // Paying opens the prepay screen for the order's content id and order type.
            OrderPrepayActivity.start(this, info.getContentId(), info.getOrderType());
        } else if (view.getId() == R.id.item_btn_cancel) {
            // Cancelling goes through the view model by order number; the reload follows in the
            // cancel observer.
            viewModel.cancelOrder(info.getOrderNo());
        }
    }
}
