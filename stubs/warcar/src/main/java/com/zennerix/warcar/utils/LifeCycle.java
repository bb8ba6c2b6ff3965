// Stand-in for warcar's utils.LifeCycle: init/destroy template that runs each step once.
package com.zennerix.warcar.utils;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LifeCycle {

    private final AtomicBoolean started = new AtomicBoolean();

    public void init() {
        if (started.compareAndSet(false, true)) {
            doInit();
        }
    }

    public void destroy() {
        if (started.compareAndSet(true, false)) {
            doDestroy();
        }
    }

    protected abstract void doInit();

    protected abstract void doDestroy();
}
