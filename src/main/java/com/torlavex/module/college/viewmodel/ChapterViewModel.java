/*
 * Holds the course and chapter ids for a chapter screen and loads a course's chapter list into
 * chaptersLive. It also defines TYPE_VIDEO and TYPE_AUDIO, the section type codes that
 * BatchDownloadViewModel and ChapterDetailsViewModel compare against when filtering playable
 * sections.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.module.college.core.data.entity.ChapterDetailsBean;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ChapterViewModel extends CollegeViewModel {

    /**
     * Section type code for video, the same value 1 that ChapterDetailsViewModel's type field
     * uses.
     */
    public static final int TYPE_VIDEO = 1;

    public static final int TYPE_AUDIO = 2;

    private MutableLiveData<UIState<ChapterDetailsBean>> detailState = new MutableLiveData<>();
    private MutableLiveData<String> messageLive = new MutableLiveData<>();
    private MutableLiveData<UIState<List<ChapterBean>>> chaptersLive = new MutableLiveData<>();
    private MutableLiveData<UIState<Object>> commitState = new MutableLiveData<>();
    private MutableLiveData<UIState<Object>> deleteState = new MutableLiveData<>();

    /**
     * 课程id
     */
    private String courseId;

    /**
     * 章节id
     */
    private String chapterId;

    /**
     * Only read back through isFromCache; nothing else in this class uses it.
     */
    private boolean isFromCache;

    public ChapterViewModel(@NonNull Application application) {
        super(application);
    }

    public void onChapterChanged(String chapterId) {

    }

    public String getCourseId() {
        return courseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    /**
     * Only stores the values and starts no load. loadChapters takes its own courseId rather than
     * reading this one.
     */
    public void init(String courseId, String chapterId, boolean isFromCache) {
        this.courseId = courseId;
        this.chapterId = chapterId;
        this.isFromCache = isFromCache;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    public LiveData<UIState<Object>> getDeleteState() {
        return deleteState;
    }

    public LiveData<UIState<ChapterDetailsBean>> getDetailState() {
        return detailState;
    }

    public LiveData<UIState<List<ChapterBean>>> getChaptersLiveData() {
        return chaptersLive;
    }

    public LiveData<String> getMessageLive() {
        return messageLive;
    }

    public LiveData<UIState<Object>> getCommitState() {
        return commitState;
    }

    /**
     * 读取章节列表
     */
    public void loadChapters(String courseId) {
        // postValue lets the repository emit on any thread. When several states arrive quickly,
        // LiveData may deliver only the latest one to observers.
        addDisposable(dataRepository.getChapterList(courseId)
                .subscribe(new Consumer<UIState<List<ChapterBean>>>() {
                    @Override
                    public void accept(UIState<List<ChapterBean>> state) throws Exception {
                        chaptersLive.postValue(state);
                    }
                }));
    }

}
