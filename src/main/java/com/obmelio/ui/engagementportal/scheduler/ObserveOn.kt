package com.obmelio.ui.engagementportal.scheduler

import rx.Scheduler

/**
 * Scheduler on which observable must observe
 */
interface ObserveOn {
    /**
     * The returned scheduler decides where observers receive their results.
     */
    val scheduler: Scheduler
}
