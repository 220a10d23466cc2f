/*
 * Small working replacement for anko-commons' `find` (org.jetbrains.anko, not served by any registry): looks a child
 * view up by id and fails like anko when it is absent. Only the member the project calls.
 */
package org.jetbrains.anko

import android.view.View

inline fun <reified T : View> View.find(id: Int): T = findViewById(id) ?: throw IllegalArgumentException("No view with id $id")
