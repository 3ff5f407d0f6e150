/*
 * Holds two HTML texts read from EntityCache; unlike the other tenant beans it has no live data
 * holder, so callers must call getCacheData again to see a newer store.
 */
package com.torlavex.common.mySdk.entity;

import com.torlavex.common.mySdk.base.BaseApp;

/**
 * 租户协议文本, HTML (kept in {@link EntityCache}).
 */
public class TenantTextBean {
    private String saas_user_agreement;
    private String saas_privacy_policy;

    /** The kept texts, or empty ones. */
    public static TenantTextBean getCacheData() {
        TenantTextBean bean = EntityCache.read(BaseApp.getAppContext(), TenantTextBean.class);
        return bean != null ? bean : new TenantTextBean();
    }

    public String getSaas_user_agreement() {
        return saas_user_agreement;
    }

    public String getSaas_privacy_policy() {
        return saas_privacy_policy;
    }
}
