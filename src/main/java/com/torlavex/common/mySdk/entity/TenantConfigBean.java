/*
 * Tenant settings parsed from JSON and read back from EntityCache in two ways. getCacheData parses
 * the store on every call and never returns null. onGetTenantConfigResult returns the same holder
 * every time and fills it only while it is still empty.
 */
package com.torlavex.common.mySdk.entity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseApp;

/**
 * 租户配置 (kept in {@link EntityCache}).
 */
public class TenantConfigBean {
    /**
     * One holder shared by every observer in the process; nothing in this class ever clears it
     * once a config has been set.
     */
    private static final MutableLiveData<TenantConfigBean> result = new MutableLiveData<>();

    private String system_tenant_logo;
    private String system_tenant_slogan;
    /** 2 turns the live modules off */
    private int system_live_switch;
    /** 1 shows the course comments */
    private int system_content_comment;
    private String contract_phone;
    /** the advert image URL of the details pages */
    private String risk;
    /** points worth 1 yuan */
    private int integralExchangeRate;
    /** 1: a purchase needs the content service contract signed first */
    private int system_content_contract;

    /** The kept config, or an empty one. */
    public static TenantConfigBean getCacheData() {
        // If BaseApp.getAppContext() gives null, read returns null and the empty bean below is
        // used.
        TenantConfigBean bean = EntityCache.read(BaseApp.getAppContext(), TenantConfigBean.class);
        // The fallback has 0 in every int field and null in every string, so e.g.
        // getIntegralExchangeRate returns 0 and any division by it would fail.
        return bean != null ? bean : new TenantConfigBean();
    }

    /** Holds the kept config once there is one. */
    public static LiveData<TenantConfigBean> onGetTenantConfigResult() {
        // Observers added before a config is stored see nothing until a later call here finds one;
        // storing alone does not notify them.
        return EntityCache.publish(BaseApp.getAppContext(), result, TenantConfigBean.class);
    }

    public String getSystem_tenant_logo() {
        return system_tenant_logo;
    }

    public String getSystem_tenant_slogan() {
        return system_tenant_slogan;
    }

    public int getSystem_live_switch() {
        return system_live_switch;
    }

    public int getSystem_content_comment() {
        return system_content_comment;
    }

    public String getContract_phone() {
        return contract_phone;
    }

    public String getRisk() {
        return risk;
    }

    public int getIntegralExchangeRate() {
        return integralExchangeRate;
    }

    public int getSystem_content_contract() {
        return system_content_contract;
    }
}
