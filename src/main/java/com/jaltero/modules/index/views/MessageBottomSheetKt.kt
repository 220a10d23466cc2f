package com.jaltero.modules.index.views
