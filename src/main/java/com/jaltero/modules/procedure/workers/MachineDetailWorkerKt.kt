package com.jaltero.modules.procedure.workers
