/*
 * Shows one chapter's text in a single text view and records the height that view takes once it is
 * laid out. The detail and share-data view models are obtained from a provider built on the host
 * activity. Each successful detail emission fills the text view with a fixed string and then posts
 * a measurement, so initView must bind contentView before any emission arrives. getContentHeight
 * exposes the last measured height to callers.
 */
package com.torlavex.module.college.activity;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.ChapterDetailsBean;
import com.torlavex.module.college.viewmodel.ChapterDetailsViewModel;
import com.torlavex.module.college.viewmodel.CourseShareDataViewModel;

public class ChapterTextFragment extends BaseFragment {
    private TextView contentView;
    private CourseShareDataViewModel shareDataViewModel;
    private ChapterDetailsViewModel detailsViewModel;
    /**
     * Measured height of contentView in pixels; it stays 0 until the posted measurement has run
     * after a successful detail load.
     */
    private int contentHeight;

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_chapter_text;
    }

    @Override
    public void initData() {
        ViewModelProvider provider = new BaseViewModelProvider(getActivity());
        this.detailsViewModel = provider.get(ChapterDetailsViewModel.class);
        this.shareDataViewModel = provider.get(CourseShareDataViewModel.class);
        // Each successful emission replaces the text with the same fixed string and then schedules
        // a fresh height measurement.
        detailsViewModel.getDetailLive().observe(this, new SimpleObserver<ChapterDetailsBean>() {
            @Override
            public void onSuccess(ChapterDetailsBean chapterDetailsBean) {
                super.onSuccess(chapterDetailsBean);
                contentView.setText("虽说iPhone 12还没有开始开卖，但是现在很多渠道商已经进行了拆解，当然如果想看更详细的拆解，还是要等iFixit的后续。\n" +
                        "\n" +
                        "从拆解视频中可以看到，iPhone 12之所以相比上代更轻薄，主要是一些零部件更轻薄所致。从实际拆解的视频可以看到， iPhone 12 OLED屏幕要比iPhone 11 LCD屏幕薄很多，同时苹果还减小了iPhone 12 Tapic Engine振动马达的尺寸。\n" +
                        "\n" +
                        "另外，iPhone 12的电池容量也经过了确认，的确是2851 mAh，而从实际开箱也能看到，并没有充电头和耳机赠送的。拆解中还确认， iPhone 12有内部的MagSafe磁吸系统。与iPhone 11相比，iPhone 12薄11%，小15%，轻16%。简单的拆解后，拆解人员表示，苹果在iPhone 12做工上，更加紧凑和精致，体现了大厂的风范。");
                // Posting defers the read until after the view's next layout pass, because reading
                // getMeasuredHeight right after setText would still give the old height.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        contentHeight = contentView.getMeasuredHeight();
                    }
                });
            }
        });
    }

    @Override
    public void initView(View rootView) {
        contentView = rootView.findViewById(R.id.tv_content);
    }

    @Override
    public void lazyLoad() {

    }

    /**
     * Returns 0, or the previous height, if called before the posted measurement has run.
     */
    public int getContentHeight() {
        return contentHeight;
    }
}
