/*
 * Describes how a base unit relates to an inventory unit and to a production unit. The outer
 * object holds a base unit id and one nested equivalent object for each side. Each equivalent
 * carries its own unit id, unit name and a ratio in each direction between that unit and the base
 * unit. All values are object types that stay null until set, and no method here converts
 * quantities or checks that the ids or ratios agree.
 */
package com.jaltero.bean;

import java.math.BigDecimal;

public class UnitMap {

    /**
     * Stored separately from the base_unit_id inside each nested equivalent, and nothing here
     * keeps these three copies equal.
     */
    private Long base_unit_id;
    private InventoryEquivalent inventory_equivalent;
    private ProductionEquivalent production_equivalent;

    public Long getBase_unit_id() {
        return base_unit_id;
    }

    public void setBase_unit_id(Long base_unit_id) {
        this.base_unit_id = base_unit_id;
    }

    public InventoryEquivalent getInventory_equivalent() {
        return inventory_equivalent;
    }

    public void setInventory_equivalent(InventoryEquivalent inventory_equivalent) {
        this.inventory_equivalent = inventory_equivalent;
    }

    public ProductionEquivalent getProduction_equivalent() {
        return production_equivalent;
    }

    public void setProduction_equivalent(ProductionEquivalent production_equivalent) {
        this.production_equivalent = production_equivalent;
    }

    /**
     * A static nested class, so an instance can exist without an outer UnitMap and is created and
     * filled on its own.
     */
    public static class InventoryEquivalent {

        private Long base_unit_id;
        private Long inventory_unit_id;
        private String inventory_unit_name;
        /**
         * Both direction ratios are kept exactly as given, and neither is computed from the other.
         * A pair such as 12 and 0.0833 is therefore never checked to multiply to 1.
         */
        private BigDecimal inventory_to_base_ratio;
        private BigDecimal base_to_inventory_ratio;

        public Long getBase_unit_id() {
            return base_unit_id;
        }

        public void setBase_unit_id(Long base_unit_id) {
            this.base_unit_id = base_unit_id;
        }

        public Long getInventory_unit_id() {
            return inventory_unit_id;
        }

        public void setInventory_unit_id(Long inventory_unit_id) {
            this.inventory_unit_id = inventory_unit_id;
        }

        public String getInventory_unit_name() {
            return inventory_unit_name;
        }

        public void setInventory_unit_name(String inventory_unit_name) {
            this.inventory_unit_name = inventory_unit_name;
        }

        public BigDecimal getInventory_to_base_ratio() {
            return inventory_to_base_ratio;
        }

        public void setInventory_to_base_ratio(BigDecimal inventory_to_base_ratio) {
            this.inventory_to_base_ratio = inventory_to_base_ratio;
        }

        public BigDecimal getBase_to_inventory_ratio() {
            return base_to_inventory_ratio;
        }

        public void setBase_to_inventory_ratio(BigDecimal base_to_inventory_ratio) {
            this.base_to_inventory_ratio = base_to_inventory_ratio;
        }
    }

    /**
     * Mirrors InventoryEquivalent for the production side, using the same shape of id, name and
     * two independent ratios.
     */
    public static class ProductionEquivalent {

        private Long base_unit_id;
        private Long production_unit_id;
        private String production_unit_name;
        /**
         * As in InventoryEquivalent, base_to_production_ratio and production_to_base_ratio are set
         * independently. A caller that needs the reverse direction must read the matching field
         * rather than rely on one being derived from the other.
         */
        private BigDecimal base_to_production_ratio;
        private BigDecimal production_to_base_ratio;

        public Long getBase_unit_id() {
            return base_unit_id;
        }

        public void setBase_unit_id(Long base_unit_id) {
            this.base_unit_id = base_unit_id;
        }

        public Long getProduction_unit_id() {
            return production_unit_id;
        }

        public void setProduction_unit_id(Long production_unit_id) {
            this.production_unit_id = production_unit_id;
        }

        public String getProduction_unit_name() {
            return production_unit_name;
        }

        public void setProduction_unit_name(String production_unit_name) {
            this.production_unit_name = production_unit_name;
        }

        public BigDecimal getBase_to_production_ratio() {
            return base_to_production_ratio;
        }

        public void setBase_to_production_ratio(BigDecimal base_to_production_ratio) {
            this.base_to_production_ratio = base_to_production_ratio;
        }

        public BigDecimal getProduction_to_base_ratio() {
            return production_to_base_ratio;
        }

        public void setProduction_to_base_ratio(BigDecimal production_to_base_ratio) {
            this.production_to_base_ratio = production_to_base_ratio;
        }
    }
}
