/*
 * Binds a question row with only its title and a description line of creation time and answer
 * count, joined by " | ". No other view in the layout is touched.
 */
package community.item;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.community.R;
import com.torlavex.module.community.core.data.entity.QuestionBean;

import app.base.AdapterItem;

public class MyQuestionItem implements AdapterItem {
    
    private QuestionBean question;

    public MyQuestionItem(QuestionBean question){
        this.question = question;
    }

    public QuestionBean getQuestion() {
        return question;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        holder.setText(R.id.item_tv_question_title, question.getTitle())
                .setText(R.id.item_tv_desc, String.format("%s | %s条回答",question.getCreateTime(),question.getAmountOfAnswer()));
    }

    @Override
    public int getViewType() {
        // The layout resource id also serves as this item's view type.
        return R.layout.community_item_my_question;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

}
