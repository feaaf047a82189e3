// Stand-in for the ByteDance AppLog SDK: the OAID callback.
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public String id;
    }
}
