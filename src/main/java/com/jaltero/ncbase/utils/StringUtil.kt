package com.jaltero.ncbase.utils

import java.security.MessageDigest

/**
 * 字符串的MD5(32位小写十六进制)
 */
fun md5(content: String): String {
    val digest = MessageDigest.getInstance("MD5").digest(content.toByteArray(Charsets.UTF_8))
    // "and 0xff" turns a negative byte into 0..255 so that "%02x" gives two digits: -1 becomes
    // "ff".
    return digest.joinToString("") { String.format("%02x", it.toInt() and 0xff) }
}

@JvmName("md5Of")
fun String.md5(): String = md5(this)

/**
 * 比较两个字符串列表的元素是否相同(不计顺序，null视为空列表)
 */
fun deepCompareStringList(list1: List<String>?, list2: List<String>?): Boolean {
    // Duplicates count: ["a", "a"] and ["a"] are not equal.
    return (list1 ?: emptyList()).sorted() == (list2 ?: emptyList()).sorted()
}
