/*
 * Dagger scope: annotated bindings share a single instance within their component.
 */
package com.obmelio.ui.engagementportal.dagger.scope

import javax.inject.Scope

@Scope @Retention(AnnotationRetention.RUNTIME)
annotation class HomeScope
