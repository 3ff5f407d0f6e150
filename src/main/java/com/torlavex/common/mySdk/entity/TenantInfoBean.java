/*
 * Tenant name and site read from EntityCache under the key "TenantInfoBean", either as a freshly
 * parsed copy on each getCacheData call or through one shared live data holder filled only while
 * empty.
 */
package com.torlavex.common.mySdk.entity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseApp;

/**
 * 租户信息 (kept in {@link EntityCache}).
 */
public class TenantInfoBean {
    private static final MutableLiveData<TenantInfoBean> result = new MutableLiveData<>();

    private String tenant_name;
    /** the tenant's H5 site, without a trailing "/" */
    private String webSite;

    /** The kept info, or an empty one. */
    public static TenantInfoBean getCacheData() {
        TenantInfoBean bean = EntityCache.read(BaseApp.getAppContext(), TenantInfoBean.class);
        // Callers always get a non-null bean, but with nothing stored its webSite is null, so a
        // link built by concatenation would begin with "null".
        return bean != null ? bean : new TenantInfoBean();
    }

    /** Holds the kept info once there is one. */
    public static LiveData<TenantInfoBean> onGetTenantInfoResult() {
        return EntityCache.publish(BaseApp.getAppContext(), result, TenantInfoBean.class);
    }

    public String getTenant_name() {
        return tenant_name;
    }

    public String getWebSite() {
        return webSite;
    }
}
