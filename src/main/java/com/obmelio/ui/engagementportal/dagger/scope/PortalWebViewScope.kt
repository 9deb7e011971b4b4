/*
 * Dagger scope annotation; each component carrying it holds one instance per marked binding.
 */
package com.obmelio.ui.engagementportal.dagger.scope

import javax.inject.Scope

@Scope @Retention(AnnotationRetention.RUNTIME)
annotation class PortalWebViewScope
