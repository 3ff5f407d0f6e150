/*
 * Loads one course's details and caches them on success, then uses the cached id and giveId to
 * request present share info; loadPresentInfo does nothing until a details load has succeeded.
 * Teachers are fetched separately by the id string given to loadTeachers. Each result goes to its
 * own LiveData, and failed states are published as well.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.entity.PresentPostInfoBean;
import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.CourseDetailsBean;

import io.reactivex.functions.Consumer;

import java.util.List;

public class CourseDetailsViewModel extends CollegeViewModel {

    /**
     * Set only by a successful loadDetails; a later failed load keeps the previous details.
     */
    private CourseDetailsBean details;

    private MutableLiveData<UIState<CourseDetailsBean>> detailsData = new MutableLiveData<>();
    private MutableLiveData<UIState<List<TeacherBean>>> teachersData = new MutableLiveData<>();
    private MutableLiveData<UIState<PresentPostInfoBean>> presentInfoData = new MutableLiveData<>();

    public CourseDetailsViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadDetails(String id) {
        addDisposable(dataRepository.getCourseDetails(id)
                .subscribe(new Consumer<UIState<CourseDetailsBean>>() {
                    @Override
                    public void accept(UIState<CourseDetailsBean> state) throws Exception {
                        if (state.isSuccess()) {
                            details = state.getData();
                        }
                        // Failed states are posted too, so observers must check the state before
                        // reading its data.
                        detailsData.postValue(state);
                    }
                }));
    }

    public CourseDetailsBean getDetails() {
        return details;
    }

    public void loadPresentInfo() {
        if (details == null) {
            // Before any successful details load, no request is sent and presentInfoData keeps its
            // old value.
            return;
        }
        // Type 1 is sent with the course's own id and its giveId, both read from the cached
        // details.
        addDisposable(dataRepository.getPresentShareInfo(details.getId(), 1, details.getGiveId())
                .subscribe(new Consumer<UIState<PresentPostInfoBean>>() {
                    @Override
                    public void accept(UIState<PresentPostInfoBean> state) throws Exception {
                        presentInfoData.setValue(state);
                    }
                }));
    }

    public LiveData<UIState<CourseDetailsBean>> getDetailsData() {
        return detailsData;
    }

    public LiveData<UIState<PresentPostInfoBean>> getPresentInfoData() {
        return presentInfoData;
    }

    public LiveData<UIState<List<TeacherBean>>> getTeachersData() {
        return teachersData;
    }

    /**
     * The id string is passed unchanged to getTeachersByIds.
     */
    public void loadTeachers(String id) {
        addDisposable(dataRepository.getTeachersByIds(id)
                .subscribe(new Consumer<UIState<List<TeacherBean>>>() {
                    @Override
                    public void accept(UIState<List<TeacherBean>> state) throws Exception {
                        teachersData.setValue(state);
                    }
                }));
    }
}
