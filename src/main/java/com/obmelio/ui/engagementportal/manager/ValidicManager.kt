/*
 * Declares a singleton object with no members, fields or behaviour.
 */
package com.obmelio.ui.engagementportal.manager

object ValidicManager{
}
