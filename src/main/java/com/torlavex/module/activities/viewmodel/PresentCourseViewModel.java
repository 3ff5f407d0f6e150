/*
 * Builds one combined gift overview list from three requests, each for page 1 with 4 rows: shared
 * items, received courses and received subjects. Each request maps its rows to adapter items, with
 * a section header added only when rows exist. Observable.zip then joins the three lists in that
 * order and shifts the startPosition of the received rows to their place in the joined list.
 * courseState carries loading on subscription, then success with the joined list or an error.
 */
package com.torlavex.module.activities.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.activities.R;
import com.torlavex.module.activities.data.entity.PresentReceivedBean;
import com.torlavex.module.activities.data.entity.PresentSharedBean;

import app.base.AdapterItem;
import app.activities.item.MyCourseHeaderItem;
import app.activities.item.PresentReceivedCourseItem;
import app.activities.item.PresentReceivedSubjectItem;
import app.activities.item.PresentSharedItem;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class PresentCourseViewModel extends ActViewModel {

    /**
     * Receives loading, then the joined list or an error with code 500, all set from
     * loadPresentCourses.
     */
    private final MutableLiveData<UIState<List<AdapterItem>>> courseState = new MutableLiveData<>();

    private final MutableLiveData<UIState<List<AdapterItem>>> receivedState = new MutableLiveData<>();

    public PresentCourseViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * Switches to the main thread before mapping. It maps to header 0 plus one PresentSharedItem
     * per row, and an empty page yields an empty list with no header.
     */
    private Observable<List<AdapterItem>> loadSharedCourses() {

        return repository.getUserGivePage(1, 4)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<UIState<PageBean<PresentSharedBean>>, List<AdapterItem>>() {
                    @Override
                    public List<AdapterItem> apply(@NonNull UIState<PageBean<PresentSharedBean>> state) throws Exception {

                        List<PresentSharedBean> data = state.getData().getRows();
                        List<AdapterItem> items = new ArrayList<>();
                        if (!data.isEmpty()) {
                            items.add(new MyCourseHeaderItem(0));
                            // startPosition is 1 here, the header alone; the combined list later
                            // overwrites it for received items.
                            int startPosition = items.size();
                            for (PresentSharedBean item : data) {
                                PresentSharedItem sharedItem = new PresentSharedItem(item);
                                sharedItem.startPosition = startPosition;
                                items.add(sharedItem);
                            }
                        }

                        return items;
                    }
                });
    }

    /**
     * <p>
     * 将所有数据组合
     * <p>
     * MyShared
     * ---item
     * MyReceived
     * ---item
     * MyReceivedSubject
     * ---item
     */
    public void loadPresentCourses() {

        // zip waits for one emission from each of the three sources before combining them. An
        // error from any source skips the combiner and goes to onError, and no request retries.
        Observable.zip(loadSharedCourses(), loadReceivedCourses(), loadReceivedSubjects(), new Function3<List<AdapterItem>, List<AdapterItem>, List<AdapterItem>, List<AdapterItem>>() {
            @NonNull
            @Override
            public List<AdapterItem> apply(@NonNull List<AdapterItem> presents, @NonNull List<AdapterItem> courses, @NonNull List<AdapterItem> subjects) throws Exception {

                // The shared section is copied as is, so its rows keep startPosition 1 from
                // loadSharedCourses.
                List<AdapterItem> items = new ArrayList<>(presents);

                // 把列表中的item格式化一下
                {
                    // The value is the index of the first course row once the course header is
                    // appended. With a shared header and 4 rows, size is 5, the header lands at
                    // index 5 and the rows start at 6. With no shared items it is 1, matching the
                    // per-list value.
                    int startPosition = items.size() + 1;
                    for (AdapterItem item : courses) {

                        // Only course rows get the startPosition; the section header is added
                        // unchanged.
                        if (item.getViewType() == R.layout.act_item_present_received_course) {
                            PresentReceivedCourseItem courseItem = (PresentReceivedCourseItem) item;
                            courseItem.startPosition = startPosition;
                            items.add(courseItem);
                        } else {
                            items.add(item);
                        }
                    }
                }

                {
                    // Same rule for subjects: with 5 shared items and 4 course items, size is 9,
                    // so subject rows get 10.
                    int startPosition = items.size() + 1;
                    for (AdapterItem item : subjects) {

                        // Only subject rows are cast and renumbered; the header keeps its own
                        // type.
                        if (item.getViewType() == R.layout.act_item_present_received_subject) {
                            PresentReceivedSubjectItem subjectItem = (PresentReceivedSubjectItem) item;
                            subjectItem.startPosition = startPosition;
                            items.add(subjectItem);
                        } else {
                            items.add(item);
                        }
                    }
                }

                return items;
            }
        }).subscribe(new Observer<List<AdapterItem>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Registers the subscription with the view model's disposables and reports loading
                // before any request result arrives.
                addDisposable(d);
                courseState.setValue(UIState.loading(null));
            }

            @Override
            public void onNext(@NonNull List<AdapterItem> adapterItems) {
                courseState.setValue(UIState.success(adapterItems));
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Every failure is reported with code 500 and the exception message, whichever of
                // the three requests failed.
                courseState.setValue(UIState.error(500, e.getMessage()));
            }

            @Override
            public void onComplete() {

            }

        });
    }

    public LiveData<UIState<List<AdapterItem>>> getCourseLiveData() {
        return courseState;
    }

    /**
     * Page 1 with 4 rows of received courses, mapped to header 1 plus one
     * PresentReceivedCourseItem per row, with startPosition 1 until loadPresentCourses renumbers
     * them.
     */
    public Observable<List<AdapterItem>> loadReceivedCourses() {
        return repository.getUserCoursePage(1, 4)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<UIState<PageBean<PresentReceivedBean>>, List<AdapterItem>>() {
                    @Override
                    public List<AdapterItem> apply(@NonNull UIState<PageBean<PresentReceivedBean>> pageState) throws Exception {
                        List<PresentReceivedBean> data = pageState.getData().getRows();

                        List<AdapterItem> items = new ArrayList<>();

                        if (!data.isEmpty()) {
                            items.add(new MyCourseHeaderItem(1));
                            int startPosition = items.size();
                            for (PresentReceivedBean item : data) {
                                PresentReceivedCourseItem courseItem = new PresentReceivedCourseItem(item);
                                courseItem.startPosition = startPosition;
                                items.add(courseItem);
                            }
                        }

                        return items;
                    }
                });
    }

    /**
     * Page 1 with 4 rows from getUserExamPage, mapped to header 2 plus one
     * PresentReceivedSubjectItem per row, with startPosition 1 until loadPresentCourses renumbers
     * them.
     */
    public Observable<List<AdapterItem>> loadReceivedSubjects() {
        return repository.getUserExamPage(1, 4)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<UIState<PageBean<PresentReceivedBean>>, List<AdapterItem>>() {
                    @Override
                    public List<AdapterItem> apply(@NonNull UIState<PageBean<PresentReceivedBean>> pageState) throws Exception {
                        List<PresentReceivedBean> data = pageState.getData().getRows();

                        List<AdapterItem> items = new ArrayList<>();

                        if (!data.isEmpty()) {
                            items.add(new MyCourseHeaderItem(2));
                            int startPosition = items.size();
                            for (PresentReceivedBean item : data) {
                                PresentReceivedSubjectItem presentItem = new PresentReceivedSubjectItem(item);
                                presentItem.startPosition = startPosition;
                                items.add(presentItem);
                            }
                        }
                        return items;
                    }
                });
    }
}
