package com.jaltero.modules.order.workers
