/*
 * Keeps a course id, a subject id and a give id set through setters, and turns each into a
 * present-share request when asked. The setters must be called before the matching load, because
 * each load reads the fields at call time. The result is delivered with setValue, so it arrives on
 * the thread that runs the callback.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.entity.PresentPostInfoBean;
import com.torlavex.common.mySdk.http.bean.UIState;

import io.reactivex.functions.Consumer;

/**
 * Loads present info for one of two ids, sending type 1 with courseId and type 2 with subjectId.
 * Both results go to the same LiveData, so the latest response overwrites the earlier one.
 */
public class GiveInfoViewModel extends CollegeViewModel {

    private String courseId;
    private String subjectId;
    /**
     * Sent with both the course and the subject request; if it is never set, it is passed as null.
     */
    private String giveId;

    private MutableLiveData<UIState<PresentPostInfoBean>> presentInfoData = new MutableLiveData<>();

    public GiveInfoViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadCourseShareInfo() {
        // Reads courseId at call time, so setCourseId must come first; otherwise null is sent.
        addDisposable(dataRepository.getPresentShareInfo(this.courseId, 1, giveId)
                .subscribe(new Consumer<UIState<PresentPostInfoBean>>() {
                    @Override
                    public void accept(UIState<PresentPostInfoBean> state) throws Exception {
                        presentInfoData.setValue(state);
                    }
                }));
    }

    public void loadSubjectShareInfo() {
        // Reads subjectId at call time, so setSubjectId must come first.
        addDisposable(dataRepository.getPresentShareInfo(this.subjectId, 2, giveId)
                .subscribe(new Consumer<UIState<PresentPostInfoBean>>() {
                    @Override
                    public void accept(UIState<PresentPostInfoBean> state) throws Exception {
                        presentInfoData.setValue(state);
                    }
                }));
    }

    public LiveData<UIState<PresentPostInfoBean>> getPresentInfoData() {
        return presentInfoData;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setGiveId(String giveId) {
        this.giveId = giveId;
    }
}
