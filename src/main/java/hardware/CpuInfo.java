/*
 * Reports how many processors the JVM can use.
 */
package hardware;

final class CpuInfo {

    static int getCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

}
