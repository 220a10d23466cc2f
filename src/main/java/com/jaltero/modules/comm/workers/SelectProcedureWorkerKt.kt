package com.jaltero.modules.comm.workers
