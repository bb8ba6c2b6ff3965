/*
 * Declares one no-argument, no-result operation, schedule, for implementing classes to provide.
 */
package com.zennerix.adsprod.weight;

public interface Scheduler {

    void schedule();

}
