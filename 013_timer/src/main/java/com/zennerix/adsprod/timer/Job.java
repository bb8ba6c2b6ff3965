package com.zennerix.adsprod.timer;

/**
 * 作业接口。
 */
public interface Job {

    /**
     * 执行Job
     */
    void execute();

}
