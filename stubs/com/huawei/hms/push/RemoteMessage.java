// Stand-in for the Huawei push SDK's received message, which no registry reached here serves: the data of one message.
package com.huawei.hms.push;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data == null ? new Bundle() : data;
    }

    public Map<String, String> getDataOfMap() {
        Map<String, String> map = new HashMap<>();
        for (String key : data.keySet()) {
            Object value = data.get(key);
            if (value != null) {
                map.put(key, value.toString());
            }
        }
        return map;
    }
}
