/*
 * Lets the user tick sections of a course and download them through a capped queue. The view model
 * supplies the adapter rows, which are headings and content items. Clicks on rows, on the
 * select-all box and on the button keep the heading and select-all checks in line with the content
 * rows. Starting a download moves the selected rows to state 2, launches up to three of them and
 * keeps the rest in pendingTasks. The shared listener updates each row through its tag and starts
 * the next queued item whenever a task completes or fails.
 */
package com.torlavex.module.college.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.library.room.entity.DBCourseBean;
import com.torlavex.module.college.R;
import com.torlavex.module.college.viewmodel.BatchDownloadViewModel;

import app.base.AdapterItem;
import app.ui.util.CacheFileHelper;
import app.ui.util.ToastUtil;
import college.adapter.DownloadContentItem;
import college.adapter.DownloadHeadingItem;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import timber.log.Timber;

public class BatchDownloadActivity extends BaseActivity implements View.OnClickListener {

    private HeaderLayout header;
    private RecyclerView contentList;
    private CheckBox selectAllBox;
    private TextView descText;
    private Button downloadButton;

    private HLAdapter adapter;
    private BatchDownloadViewModel viewModel;
    private DBCourseBean course;
    /**
     * Set once any download completes; saveCourseState writes nothing until then.
     */
    private boolean needSave;

    /**
     * Holds items that are selected but not yet handed to the downloader. Each startDownload
     * replaces it, and startNextDownload drains it one item at a time.
     */
    private Deque<DownloadContentItem> pendingTasks = new LinkedList<>();
    /**
     * Every task started on this screen; onBackPressed checks it to see whether any is still
     * unfinished.
     */
    public final List<BaseDownloadTask> downloadTasks = new ArrayList<>();
    /**
     * Shared by every task through the queue set below. Row lookups use the task tag, which
     * createDownloadTask sets to the item's group index.
     */
    private final FileDownloadListener downloadListener = new FileDownloadListener() {

        @Override
        public void warn(BaseDownloadTask task) {

        }

        @Override
        public void completed(BaseDownloadTask task) {
            // The next queued item starts before this row is updated, so the slot this task frees
            // is filled at once.
            startNextDownload();

            needSave = true;

            int position = (int) task.getTag();
            DownloadContentItem doneTask = (DownloadContentItem) adapter.getItem(position);
            doneTask.setProgress(100);
            doneTask.setCourseId(course.getId());
            // State 1 marks the row as downloaded: it can no longer be selected, and
            // countDownloaded counts it.
            doneTask.setState(1);
            viewModel.onSectionDownloaded(doneTask.getSection());

            adapter.notifyItemChanged(position);
            Timber.d(" position %s completed: %s ", position, task.getPath());
            Timber.d(" 加密结果：%s ", CacheFileHelper.getEncryptionResult(task.getPath()));
        }

        @Override
        public void started(BaseDownloadTask task) {

        }

        @Override
        public void connected(BaseDownloadTask task, String errMsg, boolean taskExists, int apiVersion, int settingsVersion) {

        }

        @Override
        public void error(BaseDownloadTask task, Throwable throwable) {
            int position = (int) task.getTag();
            DownloadContentItem failed = (DownloadContentItem) adapter.getItem(position);
            failed.setProgress(0);
            // Going back to state 0 makes the row selectable again, so the user can pick it in a
            // later batch.
            failed.setState(0);
            adapter.notifyItemChanged(position);
            ToastUtil.show("下载失败");
            Timber.d(throwable, " position %s error ", position);

            // A failure also frees a slot, so the queue moves on to the next item instead of
            // stalling.
            startNextDownload();
        }

        /**
         * Starts the next queued item, or re-enables the button once nothing is left to start.
         */
        private void startNextDownload() {
            DownloadContentItem nextItem = pendingTasks.pollFirst();
            if (nextItem != null) {
                BaseDownloadTask nextTask = createDownloadTask(nextItem);
                downloadTasks.add(nextTask);
                // Each follow-up task is added to the same queue set and started on its own.
                downloader.downloadTogether(nextTask);
                downloader.start();
            } else {
                // This runs as soon as any task ends with nothing left in the queue, even while
                // other tasks from the batch may still be running.
                downloadButton.setClickable(true);
                downloadButton.setEnabled(true);
                downloadButton.setText("下载");
            }
        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            int position = (int) task.getTag();
            DownloadContentItem item = (DownloadContentItem) adapter.getItem(position);
            // soFarBytes is cast to float before the division, so this is not integer division.
            // For example, 512 of 2048 bytes gives 0.25 * 100 = 25.
            float progress = (float) soFarBytes / totalBytes * 100;
            item.setProgress((int) progress);
            adapter.notifyItemChanged(position);
        }

        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        public void retry(BaseDownloadTask task, Throwable throwable, int soFarBytes, int totalBytes) {

        }
    };

