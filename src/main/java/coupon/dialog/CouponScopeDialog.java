/*
 * Dialog that lists where the selected coupon can be used, as key-value rows in a vertical list
 * with a close button. The adapter is created in bindViews, so setData must be called only after
 * the views are bound.
 */
package coupon.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.module.activities.R;
import com.torlavex.module.activities.adapter.CouponPresentInfoAdapter;
import com.torlavex.module.activities.data.entity.KVEntity;

import app.base.dialog.BaseDialog;

import java.util.List;

/**
 * 选中的优惠券可以使用的范围 详情
 */
public class CouponScopeDialog extends BaseDialog {
    private CouponPresentInfoAdapter adapter;

    public CouponScopeDialog(@NonNull Activity activity) {
        super(activity);
    }


    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_dialog_coupon_scope_of_use;
    }

    @Override
    public void bindViews(View view) {
        TextView closeView = view.findViewById(R.id.dialog_tv_close);
        RecyclerView contentView = view.findViewById(R.id.dialog_rv_content);
        contentView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Assigned inline so that setData reaches this same adapter.
        contentView.setAdapter(adapter = new CouponPresentInfoAdapter());

        closeView.setOnClickListener(this::onCloseClick);
    }

    public void setData(List<KVEntity> list) {
        adapter.setNewData(list);
    }

    @Override
    public int[] computeWindowSize(int width, int height) {
        // Returns -1 with 80% of the width and 70% of the height; a 1080 by 1920 window gives 864
        // and 1344.
        return new int[]{-1, (int) (width * 0.8), (int) (height * 0.7)};
    }
}
