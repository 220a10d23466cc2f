package com.jaltero.modules.comm.views
