/*
 * Declares an empty class with no members or behaviour.
 */
package com.jaltero.newcore.c2.utils

class NotificationSettingCompat
