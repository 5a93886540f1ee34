package com.miretra.utils;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A re-entrant lock; workingDirectoryBusyFlag is held while the working directory is changed.
 */
public class BusyFlag {
    public static final BusyFlag workingDirectoryBusyFlag = new BusyFlag();

    private final ReentrantLock lock = new ReentrantLock();

    public void getBusyFlag() {
        lock.lock();
    }

    public void freeBusyFlag() {
        lock.unlock();
    }
}
