/*
 * States an upload task's status can take; new tasks start at PREPARE.
 */
package com.jaltero.ncbase.service.model

enum class NCUploaderStatus {
  PREPARE,
  UPLOADING,
  SUCCESS,
  FAILED,
  CANCELED
}
