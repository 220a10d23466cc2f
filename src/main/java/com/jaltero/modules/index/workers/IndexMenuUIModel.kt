/*
 * Holds one row of the flat index menu: IndexViewModel uses type 0 for a section header carrying
 * only a name, and type 1 for an entry.
 */
package com.jaltero.modules.index.workers

class IndexMenuUIModel {
    var type: Int = 0//分组、分组item
    var name: String? = null
    var alias: String? = null
    var mappingVersion: String = "0"
    var url: String? = null
    constructor(type: Int = 0, name: String? = null, alias: String? = null, mappingVersion: String = "0", url: String? = null) {
        this.type = type
        this.alias = alias
        this.name = name
        this.mappingVersion = mappingVersion
        this.url = url
    }
}
