package com.mitenor.employee.manager.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务：LauncherActivity 交给 PushManager.initialize 的服务类。Messages are handled by
 * EmployeeIntentService; this service does nothing itself.
 */
public class EmployeePushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so a client that binds gets no interface.
        return null;
    }
}
