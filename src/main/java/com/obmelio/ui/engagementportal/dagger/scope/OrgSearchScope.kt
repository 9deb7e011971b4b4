/*
 * Dagger scope whose marked bindings live exactly as long as their component.
 */
package com.obmelio.ui.engagementportal.dagger.scope

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class OrgSearchScope
