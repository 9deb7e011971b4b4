/*
 * Supplies only the router, and every screen opens through the unchanged Navigator defaults.
 */
package com.obmelio.ui.engagementportal.navigation

import com.bluelinelabs.conductor.Router

class TabletNavigator(override val router: Router) : Navigator {

}
