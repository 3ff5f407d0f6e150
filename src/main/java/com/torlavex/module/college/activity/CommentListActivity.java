/*
 * Hosts a comment list fragment for one course and section, and lets the user open a comment
 * editor from the header. initView reads the course and section ids from the launching intent and
 * then adds the fragment synchronously under its class-name tag. The publish button starts the
 * editor for a result with REQUEST_COMMENT. When the editor returns RESULT_OK, onActivityResult
 * finds the fragment by that same tag and tells it to refresh.
 */
package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.fragment.CommentFragment;

/**
 * des:课程/套餐评论列表
 */
public class CommentListActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_COURSE_ID = "extra_course_id";
    public static final String EXTRA_SECTION_ID = "extra_section_id";
    /**
     * Request code that ties the editor's result back to this screen; onActivityResult ignores
     * results for any other request code.
     */
    private static final int REQUEST_COMMENT = 10;
    private String courseId;
    private String sectionId;
    private TextView publishView;

    /**
     * The section argument is stored under EXTRA_SECTION_ID and passed on unchanged to the
     * fragment and the editor.
     */
    public static void start(Context context, String courseId, String section) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra(EXTRA_COURSE_ID, courseId);
        intent.putExtra(EXTRA_SECTION_ID, section);
        context.startActivity(intent);
    }

    private void loadCommentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Reads the section id from the intent again into a local that shadows the field; both
        // hold the same extra.
        String sectionId = getIntent().getStringExtra(EXTRA_SECTION_ID);
        transaction.replace(
                R.id.comment_container_comment_list,
                CommentFragment.newInstance(courseId, sectionId, true),
                CommentFragment.class.getSimpleName()
        );
        // Committing now makes the fragment findable by tag as soon as this returns, and allowing
        // state loss avoids an exception if this runs after state has been saved.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_COMMENT) {
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The tag must match the one used in loadCommentFragment; null means no fragment is
        // attached, so there is nothing to refresh.
        Fragment fragment = fragmentManager.findFragmentByTag(CommentFragment.class.getSimpleName());
        if (fragment == null) {
            return;
        }
        CommentFragment commentFragment = (CommentFragment) fragment;
        commentFragment.refresh();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The back control is matched by id, while publish is matched by reference because only
        // publishView is kept as a field.
        if (viewId == R.id.img_back) {
            finish();
            return;
        }
        if (view == publishView) {
            WriteCommentActivity.start(this, courseId, sectionId, REQUEST_COMMENT);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_comment_list;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        this.courseId = intent.getStringExtra(EXTRA_COURSE_ID);
        this.sectionId = intent.getStringExtra(EXTRA_SECTION_ID);
        // The header's right-hand text view doubles as the publish button.
        this.publishView = findViewById(R.id.header_tv_right);

        HeaderLayout headerLayout = findViewById(R.id.container_header);
        headerLayout.setTitle("评论区");
        publishView.setText("发布评论");
        headerLayout.setOnBackClickListener(this);
        publishView.setOnClickListener(this);
        // Must run after courseId and sectionId are set, since the fragment is created with them.
        loadCommentFragment();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }
}
