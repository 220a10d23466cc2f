/*
 * An empty internal class holding no state or behaviour.
 */
package com.jaltero.modules.inventory.entities

internal class BatchInventoryExternalSyntheticBackport0 {
}
