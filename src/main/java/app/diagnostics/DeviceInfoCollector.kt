/*
 * Builds a plain-text diagnostic report from a Context and a Throwable. buildReport writes device
 * build fields one per line, then appends the runtime, ActivityManager, Debug, disk and display
 * sections from the other methods here, and ends with the throwable's stack trace. Each section
 * reader that can fail returns null or a fallback text, so a failing probe drops or replaces its
 * line instead of aborting the report. getNetworkTypeName and getAndroidVersion give short labels
 * and are not part of the report.
 */
package app.diagnostics

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Debug
import android.os.Environment
import android.os.StatFs
import android.view.Surface
import app.network.NetworkType
import app.util.DisplayUtils
import network.request.NetworkMonitor

/**
 * 设备信息收集器
 */
object DeviceInfoCollector {

    /**
     * 构建报告
     */
    @JvmStatic
    fun buildReport(context: Context, throwable: Throwable): String {
        // Every line written here ends with a newline; the stack trace is appended last with no
        // newline added after it.
        val msg = buildString {
            append("Product: ").append(Build.PRODUCT).append("\n")
            append("CPU_ABI: ").append(Build.CPU_ABI).append("\n")
            append("TAGS: ").append(Build.TAGS).append("\n")
            append("VERSION_CODES.BASE: ").append(Build.VERSION_CODES.BASE).append("\n")
            append("MODEL: ").append(Build.MODEL).append("\n")
            append("SDK: ").append(Build.VERSION.SDK_INT).append("\n")
            append("VERSION.RELEASE: ").append(Build.VERSION.RELEASE).append("\n")
            append("DEVICE: ").append(Build.DEVICE).append("\n")
            append("DISPLAY: ").append(Build.DISPLAY).append("\n")
            append("BRAND: ").append(Build.BRAND).append("\n")
            append("BOARD: ").append(Build.BOARD).append("\n")
            append("FINGERPRINT: ").append(Build.FINGERPRINT).append("\n")

            // A null or blank package name leaves the PACKAGE line out entirely rather than
            // printing an empty value.
            val packageName = context.packageName?.takeIf { !it.isBlank() }
            if (packageName != null) {
                append("PACKAGE: ").append(packageName).append("\n")
            }

            append("ID: ").append(Build.ID).append("\n")
            append("MANUFACTURER: ").append(Build.MANUFACTURER).append("\n")
            append("USER: ").append(Build.USER).append("\n")

            // Runtime memory info
            val runtimeMemoryInfo = getRuntimeMemoryInfo()
            // Only the runtime and Debug sections can be skipped; the ActivityManager, disk and
            // display readers always return text, a fallback at worst, so their lines are always
            // present.
            if (runtimeMemoryInfo != null) {
                append(runtimeMemoryInfo).append("\n")
            }

            // ActivityManager memory info
            append(getActivityMemoryInfo(context)).append("\n")

            // Debug memory info
            val debugMemoryInfo = getDebugMemoryInfo()
            if (debugMemoryInfo != null) {
                append(debugMemoryInfo).append("\n")
            }

            // Disk info
            append(getInternalDiskInfo()).append("\n")

            // Display info
            append(getDisplayInfo(context)).append("\n")

            // Stack trace
            append(throwable.stackTraceAsString())
        }
        return msg
    }

    /**
     * 获取网络类型
     */
    @JvmStatic
    fun getNetworkTypeName(): String {
        // The when has no else branch, so it must name every NetworkType value; every cellular
        // generation, including unknown cellular, maps to the single label "Cellular".
        return when (NetworkMonitor.getNetworkType()) {
            NetworkType.NETWORK_TYPE_OFFLINE -> "No Connection"
            NetworkType.NETWORK_TYPE_ETHERNET -> "Ethernet"
            NetworkType.NETWORK_TYPE_WIFI -> "Wi-Fi"
            NetworkType.NETWORK_TYPE_2G,
            NetworkType.NETWORK_TYPE_3G,
            NetworkType.NETWORK_TYPE_4G,
            NetworkType.NETWORK_TYPE_5G_SA,
            NetworkType.NETWORK_TYPE_5G_NSA,
            NetworkType.NETWORK_TYPE_CELLULAR_UNKNOWN -> "Cellular"
            NetworkType.NETWORK_TYPE_VPN -> "Vpn"
            NetworkType.NETWORK_TYPE_UNKNOWN -> "Unknown"
            NetworkType.NETWORK_TYPE_OTHER -> "Other"
        }
    }

    /**
     * 获取android版本
     */
    @JvmStatic
    fun getAndroidVersion(): String { // example: Android 13
        // The release string is used as is, e.g. RELEASE "13" gives "Android 13".
        return "Android ${Build.VERSION.RELEASE}"
    }