    private final FileDownloadQueueSet downloader = new FileDownloadQueueSet(downloadListener);

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_batch_download;
    }

    @Override
    public void initListener() {
        Intent intent = getIntent();
        needSave = false;
        course = intent.getParcelableExtra("bean");
        // Without a course in the intent, the view model is never started.
        if (course != null) {
            viewModel.start(course);
        }
    }

    @Override
    public void initData() {
        viewModel = new BaseViewModelProvider(this).get(BatchDownloadViewModel.class);
        viewModel.getChaptersLiveData().observe(this, new SimpleObserver<List<AdapterItem>>(this) {
            @Override
            public void onSuccess(List<AdapterItem> items) {
                super.onSuccess(items);
                // Each emitted list replaces the adapter's whole data set.
                adapter.setNewData(items);
            }
        });
    }

    @Override
    public void initView() {
        FileDownloader.setup(this);
        // This global cap of three network threads matches the three concurrent downloads that
        // startDownload launches.
        FileDownloader.getImpl().setMaxNetworkThreadCount(3);

        initViews();
        adapter = new HLAdapter();
        contentList.setAdapter(adapter);
        ((SimpleItemAnimator) contentList.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                AdapterItem item = adapter.getItem(position);
                // A content row toggles itself and then recomputes its heading; a heading row
                // pushes its new value down to its content rows.
                if (item.getViewType() == R.layout.college_item_download_content) {
                    DownloadContentItem contentItem = ((DownloadContentItem) item);
                    boolean selected = !contentItem.isSelected();
                    contentItem.setSelected(selected);
                    updateHeadingForItem(contentItem);
                } else if (item.getViewType() == R.layout.college_item_download_heading) {
                    DownloadHeadingItem headingItem = ((DownloadHeadingItem) item);
                    boolean select = !headingItem.isSelected();
                    headingItem.setSelected(select);
                    applySelectionToHeading(headingItem);
                }
            }
        });
    }

    private void initViews() {
        header = findViewById(R.id.container_header);
        contentList = findViewById(R.id.rv_content);
        selectAllBox = findViewById(R.id.cb_selected_all);
        descText = findViewById(R.id.tv_desc);
        downloadButton = findViewById(R.id.btn_download);

        header.setTitle("批量下载");
        descText.setText("全选");
        header.setOnBackClickListener(this);
        selectAllBox.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        contentList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateHeadingForItem(DownloadContentItem item) {
        boolean allSelected = true;
        // Scans from the item's getPosition index to its getSectionIndex index, both inclusive;
        // the row at getPosition is treated as the heading.
        int headingPosition = item.getPosition();
        int subEnd = item.getSectionIndex();
        for (int i = headingPosition; i <= subEnd; i++) {
            AdapterItem subItem = adapter.getItem(i);
            if (subItem.getViewType() == R.layout.college_item_download_content) {
                DownloadContentItem subContentItem = ((DownloadContentItem) subItem);
                // Only an unselected row still in state 0 clears the heading, so downloaded or
                // queued rows never block it. For example, a section with one downloaded row and
                // one selected state-0 row still counts as all selected.
                if (!subContentItem.isSelected() && subContentItem.getState() == 0) {
                    allSelected = false;
                    break;
                }
            }
        }

        ((DownloadHeadingItem) adapter.getItem(headingPosition)).setSelected(allSelected);
        // Select-all is rechecked only when this heading became selected, because one unselected
        // heading already means not everything is.
        if (allSelected) {
            boolean allChecked = allSelected();
            selectAllBox.setChecked(allChecked);
        } else {
            selectAllBox.setChecked(false);
        }

        adapter.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void applySelectionToHeading(DownloadHeadingItem item) {
        boolean selectValue = item.isSelected();
        // The inclusive range getCount..getIndex bounds this heading's rows. Only content rows in
        // state 0 take the new value, so downloaded or queued rows keep their checks.
        int subStart = item.getCount();
        int subEnd = item.getIndex();
        for (int i = subStart; i <= subEnd; i++) {
            AdapterItem subItem = adapter.getItem(i);
            if (subItem.getViewType() == R.layout.college_item_download_content) {
                DownloadContentItem subContentItem = ((DownloadContentItem) subItem);
                if (subContentItem.getState() == 0) {
                    subContentItem.setSelected(selectValue);
                }
            }
        }

        if (selectValue) {
            boolean allChecked = allSelected();
            selectAllBox.setChecked(allChecked);
        } else {
            selectAllBox.setChecked(false);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true when every heading row is selected, and also when there are no heading rows at
     * all.
     */
    private boolean allSelected() {
        boolean all = true;
        for (AdapterItem item : adapter.getData()) {
            if (item.getViewType() == R.layout.college_item_download_heading
                    && !((DownloadHeadingItem) item).isSelected()) {
                all = false;
                break;
            }
        }
        return all;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void selectAll(boolean selected) {
        for (AdapterItem item : adapter.getData()) {
            if (item.getViewType() == R.layout.college_item_download_heading) {
                ((DownloadHeadingItem) item).setSelected(selected);
            } else if (item instanceof DownloadContentItem) {
                // Rows in other states keep their flag, so select-all leaves downloaded or queued
                // rows unchanged.
                if (((DownloadContentItem) item).getState() == 0) {
                    ((DownloadContentItem) item).setSelected(selected);
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Counts rows in state 1; this is the value saved as the course's child count.
     */
    private int countDownloaded() {
        int count = 0;
        for (AdapterItem item : adapter.getData()) {
            if (item instanceof DownloadContentItem) {
                if (((DownloadContentItem) item).getState() == 1) {
                    ++count;
                }
            }
        }
        return count;
    }

    private List<DownloadContentItem> collectSelectedItems() {
        List<DownloadContentItem> list = new ArrayList<>();
        for (AdapterItem item : adapter.getData()) {
            if (item.getViewType() == R.layout.college_item_download_content) {
                DownloadContentItem content = (DownloadContentItem) item;
                if (content.getState() == 0 && content.isSelected()) {
                    // Moving the row to state 2 here keeps it out of any later collection and
                    // selection.
                    content.setState(2);
                    list.add(content);
                }
            }
        }
        return list;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void startDownload() {
        List<DownloadContentItem> downloads = collectSelectedItems();
        // The selected rows are copied into a new deque, so downloads start in adapter order.
        pendingTasks = new LinkedList<>(downloads);
        int count = pendingTasks.size();
        // With nothing selected, show a toast and return without touching the button or the
        // downloader.
        if (count == 0) {
            ToastUtil.show("请选择要下载的课程");
            return;
        }

        adapter.notifyDataSetChanged();

        downloadButton.setClickable(false);
        downloadButton.setEnabled(false);
        downloadButton.setText("下载中...");

        // at most three downloads run at once, the rest start as others complete
        if (count >= 3) {
            count = 3;
        }
        // For example, with five selected items, three start here and two stay in pendingTasks for
        // startNextDownload.
        List<BaseDownloadTask> batch = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            DownloadContentItem item = pendingTasks.pollFirst();
            BaseDownloadTask task = createDownloadTask(item);
            downloadTasks.add(task);
            batch.add(task);
        }

        // One automatic retry applies to tasks started through this queue set.
        downloader.setAutoRetryTimes(1);
        downloader.downloadTogether(batch);
        downloader.start();
    }

    private BaseDownloadTask createDownloadTask(DownloadContentItem item) {
        // Sets state 2 again for follow-up items and refreshes the row. The tag is the group
        // index, which the listener reads back as an adapter position.
        item.setState(2);
        adapter.notifyItemChanged(item.getGroupIndex());

        // The file is written to the section's local cache path; the remote URL is a fixed host
        // prefix joined with the section's media path.
        String cacheFile = item.getSection().getLocalPath(BatchDownloadActivity.this);
        String path = String.format("%s%s", "https://files.media-host.example/", item.getSection().getMediaPath());
        return FileDownloader.getImpl()
                .create(path)
                .setPath(cacheFile)
                .setTag(item.getGroupIndex());
    }

    private void saveCourseState() {
        if (needSave) {
            // The count is written only when the view model reports that no download is in
            // progress.
            if (!viewModel.isDownloading()) {
                course.setChildCount(countDownloaded());
                viewModel.addCourse(course);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause covers leaving the screen, backgrounding the app and the exit
        // dialog's finish.
        saveCourseState();
    }

    private void showExitDialog() {
        new AlertDialog.Builder(this)
                .setMessage("有正在下载的任务，退出会导致所有任务暂停，您确认要退出么？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Pauses every download the library is running, not only this screen's
                        // tasks.
                        FileDownloader.getImpl().pauseAll();
                        finish();
                    }
                }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onBackPressed() {
        // If items are still queued, the dialog shows without checking tasks; otherwise the status
        // of each started task decides.
        if (pendingTasks.isEmpty()) {
            boolean hasDownloading = false;
            for (BaseDownloadTask task : downloadTasks) {
                // -3 marks a finished download
                if (FileDownloader.getImpl().getStatus(task.getId(), task.getPath())
                        != -3) {
                    hasDownloading = true;
                    break;
                }
            }

            if (hasDownloading) {
                showExitDialog();
            } else {
                super.onBackPressed();
            }
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // The header's back click comes here and goes through the same unfinished-download check
        // as the system back key.
        if (v.getId() == R.id.img_back) {
            onBackPressed();
        } else if (v == selectAllBox) {
            selectAll(selectAllBox.isChecked());
        } else if (v == downloadButton) {
            startDownload();
        }
    }

    @Deprecated
    public static void startWithChapters(Context context,
                                         ArrayList<ChapterBean> beans,
                                         DBCourseBean bean) {
        Intent intent = new Intent(context, BatchDownloadActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("list", beans);
        context.startActivity(intent);
    }

    /**
     * The course goes under the "bean" key that initListener reads; without it the view model is
     * not started.
     */
    public static void start(Context context, DBCourseBean bean) {
        Intent intent = new Intent(context, BatchDownloadActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }
}
