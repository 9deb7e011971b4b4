/*
 * Binds nothing; MainComponent gets every dependency from ApplicationComponent.
 */
package com.obmelio.ui.engagementportal.dagger.module

import dagger.Module

@Module
class MainModule
