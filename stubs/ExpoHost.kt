// Plain stand-in for the Expo host (expo-modules-core).
package expo.modules.kotlin.modules

import android.content.Context

class AppContext(val reactContext: Context?)

abstract class Module {
  lateinit var appContext: AppContext
  abstract fun definition(): ModuleDefinition
}

class ModuleDefinition(block: ModuleDefinition.() -> Unit) {
  var name = ""
  val functions = mutableMapOf<String, () -> Any?>()
  init { block() }
  fun Name(name: String) { this.name = name }
  /**
   * Only argumentless bodies fit here; Expo's Function also accepts arguments.
   */
  fun Function(name: String, body: () -> Any?) { functions[name] = body }
}
