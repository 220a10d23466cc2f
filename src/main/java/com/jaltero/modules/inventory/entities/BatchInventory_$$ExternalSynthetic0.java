package com.jaltero.modules.inventory.entities;

/**
 * Declares no fields or methods, so instances carry no state.
 */
public class BatchInventory_$$ExternalSynthetic0 {
}
