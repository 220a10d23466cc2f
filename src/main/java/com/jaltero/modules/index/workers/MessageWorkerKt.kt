/*
 * Shared page size that MessageWorker uses for each list request.
 */
package com.jaltero.modules.index.workers

const val pageSize = 30
