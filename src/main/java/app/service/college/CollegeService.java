/*
 * Calls other modules make into the college screens: fragments for the home and live tabs, a
 * refresh for the home fragment, and screens opened by id for courses, bundles, teachers,
 * chapters, course lists and exams.
 */
package app.service.college;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * The college module's service for other modules (implemented by CollegeNavigator).
 */
public interface CollegeService {
    Fragment createHomeFragment();

    Fragment createMyLiveFragment();

    void openCourseDetails(Context context, String courseId);

    void openBundleDetails(Context context, String bundleId);

    void openTeacherDetails(Context context, String teacherId);

    void openCourseList(Context context, String tabId);

    void openExamList(Context context);

    void openExamSubject(Context context, String subjectId);

    void refreshHome(Fragment fragment);

    void openChapterDetails(Context context, String courseId, String sectionId);
}
