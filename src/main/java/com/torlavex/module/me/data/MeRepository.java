/*
 * Declares the me module's server calls as Observables of UIState. Each call is built by the
 * inherited get or post from an endpoint path, key-value params and a Gson TypeToken naming the
 * expected data type. The TypeTokens are anonymous subclasses so that the generic type survives
 * erasure and can be used for parsing. Calls typed as Object only report success or failure, and
 * the paged calls send the current page with a fixed page size.
 */
package com.torlavex.module.me.data;

import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.entity.UserBean;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.me.data.entity.BankBean;
import com.torlavex.module.me.data.entity.CommissionRecordBean;

import app.base.network.JsonRepository;
import app.content.remote.ApiPaths;

import io.reactivex.Observable;

import java.util.List;

/**
 * 我的模块的请求：银行卡、佣金、提现、学习信息、关注的讲师。
 * 每个请求先发出加载状态，失败变为失败状态，在主线程交付
 */
public class MeRepository extends JsonRepository {
    /**
     * Endpoint paths passed to get and post; the followed-teacher list uses a different prefix
     * from the user endpoints.
     */
    private static final String BANK_LIST = "saas-user/endpoint/user-bank/list";
    private static final String BANK_BIND = "saas-user/endpoint/user-bank/bind";
    private static final String BANK_UNBIND = "saas-user/endpoint/user-bank/unbind";
    private static final String COMMISSION_ANALYSIS = "saas-user/endpoint/user-commission/analysis";
    private static final String COMMISSION_PAGER = "saas-user/endpoint/user-commission/pager";
    private static final String COMMISSION_WITHDRAW = "saas-user/endpoint/user-commission/withdraw";
    private static final String TEACHER_FOLLOW_PAGER = "public/api/teacher/followList";

    public Observable<UIState<List<BankBean>>> getBanks() {
        return get(BANK_LIST, params(), new TypeToken<List<BankBean>>() {
        });
    }

    public Observable<UIState<Object>> bindBank(String bankName, String cardNumber, String holderName) {
        // params takes alternating key and value arguments, so every key must stay directly before
        // its value.
        return post(BANK_BIND, params("bank_name", bankName, "card_number", cardNumber, "holder_name", holderName),
                new TypeToken<Object>() {
                });
    }

    public Observable<UIState<Object>> unbindBank(String id) {
        return post(BANK_UNBIND, params("id", id), new TypeToken<Object>() {
        });
    }

    public Observable<UIState<CommissionRecordBean.AnalysisInfo>> getCommissionAnalysis() {
        return get(COMMISSION_ANALYSIS, params(), new TypeToken<CommissionRecordBean.AnalysisInfo>() {
        });
    }

    /**
     * @param date     yyyy-MM
     * @param sortType 空为全部，1 收入，2 支出
     */
    public Observable<UIState<PageBean<CommissionRecordBean.RecordInfo>>> getCommissionRecords(int page, String date, String sortType) {
        // The page size is fixed at 10, and date and sortType are sent exactly as given.
        return get(COMMISSION_PAGER, params("current", page, "size", 10, "date", date, "sort_type", sortType),
                new TypeToken<PageBean<CommissionRecordBean.RecordInfo>>() {
                });
    }

    public Observable<UIState<Object>> withdraw(String amount, String bankId) {
        return post(COMMISSION_WITHDRAW, params("amount", amount, "bank_id", bankId), new TypeToken<Object>() {
        });
    }

    public Observable<UIState<UserBean>> getLearningInfo() {
        // Learning info uses the shared user-info path from ApiPaths and is parsed into a
        // UserBean.
        return get(ApiPaths.userPersonalInfo, params(), new TypeToken<UserBean>() {
        });
    }

    public Observable<UIState<PageBean<TeacherBean>>> getFollowedTeachers(int page) {
        // Followed teachers load 15 per page, unlike the commission pager's 10.
        return get(TEACHER_FOLLOW_PAGER, params("current", page, "size", 15), new TypeToken<PageBean<TeacherBean>>() {
        });
    }
}
