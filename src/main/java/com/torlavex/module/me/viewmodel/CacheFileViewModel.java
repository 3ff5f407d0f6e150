/*
 * Reads and edits the offline download cache: course rows through CourseStore, section rows
 * through SectionDao, and the section files on disk. Both stores come from the one AppDatabase
 * instance. Every operation is queued on TaskExecutor, so no database or file work runs on the
 * caller's thread. Loads publish with postValue, so observers get the lists later on the main
 * thread. Writes publish nothing, so a screen that wants fresh lists calls loadCourses or
 * loadSections again after a delete or update.
 */
package com.torlavex.module.me.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.library.room.entity.DBCourseBean;

import app.base.thread.TaskExecutor;
import app.course.db.SectionDao;
import app.lib.storage.room.AppDatabase;
import app.lib.storage.room.dao.CourseStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The offline cache as the batch download left it: the courses and sections it stored in Room and
 * the files it wrote. Reads and writes run on the task executor.
 */
public class CacheFileViewModel extends BaseViewModel {
    private final SectionDao sectionDao;
    private final CourseStore courseStore;
    private final MutableLiveData<List<DBCourseBean>> courses = new MutableLiveData<>();
    private final MutableLiveData<List<ChapterBean.SectionBean>> sections = new MutableLiveData<>();

    public CacheFileViewModel(@NonNull Application application) {
        super(application);
        AppDatabase database = AppDatabase.getInstance(application);
        sectionDao = database.getSectionDao();
        courseStore = database.getCourseStore();
    }

    public void loadCourses() {
        TaskExecutor.getInstance().execute(() -> courses.postValue(courseStore.getCourses()));
    }

    public void loadSections(String courseId) {
        TaskExecutor.getInstance().execute(() -> sections.postValue(sectionDao.getSectionsByCourse(courseId)));
    }

    /**
     * Deletes the sections' rows and their downloaded files.
     */
    public void deleteSections(List<ChapterBean.SectionBean> list) {
        // The list is copied before the task is queued. Later changes to the caller's list, such
        // as clearing a selection, therefore cannot change which sections are deleted.
        List<ChapterBean.SectionBean> deleted = new ArrayList<>(list);
        TaskExecutor.getInstance().execute(() -> {
            // All rows are removed in one DAO call first. Each file is then removed at the path
            // getLocalPath derives from the application context.
            sectionDao.deleteSections(deleted);
            for (ChapterBean.SectionBean section : deleted) {
                new File(section.getLocalPath(getApplication())).delete();
            }
        });
    }

    public void deleteCourse(String courseId) {
        TaskExecutor.getInstance().execute(() -> courseStore.deleteCourse(courseId));
    }

    public void updateSectionCount(String courseId, int count) {
        TaskExecutor.getInstance().execute(() -> {
            // This is a read-modify-write on the executor. A course id with no row reads as null
            // and is skipped without error. Otherwise the stored row is written back with only
            // childCount changed to count.
            DBCourseBean course = courseStore.getCourse(courseId);
            if (course != null) {
                course.setChildCount(count);
                courseStore.updateCourse(course);
            }
        });
    }

    public LiveData<List<DBCourseBean>> getCoursesLiveData() {
        return courses;
    }

    public LiveData<List<ChapterBean.SectionBean>> getSectionsLiveData() {
        return sections;
    }
}
