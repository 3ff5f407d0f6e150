/*
 * Builds the selectable download list for one course and keeps a download count in the local
 * database. start stores the course, loads the cached chapters into a flat list of heading and
 * content rows published through chaptersState, and reads in the background whether the course is
 * already stored. Each finished section is saved through the section DAO. Once the course is known
 * to be stored, each finished section also raises the course's child count. Both the list mapping
 * and onSectionDownloaded read the course field set by start, so start must run before either.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.library.room.entity.DBCourseBean;

import app.base.AdapterItem;
import app.base.network.mapper.ErrorStateFunction;
import app.base.thread.TaskExecutor;
import app.lib.storage.room.AppDatabase;
import app.lib.storage.room.dao.CourseStore;
import app.course.db.SectionDao;
import college.adapter.DownloadContentItem;
import college.adapter.DownloadHeadingItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class BatchDownloadViewModel extends CollegeViewModel {
    private final SectionDao downloadStore;

    private final CourseStore courseStore;

    private DBCourseBean course;

    private MutableLiveData<UIState<List<AdapterItem>>> chaptersState = new MutableLiveData<>();

    /**
     * True only after checkDownloaded finds the course in courseStore, and it gates the count
     * update in onSectionDownloaded. It is written on an executor thread and read by isDownloading
     * on the caller's thread.
     */
    private boolean downloading;

    /**
     * Starts from the stored course's child count and rises by one for each finished section.
     */
    private int downloadedCount;

    public BatchDownloadViewModel(@NonNull Application application) {
        super(application);
        AppDatabase database = AppDatabase.getInstance(application);
        downloadStore = database.getSectionDao();
        courseStore = database.getCourseStore();
        downloading = false;
    }

    private void loadChapters(String courseId) {
        addDisposable(dataRepository.getCachedChapters(courseId)
                .map(new Function<UIState<List<ChapterBean>>, UIState<List<AdapterItem>>>() {
                    @Override
                    public UIState<List<AdapterItem>> apply(@NonNull UIState<List<ChapterBean>> state)
                            throws Exception {
                        // This step runs before observeOn, so the DAO query below happens on the
                        // upstream thread, not the main thread.
                        List<ChapterBean> chapterBeans = state.getData();
                        List<AdapterItem> items = new ArrayList<>();
                        int groupIndex = 0;

                        // Ids of sections already saved for this course; a row whose section id
                        // matches one of them gets state 1.
                        List<String> downloadedList = new ArrayList<>();
                        if (downloadStore != null)
                            downloadedList.addAll(downloadStore.getSectionIdsByCourse(course.getId()));

                        // For each chapter, start is the heading's position and index is start
                        // plus the number of audio and video sections. For example, a first
                        // chapter with [video, document, audio] gives start 0 and index 2, and the
                        // next chapter's start is 3 (one heading plus two rows).
                        for (ChapterBean chapterBean : chapterBeans) {
                            List<ChapterBean.SectionBean> sectionBeans = chapterBean.getSectionBeans();
                            int start = items.size();
                            int index = items.size();
                            for (ChapterBean.SectionBean sectionBean : sectionBeans) {
                                if (sectionBean.getType() == ChapterViewModel.TYPE_AUDIO || sectionBean.getType() == ChapterViewModel.TYPE_VIDEO) {
                                    index++;
                                }
                            }
                            DownloadHeadingItem headingItem = new DownloadHeadingItem(chapterBean);
                            items.add(headingItem);
                            headingItem.setCount(start);
                            headingItem.setIndex(index);
                            headingItem.setSelected(false);
                            // groupIndex counts headings and content rows together, so in that
                            // example the heading gets 0, the video 1 and the audio 2.
                            headingItem.setTotal(groupIndex++);
                            for (ChapterBean.SectionBean sectionBean : sectionBeans) {
                                // Only audio and video sections get rows; other types are skipped
                                // here, just as they were left out of index.
                                if (sectionBean.getType() != ChapterViewModel.TYPE_AUDIO && sectionBean.getType() != ChapterViewModel.TYPE_VIDEO)
                                    continue;
                                sectionBean.setChapterTitle(chapterBean.getTitle());
                                DownloadContentItem item = new DownloadContentItem(sectionBean);
                                items.add(item);
                                item.setPosition(start);
                                item.setSectionIndex(index);
                                item.setSelected(false);
                                item.setGroupIndex(groupIndex++);
                                item.setFilePath(chapterBean.getTitle());
                                // If a section id appears more than once in downloadedList, the
                                // same state is simply set again.
                                if (!downloadedList.isEmpty()) {
                                    for (String sectionId : downloadedList) {
                                        if (sectionBean.getId().equals(sectionId))
                                            item.setState(1);
                                    }
                                }
                            }
                        }

                        return state.clone(items);
                    }
                })
                .startWith(UIState.<List<AdapterItem>>loading(null))
                .onErrorReturn(new ErrorStateFunction<List<AdapterItem>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UIState<List<AdapterItem>>>() {
                    @Override
                    public void accept(UIState<List<AdapterItem>> state) throws Exception {
                        chaptersState.setValue(state);
                    }
                }));
    }

    /**
     * 判断下载情况
     */
    private void checkDownloaded(final String courseId) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // If courseStore is null, both fields keep their previous values.
                if (courseStore != null) {
                    DBCourseBean courseBean = courseStore.getCourse(courseId);
                    if (courseBean != null) {
                        downloading = true;
                        downloadedCount = courseBean.getChildCount();
                    } else {
                        downloading = false;
                    }
                }
            }
        });
    }

    /**
     * 进行初始化操作
     */
    public void start(DBCourseBean course) {
        this.course = course;
        loadChapters(course.getId());
        checkDownloaded(course.getId());
    }

    /**
     * Saves the course on the executor. It does not touch downloading, which only checkDownloaded
     * can set to true, so adding a course alone does not turn on the count update in
     * onSectionDownloaded.
     */
    public void addCourse(final DBCourseBean course) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (courseStore != null) {
                    courseStore.addCourse(course);
                }
            }
        });
    }

    /**
     * 当小节下载成功
     */
    public void onSectionDownloaded(final ChapterBean.SectionBean section) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (downloadStore !=  null) {
                    downloadStore.insertSection(section);
                }

                // When the course is not stored, the section is still saved but no count is
                // written. For example, with downloadedCount 3, one more finished section writes a
                // child count of 4 onto course.
                if (downloading && courseStore != null) {
                    downloadedCount++;
                    course.setChildCount(downloadedCount);
                    courseStore.updateCourse(course);
                }
            }
        });
    }

    public boolean isDownloading() {
        return downloading;
    }

    public LiveData<UIState<List<AdapterItem>>> getChaptersLiveData() {
        return chaptersState;
    }
}
