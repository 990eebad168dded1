// Stand-in for jp.co.kayo.android.exceptionlib (not served by any registry): the interface that
// an exception report implements.
package jp.co.kayo.android.exceptionlib;

public interface ExceptionReport {
    String makeReport();
}
