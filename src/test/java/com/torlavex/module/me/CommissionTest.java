/*
 * Tests the commission screens against the local backend, reading its stored records and figures
 * through server.entry to work out the expected values. The records test counts this month's rows
 * to check the total line and two pages of loading. The filter test checks the type and month sent
 * to the backend. The withdrawal test goes from the commission screen to the withdrawal form,
 * picks a card in the bank list, and checks the validation toasts and the figure the backend
 * keeps.
 */
package com.torlavex.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.torlavex.module.me.activity.BankListActivity;
import com.torlavex.module.me.activity.MyCommissionActivity;
import com.torlavex.module.me.activity.WithDrawActivity;
import com.torlavex.module.me.adapter.CommissionRecordAdapter;
import com.torlavex.module.me.data.entity.CommissionRecordBean;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import backend.BackendServer;
import host.Views;

/** My commission: the figures, the records by month and type with paging, and a withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class CommissionTest {
    /**
     * Static so tests can read both the latest request parameters and the backend's stored data.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = BackendServer.start();
    }

    /** The first page of this month's records, then the next page as the list is pulled up. */
    @Test
    public void recordsLoadByPage() {
        MyCommissionActivity activity = Views.start(MyCommissionActivity.class, null);
        CommissionRecordAdapter adapter = MyCommissionActivity.getAdapter(activity);
        // The first page holds 10 records.
        Views.await(() -> adapter.getData().size() == 10);
        // The list opens on the current month. The expected total therefore counts stored records
        // whose createTime starts with today's yyyy-MM string, matched as a prefix.
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        int count = 0;
        for (JsonElement record : server.entry("saas-user/endpoint/user-commission/pager").getAsJsonArray("records")) {
            count += record.getAsJsonObject().get("createTime").getAsString().startsWith(month) ? 1 : 0;
        }
        // A final copy of the count for the lambdas. The screen shows it as the number followed by
        // 条. One load more must bring the list to exactly that many, so the month's records fit in
        // two pages.
        int total = count;
        Views.awaitText(activity.getWindow().getDecorView(), total + "条");
        ((MyRefreshLayout) activity.findViewById(R.id.container_refresh)).autoLoadMore();
        Views.await(() -> adapter.getData().size() == total);
    }

    /** A type keeps only its records; a month from the picker is asked for as yyyy-MM with the type kept. */
    @Test
    public void monthAndTypeFilterTheRecords() {
        MyCommissionActivity activity = Views.start(MyCommissionActivity.class, null);
        View root = activity.getWindow().getDecorView();
        CommissionRecordAdapter adapter = MyCommissionActivity.getAdapter(activity);
        Views.await(() -> adapter.getData().size() == 10);
        root.findViewById(R.id.tv_selected_sort_type).performClick();
        Views.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支出");
        // Choosing 支出 keeps only records with a negative amount, and the list must not come back
        // empty.
        Views.await(() -> !adapter.getData().isEmpty() && adapter.getData().stream().allMatch(record -> record.getAmount() < 0));

        Calendar lastMonth = Calendar.getInstance();
        // One month back from today. In January this lands in December of the year before, which
        // Calendar handles.
        lastMonth.add(Calendar.MONTH, -1);
        root.findViewById(R.id.tv_selected_date).performClick();
        // The picker lists months as yyyy年MM月, so the tap looks for text built with that pattern.
        Views.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(lastMonth.getTime()));
        // The request carries the month as yyyy-MM and sort_type 2, the value the test expects for
        // the 支出 type chosen before, so the type survives the month change.
        Views.await(() -> new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(lastMonth.getTime())
                .equals(server.lastParams.get("date")) && "2".equals(server.lastParams.get("sort_type")));
        // Every record of the new month's answer is still an expense.
        for (CommissionRecordBean.RecordInfo record : adapter.getData()) {
            assertEquals(true, record.getAmount() < 0);
        }
    }

    /** The withdrawal takes a card from the bank list's pick mode; the withdrawable commission goes down, not below 0. */
    @Test
    public void withdrawalToAPickedCard() {
        MyCommissionActivity commission = Views.start(MyCommissionActivity.class, null);
        commission.findViewById(R.id.tv_apply_withdraw).performClick();
        // The apply button starts WithDrawActivity for a result, and that activity is built from
        // the recorded intent.
        Intent intent = shadowOf(commission).getNextStartedActivityForResult().intent;
        WithDrawActivity withdraw = Views.start(WithDrawActivity.class, intent);
        // The withdrawable figure as the backend stores it before the withdrawal. The form shows
        // it with two decimals, for example 128.5 as ￥128.50.
        double before = server.entry("saas-user/endpoint/user-commission/analysis").getAsJsonObject("data")
                .get("commission").getAsDouble();
        Views.awaitText(withdraw.getWindow().getDecorView(), String.format("可提现佣金：￥%.2f", before));

        withdraw.findViewById(R.id.tv_select_bank).performClick();
        // The bank list opened from the form is in pick mode: tapping a card sets a result that is
        // handed back to the form.
        BankListActivity banks = Views.start(BankListActivity.class, shadowOf(withdraw).getNextStartedActivityForResult().intent);
        Views.tap(banks.getWindow().getDecorView(), "招商银行");
        // The picked card reaches the form through the bank list's result intent.
        shadowOf(withdraw).receiveResult(new Intent(withdraw, BankListActivity.class), Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        Views.awaitText(withdraw.getWindow().getDecorView(), "招商银行 6225 **** **** 6217");

        // an empty amount, one that is no positive number and one over the withdrawable commission are refused, the screen stays
        withdraw.findViewById(R.id.btn_submit).performClick();
        Views.await(() -> "请输入提现金额".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) withdraw.findViewById(R.id.et_amount)).setText(".");
        withdraw.findViewById(R.id.btn_submit).performClick();
        Views.await(() -> "提现金额须大于0".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) withdraw.findViewById(R.id.et_amount)).setText(String.valueOf(before + 1));
        withdraw.findViewById(R.id.btn_submit).performClick();
        Views.await(() -> "可提现佣金不足".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) withdraw.findViewById(R.id.et_amount)).setText("0");
        withdraw.findViewById(R.id.btn_submit).performClick();
        Views.await(() -> "提现金额须大于0".equals(ShadowToast.getTextOfLatestToast()));
        // After four refusals the form is still open.
        assertFalse(withdraw.isFinishing());

        ((EditText) withdraw.findViewById(R.id.et_amount)).setText("28.5");
        withdraw.findViewById(R.id.btn_submit).performClick();
        // A valid amount submits, closes the form with RESULT_OK and sends the picked card's id,
        // b1.
        Views.await(withdraw::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(withdraw).getResultCode());
        assertEquals("b1", server.lastParams.get("bank_id"));
        // The backend's withdrawable figure fell by exactly the amount, allowing 0.001 for double
        // rounding.
        assertEquals(before - 28.5, server.entry("saas-user/endpoint/user-commission/analysis")
                .getAsJsonObject("data").get("commission").getAsDouble(), 0.001);
    }
}