    /**
     * 获取进程内存信息
     */
    fun getDebugMemoryInfo(): String? {
        // Any Throwable from the memory query yields null, which buildReport treats as an absent
        // section.
        try {
            val m = Debug.MemoryInfo()
            // getMemoryInfo fills the passed object in place; the fields are read afterwards.
            Debug.getMemoryInfo(m)

            return StringBuilder()
                .append("[Debug.MemoryInfo] ")
                .append("dalvikPss: ").append(m.dalvikPss).append("kB, ")
                .append("dalvikPrivateDirty: ").append(m.dalvikPrivateDirty).append("kB, ")
                .append("dalvikSharedDirty: ").append(m.dalvikSharedDirty).append("kB, ")
                .append("nativePss: ").append(m.nativePss).append("kB, ")
                .append("nativePrivateDirty: ").append(m.nativePrivateDirty).append("kB, ")
                .append("nativeSharedDirty: ").append(m.nativeSharedDirty).append("kB, ")
                .append("otherPss: ").append(m.otherPss).append("kB, ")
                .append("otherPrivateDirty: ").append(m.otherPrivateDirty).append("kB, ")
                .append("otherSharedDirty: ").append(m.otherSharedDirty).append("kB")
                .toString()
        } catch (e: Throwable) {
            // 加固
            return null
        }
    }

    /**
     * 获取屏幕参数
     */
    fun getDisplayInfo(context: Context): String {
        val screenWidth = DisplayUtils.getDisplayWidth(context)
        val screenHeight = DisplayUtils.getDisplayHeight(context)

        // The orientation is converted to Int before matching; null or any value other than
        // portrait or landscape gives an empty label.
        val orientation = when (DisplayUtils.getOrientation(context)?.toInt()) {
            Configuration.ORIENTATION_PORTRAIT -> "PORTRAIT"
            Configuration.ORIENTATION_LANDSCAPE -> "LANDSCAPE"
            else -> ""
        }
        // Null rotation gives an empty label, while an unexpected number is kept in the text, e.g.
        // 5 becomes ROTATION_UNKNOWN_5.
        val rotation = when (val rotationValue = DisplayUtils.getRotation(context)) {
            Surface.ROTATION_0 -> "ROTATION_0"
            Surface.ROTATION_90 -> "ROTATION_90"
            Surface.ROTATION_180 -> "ROTATION_180"
            Surface.ROTATION_270 -> "ROTATION_270"
            null -> ""
            else -> "ROTATION_UNKNOWN_$rotationValue"
        }

        // A null width or height prints as empty text after its label.
        return "[Display] " +
                "0.height: ${screenHeight ?: ""}, 0.width: ${screenWidth ?: ""}, 0.rotation: $rotation, " +
                "0.orientation: $orientation"
    }

    /**
     * 获取本地磁盘空间
     */
    fun getInternalDiskInfo(): String {
        // runCatching turns both a null data directory and any StatFs failure into null, which
        // selects the fallback text below.
        val info = runCatching {
            val path = Environment.getDataDirectory() ?: return@runCatching null
            val stats = StatFs(path.path)
            val blockSize = stats.blockSizeLong
            val totalBlocks = stats.blockCountLong
            val availableBlocks = stats.availableBlocksLong

            // Each size is a block count times block size, divided by 1024 with truncation; e.g.
            // 1000 blocks of 4096 bytes with 250 available gives total 4000kB, used 3000kB, free
            // 1000kB.
            return@runCatching StringBuilder()
                .append("[DiskInfo.Internal Disk] ")
                .append("total: ").append((totalBlocks * blockSize) / 1024).append("kB, ")
                .append("used: ").append(((totalBlocks - availableBlocks) * blockSize) / 1024).append("kB, ")
                .append("free: ").append((availableBlocks * blockSize) / 1024).append("kB")
                .toString()
        }.getOrNull()

        return info ?: "[DiskInfo.Internal Disk] No information"
    }

    /**
     * 获取用户态的内存消耗
     */
    fun getActivityMemoryInfo(context: Context): String {
        // Null memory info selects the fallback; otherwise availMem bytes are divided by 1024 and
        // narrowed to Int, e.g. 2147483648 bytes prints 2097152kB.
        val memory = DisplayUtils.getMemoryInfo(context)
        if (memory != null) {
            return "[MemoryInfo] " +
                    "availMem: ${(memory.availMem / 1024).toInt()}kB, " +
                    "lowMemory: ${memory.lowMemory}"
        }
        return "[MemoryInfo] No Information"
    }

    /**
     * 获取JVM的内存消耗
     * @see Runtime.totalMemory() The total amount of memory currently available for current and future objects, measured in bytes. 当前可供当前和将来的对象使用的内存总量（字节）
     * @see Runtime.freeMemory() The amount of free memory in the system. Calling the gc method may result in increasing the value returned by freeMemory. 系统中的可用内存。调用gc方法可能会导致freeMemory返回的值增加
     */
    fun getRuntimeMemoryInfo(): String? {
        return runCatching {
            val runtime = Runtime.getRuntime()
            // Both values are truncated to kB before subtracting; e.g. total 65536000 and free
            // 16384000 bytes give 64000kB total, 48000kB used and 16000kB free.
            val total = runtime.totalMemory() / 1024L
            val free = runtime.freeMemory() / 1024L
            return@runCatching StringBuilder()
                .append("[Runtime memory] ")
                .append("total: ").append(total).append("kB, ")
                .append("used: ").append(total - free).append("kB, ")
                .append("free: ").append(free).append("kB")
                .toString()
        }.getOrNull()
    }
}
