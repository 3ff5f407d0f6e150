/*
 * Forwards a tap on an adapter row to ComposeJumper.jumpContentList with the tapped view's
 * context.
 */
package college.template.jump;

import android.view.View;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;

public class ContentListClickListener implements HLQuickAdapter.OnItemClickListener{
    @Override
    public void onItemClick(HLQuickAdapter adapter, View view, int position) {
        // The cast requires every item in this adapter to be a ContentList entry.
        ComposeContentBean.ContentList contentList = (ComposeContentBean.ContentList) adapter.getItem(position);
        ComposeJumper.jumpContentList(view.getContext(), contentList);
    }
}
