/*
 * Binds a question list row. It shows the title, a line of asker, list time and answer count, and
 * the answer's content with its author, time and thumbs. When there is no answer text it shows a
 * tip instead. It shares its layout, and so its view type, with InterlocutorQuestionItem.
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

public class QuestionListItem implements AdapterItem {

    private QuestionBean question;

    public QuestionListItem(QuestionBean question){
        this.question = question;
    }

    public QuestionBean getQuestion() {
        return question;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {

        holder.setText(R.id.item_tv_question_title, question.getTitle())
                .setVisibility(R.id.item_tv_desc, View.VISIBLE)
                .setText(R.id.item_tv_desc, String.format("%s | %s | %s条回答",question.getAskUser(),question.getCreateTimeInMyList(),question.getAmountOfAnswer()));

        AnswerBean answer = question.getAnswerBean();
        // A missing answer and an answer with empty text both fall back to the tip view, and all
        // four views are set in either branch.
        if (answer == null || TextUtils.isEmpty(answer.getContent())){
            holder.setVisibility(R.id.item_tv_answer_content, View.GONE)
                    .setVisibility(R.id.item_tv_answer_barge, View.GONE)
                    .setVisibility(R.id.item_tv_answer_desc, View.GONE)
                    .setVisibility(R.id.item_tv_tip_text, View.VISIBLE);
        }else {

            ((ExpandableTextView) holder.get(R.id.item_tv_answer_content)).setContent(answer.getContent(), position);

            CharSequence textDesc ;
            if (answer.getAdoptionStatus() == 0){
                // A non-adopted answer gets the same fields without the marker and without a color
                // span.
                textDesc = String.format("%s | %s | %s人赞",answer.getUserNameInList(),answer.getCreateTime(),answer.getAmountOfThumb());
            }else {

                String textTmp = String.format("%s | %s | %s人赞 | 已采纳",answer.getUserNameInList(),answer.getCreateTime(),answer.getAmountOfThumb());
                int length = textTmp.length();
                int color = ColorUtil.getColor(holder.getContext(),R.color.colorPrimary);
                // The adoption marker is the last three characters, so the span from length-3 to
                // length colors only that marker; for a 20-character text that is 17 to 20.
                textDesc = ViewUtils.createColorSpan(textTmp,color,length-3,length);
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
