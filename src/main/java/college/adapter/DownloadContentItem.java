/*
 * Holds one section of a download list together with its selection, download state and progress,
 * and binds them to a row. Callers update state, progress and selection through the setters and
 * then rebind. bindViewHolder chooses the right-hand label, the progress bar and whether the
 * checkbox is usable from state and progress. Group index, position, section index and file path
 * are stored for callers and play no part in binding.
 */
package college.adapter;

import android.view.View;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.module.college.R;

import app.base.AdapterItem;

/**
 * 缓存列表条目对象 标题对应的下面的列表
 */
public class DownloadContentItem implements AdapterItem {

    /**
     * The three states are 0, 1 and 2, each derived from the one before.
     */
    public final static int STATUS_NOT_DOWNLOADED = 0; // 没有下载
    public final static int STATUS_DOWNLOADED = STATUS_NOT_DOWNLOADED + 1; // 已经下载
    public final static int STATUS_WAITING = STATUS_DOWNLOADED + 1; // 等待下载

    private ChapterBean.SectionBean section;
    private boolean selected;
    private int state; // 下载状态
    /**
     * A percentage that is shown as text and on the progress bar once it is above 0.
     */
    private int progress; // 下载的百分比
    private int groupIndex;
    private int position;
    private String filePath;
    private int sectionIndex;

    public DownloadContentItem(ChapterBean.SectionBean section) {
        this.section = section;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ChapterBean.SectionBean getSection() {
        return section;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Writes through to the wrapped section, so every holder of that section sees the new course
     * id.
     */
    public void setCourseId(String courseId) {
        this.section.setCourseId(courseId);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_download_content;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        // Media time is in seconds; for example, 90 gives 1分钟30秒.
        int minute = section.getMediaTime() / 60;
        int second = section.getMediaTime() % 60;
        // The checkbox is registered for clicks, and its checked mark follows the selected flag.
        holder
                .addOnClickListener(R.id.item_cb_selected).setChecked(R.id.item_cb_selected, selected)
                .setText(R.id.item_tv_title, section.getTitle())
                .setText(R.id.item_tv_time, String.format("%s分钟%s秒", minute, second))
                .setText(R.id.item_tv_learning_progress, section.getProgressStatusText());
        // Only rows that are not downloaded keep the checkbox usable and show the section's size
        // text. Every other branch disables it, so a downloaded or queued section cannot be
        // selected again.
        if (state == STATUS_NOT_DOWNLOADED) {
            holder
                    .setText(R.id.item_tv_go_play, section.byteToMB())
                    .setVisibility(R.id.item_progress_bar, View.GONE)
                    .setEnabled(R.id.item_cb_selected, true)
                    .setClickable(R.id.item_cb_selected, true);
        } else if (state == STATUS_DOWNLOADED) {
            holder
                    .setText(R.id.item_tv_go_play, "已下载")
                    .setVisibility(R.id.item_progress_bar, View.GONE)
                    .setEnabled(R.id.item_cb_selected, false)
                    .setClickable(R.id.item_cb_selected, false);
        } else if (progress == 0 && state == STATUS_WAITING) { // 等待中
            holder
                    .setText(R.id.item_tv_go_play, "等待中")
                    .setVisibility(R.id.item_progress_bar, View.GONE)
                    .setEnabled(R.id.item_cb_selected, false)
                    .setClickable(R.id.item_cb_selected, false);
        } else if (progress > 0) { // 下载中
            holder
                    .setVisibility(R.id.item_progress_bar, View.VISIBLE)
                    .setEnabled(R.id.item_cb_selected, false)
                    .setClickable(R.id.item_cb_selected, false)
                    .setProgress(R.id.item_progress_bar, progress)
                    .setText(R.id.item_tv_go_play, String.format("%s%s", progress, "%"));
        }
    }

    @Override
    public int getSpanSize() {
        return 0;
    }
}
