package com.minovia.materials.model

/**
 *
 * 项目资料
 * @property bom MaterialIdDesc? material bom 主数据名称对象
 * @property processRoute MaterialIdDesc? 工序路线
 * @property productionProcess MaterialIdDesc? 生产工程
 */
data class MaterialProjectDataParam(
    val bom: MaterialIdDesc?,
    val processRoute: MaterialIdDesc?,
    val productionProcess: MaterialIdDesc?
)
