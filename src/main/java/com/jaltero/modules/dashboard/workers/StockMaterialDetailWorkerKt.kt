package com.jaltero.modules.dashboard.workers
