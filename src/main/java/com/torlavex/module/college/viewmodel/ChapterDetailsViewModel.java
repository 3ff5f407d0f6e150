/*
 * Loads and tracks one course section for playback. init fixes the type, course and section, and
 * loadDetail picks an endpoint from the type and publishes the result. A successful load caches
 * the learning status that beginStudy and recordStudy check, so each sends a report only when the
 * status changes. playNext walks the chapter list to the next playable section and reloads through
 * init and loadDetail. Live details and dialogs travel on separate LiveData.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;
import android.app.Dialog;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.module.college.core.data.entity.ChapterDetailsBean;

import io.reactivex.functions.Consumer;

/**
 * Loads section details through an endpoint chosen by content type. init must be called first so
 * that type, courseId and sectionId are set.
 */
public class ChapterDetailsViewModel extends CollegeViewModel {

    private MutableLiveData<UIState<ChapterDetailsBean>> detailState = new MutableLiveData<>();
    private MutableLiveData<UIState<ChapterDetailsBean>> liveDetailState = new MutableLiveData<>();
    private MutableLiveData<Dialog> dialogState = new MutableLiveData<>();
    private MutableLiveData<Dialog> requestDialog = new MutableLiveData<>();

    /**
     * Set by a successful loadDetail and 0 until then, so beginStudy called before any load still
     * sends its report.
     */
    private int learningStatus;

    /**
     * Course id
     */
    private String courseId;
    /**
     * Resource chapter id
     */
    private String sectionId;
    /**
     * 1 视频、2 音频、4 直播、 5 录播
     */
    private int type;
    private boolean isPreview;
    private boolean isCompleted;

    public ChapterDetailsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * A type other than 1, 2, 4 or 5 leaves the path unset, so init must supply one of those
     * before loading.
     */
    private String getDetailUrl() {
        String url = "";
        if (type == ChapterViewModel.TYPE_VIDEO) url = "saas-system/endpoint/course-section/detail-video";
        else if (type == ChapterViewModel.TYPE_AUDIO) url = "saas-system/endpoint/course-section/detail-audio";
        else if (type == 5) url = "saas-system/endpoint/course-section/detail-record";
        else if (type == 4) url = "saas-system/endpoint/course-section/detail-live";

        return url;
    }

    public void requestDialogShow(Dialog dialog) {
        requestDialog.setValue(dialog);
    }

    public void loadDetail() {
        addDisposable(dataRepository.getChapterDetails(getDetailUrl(), courseId, sectionId)
                .subscribe(new Consumer<UIState<ChapterDetailsBean>>() {
                    @Override
                    public void accept(UIState<ChapterDetailsBean> state) throws Exception {
                        // Only a successful state updates learningStatus, but every state,
                        // failures included, is published.
                        if (state.isSuccess()) {
                            ChapterDetailsBean bean = state.getData();
                            learningStatus = bean.getLearningStatus();
                        }
                        detailState.setValue(state);
                    }
                }));
    }

    /**
     * Updates sectionId but, unlike loadDetail, leaves learningStatus as it was, so beginStudy and
     * recordStudy keep using the previous status.
     */
    public void loadDetailBySectionId(String sectionId) {
        this.sectionId = sectionId;
        addDisposable(dataRepository
                .getChapterDetails(getDetailUrl(), courseId, this.sectionId)
                .subscribe(new Consumer<UIState<ChapterDetailsBean>>() {
                    @Override
                    public void accept(UIState<ChapterDetailsBean> state) throws Exception {
                        detailState.setValue(state);
                    }
                }));
    }

    /**
     * 开始播放：未学习（0）的小节记为学习中
     */
    public void beginStudy() {
        // The local status changes before the request is sent, so repeated calls send only one
        // report; the request's result is not observed.
        if (learningStatus == 0) {
            learningStatus = 1010;
            addDisposable(dataRepository.beginStudy(courseId, sectionId).subscribe());
        }
    }

    /**
     * 播放完：未学完（非 2010）的小节记录学习
     */
    public void recordStudy() {
        // Any status other than 2010, including 0, is reported. After that, further calls do
        // nothing until loadDetail loads a different status.
        if (learningStatus != 2010) {
            learningStatus = 2010;
            addDisposable(dataRepository.recordStudy(courseId, sectionId).subscribe());
        }
    }

    /**
     * 课程目录中当前小节之后的第一个可播放小节（视频 1、音频 2、回放 5；未购买时只有试看小节），按它的类型重新加载
     */
    public void playNext() {
        addDisposable(dataRepository.getChapterList(courseId).subscribe(state -> {
            if (!state.isSuccess()) {
                return;
            }
            // passed is updated after the check, so the current section itself is never chosen and
            // only later sections can qualify. For example, with sections A (current), B of type
            // 3, C audio with audition 0 and D video with audition 1, and isCompleted false: B
            // fails the type test, C fails the audition test and D is loaded.
            boolean passed = false;
            for (ChapterBean chapter : state.getData()) {
                for (ChapterBean.SectionBean section : chapter.getSectionBeans()) {
                    int next = section.getType();
                    if (passed && (isCompleted || section.getAudition() == 1) && (next == ChapterViewModel.TYPE_VIDEO || next == ChapterViewModel.TYPE_AUDIO || next == 5)) {
                        // Keeps courseId, isPreview and isCompleted and replaces only type and
                        // sectionId.
                        init(next, courseId, section.getId(), isPreview, isCompleted);
                        loadDetail();
                        return;
                    }
                    // If sectionId never matches, or no later section qualifies, nothing is
                    // reloaded.
                    passed |= section.getId().equals(sectionId);
                }
            }
        }));
    }

    public String getCourseId() {
        return courseId;
    }

    public int getLearningStatus() {
        return learningStatus;
    }

    /**
     * 直播
     */
    public void loadLiveDetail(String courseId, String sectionId) {
        // Always uses the live endpoint with the given ids, ignoring type and the stored courseId
        // and sectionId. It publishes to liveDetailState rather than detailState.
        addDisposable(dataRepository.getChapterDetails("saas-system/endpoint/course-section/detail-live", courseId, sectionId)
                .subscribe(new Consumer<UIState<ChapterDetailsBean>>() {
                    @Override
                    public void accept(UIState<ChapterDetailsBean> state) throws Exception {
                        liveDetailState.setValue(state);
                    }
                }));
    }

    public String getSectionId() {
        return sectionId;
    }

    public int getType() {
        return type;
    }

    public void init(int type, String courseId, String sectionId, boolean isPreview, boolean isCompleted) {
        this.type = type;
        this.courseId = courseId;
        this.sectionId = sectionId;
        this.isPreview = isPreview;
        this.isCompleted = isCompleted;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public LiveData<Dialog> getRequestDialog() {
        return requestDialog;
    }

    public LiveData<UIState<ChapterDetailsBean>> getDetailLive() {
        return detailState;
    }

    public LiveData<UIState<ChapterDetailsBean>> getLiveDetailLive() {
        return liveDetailState;
    }

    public LiveData<Dialog> getDialogState() {
        return dialogState;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setDialogState(Dialog dialog) {
        dialogState.setValue(dialog);
    }
}
