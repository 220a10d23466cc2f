package com.jaltero.ncui.dialog
