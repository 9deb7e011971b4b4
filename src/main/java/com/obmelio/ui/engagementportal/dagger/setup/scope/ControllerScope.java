/*
 * Marks a Dagger scope: bindings annotated with it are reused within one component instance.
 */
package com.obmelio.ui.engagementportal.dagger.setup.scope;

import javax.inject.Scope;

@Scope
public @interface ControllerScope {

}
