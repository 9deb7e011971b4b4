package com.obmelio.ui.engagementportal.dagger.setup.context;

import javax.inject.Named;

/**
 * Annotates the application context.
 */

@Named
public @interface ApplicationContext {

}
