package com.jaltero.modules.procedure.adapters
