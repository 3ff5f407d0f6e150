/*
 * Feeds an expandable list with chapters as groups and each chapter's sections as children. Both
 * are read from the adapter's own chapter list. setChapters replaces that list and notifies the
 * view, and the getters and view methods then index into it by group and child position. Group and
 * section rows are inflated once and reused through a holder kept in the view's tag, so every bind
 * rewrites the texts and visibilities that differ between section types. The audition flag is set
 * from outside and switches the trial-view labels on group and section rows.
 */
package college.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.module.college.R;

import java.util.ArrayList;
import java.util.List;
import theme.support.content.res.ColorUtil;

public class ChapterExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Owned by the adapter: setChapters copies the entries into it rather than keeping the
     * caller's list.
     */
    private List<ChapterBean> chapters = new ArrayList<>();

    /**
     * When false, trial-view labels are shown on chapters and on eligible sections; it starts out
     * false.
     */
    private boolean auditionEnabled;

    /**
     * Builds Chinese numerals for 0 to 99999. It takes the leading digit with its unit and
     * recurses on the remainder, adding a zero filler when the remainder has fewer digits than the
     * next place down. For example, 25 gives 二十五, 105 gives 一百零五 and 1005 gives 一千零五. Numbers with
     * six or more digits give an empty result.
     */
    private String toChineseNumber(int number) {
        //数字转汉字
        String data = String.valueOf(number);
        int len = data.length();

        String result = "";
        if (len == 1) {
            result += toChineseDigit(number);
        } else if (data.length() == 2) {
            // A leading 1 in a two-digit number is written as 十 alone, so 15 gives 十五 rather than
            // 一十五.
            if (data.substring(0, 1).equals("1")) {
                result += "十";
            } else {
                result += toChineseDigit(number / 10) + "十";
            }
            result += toChineseNumber(number % 10);
        } else if (data.length() == 3) {
            result += toChineseDigit(number / 100) + "百";
            number = number % 100;
            String mod = String.valueOf(number);
            if (mod.length() < 2) {
                result += "零";
            }
            result += toChineseNumber(number);
        } else if (data.length() == 4) {
            result += toChineseDigit(number / 1000) + "千";
            number = number % 1000;
            String mod = String.valueOf(number);
            if (mod.length() < 3) {
                result += "零";
            }
            result += toChineseNumber(number);
        } else if (data.length() == 5) {
            result += toChineseDigit(number / 10000) + "萬";
            number = number % 10000;
            String mod = String.valueOf(number);
            if (mod.length() < 4) {
                result += "零";
            }
            result += toChineseNumber(number);
        }
        return result;
    }

    /**
     * Maps a single digit 1 to 9 to its numeral; 0 and any other value map to an empty string,
     * which lets the caller drop zero units.
     */
    private String toChineseDigit(int num) {
        switch (num) {
            case 0:
                return "";
            case 1:
                return "一";
            case 2:
                return "二";
            case 3:
                return "三";
            case 4:
                return "四";
            case 5:
                return "五";
            case 6:
                return "六";
            case 7:
                return "七";
            case 8:
                return "八";
            case 9:
                return "九";
        }
        return "";
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return chapters.get(groupPosition).getSectionBeans().size();
    }

    @Override
    public ChapterBean getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public ChapterBean.SectionBean getChild(int groupPosition, int childPosition) {
        return chapters.get(groupPosition).getSectionBeans().get(childPosition);
    }

    /**
     * Positions serve as ids, which matches hasStableIds returning false; child ids repeat across
     * groups.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ChapterBean chapter = chapters.get(groupPosition);

        ChapterViewHolder chapterHolder;
        // The holder is created only when a fresh row is inflated and is read back from the tag
        // otherwise, so the view lookups run once per row.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.college_item_chapter, parent, false);
            chapterHolder = new ChapterViewHolder(convertView);
            convertView.setTag(chapterHolder);
        } else {
            chapterHolder = (ChapterViewHolder) convertView.getTag();
        }

        // The audition label is written only while audition is disabled; with it enabled, the
        // label keeps whatever text the reused row already holds. For example, a chapter whose
        // advance-look count is 2 shows 包含试看.
        if (!auditionEnabled) {
            if (chapter.getAdvanceLookCount() > 0) {
                chapterHolder.auditionView.setText("包含试看");
            } else {
                chapterHolder.auditionView.setText("");
            }
        }
        chapterHolder.titleView.setText(chapter.getTitle());
        // The arrow points up for an expanded group and down otherwise.
        chapterHolder.arrowView.setImageResource(isExpanded ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down_gray);
        return convertView;
    }

    public void setAuditionEnabled(boolean auditionEnabled) {
        this.auditionEnabled = auditionEnabled;
    }

    /**
     * Returns the adapter's own list, so changes made through it reach the view only after
     * notifyDataSetChanged.
     */
    public List<ChapterBean> getChapters() {
        return chapters;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The list is cleared before copying, so passing in the list returned by getChapters leaves
     * the adapter empty.
     */
    public void setChapters(List<ChapterBean> chapters) {
        this.chapters.clear();
        this.chapters.addAll(chapters);
        notifyDataSetChanged();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Out-of-range positions skip binding and return the given convertView unchanged, which
        // can be null.
        if (groupPosition < chapters.size()) {
            if (childPosition < chapters.get(groupPosition).getSectionBeans().size()) {
                ChapterBean.SectionBean section = chapters.get(groupPosition).getSectionBeans().get(childPosition);
                SectionViewHolder sectionHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.college_item_section, parent, false);
                    sectionHolder = new SectionViewHolder(convertView);
                    convertView.setTag(sectionHolder);
                } else {
                    sectionHolder = (SectionViewHolder) convertView.getTag();
                }
                sectionHolder.titleView.setText(section.getTitle());
                sectionHolder.typeView.setText(section.getTypeText());
                // Type 3 rows hide the play label and divider, clear the progress text and show
                // the teaser time. The visibility check skips the hide when the reused row already
                // had it hidden.
                if (section.getType() == 3) {
                    if (sectionHolder.goPlayView.getVisibility() == View.VISIBLE) {
                        sectionHolder.lineView.setVisibility(View.GONE);
                        sectionHolder.goPlayView.setVisibility(View.GONE);
                    }
                    sectionHolder.progressView.setText("");
                    sectionHolder.timeView.setText(section.getTeaserTime());
                } else if (section.getType() == 4) {
                    // Type 4 rows hide the divider, force the play label visible with 进入 and show
                    // the living time instead of progress.
                    sectionHolder.lineView.setVisibility(View.GONE);
                    sectionHolder.progressView.setText("");
                    sectionHolder.goPlayView.setVisibility(View.VISIBLE);
                    sectionHolder.goPlayView.setText("\t进入");
                    sectionHolder.timeView.setText(section.getLivingTime());
                } else {
                    sectionHolder.progressView.setText(section.getProgressStatusText());
                    // Media time is in seconds and is split into minutes and seconds, so 125 gives
                    // 2分钟5秒.
                    int minute = section.getMediaTime() / 60;
                    int second = section.getMediaTime() % 60;
                    sectionHolder.timeView.setText(String.format("%s分钟%s秒", minute, second));
                    // Brings back the play label and divider when a reused row last showed a type
                    // 3 section.
                    if (sectionHolder.goPlayView.getVisibility() == View.GONE) {
                        sectionHolder.goPlayView.setVisibility(View.VISIBLE);
                        sectionHolder.lineView.setVisibility(View.VISIBLE);
                    }
                    // While audition is disabled, sections with audition 1 get a 试看 label in the
                    // primary colour; all others show 播放 in the summary colour. Both branches set
                    // the colour because the row is reused.
                    if (!auditionEnabled && section.getAudition() == 1) {
                        sectionHolder.goPlayView.setText("\t试看");
                        sectionHolder.goPlayView.setTextColor(ColorUtil.getColor(convertView.getContext(), R.color.colorPrimary));
                    } else {
                        sectionHolder.goPlayView.setTextColor(ColorUtil.getColor(convertView.getContext(), R.color.color_summary));
                        sectionHolder.goPlayView.setText("\t播放");
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Holds the title, audition label and arrow of one chapter row, looked up once per inflated
     * row.
     */
    public class ChapterViewHolder {

        public TextView titleView;
        public TextView auditionView; // 章节的试听
        public ImageView arrowView;

        public ChapterViewHolder(View itemView) {
            titleView = itemView.findViewById(R.id.chapter_item_tv_chapter_title);
            auditionView = itemView.findViewById(R.id.chapter_item_tv_audition);
            arrowView = itemView.findViewById(R.id.chapter_item_img_arrow_down);
        }
    }

    /**
     * Holds the six views of one section row; lineView is the divider that is shown and hidden
     * together with the play label.
     */
    public class SectionViewHolder {

        public TextView titleView;
        public TextView timeView;     // 时长
        public TextView typeView;     // 小节的类型
        public TextView goPlayView;   // 小节的播放
        public TextView progressView; // 学习进度
        public View lineView;

        public SectionViewHolder(View itemView) {
            goPlayView = itemView.findViewById(R.id.section_item_tv_go_play);
            titleView = itemView.findViewById(R.id.section_item_tv_title);
            timeView = itemView.findViewById(R.id.section_item_tv_time);
            progressView = itemView.findViewById(R.id.section_item_tv_learning_progress);
            typeView = itemView.findViewById(R.id.section_item_tv_type);
            lineView = itemView.findViewById(R.id.section_view_line);
        }
    }
}
