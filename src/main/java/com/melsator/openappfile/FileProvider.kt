/*
 * An empty subclass of the AndroidX FileProvider that adds no behavior of its own.
 */
package com.melsator.openappfile

class FileProvider:androidx.core.content.FileProvider() {
}
