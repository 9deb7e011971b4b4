package com.obmelio.ui.engagementportal.activities

import androidx.appcompat.app.AppCompatActivity

/**
 * Subclasses name their layout and drop their subscriptions when the activity is destroyed.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getActivityLayout(): Int

    abstract fun removeSubscriptions()

    override fun onDestroy() {
        removeSubscriptions()
        super.onDestroy()
    }
}
