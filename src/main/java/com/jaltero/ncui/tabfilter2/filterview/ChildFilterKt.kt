package com.jaltero.ncui.tabfilter2.filterview
