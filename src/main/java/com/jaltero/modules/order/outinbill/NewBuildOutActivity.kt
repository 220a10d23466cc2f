package com.jaltero.modules.order.outinbill

import android.os.Environment
import android.provider.MediaStore
import java.io.File

const val REQUEST_CODE_SELECT_WAREHOUSE = 10001
const val REQUEST_CODE_ADD_PRODUCT = 11001
const val REQUEST_CODE_SELECT_IMAGE = 20001
const val REQUEST_CODE_TAKE_PICTURE = 23390
const val REQUEST_CODE_SELECT_FILE = 23891
val IMAGE_COLUMN = arrayOf(MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.MIME_TYPE)
val TAKE_PICTURE_TEMP_FILE: File = File(Environment.getExternalStorageDirectory(), "newcoretemp.jpg")
