package com.obmelio.ui.engagementportal.scheduler

import rx.Scheduler

/**
 * Scheduler on which observable must subscribe
 */
interface SubscribeOn {
    /**
     * The returned scheduler decides on which thread subscription work runs.
     */
    val scheduler: Scheduler
}
