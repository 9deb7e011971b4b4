/*
 * Uses every Navigator default unchanged, supplying only the router for phone layouts.
 */
package com.obmelio.ui.engagementportal.navigation

import com.bluelinelabs.conductor.Router

class PhoneNavigator(override val router: Router) : Navigator {
}
