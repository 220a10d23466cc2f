package com.minovia.ncversion.lib
