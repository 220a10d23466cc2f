package com.jaltero

import android.os.Looper
import androidx.core.content.FileProvider
import butterknife.internal.DebouncingOnClickListener
import com.jaltero.helper.AuthUserHelper
import com.jaltero.helper.CurrencyHelper
import com.jaltero.helper.MultiCurrencyHelper
import com.jaltero.ncbase.auth.User
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * Runs before every test of a Robolectric sandbox (registered in META-INF/services): the tests share the sandbox's
 * classes, so what one test leaves in static state is set back here, before the next test's application starts.
 */
class SandboxReset : TestEnvironmentLifecyclePlugin {
    // the program's settings as they stand before any is loaded from the server
    private val configDefaults = fields(SystemConfigHelper::class.java).filter { !Modifier.isFinal(it.modifiers) }
            .associateWith { it.get(null) }

    override fun onSetupApplicationState() {
        // Lists are copied, so a test that adds to a default list, such as authorities, leaves the
        // saved default unchanged for the next test.
        configDefaults.forEach { (field, value) -> field.set(null, if (value is MutableList<*>) value.toMutableList() else value) }
        // caches of the currency list and of the logged-in user, loaded by an earlier test
        (field(CurrencyHelper::class.java, "currencyMap").get(null) as MutableMap<*, *>).clear()
        (field(com.minovia.orderprocurement.helper.CurrencyHelper::class.java, "currencyMap").get(null) as MutableMap<*, *>).clear()
        // These are set to null so the next test starts with no helper instance, auth user or user
        // entity left from an earlier one.
        field(MultiCurrencyHelper::class.java, "sInstance").set(null, null)
        field(AuthUserHelper::class.java, "sAuthUser").set(null, null)
        field(User::class.java, "mUserEntity").set(null, null)
        // FileProvider keeps the roots it found under an earlier test's data folders
        (field(FileProvider::class.java, "sCache").get(null) as MutableMap<*, *>).clear()
        // ButterKnife takes clicks again by a post to the main looper, which an earlier test may have left unrun
        if (Looper.getMainLooper() != null) field(DebouncingOnClickListener::class.java, "enabled").setBoolean(null, true)
    }

    /**
     * Takes static fields only, finals included; the caller drops the finals. isAccessible lets
     * private fields be read and written.
     */
    private fun fields(type: Class<*>): List<Field> =
            type.declaredFields.filter { Modifier.isStatic(it.modifiers) }.onEach { it.isAccessible = true }

    /**
     * getDeclaredField throws if the field is renamed, so setup fails instead of silently keeping
     * the old state.
     */
    private fun field(type: Class<*>, name: String): Field = type.getDeclaredField(name).apply { isAccessible = true }
}
