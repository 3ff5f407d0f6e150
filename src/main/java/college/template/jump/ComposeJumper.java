/*
 * Turns taps on composed template content into screen launches. Each static method reads integer
 * codes from one kind of bean and starts the matching course, bundle, exam, teacher or web screen.
 * The codes differ per bean kind: dataType for the bean itself, type plus state for link info, and
 * contentType for content list and content data entries. A code outside the handled values matches
 * no branch, so nothing is launched. The three click listeners in this package call jumpContent,
 * jumpContentList and jumpLink with the item tapped in an adapter.
 */
package college.template.jump;

import android.content.Context;

import com.torlavex.common.mySdk.widget.WebViewActivity;
import com.torlavex.module.college.activity.BundleDetailsActivity;
import com.torlavex.module.college.activity.CourseBundleListActivity;
import com.torlavex.module.college.activity.CourseDetailsActivity;
import com.torlavex.module.college.activity.ExaminationActivity;
import com.torlavex.module.college.activity.TeacherDetailsActivity;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;
import timber.log.Timber;

public class ComposeJumper {

    /**
     * 跳转点击类型页面
     *
     * @param context    上下文
     * @param bean       复合类型对象
     */
    public static void jumpType(Context context, ComposeContentBean bean){
        // The bean is logged before dispatch, so a null bean fails here with a
        // NullPointerException rather than inside a branch.
        Timber.d("handleTypeJumpPage :%s", bean.toString());
        // dataType 1, 2 and 3 open the list screen in course, bundle or exam mode with the type id
        // and name; for example, dataType 2 calls startBundle.
        if (bean.getDataType() == 1){
            CourseBundleListActivity.startCourse(context,bean.getDataTypeId(),bean.getDataTypeName());
        }else if (bean.getDataType() ==2){
            CourseBundleListActivity.startBundle(context,bean.getDataTypeId(),bean.getDataTypeName());
        }else if (bean.getDataType() == 3){
           CourseBundleListActivity.startExam(context,bean.getDataTypeId(),bean.getDataTypeName());
        }
    }

    /**
     * 跳转点击模块里面的跳转
     *
     * @param context 上下文
     * @param bean    链接信息
     */
    public static void jumpLink(Context context, ComposeContentBean.LinkInfo bean) {
        // type 1 dispatches on state inside the app, and type 2 hands data and title to
        // WebViewActivity. States 1 to 3 open a list screen with data as the id and title as the
        // name. States 4 to 7 open a single detail screen with data alone.
        if(bean.getType() == 1){
            if (bean.getState() == 1){
                CourseBundleListActivity.startCourse(context,bean.getData(),bean.getTitle());
            }else if (bean.getState() == 2){
                CourseBundleListActivity.startBundle(context,bean.getData(),bean.getTitle());
            }else if (bean.getState() == 3){
                CourseBundleListActivity.startExam(context,bean.getData(),bean.getTitle());
            }else if (bean.getState() == 4){
                CourseDetailsActivity.launchCourseDetails(context, bean.getData());
            }else if (bean.getState() == 5){
                BundleDetailsActivity.launch(context, bean.getData());
            }else if (bean.getState() == 6) {
                ExaminationActivity.startSubjectDetails(context, bean.getData());
            }else if (bean.getState() == 7) {
                TeacherDetailsActivity.start(context, bean.getData());
            }
        }else if (bean.getType() == 2){
            WebViewActivity.start(context, bean.getData(), bean.getTitle());
        }
    }

    /**
     * 跳转点击放在模块里面的跳转
     *
     * @param context     上下文
     * @param contentList 数据
     */
    public static void jumpContentList(Context context, ComposeContentBean.ContentList contentList){
        // Content lists and content data share one mapping: 1 is course details, 2 is bundle
        // details and 3 is exam subject details, each given only the id.
        if (contentList.getContentType() == 1){
            CourseDetailsActivity.launchCourseDetails(context, contentList.getId());
        }else if (contentList.getContentType() == 2){
            BundleDetailsActivity.launch(context,contentList.getId());
        }else if (contentList.getContentType() == 3){
            ExaminationActivity.startSubjectDetails(context,contentList.getId());
        }
    }

    /**
     * 跳转点击放在模块上面的跳转
     *
     * @param context     上下文
     * @param contentData 数据
     */
    public static void jumpContent(Context context, ComposeContentBean.ContentData contentData){
        if (contentData.getContentType() == 1){
            CourseDetailsActivity.launchCourseDetails(context,contentData.getId());
        }else if (contentData.getContentType() == 2){
            BundleDetailsActivity.launch(context,contentData.getId());
        }else if (contentData.getContentType() == 3){
            ExaminationActivity.startSubjectDetails(context,contentData.getId());
        }
    }
}
