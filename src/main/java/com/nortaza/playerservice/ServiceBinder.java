/*
 * Binder that holds a KubeService reference, so a client holding this binder can reach the service
 * object directly.
 */
package com.nortaza.playerservice;

import android.os.Binder;

public final class ServiceBinder extends Binder {
    private final KubeService service;

    public ServiceBinder(KubeService kubeService) {
        this.service = kubeService;
    }

    public final KubeService getService() {
        return this.service;
    }
}
