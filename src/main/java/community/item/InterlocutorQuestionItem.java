/*
 * Binds a question row with its title, asker and time. Below that it shows either the answer's
 * content with a summary line or, when there is no answer text, a tip. QuestionListItem uses the
 * same layout and view ids with different summary text.
 */
package community.item;

import android.text.TextUtils;
import android.view.View;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.ExpandableTextView;
import com.torlavex.module.community.R;
import com.torlavex.module.community.core.data.entity.AnswerBean;
import com.torlavex.module.community.core.data.entity.QuestionBean;

import app.base.AdapterItem;
import app.ui.util.ViewUtils;
import theme.support.content.res.ColorUtil;

public class InterlocutorQuestionItem implements AdapterItem {

    private QuestionBean question;

    public InterlocutorQuestionItem(QuestionBean question){
        this.question = question;
    }

    public QuestionBean getQuestion() {
        return question;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        holder.setText(R.id.item_tv_question_title, question.getTitle())
                .setText(R.id.item_tv_desc, String.format("%s | %s",question.getAskUser(),question.getCreateTime()));


        AnswerBean answer = question.getAnswerBean();
        // A null answer and an answer with empty content are treated alike. Both branches toggle
        // all four views, so nothing carries over from a previous bind.
        if (answer == null || TextUtils.isEmpty(answer.getContent())){
            holder.setVisibility(R.id.item_tv_answer_content, View.GONE)
                    .setVisibility(R.id.item_tv_answer_barge, View.GONE)
                    .setVisibility(R.id.item_tv_answer_desc, View.GONE)
                    .setVisibility(R.id.item_tv_tip_text, View.VISIBLE);
        }else {

            ((ExpandableTextView) holder.get(R.id.item_tv_answer_content)).setContent(answer.getContent(), position);

            String textTmp;
            CharSequence textDesc ;
            // An adoption status of 0 gives a plain, uncolored summary with only the answer count;
            // any other status adds the adoption marker.
            if (answer.getAdoptionStatus() == 0){
                textDesc = String.format("查看%s条回答",question.getAmountOfAnswer());
            }else {

                // The adoption marker is the first three characters of the text, so the span from
                // 0 to 3 colors just that marker in colorPrimary.
                textTmp = String.format("已采纳 | 查看%s条回答",question.getAmountOfAnswer());
                int color = ColorUtil.getColor(holder.getContext(),R.color.colorPrimary);
                textDesc = ViewUtils.createColorSpan(textTmp,color,0,3);
            }

            holder.setVisibility(R.id.item_tv_answer_content,View.VISIBLE)
                    .setVisibility(R.id.item_tv_answer_barge,View.VISIBLE)
                    .setVisibility(R.id.item_tv_answer_desc,View.VISIBLE)
                    .setVisibility(R.id.item_tv_tip_text,View.GONE)
                    .setCharSequence(R.id.item_tv_answer_desc,textDesc);
        }
    }

    @Override
    public int getViewType() {
        return R.layout.community_item_interlocutor_question;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }


}
