/*
 * States a download task's status can take; new tasks start at PREPARE.
 */
package com.jaltero.ncbase.service.model

enum class NCDownloadStatus {
  PREPARE,
  DOWNLOADING,
  SUCCESS,
  FAILED,
  CANCELED
}
