package com.jaltero.bean;

/**
 * Declares no fields or methods, so instances carry no state.
 */
public class BillAssigneeStaff_$$ExternalSynthetic0 {
}
