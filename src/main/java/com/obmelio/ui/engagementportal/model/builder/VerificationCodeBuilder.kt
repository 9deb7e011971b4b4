/*
 * Save and restore hooks with empty bodies; neither reads nor writes the given Bundle.
 */
package com.obmelio.ui.engagementportal.model.builder

import android.os.Bundle

class VerificationCodeBuilder {

    fun saveInstanceState(b: Bundle) {}

    fun restoreFromBundle(b: Bundle) {}

}
