/*
 * Reports whether the app runs in a suspect environment, meaning either a configured HTTP proxy or
 * a device that looks like an emulator. The two checks are joined with a short-circuit OR, so the
 * Build-based emulator check runs only when no proxy is found. Neither check keeps state, and each
 * call reads the values again.
 */
package com.obroren.player.data

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build

object SecurityChecks {

    fun isTamperedEnvironment(context: Context): Boolean {
        return isSystemProxyConfigured(context) || isProbablyEmulator()
    }

    fun isSystemProxyConfigured(context: Context): Boolean {
        val sysProxyHost = System.getProperty("http.proxyHost")
        val sysProxyPort = System.getProperty("http.proxyPort")
        // A JVM-level proxy counts only when the host is non-blank and the port is set to
        // something other than "-1" or "0". For example, a set host with port "8080" returns true
        // at once.
        if (!sysProxyHost.isNullOrBlank() && !(sysProxyPort == "-1" || sysProxyPort == "0" || sysProxyPort == null)) {
            return true
        }
        // Any exception from the connectivity lookup is swallowed, and the result falls through to
        // false.
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            cm?.let {
                // These returns exit the whole function with false when there is no active network
                // or no link properties.
                val type = it.activeNetwork ?: return false
                val lp = it.getLinkProperties(type) ?: return false
                val proxyHost = lp.httpProxy?.host
                    if (!proxyHost.isNullOrBlank()) return true
            }
        } catch (_: Exception) {}
        return false
    }

    /**
     * Each Build field is lowercased once, and the function returns true on the first substring or
     * exact product match against emulator markers. A device matching none returns false.
     */
    fun isProbablyEmulator(): Boolean {
        val fingerprint = Build.FINGERPRINT.lowercase()
        val modelL = Build.MODEL.lowercase()
        val manufacturerL = Build.MANUFACTURER.lowercase()
        val hardwareL = Build.HARDWARE.lowercase()
        val productL = Build.PRODUCT.lowercase()
        val product = Build.PRODUCT.lowercase()
        val brandL = Build.BRAND.lowercase()

        if (fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")) return true
        if (modelL.contains("emulator") || modelL.contains("android sdk built for") || modelL.contains("memu")) return true
        if (manufacturerL.contains("memu")) return true
        if (brandL.contains("memu") || manufacturerL.contains("genymotion")) return true
        if (productL.contains("nox") || manufacturerL.contains("nox")) return true
        if (hardwareL.contains("ttvm") || manufacturerL.contains("microvirt")) return true

        if (brandL.contains("bluestacks") || manufacturerL.contains("bluestacks") ||
            hardwareL.contains("bluestacks") || productL.contains("bluestacks") ||
            productL.contains("vbox") || hardwareL.contains("vbox86") ||
            hardwareL.contains("goldfish") || hardwareL.contains("ranchu") ||
            product == "sdk" || product == "google_sdk" || product == "sdk_x86" ||
            product == "vbox86p") return true

        return false
    }
}
