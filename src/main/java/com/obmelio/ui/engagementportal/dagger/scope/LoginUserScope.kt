/*
 * Declares a Dagger scope; marked bindings are cached once per component instance.
 */
package com.obmelio.ui.engagementportal.dagger.scope

import javax.inject.Scope

@Scope @Retention(AnnotationRetention.RUNTIME)
annotation class LoginUserScope
