/*
 * Exposes a synchronous JavaScript function that returns the SHA-256 fingerprint of this app's own
 * signing certificate as colon-separated uppercase hex. It returns null when there is no context,
 * no signing info or no signature. On Android P and later it reads signing info; on older versions
 * it reads the deprecated signatures array. Only the first certificate found is hashed.
 */
package expo.modules.tampercheck

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.security.MessageDigest

class TamperCheckModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("TamperCheck")

    Function("getSigningCertSha256") {
      val context = appContext.reactContext ?: return@Function null
      val pkgMgr = context.packageManager
      val pkgName = context.packageName
      val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        PackageManager.GET_SIGNING_CERTIFICATES
      } else {
        @Suppress("DEPRECATION")
        PackageManager.GET_SIGNATURES
      }
      val sigs: Array<Signature>? = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          val pkgInfo = pkgMgr.getPackageInfo(pkgName, flags)
          val signingInfo = pkgInfo.signingInfo ?: return@Function null
          if (signingInfo.hasMultipleSigners()) signingInfo.apkContentsSigners
          else signingInfo.signingCertificateHistory
        } else {
          @Suppress("DEPRECATION")
          pkgMgr.getPackageInfo(pkgName, flags).signatures
        }
      } catch (e: Exception) {
        // Any lookup failure, such as a missing package, becomes null instead of an exception
        // thrown to JavaScript.
        null
      }
      val sig = sigs?.firstOrNull() ?: return@Function null
      // The 32-byte digest becomes 32 hex pairs joined by 31 colons, giving 95 characters.
      val digest = MessageDigest.getInstance("SHA-256").digest(sig.toByteArray())
      // Colon-separated uppercase hex, e.g. "AB:CD:..."
      digest.joinToString(":") { "%02X".format(it) }
    }
  }
}
