/*
 * Keeps the backup domain list parsed from a comma-separated string; both methods lock on the
 * instance.
 */
package com.telbeno.sdk.httpmanager;

import java.util.ArrayList;

/**
 * 备用接口域名，主域名请求失败时依次尝试
 */
public class HttpDomainManager {
    private static final HttpDomainManager INSTANCE = new HttpDomainManager();
    private ArrayList<String> mDomains = new ArrayList<>();

    public static HttpDomainManager getInstance() {
        return INSTANCE;
    }

    public synchronized ArrayList<String> getDomainList() {
        // Returns a copy, so callers can iterate it while setDomains swaps in a new list.
        return new ArrayList<>(mDomains);
    }

    /**
     * @param domains 逗号分隔的域名，空项忽略
     */
    public synchronized void setDomains(String domains) {
        // The list is replaced, not appended to; null input leaves it empty.
        mDomains = new ArrayList<>();
        if (domains == null) {
            return;
        }
        // Example: " a.example, ,b.example" gives [a.example, b.example], since items are trimmed
        // and blank ones dropped.
        for (String domain : domains.split(",")) {
            if (domain.trim().length() > 0) {
                mDomains.add(domain.trim());
            }
        }
    }
}
