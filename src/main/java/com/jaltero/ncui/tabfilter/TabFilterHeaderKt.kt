package com.jaltero.ncui.tabfilter
