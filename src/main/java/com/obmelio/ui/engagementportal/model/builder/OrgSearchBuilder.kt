/*
 * Keeps a bundle key and two Bundle hooks whose bodies are empty, so saving or restoring changes
 * nothing.
 */
package com.obmelio.ui.engagementportal.model.builder

import android.os.Bundle

class OrgSearchBuilder {

    private val KEY_BUNDLE = "OrgSearchBuilder.latest"

    fun saveInstanceState(b: Bundle) {}

    fun restoreFromBundle(b: Bundle) {}

}
