/*
 * Declares a class with no members, holding no state or behaviour.
 */
package com.jaltero.modules.index.workers

class IndexTaskWorkerKt {
}
