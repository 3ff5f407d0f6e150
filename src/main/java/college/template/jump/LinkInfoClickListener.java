/*
 * Forwards a tap on an adapter row to ComposeJumper.jumpLink with the tapped view's context.
 */
package college.template.jump;

import android.view.View;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;

public class LinkInfoClickListener implements HLQuickAdapter.OnItemClickListener {
    @Override
    public void onItemClick(HLQuickAdapter adapter, View view, int position) {
        // Every item in this adapter must be LinkInfo for the cast to succeed.
        ComposeContentBean.LinkInfo bean = (ComposeContentBean.LinkInfo) adapter.getItem(position);
        ComposeJumper.jumpLink(view.getContext(), bean);
    }
}
