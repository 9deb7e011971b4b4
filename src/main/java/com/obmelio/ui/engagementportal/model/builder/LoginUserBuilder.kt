/*
 * Holds a bundle key plus save and restore hooks with empty bodies, leaving any given Bundle
 * untouched.
 */
package com.obmelio.ui.engagementportal.model.builder

import android.os.Bundle

class LoginUserBuilder {

    private val KEY_BUNDLE = "LoginUserBuilder.latest"

    fun saveInstanceState(b: Bundle) {}

    fun restoreFromBundle(b: Bundle) {}

}
