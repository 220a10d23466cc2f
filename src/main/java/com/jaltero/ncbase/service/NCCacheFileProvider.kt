/*
 * An empty FileProvider subclass whose behavior comes entirely from androidx FileProvider.
 */
package com.jaltero.ncbase.service

import androidx.core.content.FileProvider

class NCCacheFileProvider : FileProvider() {
}
