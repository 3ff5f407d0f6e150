/*
 * Forwards a tap on an adapter row to ComposeJumper.jumpContent, and uses the tapped view's
 * context to start the next screen.
 */
package college.template.jump;

import android.view.View;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;

public class ContentDataClickListener implements HLQuickAdapter.OnItemClickListener {
    @Override
    public void onItemClick(HLQuickAdapter adapter, View view, int position) {
        // The cast requires every item in this adapter to be ContentData.
        ComposeContentBean.ContentData contentData = (ComposeContentBean.ContentData) adapter.getItem(position);
        ComposeJumper.jumpContent(view.getContext(), contentData);
    }
}
