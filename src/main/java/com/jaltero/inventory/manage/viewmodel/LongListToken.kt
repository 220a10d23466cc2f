/*
 * Supplies Gson with the full generic type List<Long> when serializing category id lists.
 */
package com.jaltero.inventory.manage.viewmodel

import com.google.gson.reflect.TypeToken

class LongListToken : TypeToken<List<Long>>()
