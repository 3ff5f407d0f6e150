/*
 * Lists payment ways as radio rows and checks the row whose pay type equals the selected type,
 * which starts at 2. Each bind writes the result into the bean's flag. It then hands the bean to
 * the caller's check listener through the radio button's tag.
 */
package com.torlavex.library.payment.adapter;

import android.widget.CompoundButton;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.library.payment.R;
import com.torlavex.library.payment.data.entity.PayWayBean;

public class PayWayAdapter extends HLQuickAdapter<PayWayBean> {

    private int selectedPayType = 2;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public PayWayAdapter(CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    @Override
    public int onLoadLayout() {
        return R.layout.pay_item_pay_way;
    }

    @Override
    public void convert(HLViewHolder holder, PayWayBean payWayBean, int i) {
        // The flag is recomputed on every bind, so it always follows the current selected type.
        if (selectedPayType != payWayBean.getPayType()) {
            payWayBean.setFlag(false);
        } else payWayBean.setFlag(true);

        holder.setText(R.id.ada_tv_pay_way, payWayBean.getName())
            .setImageResource(R.id.ada_img_pay_way, payWayBean.getImgRes());

        // The listener is detached while the checked state is set, so restoring state on a reused
        // row does not fire the caller's listener. It is attached again right after.
        holder.setOnCheckedChangeListener(R.id.ada_rb_choose_pay_way, null);
        holder.setChecked(R.id.ada_rb_choose_pay_way, payWayBean.isFlag());
        holder.setTag(R.id.ada_rb_choose_pay_way, payWayBean);
        holder.setOnCheckedChangeListener(R.id.ada_rb_choose_pay_way, checkedChangeListener);
    }

    public int getSelectedPayType() {
        return selectedPayType;
    }

    /**
     * Stores the type only; rows change once they are bound again.
     */
    public void setSelectedPayType(int selectedPayType) {
        this.selectedPayType = selectedPayType;
    }
}
