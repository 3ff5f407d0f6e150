/*
 * Lets the user type a comment on a course section and submit it through the comment view model.
 * The activity returns RESULT_OK to the caller once the request succeeds. The caller launches it
 * with start, which stores the course and section ids as extras for initData to read back. The
 * header's submit text sends the request, and the success observer shows a toast and closes the
 * screen.
 */
package com.torlavex.module.college.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.viewmodel.CommentViewModel;

import app.ui.util.ToastUtil;

public class WriteCommentActivity extends BaseActivity implements View.OnClickListener {
    private String courseId, sectionId;
    private TextView submitView;
    private EditText contentEdit;

    private CommentViewModel viewModel;

    /**
     * Launched for a result, so the caller can refresh its comments when RESULT_OK comes back
     * under the given request code. The extra keys here must match the ones read in initData.
     */
    public static void start(Activity activity, String courseId, String sectionId, int req) {
        Intent intent = new Intent(activity, WriteCommentActivity.class);
        intent.putExtra("extra_course_id", courseId);
        intent.putExtra("extra_section_id", sectionId);
        activity.startActivityForResult(intent, req);
    }

    @Override
    public void initData() {
        // Either id is null if the activity was launched without these extras.
        courseId = getIntent().getStringExtra("extra_course_id");
        sectionId = getIntent().getStringExtra("extra_section_id");
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_write_comment;
    }

    @Override
    public void initViewModel() {
        viewModel = new BaseViewModelProvider(this).get(CommentViewModel.class);
        viewModel.getAddCommentData().observe(this, new SimpleObserver<Object>(this) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);

                ToastUtil.show("发布成功");
                // Set only on success. Backing out finishes with no result, which the caller
                // receives as RESULT_CANCELED.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void initView() {
        submitView = findViewById(R.id.header_tv_right);
        HeaderLayout headerLayout = findViewById(R.id.container_header);
        contentEdit = findViewById(R.id.et_write_content);

        headerLayout.setTitle("写评论");
        submitView.setText("提交");
        headerLayout.setOnBackClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v == submitView) {
            // The text is sent exactly as typed.
            viewModel.addComment(courseId, sectionId, contentEdit.getText().toString());
        }
    }
}
