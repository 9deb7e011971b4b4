/*
 * Pairs a bundle key with save and restore hooks whose bodies are empty, so the Bundle passed in
 * is never read or written.
 */
package com.obmelio.ui.engagementportal.model.builder

import android.os.Bundle

class HomeBuilder {

    private val KEY_BUNDLE = "HomeBuilder.latest"

    fun saveInstanceState(b: Bundle) {}

    fun restoreFromBundle(b: Bundle) {}

}
