/*
 * Has one value, FIFO; createExecutor builds the same queue whichever value it is given.
 */
package com.system.common.service.load;

/**
 * Order in which queued load tasks are taken.
 */
public enum QueueProcessingType {
    FIFO
}
