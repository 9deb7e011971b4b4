package com.obmelio.ui.engagementportal.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The layout that subclasses name is in place once onCreate returns; their subscriptions are
 * dropped when the activity is destroyed.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getActivityLayout())
    }

    abstract fun getActivityLayout(): Int

    abstract fun removeSubscriptions()

    override fun onDestroy() {
        removeSubscriptions()
        super.onDestroy()
    }
}
