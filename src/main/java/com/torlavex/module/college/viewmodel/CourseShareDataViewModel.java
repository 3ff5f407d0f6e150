/*
 * Holds the chapter list's measured content height so the course details screen can size the
 * list's container.
 */
package com.torlavex.module.college.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * 课程详情与其目录之间共享的数据：目录内容高度
 */
public class CourseShareDataViewModel extends ViewModel {
    private final MutableLiveData<Integer> contentHeightData = new MutableLiveData<>();

    public LiveData<Integer> getContentHeightData() {
        return contentHeightData;
    }

    public void setContentHeight(int height) {
        // Uses setValue, so callers must be on the main thread.
        contentHeightData.setValue(height);
    }
}
