/*
 * Implements CollegeService by mapping each request onto this module's fragments and activities.
 * The fragment factories return a new instance on every call, and the open methods delegate to
 * each activity's static launcher. refreshHome reaches back into a home fragment to trigger its
 * refresh.
 */
package app.router;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.torlavex.common.mySdk.entity.TenantInfoBean;
import com.torlavex.module.college.activity.BundleDetailsActivity;
import com.torlavex.module.college.activity.ChapterDetailsActivity;
import com.torlavex.module.college.activity.CourseBundleListActivity;
import com.torlavex.module.college.activity.CourseDetailsActivity;
import com.torlavex.module.college.activity.ExaminationActivity;
import com.torlavex.module.college.activity.TeacherDetailsActivity;
import com.torlavex.module.college.fragment.CollegeHomeFragment;
import com.torlavex.module.college.fragment.MyOwnLiveFragment;

import app.service.college.CollegeService;

public class CollegeNavigator implements CollegeService {
    @Override
    public Fragment createHomeFragment() {
        return new CollegeHomeFragment();
    }

    @Override
    public Fragment createMyLiveFragment() {
        return new MyOwnLiveFragment();
    }

    @Override
    public void openCourseDetails(Context context, String courseId) {
        CourseDetailsActivity.launchCourseDetails(context, courseId);
    }

    @Override
    public void openBundleDetails(Context context, String bundleId) {
        BundleDetailsActivity.launch(context, bundleId);
    }

    @Override
    public void openTeacherDetails(Context context, String teacherId) {
        TeacherDetailsActivity.start(context, teacherId);
    }


    @Override
    public void openCourseList(Context context, String tabId) {
        // The second argument is always empty here, so tabId is the only value passed through.
        CourseBundleListActivity.startCourse(context, tabId, "");
    }

    @Override
    public void openExamList(Context context) {
        // Both arguments are empty, so nothing from the caller reaches the exam list.
        CourseBundleListActivity.startExam(context, "", "");
    }

    @Override
    public void openExamSubject(Context context, String subjectId) {
        // Builds the H5 subject URL from the cached tenant website, e.g. website W and subjectId
        // 42 give "W/h5/pages/exam/details/subject?subjectId=42"; subjectId is inserted as given.
        ExaminationActivity.start(context, String.format("%s%s%s", TenantInfoBean.getCacheData().getWebSite(), "/h5/pages/exam/details/subject?subjectId=", subjectId));
    }

    @Override
    public void refreshHome(Fragment fragment) {
        // Any other fragment, or null, fails the instanceof check and is left untouched.
        if (fragment instanceof CollegeHomeFragment) {
            ((CollegeHomeFragment) fragment).onRefresh();
        }
    }

    @Override
    public void openChapterDetails(Context context, String courseId, String sectionId) {
        // Always routes through launchAudio, passing both ids unchanged.
        ChapterDetailsActivity.launchAudio(context, courseId, sectionId);
    }

}
